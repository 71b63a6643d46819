/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

/** How eagerly the central listens; here: how often a device's advertisement is reported. */
public enum ScanMode {
    LOW_POWER(5000),
    BALANCED(2000),
    LOW_LATENCY(1000);

    final long reportIntervalMs;

    ScanMode(long reportIntervalMs) {
        this.reportIntervalMs = reportIntervalMs;
    }
}
