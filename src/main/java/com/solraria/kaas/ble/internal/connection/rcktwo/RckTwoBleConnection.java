/*
 * Pairs an AuthService with a TransferService for one device link and exposes both through
 * getters. It holds no logic of its own and checks neither service for null.
 */
package com.solraria.kaas.ble.internal.connection.rcktwo;

import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.AuthService;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;

public class RckTwoBleConnection implements KaasBleConnection {

    private final AuthService authService;

    private final TransferService transferService;

    public RckTwoBleConnection(AuthService authService, TransferService transferService) {
        this.authService = authService;
        this.transferService = transferService;
    }

    public AuthService getAuthService() {
        return authService;
    }

    public TransferService getTransferService() {
        return transferService;
    }
}
