/*
 * Wraps one RxAndroidBle connection. receive enables a characteristic's notifications and
 * reassembles their bytes into whole length-prefixed messages, and send frames a message and
 * writes it as one long write. The two meet in notificationsOn: receive stores a
 * CompletableSubject per characteristic that completes once the notification stream is subscribed,
 * and send waits on it. A service must therefore call receive before send, which the services do
 * in their constructors, all sharing one module per link.
 */
package com.solraria.kaas.ble.internal.connection;

import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.logging.Plop;
import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT layout of a KaaS device and the access to it.
 *
 * Each service holds one characteristic that the app writes (with response) and the device
 * notifies. Every channel carries frames: a 2-byte big-endian length, then that many bytes of
 * message; a frame longer than one ATT payload (MTU - 3) goes as consecutive writes or
 * notifications. On the auth channel a message is one write of the secure session.
 */
public class ConnectionModule {

    /**
     * Each characteristic UUID below equals its service UUID with the first group raised by one.
     */
    public static final UUID AUTH_SERVICE = UUID.fromString("d2fbdd80-b334-4e4b-9f7b-3ac76cc08b28");
    public static final UUID TRANSFER_SERVICE = UUID.fromString("d8a7ae19-4df8-4c1e-9fe4-d47097ad10f7");
    public static final UUID VEHICLE_DATA_SERVICE = UUID.fromString("dc14cd20-5dc9-4b87-3ff6-dc2008be14f8");

    public static final UUID AUTH_CHARACTERISTIC = UUID.fromString("d2fbdd81-b334-4e4b-9f7b-3ac76cc08b28");
    public static final UUID TRANSFER_CHARACTERISTIC = UUID.fromString("d8a7ae1a-4df8-4c1e-9fe4-d47097ad10f7");
    public static final UUID VEHICLE_DATA_CHARACTERISTIC = UUID.fromString("dc14cd21-5dc9-4b87-3ff6-dc2008be14f8");

    private final RxBleConnection rxBleConnection;

    /**
     * Device type, read here only for log lines.
     */
    private final KaasDevice.Type type;

    /** Per characteristic given to receive: completes once its notifications reach the listener. */
    private final Map<UUID, CompletableSubject> notificationsOn = new ConcurrentHashMap<>();

    public ConnectionModule(RxBleConnection rxBleConnection, KaasDevice.Type type) {
        this.rxBleConnection = rxBleConnection;
        this.type = type;
    }

    /**
     * Turns the characteristic's notifications on now, and keeps them for the life of the
     * connection; send waits until they are on. Each item is one whole message; messages that
     * arrive while nobody listens are dropped.
     */
    public Flowable<byte[]> receive(UUID characteristic) {
        // Subject rather than a cold Flowable, so one notification subscription feeds every
        // listener; a listener sees only messages that arrive after it subscribes.
        PublishSubject<byte[]> received = PublishSubject.create();
        // Bytes carried between notifications, such as the tail of a frame or a lone length byte;
        // only the notification callback touches it, and RxJava delivers those one at a time.
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        CompletableSubject on = CompletableSubject.create();
        // Replaces any earlier entry, so send then waits on the latest setup for this
        // characteristic.
        notificationsOn.put(characteristic, on);
        rxBleConnection.setupNotification(characteristic)
                // On once the app listens to them, so an answer to the first write is not missed.
                .flatMap(notifications -> notifications.mergeWith(Completable.fromAction(on::onComplete)))
                .subscribe(bytes -> {
                    // Trace: notifications [00 03 AA] then [BB CC 00 01 DD]; the first leaves all
                    // three bytes pending because only 1 of 3 message bytes is there, the second
                    // yields AA BB CC (start 5) and DD (start 8) and leaves nothing pending.
                    pending.write(bytes, 0, bytes.length);
                    byte[] buffer = pending.toByteArray();
                    int start = 0;
                    while (buffer.length - start >= 2) {
                        // Big-endian 16-bit length, 0 to 65535; a zero length emits an empty
                        // array.
                        int length = ((buffer[start] & 0xFF) << 8) | (buffer[start + 1] & 0xFF);
                        // Frame incomplete: stop and keep it, length bytes included, for the next
                        // notification.
                        if (buffer.length - start - 2 < length) {
                            break;
                        }
                        received.onNext(Arrays.copyOfRange(buffer, start + 2, start + 2 + length));
                        start += 2 + length;
                    }
                    // Keep only the unconsumed tail, from start onward.
                    pending.reset();
                    pending.write(buffer, start, buffer.length - start);
                }, throwable -> {
                    Plop.d("[BLE][%s] %s notifications ended: %s", type, characteristic, throwable.getMessage());
                    // Errors both subjects: a CompletableSubject replays its terminal event, so
                    // every later send on this characteristic fails with the same error, and the
                    // message stream ends.
                    on.onError(throwable);
                    received.onError(throwable);
                });
        // BUFFER holds every message for a slow subscriber instead of signalling
        // MissingBackpressureException.
        return received.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Writes the message with its length in front, as one queued operation split into ATT
     * payloads of the connection's MTU, once the characteristic's notifications are on, so that
     * no answer is missed.
     */
    public Single<byte[]> send(UUID characteristic, byte[] message) {
        // No entry means receive was never called for this characteristic, so the write goes ahead
        // at once.
        Completable on = notificationsOn.get(characteristic);
        // The long write is assembled now but runs only after on completes; firstOrError takes the
        // bytes the long write emits once it finishes, which ends the Single.
        return (on == null ? Completable.complete() : on).andThen(rxBleConnection.createNewLongWriteBuilder()
                .setCharacteristicUuid(characteristic)
                .setBytes(frame(message))
                .build()
                .firstOrError());
    }

    /**
     * Puts the length in front as two big-endian bytes, so a 300-byte message starts 0x01 0x2C;
     * the field keeps only the low 16 bits of message.length.
     */
    public static byte[] frame(byte[] message) {
        byte[] framed = new byte[message.length + 2];
        framed[0] = (byte) (message.length >> 8);
        framed[1] = (byte) message.length;
        System.arraycopy(message, 0, framed, 2, message.length);
        return framed;
    }
}
