/*
 * Makes a virtual key the selected one for the open session. execute resolves the requested id and
 * disconnects the vehicle first when a different key was selected. It then loads the key from
 * VirtualKeyRepository and checks that it has a Bluetooth name and a shared device id. Only then
 * does it store the id under SELECTED_VIRTUAL_KEY_ID and map the key to the public VirtualKey.
 */
package com.solraria.kaas.library.usecase;

import android.text.TextUtils;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.exception.VirtualKeyException;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.AppPreferences.PreferenceKey;

import io.reactivex.Single;

import javax.inject.Inject;

public class SelectVirtualKey
        extends BaseRequest<VirtualKey, SelectVirtualKeyRequest> {
    private final VirtualKeyRepository virtualKeyRepository;
    private final AppPreferences sessionState;
    private final VirtualKeyMapper virtualKeyMapper;
    private final DisconnectVehicleRequest disconnectVehicle;

    @Override
    protected final String tag() {
        return "SelectVirtualKey";
    }

    @Override
    protected final Single<VirtualKey> execute(SelectVirtualKeyRequest param) {

        // A closed session fails with SessionClosedException before anything else, including the
        // disconnect.
        if (!sessionState.getFlag(PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        // Read before the new key is chosen; "0" is the fallback when nothing is stored and is
        // treated as no selection.
        final String selectedVirtualKeyId = sessionState
                .getValue(PreferenceKey.SELECTED_VIRTUAL_KEY_ID, "0");
        final String virtualKeyId;
        // A VirtualKey object wins over a plain id when both are given; with neither, the call
        // fails with IllegalArgumentException.
        if (param.getVirtualKey() != null) {
            virtualKeyId = param.getVirtualKey().getId();
        } else if (param.getVirtualKeyId() != null) {
            virtualKeyId = param.getVirtualKeyId();
        } else {
            return Single.error(new IllegalArgumentException("No valid VirtualKey or VirtualKeyId provided"));
        }

        return Single.just(virtualKeyId)
                .flatMap(s -> {
                    // No disconnect when nothing was selected or the same key is chosen again;
                    // e.g. stored "A" and requested "A" skips it, while requested "B" disconnects
                    // first.
                    if (selectedVirtualKeyId.equals("0") || s.equals(selectedVirtualKeyId)) {
                        return Single.just(Boolean.TRUE);
                    }

                    // Selecting a different key first runs DisconnectVehicleRequest with a null
                    // parameter. Its failure is swallowed below, so selection goes on even if the
                    // disconnect fails.
                    return this.disconnectVehicle.execute(null);
                })
                .onErrorResumeNext(Single.just(Boolean.TRUE))
                .flatMap(ignore -> virtualKeyRepository.getVirtualKey(virtualKeyId))
                .map(virtualKeys -> {
                    // Only the first entry of the repository's list is used; an empty list means
                    // the id is unknown.
                    if (virtualKeys.isEmpty()) {
                        throw new VirtualKeyException("The VirtualKey requested does not exists");
                    }

                    final VirtualKeyPrivate vk = virtualKeys.get(0);

                    // A failure here, or an unknown id, skips the store below, so the previous
                    // selection id stays, although the vehicle may already have been disconnected.
                    if (TextUtils.isEmpty(vk.getBluetoothName())
                            || TextUtils.isEmpty(vk.getSharedDeviceId())) {
                        throw new VirtualKeyException("VirtualKey not consistent (missing bluetoothName and SharedDeviceId).");
                    }

                    // The id is persisted in doOnSuccess, so only a key that passed both checks
                    // becomes the selection.
                    return vk;
                })
                .doOnSuccess(virtualKey ->
                        sessionState.setValue(
                                PreferenceKey.SELECTED_VIRTUAL_KEY_ID,
                                virtualKey.getId()
                        ))
                .map(virtualKeyMapper::toVirtualKey);
    }

    @Inject
    public SelectVirtualKey(Dispatcher executor,
                            DispatcherBinding requestSource,
                            AppPreferences sessionState,
                            VirtualKeyMapper virtualKeyMapper,
                            VirtualKeyRepository virtualKeyRepository,
                            DisconnectVehicleRequest disconnectVehicle) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.virtualKeyRepository = virtualKeyRepository;
        this.virtualKeyMapper = virtualKeyMapper;
        this.disconnectVehicle = disconnectVehicle;
    }
}
