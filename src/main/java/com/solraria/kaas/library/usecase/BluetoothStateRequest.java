/*
 * Turns the BLE client's readiness changes into a stream of the library's own BluetoothState
 * values, so callers can see what is missing when Bluetooth is not ready. executeFlowable first
 * checks the session-open flag and returns an error stream if it is not set. Otherwise it maps
 * each state the BLE client emits to the BluetoothState of the same name.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.external.BluetoothState;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Flowable;

import javax.inject.Inject;

/**
 * Public/client interface to observe the Bluetooth readiness state, which tells what is missing
 * when Bluetooth is not ready.
 *
 */
public class BluetoothStateRequest extends BaseRequest<BluetoothState, Object> {

    /**
     * Only its session-open flag is read here.
     */
    private final AppPreferences sessionState;
    private final KaasBleClient bleClient;

    @Inject
    public BluetoothStateRequest(final Dispatcher executor, final DispatcherBinding requestSource,
                                 final AppPreferences sessionState, final KaasBleClient bleClient) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.bleClient = bleClient;
    }

    @Override
    protected final Flowable<BluetoothState> executeFlowable(final Object input) {
        // The flag is read once, when executeFlowable is called, so closing the session later does
        // not end a stream that was already returned.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        // The mapping is one to one by name; for example, the client's READY becomes
        // BluetoothState.READY.
        return bleClient.observeStateChanges()
                .map(state -> {
                    switch (state) {

                        case LOCATION_PERMISSION_NOT_GRANTED: {
                            return BluetoothState.LOCATION_PERMISSION_NOT_GRANTED;
                        }
                        case BLUETOOTH_NOT_AVAILABLE: {
                            return BluetoothState.BLUETOOTH_NOT_AVAILABLE;
                        }
                        case BLUETOOTH_NOT_ENABLED: {
                            return BluetoothState.BLUETOOTH_NOT_ENABLED;
                        }
                        case LOCATION_SERVICES_NOT_ENABLED: {
                            return BluetoothState.LOCATION_SERVICES_NOT_ENABLED;
                        }
                        case READY: {
                            return BluetoothState.READY;
                        }
                        // A state with no matching case throws here, and the map operator turns
                        // that into an error that ends the stream.
                        default: {
                            throw new UnsupportedOperationException(String
                                    .format("State %s not handled", state));
                        }
                    }
                });
    }

    @Override
    protected final String tag() {
        return "BluetoothStateChanged";
    }
}
