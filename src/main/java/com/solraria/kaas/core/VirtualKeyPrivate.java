/*
 * Holds a virtual key's identifiers, versions, validity and interval dates, permissions and BLE
 * lookup data as a mutable bean, and makes it Parcelable so it can travel between Android
 * components. writeToParcel and the Parcel constructor write and read the same fields in the same
 * order, with custom encodings for the boolean, the module type and the nullable slot. CREATOR is
 * what Android uses to rebuild instances from a Parcel.
 */
package com.solraria.kaas.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.ModuleType;

import org.joda.time.DateTime;

public class VirtualKeyPrivate implements Parcelable {
    private String id;
    private String sharedDeviceId;
    private String bluetoothName;
    private long ecuMessageVersion;
    private long virtualKeyVersion;
    private long serialNumber;
    private DateTime validityStartDate;
    private DateTime validityEndDate;
    private DateTime intervalStartDate;
    private DateTime intervalEndDate;
    private boolean flagClientDevicePublicKeyOnline;
    private String clientDeviceActionsAllowed;
    private int clientDeviceNumberOfActionsAllowed;
    private String sharedDevicePublicKey;
    /**
     * Stored as the enum that ModuleType.fromString parses, so the setter takes text while the
     * getter returns the enum.
     */
    private ModuleType sharedDeviceModuleType;
    private String signatureMiddleware;
    private String deviceFilterKey;
    private String serviceUUID;
    /**
     * Boxed so that a key can have no slot; null survives parceling through the "null" text
     * encoding used below.
     */
    private Integer slotId;

    /**
     * Lets callers build a key field by field through the setters.
     */
    public VirtualKeyPrivate() {
        //no-arg
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSharedDeviceId() {
        return sharedDeviceId;
    }

    public void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public long getEcuMessageVersion() {
        return ecuMessageVersion;
    }

    public void setEcuMessageVersion(long ecuMessageVersion) {
        this.ecuMessageVersion = ecuMessageVersion;
    }

    public long getVirtualKeyVersion() {
        return virtualKeyVersion;
    }

    public void setVirtualKeyVersion(long virtualKeyVersion) {
        this.virtualKeyVersion = virtualKeyVersion;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public DateTime getValidityStartDate() {
        return validityStartDate;
    }

    public void setValidityStartDate(DateTime validityStartDate) {
        this.validityStartDate = validityStartDate;
    }

    public DateTime getValidityEndDate() {
        return validityEndDate;
    }

    public void setValidityEndDate(DateTime validityEndDate) {
        this.validityEndDate = validityEndDate;
    }

    public DateTime getIntervalStartDate() {
        return intervalStartDate;
    }

    public void setIntervalStartDate(DateTime intervalStartDate) {
        this.intervalStartDate = intervalStartDate;
    }

    public DateTime getIntervalEndDate() {
        return intervalEndDate;
    }

    public void setIntervalEndDate(DateTime intervalEndDate) {
        this.intervalEndDate = intervalEndDate;
    }

    public boolean isFlagClientDevicePublicKeyOnline() {
        return flagClientDevicePublicKeyOnline;
    }

    public void setFlagClientDevicePublicKeyOnline(boolean flagClientDevicePublicKeyOnline) {
        this.flagClientDevicePublicKeyOnline = flagClientDevicePublicKeyOnline;
    }

    public String getClientDeviceActionsAllowed() {
        return clientDeviceActionsAllowed;
    }

    public void setClientDeviceActionsAllowed(String clientDeviceActionsAllowed) {
        this.clientDeviceActionsAllowed = clientDeviceActionsAllowed;
    }

    public int getClientDeviceNumberOfActionsAllowed() {
        return clientDeviceNumberOfActionsAllowed;
    }

    public void setClientDeviceNumberOfActionsAllowed(int clientDeviceNumberOfActionsAllowed) {
        this.clientDeviceNumberOfActionsAllowed = clientDeviceNumberOfActionsAllowed;
    }

    public String getSharedDevicePublicKey() {
        return sharedDevicePublicKey;
    }

    public void setSharedDevicePublicKey(String sharedDevicePublicKey) {
        this.sharedDevicePublicKey = sharedDevicePublicKey;
    }

    public ModuleType getSharedDeviceModuleType() {
        return sharedDeviceModuleType;
    }

    /**
     * Parses the text with ModuleType.fromString; what unknown or null text yields depends on that
     * method.
     */
    public void setSharedDeviceModuleType(String sharedDeviceModuleType) {
        this.sharedDeviceModuleType = ModuleType.fromString(sharedDeviceModuleType);
    }

    public String getSignatureMiddleware() {
        return signatureMiddleware;
    }

    public void setSignatureMiddleware(String signatureMiddleware) {
        this.signatureMiddleware = signatureMiddleware;
    }

    public Integer getSlotId() { return slotId;}

    public void setSlotId(Integer slotId) { this.slotId = slotId; }

    public String getDeviceFilterKey() {return deviceFilterKey;}

    public void setDeviceFilterKey(String deviceFilterKey) {this.deviceFilterKey = deviceFilterKey;}

    public String getServiceUUID() {return serviceUUID;}

    public void setServiceUUID(String serviceUUID) {this.serviceUUID = serviceUUID;}


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor: adding, removing or reordering a
     * write without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sharedDeviceId);
        dest.writeString(this.bluetoothName);
        dest.writeLong(this.ecuMessageVersion);
        dest.writeLong(this.virtualKeyVersion);
        dest.writeLong(this.serialNumber);
        // The four dates go through Java serialization, so each may be null and is read back with
        // a DateTime cast.
        dest.writeSerializable(this.validityStartDate);
        dest.writeSerializable(this.validityEndDate);
        dest.writeSerializable(this.intervalStartDate);
        dest.writeSerializable(this.intervalEndDate);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.flagClientDevicePublicKeyOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.clientDeviceActionsAllowed);
        dest.writeInt(this.clientDeviceNumberOfActionsAllowed);
        dest.writeString(this.sharedDevicePublicKey);
        // The module type is written as its enum ordinal, with -1 standing for null, so both ends
        // must share the same ModuleType constant order; the third constant, for example, is
        // written as 2.
        dest.writeInt(this.sharedDeviceModuleType == null ? -1 : this.sharedDeviceModuleType.ordinal());
        dest.writeString(this.signatureMiddleware);
        dest.writeString(this.deviceFilterKey);
        dest.writeString(this.serviceUUID);
        // String.valueOf turns a null slot into the text "null" and a slot of 7 into "7", so the
        // reader can tell the two cases apart.
        dest.writeString(String.valueOf(this.slotId));
    }

    /**
     * Rebuilds a key for CREATOR by reading fields in exactly the order writeToParcel wrote them.
     */
    protected VirtualKeyPrivate(Parcel in) {
        this.id = in.readString();
        this.sharedDeviceId = in.readString();
        this.bluetoothName = in.readString();
        this.ecuMessageVersion = in.readLong();
        this.virtualKeyVersion = in.readLong();
        this.serialNumber = in.readLong();
        this.validityStartDate = (DateTime) in.readSerializable();
        this.validityEndDate = (DateTime) in.readSerializable();
        this.intervalStartDate = (DateTime) in.readSerializable();
        this.intervalEndDate = (DateTime) in.readSerializable();
        this.flagClientDevicePublicKeyOnline = in.readByte() != 0;
        this.clientDeviceActionsAllowed = in.readString();
        this.clientDeviceNumberOfActionsAllowed = in.readInt();
        this.sharedDevicePublicKey = in.readString();
        final int tmpSharedDeviceModuleType = in.readInt();
        // -1 restores null; any other value indexes ModuleType.values(), so an ordinal beyond the
        // current constants throws ArrayIndexOutOfBoundsException.
        this.sharedDeviceModuleType = tmpSharedDeviceModuleType == -1 ? null : ModuleType.values()[tmpSharedDeviceModuleType];
        this.signatureMiddleware = in.readString();
        this.deviceFilterKey = in.readString();
        this.serviceUUID = in.readString();
        String slotIdString = in.readString();
        // The text "null" maps back to a null slot and anything else is parsed as an int, so "7"
        // yields 7.
        this.slotId = slotIdString.equals("null") ? null : Integer.parseInt(slotIdString);
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to unmarshal
     * instances.
     */
    public static final Creator<VirtualKeyPrivate> CREATOR = new Creator<VirtualKeyPrivate>() {
        @Override
        public VirtualKeyPrivate createFromParcel(Parcel source) {
            return new VirtualKeyPrivate(source);
        }

        @Override
        public VirtualKeyPrivate[] newArray(int size) {
            return new VirtualKeyPrivate[size];
        }
    };
}
