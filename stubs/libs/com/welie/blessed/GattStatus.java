/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

/** Outcome of a GATT operation, handed to the peripheral callbacks. */
public enum GattStatus {
    SUCCESS,
    READ_NOT_PERMITTED,
    WRITE_NOT_PERMITTED
}
