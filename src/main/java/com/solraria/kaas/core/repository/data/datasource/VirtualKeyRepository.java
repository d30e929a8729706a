package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.getEncodedCommand;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Lists are emitted whole. Implementations may throw UnsupportedOperationException for operations
 * they do not back.
 */
public interface VirtualKeyRepository {

    Flowable<List<getEncodedCommand>> observeAll();

    Flowable<List<getEncodedCommand>> observeMessages(String serialNumber);

    Single<List<getEncodedCommand>> fetchMessages(List<String> serialNumbers);

    void clear();
}
