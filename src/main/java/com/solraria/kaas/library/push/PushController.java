/*
 * Supplies the push token as an RxJava Single, with isEnabled as a separate synchronous check.
 */
package com.solraria.kaas.library.push;

import io.reactivex.Single;

/**
 * Gives the push token that goes into the session request token.
 */
public interface PushController {

    boolean isEnabled();

    Single<String> getPushToken();
}
