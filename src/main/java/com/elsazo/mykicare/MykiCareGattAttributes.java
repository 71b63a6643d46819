/*
 * Gathers the UUID strings used to look up the device's GATT characteristics and descriptor. It
 * also has static slots for the matching BluetoothGattCharacteristic objects and a helper that
 * turns raw bytes into hex text.
 */
package com.elsazo.mykicare;

import android.bluetooth.BluetoothGattCharacteristic;

public class MykiCareGattAttributes {

    /**
     * Standard Bluetooth Temperature Measurement characteristic UUID (0x2A1C).
     */
    static public String TEMP_LEVEL = "00002a1c-0000-1000-8000-00805f9b34fb";

    static public String MOS_RPC_DATA = "5f6d4f53-5f52-5043-5f64-6174615f5f5f";
    static public String MOS_RPC_TX = "5f6d4f53-5f52-5043-5f74-785f63746c5f";
    static public String MOS_RPC_RX = "5f6d4f53-5f52-5043-5f72-785f63746c5f";




    static public String HISTORY_LEVEL = "ba9bfc86-3c43-4b60-add9-bacc49f17732";
    static public String HISTORY_LEVEL_2 = "ba9bfc86-3c43-4b60-add9-bacc49f17733";
    static public String HISTORY_LEVEL_3 = "ba9bfc86-3c43-4b60-add9-bacc49f17734";


    /**
     * HIS, HIS2 and HIS3 hold the same strings as HISTORY_LEVEL, HISTORY_LEVEL_2 and
     * HISTORY_LEVEL_3.
     */
    static public String HIS = "ba9bfc86-3c43-4b60-add9-bacc49f17732";
    static public String HIS2 = "ba9bfc86-3c43-4b60-add9-bacc49f17733";
    static public String HIS3 = "ba9bfc86-3c43-4b60-add9-bacc49f17734";
    static public String CHALLENGE = "612b19cd-79be-44dd-887c-927564166029";

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902), which is written to turn
     * notifications on or off.
     */
    static public String CHAR_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";


    /**
     * These start null and are shared by every user of the class.
     */
    static public BluetoothGattCharacteristic Mos_rpc_data;
    static public BluetoothGattCharacteristic Notify_Temp;
    static public BluetoothGattCharacteristic Mos_rpc_tx;
    static public BluetoothGattCharacteristic Mos_rpc_rx;
    static public BluetoothGattCharacteristic History;
    static public BluetoothGattCharacteristic History2;
    static public BluetoothGattCharacteristic History3;
    static public BluetoothGattCharacteristic Challenge;

    /**
     * Each byte becomes two uppercase hex digits and a space, negative bytes included: {0x1F,
     * (byte)0xA0} gives "1F A0 ". An empty array gives an empty string, and null throws.
     */
    public static String getRawDataString(byte[] data){

        StringBuilder sb = new StringBuilder(data.length);
        for(byte d: data)
            sb.append(String.format("%02X ", d));

        return sb.toString();
    }
}
