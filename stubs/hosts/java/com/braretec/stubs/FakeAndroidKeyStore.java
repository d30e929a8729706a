// Stand-in for the Android Keystore (a device facility): a JCA provider named AndroidKeyStore, keys kept in memory; tests call install().
package com.braretec.stubs;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * AES secret keys (security-crypto master keys) and RSA key pairs (KeyStoreVault). Private RSA keys
 * stay inside: only this provider's RSA cipher takes them, and it refuses a key bound to user
 * authentication while the user is not authenticated, and for good once such keys are invalidated.
 */
public final class FakeAndroidKeyStore extends Provider {
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    static final Map<String, Certificate> CERTIFICATES = new ConcurrentHashMap<>();
    private static volatile boolean userAuthenticated = true;
    private static volatile boolean keysInvalidated;

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore stand-in");
        // Only AES key generation, RSA key pairs and an RSA key factory are registered; Android's
        // provider also generates EC and HMAC keys, which this stub does not offer.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyFactory.RSA", InfoFactory.class.getName());
    }

    /**
     * The keystore's ciphers, for its own private keys, under the provider name a device uses.
     */
    static final class CipherProvider extends Provider {
        CipherProvider() {
            super("AndroidKeyStoreBCWorkaround", "1.0", "ciphers of the in-memory AndroidKeyStore stand-in");
            put("Cipher.RSA/ECB/PKCS1Padding", VaultCipher.class.getName());
            put("Cipher.RSA/ECB/PKCS1Padding SupportedKeyClasses", VaultPrivateKey.class.getName());
        }
    }

    /**
     * Installs a fresh, empty keystore with the user authenticated.
     */
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        KEYS.clear();
        CERTIFICATES.clear();
        userAuthenticated = true;
        keysInvalidated = false;
        Security.addProvider(new FakeAndroidKeyStore());
        Security.addProvider(new CipherProvider());
    }

    /**
     * Whether the user has unlocked the device recently enough for keys bound to authentication.
     */
    public static void setUserAuthenticated(boolean authenticated) {
        userAuthenticated = authenticated;
    }

    /**
     * Keys bound to user authentication can no longer be used, as after the lock screen is removed.
     */
    public static void setKeysInvalidated(boolean invalidated) {
        keysInvalidated = invalidated;
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = CERTIFICATES.get(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }
        @Override public Certificate engineGetCertificate(String alias) { return CERTIFICATES.get(alias); }
        /**
         * Gives the current time on every call, unlike Android, which returns the date the entry
         * was created.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
            if (chain != null && chain.length > 0) CERTIFICATES.put(alias, chain[0]);
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        /**
         * Certificate-only entries are stored, but containsAlias, aliases, size and
         * isCertificateEntry look only at KEYS, so they never see them; Android counts such
         * entries and reports them as certificate entries.
         */
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { CERTIFICATES.put(alias, cert); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); CERTIFICATES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        /**
         * Always null, whereas Android returns the alias whose certificate matches.
         */
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Both accept and ignore their arguments; Android throws UnsupportedOperationException
         * from store, and from load throws IllegalArgumentException when given a stream or a
         * password.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public boolean engineEntryInstanceOf(String alias, Class<? extends KeyStore.Entry> entryClass) {
            Key key = KEYS.get(alias);
            if (key instanceof SecretKey) return entryClass.isAssignableFrom(KeyStore.SecretKeyEntry.class);
            return key != null && entryClass.isAssignableFrom(KeyStore.PrivateKeyEntry.class);
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                // With no size in the spec this defaults to 256 bits, where Android's AES default
                // is 128. The key is a plain SunJCE key whose getEncoded returns its bytes, while
                // Android keystore keys return null, and its purposes and block modes are never
                // enforced.
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = generator.generateKey();
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        @Override public void initialize(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = generator.generateKeyPair();
                VaultPrivateKey privateKey = new VaultPrivateKey(pair.getPrivate(), spec);
                KEYS.put(spec.getKeystoreAlias(), privateKey);
                // This is not a real X.509 certificate: its encoding is the bare public key and
                // verify accepts anything, whereas Android stores a self-signed X.509 certificate
                // for each generated pair.
                CERTIFICATES.put(spec.getKeystoreAlias(), new PublicKeyCertificate(pair.getPublic()));
                return new KeyPair(pair.getPublic(), privateKey);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Describes a vault key as the keystore would (software-backed).
     */
    public static final class InfoFactory extends KeyFactorySpi {
        @Override protected PublicKey engineGeneratePublic(KeySpec keySpec) { throw new UnsupportedOperationException(); }
        @Override protected PrivateKey engineGeneratePrivate(KeySpec keySpec) { throw new UnsupportedOperationException(); }
        @Override protected Key engineTranslateKey(Key key) { return key; }
        @SuppressWarnings("unchecked")
        @Override protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) {
            KeyGenParameterSpec spec = ((VaultPrivateKey) key).spec;
            return (T) new KeyInfo(spec.getKeystoreAlias(), false, 0, spec.getKeySize(), null, null, null,
                    spec.getPurposes(), spec.getEncryptionPaddings(), new String[0], new String[0], new String[0],
                    spec.isUserAuthenticationRequired(), spec.getUserAuthenticationValidityDurationSeconds(), 0,
                    false, false, false, false, false, false, -1, 0);
        }
    }

    /**
     * Decrypts with a vault private key; a key bound to user authentication needs an authenticated user.
     */
    public static final class VaultCipher extends CipherSpi {
        private Cipher cipher;
        /**
         * Mode and padding are ignored, and engineInit accepts only this stub's private keys, so
         * encrypting with the public key, which Android's keystore cipher allows, fails here.
         */
        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return 0; }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return null; }
        @Override protected AlgorithmParameters engineGetParameters() { return null; }
        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            VaultPrivateKey vaultKey = (VaultPrivateKey) key;
            // Both checks use one global flag regardless of the key's validity duration. Android
            // tracks the time since the user last authenticated against each key's own duration,
            // and for keys that need authentication on every use it lets init succeed and requires
            // a biometric prompt.
            if (vaultKey.spec.isUserAuthenticationRequired() && keysInvalidated) {
                throw new KeyPermanentlyInvalidatedException();
            }
            if (vaultKey.spec.isUserAuthenticationRequired() && !userAuthenticated) {
                throw new UserNotAuthenticatedException("User not authenticated");
            }
            try {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            cipher.init(opmode, vaultKey.key, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }
        @Override protected byte[] engineUpdate(byte[] input, int offset, int length) { return cipher.update(input, offset, length); }
        @Override protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, length, output, outputOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int length) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length, output, outputOffset);
        }
    }

    /**
     * A private key that never leaves the keystore: no encoding, usable only by {@link VaultCipher}.
     */
    public static final class VaultPrivateKey implements PrivateKey {
        final PrivateKey key;
        final KeyGenParameterSpec spec;
        VaultPrivateKey(PrivateKey key, KeyGenParameterSpec spec) { this.key = key; this.spec = spec; }
        @Override public String getAlgorithm() { return key.getAlgorithm(); }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;
        PublicKeyCertificate(PublicKey publicKey) { super("X.509"); this.publicKey = publicKey; }
        @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "certificate of " + publicKey; }
        @Override public PublicKey getPublicKey() { return publicKey; }
    }
}
