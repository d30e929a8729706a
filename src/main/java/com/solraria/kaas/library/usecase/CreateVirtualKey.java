/*
 * Creates a virtual key through VirtualKeyRepository while the SDK session is open. execute
 * refuses to run when SESSION_OPEN is unset, copies the caller's request into a
 * CreateVirtualKeyJsonRequest, and maps the repository's answer to the public VirtualKey with
 * VirtualKeyMapper.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.CreateVirtualKeyRequest;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.AppPreferences.PreferenceKey;

import io.reactivex.Single;

import javax.inject.Inject;

public class CreateVirtualKey
        extends BaseRequest<VirtualKey, CreateVirtualKeyRequest> {

    private final AppPreferences sessionState;
    private final VirtualKeyMapper virtualKeyMapper;
    private final VirtualKeyRepository virtualKeyRepository;

    @Override
    protected final String tag() {
        return "CreateVirtualKey";
    }

    @Override
    protected final Single<VirtualKey> execute(CreateVirtualKeyRequest param) {

        // A closed session fails with SessionClosedException without reaching the repository.
        if (!sessionState.getFlag(PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        // Builder arguments are positional: key id, shared device id, validity start and end,
        // number of allowed actions, the allowed actions, then the online public key flag;
        // swapping two of the same type would compile but send wrong data.
        final CreateVirtualKeyJsonRequest createVirtualKeyJsonRequest = new CreateVirtualKeyJsonRequest
                .Builder(
                param.getId(),
                param.getSharedDeviceId(),
                param.getValidityStartDate(),
                param.getValidityEndDate(),
                param.getAccessDeviceNumberOfActionsAllowed(),
                param.getAccessDeviceActionsAllowed(),
                param.getFlagAccessDevicePublicKeyOnline()
        )
                .build();

        // Repository errors pass through unchanged; only a successful result is mapped.
        return virtualKeyRepository
                .createVirtualKey(createVirtualKeyJsonRequest)
                .map(virtualKeyMapper::toVirtualKey);
    }

    @Inject
    public CreateVirtualKey(Dispatcher executor,
                            DispatcherBinding requestSource,
                            AppPreferences sessionState,
                            VirtualKeyMapper virtualKeyMapper,
                            VirtualKeyRepository virtualKeyRepository,
                            CloseSessionRequest closeSessionRequest) {
        // The CloseSessionRequest goes only to BaseRequest; execute itself never uses it.
        super(executor, requestSource, closeSessionRequest);
        this.sessionState = sessionState;
        this.virtualKeyMapper = virtualKeyMapper;
        this.virtualKeyRepository = virtualKeyRepository;
    }
}
