/*
 * Gives vaults a shared wrap, unwrap and clear over two Android Keystore key pairs chosen by
 * VaultKeyType, and leaves key lookup, creation and unwrapping to subclasses. wrap gets or creates
 * the pair for the flag, encrypts both halves of the keys with its public key, and packs them into
 * one length-prefixed array. unwrap hands that array and the flag to unwrapKeys. getCipher lazily
 * builds the one cipher that callers share.
 */
package com.solraria.kaas.core.security.vault.keystore;

import com.solraria.kaas.core.security.exception.SecurityException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;

import javax.crypto.Cipher;

/**
 * Wraps with RSA PKCS#1 v1.5 under the public half of a vault key pair; the wrapped layout is
 * [primary length, 2 bytes][secondary length, 2 bytes][encrypted primary][encrypted secondary].
 */
public abstract class AbstractVault implements Vault {
    /**
     * Null until the first getCipher call; because getCipher is synchronized, two threads cannot
     * each build one.
     */
    private Cipher cipher;

    abstract VaultKeys unwrapKeys(byte[] keys, boolean osAuthentication);

    abstract KeyPair getOrCreateKeyPair(VaultKeyType id);

    abstract KeyPair loadKeyPair(VaultKeyType id);

    /**
     * The one cipher of this vault, from the Android Keystore's own cipher provider, since it only
     * ever decrypts with vault private keys; users lock on it while they init and use it.
     */
    final synchronized Cipher getCipher() {
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            } catch (GeneralSecurityException e) {
                // Checked crypto failures leave as the project's SecurityException, which needs no
                // throws clause here.
                throw new SecurityException(e);
            }
        }
        return cipher;
    }

    @Override
    public final VaultKeys wrap(VaultKeys keys, boolean osAuthentication) {
        // The flag picks the key pair: true uses OS_AUTHENTICATION, false NO_AUTHENTICATION.
        KeyPair keyPair = getOrCreateKeyPair(osAuthentication
                ? VaultKeyType.OS_AUTHENTICATION : VaultKeyType.NO_AUTHENTICATION);
        byte[] primary;
        byte[] secondary;
        try {
            // A cipher of its own: the shared one stays bound to the provider of the private keys.
            Cipher wrapCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            wrapCipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            primary = wrapCipher.doFinal(keys.getPrimary());
            secondary = wrapCipher.doFinal(keys.getSecondary());
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
        // Each length takes two bytes, high byte first, so lengths up to 65535 fit. For two
        // 256-byte ciphertexts the array is 516 bytes and starts 1, 0, 1, 0.
        byte[] wrapped = new byte[4 + primary.length + secondary.length];
        wrapped[0] = (byte) (primary.length >> 8);
        wrapped[1] = (byte) primary.length;
        wrapped[2] = (byte) (secondary.length >> 8);
        wrapped[3] = (byte) secondary.length;
        System.arraycopy(primary, 0, wrapped, 4, primary.length);
        System.arraycopy(secondary, 0, wrapped, 4 + primary.length, secondary.length);
        // The input object itself gets the wrapped bytes and is returned, so the caller's
        // reference and the result are the same instance.
        keys.data = wrapped;
        return keys;
    }

    @Override
    public final VaultKeys unwrap(VaultKeys wrapped, boolean osAuthentication) {
        return unwrapKeys(wrapped.getData(), osAuthentication);
    }

    @Override
    public final void clear() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A KeyStore must be loaded before it is used; null loads the Android Keystore without
            // a stream or password.
            keyStore.load(null);
            // Deletes every alias the enum lists, so clear covers both vault keys.
            for (VaultKeyType type : VaultKeyType.values()) {
                keyStore.deleteEntry(type.getAlias());
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new SecurityException(e);
        }
    }
}
