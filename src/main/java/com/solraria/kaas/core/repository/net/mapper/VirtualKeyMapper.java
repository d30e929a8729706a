package com.solraria.kaas.core.repository.net.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maps VirtualKeyJson to an entity. Like EcuMessageMapper it parcels no state, so CREATOR returns
 * a fresh instance.
 */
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
     * from {@link com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson}
     *
     * @param json The json to map
     * @return The mapped {@link VirtualKeyEntity}
     */
    public static VirtualKeyEntity toVirtualKey(VirtualKeyJson json) {
        VirtualKeyEntity ecuCommandPrivate = null;

        if (json != null) {
            ecuCommandPrivate = new VirtualKeyEntity();
            ecuCommandPrivate.setId(json.getId());
            ecuCommandPrivate.setSharedDeviceId(json.getSharedDeviceId());
            ecuCommandPrivate.setBluetoothName(json.getBluetoothName());
            ecuCommandPrivate.setEcuMessageVersion(json.getEcuMessageVersion());
            ecuCommandPrivate.setVirtualKeyVersion(json.getVirtualKeyVersion());
            ecuCommandPrivate.setSerialNumber(json.getSerialNumber());
            // The JSON dates are Joda DateTimes; the entity keeps java.util.Date.
            if (json.getValidityStartDate() != null) {
                ecuCommandPrivate.setValidityStartDate(json.getValidityStartDate().toDate());
            }
            if (json.getValidityEndDate() != null) {
                ecuCommandPrivate.setValidityEndDate(json.getValidityEndDate().toDate());
            }
            if (json.getIntervalStartDate() != null) {
                ecuCommandPrivate.setIntervalStartDate(json.getIntervalStartDate().toDate());
            }
            if (json.getIntervalEndDate() != null) {
                ecuCommandPrivate.setIntervalEndDate(json.getIntervalEndDate().toDate());
            }
            ecuCommandPrivate.setFlagClientDevicePublicKeyOnline(json.isAccessDevicePublicKeyOnline());
            ecuCommandPrivate.setClientDeviceActionsAllowed(json.getAccessDeviceActionsAllowed());
            ecuCommandPrivate.setClientDeviceNumberOfActionsAllowed(json.getAccessDeviceNumberOfActionsAllowed());
            ecuCommandPrivate.setSharedDevicePublicKey(json.getSharedDevicePublicKey());
            ecuCommandPrivate.setSharedDeviceModuleType(json.getSharedDeviceModuleType());
            ecuCommandPrivate.setSignatureMiddleware(json.getSignatureMiddleware());
            ecuCommandPrivate.setServiceUUID(json.getServiceUUID());
            ecuCommandPrivate.setDeviceFilterKey(json.getDeviceFilterKey());
        }

        return ecuCommandPrivate;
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
    protected VirtualKeyMapper(byte ignored) {
    }

    /**
     * Reads nothing from the parcel, matching the empty writeToParcel.
     */
    public static final Parcelable.Creator<VirtualKeyMapper> CREATOR = new Parcelable.Creator<VirtualKeyMapper>() {
        @Override
        public VirtualKeyMapper createFromParcel(Parcel source) {
            return new VirtualKeyMapper((byte) 0);
        }

        @Override
        public VirtualKeyMapper[] newArray(int size) {
            return new VirtualKeyMapper[size];
        }
    };
}
