/*
 * Updates an existing virtual key. It first checks that the SDK session flag is set, then builds a
 * JSON update body from the caller's request and sends it through the virtual key repository. The
 * result is mapped into the public VirtualKey type. The class overrides BaseRequest's tag() and
 * execute() hooks, and gives BaseRequest the dispatcher, binding and close-session operation.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.UpdateVirtualKeyRequest;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Class used for virtual key update.
 */
public class UpdateVirtualKeyOperation extends BaseRequest<VirtualKey, UpdateVirtualKeyRequest> {

    /**
     * Holds the session flag checked before every update; nothing in this class writes to it.
     */
    private final AppPreferences sessionState;
    private final VirtualKeyMapper virtualKeyMapper;
    private final VirtualKeyRepository repository;

    /**
     * The dispatcher, binding and close-session operation go only to BaseRequest; this class
     * itself uses only the preferences, mapper and repository.
     */
    @Inject
    public UpdateVirtualKeyOperation(Dispatcher executor,
                                     DispatcherBinding requestSource,
                                     AppPreferences sessionState,
                                     VirtualKeyMapper virtualKeyMapper,
                                     VirtualKeyRepository virtualKeyRepository,
                                     CloseSessionRequest closeSessionRequest) {
        super(executor, requestSource, closeSessionRequest);
        this.sessionState = sessionState;
        this.virtualKeyMapper = virtualKeyMapper;

        this.repository = virtualKeyRepository;
    }

    /**
     * Fixed label handed back to BaseRequest; final, so subclasses cannot change it.
     */
    @Override
    protected final String tag() {
        return "UpdateVirtualKey";
    }

    @Override
    protected final Single<VirtualKey> execute(UpdateVirtualKeyRequest updateVirtualKeyRequest) {
        // Fails fast with SessionClosedException while the session flag is off, so no request body
        // is built and the repository is never called.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        // The request's own id takes precedence, and the integrator id is used only when getId()
        // returns null; the other six fields are copied the same way in both branches.
        UpdateVirtualKeyJsonRequest requestBody =
                updateVirtualKeyRequest.getId() != null ?
                        new UpdateVirtualKeyJsonRequest.Builder(
                                updateVirtualKeyRequest.getId(),
                                updateVirtualKeyRequest.getVersion(),
                                updateVirtualKeyRequest.getValidityStartDate(),
                                updateVirtualKeyRequest.getValidityEndDate(),
                                updateVirtualKeyRequest.getAccessDeviceNumberOfActionsAllowed(),
                                updateVirtualKeyRequest.getAccessDeviceActionsAllowed(),
                                updateVirtualKeyRequest.getFlagAccessDevicePublicKeyOnline()).build() :
                        new UpdateVirtualKeyJsonRequest.Builder(
                                updateVirtualKeyRequest.getIntegratorId(),
                                updateVirtualKeyRequest.getVersion(),
                                updateVirtualKeyRequest.getValidityStartDate(),
                                updateVirtualKeyRequest.getValidityEndDate(),
                                updateVirtualKeyRequest.getAccessDeviceNumberOfActionsAllowed(),
                                updateVirtualKeyRequest.getAccessDeviceActionsAllowed(),
                                updateVirtualKeyRequest.getFlagAccessDevicePublicKeyOnline()).build();

        // The repository's reply is converted by the mapper into a VirtualKey, and repository
        // errors pass through the map step unchanged.
        return repository.updateVirtualKey(requestBody)
                .map(virtualKeyMapper::toVirtualKey);
    }
}
