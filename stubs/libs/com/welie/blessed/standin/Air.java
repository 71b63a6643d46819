/*
 * Stand-in "air" for the com.welie.blessed stand-in (that library is not served by any registry): the registry of
 * stand-in devices in radio range of the phone. Tests and the start command add and remove devices; the stand-in
 * central scans and connects only to devices listed here.
 */
package com.welie.blessed.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Air {

    private static final List<StandInDevice> DEVICES = new CopyOnWriteArrayList<>();

    private Air() {
    }

    /** Brings a device into range. */
    public static void add(StandInDevice device) {
        if (!DEVICES.contains(device)) {
            DEVICES.add(device);
        }
    }

    /** Takes a device out of range; a connection to it is lost. */
    public static void remove(StandInDevice device) {
        if (DEVICES.remove(device)) {
            device.dropLink();
        }
    }

    /** Takes every device out of range. */
    public static void clear() {
        for (StandInDevice device : devices()) {
            remove(device);
        }
    }

    /** Forgets every device without telling a connected central (a fresh start for the next test). */
    public static void reset() {
        for (StandInDevice device : DEVICES) {
            device.forgetLink();
        }
        DEVICES.clear();
    }

    public static boolean contains(StandInDevice device) {
        return DEVICES.contains(device);
    }

    public static List<StandInDevice> devices() {
        return Collections.unmodifiableList(new ArrayList<>(DEVICES));
    }

    /** The device in range with this MAC address, or null. */
    public static StandInDevice find(String address) {
        for (StandInDevice device : DEVICES) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }
}
