package com.solraria.kaas.core.repository.data.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.security.core.DeviceIdServiceProvider;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Worker for the ecu command synchronization jobs.
 */
public class EcuCommandSyncWorker extends RxWorker {

    @Inject
    RestApi restApi;

    private EcuCommandRepository ecuCommandRepository;

    /**
     * Instantiates a new Ecu command sync worker; WorkManager's default factory calls this.
     */
    public EcuCommandSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * RxWorker calls this on the main thread and subscribes to the returned Single on its
     * background scheduler.
     */
    @Override
    public Single<ListenableWorker.Result> createWork() {

        final Context context = getApplicationContext();

        // The result is not kept; only the call itself is made.
        DeviceIdServiceProvider.getDeviceIdService(context);

        // Uploads the stored ECU commands: success once the backend has them (or none are
        // stored), retry when they could not be sent (also while the repositories are not set up).
        return Single.fromCallable(RepositoryFactory.INSTANCE::getEcuCommandRepository)
                .flatMap(repository -> {
                    ecuCommandRepository = repository;
                    return repository.syncUpEcuCommands();
                })
                .map(synced -> ListenableWorker.Result.success())
                .onErrorReturn(error -> {
                    Plop.e(error, "ECU command synchronization failed, will retry");
                    return ListenableWorker.Result.retry();
                });
    }
}
