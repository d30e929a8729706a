package com.solraria.kaas.library.usecase;

import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Params is a Boolean force flag.
 */
public class CreateSessionRequestTokenRequest extends BaseRequest {

    private final GetSessionToken getSessionToken;
    private final CloseSessionRequest reauthRequest;

    @Inject
    public CreateSessionRequestTokenRequest(Dispatcher executor,
                    DispatcherBinding requestSource,
                    CloseSessionRequest reauthRequest,
                    GetSessionToken getSessionToken) {
        // reauthRequest is not passed to super, so unauthorized errors reach the caller unchanged.
        // Here it is used only to close the session before building.
        super(executor, requestSource);
        this.reauthRequest = reauthRequest;
        this.getSessionToken = getSessionToken;
    }

    @Override
    protected final String tag() {
        return "CreateSessionRequestToken";
    }

    @Override
    protected final Single execute(Object input) {
        Boolean force = (Boolean) input;
        // buildRequest runs only after the close-session request succeeds. Its boolean result is
        // ignored, and a failure skips building.
        return reauthRequest.execute(null)
                .flatMap(closed -> getSessionToken.buildRequest(force));
    }

    @Override
    public final Callable singleCallable(Object force) {
        return super.singleCallable(force);
    }

    @Override
    public final Callable flowableCallable(Object params) {
        return super.flowableCallable(params);
    }
}
