/*
 * Merges an array of maps from numeric IDs to lists of item responses into one SparseArray keyed
 * by int, and renders it as bracketed text.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response;

import android.util.SparseArray;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VehicleDataResponse {
    private SparseArray<List<VehicleDataItemResponse>> vehicleDataItems = new SparseArray<List<VehicleDataItemResponse>>();
    private static final String SEPARATOR = ",";

    /**
     * Maps are merged in array order, so when two maps share a key the list from the later map
     * replaces the earlier one; Long keys are narrowed with intValue, which keeps only their low
     * 32 bits.
     */
    public VehicleDataResponse(Map<Long, List<VehicleDataItemResponse>>[] vehicleDataItemMaps) {
        for (Map<Long, List<VehicleDataItemResponse>> vehicleDataItemsMap : vehicleDataItemMaps) {
            for (Long key : vehicleDataItemsMap.keySet()) {
                vehicleDataItems.put(key.intValue(), vehicleDataItemsMap.get(key));
            }
        }
    }

    public SparseArray<List<VehicleDataItemResponse>> getVehicleDataItems() {
        return vehicleDataItems;
    }

    @Override
    public String toString() {
        StringBuilder mainStrBuilder = new StringBuilder("VehicleDataResponse=");
        String separator = "";
        // The separator starts empty and the loop update sets it to a comma, so only entries after
        // the first get one; entries come in ascending key order, so key 2 with items a and b plus
        // key 5 with item c give "VehicleDataResponse=[2:[a],[b]],[5:[c]]".
        for (int c = 0; c < vehicleDataItems.size(); c++, separator = SEPARATOR) {
            mainStrBuilder.append(separator);
            mainStrBuilder.append("[").append(String.format(Locale.getDefault(), "%d:", vehicleDataItems.keyAt(c)));

            StringBuilder strBuilder = new StringBuilder();
            String separatorVehicleDataItem = "";
            List<VehicleDataItemResponse> itemList = vehicleDataItems.get(vehicleDataItems.keyAt(c));
            for (VehicleDataItemResponse vehicleDataItem : itemList) {
                strBuilder.append(separatorVehicleDataItem);
                strBuilder.append("[").append(String.format(Locale.getDefault(), "%s", vehicleDataItem.toString())).append("]");
                separatorVehicleDataItem = SEPARATOR;
            }
            mainStrBuilder.append(strBuilder).append("]");
        }
        return mainStrBuilder.toString();
    }
}
