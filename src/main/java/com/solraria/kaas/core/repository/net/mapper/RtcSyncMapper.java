/*
 * Turns an RTC sync response from the network into an RtcSyncPrivate by chaining two mappers. The
 * response's ECU message JSON first becomes an entity, and that entity then becomes the
 * EcuMessagePrivate that the result wraps. The class is also Parcelable and carries its two mapper
 * fields through a Parcel.
 */
package com.solraria.kaas.core.repository.net.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.EcuMessagePrivate;
import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper;
import com.solraria.kaas.core.repository.net.response.GetRtcSyncJsonResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RtcSyncMapper implements Parcelable {

    private final EcuMessageMapper ecuMessageMapper;
    private final EcuMessageEntityMapper entityMapper;

    @Inject
    public RtcSyncMapper(EcuMessageMapper ecuMessageMapper, EcuMessageEntityMapper entityMapper) {
        this.ecuMessageMapper = ecuMessageMapper;
        this.entityMapper = entityMapper;
    }

    /**
     * Returns null for a null response. Otherwise a null ECU message JSON still passes through,
     * since toEntity maps it to a null entity before toEcuMessage receives it.
     */
    public RtcSyncPrivate toRtcSync(GetRtcSyncJsonResponse response) {
        if (response != null) {
            EcuMessagePrivate ecuMessagePrivate = EcuMessageEntityMapper.toEcuMessage(EcuMessageMapper.toEntity(response.getEcuMessageJson()));
            return new RtcSyncPrivate(ecuMessagePrivate);
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor, which reads ecuMessageMapper first
        // and entityMapper second.
        dest.writeParcelable(this.ecuMessageMapper, flags);
        dest.writeParcelable(this.entityMapper, flags);
    }

    protected RtcSyncMapper(Parcel in) {
        this.ecuMessageMapper = in.readParcelable(EcuMessageMapper.class.getClassLoader());
        this.entityMapper = in.readParcelable(EcuMessageEntityMapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<RtcSyncMapper> CREATOR = new Parcelable.Creator<RtcSyncMapper>() {
        @Override
        public RtcSyncMapper createFromParcel(Parcel source) {
            return new RtcSyncMapper(source);
        }

        @Override
        public RtcSyncMapper[] newArray(int size) {
            return new RtcSyncMapper[size];
        }
    };
}
