/*
 * Repository contract for ECU commands that sends a batch, reads or clears stored entities and
 * syncs them up, each returning a reactive Single; it is also Parcelable.
 */
package com.solraria.kaas.core.repository;

import android.os.Parcelable;

import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import io.reactivex.Single;

import java.util.List;

public interface EcuCommandRepository extends Parcelable {

    Single<Boolean> sendEcuCommands(List<EcuCommandPrivate> ecuCommands);

    Single<List<EcuCommandEntity>> getAll();

    void evictAll();

    Single<Boolean> syncUpEcuCommands();

}
