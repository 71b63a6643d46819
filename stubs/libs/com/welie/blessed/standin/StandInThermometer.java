/*
 * Stand-in MyKi thermometer for the com.welie.blessed stand-in (that library is not served by any registry).
 * It advertises its reading in the manufacturer record that utils/BleUtils.kt parses and serves its stored history
 * over GATT in the layout services/BluetoothService.kt decodes. Put it into Air to have it found.
 */
package com.welie.blessed.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class StandInThermometer extends StandInDevice {

    public static final String NAME = "MyKiT";
    /** MAC prefix of the thermometers; the id is the last three bytes. */
    public static final String MAC_PREFIX = "11:22:33:";
    public static final UUID SERVICE = UUID.fromString("002249A5-42D6-4F6E-BB32-1F770089DC6E");
    public static final UUID[] HISTORY = {
            UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17732"),
            UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17733"),
            UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17734")
    };
    /** One stored reading per minute, newest first; each history characteristic holds this many. */
    public static final int SLOTS_PER_CHARACTERISTIC = 60;
    /** Value of a slot with no reading: 100.00 °C. */
    public static final int EMPTY_SLOT = 10000;
    /** Bluetooth SIG company id reserved for tests. */
    private static final int COMPANY_ID = 0xFFFF;
    private static final int AD_FLAGS = 0x01;
    private static final int AD_COMPLETE_NAME = 0x09;
    private static final int AD_MANUFACTURER = 0xFF;

    private final int id;
    private final int historyCharacteristics;
    private final long poweredSince = SystemClock.elapsedRealtime();
    /** Temperature changes: times (elapsed realtime) and the readings from then on. */
    private final List<Long> changeTimes = new ArrayList<>();
    private final List<Double> changeTemperatures = new ArrayList<>();
    private int battery = 100;
    private final byte[] secret = new byte[5];
    private int flags;
    private final byte[] acc = new byte[4];

    /** A thermometer with three history characteristics; id is 24 bits (the MAC's last three bytes). */
    public StandInThermometer(int id) {
        this(id, HISTORY.length);
    }

    /** Older models have fewer history characteristics (1 to 3). */
    public StandInThermometer(int id, int historyCharacteristics) {
        super(NAME, String.format("%s%02X:%02X:%02X", MAC_PREFIX, (id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF));
        this.id = id & 0xFFFFFF;
        this.historyCharacteristics = Math.max(1, Math.min(HISTORY.length, historyCharacteristics));
        Random random = new Random(this.id);
        random.nextBytes(secret);
        random.nextBytes(acc);
        setTemperature(36.6);
    }

    public int getId() {
        return id;
    }

    /** The pairing code the app sends with addthermo: the secret as 10 upper-case hex digits. */
    public String getSecretHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : secret) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public void setSecret(byte[] newSecret) {
        System.arraycopy(newSecret, 0, secret, 0, secret.length);
    }

    public double getTemperature() {
        return changeTemperatures.get(changeTemperatures.size() - 1);
    }

    /** The temperature now measured (°C); it is advertised and stored in the history from now on. */
    public void setTemperature(double celsius) {
        changeTimes.add(SystemClock.elapsedRealtime());
        changeTemperatures.add(celsius);
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int percent) {
        battery = Math.max(0, Math.min(100, percent));
    }

    /** The 16-bit flags word of the advertisement (tempt). */
    public void setFlags(int flags) {
        this.flags = flags & 0xFFFF;
    }

    /** The 4 accelerometer bytes of the advertisement (acc_data). */
    public void setAcc(byte[] newAcc) {
        System.arraycopy(newAcc, 0, acc, 0, acc.length);
    }

    /** Seconds since the thermometer was switched on (temps). */
    private long secondsOn() {
        return (SystemClock.elapsedRealtime() - poweredSince) / 1000;
    }

    private double temperatureAt(long time) {
        for (int i = changeTimes.size() - 1; i >= 0; i--) {
            if (changeTimes.get(i) <= time) {
                return changeTemperatures.get(i);
            }
        }
        return changeTemperatures.get(0);
    }

    private static int hundredths(double celsius) {
        return (int) Math.max(0, Math.min(0xFFFF, Math.round(celsius * 100)));
    }

    @Override
    public byte[] getScanRecord() {
        byte[] manufacturer = new byte[23];
        manufacturer[0] = (byte) (COMPANY_ID & 0xFF);
        manufacturer[1] = (byte) (COMPANY_ID >> 8);
        int temperature = hundredths(getTemperature());
        manufacturer[2] = (byte) (temperature >> 8);
        manufacturer[3] = (byte) temperature;
        manufacturer[4] = (byte) battery;
        // manufacturer[5..7] stay 0
        System.arraycopy(secret, 0, manufacturer, 8, 5);
        long temps = secondsOn() & 0xFFFFFFFFL;
        manufacturer[13] = (byte) (temps >> 24);
        manufacturer[14] = (byte) (temps >> 16);
        manufacturer[15] = (byte) (temps >> 8);
        manufacturer[16] = (byte) temps;
        manufacturer[17] = (byte) (flags >> 8);
        manufacturer[18] = (byte) flags;
        System.arraycopy(acc, 0, manufacturer, 19, 4);

        // advertisement and scan response together, zero-padded as Android hands them over
        byte[] record = new byte[62];
        int offset = putAd(record, 0, AD_FLAGS, new byte[]{0x06});
        offset = putAd(record, offset, AD_MANUFACTURER, manufacturer);
        putAd(record, offset, AD_COMPLETE_NAME, getName().getBytes(StandardCharsets.US_ASCII));
        return record;
    }

    @Override
    public List<BluetoothGattService> buildGattServices() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < historyCharacteristics; i++) {
            service.addCharacteristic(new BluetoothGattCharacteristic(HISTORY[i],
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        return Collections.singletonList(service);
    }

    @Override
    public byte[] read(UUID service, UUID characteristic) {
        if (!SERVICE.equals(service)) {
            return null;
        }
        for (int level = 0; level < historyCharacteristics; level++) {
            if (HISTORY[level].equals(characteristic)) {
                return history(level);
            }
        }
        return null;
    }

    /** One characteristic's slots: minute readings going back from now, u16 little-endian hundredths. */
    private byte[] history(int level) {
        long now = SystemClock.elapsedRealtime();
        byte[] value = new byte[SLOTS_PER_CHARACTERISTIC * 2];
        for (int slot = 0; slot < SLOTS_PER_CHARACTERISTIC; slot++) {
            long time = now - (long) (level * SLOTS_PER_CHARACTERISTIC + slot) * 60_000L;
            int reading = time >= poweredSince ? hundredths(temperatureAt(time)) : EMPTY_SLOT;
            value[slot * 2] = (byte) reading;
            value[slot * 2 + 1] = (byte) (reading >> 8);
        }
        return value;
    }

    @Override
    public boolean write(UUID service, UUID characteristic, byte[] value) {
        return false;
    }
}
