/*
 * Hand-built connection scope: one ConnectionComponent wraps the ConnectionModule of a single GATT
 * link and assembles the typed connection from it. A Rabbit link gets auth, transfer and
 * vehicle-data services; an RckTwo link gets auth and transfer.
 */
package com.solraria.kaas.ble.internal.connection;

import com.solraria.kaas.ble.internal.connection.rabbit.AuthService;
import com.solraria.kaas.ble.internal.connection.rabbit.RabbitBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.VehicleDataService;
import com.solraria.kaas.ble.internal.connection.rcktwo.RckTwoBleConnection;

/**
 * The connection scope, written by hand: the services of one GATT connection.
 */
public class ConnectionComponent {

    private final ConnectionModule connectionModule;

    private ConnectionComponent(ConnectionModule connectionModule) {
        this.connectionModule = connectionModule;
    }

    /**
     * Each call constructs new services, and each service constructor calls
     * ConnectionModule.receive, which enables that characteristic's notifications again; calling
     * once per link keeps one notification subscription per characteristic.
     */
    public RabbitBleConnection rabbitBleConnection() {
        return new RabbitBleConnection(new AuthService(connectionModule), new TransferService(connectionModule),
                new VehicleDataService(connectionModule));
    }

    /**
     * No vehicle-data service is built here, so the vehicle-data characteristic's notifications
     * are never enabled on this kind of link.
     */
    public RckTwoBleConnection rckTwoBleConnection() {
        return new RckTwoBleConnection(new AuthService(connectionModule), new TransferService(connectionModule));
    }

    /**
     * Reused for every connection of a device: each build() takes the module given last.
     */
    public static class Builder {

        private ConnectionModule connectionModule;

        public Builder connectionModule(ConnectionModule connectionModule) {
            this.connectionModule = connectionModule;
            return this;
        }

        /**
         * Without a prior connectionModule call the component holds null, and it fails with
         * NullPointerException only when a connection is built from it.
         */
        public ConnectionComponent build() {
            return new ConnectionComponent(connectionModule);
        }
    }
}
