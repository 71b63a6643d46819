/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

/** Requested connection interval class of a link. */
public enum ConnectionPriority {
    BALANCED,
    HIGH
}
