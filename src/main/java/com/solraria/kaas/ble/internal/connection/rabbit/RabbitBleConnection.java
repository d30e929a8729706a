/*
 * Holds the three channel services of one Rabbit link, which ConnectionComponent builds over one
 * ConnectionModule, and hands them to callers unchanged.
 */
package com.solraria.kaas.ble.internal.connection.rabbit;

import com.solraria.kaas.ble.KaasBleConnection;

/**
 * Implements the KaasBleConnection type and adds no behaviour beyond these getters.
 */
public class RabbitBleConnection implements KaasBleConnection {

    private final AuthService authService;

    private final TransferService transferService;

    private final VehicleDataService vehicleDataService;

    public RabbitBleConnection(AuthService authService, TransferService transferService, VehicleDataService vehicleDataService) {
        this.authService = authService;
        this.transferService = transferService;
        this.vehicleDataService = vehicleDataService;
    }

    public AuthService getAuthService() {
        return authService;
    }

    public TransferService getTransferService() {
        return transferService;
    }

    public VehicleDataService getVehicleDataService() {
        return vehicleDataService;
    }
}
