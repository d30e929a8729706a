/*
 * Revokes a virtual key through VirtualKeyRepository and removes it from the local VirtualKeyStore
 * only when the repository reports SUCCESSFUL. execute checks the session flag first and turns the
 * repository's result into OK or REVOCATION_FAILED.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.RevokeVirtualKeyRequest;
import com.solraria.kaas.library.external.RevokeVirtualKeyResult;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.AppPreferences.PreferenceKey;
import com.solraria.kaas.library.storage.VirtualKeyStore;

import io.reactivex.Single;

import javax.inject.Inject;

public class RevokeVirtualKey
        extends BaseRequest<RevokeVirtualKeyResult, RevokeVirtualKeyRequest> {
    private final AppPreferences sessionState;
    private final VirtualKeyRepository virtualKeyRepository;
    private final VirtualKeyStore virtualKeyStore;

    @Override
    protected final String tag() {
        return "RevokeVirtualKey";
    }

    @Override
    protected final Single<RevokeVirtualKeyResult> execute(RevokeVirtualKeyRequest param) {

        // A closed session fails with SessionClosedException before any request is sent.
        if (!sessionState.getFlag(PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        final RevokeVirtualKeyJsonRequest revokeVirtualKeyJsonRequest =
                new RevokeVirtualKeyJsonRequest.Builder(param.getId()).build();
        // Captured for the lambda below, which removes the stored key after the repository
        // confirms.
        final String virtualKeyId = param.getId();

        return virtualKeyRepository.revokeVirtualKey(revokeVirtualKeyJsonRequest)
                .map(revokeVirtualKeyResult -> {
                    // Any result other than SUCCESSFUL maps to REVOCATION_FAILED and leaves the
                    // stored key in place; repository errors bypass this map entirely and also
                    // leave it.
                    switch (revokeVirtualKeyResult) {
                        case SUCCESSFUL: {
                            // Removal runs before OK is emitted, so subscribers see OK only after
                            // the local copy is gone.
                            virtualKeyStore.remove(virtualKeyId);
                            return RevokeVirtualKeyResult.OK;
                        }

                        default: {
                            return RevokeVirtualKeyResult.REVOCATION_FAILED;
                        }
                    }
                });
    }

    /**
     * CloseSessionRequest goes only to BaseRequest.
     */
    @Inject
    public RevokeVirtualKey(Dispatcher executor,
                            DispatcherBinding requestSource,
                            AppPreferences sessionState,
                            VirtualKeyRepository virtualKeyRepository,
                            CloseSessionRequest closeSessionRequest,
                            VirtualKeyStore virtualKeyStore) {
        super(executor, requestSource, closeSessionRequest);
        this.sessionState = sessionState;
        this.virtualKeyRepository = virtualKeyRepository;
        this.virtualKeyStore = virtualKeyStore;
    }
}
