/*
 * Keeps two RSA key pairs in the Android KeyStore, one that needs recent OS user authentication
 * and one that does not, and uses them to check the vault's health and to unwrap a stored pair of
 * keys. initialize records the authentication mode and makes sure the needed pairs exist through
 * getOrCreateKeyPair, which creates a pair, loads it and regenerates it once if loading fails.
 * checkState and unwrapKeys load a pair and drive the cipher from getCipher through reflective
 * calls, while holding that object's monitor; the class and method names are rebuilt from
 * nameTable by decodeName. Checked exceptions leave both methods unchecked through sneakyThrow.
 */
package com.solraria.kaas.core.security.vault.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;

import com.solraria.kaas.core.security.Utils;
import com.solraria.kaas.core.security.exception.CorruptedKeystoreException;
import com.solraria.kaas.core.security.exception.NoSecureLockScreenException;
import com.solraria.kaas.logging.Plop;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.inject.Singleton;

@Singleton
public final class KeyStoreVault extends AbstractVault {

    /**
     * Source bytes for decodeName, where each read adds the entry minus 10 to a running character
     * value; entries 0, 4, 5, 7, 23 and 24 also seed the decode arguments, so changing any entry
     * changes every reflected name.
     */
    private static byte[] nameTable = {
            (byte) 3, (byte) 85, (byte) -79, (byte) -50, (byte) 15, (byte) 5, (byte) 21, (byte) 1, (byte) 31,
            (byte) -11, (byte) 33, (byte) -64, (byte) 63, (byte) 25, (byte) 17, (byte) 1, (byte) 14, (byte) 5,
            (byte) -55, (byte) 31, (byte) 48, (byte) 17, (byte) 2, (byte) 7, (byte) 23, (byte) 3, (byte) 19, (byte) 5,
            (byte) -7, (byte) 25, (byte) 21, (byte) -31, (byte) 45, (byte) 15, (byte) -3, (byte) 21};

    public static final int CODE = 65;

    /**
     * Seconds that one OS authentication keeps the authenticated key usable; createKey applies it
     * only to the OS_AUTHENTICATION pair.
     */
    private final int validityDurationSeconds;

    /**
     * Set by initialize and read by checkState to pick which pair to exercise; it starts false, so
     * before initialize only the unauthenticated pair is checked.
     */
    private boolean authenticated;

    public KeyStoreVault(int validityDurationSeconds) {
        this.validityDurationSeconds = validityDurationSeconds;
    }

    @Override
    public final void initialize(boolean osAuthentication) {
        // The authenticated pair is created only when OS authentication is requested, but the
        // unauthenticated pair is ensured in both modes, so it always exists after this call.
        authenticated = osAuthentication;
        if (osAuthentication) {
            getOrCreateKeyPair(VaultKeyType.OS_AUTHENTICATION);
        }
        getOrCreateKeyPair(VaultKeyType.NO_AUTHENTICATION);
    }

    /**
     * CORRUPTED comes only from neither pair loading or from an InvalidKeyException; an expired
     * user authentication still counts as VALID. If only the pair that does not match the current
     * mode is present, no cipher call runs and VALID is returned.
     */
    @Override
    public final Vault.State checkState() {
        try {
            try {
                // loadKeyPair returns null for a missing certificate or an unrecoverable entry,
                // and throws SecurityException for keystore failures, which reaches the outer
                // catch.
                KeyPair keyPairAuth = loadKeyPair(VaultKeyType.OS_AUTHENTICATION);
                KeyPair keyPairNoAuth = loadKeyPair(VaultKeyType.NO_AUTHENTICATION);
                if (keyPairNoAuth == null && keyPairAuth == null) {
                    return Vault.State.CORRUPTED;
                }
                /*
                 * Validate the KeyStore keys before acquiring the lock; the lock prevents
                 * Thread A and Thread B from using the cipher at the same time.
                 */
                synchronized (getCipher()) {
                    // Exercising the key on the cipher is what detects a key the keystore no
                    // longer accepts; merely loading the pair does not throw for that.
                    if (!authenticated && keyPairNoAuth != null) {
                        Cipher cipher = getCipher();
                        PrivateKey privateKey = keyPairNoAuth.getPrivate();
                        // Reflective call on the cipher; class and method names are decoded from nameTable
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = privateKey;
                            // The reflected method takes an int and then a Key, so the arguments
                            // are the int 2 and the private key, in that order.
                            arguments[0] = 2;
                            byte[] table = nameTable;
                            Object[] className = new Object[1];
                            // decodeName reads its start value, length and table offset from
                            // nameTable entries, so the class name depends on those entries as
                            // well as on the bytes that are summed.
                            decodeName((byte) (table[23] - 1), table[4], table[24], className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte methodStart = nameTable[5];
                            // The method-name arguments are derived from nameTable[5]: the length
                            // argument is that value minus 5, and the offset argument is the
                            // length OR 0x1a.
                            byte methodLength = (byte) (methodStart - 5);
                            Object[] methodName = new Object[1];
                            decodeName(methodStart, methodLength, (byte) (methodLength | 0x1a), methodName);
                            // getMethod needs the exact parameter types int and Key; if they do
                            // not match, NoSuchMethodException goes to the outer catch and is
                            // rethrown.
                            targetClass.getMethod((String) methodName[0], int.class, Key.class).invoke(cipher, arguments);
                        } catch (Throwable e) {
                            // Method.invoke wraps the target's exceptions in
                            // InvocationTargetException, so rethrowing its cause lets
                            // UserNotAuthenticatedException and InvalidKeyException reach the
                            // handlers below.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }

                    // Identical reflective setup to the block above, but run with the
                    // OS_AUTHENTICATION private key.
                    if (authenticated && keyPairAuth != null) {
                        Cipher cipher = getCipher();
                        PrivateKey privateKey = keyPairAuth.getPrivate();
                        // Reflective call on the cipher; class and method names are decoded from nameTable
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = privateKey;
                            arguments[0] = 2;
                            byte[] table = nameTable;
                            Object[] className = new Object[1];
                            decodeName((byte) (table[23] - 1), table[4], table[24], className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte methodStart = nameTable[5];
                            byte methodLength = (byte) (methodStart - 5);
                            Object[] methodName = new Object[1];
                            decodeName(methodStart, methodLength, (byte) (methodLength | 0x1a), methodName);
                            targetClass.getMethod((String) methodName[0], int.class, Key.class).invoke(cipher, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    return Vault.State.VALID;
                }
            } catch (UserNotAuthenticatedException e) {
                // The keys are intact; the user only has to authenticate before they can be used.
                return Vault.State.VALID;
            } catch (InvalidKeyException e) {
                // If InvalidKeyException has been thrown, it means KeyChain keys are corrupted.
                Plop.e(e, "Error encrypted keys are not longer valid, vault state %s",
                        Vault.State.CORRUPTED);
                return Vault.State.CORRUPTED;
            }
        } catch (Throwable thrown) {
            // Every other throwable, including the unwrapped causes, is rethrown unchanged and
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    final VaultKeys unwrapKeys(byte[] keys, boolean osAuthentication) throws CorruptedKeystoreException {
        try {
            // The pair is chosen by the argument, not by the authenticated field that initialize
            // set.
            VaultKeyType keyType = osAuthentication
                    ? VaultKeyType.OS_AUTHENTICATION : VaultKeyType.NO_AUTHENTICATION;
            try {
                final KeyPair keyPair = loadKeyPair(keyType);
                // A pair that cannot be loaded is an error here, because this method does not
                // regenerate it.
                if (keyPair == null) {
                    throw new com.solraria.kaas.core.security.exception.SecurityException("Could not use Vault Key");
                }
                // The setup call and both one-argument calls run under a single lock, so no other
                // thread synchronizing on the same object can change the cipher between them.
                synchronized (getCipher()) {
                    Cipher cipher = getCipher();
                    PrivateKey privateKey = keyPair.getPrivate();
                    // Reflective call on the cipher; class and method names are decoded from nameTable
                    try {
                        Object[] arguments = new Object[2];
                        arguments[1] = privateKey;
                        arguments[0] = 2;
                        byte[] table = nameTable;
                        Object[] className = new Object[1];
                        decodeName((byte) (table[23] - 1), table[4], table[24], className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodStart = nameTable[5];
                        byte methodLength = (byte) (methodStart - 5);
                        Object[] methodName = new Object[1];
                        decodeName(methodStart, methodLength, (byte) (methodLength | 0x1a), methodName);
                        targetClass.getMethod((String) methodName[0], int.class, Key.class).invoke(cipher, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int plainKeyLength = Utils.byteArrayToInt(new byte[]{keys[0], keys[1]});
                    byte[] primaryKey = new byte[plainKeyLength];
                    // If keys is shorter than 4 plus the primary length, arraycopy throws an
                    // unchecked exception that the outer catch rethrows.
                    System.arraycopy(keys, 4, primaryKey, 0, plainKeyLength);
                    final byte[] secondaryKey = VaultKeys.extractPayload(keys);

                    // The one-argument reflected method is called once for each ciphertext, and
                    // its byte[] result is taken as the decrypted key.
                    Cipher primaryCipher = getCipher();
                    byte[] primaryKeyDecrypted;
                    // Reflective call on the cipher; class and method names are decoded from nameTable
                    try {
                        Object[] arguments = {primaryKey};
                        byte[] table = nameTable;
                        Object[] className = new Object[1];
                        decodeName((byte) (table[23] - 1), table[4], table[24], className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        // The seeds differ from the setup call's, so a different method name is
                        // decoded: the start value is nameTable[7] minus 1, the length is
                        // nameTable[0], and the offset is that length minus 3.
                        byte methodStart = (byte) (nameTable[7] - 1);
                        byte methodLength = nameTable[0];
                        Object[] methodName = new Object[1];
                        decodeName(methodStart, methodLength, (byte) (methodLength - 3), methodName);
                        primaryKeyDecrypted = (byte[]) targetClass.getMethod((String) methodName[0], byte[].class)
                                .invoke(primaryCipher, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    Cipher secondaryCipher = getCipher();
                    byte[] secondaryKeyDecrypted;
                    // Reflective call on the cipher; class and method names are decoded from nameTable
                    try {
                        Object[] arguments = {secondaryKey};
                        byte[] table = nameTable;
                        Object[] className = new Object[1];
                        decodeName((byte) (table[23] - 1), table[4], table[24], className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodStart = (byte) (nameTable[7] - 1);
                        byte methodLength = nameTable[0];
                        Object[] methodName = new Object[1];
                        decodeName(methodStart, methodLength, (byte) (methodLength - 3), methodName);
                        secondaryKeyDecrypted = (byte[]) targetClass.getMethod((String) methodName[0], byte[].class)
                                .invoke(secondaryCipher, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The two decrypted arrays go into a VaultKeys in the same order as they were
                    // stored.
                    return new VaultKeys(primaryKeyDecrypted, secondaryKeyDecrypted);
                }
            } catch (UserNotAuthenticatedException e) {
                // The keystore's exception is replaced by the app's own type, and the original is
                // kept as the cause.
                throw new com.solraria.kaas.core.security.exception.UserNotAuthenticatedException(e.getMessage(), e);
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                // The keystore can report an expired authentication as a block-size or padding
                // failure with UserNotAuthenticatedException as its cause; only that case maps to
                // the app's authentication exception, and every other such failure means corrupted
                // keys.
                final Throwable cause = e.getCause();
                if (cause instanceof UserNotAuthenticatedException) {
                    final String message = "User has not been authenticated recently enough";
                    throw new com.solraria.kaas.core.security.exception.UserNotAuthenticatedException(message, e);
                }
                throw new CorruptedKeystoreException("Impossible to extract Vault key", e);
            } catch (GeneralSecurityException e) {
                // This catch comes after the narrower ones, so it gets the remaining security
                // failures, such as InvalidKeyException or NoSuchMethodException from the
                // reflective lookup.
                Plop.e(e, "Error when trying to unwrap KeyPair `%s`", keyType.getAlias());
                throw new CorruptedKeystoreException(
                        "Error when trying to unwrap KeyPair", e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    final KeyPair getOrCreateKeyPair(VaultKeyType id) {
        if (!containsKey(id)) {
            // containsKey returns false on keystore errors, so a failed check also leads to an
            // attempt to create the pair.
            createKey(id, validityDurationSeconds);
        }
        // Check that everything is fine in the KeyStore
        //  In case the Keypair could not be instantiated, generate again
        //  This generates a warning because we lose the keys
        KeyPair keyPair = loadKeyPair(id);
        if (keyPair == null) {
            Plop.w("Force re-generation of KeyPair `%s`", id.getAlias());
            createKey(id, validityDurationSeconds);
            keyPair = loadKeyPair(id);
        }
        if (keyPair == null) {
            throw new CorruptedKeystoreException("Impossible to recover KeyPair");
        }
        return keyPair;
    }

    @Override
    final KeyPair loadKeyPair(VaultKeyType id) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(id
                    .getAlias(), null);
            Certificate certificate = keyStore.getCertificate(id
                    .getAlias());
            if (certificate == null) {
                Plop.e("Cannot extract certificate from Keystore");
                return null;
            } else {
                PublicKey publicKey = certificate.getPublicKey();
                // The public key comes from the stored certificate, because the keystore entry
                // gives only the private key.
                return new KeyPair(publicKey, privateKey);
            }
        } catch (IOException | CertificateException
                | NoSuchAlgorithmException | KeyStoreException e) {
            Plop.e(e, "Cannot get the Vault KeyPair `%s`", id.getAlias());
            throw new com.solraria.kaas.core.security.exception.SecurityException(e);
        } catch (final UnrecoverableEntryException e) {
            // Treated as an unrecoverable key; the caller regenerates it.
            Plop.w("Keypair %s is unrecoverable", id);
            return null;
        }
    }

    /**
     * Keystore errors are logged and reported as absent, not thrown.
     */
    private static boolean containsKey(VaultKeyType id) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(id.getAlias());
        } catch (KeyStoreException | CertificateException
                | NoSuchAlgorithmException | IOException e) {
            Plop.e(e,
                    "Cannot check if KeyPair `%s` is already present in the Keystore",
                    id.getAlias());
            return false;
        }
    }

    /**
     * Generates a 2048-bit RSA pair with PKCS#1 encryption padding, valid for encrypting,
     * decrypting, signing and verifying. The pair is not returned, so callers must call
     * loadKeyPair afterwards.
     */
    private static void createKey(VaultKeyType id, int validityDurationSeconds) {
        try {
            final KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);

            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore");

            final KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(
                    id.getAlias(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                    | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setKeySize(2048)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);

            // Only the OS_AUTHENTICATION pair needs user authentication, and each authentication
            // keeps it usable for validityDurationSeconds.
            if (VaultKeyType.areEqual(VaultKeyType.OS_AUTHENTICATION, id)) {
                specBuilder.setUserAuthenticationRequired(true);
                specBuilder.setUserAuthenticationValidityDurationSeconds(
                        validityDurationSeconds);
            }
            // Enrolling new biometrics does not invalidate either pair.
            specBuilder.setInvalidatedByBiometricEnrollment(false);
            keyPairGenerator.initialize(specBuilder.build());
            final KeyPair keyPair = keyPairGenerator.generateKeyPair();

            final KeyFactory factory = KeyFactory.getInstance(keyPair.getPrivate().getAlgorithm(), "AndroidKeyStore");
            // KeyInfo is read only to log whether the private key is in secure hardware; a key
            // outside secure hardware is still accepted.
            final KeyInfo keyInfo = factory.getKeySpec(keyPair.getPrivate(), KeyInfo.class);
            final boolean hsm = keyInfo.isInsideSecureHardware();
            if (hsm) {
                Plop.i("Vault key `%s` created and located in a Secure Hardware", id.getAlias());
            } else {
                Plop.w("Vault key `%s` created but is not located in a Secure Hardware",
                        id.getAlias());
            }
        } catch (final InvalidAlgorithmParameterException e) {
            /*
             * Check if the phone has no lock-screen protection
             */
            Plop.w("Phone is not protected but requires offline security");
            // Any InvalidAlgorithmParameterException from initialising the generator is reported
            // as a missing secure lock screen.
            throw new NoSecureLockScreenException(e.getMessage());
        } catch (final IOException | CertificateException
                | NoSuchAlgorithmException
                | NoSuchProviderException | KeyStoreException e) {
            Plop.e(e, "Error when trying to generate Vault KeyPair `%s`", id.getAlias());
            throw new com.solraria.kaas.core.security.exception.SecurityException(e);
        } catch (InvalidKeySpecException e) {
            Plop.e(e, "Error when trying to generate Vault KeyPair `%s`", id.getAlias());
            throw new com.solraria.kaas.core.security.exception.SecurityException(e);
        }
    }

    /**
     * Decodes a string from {@link #nameTable} and stores it in {@code result[0]}.
     *
     * @param methodOrdinal start value of the first character
     * @param nameLength    length of the decoded string minus four
     * @param nameOrdinal   position in the table the decoding starts from
     * @param result        receives the decoded string
     */
    private static void decodeName(byte methodOrdinal, byte nameLength, int nameOrdinal, Object[] result) {
        // The offset argument becomes a table index that is incremented before each read, so the
        // first entry used is at 30 minus nameOrdinal; for example, an offset argument of 25
        // starts the reads at index 5.
        int tableIndex = 29 - nameOrdinal;
        byte[] byteNameTable = nameTable;
        // The first character is the start value plus 100, and each later character adds the next
        // table entry minus 10 to the previous one.
        int current = methodOrdinal + 100;
        byte[] nameBytes = new byte[nameLength + 4];
        // The length is nameLength plus 4; the loop writes a character before it checks for the
        // last slot, so it reads nameLength plus 3 table entries.
        int lastIndex = nameLength + 3;
        int index;
        if (byteNameTable == null) {
            current = lastIndex + tableIndex - 10;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            nameBytes[index] = (byte) current;
            int next = index + 1;
            if (index == lastIndex) {
                // The hibyte constructor puts each byte in the low 8 bits of a char with a zero
                // high byte, without using any charset.
                result[0] = new String(nameBytes, 0);
                return;
            }
            tableIndex++;
            current = current + byteNameTable[tableIndex] - 10;
            index = next;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unwrapped; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
