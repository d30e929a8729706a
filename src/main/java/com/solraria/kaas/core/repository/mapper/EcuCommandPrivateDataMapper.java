package com.solraria.kaas.core.repository.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mapper class used to transform domain submodule results to entity data (in the data layer).
 */
@Singleton
public class EcuCommandPrivateDataMapper implements Parcelable {

    /**
     * Parceling carries no state: writeToParcel writes nothing and the Parcel constructor reads
     * nothing, so the recreated mapper is a fresh instance.
     */
    public static final Creator<EcuCommandPrivateDataMapper> CREATOR = new Creator<EcuCommandPrivateDataMapper>() {

        @Override
        public EcuCommandPrivateDataMapper createFromParcel(final Parcel in) {
            return new EcuCommandPrivateDataMapper(in);
        }

        @Override
        public EcuCommandPrivateDataMapper[] newArray(final int size) {
            return new EcuCommandPrivateDataMapper[size];
        }
    };

    /**
     * Constructor.
     */
    @Inject
    public EcuCommandPrivateDataMapper() {
    }

    /**
     * Transform an EcuCommandPrivate into an ecu command entity.
     *
     * @param ecuCommandPrivate the ecu command to transform.
     * @return an {@link EcuCommandEntity} if valid {@link EcuCommandPrivate} otherwise null.
     */

    public EcuCommandEntity transform(EcuCommandPrivate ecuCommandPrivate) {
        // Null input returns null instead of throwing. The collection overload relies on this to
        // skip null elements.
        EcuCommandEntity ecuCommandEntity = null;
        if (ecuCommandPrivate != null) {
            ecuCommandEntity = new EcuCommandEntity();

            // Only the shared device id and the encoded command are copied into the entity.
            ecuCommandEntity.setSharedDeviceId(ecuCommandPrivate.getSharedDeviceId());
            ecuCommandEntity.setEncodedCommand(ecuCommandPrivate.getEncodedCommand());
        }

        return ecuCommandEntity;
    }

    /**
     * Transform a collection of EcuCommandPrivate into a list of ecu command entities.
     *
     * @param ecuCommandPrivates is a collection of private ecu command.
     * @return a list of {@link EcuCommandEntity} if and only if valid {@link EcuCommandPrivate} collection otherwise empty
     */
    public List<EcuCommandEntity> transform(Collection<EcuCommandPrivate> ecuCommandPrivates) {
        // The collection itself must not be null, because the loop dereferences it. Null elements
        // are dropped, so the result can be shorter than the input, and input order is kept. Empty
        // input gives an empty list.
        final List<EcuCommandEntity> ecuCommandEntities = new ArrayList<>();

        for (EcuCommandPrivate ecuCommandPrivate : ecuCommandPrivates) {
            final EcuCommandEntity ecuCommandEntity = transform(ecuCommandPrivate);
            if (ecuCommandEntity != null) {
                ecuCommandEntities.add(ecuCommandEntity);
            }
        }

        return ecuCommandEntities;
    }

    protected EcuCommandPrivateDataMapper(final Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
