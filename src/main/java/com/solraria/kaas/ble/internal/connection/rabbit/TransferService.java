/*
 * Runs a token-matched request and answer exchange and a notification feed over the transfer
 * characteristic. send encodes a Request, listens for the answer that carries its token, writes
 * the message through ConnectionModule and decodes the answer into a Response. observeResource
 * turns notification messages into Notification objects filtered by a regular expression. Both
 * read one received stream, which is opened when the service is built.
 */
package com.solraria.kaas.ble.internal.connection.rabbit;

import com.solraria.kaas.ble.internal.connection.ConnectionModule;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Notification;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Request;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Response;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.sprot.SegProtocolError;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The transfer channel: requests on the device's resources and its notifications. Messages:
 * request [0, token, method (0 GET, 1 POST), resource length, resource, payload...],
 * response [1, token, error code, content...], notification [2, resource...].
 */
public class TransferService {

    public static final byte REQUEST = 0;
    public static final byte RESPONSE = 1;
    public static final byte NOTIFICATION = 2;

    private final ConnectionModule connectionModule;

    private final Flowable<byte[]> received;

    /**
     * Shared by all calls; the byte cast wraps the token every 256 requests, so the 257th request
     * reuses token 0.
     */
    private final AtomicInteger nextToken = new AtomicInteger();

    public TransferService(ConnectionModule connectionModule) {
        this.connectionModule = connectionModule;
        this.received = connectionModule.receive(ConnectionModule.TRANSFER_CHARACTERISTIC);
    }

    /**
     * Fails with a TimeoutException when the device does not answer within the request's timeout.
     */
    public Single<Response> send(Request request) {
        byte token = (byte) nextToken.getAndIncrement();
        byte[] resource = request.getResource().toString().getBytes(StandardCharsets.UTF_8);
        byte[] payload = request.getPayload();
        // Example: a GET of "a/b" with token 5 gives [0, 5, 0, 3, 'a', '/', 'b']; a POST appends
        // its payload after the resource.
        byte[] message = new byte[4 + resource.length + payload.length];
        message[0] = REQUEST;
        message[1] = token;
        message[2] = (byte) (request.isPost() ? 1 : 0);
        // One byte of length: only the low 8 bits of the resource's UTF-8 byte count are sent.
        message[3] = (byte) resource.length;
        System.arraycopy(resource, 0, message, 4, resource.length);
        System.arraycopy(payload, 0, message, 4 + resource.length, payload.length);
        // The answer is listened for before the request is written.
        return Flowable.merge(
                        received.filter(m -> m.length >= 3 && m[0] == RESPONSE && m[1] == token),
                        connectionModule.send(ConnectionModule.TRANSFER_CHARACTERISTIC, message).ignoreElement().<byte[]>toFlowable())
                .firstOrError()
                .timeout(request.getTimeout(), request.getTimeUnit())
                .map(m -> new Response(SegProtocolError.fromCode(m[2]), Arrays.copyOfRange(m, 3, m.length)));
    }

    /**
     * The device's notifications whose resource matches the filter's resource pattern.
     */
    public Flowable<Notification> observeResource(Notification filter) {
        // A notification's resource is its bytes after the type byte, decoded as UTF-8;
        // String.matches treats the filter's resource as a whole-string regular expression, so
        // "se/get/.*" matches "se/get/3" but "se/get" does not.
        return received.filter(m -> m.length > 0 && m[0] == NOTIFICATION)
                .map(m -> new Notification.Builder(new String(m, 1, m.length - 1, StandardCharsets.UTF_8)).build())
                .filter(notification -> notification.getResource().matches(filter.getResource()));
    }
}
