// Stand-in part of the native security library and the vehicle: the secure session's records and keys, shared by ShadowJniSecurityCore and VehicleSession.
package com.braretec.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session between client and vehicle. Records are [type][length, 2 bytes][payload].
 * Handshake: the client sends its virtual-key identity and an ephemeral P-256 key; the vehicle
 * answers with its ephemeral key signed by its own key; the client signs the transcript with the
 * key the virtual key was issued for; the vehicle confirms with an encrypted "finished". Each
 * direction then has its own AES-256-GCM key, SHA-256(direction, ECDH secret, transcript), and a
 * record counter as nonce.
 */
public final class SessionRecords {
    public static final byte ALERT = 0x15;
    public static final byte HANDSHAKE = 0x16;
    public static final byte APPLICATION_DATA = 0x17;
    public static final int LEVEL_WARNING = 1;
    public static final int LEVEL_FATAL = 2;
    public static final int CLOSE_NOTIFY = 0;
    public static final int BAD_CERTIFICATE = 42;
    /** The vehicle knows no such virtual key. */
    public static final int CERTIFICATE_UNKNOWN = 46;
    /** The client did not prove it holds the issued key. */
    public static final int DECRYPT_ERROR = 51;
    public static final byte[] FINISHED = "finished".getBytes();

    private SessionRecords() {
    }

    public static byte[] record(byte type, byte[] payload) {
        return ByteBuffer.allocate(3 + payload.length).put(type).putShort((short) payload.length).put(payload).array();
    }

    /** Length-prefixed fields, concatenated. */
    public static byte[] fields(byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] field : fields) {
            out.write(field.length >> 8);
            out.write(field.length);
            out.write(field, 0, field.length);
        }
        return out.toByteArray();
    }

    public static List<byte[]> parseFields(byte[] data) {
        List<byte[]> fields = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            byte[] field = new byte[buffer.getShort() & 0xFFFF];
            buffer.get(field);
            fields.add(field);
        }
        return fields;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** Collects bytes split or merged in any way and hands back whole records: type byte, then payload. */
    public static final class Reader {
        private byte[] pending = new byte[0];

        public List<byte[]> feed(byte[] input) {
            pending = concat(pending, input);
            List<byte[]> records = new ArrayList<>();
            while (pending.length >= 3) {
                int length = ((pending[1] & 0xFF) << 8) | (pending[2] & 0xFF);
                if (pending.length < 3 + length) break;
                records.add(Arrays.copyOfRange(pending, 0, 1 + 2 + length));
                pending = Arrays.copyOfRange(pending, 3 + length, pending.length);
            }
            List<byte[]> result = new ArrayList<>();
            for (byte[] record : records) result.add(concat(new byte[]{record[0]}, Arrays.copyOfRange(record, 3, record.length)));
            return result;
        }
    }

    /** A fresh P-256 key pair: the session's ephemeral keys, and every key pair the stand-ins and tests make. */
    public static KeyPair ephemeral() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    public static PublicKey ecPublicKey(byte[] x509) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(x509));
    }

    public static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    public static boolean verify(PublicKey key, byte[] data, byte[] sig) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(sig);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The two direction keys: [client to vehicle, vehicle to client]. */
    public static Direction[] keys(PrivateKey ownEphemeral, PublicKey peerEphemeral, byte[] transcript) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ownEphemeral);
        agreement.doPhase(peerEphemeral, true);
        byte[] secret = agreement.generateSecret();
        return new Direction[]{new Direction(derive(1, secret, transcript)), new Direction(derive(2, secret, transcript))};
    }

    private static byte[] derive(int direction, byte[] secret, byte[] transcript) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update((byte) direction);
        digest.update(secret);
        return digest.digest(transcript);
    }

    /** One direction's key and record counter. */
    public static final class Direction {
        private final SecretKeySpec key;
        private long counter;

        Direction(byte[] key) {
            this.key = new SecretKeySpec(key, "AES");
        }

        public byte[] seal(byte[] plaintext) throws GeneralSecurityException {
            return run(Cipher.ENCRYPT_MODE, plaintext);
        }

        /** Throws when the record was not sealed with this key and counter. */
        public byte[] open(byte[] ciphertext) throws GeneralSecurityException {
            return run(Cipher.DECRYPT_MODE, ciphertext);
        }

        private byte[] run(int mode, byte[] input) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] nonce = ByteBuffer.allocate(12).putInt(0).putLong(counter).array();
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
            byte[] output = cipher.doFinal(input);
            counter++;
            return output;
        }
    }
}
