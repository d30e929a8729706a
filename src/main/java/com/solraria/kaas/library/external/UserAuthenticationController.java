/*
 * Callback contract the SDK calls: each request yields an RxJava Flowable of Booleans, while
 * requestCancelAuthentication returns nothing to wait on.
 */
package com.solraria.kaas.library.external;

import io.reactivex.Flowable;

/**
 * Given by the SDK caller: asks the user to authenticate, or to set up a secure lock screen, when
 * the key store needs it. Each Flowable emits true when the user did so.
 */
public interface UserAuthenticationController {

    Flowable<Boolean> requestUserAuthentication();

    Flowable<Boolean> requestSecureLockScreen();

    void requestCancelAuthentication();
}
