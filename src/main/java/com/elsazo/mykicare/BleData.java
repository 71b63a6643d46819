/*
 * Pairs an RPC request string with its UTF-8 byte length for sending.
 */
package com.elsazo.mykicare;

class BleData {

    String data;
    int length;

    BleData(String data, int length) {
        this.data = data;
        this.length = length;
    }
}
