package com.solraria.kaas.core.repository.entity.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.SharedDeviceEntity;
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
public class EcuCommandJsonMapper implements Parcelable {

    /**
     * Instantiates a new Ecu command json mapper.
     */
    @Inject
    public EcuCommandJsonMapper() {
    }

    /**
     * Maps the shared device entities to a list of EcuCommandJsons
     *
     * @param ecuCommandUps the shared device entities
     * @return the list
     */
    public static List<EcuCommandJson> toJsonList(Collection<SharedDeviceEntity> ecuCommandUps) {
        // A new list on every call, so an empty input gives an empty list.
        final List<EcuCommandJson> ecuCommandJsons = new ArrayList<>();

        // A null collection throws NullPointerException here. Null elements are dropped, so the
        // output can be shorter than the input but keeps its order.
        for (final SharedDeviceEntity ecuCommandUp : ecuCommandUps) {
            EcuCommandJson ecuCommandJson = null;

            if (ecuCommandUp != null) {
                ecuCommandJson = new EcuCommandJson();
                ecuCommandJson.setSharedDeviceId(ecuCommandUp.getSharedDeviceId());
                ecuCommandJson.setEncodedCommand(ecuCommandUp.getEncodedCommand());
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
    public static final Creator<EcuCommandJsonMapper> CREATOR = new Creator<EcuCommandJsonMapper>() {
        @Override
        public EcuCommandJsonMapper createFromParcel(Parcel in) {
            return new EcuCommandJsonMapper(in);
        }

        @Override
        public EcuCommandJsonMapper[] newArray(int size) {
            return new EcuCommandJsonMapper[size];
        }
    };

    /**
     * Creates an instance from a parcel; nothing is read from it.
     * @param in the parcel
     */
    protected EcuCommandJsonMapper(Parcel in) {
    }

}
