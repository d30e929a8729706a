/*
 * Plain mutable holder for one ECU message record: an id, the shared device it belongs to, a
 * serial number and the encoded message text. All four are read and written through getters and
 * setters that do no checks and no copying.
 */
package com.solraria.kaas.core.repository.entity;

/**
 * The type Ecu command record.
 */
public final class EcuMessageEntity {

    /**
     * Primitive field, so an unset record reports 0, and toEcuMessage passes that 0 on.
     */
    private long id;

    /**
     * May be null; the setter accepts any String, including null or empty.
     */
    private String sharedDeviceId;

    /**
     * Primitive, so it reads 0 until set.
     */
    private long serialNumber;

    /**
     * This class neither encodes nor decodes the message. EcuMessageEntityMapper copies it to
     * EcuEcuMessagePrivate unchanged.
     */
    private String encodedMessage;

    /**
     * Gets id.
     *
     * @return the id
     */
    public long getId() {
        // Returns whatever id was last set; nothing in this class assigns one.
        return this.id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Gets shared device id.
     *
     * @return the shared device id
     */
    public String getSharedDeviceId() {
        return sharedDeviceId;
    }

    /**
     * Sets shared device id.
     *
     * @param sharedDeviceId the shared device id
     */
    public void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    /**
     * Gets serial number.
     *
     * @return the serial number
     */
    public long getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets serial number.
     *
     * @param serialNumber the serial number
     */
    public void setSerialNumber(long serialNumber) {
        // Stores any long, including 0 or negative values; no range is enforced.
        this.serialNumber = serialNumber;
    }

    /**
     * Gets encoded message.
     *
     * @return the encoded message
     */
    public String getEncodedMessage() {
        return encodedMessage;
    }

    /**
     * Sets encoded message.
     *
     * @param encodedMessage the encoded message
     */
    public void setEncodedMessage(String encodedMessage) {
        // Stores the text exactly as given; null is accepted.
        this.encodedMessage = encodedMessage;
    }
}
