package com.solraria.kaas.library.usecase;

import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Public/client interface to resolve currently selected virtual key into the KaaS SDK.
 *
 */
public class GetSelectedVirtualKeyRequest extends BaseRequest<VirtualKey, Object> {

    private final AppPreferences sessionState;
    private final VirtualKeyMapper virtualKeyMapper;
    private final SelectedVirtualKeyProvider virtualKeyProvider;

    @Inject
    public GetSelectedVirtualKeyRequest(final Dispatcher executor, final DispatcherBinding requestSource,
                                        final AppPreferences sessionState, final VirtualKeyMapper virtualKeyMapper,
                                        final SelectedVirtualKeyProvider virtualKeyProvider) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.virtualKeyMapper = virtualKeyMapper;
        this.virtualKeyProvider = virtualKeyProvider;
    }

    /**
     * Emits the selected virtual key converted to the public VirtualKey by VirtualKeyMapper. The
     * session state is read when the Single is built, so a session that closes before subscription
     * is not detected here.
     */
    @Override
    protected final Single<VirtualKey> execute(final Object input) {
        // first check if SDK session has been opened. Return an error if not.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        // a single resolving virtual key
        return virtualKeyProvider.getSelectedVirtualKey()
                // mapped to KaaS SDK interface/API which the client can connect to
                .map(virtualKeyMapper::toVirtualKey);
    }

    @Override
    protected final String tag() {
        return "GetSelectedVirtualKey";
    }
}
