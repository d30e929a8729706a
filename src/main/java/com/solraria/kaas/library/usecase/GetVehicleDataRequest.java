/*
 * Builds a one-shot request for vehicle data items of the selected virtual key and decodes packed
 * status words into door, lock and window states. execute gates on the open session, validates the
 * connection for the selected key and hands it, with both named controllers and the requested
 * items, to VehicleDataFunction. The static helpers are package-visible: toBitChars turns an
 * item's value into a bit string with the least significant bit first, the three parse methods
 * split it into an availability byte and a state byte and write each position through setStateAt,
 * and toTransmissionPosition wraps an item as a transmission position.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.external.VehicleDataResponse.DoorCloseState;
import com.solraria.kaas.library.external.VehicleDataResponse.DoorLockState;
import com.solraria.kaas.library.external.VehicleDataResponse.DoorsCloseStatus;
import com.solraria.kaas.library.external.VehicleDataResponse.DoorsLockStatus;
import com.solraria.kaas.library.external.VehicleDataResponse.WindowCloseState;
import com.solraria.kaas.library.external.VehicleDataResponse.WindowsCloseStatus;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.connection.ConnectionValidator;
import com.solraria.kaas.library.storage.AppPreferences;

import io.reactivex.Single;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Class used to retrieve vehicle data.
 */
public class GetVehicleDataRequest extends BaseRequest<VehicleDataResponse, GetVehicleDataRequest.Params> {

    /**
     * Only the open state lets a request through; every other session state fails fast in
     * execute.
     */
    private final AppPreferences sessionState;
    private final KaasBleClient bleClient;
    private final SelectedVirtualKeyProvider virtualKeyProvider;
    private final SynthesisService rabbitController;
    private final SynthesisService mouseController;

    /**
     * Package-private, so outside this package instances come from injection;
     * GetVehicleDataRequest_Factory.newInstance calls it from inside the package.
     */
    @Inject
    GetVehicleDataRequest(
            Dispatcher executor,
            DispatcherBinding requestSource,
            AppPreferences sessionState,
            KaasBleClient bleClient,
            SelectedVirtualKeyProvider virtualKeyProvider,
            @Named("RabbitVehicleDataController") SynthesisService rabbitController,
            @Named("MouseVehicleDataController") SynthesisService mouseController) {
        super(executor, requestSource);
        this.sessionState = sessionState;
        this.bleClient = bleClient;
        this.virtualKeyProvider = virtualKeyProvider;
        this.rabbitController = rabbitController;
        this.mouseController = mouseController;
    }

    @Override
    protected final String tag() {
        // Label handed to BaseRequest through tag().
        return "GetVehicleData";
    }

    @Override
    public final Single<VehicleDataResponse> execute(Params params) {
        // Read at call time, not at subscription; a closed session returns the error without
        // touching the key provider or the BLE client.
        if(!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        // The selected key flows through ConnectionValidator.validate and then
        // VehicleDataFunction; an error in any step ends the Single and skips the later steps.
        // params.dataItems is read while the chain is built, so a null params throws here and not
        // through the Single.
        return virtualKeyProvider.getSelectedVirtualKey()
                .flatMap(ConnectionValidator.validate(bleClient))
                .flatMap(new VehicleDataFunction(bleClient, Arrays.asList(rabbitController, mouseController), params.dataItems));
    }

    /**
     * Request {@link GetVehicleDataRequest} parameters
     */
    public static final class Params {

        /**
         * Kept as passed, without a copy; empty when of() is called with no arguments.
         */
        private final DataItem[] dataItems;

        /**
         * Private, so Params objects come only from of().
         */
        private Params(DataItem... dataItems) {
            this.dataItems = dataItems;
        }

        /**
         * Get request {@link Params} instance with data items
         * to retrieve information contained in specified data items.
         *
         * @param dataItems data items to get
         * @return A new instance of a request params holding data items.
         */
        public static Params of(DataItem... dataItems) {
            // No null or empty check is made on the items.
            return new Params(dataItems);
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("Params{");
            // Gives, for example, Params{dataItems=[X, Y]}, each element shown by its own
            // toString.
            sb.append("dataItems=").append(Arrays.asList(dataItems).toString());
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Example: an integer value 259 has binary 100000011, reversed to 110000001 and padded to
     * 1100000010000000, so index 0 holds bit 0 and index 8 holds bit 8.
     */
    private static char[] toBitChars(VehicleDataResponse.BaseItem baseItem) {
        // A Float is truncated by intValue, so 259.9f becomes 259; any other value must be an
        // Integer or the cast throws ClassCastException, and a null value throws
        // NullPointerException when unboxed.
        Integer intValue = baseItem.getValue() instanceof Float ? ((Float)baseItem.getValue()).intValue() : (Integer)baseItem.getValue();
        // Reversing puts the least significant bit at index 0, which the parsers rely on to take
        // the low byte from indices 0 to 7.
        final String binaryString = new StringBuilder(Integer.toBinaryString(intValue)).reverse().toString();
        // %-16s pads on the right up to 16 characters and the spaces become zeros; longer strings,
        // such as the 32 bits of a negative value, are not cut, but the parsers only read indices
        // 0 to 15.
        return String.format("%-16s", binaryString).replace(' ', '0').toCharArray();
    }

    /**
     * Writes value into the field for position i when the object and value types match; for a
     * mismatched pair or an index without a case nothing is written. The same object is returned,
     * mutated, so callers may reassign or ignore the result.
     */
    static Object setStateAt(Object object, Object value, int i) {
        // Windows use positions 0 to 5; positions 6 and 7 leave the object as it was.
        if(object instanceof WindowsCloseStatus && value instanceof WindowCloseState) {
            switch(i) {
                case 0:
                    ((WindowsCloseStatus)object).setOneWindow((WindowCloseState)value);
                    break;
                case 1:
                    ((WindowsCloseStatus)object).setWindowFrontLeft((WindowCloseState)value);
                    break;
                case 2:
                    ((WindowsCloseStatus)object).setWindowFrontRight((WindowCloseState)value);
                    break;
                case 3:
                    ((WindowsCloseStatus)object).setWindowRearLeft((WindowCloseState)value);
                    break;
                case 4:
                    ((WindowsCloseStatus)object).setWindowRearRight((WindowCloseState)value);
                    break;
                case 5:
                    ((WindowsCloseStatus)object).setRoofOpen((WindowCloseState)value);
            }
        }

        // Doors use positions 0 to 6; position 7 has no field.
        if(object instanceof DoorsCloseStatus && value instanceof DoorCloseState) {
            switch(i) {
                case 0:
                    ((DoorsCloseStatus)object).setOneDoor((DoorCloseState)value);
                    break;
                case 1:
                    ((DoorsCloseStatus)object).setDoorFrontLeft((DoorCloseState)value);
                    break;
                case 2:
                    ((DoorsCloseStatus)object).setDoorFrontRight((DoorCloseState)value);
                    break;
                case 3:
                    ((DoorsCloseStatus)object).setDoorRearLeft((DoorCloseState)value);
                    break;
                case 4:
                    ((DoorsCloseStatus)object).setDoorRearRight((DoorCloseState)value);
                    break;
                case 5:
                    ((DoorsCloseStatus)object).setRearLid((DoorCloseState)value);
                    break;
                case 6:
                    ((DoorsCloseStatus)object).setFrontLid((DoorCloseState)value);
            }
        }

        // Lock states use the same seven positions as the door close states.
        if(object instanceof DoorsLockStatus && value instanceof DoorLockState) {
            switch(i) {
                case 0:
                    ((DoorsLockStatus)object).setOneDoor((DoorLockState)value);
                    break;
                case 1:
                    ((DoorsLockStatus)object).setDoorFrontLeft((DoorLockState)value);
                    break;
                case 2:
                    ((DoorsLockStatus)object).setDoorFrontRight((DoorLockState)value);
                    break;
                case 3:
                    ((DoorsLockStatus)object).setDoorRearLeft((DoorLockState)value);
                    break;
                case 4:
                    ((DoorsLockStatus)object).setDoorRearRight((DoorLockState)value);
                    break;
                case 5:
                    ((DoorsLockStatus)object).setRearLid((DoorLockState)value);
                    break;
                case 6:
                    ((DoorsLockStatus)object).setFrontLid((DoorLockState)value);
            }
        }

        return object;
    }

    static VehicleDataResponse.TransmissionPosition toTransmissionPosition(VehicleDataResponse.BaseItem baseItem) {
        // A FloatItem is rounded to the nearest integer, so 2.4f gives 2 and 2.5f gives 3, keeping
        // its time, unit and error; any other item is wrapped as it is.
        VehicleDataResponse.BaseItem transmissionItem = baseItem instanceof VehicleDataResponse.FloatItem
                ? new VehicleDataResponse.IntegerItem(
                        Math.round((Float) baseItem.getValue()),
                        baseItem.getTime(),
                        baseItem.getUnit(),
                        baseItem.getError())
                : baseItem;
        return new VehicleDataResponse.TransmissionPosition(transmissionItem);
    }

    // low byte: availability per position, high byte: state per position
    static DoorsCloseStatus parseDoorsCloseStatus(DoorsCloseStatus status, VehicleDataResponse.BaseItem baseItem) {
        // Trace for value 259: positions 0 and 1 are available; index 8 is 1, so position 0
        // becomes OPEN, index 9 is 0, so position 1 becomes CLOSED, and positions 2 to 6 become
        // NOT_AVAILABLE.
        char[] bits = toBitChars(baseItem);
        char[] availableFlags = Arrays.copyOfRange(bits, 0, 8);
        char[] stateFlags = Arrays.copyOfRange(bits, 8, 16);
        // Every position is written on each call, so no door state set on status before this call
        // survives.
        for (int i = 0; i < availableFlags.length; i++) {
            // A clear availability bit wins: the state bit at that position is then ignored.
            if (availableFlags[i] == '1') {
                if (stateFlags[i] == '1') {
                    status = (DoorsCloseStatus) setStateAt(status, DoorCloseState.OPEN, i);
                } else {
                    status = (DoorsCloseStatus) setStateAt(status, DoorCloseState.CLOSED, i);
                }
            } else {
                status = (DoorsCloseStatus) setStateAt(status, DoorCloseState.NOT_AVAILABLE, i);
            }
        }
        return status;
    }

    /**
     * Same layout as the door close parser, but a set state bit means UNLOCKED and a clear one
     * LOCKED.
     */
    static DoorsLockStatus parseDoorsLockStatus(DoorsLockStatus status, VehicleDataResponse.BaseItem baseItem) {
        char[] bits = toBitChars(baseItem);
        char[] availableFlags = Arrays.copyOfRange(bits, 0, 8);
        char[] stateFlags = Arrays.copyOfRange(bits, 8, 16);
        for (int i = 0; i < availableFlags.length; i++) {
            if (availableFlags[i] == '1') {
                if (stateFlags[i] == '1') {
                    status = (DoorsLockStatus) setStateAt(status, DoorLockState.UNLOCKED, i);
                } else {
                    status = (DoorsLockStatus) setStateAt(status, DoorLockState.LOCKED, i);
                }
            } else {
                status = (DoorsLockStatus) setStateAt(status, DoorLockState.NOT_AVAILABLE, i);
            }
        }
        return status;
    }

    /**
     * Same layout again; positions 6 and 7 are read but setStateAt has no window field for them.
     */
    static WindowsCloseStatus parseWindowsCloseStatus(WindowsCloseStatus status, VehicleDataResponse.BaseItem baseItem) {
        char[] bits = toBitChars(baseItem);
        char[] availableFlags = Arrays.copyOfRange(bits, 0, 8);
        char[] stateFlags = Arrays.copyOfRange(bits, 8, 16);
        for (int i = 0; i < availableFlags.length; i++) {
            if (availableFlags[i] == '1') {
                if (stateFlags[i] == '1') {
                    status = (WindowsCloseStatus) setStateAt(status, WindowCloseState.OPEN, i);
                } else {
                    status = (WindowsCloseStatus) setStateAt(status, WindowCloseState.CLOSED, i);
                }
            } else {
                status = (WindowsCloseStatus) setStateAt(status, WindowCloseState.NOT_AVAILABLE, i);
            }
        }
        return status;
    }
}
