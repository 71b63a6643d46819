/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

/** Reason of a connection ending or failing, handed to the central callbacks. */
public enum HciStatus {
    /** The app ended the connection itself. */
    SUCCESS,
    /** The device went silent (e.g. it rebooted or left radio range). */
    CONNECTION_TIMEOUT,
    /** The device could not be reached while connecting. */
    CONNECTION_FAILED_ESTABLISHMENT
}
