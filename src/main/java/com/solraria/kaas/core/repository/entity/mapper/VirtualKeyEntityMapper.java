/*
 * Turns stored VirtualKeyEntity records into VirtualKeyPrivate objects, which is the opposite
 * direction to VirtualKeyPrivateMapper.toEntities. toVirtualKeys sends each element through
 * toVirtualKey and keeps the non-null results, so one record and a whole collection follow the
 * same rules. Strings, numbers and flags are copied as they are. The four dates are wrapped from
 * java.util.Date into Joda DateTime only when set. The class has no fields, and the Parcelable
 * members only rebuild an empty instance.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

/**
 * The type Virtual key entity mapper.
 */
@Singleton
public class VirtualKeyEntityMapper implements Parcelable {

    /**
     * Instantiates a new Virtual key entity mapper.
     */
    @Inject
    public VirtualKeyEntityMapper() {
    }

    /**
     * To virtual key list.
     *
     * @param virtualKeyEntities the virtual key entities
     * @return the list
     */
    public List<VirtualKeyPrivate> toVirtualKeys(Collection<VirtualKeyEntity> virtualKeyEntities) {

        // A new list on every call, so an empty input gives an empty list.
        List<VirtualKeyPrivate> virtualKeys = new ArrayList<>();

        // Reused across passes. Each pass overwrites it with the result of toVirtualKey before the
        // null check.
        VirtualKeyPrivate virtualKey;

        // A null collection throws NullPointerException here. Null entities map to null and are
        // skipped, so the output can be shorter than the input but keeps its order.
        for (final VirtualKeyEntity virtualKeyEntity : virtualKeyEntities) {

            // For input [k1, null, k2] this produces [v1, v2]. The null maps to null and is left
            // out.
            virtualKey = toVirtualKey(virtualKeyEntity);

            if (virtualKey != null) {
                virtualKeys.add(virtualKey);
            }
        }

        return virtualKeys;
    }

    /**
     * Maps single virtual key entity to &rarr; VirtualKeyPrivate
     *
     * @param virtualKeyEntity the virtual key entity
     * @return the virtual key
     */
    public VirtualKeyPrivate toVirtualKey(VirtualKeyEntity virtualKeyEntity) {

        // Returns null for a null entity; toVirtualKeys relies on this to drop such entries.
        VirtualKeyPrivate virtualKey = null;

        if (virtualKeyEntity != null) {

            // A new object for each entity, so results never share an object with earlier calls.
            virtualKey = new VirtualKeyPrivate();

            virtualKey.setId(virtualKeyEntity.getId());

            // The allowed actions and their count are copied as two separate values, and nothing
            // here checks that they agree.
            virtualKey.setClientDeviceActionsAllowed(virtualKeyEntity.getClientDeviceActionsAllowed());
            virtualKey.setClientDeviceNumberOfActionsAllowed(virtualKeyEntity.getClientDeviceNumberOfActionsAllowed());

            // From here on, values are copied unchanged, so a null field on the entity stays null
            // on the key.
            virtualKey.setBluetoothName(virtualKeyEntity.getBluetoothName());

            virtualKey.setEcuMessageVersion(virtualKeyEntity.getEcuMessageVersion());
            virtualKey.setFlagClientDevicePublicKeyOnline(virtualKeyEntity.isFlagClientDevicePublicKeyOnline());

            virtualKey.setSerialNumber(virtualKeyEntity.getSerialNumber());
            virtualKey.setSharedDeviceId(virtualKeyEntity.getSharedDeviceId());

            // Passes back the String that VirtualKeyMapper stored from the module type's toString.
            virtualKey.setSharedDeviceModuleType(virtualKeyEntity.getSharedDeviceModuleType());

            virtualKey.setSharedDevicePublicKey(virtualKeyEntity.getSharedDevicePublicKey());

            // The null checks are needed because Joda's DateTime constructor treats null as the
            // current time. Without them, a missing date would silently become "now". A present
            // Date is read as its instant in the default time zone.
            if (virtualKeyEntity.getValidityEndDate() != null) {
                virtualKey.setValidityEndDate(new DateTime(virtualKeyEntity.getValidityEndDate()));
            }

            // Each date is handled on its own. An entity with an end date but no start date gives
            // a key whose start date setter is never called.
            if (virtualKeyEntity.getValidityStartDate() != null) {
                virtualKey.setValidityStartDate(new DateTime(virtualKeyEntity.getValidityStartDate()));
            }

            if (virtualKeyEntity.getIntervalEndDate() != null) {
                virtualKey.setIntervalEndDate(new DateTime(virtualKeyEntity.getIntervalEndDate()));
            }

            if (virtualKeyEntity.getIntervalStartDate() != null) {
                virtualKey.setIntervalStartDate(new DateTime(virtualKeyEntity.getIntervalStartDate()));
            }

            // The middleware signature and the key version pass through with no check or
            // conversion.
            virtualKey.setSignatureMiddleware(virtualKeyEntity.getSignatureMiddleware());

            virtualKey.setVirtualKeyVersion(virtualKeyEntity.getVirtualKeyVersion());

            // An entity built by VirtualKeyMapper for a missing slot id holds -1, so this copies
            // back -1, not null.
            virtualKey.setSlotId(virtualKeyEntity.getSlotId());

            // A field added to both VirtualKeyPrivate and VirtualKeyEntity needs a copy here and
            // one in VirtualKeyPrivateMapper, or it is lost in one direction.
            virtualKey.setDeviceFilterKey(virtualKeyEntity.getDeviceFilterKey());
            virtualKey.setServiceUUID(virtualKeyEntity.getServiceUUID());
        }

        return virtualKey;
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Nothing is written because the mapper holds no fields. The Parcel constructor reads nothing,
     * to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<VirtualKeyEntityMapper> CREATOR = new Creator<VirtualKeyEntityMapper>() {
        @Override
        public VirtualKeyEntityMapper createFromParcel(Parcel in) {
            // Built through the protected constructor, which ignores the parcel.
            return new VirtualKeyEntityMapper(in);
        }

        @Override
        public VirtualKeyEntityMapper[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new VirtualKeyEntityMapper[size];
        }
    };

    /**
     * Creates an instance from a parcel; nothing is read from it.
     * @param in the parcel
     */
    protected VirtualKeyEntityMapper(Parcel in) {
    }

}
