package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.exception.ble.KaaSBleException;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Provides methods to discover vehicle data that has been shared with SDK user.
 *
 */
public class DiscoverVehicleDataRequest extends BaseRequest<List<Item>, Object> {

    private final AppPreferences sessionState;
    private final KaasBleClient bleClient;
    private final SelectedVirtualKeyProvider virtualKeyProvider;

    /**
     * Both controllers share the SynthesisService type and are told apart only by their runtime
     * class below. Swapping the bindings behind these names changes which module type each one
     * serves.
     */
    private final SynthesisService rabbitVehicleDataController;
    private final SynthesisService mouseVehicleDataController;

    @Inject
    DiscoverVehicleDataRequest(final Dispatcher executor, final DispatcherBinding requestSource,
                               final AppPreferences sessionState, final KaasBleClient bleClient,
                               final SelectedVirtualKeyProvider virtualKeyProvider,
                               @Named("RabbitVehicleDataController") final SynthesisService rabbitVehicleDataController,
                               @Named("MouseVehicleDataController") final SynthesisService mouseVehicleDataController) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.bleClient = bleClient;
        this.virtualKeyProvider = virtualKeyProvider;
        this.rabbitVehicleDataController = rabbitVehicleDataController;
        this.mouseVehicleDataController = mouseVehicleDataController;
    }

    /**
     * Emits the vehicle data items read over the BLE connection of the selected virtual key's
     * device. The Object parameter is unused. The session check runs when the Single is built, so
     * an error is returned at once if the session is not open.
     */
    @Override
    public final Single<List<Item>> execute(final Object input) {
        // first check if SDK session has been opened. Return an error if not.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        return virtualKeyProvider.getSelectedVirtualKey()
                .flatMap(virtualKeyPrivate -> {
                    // resolve the KaaS device connection used in communicating with the BLE
                    // peripheral of the shared virtual key.
                    final String bluetoothName = virtualKeyPrivate.getBluetoothName();
                    final KaasDevice kaasDevice = bleClient.getKaasDevice(bluetoothName);
                    // A missing device fails the stream with KaaSBleException, as in ReadVehicleDataRequest.
                    if (kaasDevice == null) {
                        throw new KaaSBleException("No active connection or device not scanned");
                    }
                    final KaasBleConnection connection = kaasDevice
                            .getKaasBleConnection();

                    // A key has one shared module type, so at most one controller matches and the
                    // list order does not change the result. A controller of any other class is
                    // skipped. This path ends in the IllegalArgumentException.
                    List<SynthesisService> controllers = Arrays.asList(rabbitVehicleDataController, mouseVehicleDataController);
                    // iterates through the list of vehicle data controllers
                    for (final SynthesisService controller : controllers) {
                        // checks if controller is vehicle data controller where module type is Rabbit
                        if (controller instanceof VehicleDataSynthesisService
                                && virtualKeyPrivate
                                .getSharedDeviceModuleType() == ModuleType.RABBIT) {
                            // if it matches then process to read Rabbit vehicle data
                            return controller.getItems(connection);
                        } else if (controller instanceof UnsupportedSynthesisService
                                && virtualKeyPrivate
                                .getSharedDeviceModuleType() == ModuleType.MOUSE) {
                            // if it matches then process to read Mouse vehicle data
                            return controller.getItems(connection);
                        }
                    }
                    // no applicable controller was found
                    return Single.error(new IllegalArgumentException("Implementation not available"));
                });
    }

    @Override
    protected final String tag() {
        // Identifier this request reports through BaseRequest.
        return "DiscoverVehicleData";
    }
}
