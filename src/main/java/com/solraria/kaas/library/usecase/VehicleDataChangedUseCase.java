/*
 * Forwards a synthesis-changed subscription to a vehicle-data service chosen by the module type of
 * the selected virtual key. After checking that the session is open, it reads the selected key and
 * looks up that key's BLE device and connection. It then hands the connection and the caller's
 * SynthesisChangedRequest to the matching service, whose Flowable becomes the result. The choice
 * depends on the runtime class of each injected service together with the key's module type, not
 * on the names the services were injected under.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.exception.ble.KaaSBleException;
import com.solraria.kaas.library.external.SynthesisChangedRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class VehicleDataChangedUseCase extends BaseRequest
{
    private final SelectedVirtualKeyProvider virtualKeyProvider;
    private final AppPreferences sessionState;
    /**
     * Tried in list order: rabbitController first, then mouseController.
     */
    private final SynthesisService rabbitController, mouseController;
    private final KaasBleClient bleClient;

    @Inject
    VehicleDataChangedUseCase(
            Dispatcher executor,
            DispatcherBinding requestSource,
            AppPreferences sessionState,
            KaasBleClient bleClient,
            SelectedVirtualKeyProvider virtualKeyProvider,
            @Named("RabbitVehicleDataController") SynthesisService rabbitController,
            @Named("MouseVehicleDataController") SynthesisService mouseController)
    {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.bleClient = bleClient;
        this.virtualKeyProvider = virtualKeyProvider;
        this.rabbitController = rabbitController;
        this.mouseController = mouseController;
    }

    @Override
    protected final String tag()
    {
        return "VehicleDataChanged";
    }

    @Override
    public final Callable singleCallable(Object input)
    {
        return super.singleCallable(input);
    }

    @Override
    public final Callable flowableCallable(Object input)
    {
        return super.flowableCallable(input);
    }

    @Override
    public final Flowable executeFlowable(Object input)
    {
        // The cast runs before the session check, so a wrong input type throws ClassCastException
        // at once instead of returning an error Flowable.
        Params params = (Params)input;
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN))
        {
            return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        // An error from getSelectedVirtualKey fails the returned stream before the device lookup.
        Flowable<VirtualKeyPrivate> flowable = virtualKeyProvider.getSelectedVirtualKey().toFlowable();
        SynthesisChangedRequest synthesisChangedRequest = params.request;

        List<SynthesisService> controllers = Arrays.asList(rabbitController, mouseController);

        // Forwards the request to the controller matching the module type of the selected key
        return flowable.flatMap((VirtualKeyPrivate virtualKeyPrivate) ->
        {
            // The device is looked up by the selected key's Bluetooth name after the key has been
            // read, on subscription rather than when this method is called.
            KaasDevice kaasDevice = bleClient.getKaasDevice(virtualKeyPrivate.getBluetoothName());
            // A missing device fails the stream with KaaSBleException, as in ReadVehicleDataRequest.
            if (kaasDevice == null) {
                throw new KaaSBleException("No active connection or device not scanned");
            }
            KaasBleConnection kaasBleConnection = kaasDevice.getKaasBleConnection();
            // A RABBIT key needs a VehicleDataSynthesisService, and a MOUSE key needs an
            // UnsupportedSynthesisService; the first controller that fits is used. For example, a
            // RABBIT key returns on the first iteration when rabbitController is a
            // VehicleDataSynthesisService. If neither controller has the required class, the loop
            // ends and the error below is returned.
            for (SynthesisService synthesisService : controllers)
            {
                if (synthesisService instanceof VehicleDataSynthesisService && virtualKeyPrivate.getSharedDeviceModuleType() == ModuleType.RABBIT)
                {
                    return synthesisService.subscribeSynthesis(kaasBleConnection, synthesisChangedRequest);
                }
                if (synthesisService instanceof UnsupportedSynthesisService && virtualKeyPrivate.getSharedDeviceModuleType() == ModuleType.MOUSE)
                {
                    return synthesisService.subscribeSynthesis(kaasBleConnection, synthesisChangedRequest);
                }
            }
            // Also reached for any module type other than RABBIT or MOUSE.
            return Flowable.error(new IllegalArgumentException("Implementation not available"));
        });
    }

    public static final class Params
    {
        /**
         * The caller's request, passed unchanged to the chosen service.
         */
        private final SynthesisChangedRequest request;

        private Params(SynthesisChangedRequest synthesisChangedRequest)
        {
            this.request = synthesisChangedRequest;
        }

        /**
         * No validation takes place: a null request is stored and forwarded as it is.
         */
        public static Params of(SynthesisChangedRequest request)
        {
            return new Params(request);
        }

        @Override
        public final String toString()
        {
            StringBuilder builder = new StringBuilder();
            return builder.append("Params{synthesisChangedRequest=").append(this.request).append(
                    '}').toString();
        }
    }
}
