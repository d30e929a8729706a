/*
 * Mutable bean that is filled through setters and read through getters. Fields start at Java
 * defaults: ids, strings, dates and the module type are null, the counts, serial and version are
 * 0, and enableUserAuthenticated is false until set. toString prints the ids, bluetoothName,
 * module type and validity, and leaves out the actions mask, counts, serial and version.
 */
package com.solraria.kaas.library.external;

import com.solraria.kaas.core.repository.entity.ModuleType;

import org.joda.time.DateTime;

/**
 * A virtual key as the SDK caller sees it.
 */
public class VirtualKey {
    private String id;
    private String vehicleId;
    private String bluetoothName;
    /**
     * Kept as a String, exactly as the setter received it, with no parsing.
     */
    private String actionsAllowedMask;
    private int numberOfActionsAllowed;
    private boolean enableUserAuthenticated;
    /**
     * Both serialNumber and virtualKeyVersion are longs that default to 0, so an unset value
     * cannot be told apart from a real 0.
     */
    private long serialNumber;
    private long virtualKeyVersion;
    /**
     * Has a setter but no getter; within this class, only toString reads it.
     */
    private ModuleType sharedDeviceModuleType;
    /**
     * Joda-Time DateTime is immutable, so sharing the same instance with callers cannot change the
     * key's validity.
     */
    private DateTime validityStartDate;
    private DateTime validityEndDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getActionsAllowedMask() {
        return actionsAllowedMask;
    }

    public void setActionsAllowedMask(String actionsAllowedMask) {
        this.actionsAllowedMask = actionsAllowedMask;
    }

    public int getNumberOfActionsAllowed() {
        return numberOfActionsAllowed;
    }

    public void setNumberOfActionsAllowed(int numberOfActionsAllowed) {
        this.numberOfActionsAllowed = numberOfActionsAllowed;
    }

    public boolean isEnableUserAuthenticated() {
        return enableUserAuthenticated;
    }

    public void setEnableUserAuthenticated(boolean enableUserAuthenticated) {
        this.enableUserAuthenticated = enableUserAuthenticated;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getVirtualKeyVersion() {
        return virtualKeyVersion;
    }

    public void setVirtualKeyVersion(long virtualKeyVersion) {
        this.virtualKeyVersion = virtualKeyVersion;
    }

    public void setSharedDeviceModuleType(ModuleType sharedDeviceModuleType) {
        this.sharedDeviceModuleType = sharedDeviceModuleType;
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

    @Override
    public String toString() {
        // Unset dates print as null/null; the start and end dates are joined with a slash.
        return "VirtualKey{id=" + id + ", vehicleId=" + vehicleId + ", bluetoothName=" + bluetoothName
                + ", moduleType=" + sharedDeviceModuleType + ", validity=" + validityStartDate + "/" + validityEndDate + "}";
    }
}
