// Stands for the vehicle device (a KaaS Rabbit module, or an RCK_2 module when set so): a Bluetooth LE peripheral plugged in
// at Robolectric's Bluetooth shadows.
package com.braretec.stubs.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import com.braretec.stubs.VehicleSession;
import com.solraria.kaas.ble.internal.connection.ConnectionModule;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.VehicleDataService;
import com.solraria.kaas.core.repository.entity.ModuleType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The vehicle answers over the GATT layout of ConnectionModule: the secure session on the auth
 * channel (a Rabbit module carries each message behind the key's slot byte, an RCK_2 module
 * without it), and inside it commands; the transfer resources time/st, time/seed, se/set, se/msg_id
 * and se/get (each command it runs leaves an ECU command record, announced as se/get/n); vehicle
 * data (Rabbit only). An RCK_2 module offers the auth, Generic Attribute and transfer services.
 * Its events go out on one "radio" thread, through RxAndroidBle's own GATT callback.
 */
public class Vehicle {

    public static final byte TIME_SYNCHRONISED = 0x00;
    public static final byte TIME_SYNC_NEEDED = 0x02;

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final UUID[][] LAYOUT = {
            {ConnectionModule.AUTH_SERVICE, ConnectionModule.AUTH_CHARACTERISTIC},
            {ConnectionModule.TRANSFER_SERVICE, ConnectionModule.TRANSFER_CHARACTERISTIC},
            {ConnectionModule.VEHICLE_DATA_SERVICE, ConnectionModule.VEHICLE_DATA_CHARACTERISTIC},
    };

    /** The Generic Attribute service with its Service Changed characteristic in place of the vehicle-data service. */
    private static final UUID[][] RCK_TWO_LAYOUT = {
            LAYOUT[0],
            LAYOUT[1],
            {UUID.fromString("00001801-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb")},
    };

    private final KeyPair vehicleKeys;

    private final Function<byte[], PublicKey> issuedClientKey;

    /** Vehicle data by item id: Float, Long, Integer, String, Boolean or List of Float. */
    public final Map<Long, Object> data = new ConcurrentSkipListMap<>();

    /** Commands the key may not use, with the error code the vehicle answers them with. */
    public final Map<Byte, Byte> refusedCommands = new ConcurrentHashMap<>();

    /** ECU messages received on se/set, in order. */
    public final List<byte[]> ecuMessages = new CopyOnWriteArrayList<>();

    /** What time/st answers; an ECU message on se/set after a time/seed sets it synchronised. */
    public volatile byte timeStatus = TIME_SYNCHRONISED;

    /** The module it plays, RABBIT or RCK_2, from its next connection on. */
    public volatile ModuleType moduleType = ModuleType.RABBIT;

    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vehicle-radio");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new ConcurrentHashMap<>();

    private final Map<UUID, ByteArrayOutputStream> pendingWrites = new ConcurrentHashMap<>();

    private final Map<Integer, byte[]> ecuCommandRecords = new ConcurrentSkipListMap<>();

    private final Set<Long> subscribedItems = ConcurrentHashMap.newKeySet();

    private final SecureRandom random = new SecureRandom();

    private volatile BluetoothGatt gatt;

    private volatile BluetoothGattCallback app;

    private volatile int mtu = 23;

    private volatile byte[] seed;

    private volatile VehicleSession session;

    private volatile byte slot;

    private int ecuCommandCount;

    /**
     * @param vehicleKeys the vehicle's key pair, that the backend issues virtual keys for
     * @param issuedClientKey the client public key issued for a virtual-key identity, or null
     */
    public Vehicle(KeyPair vehicleKeys, Function<byte[], PublicKey> issuedClientKey) {
        this.vehicleKeys = vehicleKeys;
        this.issuedClientKey = issuedClientKey;
    }

    /** Advertises the name at the address (scans started later see it) and accepts connections. */
    public void install(BluetoothAdapter adapter, String macAddress, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        shadowOf(device).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = ByteBuffer.allocate(5 + nameBytes.length)
                .put(new byte[] {2, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}).put(nameBytes).array();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    /** Changes an item; a subscribed item goes to the app at once. */
    public void setData(long item, Object value) {
        data.put(item, value);
        if (subscribedItems.contains(item)) {
            sendFrame(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC, dataMessage(VehicleDataService.SUBSCRIBE, List.of(item)));
        }
    }

    public void shutdown() {
        radio.shutdownNow();
    }

    private void onConnectGatt(BluetoothGatt connectingGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(connectingGatt);
        for (UUID[] entry : moduleType == ModuleType.RCK_2 ? RCK_TWO_LAYOUT : LAYOUT) {
            BluetoothGattService service = new BluetoothGattService(entry[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(entry[1],
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            // The descriptor only lets RxAndroidBle's setup write succeed. Tap forwards descriptor
            // writes to the app unchanged, and nothing here keeps their value.
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(characteristic);
            characteristics.put(entry[1], characteristic);
        }
        pendingWrites.clear();
        subscribedItems.clear();
        mtu = 23;
        gatt = connectingGatt;
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Tap(app));
        openSession();
        radio.execute(() -> shadowGatt.notifyConnection(connectingGatt.getDevice().getAddress()));
    }

    /** The vehicle's half of the secure session, new for each connection. */
    private void openSession() {
        if (session != null) {
            session.close();
        }
        session = new VehicleSession(vehicleKeys, issuedClientKey,
                bytes -> sendFrame(ConnectionModule.AUTH_CHARACTERISTIC, moduleType == ModuleType.RCK_2 ? bytes
                        : ByteBuffer.allocate(1 + bytes.length).put(slot).put(bytes).array()),
                this::onCommand);
    }

    private void onWrite(UUID characteristic, byte[] value) {
        ByteArrayOutputStream pending = pendingWrites.computeIfAbsent(characteristic, c -> new ByteArrayOutputStream());
        pending.write(value, 0, value.length);
        byte[] buffer = pending.toByteArray();
        int start = 0;
        while (buffer.length - start >= 2) {
            int length = ((buffer[start] & 0xFF) << 8) | (buffer[start + 1] & 0xFF);
            if (buffer.length - start - 2 < length) {
                break;
            }
            byte[] message = Arrays.copyOfRange(buffer, start + 2, start + 2 + length);
            start += 2 + length;
            if (ConnectionModule.AUTH_CHARACTERISTIC.equals(characteristic)) {
                // For a Rabbit module the app puts the key's slot in front of each session message; the answers carry it back.
                if (moduleType == ModuleType.RCK_2) {
                    session.input(message);
                } else {
                    slot = message[0];
                    session.input(Arrays.copyOfRange(message, 1, message.length));
                }
            } else if (ConnectionModule.TRANSFER_CHARACTERISTIC.equals(characteristic)) {
                onTransfer(message);
            } else {
                onVehicleData(message);
            }
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
    }

    /** A command inside the session: [cmd] runs it and gives [cmd, 0x00, 0x90]; a refused one [cmd, 0x69, 0x82, code]. */
    private void onCommand(byte[] command) {
        Byte refusal = refusedCommands.get(command[0]);
        if (refusal != null) {
            session.write(new byte[] {command[0], 0x69, (byte) 0x82, refusal});
            return;
        }
        session.write(new byte[] {command[0], 0x00, (byte) 0x90});
        int record;
        synchronized (this) {
            record = ++ecuCommandCount;
        }
        ecuCommandRecords.put(record, ByteBuffer.allocate(9).putInt(record).put(command[0])
                .putInt((int) (System.currentTimeMillis() / 1000)).array());
        byte[] resource = ("se/get/" + record).getBytes(StandardCharsets.UTF_8);
        sendFrame(ConnectionModule.TRANSFER_CHARACTERISTIC,
                ByteBuffer.allocate(1 + resource.length).put(TransferService.NOTIFICATION).put(resource).array());
    }

    private void onTransfer(byte[] request) {
        boolean post = request[2] == 1;
        String resource = new String(request, 4, request[3] & 0xFF, StandardCharsets.UTF_8);
        byte[] payload = Arrays.copyOfRange(request, 4 + (request[3] & 0xFF), request.length);
        byte[] content = answer(resource, post, payload);
        byte[] response = ByteBuffer.allocate(3 + (content == null ? 0 : content.length))
                .put(TransferService.RESPONSE).put(request[1]).put((byte) (content == null ? 1 : 0))
                .put(content == null ? new byte[0] : content).array();
        sendFrame(ConnectionModule.TRANSFER_CHARACTERISTIC, response);
    }

    /** The content of a resource, or null (an error code) when there is no such resource or method. */
    private byte[] answer(String resource, boolean post, byte[] payload) {
        switch ((post ? "POST " : "GET ") + resource) {
            case "GET time/st":
                return new byte[] {timeStatus};
            case "GET time/seed":
                seed = new byte[16];
                random.nextBytes(seed);
                return seed;
            case "POST se/set":
                ecuMessages.add(payload);
                if (seed != null) {
                    timeStatus = TIME_SYNCHRONISED;
                    seed = null;
                }
                return new byte[0];
            case "GET se/msg_id":
                return ByteBuffer.allocate(4).putInt(ecuMessages.size()).array();
            case "GET se/get":
                for (Integer record : ecuCommandRecords.keySet()) {
                    return ecuCommandRecords.remove(record);
                }
                return null;
            default:
                if (!post && resource.matches("se/get/[0-9]+")) {
                    return ecuCommandRecords.remove(Integer.valueOf(resource.substring(7)));
                }
                return null;
        }
    }

    private void onVehicleData(byte[] request) {
        ByteBuffer buffer = ByteBuffer.wrap(request, 1, request.length - 1);
        List<Long> items = new ArrayList<>();
        if (request[0] == VehicleDataService.DISCOVER) {
            ByteBuffer answer = ByteBuffer.allocate(1 + 4 * data.size()).put(VehicleDataService.DISCOVER);
            for (Long item : data.keySet()) {
                answer.putInt(item.intValue());
            }
            sendFrame(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC, answer.array());
        } else if (request[0] == VehicleDataService.SUBSCRIBE) {
            while (buffer.remaining() >= 17) {
                long item = buffer.getInt() & 0xFFFFFFFFL;
                buffer.position(buffer.position() + 13);
                subscribedItems.add(item);
                items.add(item);
            }
            sendFrame(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC, dataMessage(VehicleDataService.SUBSCRIBE, items));
        } else {
            while (buffer.remaining() >= 4) {
                items.add(buffer.getInt() & 0xFFFFFFFFL);
            }
            sendFrame(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC, dataMessage(request[0], items));
        }
    }

    /** Entries for the items as VehicleDataService reads them; an unknown item has error 1. */
    private byte[] dataMessage(byte operation, List<Long> items) {
        ByteBuffer message = ByteBuffer.allocate(4096).put(operation);
        int now = (int) (System.currentTimeMillis() / 1000);
        for (Long item : items) {
            Object value = data.get(item);
            message.putInt(item.intValue()).put((byte) (value == null ? 1 : 0)).put((byte) 1).putInt(now);
            if (value instanceof Float) {
                message.put(VehicleDataService.VALUE_FLOAT).putFloat((Float) value);
            } else if (value instanceof Long) {
                message.put(VehicleDataService.VALUE_LONG).putLong((Long) value);
            } else if (value instanceof String) {
                byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
                message.put(VehicleDataService.VALUE_STRING).put((byte) text.length).put(text);
            } else if (value instanceof Boolean) {
                message.put(VehicleDataService.VALUE_BOOLEAN).put((byte) ((Boolean) value ? 1 : 0));
            } else if (value instanceof List) {
                List<?> floats = (List<?>) value;
                message.put(VehicleDataService.VALUE_FLOAT_LIST).put((byte) floats.size());
                for (Object f : floats) {
                    message.putFloat((Float) f);
                }
            } else {
                message.put(VehicleDataService.VALUE_INTEGER).putInt(value == null ? 0 : (Integer) value);
            }
        }
        return Arrays.copyOf(message.array(), message.position());
    }

    private void sendFrame(UUID characteristic, byte[] message) {
        send(characteristic, ConnectionModule.frame(message));
    }

    /** Notifies the bytes in pieces of one ATT payload, in order, from the radio thread. */
    private void send(UUID characteristic, byte[] bytes) {
        BluetoothGattCharacteristic target = characteristics.get(characteristic);
        BluetoothGatt connectedGatt = gatt;
        BluetoothGattCallback callback = app;
        // Notifications go out here whether or not the app has written the CCCD descriptor; the
        // vehicle never reads that descriptor. A Bluetooth LE server following the Bluetooth Core
        // specification sends a notification only after the client has enabled notifications in
        // that descriptor.
        radio.execute(() -> {
            int size = mtu - 3;
            for (int start = 0; start < bytes.length; start += size) {
                target.setValue(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + size)));
                callback.onCharacteristicChanged(connectedGatt, target);
            }
        });
    }

    /** Forwards the callbacks RxAndroidBle implements, and shows the vehicle what the app writes. */
    private class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback d;

        Tap(BluetoothGattCallback d) {
            this.d = d;
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
            byte[] value = c.getValue().clone();
            d.onCharacteristicWrite(g, c, s);
            onWrite(c.getUuid(), value);
        }

        @Override public void onMtuChanged(BluetoothGatt g, int m, int s) {
            mtu = m;
            d.onMtuChanged(g, m, s);
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { d.onConnectionStateChange(g, s, n); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int s) { d.onServicesDiscovered(g, s); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { d.onCharacteristicRead(g, c, s); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { d.onCharacteristicChanged(g, c); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor x, int s) { d.onDescriptorRead(g, x, s); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor x, int s) { d.onDescriptorWrite(g, x, s); }
        @Override public void onReliableWriteCompleted(BluetoothGatt g, int s) { d.onReliableWriteCompleted(g, s); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int r, int s) { d.onReadRemoteRssi(g, r, s); }
        @Override public void onConnectionUpdated(BluetoothGatt g, int i, int l, int t, int s) { d.onConnectionUpdated(g, i, l, t, s); }
    }
}
