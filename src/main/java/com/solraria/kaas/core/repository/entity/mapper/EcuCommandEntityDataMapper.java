/*
 * Converts stored ECU command entities into EcuCommandJson objects. The conversion is a static
 * method, so it needs no instance. The injectable singleton and the Parcelable members around it
 * carry no state, so an instance rebuilt from a parcel is interchangeable with any other.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuCommandEntity;
import com.solraria.kaas.core.repository.net.pojo.EcuCommandJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The type Ecu command json mapper.
 */
@Singleton
public class EcuCommandEntityDataMapper implements Parcelable {

    /**
     * Instantiates a new Ecu command json mapper.
     */
    @Inject
    public EcuCommandEntityDataMapper() {
    }

    /**
     * Maps the ECU command entities to a list of EcuCommandJsons
     *
     * @param ecuCommandEntities the ECU command entities
     * @return the list
     */
    public static List<EcuCommandJson> transform(Collection<EcuCommandEntity> ecuCommandEntities) {
        // A new list on every call, so an empty input gives an empty list.
        final List<EcuCommandJson> ecuCommandJsons = new ArrayList<>();

        // A null collection throws NullPointerException here. Null elements are dropped, so the
        // output can be shorter than the input but keeps its order.
        for (final EcuCommandEntity ecuCommandEntity : ecuCommandEntities) {
            // Declared inside the loop, so each element starts from null and a skipped element
            // never adds the previous element's object again.
            EcuCommandJson ecuCommandJson = null;

            if (ecuCommandEntity != null) {
                ecuCommandJson = new EcuCommandJson();
                // Only these two values are copied. Any other data on the entity does not reach
                // the JSON object.
                ecuCommandJson.setSharedDeviceId(ecuCommandEntity.getSharedDeviceId());
                ecuCommandJson.setEncodedCommand(ecuCommandEntity.getEncodedCommand());
            }

            // The JSON object is null only when the element itself was null.
            if (ecuCommandJson != null) {
                ecuCommandJsons.add(ecuCommandJson);
            }
        }

        return ecuCommandJsons;
    }

    @Override
    public int describeContents() {
        // Zero, because nothing is written, so the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Nothing is written because the mapper is stateless. The Parcel constructor likewise reads
     * nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<EcuCommandEntityDataMapper> CREATOR = new Creator<EcuCommandEntityDataMapper>() {
        @Override
        public EcuCommandEntityDataMapper createFromParcel(Parcel in) {
            // Goes through the protected constructor, which reads nothing, so the result matches a
            // plain injected instance.
            return new EcuCommandEntityDataMapper(in);
        }

        @Override
        public EcuCommandEntityDataMapper[] newArray(int size) {
            // Allocates an array of the given size with every slot null.
            return new EcuCommandEntityDataMapper[size];
        }
    };

    /**
     * Creates an instance from a parcel; nothing is read from it.
     * @param in the parcel
     */
    protected EcuCommandEntityDataMapper(Parcel in) {
    }

}
