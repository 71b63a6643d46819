/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls. A peripheral here is the central's view of a stand-in device from
 * com.welie.blessed.standin: GATT operations run one after another from a queue, each one's result is posted to the
 * callback Handler before the next one runs, as the real library does.
 */
package com.welie.blessed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welie.blessed.standin.StandInDevice;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BluetoothPeripheral {

    private static final long CONNECT_STEP_MS = 200;
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_MTU = 23;
    private static final int MAX_MTU = 517;

    private enum State { DISCONNECTED, CONNECTING, CONNECTED }

    private final StandInDevice device;
    private final Handler callbackHandler;
    private final Handler handler;
    private final StandInDevice.Link link = this::linkLost;
    private BluetoothCentralManager central;
    private BluetoothPeripheralCallback callback;
    private State state = State.DISCONNECTED;
    /** Counts connections, so work left over from an earlier one is dropped. */
    private int connection;
    private List<BluetoothGattService> services = Collections.emptyList();
    private final ArrayDeque<Runnable> commands = new ArrayDeque<>();
    private boolean busy;
    private int mtu = DEFAULT_MTU;
    private ConnectionPriority connectionPriority = ConnectionPriority.BALANCED;

    BluetoothPeripheral(StandInDevice device, Handler callbackHandler) {
        this.device = device;
        this.callbackHandler = callbackHandler;
        this.handler = new Handler(callbackHandler.getLooper());
    }

    @NonNull
    public String getName() {
        return device.getName();
    }

    @NonNull
    public String getAddress() {
        return device.getAddress();
    }

    // ---- connection (driven by BluetoothCentralManager.connectPeripheral) ----

    void connect(BluetoothCentralManager central, BluetoothPeripheralCallback callback) {
        if (state != State.DISCONNECTED) {
            return;
        }
        this.central = central;
        this.callback = callback;
        state = State.CONNECTING;
        final int attempt = ++connection;
        final long deadline = SystemClock.uptimeMillis() + CONNECT_TIMEOUT_MS;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING || connection != attempt) {
                    return;
                }
                if (device.connect(link)) {
                    state = State.CONNECTED;
                    mtu = DEFAULT_MTU;
                    services = device.buildGattServices();
                    final BluetoothCentralManager c = BluetoothPeripheral.this.central;
                    final BluetoothPeripheralCallback cb = BluetoothPeripheral.this.callback;
                    callbackHandler.post(() -> c.callback.onConnectedPeripheral(BluetoothPeripheral.this));
                    callbackHandler.post(() -> cb.onServicesDiscovered(BluetoothPeripheral.this));
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    state = State.DISCONNECTED;
                    final BluetoothCentralManager c = BluetoothPeripheral.this.central;
                    callbackHandler.post(() -> c.callback.onConnectionFailed(BluetoothPeripheral.this,
                            HciStatus.CONNECTION_FAILED_ESTABLISHMENT));
                } else {
                    handler.postDelayed(this, CONNECT_STEP_MS);
                }
            }
        }, CONNECT_STEP_MS);
    }

    /** The device dropped the link. */
    private void linkLost() {
        if (state != State.CONNECTED) {
            return;
        }
        endConnection();
        final BluetoothCentralManager c = central;
        callbackHandler.post(() -> c.callback.onDisconnectedPeripheral(this, HciStatus.CONNECTION_TIMEOUT));
    }

    private void endConnection() {
        state = State.DISCONNECTED;
        connection++;
        commands.clear();
        busy = false;
        services = Collections.emptyList();
    }

    /** Disconnects once the commands queued before it are done (at once while still connecting). */
    public void cancelConnection() {
        if (state == State.CONNECTING) {
            endConnection();
            final BluetoothCentralManager c = central;
            callbackHandler.post(() -> c.callback.onDisconnectedPeripheral(this, HciStatus.SUCCESS));
            return;
        }
        enqueue(() -> {
            device.disconnect(link);
            endConnection();
            final BluetoothCentralManager c = central;
            callbackHandler.post(() -> c.callback.onDisconnectedPeripheral(this, HciStatus.SUCCESS));
        });
    }

    /** Nothing of a device's GATT table is kept between connections here: each connection discovers it anew. */
    public boolean clearServicesCache() {
        // Returns true without doing anything in this stub, whereas blessed asks Android to drop
        // its cached GATT table for the device and returns whether that request went through.
        return true;
    }

    // ---- command queue ----

    private boolean enqueue(Runnable command) {
        if (state != State.CONNECTED) {
            return false;
        }
        commands.add(command);
        if (!busy) {
            next();
        }
        return true;
    }

    private void next() {
        final Runnable command = commands.poll();
        if (command == null) {
            busy = false;
            return;
        }
        busy = true;
        final int current = connection;
        handler.post(() -> {
            if (connection != current) {
                return;
            }
            command.run();
            // posted after the command's callback, so that callback runs before the next command
            handler.post(() -> {
                if (connection == current) {
                    next();
                }
            });
        });
    }

    // ---- GATT ----

    public boolean requestMtu(int requested) {
        return enqueue(() -> {
            // In this stub every request succeeds, with the value clamped to 23..517 (asking for
            // 600 gives 517, asking for 10 gives 23); with blessed the agreed MTU is negotiated
            // between phone and device and can be smaller than asked.
            mtu = Math.max(DEFAULT_MTU, Math.min(MAX_MTU, requested));
            final int agreed = mtu;
            final BluetoothPeripheralCallback cb = callback;
            callbackHandler.post(() -> cb.onMtuChanged(this, agreed, GattStatus.SUCCESS));
        });
    }

    public boolean requestConnectionPriority(@NonNull ConnectionPriority priority) {
        // This stub only records the priority, which nothing reads and which fires no callback;
        // blessed asks Android to change the connection interval of the link.
        return enqueue(() -> connectionPriority = priority);
    }

    @Nullable
    public BluetoothGattCharacteristic getCharacteristic(@NonNull UUID serviceUUID, @NonNull UUID characteristicUUID) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(serviceUUID)) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
                if (characteristic != null) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    public boolean readCharacteristic(@NonNull UUID serviceUUID, @NonNull UUID characteristicUUID) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        if (characteristic == null) {
            return false;
        }
        return enqueue(() -> {
            byte[] read = device.read(serviceUUID, characteristicUUID);
            GattStatus status = GattStatus.SUCCESS;
            if (read == null) {
                read = new byte[0];
                status = GattStatus.READ_NOT_PERMITTED;
            } else {
                characteristic.setValue(read);
            }
            final byte[] value = read.clone();
            final GattStatus result = status;
            final BluetoothPeripheralCallback cb = callback;
            callbackHandler.post(() -> cb.onCharacteristicUpdate(this, value, characteristic, result));
        });
    }

    /** The descriptors of the stand-in devices carry their values in the GATT table; reading changes nothing. */
    public boolean readDescriptor(@NonNull BluetoothGattDescriptor descriptor) {
        // The queued command here does nothing and posts no callback, while blessed reads the
        // descriptor from the device and reports the value through the peripheral callback.
        return enqueue(() -> {
        });
    }

    public boolean writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value,
                                       @NonNull WriteType writeType) {
        final BluetoothGattService service = characteristic.getService();
        if (service == null) {
            return false;
        }
        final byte[] written = value.clone();
        return enqueue(() -> {
            boolean accepted = device.write(service.getUuid(), characteristic.getUuid(), written);
            if (accepted) {
                characteristic.setValue(written);
            }
            final GattStatus status = accepted ? GattStatus.SUCCESS : GattStatus.WRITE_NOT_PERMITTED;
            final BluetoothPeripheralCallback cb = callback;
            callbackHandler.post(() -> cb.onCharacteristicWrite(this, written, characteristic, status));
        });
    }

    public boolean writeCharacteristic(@NonNull UUID serviceUUID, @NonNull UUID characteristicUUID,
                                       @NonNull byte[] value, @NonNull WriteType writeType) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        return characteristic != null && writeCharacteristic(characteristic, value, writeType);
    }
}
