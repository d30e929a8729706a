/*
 * Holds one mutable int that anyone holding the reference can read or overwrite.
 */
package com.selvarel.cipher;

public final class IntHolder {
    public int value;
}
