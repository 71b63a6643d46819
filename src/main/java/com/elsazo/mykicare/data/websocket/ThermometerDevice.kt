/*
 * Pairs a mutable, nullable Bluetooth peripheral with a mutable secret string.
 */
package com.elsazo.mykicare.data.websocket

import com.welie.blessed.BluetoothPeripheral
import java.io.Serializable

data class ThermometerDevice(
    var peripheral: BluetoothPeripheral? = null,
    var secret: String = ""
) : Serializable
