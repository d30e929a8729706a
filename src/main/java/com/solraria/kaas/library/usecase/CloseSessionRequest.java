package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Closes the SDK session by releasing cached resources such as virtual keys, ECU messages and
 * ECU commands.
 *
 */
public class CloseSessionRequest extends BaseRequest<Boolean, Object> {

    private final SecurityController securityController;
    private final VirtualKeyRepository virtualKeyRepository;
    private final AppPreferences sessionState;
    private final CredentialPreferences credentialPreferences;
    private final EcuMessageRepository ecuMessageRepository;
    private final EcuCommandRepository ecuCommandRepository;
    /**
     * This is invoked directly through execute with a null parameter rather than through a
     * call object. Its Boolean result is discarded.
     */
    private final DisconnectVehicleRequest disconnectVehicle;

    @Inject
    public CloseSessionRequest(final Dispatcher executor, final DispatcherBinding requestSource, SecurityController securityController,
                               final VirtualKeyRepository virtualKeyRepository, final AppPreferences sessionState,
                               final CredentialPreferences credentialPreferences, final EcuMessageRepository ecuMessageRepository,
                               final EcuCommandRepository ecuCommandRepository, final DisconnectVehicleRequest disconnectVehicle) {
        super(executor,requestSource);
        this.securityController = securityController;
        this.virtualKeyRepository = virtualKeyRepository;
        this.sessionState = sessionState;
        this.credentialPreferences = credentialPreferences;
        this.ecuMessageRepository = ecuMessageRepository;
        this.ecuCommandRepository = ecuCommandRepository;
        this.disconnectVehicle = disconnectVehicle;

    }

    /**
     * Always emits true. There is no session-open check, so closing an already closed session
     * still evicts the caches and resets security state again.
     */
    @Override
    protected final Single<Boolean> execute(final Object input) {
        // a failing disconnect does not prevent closing the session
        return disconnectVehicle.execute(null)
                .onErrorResumeNext(Single.just(Boolean.TRUE))
                .flatMap(disconnected -> {
            // release all stored virtual keys
            virtualKeyRepository.evictAll();
            // release all stored ECU messages and commands
            ecuMessageRepository.evictAll();
            ecuCommandRepository.evictAll();
            // reset all security sensitive objects
            securityController.reset();
            // The session is marked closed, by clearing the preferences with their session flag,
            // only after the keys, messages, commands and security state are cleared.
            sessionState.clear();
            credentialPreferences.clear();
            return Single.just(true);
        });
    }

    @Override
    protected final String tag() {
        return "CloseSession";
    }
}
