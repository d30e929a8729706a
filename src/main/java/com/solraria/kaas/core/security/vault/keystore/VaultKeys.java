/*
 * Holds either the two decrypted keys from KeyStoreVault.unwrapKeys or wrapped bytes in the
 * inherited data field, and extracts the trailing payload from such wrapped arrays.
 */
package com.solraria.kaas.core.security.vault.keystore;

import com.solraria.kaas.core.security.Utils;

public final class VaultKeys extends VaultData {

    private byte[] primary;
    private byte[] secondary;

    public VaultKeys(byte[] primary, byte[] secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * primary and secondary stay null; only data is set.
     */
    public VaultKeys(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the trailing payload of {@code data}, whose length is stored in bytes 2 and 3.
     *
     * @param data -> Byte[]
     * @return payloadWithoutKeyVersion -> Byte[]
     */
    static byte[] extractPayload(byte[] data) {
        // The payload is taken from the end of the array. For example, a length of 256 in a
        // 516-byte array copies indices 260-515; a length larger than the array throws.
        int payloadLength = Utils.byteArrayToInt(new byte[]{data[2], data[3]});
        final byte[] payloadWithoutKeyVersion = new byte[payloadLength];
        System.arraycopy(data, data.length - payloadLength, payloadWithoutKeyVersion, 0,
                payloadWithoutKeyVersion.length);
        return payloadWithoutKeyVersion;
    }

    public final byte[] getPrimary() {
        return primary;
    }

    public final byte[] getSecondary() {
        return secondary;
    }
}
