/*
 * Adapts the vehicle data service of a RabbitBleConnection to the SynthesisService API. Each
 * method casts the connection, builds a vehicle data request from the caller's input or from a
 * discovery call, and maps the reply into library types. getSynthesis and subscribeSynthesis
 * convert replies the same way: each item key becomes an Item with a list of SynthesisObject
 * values, timestamps are scaled from seconds to milliseconds and units are decoded when present.
 * No state is kept between calls.
 */
package com.solraria.kaas.library.internal.service;

import android.util.SparseArray;

import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.RabbitBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.VehicleDataService;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.GetVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.SubscribeVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.SubscriptionOptions;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response.VehicleDataItemResponse;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.external.SynthesisChangedOptions;
import com.solraria.kaas.library.external.SynthesisChangedRequest;
import com.solraria.kaas.library.external.SynthesisObject;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.external.Unit;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public final class VehicleDataSynthesisService implements SynthesisService {
    /**
     * Takes no dependencies, so injection just creates a fresh instance.
     */
    @Inject
    public VehicleDataSynthesisService() {
    }

    @Override
    public final Single<SynthesisResponse> getSynthesis(final KaasBleConnection bleConnection, final SynthesisRequest request) {
        // The connection must be a RabbitBleConnection; any other KaasBleConnection makes this
        // cast throw ClassCastException right away, before any Single is returned.
        VehicleDataService service = ((RabbitBleConnection) bleConnection).getVehicleDataService();

        Single<GetVehicleDataRequest> requestSingle;
        // A null request means read everything: the items are discovered first and all of them go
        // into the request; otherwise only the request's item list is asked for, with no discovery
        // round trip.
        if (request == null) {
            requestSingle = service.discoverVehicleData()
                    .map(response -> {
                        GetVehicleDataRequest localRequest = new GetVehicleDataRequest(3);
                        // If discovery lists no items, the request is built with no items added.
                        for (Long itemId : response.getItemList()) {
                            localRequest.addItem(itemId);
                        }
                        return localRequest;
                    });
        } else {
            requestSingle = Single.just(new GetVehicleDataRequest(5, request.getItemList()));
        }

        // flatMap sends the read only once the request is ready, so with a null request the
        // discovery reply always comes first; a failure in either call fails the returned Single.
        return requestSingle.flatMap(service::requestVehicleData)
                .map(response -> {
                    SynthesisResponse localResponse = new SynthesisResponse();
                    // The SparseArray is walked by index, with keyAt giving the item key and
                    // get(key) its list of values; a reply with no items gives an empty
                    // SynthesisResponse.
                    for (int i = 0; i < response.getVehicleDataItems().size(); i++) {
                        int key = response.getVehicleDataItems().keyAt(i);
                        List<VehicleDataItemResponse> items = response.getVehicleDataItems().get(key);

                        List<SynthesisObject> objects = new ArrayList<>();
                        for (VehicleDataItemResponse item : items) {
                            SynthesisObject targetObject = new SynthesisObject();
                            targetObject.setError(item.getError());
                            targetObject.setValue(item.getValue());
                            // A null timestamp or unit leaves that field of the SynthesisObject
                            // unset instead of failing.
                            if (item.getTimestamp() != null) {
                                // Example: a timestamp of 1500 seconds becomes a DateTime at
                                // 1500000 ms; the multiply is done in long arithmetic.
                                targetObject.setTimestamp(new DateTime(item.getTimestamp().longValue() * 1000L)); // RABBIT returns a timestamp in seconds, we need it in milliseconds
                            }
                            if (item.getUnit() != null) {
                                targetObject.setUnit(Unit.valueOf(item.getUnit().intValue()));
                            }
                            objects.add(targetObject);
                        }
                        localResponse.addItem(Item.valueOf(key), objects);
                    }

                    return localResponse;
                });
    }

    @Override
    public final Single<List<Item>> getItems(KaasBleConnection bleConnection) {
        // Same cast rule as getSynthesis: a connection of another type throws ClassCastException.
        VehicleDataService service = ((RabbitBleConnection) bleConnection).getVehicleDataService();
        // Only the discovery call is made; each discovered id becomes an Item in the order the
        // reply lists them, and an empty discovery list yields an empty result.
        return service.discoverVehicleData()
                .map(response -> {
                    List<Item> items = new ArrayList<>();
                    for (Long itemId : response.getItemList()) {
                        items.add(Item.valueOf(itemId));
                    }
                    return items;
                });
    }

    @Override
    public final Flowable<SynthesisResponse> subscribeSynthesis(final KaasBleConnection bleConnection, final SynthesisChangedRequest request) {
        VehicleDataService service = ((RabbitBleConnection) bleConnection).getVehicleDataService();

        // Stays null when the caller passes no request, and that null is handed to
        // vehicleDataReceived as is.
        SubscribeVehicleDataRequest localRequest = null;
        if (request != null) {
            localRequest = new SubscribeVehicleDataRequest();

            SparseArray<SynthesisChangedOptions> itemOptions = request.getItemSynthesisChanged();
            for (int i = 0; i < itemOptions.size(); i++) {
                Integer key = itemOptions.keyAt(i);

                SynthesisChangedOptions options = itemOptions.get(key);
                // Each item starts from an on-change option, then the caller's high and low
                // thresholds, on-change setting and period are copied over it, replacing whatever
                // the builder set for those four fields.
                SubscriptionOptions subscriptionOptions = SubscriptionOptions.buildOnChangeOption();
                subscriptionOptions.setHighThreshold(options.getHighThreshold());
                subscriptionOptions.setLowThreshold(options.getLowThreshold());
                subscriptionOptions.setOnChange(options.getOnChange());
                subscriptionOptions.setPeriod(options.getPeriod());

                // The keys of the caller's SparseArray are used directly as the subscribed item
                // ids.
                localRequest.addItemSubscription(key, subscriptionOptions);
            }
        }

        // Every emission of the stream is converted separately into a new SynthesisResponse with
        // the same per-item mapping as getSynthesis, so the returned Flowable emits once per
        // vehicle data reply and errors when the source does.
        return service.vehicleDataReceived(localRequest)
                .map(response -> {
                    SynthesisResponse localResponse = new SynthesisResponse();

                    for (int i = 0; i < response.getVehicleDataItems().size(); i++) {
                        int key = response.getVehicleDataItems().keyAt(i);
                        List<VehicleDataItemResponse> items = response.getVehicleDataItems().get(key);

                        List<SynthesisObject> objects = new ArrayList<>();
                        for (VehicleDataItemResponse item : items) {
                            SynthesisObject targetObject = new SynthesisObject();
                            targetObject.setError(item.getError());
                            targetObject.setValue(item.getValue());
                            if (item.getTimestamp() != null) {
                                targetObject.setTimestamp(new DateTime(item.getTimestamp().longValue() * 1000L)); // RABBIT returns a timestamp in seconds, we need it in milliseconds
                            }
                            if (item.getUnit() != null) {
                                targetObject.setUnit(Unit.valueOf(item.getUnit().intValue()));
                            }
                            objects.add(targetObject);
                        }
                        localResponse.addItem(Item.valueOf(key), objects);
                    }

                    return localResponse;
                });
    }
}
