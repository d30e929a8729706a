/*
 * Wraps the item ids a discovery returns. The list is stored and handed out as the same reference,
 * without a copy.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response;

import java.util.List;

public class DiscoverVehicleDataResponse {

    private final List<Long> itemList;

    public DiscoverVehicleDataResponse(List<Long> itemList) {
        this.itemList = itemList;
    }

    public List<Long> getItemList() {
        return itemList;
    }
}
