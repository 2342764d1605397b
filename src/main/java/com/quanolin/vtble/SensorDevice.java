/*
 * Decodes BLE reads and notifications from the sensor, settings, temperature and key services on
 * top of VTDevice. Callers start reads with the read and request methods and turn on notifications
 * with the set...Notify methods. Results arrive in onDataRead and onDataChanged, which parse
 * little-endian byte payloads and then always hand the same data to the superclass. Settings
 * values are stored in fields, while readings go to the single SensorListener. A key notification
 * triggers a temperature-limit read, whose reply comes back through onDataRead.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

/**
 * Sensor device
 */
public class SensorDevice extends VTDevice {

    private static final String TAG = "g";

    private int offset;
    private boolean enabled;
    private short powerOffTime;
    private short temperatureLimit;
    private byte keyMode;
    private boolean sensorEnabled;
    private boolean limitEnabled;
    private SensorListener listener;
    private Context context;
    /**
     * Static, so one pause length is shared by every instance; it brackets the key write in
     * sendKeyMode.
     */
    private static int sleepIntervalMs = 100;

    public SensorDevice(Context context) {
        super(context);

        this.context = context;
    }

    public SensorDevice(BluetoothDevice device, Context context) {
        super(device, context);

        this.context = context;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSensorEnabled(boolean sensorEnabled) {
        this.sensorEnabled = sensorEnabled;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    public void setOffset(int sensorValue) {
        this.offset = sensorValue;
    }

    public void setPowerOffTime(short powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    /**
     * Key mode; 0xff is used to query the current mode.
     *
     * @param mode
     */
    public void setKeyMode(byte mode) {
        this.keyMode = mode;
    }

    public void setTemperatureLimit(short limit) {
        this.temperatureLimit = limit;
    }

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    /**
     * Abstract with empty defaults, so a listener overrides only the callbacks it needs; each one
     * is called only when a payload passes its length check.
     */
    public abstract static class SensorListener {
        public void onGSensorData(short[] sensorValue) {
        }

        public void onStepCount(int count) {
        }

        public void onSensorValue(int value) {
        }

        public void onTemperature(int value) {
        }
    }

    /**
     * Send key mode to device.
     *
     * @param mode
     */
    public void sendKeyMode(byte mode) {

        // Three fixed header bytes are followed by the mode; a key notification carries the mode
        // back at index 3, which is where onDataChanged reads it.
        byte[] value = new byte[]{(byte) 0x03, (byte) 0x04, (byte) 0x03, mode};
        // The mode is stored before the write, so keyMode holds the requested value even if an
        // interrupt skips the write.
        setKeyMode(mode);

        // Each call blocks the calling thread for about 200 ms, with 100 ms on each side of the
        // write.
        try {
            Thread.sleep(sleepIntervalMs);
            writeCharacteristic(BleConstants.SERVICE_KEY, BleConstants.CHAR_KEY, value, false);
            Thread.sleep(sleepIntervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets callers still see the interruption; an interrupt
            // during the first sleep means the write never happens.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onDataRead(String serviceUuid, String characteristicUuid, byte[] value) {

        BleLog.d(TAG, "dataReadNotify.");

        // Each branch needs an exact, case-sensitive service and characteristic match; reads that
        // match none go only to the superclass.
        if (serviceUuid.equals(BleConstants.SERVICE_SETTINGS) && characteristicUuid.equals(BleConstants.CHAR_OFFSET)) {
            handleOffset(value);
        } else if (serviceUuid.equals(BleConstants.SERVICE_SETTINGS)
                && characteristicUuid.equals(BleConstants.CHAR_POWER_OFF_TIME)) {
            handlePowerOffTime(value);
        } else if (serviceUuid.equals(BleConstants.SERVICE_TEMPERATURE) && characteristicUuid.equals(BleConstants.CHAR_TEMPERATURE_LIMIT)) {
            handleTemperatureLimit(value);
        } else if (serviceUuid.equals(BleConstants.SERVICE_SENSOR) && characteristicUuid.equals(BleConstants.CHAR_STEPS)) {
            handleSteps(value);
        } else if (serviceUuid.equals(BleConstants.SERVICE_SETTINGS) && characteristicUuid.equals(BleConstants.CHAR_PAIR_KEY)) {
            // The first byte is dropped and the rest is converted and logged; the pair key is
            // neither stored nor passed to the listener.
            byte[] log = new byte[value.length - 1];
            System.arraycopy(value, 1, log, 0, value.length - 1);
            String paireKeyStr = ByteUtils.bytesToString(log);
            Log.d(TAG, "dataReadNotify:paireKeyStr " + paireKeyStr);
        }

        super.onDataRead(serviceUuid, characteristicUuid, value);
    }

    /**
     * Needs at least five bytes but uses only bytes 1 and 2, as an unsigned little-endian value:
     * 0x10, 0x02 gives 16 + 2*256 = 528. Null or shorter arrays are ignored silently.
     */
    public void handleOffset(byte[] value) {
        if (value != null && value.length >= 5) {
            int intensity = (value[1] & 0xff)
                    + (value[2] & 0xff) * 256;
            BleLog.d(TAG, "offset: " + intensity);
            setOffset(intensity);
        }
    }

    public void handlePowerOffTime(byte[] value) {
        if (value != null && value.length >= 3) {
            // Bytes 1 and 2 form a little-endian short: 0x2C, 0x01 gives 0x012C = 300.
            short time = (short) ((value[1] & 0xff) | value[2] << 8);

            BleLog.d(TAG, "time to power off: " + time);
            setPowerOffTime(time);
        }
    }

    public void handleTemperatureLimit(byte[] value) {
        if (value != null && value.length >= 3) {
            // Both bytes are masked, and the short cast makes results above 32767 negative: 0xE8,
            // 0x03 gives 1000, and 0x18, 0xFC gives -1000.
            short limit = (short) ((value[1] & 0xff) | (value[2] & 0xff) << 8);

            BleLog.d(TAG, "temperature limit: " + limit);
            setTemperatureLimit(limit);
        }
    }

    /**
     * Used for both step read replies and step notifications; a payload that is too short is only
     * logged.
     */
    private void handleSteps(byte[] value) {
        if (value == null || value.length < 4) {
            BleLog.d(TAG, "GSenor steps, invalid data.");
            return;
        }

        // Reads four bytes from index 0 as a little-endian int; the top byte needs no mask because
        // the shift by 24 pushes its sign-extended bits out. For example, 0x10, 0x27, 0, 0 gives
        // 10000.
        int step = ((0xff & value[0]) | ((value[1] & 0xff) << 8) | ((value[2] & 0xff) << 16) | (value[3] << 24));
        BleLog.d(TAG, "steps: " + step);
        if (listener != null) {
            listener.onStepCount(step);
        }
    }

    @Override
    public void onDataChanged(String serviceUuid, String characteristicUuid,
                              byte[] value) {

        BleLog.d(TAG, "dataChangedNotify.");

        if (BleConstants.SERVICE_SENSOR.equalsIgnoreCase(serviceUuid)
                && BleConstants.CHAR_SENSOR.equalsIgnoreCase(characteristicUuid)) {

            // Device type 4 expects exactly six bytes carrying three values, and any other type
            // expects exactly two bytes; payloads of any other length are dropped.
            if (getDeviceInfo().getType() == 4) {
                // Double sensor device.
                if (value != null && value.length == 6) {
                    short[] sensor = new short[3];
                    // Each pair is read low byte first, so 0x64, 0x00 gives 100; the short cast
                    // turns results above 32767 negative.
                    sensor[0] = (short) (((value[1] & 0xff) << 8) + (value[0] & 0xff));
                    sensor[1] = (short) (((value[3] & 0xff) << 8) + (value[2] & 0xff));
                    sensor[2] = (short) (((value[5] & 0xff) << 8) + (value[4] & 0xff));

                    // Integer ratio, truncated: 100, 200, 300 gives 51100 / 500 = 102. A zero sum
                    // is not reported.
                    if (sensor[1] + sensor[2] != 0) {
                        int doubleSensor = (sensor[0] * 511) / (sensor[1] + sensor[2]);

                        BleLog.d(TAG, "double sensor" + doubleSensor);
                        if (listener != null) {
                            listener.onSensorValue(doubleSensor);
                        }
                    }
                }
            } else {
                if (value != null && value.length == 2) {
                    // Unsigned little-endian value in the range 0 to 65535: 0x34, 0x12 gives 4660.
                    int intensity = (value[0] & 0xff) + (value[1] & 0xff) * 256;
                    BleLog.d(TAG, "sensor" + intensity);
                    if (listener != null) {
                        listener.onSensorValue(intensity);
                    }
                }
            }
        } else if (BleConstants.SERVICE_SENSOR.equalsIgnoreCase(serviceUuid)
                && BleConstants.CHAR_GSENSOR.equalsIgnoreCase(characteristicUuid)) {
            if (value != null && value.length >= 6) {
                short[] acceleration = new short[3];
                // The high byte is not masked, so it sign-extends into a signed axis value: 0x18,
                // 0xFC gives -1000. Bytes after the sixth are ignored.
                acceleration[0] = (short) (value[1] << 8 | (value[0] & 0xff));
                acceleration[1] = (short) (value[3] << 8 | (value[2] & 0xff));
                acceleration[2] = (short) (value[5] << 8 | (value[4] & 0xff));

                BleLog.d(TAG, "GSensor data111, value0: " + acceleration[0] + ", value1: "
                        + acceleration[1] + ", value2: " + acceleration[2]);

                if (listener != null) {
                    Log.d(TAG, "dataChangedNotify11: mListener" + listener);
                    listener.onGSensorData(acceleration);
                }
            } else {
                BleLog.d(TAG, "GSensor data, invalid data.");
            }
        }
        // Step counting
        else if (BleConstants.SERVICE_SENSOR.equalsIgnoreCase(serviceUuid)
                && BleConstants.CHAR_STEPS.equalsIgnoreCase(characteristicUuid)) {
            handleSteps(value);
        } else if (serviceUuid.equals(BleConstants.SERVICE_TEMPERATURE) &&
                characteristicUuid.equals(BleConstants.CHAR_TEMPERATURE)) {
            if (value != null && value.length >= 2) {
                // Unsigned little-endian and passed on unscaled: 0x2C, 0x01 gives 300.
                int t = (value[0] & 0xff) | ((value[1] & 0xff) << 8);
                BleLog.d(TAG, "temperature: " + t);
                if (listener != null) {
                    listener.onTemperature(t);
                }
            }
        } else if (serviceUuid.equals(BleConstants.SERVICE_KEY) && characteristicUuid.equals(BleConstants.CHAR_KEY)) {
            if (value != null && value.length >= 4) {
                // Byte 3 holds the mode, the same position that sendKeyMode writes it to.
                setKeyMode(value[3]);
                BleLog.d(TAG, "Key mode: " + value[3]);

                // Every valid key notification starts a temperature-limit read; its reply updates
                // temperatureLimit through onDataRead and handleTemperatureLimit.
                readTemperatureLimit();
            }
        }

        super.onDataChanged(serviceUuid, characteristicUuid, value);
    }

    /**
     * These toggles only enable or disable notifications; the payloads they produce are decoded in
     * onDataChanged.
     */
    void setSensorNotify(boolean enabled) {
        setCharacteristicNotification(BleConstants.SERVICE_SENSOR, BleConstants.CHAR_SENSOR, enabled);
    }

    void setGSensorNotify(boolean enabled) {
        setCharacteristicNotification(BleConstants.SERVICE_SENSOR, BleConstants.CHAR_GSENSOR, enabled);
    }

    /**
     * onDataChanged has no branch for CHAR_AD, so these notifications reach only the superclass
     * handler.
     */
    void setNotifyAd(boolean enabled) {
        setCharacteristicNotification(BleConstants.SERVICE_SENSOR, BleConstants.CHAR_AD, enabled);
    }

    public void setTemperatureNotify(boolean enabled) {
        setCharacteristicNotification(BleConstants.SERVICE_TEMPERATURE, BleConstants.CHAR_TEMPERATURE, enabled);
    }

    public void setKeyNotify(boolean enabled) {
        setCharacteristicNotification(BleConstants.SERVICE_KEY, BleConstants.CHAR_KEY, enabled);
    }

    public void requestSensorData() {
        // The offset reply is decoded by handleOffset and stored through setOffset; it is not sent
        // to the listener.
        readCharacteristic(BleConstants.SERVICE_SETTINGS, BleConstants.CHAR_OFFSET);
    }

    public void readPairKey() {
        readCharacteristic(BleConstants.SERVICE_SETTINGS, BleConstants.CHAR_PAIR_KEY);
    }

    public void readPowerOffTime() {
        readCharacteristic(BleConstants.SERVICE_SETTINGS, BleConstants.CHAR_POWER_OFF_TIME);
    }

    public void readTemperatureLimit() {
        readCharacteristic(BleConstants.SERVICE_TEMPERATURE, BleConstants.CHAR_TEMPERATURE_LIMIT);
    }

    public void queryKeyMode() {
        // 0xff is the query value named in setKeyMode's doc; keyMode holds 0xff until a key
        // notification overwrites it.
        sendKeyMode((byte) 0xff);
    }

}
