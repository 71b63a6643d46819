/*
 * Stand-in device for the com.welie.blessed stand-in (that library is not served by any registry): the radio side
 * of a Bluetooth LE device, which the stand-in central scans for and talks GATT to. Tests and the start command put
 * devices into Air; StandInThermometer and StandInDongle are the two kinds the app knows.
 */
package com.welie.blessed.standin;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

public abstract class StandInDevice {

    /** The central's end of a connection; the device calls lost() when it drops the link itself. */
    public interface Link {
        void lost();
    }

    private final String name;
    private final String address;
    private int rssi = -60;
    private boolean poweredOn = true;
    private Link link;
    private Handler handler;

    protected StandInDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    /** MAC address, upper-case hex with colons. */
    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isPoweredOn() {
        return poweredOn;
    }

    /** Switching a device off ends its connection and its advertising. */
    public void setPoweredOn(boolean poweredOn) {
        if (!poweredOn) {
            dropLink();
        }
        this.poweredOn = poweredOn;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** Running (not switched off, not rebooting). */
    protected boolean isAwake() {
        return poweredOn;
    }

    /** Awake devices advertise while no central is connected to them. */
    public boolean isAdvertising() {
        return isAwake() && link == null;
    }

    /** Accepts a connection if it is in range, awake and free. */
    public boolean connect(Link newLink) {
        if (!Air.contains(this) || !isAdvertising()) {
            return false;
        }
        link = newLink;
        onConnected();
        return true;
    }

    /** The central ends the connection. */
    public void disconnect(Link oldLink) {
        if (link != null && link == oldLink) {
            link = null;
            onDisconnected();
        }
    }

    /** The device ends the connection (reboot, power off, out of range). */
    protected void dropLink() {
        Link oldLink = link;
        if (oldLink != null) {
            link = null;
            onDisconnected();
            oldLink.lost();
        }
    }

    /** Ends the connection without telling the central. */
    void forgetLink() {
        if (link != null) {
            link = null;
            onDisconnected();
        }
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    /** Handler on the main looper for the device's own timing. */
    protected Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The advertisement plus scan response, as ScanRecord.getBytes() returns it. */
    public abstract byte[] getScanRecord();

    /** The GATT table, built anew for each connection (service discovery). */
    public abstract List<BluetoothGattService> buildGattServices();

    /** Value of a read, or null if the characteristic cannot be read. */
    public abstract byte[] read(UUID service, UUID characteristic);

    /** Takes a written value; false if the characteristic cannot be written. */
    public abstract boolean write(UUID service, UUID characteristic, byte[] value);

    /** Appends an AD structure (length, type, data) to a scan record being built. */
    protected static int putAd(byte[] record, int offset, int type, byte[] data) {
        record[offset] = (byte) (data.length + 1);
        record[offset + 1] = (byte) type;
        System.arraycopy(data, 0, record, offset + 2, data.length);
        return offset + 2 + data.length;
    }
}
