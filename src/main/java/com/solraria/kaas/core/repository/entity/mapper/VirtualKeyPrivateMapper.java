/*
 * Converts VirtualKeyPrivate objects into VirtualKeyEntity records in one pass over a collection,
 * the opposite direction to VirtualKeyEntityMapper. Most values are copied as they are, but three
 * are reshaped: the module type becomes its toString text, each Joda DateTime becomes a
 * java.util.Date, and a missing slot id becomes -1. An exception on any one element stops the
 * whole call, so no partial list is returned. The class keeps no fields, so its Parcelable members
 * only recreate an empty instance.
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

/**
 * The type Virtual key mapper.
 */
@Singleton
public class VirtualKeyPrivateMapper implements Parcelable {

    /**
     * Instantiates a new Virtual key mapper.
     */
    @Inject
    public VirtualKeyPrivateMapper() {

    }

    /**
     * To entities list.
     *
     * @param virtualKeyPrivateList the virtual key list
     * @return the list
     */
    public List<VirtualKeyEntity> toEntities(Collection<VirtualKeyPrivate> virtualKeyPrivateList) {

        // A new list on every call, so an empty input gives an empty list.
        List<VirtualKeyEntity> entities = new ArrayList<>();

        VirtualKeyEntity virtualKeyEntity;

        // A null collection throws NullPointerException here. Null elements are skipped and order
        // is kept.
        for (final VirtualKeyPrivate virtualKeyPrivate : virtualKeyPrivateList) {

            // Reset at the start of each pass, so a skipped null element never adds the previous
            // entity a second time.
            virtualKeyEntity = null;

            if (virtualKeyPrivate != null) {

                // A new entity for each element, so entries in the result never share an object.
                virtualKeyEntity = new VirtualKeyEntity();

                virtualKeyEntity.setId(virtualKeyPrivate.getId());

                // The allowed actions and their count are copied as two separate values, with no
                // check that they agree.
                virtualKeyEntity.setClientDeviceActionsAllowed(virtualKeyPrivate.getClientDeviceActionsAllowed());
                virtualKeyEntity.setClientDeviceNumberOfActionsAllowed(virtualKeyPrivate.getClientDeviceNumberOfActionsAllowed());

                virtualKeyEntity.setBluetoothName(virtualKeyPrivate.getBluetoothName());

                virtualKeyEntity.setEcuMessageVersion(virtualKeyPrivate.getEcuMessageVersion());
                virtualKeyEntity.setFlagClientDevicePublicKeyOnline(virtualKeyPrivate.isFlagClientDevicePublicKeyOnline());

                virtualKeyEntity.setSerialNumber(virtualKeyPrivate.getSerialNumber());
                virtualKeyEntity.setSharedDeviceId(virtualKeyPrivate.getSharedDeviceId());

                // The module type is dereferenced without a null check. A null module type throws
                // NullPointerException and aborts the whole mapping, so no list is returned.
                virtualKeyEntity.setSharedDeviceModuleType(virtualKeyPrivate.getSharedDeviceModuleType().toString());
                virtualKeyEntity.setSharedDevicePublicKey(virtualKeyPrivate.getSharedDevicePublicKey());

                // Each date is converted only when present, and a missing one leaves the entity
                // field null.
                if (virtualKeyPrivate.getValidityEndDate() != null) {
                    // toDate keeps the instant but drops the DateTime's time zone, so the entity
                    // holds only the point in time.
                    virtualKeyEntity.setValidityEndDate(virtualKeyPrivate.getValidityEndDate().toDate());
                }

                if (virtualKeyPrivate.getValidityStartDate() != null) {
                    virtualKeyEntity.setValidityStartDate(virtualKeyPrivate.getValidityStartDate().toDate());
                }

                if (virtualKeyPrivate.getIntervalEndDate() != null) {
                    virtualKeyEntity.setIntervalEndDate(virtualKeyPrivate.getIntervalEndDate().toDate());
                }

                if (virtualKeyPrivate.getIntervalStartDate() != null) {
                    virtualKeyEntity.setIntervalStartDate(virtualKeyPrivate.getIntervalStartDate().toDate());
                }

                // The middleware signature and the key version pass through unchanged.
                virtualKeyEntity.setSignatureMiddleware(virtualKeyPrivate.getSignatureMiddleware());

                virtualKeyEntity.setVirtualKeyVersion(virtualKeyPrivate.getVirtualKeyVersion());

                // A null slot id is stored as -1, so every entity from this mapper has a non-null
                // slot id. VirtualKeyEntityMapper later copies that -1 back unchanged.
                if (virtualKeyPrivate.getSlotId() != null) {
                    // An explicit slot id of -1 and a missing one become identical in the entity,
                    // so the two cannot be told apart once stored.
                    virtualKeyEntity.setSlotId(virtualKeyPrivate.getSlotId());
                } else {
                    virtualKeyEntity.setSlotId(-1);
                }

                virtualKeyEntity.setServiceUUID(virtualKeyPrivate.getServiceUUID());

                // This is the last value copied. A field added to both classes needs a line here
                // as well as in VirtualKeyEntityMapper.toVirtualKey.
                virtualKeyEntity.setDeviceFilterKey(virtualKeyPrivate.getDeviceFilterKey());
            }

            // Non-null exactly when the element was non-null, so this check is what drops null
            // elements.
            if (virtualKeyEntity != null) {
                entities.add(virtualKeyEntity);
            }
        }

        return entities;
    }

    @Override
    public int describeContents() {
        // Zero, because nothing is written, so no file descriptors are in the parcel.
        return 0;
    }

    /**
     * Nothing is written because the mapper holds no state. The Parcel constructor reads nothing,
     * to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<VirtualKeyPrivateMapper> CREATOR = new Creator<VirtualKeyPrivateMapper>() {
        @Override
        public VirtualKeyPrivateMapper createFromParcel(Parcel in) {
            // Goes through the protected constructor, which reads nothing from the parcel.
            return new VirtualKeyPrivateMapper(in);
        }

        @Override
        public VirtualKeyPrivateMapper[] newArray(int size) {
            // Returns an array of the requested size with all slots null.
            return new VirtualKeyPrivateMapper[size];
        }
    };

    /**
     * Creates an instance from a parcel; nothing is read from it.
     * @param in the parcel
     */
    protected VirtualKeyPrivateMapper(Parcel in) {
    }

}
