/*
 * Holds the byte form of a virtual key's id; getData returns the stored array reference itself, so
 * callers that change it change this object.
 */
package com.solraria.kaas.core.security.core;

import com.solraria.kaas.core.VirtualKeyPrivate;

public final class VirtualKeyId {
    private final byte[] data;

    private VirtualKeyId(final byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static VirtualKeyId fromVirtualKey(VirtualKeyPrivate virtualKey) {
        return new VirtualKeyId(virtualKey.getId().getBytes());
    }
}
