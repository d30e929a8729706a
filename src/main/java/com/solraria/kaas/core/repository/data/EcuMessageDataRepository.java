package com.solraria.kaas.core.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.EcuMessagePrivate;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.data.datasource.EcuMessageDataStore;
import com.solraria.kaas.core.repository.data.datasource.EcuMessageDataStoreFactory;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;
import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper;
import com.solraria.kaas.core.repository.exception.NetworkConnectionException;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;

/**
 * Implementation of the {@link EcuMessageRepository} with selection of different data store.
 */
@Singleton
public class EcuMessageDataRepository implements EcuMessageRepository {

    private final EcuMessageDataStoreFactory ecuMessageDataStoreFactory;

    private final EcuMessageEntityMapper ecuMessageEntityDataMapper;

    @Inject
    public EcuMessageDataRepository(EcuMessageDataStoreFactory dataStoreFactory,
                                    EcuMessageEntityMapper ecuMessageEntityDataMapper) {
        this.ecuMessageDataStoreFactory = dataStoreFactory;
        this.ecuMessageEntityDataMapper = ecuMessageEntityDataMapper;
    }

    /**
     * fromCallable delays the store lookup until subscription. On a NetworkConnectionException,
     * the fallback calls localEcuMessageDataStore() again and loads all messages from that store.
     */
    @Override
    public Flowable<List<EcuMessagePrivate>> getEcuMessages() {
        return Flowable.fromCallable(this.ecuMessageDataStoreFactory::localEcuMessageDataStore)
                .flatMap(EcuMessageDataStore::loadEcuMessages)
                .onErrorResumeNext(handleFlowableNetworkConnectionException(null))
                .map(this.ecuMessageEntityDataMapper::toEcuMessages);
    }

    /**
     * Single.just fetches the cloud store eagerly, when this method is called. On a
     * NetworkConnectionException the fallback returns the messages of the same ids from the
     * local store.
     */
    @Override
    public Single<List<EcuMessagePrivate>> getEcuMessages(List<String> sharedDeviceIds) {
        return Single.just(this.ecuMessageDataStoreFactory.cloudEcuMessageDataStore())
                .flatMap(store -> store.loadEcuMessagesByIds(sharedDeviceIds))
                .onErrorResumeNext(handleSingleNetworkConnectionException(sharedDeviceIds))
                .map(this.ecuMessageEntityDataMapper::toEcuMessages);
    }

    /**
     * This follows the same pattern as getEcuMessages(). After a NetworkConnectionException, the
     * fallback loads the messages of the same shared device.
     */
    @Override
    public Flowable<List<EcuMessagePrivate>> getEcuMessages(String sharedDeviceId) {
        return Flowable.fromCallable(this.ecuMessageDataStoreFactory::localEcuMessageDataStore)
                .flatMap(store -> store.loadEcuMessagesFor(sharedDeviceId))
                .onErrorResumeNext(handleFlowableNetworkConnectionException(sharedDeviceId))
                .map(this.ecuMessageEntityDataMapper::toEcuMessages);
    }

    @Override
    public void evictAll() {
        // This clears only the store that localEcuMessageDataStore() returns at this moment.
        final EcuMessageDataStore localEcuMessageDataStore = this.ecuMessageDataStoreFactory.localEcuMessageDataStore();

        localEcuMessageDataStore.clearEcuMessages();
    }

    private Function<Throwable, SingleSource<? extends List<EcuMessageEntity>>> handleSingleNetworkConnectionException(List<String> sharedDeviceIds) {
        return e -> {

            // Only a lost connection is recovered from. The store keeps the first emitted list
            // and fails with NoSuchElementException if its Flowable completes empty.
            if (e instanceof NetworkConnectionException) {
                return ecuMessageDataStoreFactory.localEcuMessageDataStore().loadEcuMessagesByIds(sharedDeviceIds);
            }

            // Any other error is passed on unchanged.
            return Single.error(e);
        };
    }

    private Function<Throwable, Publisher<? extends List<EcuMessageEntity>>> handleFlowableNetworkConnectionException(String sharedDeviceId) {
        return e -> {

            // The fallback Flowable replaces the failed one entirely, so subscribers receive every
            // list it emits afterwards; with a shared device id, only that device's messages.
            if (e instanceof NetworkConnectionException) {
                final EcuMessageDataStore localEcuMessageDataStore = ecuMessageDataStoreFactory.localEcuMessageDataStore();
                return sharedDeviceId == null
                        ? localEcuMessageDataStore.loadEcuMessages() : localEcuMessageDataStore.loadEcuMessagesFor(sharedDeviceId);
            }

            // Any other error is passed on unchanged.
            return Flowable.error(e);
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: store factory first, then mapper.
        dest.writeParcelable(this.ecuMessageDataStoreFactory, flags);
        dest.writeParcelable(this.ecuMessageEntityDataMapper, flags);
    }

    protected EcuMessageDataRepository(Parcel in) {
        this.ecuMessageDataStoreFactory = in.readParcelable(EcuMessageDataStoreFactory.class.getClassLoader());
        this.ecuMessageEntityDataMapper = in.readParcelable(EcuMessageEntityMapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<EcuMessageDataRepository> CREATOR = new Parcelable.Creator<EcuMessageDataRepository>() {
        @Override
        public EcuMessageDataRepository createFromParcel(Parcel source) {
            return new EcuMessageDataRepository(source);
        }

        @Override
        public EcuMessageDataRepository[] newArray(int size) {
            return new EcuMessageDataRepository[size];
        }
    };
}
