/*
 * Mutable data holder for one virtual key: its id, validity and interval dates, allowed client
 * actions, version counters and the shared device it belongs to (id, serial number, public key,
 * module type, Bluetooth name, service UUID, slot id). Every field is reached through a plain
 * getter and setter pair that neither validates nor copies. The entity therefore holds exactly
 * what the last setter was given. Primitive fields read 0 or false until set, and object fields
 * read null.
 */
package com.solraria.kaas.core.repository.entity;

import java.util.Date;

/**
 * Entity representation of a virtual key.
 */
public final class VirtualKeyEntity {

    /**
     * Both mappers copy this text identifier between VirtualKeyPrivate and this entity without
     * changing it.
     */
    private String id;

    /**
     * The four Date fields stay null when the source date is missing, because both mappers skip
     * null dates rather than convert them.
     */
    private Date validityStartDate;

    /**
     * End of the validity period; nothing here checks that it falls after validityStartDate.
     */
    private Date validityEndDate;

    /**
     * Kept as one String; this class does not split or parse it.
     */
    private String clientDeviceActionsAllowed;

    /**
     * Primitive field, so an entity that never had this set reads 0, not null.
     */
    private int clientDeviceNumberOfActionsAllowed;

    /**
     * Start of an interval kept apart from the validity period; both interval dates may be null.
     */
    private Date intervalStartDate;

    /**
     * No ordering against intervalStartDate is enforced.
     */
    private Date intervalEndDate;

    /**
     * Stored as given; it may be null or empty.
     */
    private String bluetoothName;

    /**
     * Boxed so it can be null, but entities built by VirtualKeyMapper never hold null: a missing
     * slot id is stored as -1.
     */
    private Integer slotId;

    /**
     * Primitive field that defaults to 0 when never set.
     */
    private long serialNumber;

    /**
     * Text id of the shared device, kept without any format check.
     */
    private String sharedDeviceId;

    /**
     * Defaults to 0 when never set. It is copied through both mappers unchanged.
     */
    private long ecuMessageVersion;

    /**
     * Kept as text; no UUID format is checked, so any String, null included, is accepted.
     */
    private String serviceUUID;

    /**
     * The public key as text; this class neither decodes nor checks it.
     */
    private String sharedDevicePublicKey;

    /**
     * Defaults to false when never set.
     */
    private boolean flagClientDevicePublicKeyOnline;

    /**
     * Stored as given, with null allowed.
     */
    private String deviceFilterKey;

    /**
     * Stored as text. VirtualKeyMapper fills it with the toString of the source module type, and
     * VirtualKeyEntityMapper hands that same String back.
     */
    private String sharedDeviceModuleType;

    /**
     * Text stored as given; this class does not read or check its contents.
     */
    private String signatureMiddleware;

    /**
     * Defaults to 0 when never set.
     */
    private long virtualKeyVersion;

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        // Returns null until setId is called.
        return this.id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        // Accepts null or empty text; nothing checks that the id is unique.
        this.id = id;
    }

    /**
     * Gets client device actions allowed.
     *
     * @return the client device actions allowed
     */
    public String getClientDeviceActionsAllowed() {
        return clientDeviceActionsAllowed;
    }

    /**
     * Sets client device actions allowed.
     *
     * @param clientDeviceActionsAllowed the client device actions allowed
     */
    public void setClientDeviceActionsAllowed(String clientDeviceActionsAllowed) {
        this.clientDeviceActionsAllowed = clientDeviceActionsAllowed;
    }

    /**
     * Gets client device number of actions allowed.
     *
     * @return the client device number of actions allowed
     */
    public int getClientDeviceNumberOfActionsAllowed() {
        // Returns 0 for an entity where this was never set, which cannot be told apart from an
        // explicit 0.
        return clientDeviceNumberOfActionsAllowed;
    }

    /**
     * Sets client device number of actions allowed.
     *
     * @param clientDeviceNumberOfActionsAllowed the client device number of actions allowed
     */
    public void setClientDeviceNumberOfActionsAllowed(int clientDeviceNumberOfActionsAllowed) {
        // Negative values are accepted; no range check is made.
        this.clientDeviceNumberOfActionsAllowed = clientDeviceNumberOfActionsAllowed;
    }

    /**
     * Gets bluetooth name.
     *
     * @return the bluetooth name
     */
    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Sets bluetooth name.
     *
     * @param bluetoothName the bluetooth name
     */
    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /**
     * Gets ecu message version.
     *
     * @return the ecu message version
     */
    public long getEcuMessageVersion() {
        // As with the other long counters, 0 means either unset or set to 0.
        return ecuMessageVersion;
    }

    /**
     * Sets ecu message version.
     *
     * @param ecuMessageVersion the ecu message version
     */
    public void setEcuMessageVersion(long ecuMessageVersion) {
        this.ecuMessageVersion = ecuMessageVersion;
    }

    /**
     * Is flag client device public key online.
     *
     * @return the boolean
     */
    public boolean isFlagClientDevicePublicKeyOnline() {
        // Returns false both when never set and when set to false.
        return flagClientDevicePublicKeyOnline;
    }

    /**
     * Sets flag client device public key online.
     *
     * @param flagClientDevicePublicKeyOnline the flag client device public key online
     */
    public void setFlagClientDevicePublicKeyOnline(boolean flagClientDevicePublicKeyOnline) {
        this.flagClientDevicePublicKeyOnline = flagClientDevicePublicKeyOnline;
    }

    /**
     * Gets serial number.
     *
     * @return the serial number
     */
    public long getSerialNumber() {
        // A result of 0 may mean unset or a real 0; the primitive field gives no way to tell.
        return serialNumber;
    }

    /**
     * Sets serial number.
     *
     * @param serialNumber the serial number
     */
    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Gets shared device ID.
     *
     * @return the shared device id
     */
    public String getSharedDeviceId() {
        // Returns null until setSharedDeviceId is called.
        return sharedDeviceId;
    }

    /**
     * Sets shared device ID.
     *
     * @param sharedDeviceId the shared device id
     */
    public void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    /**
     * Gets shared device public key.
     *
     * @return the shared device public key
     */
    public String getSharedDevicePublicKey() {
        // Returns the raw text last set, or null if none was.
        return sharedDevicePublicKey;
    }

    /**
     * Sets shared device public key.
     *
     * @param sharedDevicePublicKey the shared device public key
     */
    public void setSharedDevicePublicKey(String sharedDevicePublicKey) {
        this.sharedDevicePublicKey = sharedDevicePublicKey;
    }

    /**
     * Gets shared device module type.
     *
     * @return the shared device module type
     */
    public String getSharedDeviceModuleType() {
        // Returns the raw text, not a ModuleType; ModuleType.fromString turns it into a constant,
        // or into null when the text matches no constant.
        return sharedDeviceModuleType;
    }

    /**
     * Sets shared device module type.
     *
     * @param sharedDeviceModuleType the shared device module type
     */
    public void setSharedDeviceModuleType(String sharedDeviceModuleType) {
        // Any text is accepted, including text that ModuleType.fromString would not recognise,
        // such as "RCK 2".
        this.sharedDeviceModuleType = sharedDeviceModuleType;
    }

    /**
     * Gets validity start date.
     *
     * @return the validity start date
     */
    public Date getValidityStartDate() {
        // Returns the stored Date itself, not a copy, so changing the result also changes this
        // entity.
        return validityStartDate;
    }

    /**
     * Sets validity start date.
     *
     * @param validityStartDate the validity start date
     */
    public void setValidityStartDate(Date validityStartDate) {
        // Keeps the caller's Date reference, so later changes the caller makes to that Date show
        // up here. The same holds for the other Date setters.
        this.validityStartDate = validityStartDate;
    }

    /**
     * Gets validity end date.
     *
     * @return the validity end date
     */
    public Date getValidityEndDate() {
        // Returns the stored Date itself, as the other Date getters do, so changing the result
        // also changes this entity.
        return validityEndDate;
    }

    /**
     * Sets validity end date.
     *
     * @param validityEndDate the validity end date
     */
    public void setValidityEndDate(Date validityEndDate) {
        // Keeps the caller's Date reference; null is accepted.
        this.validityEndDate = validityEndDate;
    }

    /**
     * Gets interval start date.
     *
     * @return the interval start date
     */
    public Date getIntervalStartDate() {
        // Returns the stored Date itself, or null if none was set.
        return intervalStartDate;
    }

    /**
     * Sets interval start date.
     *
     * @param intervalStartDate the interval start date
     */
    public void setIntervalStartDate(Date intervalStartDate) {
        // Keeps the caller's reference; null is accepted.
        this.intervalStartDate = intervalStartDate;
    }

    /**
     * Gets interval end date.
     *
     * @return the interval end date
     */
    public Date getIntervalEndDate() {
        // Returns the stored Date itself, or null if none was set.
        return intervalEndDate;
    }

    /**
     * Sets interval end date.
     *
     * @param intervalEndDate the interval end date
     */
    public void setIntervalEndDate(Date intervalEndDate) {
        // Keeps the caller's reference; no check against intervalStartDate.
        this.intervalEndDate = intervalEndDate;
    }

    /**
     * Gets signature middleware.
     *
     * @return the signature middleware
     */
    public String getSignatureMiddleware() {
        // Returns the text last set, or null.
        return signatureMiddleware;
    }

    /**
     * Sets signature middleware.
     *
     * @param signatureMiddleware the signature middleware
     */
    public void setSignatureMiddleware(String signatureMiddleware) {
        this.signatureMiddleware = signatureMiddleware;
    }

    /**
     * Gets service uuid.
     *
     * @return the service uuid
     */
    public String getServiceUUID() {
        // Returns the text last set, or null; nothing parses it as a UUID.
        return serviceUUID;
    }

    /**
     * Sets service uuid.
     *
     * @param serviceUUID the service uuid
     */
    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    /**
     * Gets slot id.
     *
     * @return the slot id
     */
    public Integer getSlotId() {
        // May return null if setSlotId(null) was called, so unboxing the result to int without a
        // check can throw NullPointerException.
        return slotId;
    }

    /**
     * Sets slot id.
     *
     * @param slotId the slot id
     */
    public void setSlotId(Integer slotId) {
        // Accepts null, unlike the primitive fields of this class.
        this.slotId = slotId;
    }

    /**
     * Gets device filter key.
     *
     * @return the device filter key
     */
    public String getDeviceFilterKey() {
        // Returns the text last set, or null.
        return deviceFilterKey;
    }

    /**
     * Sets device filter key.
     *
     * @param deviceFilterKey the device filter key
     */
    public void setDeviceFilterKey(String deviceFilterKey) {
        this.deviceFilterKey = deviceFilterKey;
    }

    /**
     * Gets virtual key version.
     *
     * @return the virtual key version
     */
    public long getVirtualKeyVersion() {
        // A result of 0 may mean either unset or set to 0.
        return virtualKeyVersion;
    }

    /**
     * Sets virtual key version.
     *
     * @param virtualKeyVersion the virtual key version
     */
    public void setVirtualKeyVersion(long virtualKeyVersion) {
        // Any long is stored, including negative values; nothing checks that versions only
        // increase.
        this.virtualKeyVersion = virtualKeyVersion;
    }
}
