/*
 * Caller-facing container of decoded vehicle data. Each typed field wraps a BaseItem in a Data
 * subclass, and generic gathers BaseItems that have no field of their own. BaseItem keeps the raw
 * value as an Object, with its time, unit and error, and its typed subclasses only narrow what the
 * constructor accepts. Data delegates getValue, getTime and getUnit to the wrapped item;
 * IgnitionStatus and FuelLevel convert the value through Number. The tire, door, lock and window
 * classes add per-position states that are set one by one after construction.
 */
package com.solraria.kaas.library.external;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The vehicle data read for the SDK caller. A field stays null when the vehicle gave no valid
 * value for it; items without a field of their own are in generic.
 */
public class VehicleDataResponse {
    /**
     * Public, mutable fields that stay null until whoever fills the response assigns them, so
     * readers must check each one for null.
     */
    public IgnitionStatus ignitionStatus;
    public FuelLevel fuelLevel;
    public GasLevel gasLevel;
    public StateOfCharge stateOfCharge;
    public TransmissionPosition transmissionPosition;
    public BatteryVoltage batteryVoltage;
    public BatteryCapacity batteryCapacity;
    public RemainingEngineOilLife remainingEngineOilLife;
    public CoolantTemperature coolantTemperature;
    public EngineSpeed engineSpeed;
    public VehicleSpeed vehicleSpeed;
    public GpsLocation gpsLocation;
    public Odometer odometer;
    public TirePressure tirePressure;
    public DoorsCloseStatus doorsCloseStatus;
    public DoorsLockStatus doorsLockStatus;
    public WindowsCloseStatus windowsStatus;
    /**
     * Final and created empty, so it is never null; the list itself stays mutable, and items are
     * added to it directly.
     */
    public final List<BaseItem> generic = new ArrayList<>();

    /**
     * Each of the three state enums has its own NOT_AVAILABLE constant, so values cannot be used
     * across types.
     */
    public enum DoorCloseState {
        OPEN,
        CLOSED,
        NOT_AVAILABLE
    }

    public enum DoorLockState {
        LOCKED,
        UNLOCKED,
        NOT_AVAILABLE
    }

    public enum WindowCloseState {
        OPEN,
        CLOSED,
        NOT_AVAILABLE
    }

    /**
     * One value as the vehicle sent it, with its time, unit and error code (0 when valid).
     */
    public static class BaseItem {
        private final Object value;
        private final DateTime time;
        private final Unit unit;
        /**
         * A primitive int, unlike the boxed Integer in SynthesisObject, so passing a null Integer
         * to the constructor throws NullPointerException when it is unboxed.
         */
        private final int error;

        public BaseItem(Object value, DateTime time, Unit unit, int error) {
            this.value = value;
            this.time = time;
            this.unit = unit;
            this.error = error;
        }

        public Object getValue() {
            return value;
        }

        public DateTime getTime() {
            return time;
        }

        public Unit getUnit() {
            return unit;
        }

        public int getError() {
            return error;
        }

        @Override
        public String toString() {
            // Shows only the value, so items with equal values but different times or units print
            // the same. A null value prints as the text null.
            return String.valueOf(value);
        }
    }

    /**
     * Like each typed subclass below it, this only narrows the constructor's parameter; getValue
     * still returns Object, so readers must cast.
     */
    public static class FloatItem extends BaseItem {
        public FloatItem(Float value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    public static class LongItem extends BaseItem {
        public LongItem(Long value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    public static class IntegerItem extends BaseItem {
        public IntegerItem(Integer value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    public static class StringItem extends BaseItem {
        public StringItem(String value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    public static class BooleanItem extends BaseItem {
        public BooleanItem(Boolean value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getValue.
     */
    public static class FloatArrayItem extends BaseItem {
        public FloatArrayItem(List<Float> value, DateTime time, Unit unit, int error) {
            super(value, time, unit, error);
        }
    }

    /**
     * A field of the response, holding the item it was read from.
     */
    public static class Data {
        /**
         * Package-private and final so that subclasses read it directly. It is never null-checked,
         * so a Data built with null throws NullPointerException from every getter.
         */
        final BaseItem item;

        Data(BaseItem item) {
            this.item = item;
        }

        public Object getValue() {
            return item.getValue();
        }

        public DateTime getTime() {
            return item.getTime();
        }

        public Unit getUnit() {
            return item.getUnit();
        }

        @Override
        public String toString() {
            // Goes through getValue, so subclasses that override it also change what is printed:
            // an IgnitionStatus holding 1.7f prints 1.
            return String.valueOf(getValue());
        }
    }

    public static class IgnitionStatus extends Data {
        public IgnitionStatus(BaseItem item) {
            super(item);
        }

        @Override
        public Integer getValue() {
            // Any Number works, because intValue truncates: a Long 1 and a Float 1.7f both give 1.
            // A non-numeric value throws ClassCastException, and a null value throws
            // NullPointerException.
            return ((Number) item.getValue()).intValue();
        }
    }

    public static class FuelLevel extends Data {
        public FuelLevel(BaseItem item) {
            super(item);
        }

        @Override
        public Float getValue() {
            // floatValue can lose precision: a Double 0.1 becomes the nearest float, and a large
            // Long rounds to the closest float value.
            return ((Number) item.getValue()).floatValue();
        }
    }

    /**
     * This class and those down to Odometer keep Data's getValue, so they return the raw Object
     * with no conversion.
     */
    public static class GasLevel extends Data {
        public GasLevel(BaseItem item) {
            super(item);
        }
    }

    public static class StateOfCharge extends Data {
        public StateOfCharge(BaseItem item) {
            super(item);
        }
    }

    public static class TransmissionPosition extends Data {
        public TransmissionPosition(BaseItem item) {
            super(item);
        }
    }

    public static class BatteryVoltage extends Data {
        public BatteryVoltage(BaseItem item) {
            super(item);
        }
    }

    public static class BatteryCapacity extends Data {
        public BatteryCapacity(BaseItem item) {
            super(item);
        }
    }

    public static class RemainingEngineOilLife extends Data {
        public RemainingEngineOilLife(BaseItem item) {
            super(item);
        }
    }

    public static class CoolantTemperature extends Data {
        public CoolantTemperature(BaseItem item) {
            super(item);
        }
    }

    public static class EngineSpeed extends Data {
        public EngineSpeed(BaseItem item) {
            super(item);
        }
    }

    public static class VehicleSpeed extends Data {
        public VehicleSpeed(BaseItem item) {
            super(item);
        }
    }

    public static class GpsLocation extends Data {
        public GpsLocation(BaseItem item) {
            super(item);
        }
    }

    public static class Odometer extends Data {
        public Odometer(BaseItem item) {
            super(item);
        }
    }

    /**
     * The four wheel pressures are boxed Floats, null until their setters run; they sit beside the
     * wrapped item and are not derived from it.
     */
    public static class TirePressure extends Data {
        private Float frontLeft;
        private Float frontRight;
        private Float rearLeft;
        private Float rearRight;

        public TirePressure(BaseItem item) {
            super(item);
        }

        public void setFrontLeft(Float frontLeft) {
            this.frontLeft = frontLeft;
        }

        public void setFrontRight(Float frontRight) {
            this.frontRight = frontRight;
        }

        public void setRearLeft(Float rearLeft) {
            this.rearLeft = rearLeft;
        }

        public void setRearRight(Float rearRight) {
            this.rearRight = rearRight;
        }
    }

    /**
     * One state per door and lid, each null until its setter runs; oneDoor is a separate field
     * that is set on its own, not computed from the others.
     */
    public static class DoorsCloseStatus extends Data {
        private DoorCloseState oneDoor;
        private DoorCloseState doorFrontLeft;
        private DoorCloseState doorFrontRight;
        private DoorCloseState doorRearLeft;
        private DoorCloseState doorRearRight;
        private DoorCloseState rearLid;
        private DoorCloseState frontLid;

        public DoorsCloseStatus(BaseItem item) {
            super(item);
        }

        public void setOneDoor(DoorCloseState oneDoor) {
            this.oneDoor = oneDoor;
        }

        public void setDoorFrontLeft(DoorCloseState doorFrontLeft) {
            this.doorFrontLeft = doorFrontLeft;
        }

        public void setDoorFrontRight(DoorCloseState doorFrontRight) {
            this.doorFrontRight = doorFrontRight;
        }

        public void setDoorRearLeft(DoorCloseState doorRearLeft) {
            this.doorRearLeft = doorRearLeft;
        }

        public void setDoorRearRight(DoorCloseState doorRearRight) {
            this.doorRearRight = doorRearRight;
        }

        public void setRearLid(DoorCloseState rearLid) {
            this.rearLid = rearLid;
        }

        public void setFrontLid(DoorCloseState frontLid) {
            this.frontLid = frontLid;
        }
    }

    /**
     * Same layout as DoorsCloseStatus but with DoorLockState values.
     */
    public static class DoorsLockStatus extends Data {
        private DoorLockState oneDoor;
        private DoorLockState doorFrontLeft;
        private DoorLockState doorFrontRight;
        private DoorLockState doorRearLeft;
        private DoorLockState doorRearRight;
        private DoorLockState rearLid;
        private DoorLockState frontLid;

        public DoorsLockStatus(BaseItem item) {
            super(item);
        }

        public void setOneDoor(DoorLockState oneDoor) {
            this.oneDoor = oneDoor;
        }

        public void setDoorFrontLeft(DoorLockState doorFrontLeft) {
            this.doorFrontLeft = doorFrontLeft;
        }

        public void setDoorFrontRight(DoorLockState doorFrontRight) {
            this.doorFrontRight = doorFrontRight;
        }

        public void setDoorRearLeft(DoorLockState doorRearLeft) {
            this.doorRearLeft = doorRearLeft;
        }

        public void setDoorRearRight(DoorLockState doorRearRight) {
            this.doorRearRight = doorRearRight;
        }

        public void setRearLid(DoorLockState rearLid) {
            this.rearLid = rearLid;
        }

        public void setFrontLid(DoorLockState frontLid) {
            this.frontLid = frontLid;
        }

        /**
         * Returns null when setOneDoor has not been called.
         */
        public DoorLockState getOneDoor() {
            return oneDoor;
        }
    }

    /**
     * The window states and roofOpen all use WindowCloseState, and each stays null until set.
     */
    public static class WindowsCloseStatus extends Data {
        private WindowCloseState oneWindow;
        private WindowCloseState windowFrontLeft;
        private WindowCloseState windowFrontRight;
        private WindowCloseState windowRearLeft;
        private WindowCloseState windowRearRight;
        private WindowCloseState roofOpen;

        public WindowsCloseStatus(BaseItem item) {
            super(item);
        }

        public void setOneWindow(WindowCloseState oneWindow) {
            this.oneWindow = oneWindow;
        }

        public void setWindowFrontLeft(WindowCloseState windowFrontLeft) {
            this.windowFrontLeft = windowFrontLeft;
        }

        public void setWindowFrontRight(WindowCloseState windowFrontRight) {
            this.windowFrontRight = windowFrontRight;
        }

        public void setWindowRearLeft(WindowCloseState windowRearLeft) {
            this.windowRearLeft = windowRearLeft;
        }

        public void setWindowRearRight(WindowCloseState windowRearRight) {
            this.windowRearRight = windowRearRight;
        }

        public void setRoofOpen(WindowCloseState roofOpen) {
            this.roofOpen = roofOpen;
        }
    }
}
