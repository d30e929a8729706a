/*
 * Holds plain bytes by reference; the no-argument form leaves them null.
 */
package com.solraria.kaas.core.security;

public class UnencryptedData {

    private byte[] data;

    public UnencryptedData() {
        data = null;
    }

    public UnencryptedData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
