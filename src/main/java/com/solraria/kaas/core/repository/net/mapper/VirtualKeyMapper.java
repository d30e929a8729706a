/*
 * Copies a VirtualKeyJson received from the network into a VirtualKeyEntity, field by field, in
 * one static method that uses no instance state. The class is also Parcelable but carries no data:
 * writing stores nothing, and reading just builds a fresh mapper.
 */
package com.solraria.kaas.core.repository.net.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VirtualKeyMapper implements Parcelable {

    /**
     * Constructor.
     */
    @Inject
    public VirtualKeyMapper() {
        // nothing to do
    }

    /**
     * Maps {@link VirtualKeyEntity}
     * from {@link VirtualKeyJson}
     *
     * @param json The json to map
     * @return The mapped {@link VirtualKeyEntity}
     */
    public static VirtualKeyEntity toVirtualKey(VirtualKeyJson json) {
        // Stays null when json is null, so callers get null back rather than an empty entity.
        VirtualKeyEntity virtualKeyEntity = null;

        if (json != null) {
            virtualKeyEntity = new VirtualKeyEntity();
            virtualKeyEntity.setId(json.getId());
            virtualKeyEntity.setSharedDeviceId(json.getSharedDeviceId());
            virtualKeyEntity.setBluetoothName(json.getBluetoothName());
            virtualKeyEntity.setEcuMessageVersion(json.getEcuMessageVersion());
            virtualKeyEntity.setVirtualKeyVersion(json.getVirtualKeyVersion());
            virtualKeyEntity.setSerialNumber(json.getSerialNumber());
            // The JSON dates are Joda DateTimes; the entity keeps java.util.Date.
            if (json.getValidityStartDate() != null) {
                virtualKeyEntity.setValidityStartDate(json.getValidityStartDate().toDate());
            }
            // Each date is copied only when present. A null date leaves the matching entity field
            // untouched instead of calling toDate() on null.
            if (json.getValidityEndDate() != null) {
                virtualKeyEntity.setValidityEndDate(json.getValidityEndDate().toDate());
            }
            if (json.getIntervalStartDate() != null) {
                virtualKeyEntity.setIntervalStartDate(json.getIntervalStartDate().toDate());
            }
            if (json.getIntervalEndDate() != null) {
                virtualKeyEntity.setIntervalEndDate(json.getIntervalEndDate().toDate());
            }
            // The JSON's access-device values are stored through the entity's client-device
            // setters, so the same values carry different names on each side.
            virtualKeyEntity.setFlagClientDevicePublicKeyOnline(json.isAccessDevicePublicKeyOnline());
            virtualKeyEntity.setClientDeviceActionsAllowed(json.getAccessDeviceActionsAllowed());
            virtualKeyEntity.setClientDeviceNumberOfActionsAllowed(json.getAccessDeviceNumberOfActionsAllowed());
            virtualKeyEntity.setSharedDevicePublicKey(json.getSharedDevicePublicKey());
            virtualKeyEntity.setSharedDeviceModuleType(json.getSharedDeviceModuleType());
            virtualKeyEntity.setSignatureMiddleware(json.getSignatureMiddleware());
            virtualKeyEntity.setServiceUUID(json.getServiceUUID());
            virtualKeyEntity.setDeviceFilterKey(json.getDeviceFilterKey());
        }

        return virtualKeyEntity;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the mapper has no fields, and createFromParcel reads nothing in turn.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The unused byte parameter only gives this constructor a signature distinct from the public
     * no-argument one. CREATOR uses it to rebuild a mapper.
     */
    protected VirtualKeyMapper(byte ignored) {
    }

    public static final Parcelable.Creator<VirtualKeyMapper> CREATOR = new Parcelable.Creator<VirtualKeyMapper>() {
        @Override
        public VirtualKeyMapper createFromParcel(Parcel source) {
            // Ignores the parcel's contents, matching writeToParcel, which stores none.
            return new VirtualKeyMapper((byte) 0);
        }

        @Override
        public VirtualKeyMapper[] newArray(int size) {
            return new VirtualKeyMapper[size];
        }
    };
}
