/*
 * Runs the vehicle-data protocol over its characteristic. discoverVehicleData and
 * requestVehicleData send one message each and take the first answer with the same operation byte
 * within five seconds. vehicleDataReceived follows SUBSCRIBE messages, writing a subscription
 * request first when one is given. toResponse and readValue decode data answers into a
 * VehicleDataResponse, which groups the entries by item id.
 */
package com.solraria.kaas.ble.internal.connection.rabbit;

import com.solraria.kaas.ble.internal.connection.ConnectionModule;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.GetVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.SubscribeVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response.DiscoverVehicleDataResponse;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response.VehicleDataItemResponse;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response.VehicleDataResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The vehicle-data channel (Rabbit only). Each message starts with its operation: DISCOVER, the
 * code of a GetVehicleDataRequest, or SUBSCRIBE; the device answers with the same first byte.
 * Item ids are 4 bytes. A discover answer lists ids. A data answer (and each message the device
 * sends for a subscription) lists entries: id, error (1 byte), flags (1 byte: 1 timestamp
 * present, 2 unit present), timestamp in seconds (4 bytes), unit (1 byte), value tag and value
 * (VALUE_* below). Numbers are big-endian.
 */
public class VehicleDataService {

    public static final byte DISCOVER = 1;
    public static final byte SUBSCRIBE = 2;

    public static final byte VALUE_FLOAT = 1;
    public static final byte VALUE_LONG = 2;
    public static final byte VALUE_INTEGER = 3;
    public static final byte VALUE_STRING = 4;
    public static final byte VALUE_BOOLEAN = 5;
    public static final byte VALUE_FLOAT_LIST = 6;

    /**
     * Covers both the write and the wait for the answer, counted from subscription.
     */
    private static final long ANSWER_TIMEOUT_SECONDS = 5;

    private final ConnectionModule connectionModule;

    private final Flowable<byte[]> received;

    public VehicleDataService(ConnectionModule connectionModule) {
        this.connectionModule = connectionModule;
        this.received = connectionModule.receive(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC);
    }

    public Single<DiscoverVehicleDataResponse> discoverVehicleData() {
        return request(new byte[] {DISCOVER}).map(message -> {
            // Skips the operation byte; 4-byte ids are read until fewer than four bytes remain,
            // and those trailing bytes are ignored.
            ByteBuffer buffer = ByteBuffer.wrap(message, 1, message.length - 1);
            List<Long> items = new ArrayList<>();
            while (buffer.remaining() >= 4) {
                // The mask reads the id as unsigned: [1, 00 00 01 02, FF FF FF FF] gives 258 and
                // 4294967295.
                items.add(buffer.getInt() & 0xFFFFFFFFL);
            }
            return new DiscoverVehicleDataResponse(items);
        });
    }

    public Single<VehicleDataResponse> requestVehicleData(GetVehicleDataRequest request) {
        return request(request.toBytes()).map(VehicleDataService::toResponse);
    }

    /**
     * The data the device sends for subscriptions; a request, when given, is sent first.
     */
    public Flowable<VehicleDataResponse> vehicleDataReceived(SubscribeVehicleDataRequest request) {
        // Matches on the first byte only; every subscriber shares the received stream and sees
        // only the messages that arrive after it subscribes.
        Flowable<VehicleDataResponse> data = received.filter(message -> message[0] == SUBSCRIBE)
                .map(VehicleDataService::toResponse);
        // With no request nothing is written, and the Flowable only listens.
        if (request == null) {
            return data;
        }
        // Merge subscribes to data before the write, so the first data message is not missed; the
        // result never completes on its own, and a failed write ends it with an error.
        return Flowable.merge(data, connectionModule.send(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC,
                request.toBytes()).ignoreElement().<VehicleDataResponse>toFlowable());
    }

    /**
     * Answers are matched by operation byte alone, so any answer whose first byte equals the
     * request's is taken as this request's answer.
     */
    private Single<byte[]> request(byte[] message) {
        return Flowable.merge(received.filter(answer -> answer[0] == message[0]),
                        connectionModule.send(ConnectionModule.VEHICLE_DATA_CHARACTERISTIC, message)
                                .ignoreElement().<byte[]>toFlowable())
                .firstOrError()
                .timeout(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private static VehicleDataResponse toResponse(byte[] message) {
        // Position 1 skips the operation byte; a wrapped ByteBuffer reads big-endian by default.
        ByteBuffer buffer = ByteBuffer.wrap(message, 1, message.length - 1);
        Map<Long, List<VehicleDataItemResponse>> items = new HashMap<>();
        // Trace of one entry: 00 00 00 07, 00, 03, 00 00 00 0A, 02, 03, 00 00 00 2A gives id 7,
        // error 0, timestamp 10, unit 2, value 42; flags 0 would leave out the timestamp and unit
        // bytes. A truncated entry throws BufferUnderflowException, which fails the stream.
        while (buffer.hasRemaining()) {
            long id = buffer.getInt() & 0xFFFFFFFFL;
            int error = buffer.get() & 0xFF;
            int flags = buffer.get();
            Long timestamp = (flags & 1) != 0 ? buffer.getInt() & 0xFFFFFFFFL : null;
            Integer unit = (flags & 2) != 0 ? buffer.get() & 0xFF : null;
            Object value = readValue(buffer);
            // Several entries with the same id are collected in arrival order under that id.
            List<VehicleDataItemResponse> list = items.get(id);
            if (list == null) {
                list = new ArrayList<>();
                items.put(id, list);
            }
            list.add(new VehicleDataItemResponse(error, value, timestamp, unit));
        }
        // The whole answer becomes the only map of a one-element array.
        return new VehicleDataResponse(new Map[] {items});
    }

    /**
     * Reads one tag byte, then its value; the unsigned one-byte lengths limit strings to 255 bytes
     * and float lists to 255 entries.
     */
    private static Object readValue(ByteBuffer buffer) {
        byte tag = buffer.get();
        switch (tag) {
            case VALUE_FLOAT:
                return buffer.getFloat();
            case VALUE_LONG:
                return buffer.getLong();
            case VALUE_INTEGER:
                return buffer.getInt();
            case VALUE_STRING:
                byte[] text = new byte[buffer.get() & 0xFF];
                buffer.get(text);
                return new String(text, StandardCharsets.UTF_8);
            case VALUE_BOOLEAN:
                // Any non-zero byte reads as true.
                return buffer.get() != 0;
            case VALUE_FLOAT_LIST:
                List<Float> floats = new ArrayList<>();
                for (int i = buffer.get() & 0xFF; i > 0; i--) {
                    floats.add(buffer.getFloat());
                }
                return floats;
            default:
                // An unknown tag stops decoding of the whole message and fails the Single or
                // Flowable through map.
                throw new IllegalArgumentException("Unknown vehicle data value tag " + tag);
        }
    }
}
