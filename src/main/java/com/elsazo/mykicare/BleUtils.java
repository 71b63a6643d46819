/*
 * Walks a byte buffer of records, each a length byte followed by that many bytes, the first being
 * a type byte. A type 255 record of length 24 is decoded into a six-slot array: temperature, unit,
 * time, flag, mac hex and serial hex. Slots stay null when no such record appears, and a later
 * match overwrites an earlier one.
 */
package com.elsazo.mykicare;

public class BleUtils {

    private static final String LOG_TAG = "BluetoothService Utils";

    public static Object[] parseData(byte[] data) {

        Object[] result = new Object[6];

        byte[] tempData = data.clone();

        int totalLength = tempData.length;
        int dataOffset = 0;
        while (dataOffset < totalLength) {

            byte head = tempData[dataOffset];
            // A zero length byte ends parsing, as does a record that would run past the buffer.
            if (head == 0) break;

            int payloadLength = tempData[dataOffset] & 0xFF;
            // The length excludes its own byte: a length of 24 spans 25 bytes, so the next record
            // starts 25 bytes on.
            int fieldLength = payloadLength + 1;
            if (dataOffset + fieldLength > totalLength) break;

            // recordType holds the type byte that follows the length byte.
            int recordType = tempData[dataOffset + 1] & 0xFF;
            // Records of length 1 hold only a type and are skipped.
            if (payloadLength != 1) {

                if (recordType == 255) {
                    // Records of type 255 with a length of 24 carry the sensor readings
                    if (payloadLength == 24) {
                        // Fields start 4 bytes into the record. Temperature is a big-endian 16-bit
                        // value in hundredths: bytes 0x0E 0x42 give 3650, so 36.5.
                        int rawTemperature = (toUnsigned(tempData[dataOffset + 4 + 0]) << 8) | toUnsigned(tempData[dataOffset + 4 + 1]);
                        double temperature = rawTemperature / 100.0;

                        int unit = toUnsigned(tempData[dataOffset + 4 + 2]);

                        // To hex format
                        String mac = Utils.byteToHex(tempData[dataOffset + 4 + 6]) + Utils.byteToHex(tempData[dataOffset + 4 + 7])
                                + Utils.byteToHex(tempData[dataOffset + 4 + 8]) + Utils.byteToHex(tempData[dataOffset + 4 + 9])
                                + Utils.byteToHex(tempData[dataOffset + 4 + 10]);

                        // Four bytes big-endian; a top byte of 0x80 or more makes the int
                        // negative.
                        int time = (toUnsigned(tempData[dataOffset + 4 + 11]) << 24)
                                | (toUnsigned(tempData[dataOffset + 4 + 12]) << 16)
                                | (toUnsigned(tempData[dataOffset + 4 + 13]) << 8)
                                | toUnsigned(tempData[dataOffset + 4 + 14]);

                        int flag = (toUnsigned(tempData[dataOffset + 4 + 15]) << 8) | (toUnsigned(tempData[dataOffset + 4 + 16]));

                        String sn = Utils.byteToHex(tempData[dataOffset + 4 + 17]) + Utils.byteToHex(tempData[dataOffset + 4 + 18])
                                + Utils.byteToHex(tempData[dataOffset + 4 + 19]) + Utils.byteToHex(tempData[dataOffset + 4 + 20]);

                        result[0] = temperature;
                        result[1] = unit;
                        result[2] = time;
                        result[3] = flag;
                        result[4] = mac;
                        result[5] = sn;

                    }
                }
            }

            dataOffset += fieldLength;

        }
        return result;
    }

    static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
