/*
 * Drives JSON-RPC calls to the dongle through three GATT characteristics and one static queue of
 * steps. Each call becomes two queued writes, a size write then a payload write. executeCommand
 * sends the head of the queue, and status broadcasts caught by dongleMessageReceiver pace the
 * rest: a finished write triggers the next write or a read of the reply, and each parsed reply
 * triggers the next call. setGatt must run first, since it creates the queue and the Handler.
 * Replies drive setup: scan results, then status polling until the dongle reports an IP address,
 * then a switch to normal mode.
 */
package com.elsazo.mykicare;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client that sends RPC commands to the dongle over Bluetooth.
 * The available commands are listed in here.
 */
public class BleDongle {

    private final static String LOG_TAG = "BluetoothService Dongle";

    private static BluetoothGatt gatt;

    /**
     * Shared id counter; createRpcMethodJson raises it before building each request, so the first
     * request carries id 1.
     */
    private static int rpcId = 0;
    private static boolean readWait;
    public static boolean setup = false;
    /**
     * Set true in parseResponse when a reply carries an error object; this class never clears it.
     */
    public static boolean hasError = false;
    /**
     * Pending GATT steps in send order; between calls it holds whole size/payload pairs, which the
     * writeDone parity check depends on.
     */
    private static Queue<Cmd> queue;
    private static Handler pollResponseHandler;
    /**
     * Set once a status reply shows the dongle has an IP address; while false, each status reply
     * with Wi-Fi info schedules another poll.
     */
    public static boolean stopLoopResponse = false;
    private static LocalBroadcastManager localBroadcast;

    private static String appid = "mykicare-android";

    /**
     * Write kinds carried in Cmd: payload text for the data characteristic or a length for the tx
     * characteristic. Read commands are routed by type alone, so RPC_ReadData only fills the slot.
     */
    private static final int RPC_WriteData = 0;
    private static final int RPC_ReadData = 1;
    private static final int RPC_SetTxSize = 2;

    /**
     * Command types that processCmd switches on first.
     */
    private static final int cmdRead = 0;
    private static final int cmdWrite = 1;

    /**
     * Local broadcast actions for the scanned SSID list and for finished setup.
     */
    public static String action_wifi_results = "ble.action.wifi_results";
    public static String action_bt_setup_done = "ble.action.bt_setup_done";

    /**
     * Handles mykiCareBleStatus broadcasts; any response extra is parsed before the status extra,
     * so a reply may already have sent the next step by the time the status is examined.
     */
    public static BroadcastReceiver dongleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equals("mykiCareBleStatus")) {

                String msg = intent.getStringExtra("status");
                Log.e(LOG_TAG, msg != null ? msg : "");

                String response = intent.getStringExtra("response");
                if (response != null && !response.isEmpty())
                    parseResponse(response, context);

                if (msg != null && !msg.isEmpty()) {

                    /*
                     * Once the characteristics are discovered, look for access points using the Wifi.Scan command
                     */
                    if (msg.equals("charsDiscovered")) {
                        wifiScan();
                    } else if (msg.equals("readPending")) {
                        readWait = true;
                    } else if (msg.equals("writeDone")) {
                        Log.e(LOG_TAG, "QS " + queue.size());
                        // An odd remainder means a size write just finished and its payload is
                        // still queued, so send it; an even one means the payload went out, so
                        // read the reply. Example: two calls queue four steps; sending the first
                        // leaves 3, odd, so the payload follows; that leaves 2, even, so the reply
                        // is read.
                        if (queue.size() % 2 != 0)
                            executeCommand();
                        else
                            processCmd(new Cmd(RPC_ReadData, cmdRead, ""));
                    } else if (msg.equals("error")) {

                        // A status of error reaches the UI as a timeout message through a local
                        // showerror broadcast.
                        Intent errorIntent = new Intent("showerror");
                        errorIntent.putExtra("msg", context.getString(R.string.timeout));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);

                    }
                }
            }
        }
    };

    /**
     * Queues the scan call and sends its size write; the receiver carries the exchange on from
     * there.
     */
    public static void wifiScan() {

        BleDongle.sendCommand(BleDongle.wifiScanCmd());
        BleDongle.executeCommand();
    }

    /**
     * Queues four calls in order (set Wi-Fi config, save config, start Wi-Fi setup, query status)
     * and sends the first step; each later call goes out when the previous reply is parsed. The
     * startadding intent uses the global sendBroadcast, not the local manager used elsewhere.
     */
    public static void addDongleCredentials(String ssid, String pass, Context context) {

        Intent i = new Intent("startadding");
        context.sendBroadcast(i);

        // Clearing the flag lets status replies schedule polls again for this attempt.
        stopLoopResponse = false;
        BleDongle.sendCommand(BleDongle.wifiConfigCmd(ssid, pass));
        BleDongle.sendCommand(BleDongle.wifiSaveCmd());
        BleDongle.sendCommand(BleDongle.mykiWifiSetupCmd());
        BleDongle.sendCommand(BleDongle.mykiStatusCmd());

        BleDongle.executeCommand();

    }

    private static void setDongleModeToNormal() {
        BleDongle.sendCommand(BleDongle.mykiSetModeNormalCmd());
        BleDongle.executeCommand();
    }

    /**
     * Enqueues one call as two steps, size first then payload; the writeDone parity check relies
     * on this pairing.
     */
    private static void sendCommand(BleData data) {
        // FORMAT_UINT32 in processCmd stores an int least significant byte first, so reversing
        // here puts the length on the wire most significant byte first: 300 (0x0000012C) goes out
        // as 00 00 01 2C.
        sendBleData(Integer.reverseBytes(data.length));
        Log.e(LOG_TAG, "Sending Length " + data.length);
        sendBleData(data.data);
        // The payload may hold the Wi-Fi password, so its content is not logged
        Log.e(LOG_TAG, "Sending data");
    }

    private static void sendBleData(String json) {
        queue.add(new Cmd(RPC_WriteData, cmdWrite, json));
    }

    private static void sendBleData(int length) {
        queue.add(new Cmd(RPC_SetTxSize, cmdWrite, length));
    }

    /**
     * Builds config.wifi with the station enabled on the given SSID and password and the access
     * point disabled; the object is serialised here and parsed again in createRpcMethodJson.
     */
    private static BleData wifiConfigCmd(String ssid, String password) {

        JSONObject raw = new JSONObject(), config = new JSONObject(), wifi = new JSONObject();
        JSONObject sta = new JSONObject(), ap = new JSONObject();

        try {

            ap.put("enable", false);

            sta.put("ssid", ssid);
            sta.put("pass", password);
            sta.put("enable", true);

            wifi.put("sta", sta);
            wifi.put("ap", ap);

            config.put("wifi", wifi);

            raw.put("config", config);


        } catch (JSONException je) {
            je.printStackTrace();
        }

        return createRpcMethodJson("Config.Set", raw.toString());

    }

    /**
     * Sends reboot as the string false, not a boolean.
     */
    private static BleData wifiSaveCmd() {

        JSONObject json = new JSONObject();

        try {

            json.put("reboot", "false");


        } catch (JSONException je) {
            je.printStackTrace();
        }

        return createRpcMethodJson("Config.Save", json.toString());

    }

    private static BleData mykiWifiSetupCmd() {
        return createRpcMethodJson("MyKi.WiFiSetup", "");
    }

    private static BleData mykiStatusCmd() {
        return createRpcMethodJson("MyKi.Status", "");
    }

    private static BleData wifiScanCmd() {
        return createRpcMethodJson("Wifi.Scan", "");
    }

    /**
     * Sent by the mykiSetMode Runnable half a second after a status reply shows an IP address.
     */
    private static BleData mykiSetModeNormalCmd() {

        JSONObject json = new JSONObject();

        try {

            json.put("mode", "normal");

        } catch (JSONException je) {
            je.printStackTrace();
        }

        return createRpcMethodJson("MyKi.SetMode", json.toString());
    }

    /**
     * Wraps a method and its arguments in an envelope with a fresh id and this app's src name. A
     * null or empty argsString gives an empty args object; on a JSONException the trace is printed
     * and whatever was built is still returned.
     */
    private static BleData createRpcMethodJson(String method, String argsString) {

        rpcId = rpcId + 1;

        JSONObject json = new JSONObject();
        JSONObject args = new JSONObject();

        try {

            if (argsString != null && !argsString.isEmpty())
                args = new JSONObject(argsString);

            json.put("id", rpcId);
            json.put("src", appid);
            json.put("method", method);
            json.put("args", args);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = json.toString();

        // The length is the byte count of the text in UTF-8, the form the payload write sends.
        // This is the value the size write announces.
        return new BleData(result, result.getBytes(StandardCharsets.UTF_8).length);
    }

    /**
     * A results array marks a scan reply; otherwise the result is read as a status or mode reply,
     * and an error object is shown to the user. Scan replies return early and do not advance the
     * queue; other replies send the next queued step when their id passes the check at the end.
     */
    private static void parseResponse(String response, Context context) {

        JSONObject json;

        try {

            Log.e(LOG_TAG, "Response length: " + response.length());
            Log.e(LOG_TAG, "Response: " + response);

            json = new JSONObject(response);

            int returnId = json.optInt("id");

            JSONObject result = json.optJSONObject("result");
            if (result != null) {

                JSONArray networks = result.optJSONArray("results");
                if (networks != null) {

                    // An empty scan closes the progress dialog and raises the not-found broadcast
                    // instead of a list.
                    if(networks.length()==0){

                        Utils.closeDialog();

                        localBroadcast = LocalBroadcastManager.getInstance(context);

                        Log.i(LOG_TAG, "receiverForDongleNotFoundWiFiDialog");

                        Intent broadcast = new Intent("receiverForDongleNotFoundWiFiDialog");
                        localBroadcast.sendBroadcast(broadcast);

                        return;
                    }

                    ArrayList<String> ssidList = new ArrayList<>();
                    for (int i = 0; i < networks.length(); i++) {
                        // getString throws if an entry lacks ssid, which sends the whole reply to
                        // the catch block, so no list is broadcast.
                        ssidList.add(networks.getJSONObject(i).getString("ssid"));
                    }

                    Intent resultsIntent = new Intent(action_wifi_results);
                    resultsIntent.putExtra("wifi_results", ssidList);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(resultsIntent);

                    return;
                }

                JSONObject sys_info = result.optJSONObject("sys_info");
                String mode = result.optString("mode");

                JSONObject wifiObj = null;
                if (sys_info != null) wifiObj = sys_info.optJSONObject("wifi");

                boolean isConnected = result.optBoolean("cloud_connected");

                if (wifiObj != null) {

                    // Connected: cancel any pending poll, stop further polls, and switch the
                    // dongle to normal mode 500 ms later.
                    if (wifiObj.optString("status").equals("got ip") && (!wifiObj.optString("ssid").isEmpty())) {

                        pollResponseHandler.removeCallbacks(pollResponse);
                        stopLoopResponse = true;

                        pollResponseHandler.postDelayed(mykiSetMode, 500);
                    }

                    // Still waiting: query status again in three seconds. Replies without
                    // sys_info.wifi schedule nothing.
                    if (!stopLoopResponse) {
                        pollResponseHandler.postDelayed(pollResponse, 3000);
                        Log.e(LOG_TAG, "Polling");
                    }
                }

                // Completion needs a connection seen earlier plus a reply whose mode is normal;
                // optString gives empty text when mode is missing, so other replies fall through.
                if (stopLoopResponse && mode.equals("normal")) {

                    Log.i(LOG_TAG, "dongle set completed");

                    Intent intent = new Intent(action_bt_setup_done);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                }

            } else if (json.optJSONObject("error") != null) {
                final JSONObject error = json.optJSONObject("error");
                String errorMessage = error.optString("message");
                Log.e(LOG_TAG, error.toString());

                Intent intent = new Intent("showerror");
                intent.putExtra("msg", errorMessage);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // An error stops polling, but the next queued step is still sent below.
                hasError = true;
                pollResponseHandler.removeCallbacks(pollResponse);

            }

            // optInt gives 0 when id is missing, so such replies also pass; only an id above the
            // last one issued holds back the queue.
            if (returnId <= rpcId) executeCommand();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the GATT client and replaces the queue, dropping any pending steps. new Handler()
     * binds to the calling thread's Looper, so the poll and mode Runnables run on that thread.
     */
    public static void setGatt(BluetoothGatt gattClient) {
        gatt = gattClient;
        queue = new LinkedList<>();
        pollResponseHandler = new Handler();
    }

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Sends the head of the queue; an empty queue does nothing, which ends a chain.
     */
    private static void executeCommand() {
        Cmd cmd = queue.poll();
        if (cmd != null) processCmd(cmd);
    }

    /**
     * Writes go to the data or tx characteristic by write kind, and a read always targets the rx
     * characteristic; the outcome arrives later as a status broadcast. Any exception is printed
     * and the step is dropped.
     */
    private static void processCmd(Cmd cmd) {

        BluetoothGattCharacteristic characteristic = null;

        try {

            switch (cmd.getType()) {
                case cmdWrite:
                    switch (cmd.getWriteType()) {
                        case RPC_WriteData:
                            String json = (String) cmd.getValue();
                            characteristic = MykiCareGattAttributes.Mos_rpc_data;
                            characteristic.setValue(json);
                            break;

                        case RPC_SetTxSize:
                            int length = (int) cmd.getValue();
                            characteristic = MykiCareGattAttributes.Mos_rpc_tx;
                            // Stores the reversed length as four bytes from offset 0.
                            characteristic.setValue(length, BluetoothGattCharacteristic.FORMAT_UINT32, 0);

                            break;
                    }
                    gatt.writeCharacteristic(characteristic);
                    break;

                case cmdRead:
                    characteristic = MykiCareGattAttributes.Mos_rpc_rx;
                    gatt.readCharacteristic(characteristic);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Runnable to request the dongle status*/
    private static Runnable pollResponse = new Runnable() {
        @Override
        public void run() {
            // Each poll queues one status call and sends it at once; its reply reaches
            // parseResponse, which may post the next poll.
            BleDongle.sendCommand(BleDongle.mykiStatusCmd());
            BleDongle.executeCommand();
        }
    };

    /* Runnable to set dongle module to normal*/
    private static Runnable mykiSetMode = new Runnable() {
        @Override
        public void run() {
            BleDongle.setDongleModeToNormal();
        }
    };

    /**
     * Cancels pending polls and the delayed mode switch and empties the queue; gatt,
     * stopLoopResponse and rpcId keep their values. The null checks let it run before setGatt.
     */
    public static void stopAndClean() {

        Log.d(LOG_TAG, "Stop and clean");

        if (pollResponseHandler != null) {
            pollResponseHandler.removeCallbacks(pollResponse);
            pollResponseHandler.removeCallbacks(mykiSetMode);
        }

        if (queue != null)
            queue.clear();

    }
}
