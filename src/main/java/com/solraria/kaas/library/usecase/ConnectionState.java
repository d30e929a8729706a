/*
 * Answers, as a one-shot Boolean, whether the vehicle of the selected virtual key is connected
 * over BLE. execute first checks the open-session flag, then resolves the selected key, looks up
 * the KaaS device registered under the key's Bluetooth name and reads that device's connection
 * state.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import javax.inject.Inject;

public class ConnectionState extends BaseRequest<Boolean, Object> {

    private final AppPreferences sessionState;
    private final SelectedVirtualKeyProvider virtualKeyProvider;
    private final KaasBleClient bleClient;

    @Inject
    public ConnectionState(Dispatcher executor, final DispatcherBinding requestSource,
                                  final AppPreferences sessionState,
                                  final SelectedVirtualKeyProvider virtualKeyProvider, final KaasBleClient bleClient) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.virtualKeyProvider = virtualKeyProvider;
        this.bleClient = bleClient;
    }

    @Override
    protected final Single<Boolean> execute(final Object input) {
        // first check if SDK session has been opened. Return an error if not.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            // The flag is read when execute is called, not when the Single is subscribed, so a
            // session opened afterwards does not change a Single already returned; neither the key
            // provider nor the BLE client is touched on this path.
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        // a single resolving virtual key
        return virtualKeyProvider.getSelectedVirtualKey()
                .map(virtualKeyPrivate -> {
                    // the BLE peripheral name is the key to the underlying KaaS device used in
                    // talking to the BLE peripheral.
                    String bluetoothName = virtualKeyPrivate.getBluetoothName();
                    // The name is the lookup key, so a key whose device the client has not
                    // registered gets null here.
                    KaasDevice kaasDevice = bleClient.getKaasDevice(bluetoothName);
                    if (kaasDevice != null) {
                        // the underlying KaaS device connection state
                        return kaasDevice.getConnectionState().isConnected();
                    } else {
                        // An unknown device counts as disconnected: the Single succeeds with false
                        // instead of failing.
                        return false;
                    }
                });
    }


    @Override
    protected final String tag() {
        // Fixed label for this request, passed to BaseRequest through tag().
        return "ConnectionState";
    }
}
