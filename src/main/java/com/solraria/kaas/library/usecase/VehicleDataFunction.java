/*
 * Turns a virtual key into a vehicle data snapshot read over Bluetooth. apply() looks up the
 * device for the key's Bluetooth name, picks a synthesis service by the key's shared-device module
 * type, and hands both to requestVehicleData(). That method packs the requested element types into
 * one or more SynthesisRequest batches under a running size limit and runs the batches one after
 * another on the connection. Each reported item is then reduced to one value and, if its error
 * code is zero, written into the matching field of a VehicleDataResponse. It implements RxJava's
 * Function, so it can serve as a flatMap-style step from a key to a deferred result.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.library.exception.ble.KaaSBleException;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.external.SynthesisObject;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;
import com.solraria.kaas.library.internal.service.SynthesisService;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class VehicleDataFunction implements Function<VirtualKeyPrivate, SingleSource<VehicleDataResponse>> {

    /**
     * Source of KaasDevice lookups by Bluetooth name; the device must already be known to it, or
     * apply() throws.
     */
    private KaasBleClient bleClient;
    /**
     * Candidate services, scanned in list order; only VehicleDataSynthesisService and
     * UnsupportedSynthesisService instances can ever be selected.
     */
    private List<SynthesisService> controllers;
    /**
     * Groups of requested elements; their element types are flattened in order into the batched
     * requests.
     */
    private DataItem[] dataItems;

    VehicleDataFunction(KaasBleClient bleClient, List<SynthesisService> controllers, DataItem[] dataItems) {
        this.bleClient = bleClient;
        this.controllers = controllers;
        this.dataItems = dataItems;
    }

    /**
     * Throwing here instead of returning Single.error still reaches subscribers as an error when
     * this function runs inside an RxJava operator such as flatMap, which catches exceptions from
     * its mapper.
     */
    @Override
    public SingleSource<VehicleDataResponse> apply(VirtualKeyPrivate virtualKey) throws Exception {
        KaasDevice device = bleClient.getKaasDevice(virtualKey.getBluetoothName());

        if (device == null) {
            throw new KaaSBleException("No active connection or device not scanned");
        }

        KaasBleConnection connection = device.getKaasBleConnection();

        // The first service whose type matches the key's module type wins:
        // VehicleDataSynthesisService for RABBIT, UnsupportedSynthesisService for MOUSE; later
        // entries are not consulted.
        for (SynthesisService controller : controllers) {
            if (controller instanceof VehicleDataSynthesisService &&
                    virtualKey.getSharedDeviceModuleType() == ModuleType.RABBIT) {
                return requestVehicleData(connection, controller);
            }
            if (controller instanceof UnsupportedSynthesisService &&
                    virtualKey.getSharedDeviceModuleType() == ModuleType.MOUSE) {
                return requestVehicleData(connection, controller);
            }
        }

        // Reached when the list is empty or no service matches the module type; this case returns
        // its error as a Single, unlike the missing-device case, which throws.
        return Single.error(new IllegalArgumentException("Implementation not available"));
    }

    /**
     * Batches, sends and merges in one chain: the returned Single emits one VehicleDataResponse
     * after every batch has answered, and fails if any batch fails.
     */
    private Single<VehicleDataResponse> requestVehicleData(KaasBleConnection kaasBleConnection, SynthesisService controller) {

        List<SynthesisRequest> synthesisRequestList = new ArrayList<>();
        SynthesisRequest synthesisRequest = new SynthesisRequest();

        // The running size starts at 1 for each request; a new request starts with the size of the
        // item that did not fit.
        int requestSize = 1;
        for (DataItem dataItem : dataItems) {
            for (DataItem.Element item : dataItem.dataItems) {
                // Duplicates are checked only against the batch being filled, so the same type can
                // appear again in a later batch.
                if (!synthesisRequest.getItemList().contains(item.type.getValue())) {
                    // With element sizes 100, 100 and 100, the size goes 1, 101, 201, then 301 on
                    // the third element. That closes a batch holding the first two and restarts at
                    // 1 + 100 = 101 for the third. An element whose size alone passes the limit
                    // still goes into an empty batch, because a split needs a non-empty list.
                    requestSize += item.size;
                    // start a new request once the accumulated item size reaches the limit
                    if (requestSize >= 245 && !synthesisRequest.getItemList().isEmpty()) {
                        synthesisRequestList.add(synthesisRequest);
                        synthesisRequest = new SynthesisRequest();
                        requestSize = 1 + item.size;
                    }
                    // Added after any split, so the element that crossed the limit opens the new
                    // batch.
                    synthesisRequest.addItem(item.type.getValue());
                }
            }
        }
        // Flushes the last partly filled batch; if no elements were requested, the list stays
        // empty.
        if (!synthesisRequest.getItemList().isEmpty()) {
            synthesisRequestList.add(synthesisRequest);
        }

        // Each batch becomes its own service call on the same connection.
        List<Single<SynthesisResponse>> singleList = new ArrayList<>();
        for (SynthesisRequest request : synthesisRequestList) {
            singleList.add(controller.getSynthesis(kaasBleConnection, request));
        }

        // concat subscribes to the batches one at a time, in order. buffer, sized to the batch
        // count, gathers all their responses into one list, and singleOrError turns that list back
        // into a Single.
        return Single.concat(singleList)
                .buffer(synthesisRequestList.size())
                .singleOrError()
                .map(synthesisResponses -> {
                    VehicleDataResponse response = new VehicleDataResponse();

                    // Responses are merged in batch order, so for fields that are simply
                    // overwritten, a later batch's value replaces an earlier one.
                    for (SynthesisResponse synthesisResponse : synthesisResponses) {
                        for (Map.Entry<Item, List<SynthesisObject>> entry : synthesisResponse.getSynthesisResponseItems().entrySet()) {
                            Item item = entry.getKey();
                            // Collapses all objects reported for one item into a single result; it
                            // is reset for each item.
                            VehicleDataResponse.BaseItem resultItem = null;
                            for (SynthesisObject object : entry.getValue()) {
                                // When all values are Float, the largest is kept: with 3.0, 5.5
                                // and 4.0, the result holds 5.5 along with that object's
                                // timestamp, unit and error.
                                if (object.getValue() instanceof Float) {
                                    if (resultItem == null) {
                                        resultItem = new VehicleDataResponse.FloatItem(
                                                (Float) object.getValue(),
                                                object.getTimestamp(),
                                                object.getUnit(),
                                                object.getError());
                                    } else if (((Float) object.getValue()).floatValue() >
                                            ((Float) resultItem.getValue()).floatValue()) {
                                        resultItem = new VehicleDataResponse.FloatItem(
                                                (Float) object.getValue(),
                                                object.getTimestamp(),
                                                object.getUnit(),
                                                object.getError());
                                    }
                                } else if (object.getValue() instanceof Long) {
                                    // Every non-Float type simply replaces the current result, so
                                    // the last object in the list wins.
                                    resultItem = new VehicleDataResponse.LongItem(
                                            (Long) object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError());
                                } else if (object.getValue() instanceof Integer) {
                                    resultItem = new VehicleDataResponse.IntegerItem(
                                            (Integer) object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError());
                                } else if (object.getValue() instanceof String) {
                                    resultItem = new VehicleDataResponse.StringItem(
                                            (String) object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError());
                                } else if (object.getValue() instanceof Boolean) {
                                    resultItem = new VehicleDataResponse.BooleanItem(
                                            (Boolean) object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError().intValue());
                                } else if (object.getValue() instanceof List) {
                                    // A List value is treated as a list of floats; the cast is
                                    // unchecked, so the element type is not verified here.
                                    resultItem = new VehicleDataResponse.FloatArrayItem(
                                            (List<Float>) object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError().intValue());
                                } else {
                                    // Any other value type is kept untyped in a BaseItem.
                                    resultItem = new VehicleDataResponse.BaseItem(
                                            object.getValue(),
                                            object.getTimestamp(),
                                            object.getUnit(),
                                            object.getError().intValue());
                                }
                            }
                            // Items with no objects or with a non-zero error code are dropped, and
                            // the matching response field is left as it was.
                            if(resultItem != null && resultItem.getError() == 0) {
                                switch (item) {
                                    case ITEM_IGNITIONSTATUS:
                                        // A Float ignition value is rounded into an IntegerItem,
                                        // so 1.6 becomes 2; any other type is passed through
                                        // unchanged.
                                        if (resultItem instanceof VehicleDataResponse.FloatItem)
                                            response.ignitionStatus = new VehicleDataResponse.IgnitionStatus(
                                                    new VehicleDataResponse.IntegerItem(
                                                            Math.round((Float) resultItem.getValue()),
                                                            resultItem.getTime(),
                                                            resultItem.getUnit(),
                                                            resultItem.getError())
                                            );
                                        else response.ignitionStatus = new VehicleDataResponse.IgnitionStatus(resultItem);
                                        break;
                                    case ITEM_FUELLEVEL:
                                        response.fuelLevel = new VehicleDataResponse.FuelLevel(resultItem);
                                        break;
                                    case ITEM_GAS_LEVEL:
                                        response.gasLevel = new VehicleDataResponse.GasLevel(resultItem);
                                        break;
                                    case ITEM_STATEOFCHARGE:
                                        response.stateOfCharge = new VehicleDataResponse.StateOfCharge(resultItem);
                                        break;
                                    // Sets the transmission position only when none is set yet,
                                    // while ITEM_TRANSMISSION below always overwrites it. So an
                                    // ITEM_TRANSMISSION value takes precedence whichever of the
                                    // two arrives first.
                                    case ITEM_ANON0:
                                        if(response.transmissionPosition == null) {
                                            response.transmissionPosition = GetVehicleDataRequest.toTransmissionPosition(resultItem);
                                        }
                                        break;
                                    case ITEM_TRANSMISSION:
                                        response.transmissionPosition = GetVehicleDataRequest.toTransmissionPosition(resultItem);
                                        break;
                                    case ITEM_BATTERYVOLTAGE:
                                        response.batteryVoltage = new VehicleDataResponse.BatteryVoltage(resultItem);
                                        break;
                                    case ITEM_BATTERYCAPACITY:
                                        response.batteryCapacity = new VehicleDataResponse.BatteryCapacity(resultItem);
                                        break;
                                    case ITEM_ENGINEOIL_REMAININGLIFE:
                                        response.remainingEngineOilLife =
                                                new VehicleDataResponse.RemainingEngineOilLife(resultItem);
                                        break;
                                    case ITEM_COOLANTTEMPERATURE:
                                        response.coolantTemperature = new VehicleDataResponse.CoolantTemperature(resultItem);
                                        break;
                                    case ITEM_ENGINESPEED:
                                        response.engineSpeed = new VehicleDataResponse.EngineSpeed(resultItem);
                                        break;
                                    case ITEM_VEHICLESPEED:
                                        response.vehicleSpeed = new VehicleDataResponse.VehicleSpeed(resultItem);
                                        break;
                                    case ITEM_GNSS_POSITION:
                                        // A GNSS item that is not a float array is replaced by an
                                        // empty-list BaseItem that keeps its time, unit and error,
                                        // so GpsLocation gets either a float array or an empty
                                        // list.
                                        if(!(resultItem instanceof VehicleDataResponse.FloatArrayItem)) {
                                            resultItem = new VehicleDataResponse.BaseItem(
                                                    Arrays.asList(),
                                                    resultItem.getTime(),
                                                    resultItem.getUnit(),
                                                    resultItem.getError()
                                            );
                                        }
                                        response.gpsLocation = new VehicleDataResponse.GpsLocation(resultItem);
                                        break;
                                    case ITEM_ODOMETER:
                                        response.odometer = new VehicleDataResponse.Odometer(resultItem);
                                        break;
                                    case ITEM_TYREPRESSUREFRONTLEFT:
                                        // The four tyre items share one TirePressure object,
                                        // created from whichever of them arrives first; each then
                                        // casts its own value to Float for its wheel.
                                        if (response.tirePressure == null)
                                            response.tirePressure = new VehicleDataResponse.TirePressure(resultItem);
                                        response.tirePressure.setFrontLeft((Float) resultItem.getValue());
                                        break;
                                    case ITEM_TYREPRESSUREFRONTRIGHT:
                                        if (response.tirePressure == null)
                                            response.tirePressure = new VehicleDataResponse.TirePressure(resultItem);
                                        response.tirePressure.setFrontRight((Float) resultItem.getValue());
                                        break;
                                    case ITEM_TYREPRESSUREREARLEFT:
                                        if (response.tirePressure == null)
                                            response.tirePressure = new VehicleDataResponse.TirePressure(resultItem);
                                        response.tirePressure.setRearLeft((Float) resultItem.getValue());
                                        break;
                                    case ITEM_TYREPRESSUREREARRIGHT:
                                        if (response.tirePressure == null)
                                            response.tirePressure = new VehicleDataResponse.TirePressure(resultItem);
                                        response.tirePressure.setRearRight((Float) resultItem.getValue());
                                        break;
                                    case ITEM_DOORS_CLOSE_STATUS:
                                        // Door, lock and window statuses are seeded from the first
                                        // item of their kind. Each item, including that first one,
                                        // is then merged in by the GetVehicleDataRequest parser,
                                        // whose result replaces the stored object.
                                        if(response.doorsCloseStatus == null)
                                            response.doorsCloseStatus = new VehicleDataResponse.DoorsCloseStatus(resultItem);
                                        response.doorsCloseStatus = GetVehicleDataRequest.parseDoorsCloseStatus(
                                                response.doorsCloseStatus, resultItem);
                                        break;
                                    case ITEM_DOORS_LOCK_STATUS:
                                        if(response.doorsLockStatus == null)
                                            response.doorsLockStatus = new VehicleDataResponse.DoorsLockStatus(resultItem);
                                        response.doorsLockStatus = GetVehicleDataRequest.parseDoorsLockStatus(
                                                response.doorsLockStatus, resultItem);
                                        break;
                                    case ITEM_WINDOWS_CLOSE_STATUS:
                                        if(response.windowsStatus == null)
                                            response.windowsStatus = new VehicleDataResponse.WindowsCloseStatus(resultItem);
                                        response.windowsStatus = GetVehicleDataRequest.parseWindowsCloseStatus(
                                                response.windowsStatus, resultItem);
                                        break;
                                    // Item types without a dedicated field are appended to the
                                    // generic list, so repeated ones across batches accumulate
                                    // rather than overwrite.
                                    default:
                                        response.generic.add(resultItem);
                                }
                            }
                        }
                    }

                    // Fields for items that were never requested or were dropped stay as
                    // VehicleDataResponse's constructor left them.
                    return response;
                });
    }
}
