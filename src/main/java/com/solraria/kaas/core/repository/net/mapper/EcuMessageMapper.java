package com.solraria.kaas.core.repository.net.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuMessageEntity;
import com.solraria.kaas.core.repository.net.pojo.EcuMessageJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maps EcuMessageJson to entities. It holds no state: writeToParcel writes nothing and CREATOR
 * just builds a fresh instance.
 */
@Singleton
public class EcuMessageMapper implements Parcelable {

    /**
     * Constructor.
     */
    @Inject
    public EcuMessageMapper() {
        // nothing to do
    }

    /**
     * Maps {@link EcuMessageEntity}
     * from {@link EcuMessageJson}
     *
     * @param json The json to map
     * @return The mapped {@link EcuMessageEntity}
     */
    public static EcuMessageEntity toEntity(EcuMessageJson json) {
        // A null json yields null. Callers such as toEcuMessages rely on this to skip entries.
        EcuMessageEntity ecuMessageEntity = null;
        if (json != null) {
            ecuMessageEntity = new EcuMessageEntity();
            ecuMessageEntity.setId(json.getId());
            ecuMessageEntity.setSharedDeviceId(json.getSharedDeviceId());
            ecuMessageEntity.setSerialNumber(json.getSerialNumber());
            ecuMessageEntity.setEncodedMessage(json.getEncodedMessage());
        }
        return ecuMessageEntity;
    }

    /**
     * Maps list of {@link EcuMessageEntity} from a
     * {@link EcuMessageJson} collection.
     *
     * @param ecuMessageJsons The collection to map
     * @return The mapped collection of EcuMessages.
     */
    public static List<EcuMessageEntity> toEcuMessages(Collection<EcuMessageJson> ecuMessageJsons) {
        // A null collection gives an empty list. Null elements are dropped, so the result can be
        // shorter than the input.
        final List<EcuMessageEntity> ecuMessageEntities = new ArrayList<>();
        if (ecuMessageJsons == null) {
            return ecuMessageEntities;
        }
        for (EcuMessageJson ecuMessageJson : ecuMessageJsons) {
            EcuMessageEntity ecuMessageEntity = toEntity(ecuMessageJson);
            if (ecuMessageEntity != null) {
                ecuMessageEntities.add(ecuMessageEntity);
            }
        }
        return ecuMessageEntities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The byte only tells this constructor apart from the injected one; its value is ignored.
     */
    protected EcuMessageMapper(byte ignored) {
    }

    public static final Parcelable.Creator<EcuMessageMapper> CREATOR = new Parcelable.Creator<EcuMessageMapper>() {
        @Override
        public EcuMessageMapper createFromParcel(Parcel source) {
            return new EcuMessageMapper((byte) 0);
        }

        @Override
        public EcuMessageMapper[] newArray(int size) {
            return new EcuMessageMapper[size];
        }
    };
}
