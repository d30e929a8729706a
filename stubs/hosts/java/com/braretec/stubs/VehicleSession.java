// Stand-in for the vehicle's half of the secure session with the native security library (records and handshake in SessionRecords).
package com.braretec.stubs;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Accepts a client only for a virtual key it knows (else alert CERTIFICATE_UNKNOWN, which the client
 * reports as BAD_VK -4) and only when the client signs the handshake with the key that virtual key
 * was issued for (else alert DECRYPT_ERROR, reported as TLS_ALERT -3). Signs with vehicleKeys, so a
 * client expecting another vehicle key fails the handshake itself.
 */
public final class VehicleSession {
    private enum State { WAIT_HELLO, WAIT_FINISHED, OPEN, CLOSED }

    private final KeyPair vehicleKeys;
    private final Function<byte[], PublicKey> issuedClientKey;
    private final Consumer<byte[]> toClient;
    private final Consumer<byte[]> received;
    private final SessionRecords.Reader reader = new SessionRecords.Reader();
    private State state = State.WAIT_HELLO;
    private PublicKey clientKey;
    private byte[] transcript;
    private SessionRecords.Direction fromClient;
    private SessionRecords.Direction toClientKey;

    public VehicleSession(KeyPair vehicleKeys,
                          Function<byte[], PublicKey> issuedClientKey,
                          Consumer<byte[]> toClient,
                          Consumer<byte[]> received) {
        this.vehicleKeys = vehicleKeys;
        this.issuedClientKey = issuedClientKey;
        this.toClient = toClient;
        this.received = received;
    }

    public synchronized void input(byte[] fromClientBytes) {
        for (byte[] record : reader.feed(fromClientBytes)) {
            byte[] payload = java.util.Arrays.copyOfRange(record, 1, record.length);
            try {
                handle(record[0], payload);
            } catch (GeneralSecurityException | RuntimeException e) {
                // Every failure here ends the session with DECRYPT_ERROR, including application
                // data that fails to open. TLS instead ends the connection with bad_record_mac
                // when a record fails to decrypt.
                alert(SessionRecords.DECRYPT_ERROR);
            }
        }
    }

    public synchronized void write(byte[] plaintext) {
        if (state != State.OPEN) {
            throw new IllegalStateException("session not open");
        }
        try {
            toClient.accept(SessionRecords.record(SessionRecords.APPLICATION_DATA, toClientKey.seal(plaintext)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void close() {
        if (state == State.OPEN) {
            toClient.accept(SessionRecords.record(SessionRecords.ALERT,
                    new byte[]{SessionRecords.LEVEL_WARNING, SessionRecords.CLOSE_NOTIFY}));
        }
        state = State.CLOSED;
    }

    private void handle(byte type, byte[] payload) throws GeneralSecurityException {
        if (type == SessionRecords.ALERT) {
            state = State.CLOSED;
        } else if (type == SessionRecords.HANDSHAKE && state != State.WAIT_FINISHED) {
            // A hello, also on an open or closed session: a new handshake starts.
            List<byte[]> hello = SessionRecords.parseFields(payload);
            clientKey = issuedClientKey.apply(hello.get(0));
            if (clientKey == null) {
                alert(SessionRecords.CERTIFICATE_UNKNOWN);
                return;
            }
            KeyPair ephemeral = SessionRecords.ephemeral();
            byte[] ephemeralKey = ephemeral.getPublic().getEncoded();
            byte[] signature = SessionRecords.sign(vehicleKeys.getPrivate(), SessionRecords.concat(payload, ephemeralKey));
            byte[] answer = SessionRecords.fields(ephemeralKey, signature);
            transcript = SessionRecords.concat(payload, answer);
            SessionRecords.Direction[] keys = SessionRecords.keys(ephemeral.getPrivate(),
                    SessionRecords.ecPublicKey(hello.get(1)), transcript);
            fromClient = keys[0];
            toClientKey = keys[1];
            state = State.WAIT_FINISHED;
            toClient.accept(SessionRecords.record(SessionRecords.HANDSHAKE, answer));
        } else if (type == SessionRecords.HANDSHAKE) {
            if (!SessionRecords.verify(clientKey, transcript, SessionRecords.parseFields(payload).get(0))) {
                alert(SessionRecords.DECRYPT_ERROR);
                return;
            }
            state = State.OPEN;
            toClient.accept(SessionRecords.record(SessionRecords.HANDSHAKE, toClientKey.seal(SessionRecords.FINISHED)));
        } else if (type == SessionRecords.APPLICATION_DATA && state == State.OPEN) {
            received.accept(fromClient.open(payload));
        }
    }

    private void alert(int description) {
        state = State.CLOSED;
        toClient.accept(SessionRecords.record(SessionRecords.ALERT,
                new byte[]{SessionRecords.LEVEL_FATAL, (byte) description}));
    }
}
