/*
 * Decoded answer to a transfer request: the device's error code as a SegProtocolError and the
 * content bytes that followed it, kept as the array that was passed in, not a copy.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.transfer;

import com.solraria.kaas.ble.internal.connection.rabbit.transfer.sprot.SegProtocolError;

public class Response {

    private final SegProtocolError errorCode;

    private final byte[] content;

    public Response(SegProtocolError errorCode, byte[] content) {
        this.errorCode = errorCode;
        this.content = content;
    }

    public SegProtocolError getErrorCode() {
        return errorCode;
    }

    public byte[] getContent() {
        return content;
    }
}
