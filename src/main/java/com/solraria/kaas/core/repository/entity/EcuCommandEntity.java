package com.solraria.kaas.core.repository.entity;

/**
 * Shared device id with its encoded command.
 */
public class EcuCommandEntity {

    /**
     * EcuCommandEntityDataMapper copies both fields one to one into EcuCommandJson, and a null value is
     * passed on as null. The accessors are final, so subclasses cannot change how these values are
     * read or written.
     */
    private String sharedDeviceId;

    private String encodedCommand;

    /**
     * Gets shared device id.
     *
     * @return the shared device id
     */
    public final String getSharedDeviceId() {
        return sharedDeviceId;
    }

    /**
     * Sets shared device id.
     *
     * @param sharedDeviceId the shared device id
     */
    public final void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    /**
     * Gets encoded command.
     *
     * @return the encodedCommand
     */
    public final String getEncodedCommand() {
        return encodedCommand;
    }

    /**
     * Sets encoded command.
     *
     * @param encodedCommand the encoded command
     */
    public final void setEncodedCommand(final String encodedCommand) {
        this.encodedCommand = encodedCommand;
    }
}
