/*
 * Declares an asynchronous source for sending a client device update request.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;

import io.reactivex.Single;

public interface UpdateClientDeviceDataSource {

    /**
     * Returns an RxJava Single, which emits one Boolean or an error.
     */
    Single<Boolean> updateClientDevice(UpdateClientDeviceJsonRequest request);
}
