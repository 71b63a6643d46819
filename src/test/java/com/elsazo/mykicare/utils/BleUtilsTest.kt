/*
 * Feeds hand-built advertisement bytes to BleUtils.parseData and checks the fields it takes from
 * the manufacturer record. advert joins records and pads the end, and manufacturerRecord builds
 * one complete record whose fields the assertions list. The second test changes the type of that
 * record or cuts it short, and expects a temperature of 0.0, meaning no record was read.
 */
package com.elsazo.mykicare.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The thermometer's advertisement as BluetoothService hands it to BleUtils. */
class BleUtilsTest {

    /**
     * Appends four zero bytes after the last record, so parseData has to stop cleanly at padding.
     */
    private fun advert(vararg records: ByteArray): ByteArray =
        records.fold(ByteArray(0)) { all, r -> all + r } + ByteArray(4)

    private fun manufacturerRecord(): ByteArray = byteArrayOf(
        0x18, 0xFF.toByte(), 0x59, 0x00,      // length, type, company id
        0x0E, 0x42,                            // 36.50 °C
        87,                                    // battery %
        0, 0, 0,
        0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), // secret
        0x00, 0x01, 0x02, 0x03,                // temps
        0x01, 0x02,                            // tempt
        0xDE.toByte(), 0xAD.toByte(), 0xBE.toByte(), 0xEF.toByte()
    )

    @Test
    fun parsesTheManufacturerRecordAfterOtherRecords() {
        val flags = byteArrayOf(0x02, 0x01, 0x06)
        val data = BleUtils.parseData(advert(flags, manufacturerRecord()))
        assertEquals(36.5, data.temperature, 0.0001)
        assertEquals(87, data.batteryLevel)
        assertEquals("123456789A", data.secret.uppercase())
        assertEquals(0x00010203, data.temps)
        assertEquals(0x0102, data.tempt)
        assertEquals("DEADBEEF", data.acc_data.uppercase())
    }

    @Test
    fun recordsOfAnotherTypeOrLengthOrCutShortAreSkipped() {
        // Index 1 is the record's type byte, so only the type changes here.
        val other = manufacturerRecord().also { it[1] = 0x09 }
        assertEquals(0.0, BleUtils.parseData(advert(other)).temperature, 0.0)
        // Keeps 20 bytes of the record, fewer than its length byte promises, and leaves out the
        // padding as well.
        val cut = manufacturerRecord().copyOf(20)
        assertEquals(0.0, BleUtils.parseData(cut).temperature, 0.0)
    }
}
