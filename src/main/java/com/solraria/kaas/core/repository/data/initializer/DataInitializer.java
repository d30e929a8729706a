/*
 * Starts up work for repository data: loadEcuCommands schedules the periodic ECU command sync, and
 * loadClientDevices does nothing.
 */
package com.solraria.kaas.core.repository.data.initializer;

import com.solraria.kaas.core.repository.data.sync.EcuCommandSyncScheduler;

/**
 * Starts what the repository data needs once the repositories exist.
 */
public final class DataInitializer {

    /**
     * ECU commands stored on this device are uploaded by the ECU command sync worker: its
     * periodic run is scheduled here (WorkManager must be initialised).
     */
    public void loadEcuCommands() {
        // A new scheduler is built on each call, so calling this twice asks for the periodic sync
        // to be scheduled twice.
        new EcuCommandSyncScheduler().schedulePeriodicSync();
    }

    /**
     * The client device is updated at the backend when its token changes (UpdateClientDeviceUseCase);
     * nothing is loaded at start.
     */
    public void loadClientDevices() {
    }
}
