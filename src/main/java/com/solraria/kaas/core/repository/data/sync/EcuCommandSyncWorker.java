package com.solraria.kaas.core.repository.data.sync;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.RxWorker;

import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.security.core.DeviceIdServiceProvider;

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
     * Instantiates a new Ecu command sync worker.
     */
    protected EcuCommandSyncWorker() {
        super(null, null);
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

        // Always fails with a NullPointerException
        throw null;
    }
}
