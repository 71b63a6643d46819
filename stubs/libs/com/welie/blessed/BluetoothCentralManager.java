/*
 * Stand-in for com.welie.blessed (the "blessed" Bluetooth LE central library), which no registry serves.
 * It holds only the members the app calls. Scanning reports the stand-in devices in com.welie.blessed.standin.Air
 * whose name contains one of the names asked for, again every interval of the scan mode while the scan runs, each
 * with a ScanResult carrying the device's advertisement bytes. All callbacks are posted to the Handler given here.
 */
package com.welie.blessed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welie.blessed.standin.Air;
import com.welie.blessed.standin.StandInDevice;

import java.util.HashMap;
import java.util.Map;

public class BluetoothCentralManager {

    private static final long FIRST_REPORT_MS = 100;

    final BluetoothCentralManagerCallback callback;
    private final Context context;
    private final Handler callbackHandler;
    private final Handler handler;
    private final Map<String, BluetoothPeripheral> peripherals = new HashMap<>();
    private ScanMode scanMode = ScanMode.LOW_LATENCY;
    private String[] scanNames = new String[0];
    private boolean scanning;
    private boolean receiverRegistered;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            for (StandInDevice device : Air.devices()) {
                if (device.isAdvertising() && nameMatches(device.getName())) {
                    report(device);
                }
            }
            handler.postDelayed(this, scanMode.reportIntervalMs);
        }
    };

    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            callbackHandler.post(() -> callback.onBluetoothAdapterStateChanged(state));
        }
    };

    public BluetoothCentralManager(@NonNull Context context, @NonNull BluetoothCentralManagerCallback callback,
                                   @NonNull Handler handler) {
        this.context = context;
        this.callback = callback;
        this.callbackHandler = handler;
        this.handler = new Handler(handler.getLooper());
        ContextCompat.registerReceiver(context, adapterStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Keeps Android from showing pairing pop-ups on real phones; the stand-in devices need no pairing. */
    public void startPairingPopupHack() {
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(@NonNull ScanMode scanMode) {
        // The new mode applies from the next scan round, even while a scan is running, whereas
        // blessed keeps a running scan at the mode it started with and uses a new mode only for
        // the next scan it starts.
        this.scanMode = scanMode;
    }

    /** Starts a scan for devices whose name contains one of the names; a scan already running is replaced. */
    public void scanForPeripheralsWithNames(@NonNull String[] peripheralNames) {
        stopScan();
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            callbackHandler.post(() -> callback.onScanFailed(ScanFailure.FEATURE_UNSUPPORTED));
            return;
        }
        scanNames = peripheralNames.clone();
        scanning = true;
        handler.postDelayed(scanRound, FIRST_REPORT_MS);
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacks(scanRound);
    }

    public void close() {
        stopScan();
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(adapterStateReceiver);
        }
    }

    public void connectPeripheral(@NonNull BluetoothPeripheral peripheral,
                                  @NonNull BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(this, peripheralCallback);
    }

    private boolean nameMatches(String name) {
        for (String wanted : scanNames) {
            if (wanted != null && name.contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private void report(StandInDevice device) {
        BluetoothPeripheral peripheral = peripherals.get(device.getAddress());
        if (peripheral == null) {
            peripheral = new BluetoothPeripheral(device, callbackHandler);
            peripherals.put(device.getAddress(), peripheral);
        }
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
        ScanRecord scanRecord = ScanRecord.parseFromBytes(device.getScanRecord());
        final ScanResult scanResult = new ScanResult(bluetoothDevice, scanRecord, device.getRssi(),
                SystemClock.elapsedRealtimeNanos());
        final BluetoothPeripheral found = peripheral;
        callbackHandler.post(() -> {
            if (scanning) {
                callback.onDiscoveredPeripheral(found, scanResult);
            }
        });
    }
}
