/*
 * Contract that every virtual key source follows, so a repository can swap a cache-backed store
 * for a network-backed one without changing its calls. Reads come back as Flowable or Single
 * results holding VirtualKeyEntity lists or single entities. Create, update and revoke take the
 * JSON request objects, and clearVirtualKeys returns nothing.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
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
public interface VirtualKeyDataStore {

    /**
     * Unlike the Single methods, a Flowable may emit the list more than once over its lifetime.
     */
    Flowable<List<VirtualKeyEntity>> fetchVirtualKeys();

    Single<List<VirtualKeyEntity>> refreshVirtualKeys();

    void clearVirtualKeys();

    /**
     * Yields a list for one id, while the two-argument overload below yields a single entity.
     */
    Single<List<VirtualKeyEntity>> fetchVirtualKey(String id);

    /**
     * The online flag is passed through to the implementation, which decides how it is used.
     */
    Single<VirtualKeyEntity> fetchVirtualKey(String id, boolean online);

    /**
     * Emits the saved list; whether it is the same list instance is left to the implementation.
     */
    Single<List<VirtualKeyEntity>> saveVirtualKeys(List<VirtualKeyEntity> models);

    Single<VirtualKeyEntity> createVirtualKey(CreateVirtualKeyJsonRequest request);

    Single<VirtualKeyEntity> updateVirtualKey(UpdateVirtualKeyJsonRequest request);

    Single<RevokeVirtualKeyJsonResponse> revokeVirtualKey(RevokeVirtualKeyJsonRequest request);
}
