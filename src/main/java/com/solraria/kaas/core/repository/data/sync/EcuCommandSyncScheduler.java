package com.solraria.kaas.core.repository.data.sync;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.solraria.kaas.core.repository.di.component.NetworkComponent;
import com.solraria.kaas.logging.Plop;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The type Ecu command sync scheduler.
 */
public final class EcuCommandSyncScheduler {

    /**
     * The Context.
     */
    @Inject
    Context context;
    
    /**
     * Bound once to the injected context and shared by both scheduling methods.
     */
    private WorkManager workManager = null;

    /**
     * Instantiates a new Ecu command sync scheduler.
     */
    public EcuCommandSyncScheduler() {
        // The context is injected before the WorkManager is obtained
        NetworkComponent.getInstance().inject(this);
        // Relies on the context set by the injection on the line above, so the order of these two
        // statements matters.
        this.workManager = WorkManager.getInstance(this.context);
    }
    
    /**
     * Run an immediate ecu command sync.
     */
    public final void scheduleImmediateSync() {
        Plop.d("Running the Ecu Command Synchronization Up Job");

        // Create a Constraints object that defines when the task should run
        final Constraints constraints =
            new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Create a OneTimeWorkRequest that will run once
        final OneTimeWorkRequest oneTimeWorkRequest
            = new OneTimeWorkRequest.Builder(EcuCommandSyncWorker.class)
            .setConstraints(constraints)
            .addTag("ECU_COMMAND_SYNCHRO_IMMEDIATE")
            .build();
        
        // REPLACE cancels any pending or running work under this unique name and enqueues the new
        // request, so repeated calls leave at most one immediate sync queued.
        workManager.enqueueUniqueWork(
            "ECU_COMMAND_SYNCHRO_IMMEDIATE",
            ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }

    /**
     * Schedule the periodic ecu command sync job
     */
    public final void schedulePeriodicSync() {
        Plop.d("Submitting the Ecu Command Synchronization Up Job");

        // Create a Constraints object that defines when the task should run
        final Constraints constraints =
            new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Create a daily PeriodicWorkRequest that first runs after a 12 hour delay
        final PeriodicWorkRequest periodicWorkRequest
            = new PeriodicWorkRequest.Builder(EcuCommandSyncWorker.class, 1, TimeUnit.DAYS, 3, TimeUnit.HOURS)
            .setConstraints(constraints)
            .setInitialDelay(12, TimeUnit.HOURS)
            .addTag("ECU_COMMAND_PERIODIC_SYNCHRONIZATION")
            .build();

        // The request runs once per 24-hour period, anywhere within the last 3 hours of it, and
        // first becomes eligible 12 hours after enqueueing. REPLACE discards the existing periodic
        // job of this name, so each call restarts that schedule.
        workManager.enqueueUniquePeriodicWork(
            "ECU_COMMAND_PERIODIC_SYNCHRONIZATION",
            ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }
}
