/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

import android.bluetooth.le.ScanResult;

import androidx.annotation.NonNull;

/** Events of the central; all are delivered on the Handler given to BluetoothCentralManager. */
public abstract class BluetoothCentralManagerCallback {

    public void onConnectedPeripheral(@NonNull BluetoothPeripheral peripheral) {
    }

    public void onConnectionFailed(@NonNull BluetoothPeripheral peripheral, @NonNull HciStatus status) {
    }

    public void onDisconnectedPeripheral(@NonNull BluetoothPeripheral peripheral, @NonNull HciStatus status) {
    }

    public void onDiscoveredPeripheral(@NonNull BluetoothPeripheral peripheral, @NonNull ScanResult scanResult) {
    }

    public void onBluetoothAdapterStateChanged(int state) {
    }

    public void onScanFailed(@NonNull ScanFailure scanFailure) {
    }
}
