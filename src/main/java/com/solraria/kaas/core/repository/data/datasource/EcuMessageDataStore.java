/*
 * Declares read and clear operations for ECU messages: a stream of all messages or one device's
 * messages, a one-shot lookup for several devices, and a clear with no return value.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Lists are emitted whole. Implementations may throw UnsupportedOperationException for operations
 * they do not back.
 */
public interface EcuMessageDataStore {

    Flowable<List<EcuMessageEntity>> loadEcuMessages();

    Flowable<List<EcuMessageEntity>> loadEcuMessagesFor(String sharedDeviceId);

    Single<List<EcuMessageEntity>> loadEcuMessagesByIds(List<String> sharedDeviceIds);

    /**
     * Has no return value, so any failure reaches the caller as an exception.
     */
    void clearEcuMessages();
}
