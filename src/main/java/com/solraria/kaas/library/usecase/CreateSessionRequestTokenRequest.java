package com.solraria.kaas.library.usecase;

import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Params is the Boolean backup-key flag GetSessionToken.buildRequest takes.
 */
public class CreateSessionRequestTokenRequest extends BaseRequest {

    private final GetSessionToken getSessionToken;
    private final CloseSessionRequest closeSessionRequest;

    @Inject
    public CreateSessionRequestTokenRequest(Dispatcher executor,
                    DispatcherBinding requestSource,
                    CloseSessionRequest closeSessionRequest,
                    GetSessionToken getSessionToken) {
        // closeSessionRequest is not passed to super, so unauthorized errors reach the caller unchanged.
        // Here it is used only to close the session before building.
        super(executor, requestSource);
        this.closeSessionRequest = closeSessionRequest;
        this.getSessionToken = getSessionToken;
    }

    @Override
    protected final String tag() {
        return "CreateSessionRequestToken";
    }

    @Override
    protected final Single execute(Object input) {
        Boolean backupKey = (Boolean) input;
        // buildRequest runs only after the close-session request succeeds. Its boolean result is
        // ignored, and a failure skips building.
        return closeSessionRequest.execute(null)
                .flatMap(closed -> getSessionToken.buildRequest(backupKey));
    }

    @Override
    public final Callable singleCallable(Object backupKey) {
        return super.singleCallable(backupKey);
    }

    @Override
    public final Callable flowableCallable(Object params) {
        return super.flowableCallable(params);
    }
}
