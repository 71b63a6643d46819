/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

/** Why a scan could not start. */
public enum ScanFailure {
    /** The phone has no Bluetooth adapter. */
    FEATURE_UNSUPPORTED
}
