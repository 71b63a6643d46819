/*
 * Parses a Bluetooth advertisement payload into a MyKiThermometerData by walking its
 * length-prefixed records. Each record is a length byte, then a type byte and the rest of the
 * body. The length counts the type byte and the body but not itself. Only a type 0xFF record of
 * length 0x18 fills fields, and a later match overwrites an earlier one. If no record matches, the
 * object comes back with its defaults.
 */
package com.elsazo.mykicare.utils

import com.elsazo.mykicare.data.MyKiThermometerData
import java.io.Serializable

object BleUtils : Serializable {

    /**
     * Masks off the sign so that 0xE5 reads as 229, not -27.
     */
    private fun unsigned(byte: Byte): Int = 0xFF and byte.toInt()

    fun parseData(bluetoothRawData: ByteArray) : MyKiThermometerData {
        val data = MyKiThermometerData()
        val bytesLen: Int = bluetoothRawData.size
        var currentByteIndex = 0
        var recordLen: Int

        // Stops on a zero length byte or at the array's end. It also stops when a record's last
        // byte would fall outside the array, so a matching record at index 0 needs at least 25
        // bytes. That keeps every read up to offset 24 in bounds.
        while (
            currentByteIndex < bytesLen &&
            bluetoothRawData[currentByteIndex] != 0x00.toByte() &&
            currentByteIndex + unsigned(bluetoothRawData[currentByteIndex]) < bytesLen
        ) {
            recordLen = unsigned(bluetoothRawData[currentByteIndex])
            val recordType = unsigned(bluetoothRawData[currentByteIndex + 1])
            // Check that this is device specific manufacturer data
            if (recordType != 0x01 && recordType == 0xFF && recordLen == 0x18) {
                // Big-endian hundredths: bytes 0x0E 0x42 give 3650 / 100.0 = 36.5.
                data.temperature = ((unsigned(bluetoothRawData[currentByteIndex + 4]) shl 8) or unsigned(bluetoothRawData[currentByteIndex + 5])) / 100.0
                data.batteryLevel = unsigned(bluetoothRawData[currentByteIndex + 6])
                // Five bytes at offsets 10 to 14 become ten uppercase hex characters.
                data.secret =
                    byteToHex(bluetoothRawData[currentByteIndex + 10]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 11]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 12]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 13]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 14])

                // Big-endian 32-bit value from offsets 15 to 18. A first byte of 0x80 or more
                // makes the Int negative.
                data.temps = (unsigned(bluetoothRawData[currentByteIndex + 15]) shl 24) or (unsigned(bluetoothRawData[currentByteIndex + 16]) shl 16) or (unsigned(bluetoothRawData[currentByteIndex + 17]) shl 8) or (unsigned(bluetoothRawData[currentByteIndex+18]))
                // Big-endian 16-bit value from offsets 19 and 20.
                data.tempt = (unsigned(bluetoothRawData[currentByteIndex + 19]) shl 8) or (unsigned(bluetoothRawData[currentByteIndex+20]))
                // Four bytes at offsets 21 to 24 become eight hex characters.
                data.acc_data =
                    byteToHex(bluetoothRawData[currentByteIndex + 21]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 22]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 23]) +
                    byteToHex(bluetoothRawData[currentByteIndex + 24])
            }
            // Skips the length byte plus recordLen bytes, which lands on the next record's length
            // byte.
            currentByteIndex += recordLen + 1
        }
        return data
    }
}
