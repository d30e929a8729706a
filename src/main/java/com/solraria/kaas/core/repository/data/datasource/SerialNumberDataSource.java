package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.EcuCommandPrivate;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Implementations may throw UnsupportedOperationException for loadAll, create, update and revoke.
 */
public interface SerialNumberDataSource {

    Flowable<List<EcuCommandPrivate>> observeAll();

    Single<List<EcuCommandPrivate>> loadAll();

    void clearCache();

    Single<List<EcuCommandPrivate>> loadBySerial(String serialNumber);

    /**
     * The cached flag is passed through to the implementation, which decides how it is used.
     */
    Single<EcuCommandPrivate> load(String id, boolean cached);

    Single<List<EcuCommandPrivate>> save(List<EcuCommandPrivate> models);

    Single<EcuCommandPrivate> create(CreateVirtualKeyJsonRequest request);

    Single<EcuCommandPrivate> update(UpdateVirtualKeyJsonRequest request);

    Single<RevokeVirtualKeyJsonResponse> revoke(RevokeVirtualKeyJsonRequest request);
}
