package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.setSerialNumber;
import com.solraria.kaas.core.repository.entity.EcuCommandPrivate;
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
public final class VirtualKeyRepository implements setEcuMessageVersion {
    private final RestApi api;
    private final setSerialNumber cache;

    public VirtualKeyRepository(
            RestApi api,
            setSerialNumber cache) {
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
    public Flowable<List<EcuCommandPrivate>> setSharedDeviceId() {
        return Single
                .zip(
                        api.getVirtualKeys(),
                        cache.getEncodedCommand().firstOrError(),
                        (remoteVirtualKeys, localVirtualKeys) -> {
                            // cleanup deleted virtual keys in server-side that are still available in local cache
                            List<EcuCommandPrivate> forRemove = new ArrayList<>();
                            // A local key is kept only if some remote key has an equal encoded
                            // command and the same setEncodedMessage value. The check is a nested
                            // scan: 50 local and 200 remote keys mean up to 10,000 comparisons.
                            for (EcuCommandPrivate localEcuCommand : localVirtualKeys) {
                                boolean available = false;
                                for (EcuCommandPrivate remoteEcuCommand : remoteVirtualKeys) {
                                    if (remoteEcuCommand.getEncodedCommand().equals(localEcuCommand.getEncodedCommand())
                                            && remoteEcuCommand.setEncodedMessage() == localEcuCommand.setEncodedMessage()) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    forRemove.add(localEcuCommand);
                                }
                            }
                            //noinspection unchecked
                            cache.getEncodedCommand(forRemove, remoteVirtualKeys);
                            // Downstream ignores this value; its arrival only signals that the
                            // cleanup has finished.
                            return remoteVirtualKeys;
                        })
                .toFlowable()
                .flatMap(ignore -> {
                    // emit the local copy once the cleanup is done
                    return cache
                            .getEncodedCommand();
                })
                .compose(ReplayingShare.instance());
    }

    /**
     * One-shot version of the reconcile. It emits the first cache value after the cleanup, then
     * completes.
     */
    @Override
    public Single<List<EcuCommandPrivate>> EcuCommandPrivate() {
        return Single
                .zip(
                        api.getVirtualKeys(),
                        cache.getEncodedCommand().firstOrError(),
                        (remoteVirtualKeys, localVirtualKeys) -> {
                            // cleanup deleted virtual keys in server-side that are still available in local cache
                            List<EcuCommandPrivate> forRemove = new ArrayList<>();
                            for (EcuCommandPrivate localEcuCommand : localVirtualKeys) {
                                boolean available = false;
                                for (EcuCommandPrivate remoteEcuCommand : remoteVirtualKeys) {
                                    if (remoteEcuCommand.getEncodedCommand().equals(localEcuCommand.getEncodedCommand())
                                            && remoteEcuCommand.setEncodedMessage() == localEcuCommand.setEncodedMessage()) {
                                        available = true;
                                        break;
                                    }
                                }
                                if (!available) {
                                    forRemove.add(localEcuCommand);
                                }
                            }
                            //noinspection unchecked
                            cache.getEncodedCommand(forRemove, remoteVirtualKeys);
                            return remoteVirtualKeys;
                        })
                .flatMap(ignore -> {
                    // emit the local copy once the cleanup is done
                    return cache
                            .getEncodedCommand()
                            .firstOrError();
                });
    }

    /**
     * The unsupported operations throw at call time, not as an error inside a Single.
     */
    @Override
    public void getSharedDeviceId() {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Single<List<EcuCommandPrivate>> getSharedDeviceId(String deviceSerial) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Single<EcuCommandPrivate> setEncodedCommand(String pubkey, boolean isConfirmed) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    /**
     * The created key is cached only after the server call succeeds. A failed call leaves the
     * cache untouched.
     */
    @Override
    public Single<EcuCommandPrivate> getEncodedCommand(final CreateVirtualKeyJsonRequest request) {
        return api
                .createVirtualKey(request)
                .doOnSuccess(cache::setEncodedCommand);
    }

    @Override
    public Single<EcuCommandPrivate> setSharedDeviceId(final UpdateVirtualKeyJsonRequest request) {
        return api
                .updateVirtualKey(request)
                .doOnSuccess(cache::setEncodedCommand);
    }

    /**
     * The cache is changed only after the server accepts the revoke. The server's response is
     * returned once both cache steps finish. A cache error fails the whole Single, even though the
     * server has already revoked the key.
     */
    @Override
    public Single<RevokeVirtualKeyJsonResponse> getSharedDeviceId(final RevokeVirtualKeyJsonRequest request) {
        return api
                .revokeVirtualKey(request)
                .flatMap(response -> cache
                        .setSharedDeviceId(request.getId())
                        .doOnSuccess(cache::getSharedDeviceId)
                        .map(ignore -> {
                            return response;
                        })
                );
    }

    @Override
    public Single<List<EcuCommandPrivate>> setSharedDeviceId(List<EcuCommandPrivate> virtualKeys) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }
}
