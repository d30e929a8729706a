package com.solraria.kaas.library.internal.time.sync;

import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.core.VirtualKeyPrivate;

import io.reactivex.Single;

import java.net.URI;

/**
 * Represents time synchronization interface
 */
public interface TimeSync {
    /**
     * Device resources used by synchronize: the status read, the seed read, and the write of the
     * ECU message built from the server's reply.
     */
    URI STATUS_PATH = URI.create("time/st");
    URI SEED_PATH = URI.create("time/seed");
    URI SET_PATH = URI.create("se/set");

    /**
     * Starts time synchronization
     *
     * @return Result of the synchronization
     */
    Single<SyncStatus> synchronize(TransferService service, final VirtualKeyPrivate vkp);

    /**
     * Releases all resources
     */
    void release();
}
