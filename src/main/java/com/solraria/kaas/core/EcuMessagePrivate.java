/*
 * Plain mutable bean for one backend ECU message, with an implicit no-arg constructor and a getter
 * and setter per field. The long fields stay 0 and the strings null until set.
 */
package com.solraria.kaas.core;

/**
 * An ECU message from the backend, to be written to the vehicle: its id, shared device, serial
 * number and the Base64 of the bytes to write.
 */
public class EcuMessagePrivate {

    private long id;
    private String sharedDeviceId;
    private long serialNumber;
    /**
     * Kept as encoded text. Nothing here decodes it, so the code that writes to the vehicle must
     * convert it to bytes itself.
     */
    private String encodedMessage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSharedDeviceId() {
        return sharedDeviceId;
    }

    public void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getEncodedMessage() {
        return encodedMessage;
    }

    public void setEncodedMessage(String encodedMessage) {
        this.encodedMessage = encodedMessage;
    }
}
