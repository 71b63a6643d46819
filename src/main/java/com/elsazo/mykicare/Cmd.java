package com.elsazo.mykicare;

/**
 * One queued dongle RPC step: the write kind (RPC_*), read or write, and the value to write.
 */
class Cmd {

    private int writeType;
    private int type;
    private Object value;

    Cmd(int writeType, int type, Object value) {
        this.writeType = writeType;
        this.type = type;
        this.value = value;
    }

    int getWriteType() {
        return writeType;
    }

    int getType() {
        return type;
    }

    Object getValue() {
        return value;
    }
}
