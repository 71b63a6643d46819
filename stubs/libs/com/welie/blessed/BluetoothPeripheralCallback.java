/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls; the devices it talks to are the stand-ins in com.welie.blessed.standin.
 */
package com.welie.blessed;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

/** Events of one connected peripheral; all are delivered on the Handler given to BluetoothCentralManager. */
public abstract class BluetoothPeripheralCallback {

    public void onServicesDiscovered(@NonNull BluetoothPeripheral peripheral) {
    }

    public void onCharacteristicUpdate(@NonNull BluetoothPeripheral peripheral, @NonNull byte[] value,
                                       @NonNull BluetoothGattCharacteristic characteristic, @NonNull GattStatus status) {
    }

    public void onCharacteristicWrite(@NonNull BluetoothPeripheral peripheral, @NonNull byte[] value,
                                      @NonNull BluetoothGattCharacteristic characteristic, @NonNull GattStatus status) {
    }

    public void onMtuChanged(@NonNull BluetoothPeripheral peripheral, int mtu, @NonNull GattStatus status) {
    }
}
