/*
 * Serves virtual keys by choosing between a remote and a local store from the injected factory,
 * converting store entities to VirtualKeyPrivate objects with the entity mapper and the reverse
 * with the private mapper before saving. getVirtualKeys and refreshVirtualKeys ask the remote
 * store and, after a NetworkConnectionException, continue from the local store through resume
 * handlers that log every error first. Single-key reads, bulk saves and eviction touch only the
 * local store, while create, update and revoke go only to the remote store with no fallback. The
 * three collaborators are written to and read from a Parcel in one fixed order.
 */
package com.solraria.kaas.core.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.VirtualKeyRevocationResult;
import com.solraria.kaas.core.repository.data.datasource.VirtualKeyDataStore;
import com.solraria.kaas.core.repository.data.datasource.VirtualKeyDataStoreFactory;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyEntityMapper;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyPrivateMapper;
import com.solraria.kaas.core.repository.exception.NetworkConnectionException;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;

/**
 * Implementation of the {@link VirtualKeyRepository} with selection of different data store.
 */
@Singleton
public class VirtualKeyDataRepository implements VirtualKeyRepository {

    /**
     * Supplies both the remote and the local store; every method asks it for a store again instead
     * of keeping one, so each call uses whatever instance the factory returns at that moment.
     */
    private final VirtualKeyDataStoreFactory virtualKeyDataStoreFactory;

    /**
     * Turns store entities into VirtualKeyPrivate objects, as a list with toVirtualKeys or as one
     * key with toVirtualKey.
     */
    private final VirtualKeyEntityMapper virtualKeyEntityDataMapper;
    /**
     * Converts from VirtualKeyPrivate to entities, and is used only before saving in
     * updateVirtualKeys.
     */
    private final VirtualKeyPrivateMapper virtualKeyPrivateDataMapper;

    @Inject
    public VirtualKeyDataRepository(VirtualKeyDataStoreFactory dataStoreFactory,
                                    VirtualKeyEntityMapper virtualKeyEntityDataMapper,
                                    VirtualKeyPrivateMapper virtualKeyPrivateDataMapper) {
        this.virtualKeyDataStoreFactory = dataStoreFactory;
        this.virtualKeyEntityDataMapper = virtualKeyEntityDataMapper;
        this.virtualKeyPrivateDataMapper = virtualKeyPrivateDataMapper;
    }

    @Override
    public Flowable<List<VirtualKeyPrivate>> getVirtualKeys() {
        // fromCallable defers the remote store lookup until subscription, so an exception thrown
        // by that lookup also reaches the resume handler; after a NetworkConnectionException the
        // local Flowable replaces the remote one for all later emissions, and mapping runs after
        // the switch so both sources yield the same type.
        return Flowable.fromCallable(this.virtualKeyDataStoreFactory::remoteVirtualKeyDataStore)
                .flatMap(VirtualKeyDataStore::fetchVirtualKeys)
                .onErrorResumeNext(handleFlowableNetworkConnectionException())
                .map(this.virtualKeyEntityDataMapper::toVirtualKeys);
    }

    @Override
    public Flowable<List<VirtualKeyPrivate>> getLocalVirtualKeys() {
        // Local only and with no resume handler, so any store error reaches the subscriber.
        return Flowable.fromCallable(this.virtualKeyDataStoreFactory::localVirtualKeyDataStore)
                .flatMap(VirtualKeyDataStore::fetchVirtualKeys)
                .map(this.virtualKeyEntityDataMapper::toVirtualKeys);
    }

    @Override
    public Single<List<VirtualKeyPrivate>> refreshVirtualKeys() {
        // Works like getVirtualKeys but as a Single; the fallback keeps only the first list the
        // local store emits, so a local Flowable that completes empty ends in
        // NoSuchElementException.
        return Single.fromCallable(this.virtualKeyDataStoreFactory::remoteVirtualKeyDataStore)
                .flatMap(VirtualKeyDataStore::refreshVirtualKeys)
                .onErrorResumeNext(handleSingleNetworkConnectionException())
                .map(this.virtualKeyEntityDataMapper::toVirtualKeys);
    }

    @Override
    public Single<List<VirtualKeyPrivate>> getVirtualKey(String id) {
        // Reads one id from the local store with no network fallback; the store answers with a
        // list of entities, which is why toVirtualKeys is used here.
        return Single.fromCallable(this.virtualKeyDataStoreFactory::localVirtualKeyDataStore)
                .flatMap(vkStore -> vkStore.fetchVirtualKey(id))
                .map(this.virtualKeyEntityDataMapper::toVirtualKeys);
    }

    /**
     * This is a local lookup, and the online flag goes to the store unchanged.
     */
    @Override
    public Single<VirtualKeyPrivate> getVirtualKey(String id, boolean online) {
        return Single.fromCallable(this.virtualKeyDataStoreFactory::localVirtualKeyDataStore)
                .flatMap(vkStore -> vkStore.fetchVirtualKey(id, online))
                .map(this.virtualKeyEntityDataMapper::toVirtualKey);
    }

    @Override
    public void evictAll() {
        // Runs at once on the calling thread rather than on subscription, and clears only the
        // local store returned now; nothing remote is called.
        final VirtualKeyDataStore virtualKeyDataStore = this.virtualKeyDataStoreFactory.localVirtualKeyDataStore();

        virtualKeyDataStore.clearVirtualKeys();
    }

    @Override
    public Single<List<VirtualKeyPrivate>> updateVirtualKeys(List<VirtualKeyPrivate> privateKeys) {
        // RxJava 2 rejects a null list in Single.just with a NullPointerException at call time;
        // the keys are converted to entities, saved in the local store, whose lookup waits until
        // subscription inside flatMap, and the saved entities the store returns are mapped back.
        return Single.just(privateKeys)
                .map(this.virtualKeyPrivateDataMapper::toEntities)
                .flatMap(keys -> this.virtualKeyDataStoreFactory.localVirtualKeyDataStore().saveVirtualKeys(keys))
                .map(this.virtualKeyEntityDataMapper::toVirtualKeys);
    }

    @Override
    public Single<VirtualKeyPrivate> createVirtualKey(CreateVirtualKeyJsonRequest createVirtualKeyJsonRequest) {
        // Single.just evaluates remoteVirtualKeyDataStore() when this method is called, not on
        // subscription, and no resume handler is attached, so a NetworkConnectionException reaches
        // the caller instead of falling back to the local store.
        return Single.just(this.virtualKeyDataStoreFactory.remoteVirtualKeyDataStore())
                .flatMap(vkStore -> vkStore.createVirtualKey(createVirtualKeyJsonRequest))
                .map(this.virtualKeyEntityDataMapper::toVirtualKey);
    }

    @Override
    public Single<VirtualKeyPrivate> updateVirtualKey(UpdateVirtualKeyJsonRequest updateVirtualKeyJsonRequest) {
        // Same eager remote lookup and lack of fallback as createVirtualKey; the returned entity
        // is mapped to one key.
        return Single.just(this.virtualKeyDataStoreFactory.remoteVirtualKeyDataStore())
                .flatMap(vkStore -> vkStore.updateVirtualKey(updateVirtualKeyJsonRequest))
                .map(this.virtualKeyEntityDataMapper::toVirtualKey);
    }

    @Override
    public Single<VirtualKeyRevocationResult> revokeVirtualKey(RevokeVirtualKeyJsonRequest revokeVirtualKeyJsonRequest) {
        // The response content is ignored: any success becomes SUCCESSFUL and a failure arrives
        // only as an error, so this method emits no other VirtualKeyRevocationResult value.
        return Single.just(this.virtualKeyDataStoreFactory.remoteVirtualKeyDataStore())
                .flatMap(vkStore -> vkStore.revokeVirtualKey(revokeVirtualKeyJsonRequest))
                .map(revokeVirtualKeyJsonResponse -> VirtualKeyRevocationResult.SUCCESSFUL);
    }

    private Function<Throwable, SingleSource<? extends List<VirtualKeyEntity>>> handleSingleNetworkConnectionException() {
        return e -> {
            // Every error is logged here, including those passed on below.
            Plop.w(e);
            if (e instanceof NetworkConnectionException) {
                // firstOrError turns the local Flowable into the Single that refreshVirtualKeys
                // needs by keeping the first list and cancelling the rest.
                return virtualKeyDataStoreFactory.localVirtualKeyDataStore().fetchVirtualKeys()
                        .firstOrError();
            }

            // Any other error is passed on unchanged.
            return Single.error(e);
        };
    }

    private Function<Throwable, Publisher<? extends List<VirtualKeyEntity>>> handleFlowableNetworkConnectionException() {
        return e -> {
            Plop.w(e);
            if (e instanceof NetworkConnectionException) {
                // Returned as is, so the subscriber keeps receiving every list the local Flowable
                // emits from here on.
                return virtualKeyDataStoreFactory.localVirtualKeyDataStore().fetchVirtualKeys();
            }

            // Any other error is passed on unchanged.
            return Flowable.error(e);
        };
    }

    /**
     * Unlike the two handlers above, this one logs nothing, and its fallback reads a single id
     * from the local store.
     */
    private Function<Throwable, SingleSource<? extends List<VirtualKeyEntity>>> handleNetworkConnectionException(String id) {
        return e -> {
            if (e instanceof NetworkConnectionException) {
                return virtualKeyDataStoreFactory.localVirtualKeyDataStore().fetchVirtualKey(id);
            }

            // Any other error is passed on unchanged.
            return Single.error(e);
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go into the Parcel in this order, and the Parcel constructor must read them back
        // in exactly the same order, since a Parcel holds no field names.
        dest.writeParcelable(this.virtualKeyDataStoreFactory, flags);
        dest.writeParcelable(this.virtualKeyEntityDataMapper, flags);
        dest.writeParcelable(this.virtualKeyPrivateDataMapper, flags);
    }

    protected VirtualKeyDataRepository(Parcel in) {
        // Each readParcelable uses the class loader of the declared type, which must be able to
        // load the concrete class that was written.
        this.virtualKeyDataStoreFactory = in.readParcelable(VirtualKeyDataStoreFactory.class.getClassLoader());
        this.virtualKeyEntityDataMapper = in.readParcelable(VirtualKeyEntityMapper.class.getClassLoader());
        this.virtualKeyPrivateDataMapper = in.readParcelable(VirtualKeyPrivateMapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<VirtualKeyDataRepository> CREATOR = new Parcelable.Creator<VirtualKeyDataRepository>() {
        @Override
        public VirtualKeyDataRepository createFromParcel(Parcel source) {
            // Rebuilds the repository through the Parcel constructor, not the injected one.
            return new VirtualKeyDataRepository(source);
        }

        @Override
        public VirtualKeyDataRepository[] newArray(int size) {
            return new VirtualKeyDataRepository[size];
        }
    };
}
