/*
 * Keeps virtual keys in step with the server and serves them from VirtualKeyCache.
 * fetchVirtualKeys and refreshVirtualKeys both download the key list and compare it with the first
 * cached snapshot on id plus online flag. They pass the keys to drop and the server list to
 * cache.replace, then read the cache back: the first keeps following the cache, the second emits
 * once. Create, update and revoke forward to RestApi and copy a successful result into the cache.
 * The lookups by id, the clear and the bulk save are served by LocalVirtualKeyDataStore and throw
 * here.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;
import com.jakewharton.rx.ReplayingShare;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Virtual-key repository backed by RestApi and a local cache. Several interface methods are not
 * supported here and throw.
 */
public final class CloudVirtualKeyDataStore implements VirtualKeyDataStore {
    private final RestApi api;
    /**
     * Every write this class makes to the cache follows a successful server response.
     */
    private final VirtualKeyCache cache;

    public CloudVirtualKeyDataStore(
            RestApi api,
            VirtualKeyCache cache) {
        this.api = api;
        this.cache = cache;
    }

    /**
     * Fetches the remote keys and the first local emission together; an error from either skips
     * the cleanup and fails the stream. An empty local stream fails through firstOrError.
     * Afterwards it emits the cache's own stream, shared through ReplayingShare: subscribers share
     * one upstream, and a late subscriber gets the last list immediately.
     */
    @Override
    public Flowable<List<VirtualKeyEntity>> fetchVirtualKeys() {
        return Single
                .zip(
                        api.getVirtualKeys(),
                        cache.getAll().firstOrError(),
                        (remoteVirtualKeys, localVirtualKeys) -> {
                            // cleanup deleted virtual keys in server-side that are still available in local cache
                            List<VirtualKeyEntity> forRemove = new ArrayList<>();
                            // A local key is kept only if some remote key has an equal id
                            // and the same online flag. The check is a nested
                            // scan: 50 local and 200 remote keys mean up to 10,000 comparisons.
                            for (VirtualKeyEntity localVirtualKey : localVirtualKeys) {
                                boolean available = false;
                                for (VirtualKeyEntity remoteVirtualKey : remoteVirtualKeys) {
                                    // Example: local keys (A, online) and (A, offline) checked
                                    // against the remote key (A, online) keep the first and remove
                                    // the second, because the table key is id plus flag.
                                    if (remoteVirtualKey.getId().equals(localVirtualKey.getId())
                                            && remoteVirtualKey.isFlagClientDevicePublicKeyOnline() == localVirtualKey.isFlagClientDevicePublicKeyOnline()) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    forRemove.add(localVirtualKey);
                                }
                            }
                            // Runs inside the zip function, so it happens once per upstream
                            // subscription. With ReplayingShare that is once for each group of
                            // concurrent subscribers.
                            cache.replace(forRemove, remoteVirtualKeys);
                            // Downstream ignores this value; its arrival only signals that the
                            // cleanup has finished.
                            return remoteVirtualKeys;
                        })
                .toFlowable()
                .flatMap(ignore -> {
                    // emit the local copy once the cleanup is done
                    return cache
                            .getAll();
                })
                .compose(ReplayingShare.instance());
    }

    /**
     * One-shot version of the reconcile. It emits the first cache value after the cleanup, then
     * completes.
     */
    @Override
    public Single<List<VirtualKeyEntity>> refreshVirtualKeys() {
        // Has no ReplayingShare, so each subscription makes its own network call and runs its own
        // cleanup.
        return Single
                .zip(
                        api.getVirtualKeys(),
                        cache.getAll().firstOrError(),
                        (remoteVirtualKeys, localVirtualKeys) -> {
                            // cleanup deleted virtual keys in server-side that are still available in local cache
                            List<VirtualKeyEntity> forRemove = new ArrayList<>();
                            for (VirtualKeyEntity localVirtualKey : localVirtualKeys) {
                                boolean available = false;
                                for (VirtualKeyEntity remoteVirtualKey : remoteVirtualKeys) {
                                    if (remoteVirtualKey.getId().equals(localVirtualKey.getId())
                                            && remoteVirtualKey.isFlagClientDevicePublicKeyOnline() == localVirtualKey.isFlagClientDevicePublicKeyOnline()) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    forRemove.add(localVirtualKey);
                                }
                            }
                            cache.replace(forRemove, remoteVirtualKeys);
                            return remoteVirtualKeys;
                        })
                .flatMap(ignore -> {
                    // emit the local copy once the cleanup is done
                    return cache
                            .getAll()
                            .firstOrError();
                });
    }

    /**
     * The unsupported operations throw at call time, not as an error inside a Single.
     */
    @Override
    public void clearVirtualKeys() {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Single<List<VirtualKeyEntity>> fetchVirtualKey(String id) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Single<VirtualKeyEntity> fetchVirtualKey(String id, boolean online) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    /**
     * The created key is cached only after the server call succeeds. A failed call leaves the
     * cache untouched.
     */
    @Override
    public Single<VirtualKeyEntity> createVirtualKey(final CreateVirtualKeyJsonRequest request) {
        return api
                .createVirtualKey(request)
                .doOnSuccess(cache::insert);
    }

    @Override
    public Single<VirtualKeyEntity> updateVirtualKey(final UpdateVirtualKeyJsonRequest request) {
        // Uses the same insert as create, so an updated key reaches the cache the same way a new
        // one does.
        return api
                .updateVirtualKey(request)
                .doOnSuccess(cache::insert);
    }

    /**
     * The cache is changed only after the server accepts the revoke. The server's response is
     * returned once both cache steps finish. A cache error fails the whole Single, even though the
     * server has already revoked the key.
     */
    @Override
    public Single<RevokeVirtualKeyJsonResponse> revokeVirtualKey(final RevokeVirtualKeyJsonRequest request) {
        return api
                .revokeVirtualKey(request)
                .flatMap(response -> cache
                        .findAllById(request.getId())
                        .doOnSuccess(cache::delete)
                        .map(ignore -> {
                            return response;
                        })
                );
    }

    @Override
    public Single<List<VirtualKeyEntity>> saveVirtualKeys(List<VirtualKeyEntity> virtualKeys) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }
}
