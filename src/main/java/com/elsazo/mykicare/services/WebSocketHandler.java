/*
 * Keeps one WebSocket connection to a fixed server, logging in with a user and password placed in
 * the URL query, and bridges it to the rest of the app. Start-command intents such as login,
 * readings, history, device and child additions, and logout become JSON commands passed to
 * sendMessage. sendMessage queues anything it cannot send, and onConnected flushes that queue.
 * Incoming text is dispatched on its "cmd" field and re-broadcast to app components. Connectivity
 * loss, server closes, socket errors and offline sends all feed startReconnect, which starts a
 * repeating 3-second connect attempt that the OPEN state cancels.
 */
package com.elsazo.mykicare.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.Utils;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketHandler extends Service {
    private final String LOG_TAG = WebSocketHandler.class.getSimpleName();
    /**
     * connectWebSocket appends the u, p and apiv query parameters to this base.
     */
    private final static String baseWSUrl = "wss://api.thermo-service.example/thermo_ws";
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for a service. The reconnect runnable and the delayed GET_LIST broadcast therefore
     * run there.
     */
    private Handler handler = new Handler();
    /**
     * Set at the end of every onStartCommand and read by the static sendHistoryBackup, so it stays
     * null until the first start command.
     */
    public static WebSocketHandler instance;
    /**
     * Keeps startReconnect from posting a second runnable chain. Only the OPEN state handler
     * clears it.
     */
    private boolean reconnectInProgress = false;
    /**
     * Set by logout and consumed by the next startReconnect call, which then returns without
     * scheduling anything.
     */
    private boolean logoutByUser = false;
    private boolean logToFile = false;
    /**
     * FIFO of JSON strings that sendMessage could not send. It is guarded by its own monitor
     * because adapter callbacks and start commands both touch it.
     */
    private Queue<String> unsentMessages = new LinkedList<>();
    /**
     * Set by connect after each attempt. The next "list" reply clears it and is the only one that
     * also produces a LOGIN_RESULT broadcast.
     */
    boolean loginAttempt = false;
    private final IBinder mBinder = new LocalBinder();
    /**
     * True from a no-connectivity broadcast until connectivity returns. sendMessage also reads it
     * to decide whether to start reconnecting.
     */
    boolean lostConnection = false;
    /**
     * True between onCreate and onDestroy.
     */
    public static boolean isRunning;
    /**
     * Set to true on every "list" reply.
     */
    public static boolean needReload = true;


    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts. A loss only sets the flag, and only the first
     * connected broadcast after a loss starts reconnecting. Repeated connected broadcasts without
     * a loss in between do nothing.
     */
    BroadcastReceiver networkConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (noConnectivity) {
                lostConnection = true;
            } else {
                if (lostConnection) {
                    startReconnect();
                    Log.e(LOG_TAG, "reconnect");
                    lostConnection = false;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        Log.i(LOG_TAG, "onCreate");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(networkConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Set by onError and consumed when the socket reaches CLOSED, so one error leads to at most
     * one reconnect request from the state handler.
     */
    private boolean hasError = false;

    /**
     * Attached to every socket that connectWebSocket creates. Its callbacks come from the socket
     * library rather than from start commands.
     */
    WebSocketAdapter wsAdapter = new WebSocketAdapter() {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            text = text.replace("(null)", "0"); // the server may send (null) as a value
            // parseIncoming repeats the same replacement. Since "(null)" is already gone, that
            // second pass changes nothing on this path.
            parseIncoming(text);
        }

        @Override
        public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
            // Only OPEN and CLOSED change state; the other cases are deliberately empty.
            switch (newState) {
                case CREATED:
                    break;
                case CONNECTING:
                    break;
                case OPEN:
                    /**
                     * If the connection is successful stop the pending reconnect attempts.
                     */
                    handler.removeCallbacks(runnableReconnect);
                    // Without this reset, every later startReconnect would return early and the
                    // service would never retry again.
                    reconnectInProgress = false;
                    // Global connection indicator, cleared again on CLOSED.
                    Utils.isInternetWebSocketConnectionOn = true;
                    break;
                case CLOSING:
                    break;
                case CLOSED:
                    /**
                     * Reconnect if the socket was closed after an error.
                     */
                    if (hasError) {
                        startReconnect();
                        hasError = false;
                    }
                    Utils.isInternetWebSocketConnectionOn = false;
                    break;
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            Log.e(LOG_TAG, "On connected");
            // Flushes queued messages in the order they were queued; each is removed after being
            // handed to sendMessage. Locked, as start commands queue from the main thread.
            synchronized (unsentMessages) {
                // The socket is OPEN by this point, so sendMessage takes its send branch as long
                // as the network check also passes.
                for (Iterator<String> iterator = unsentMessages.iterator(); iterator.hasNext(); ) {
                    String unsentMessage = iterator.next();
                    sendMessage(unsentMessage);
                    iterator.remove();
                }
            }
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            // Only notifies the login dialog through a local broadcast. No reconnect is started
            // here, though an already running reconnect chain keeps going.
            sendMessageToLoginCloseDialog("refuses handshake");
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            // Client-side disconnects, from logout or onDestroy, report closedByServer false and
            // so never reconnect through this path.
            if(closedByServer) {
                startReconnect();
            }
        }

        @Override
        public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            Log.e(LOG_TAG, "CloseFrame");
        }

        @Override
        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            Log.e(LOG_TAG, "onPingFrame");
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            // Pongs answer the 20-second pings configured in connectWebSocket and are only logged.
            Log.e(LOG_TAG, "onPongFrame");
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            // Prints the wrapped cause when the library supplies one, otherwise the exception
            // itself.
            if (cause.getCause() != null) {
                cause.getCause().printStackTrace();
            } else {
                cause.printStackTrace();
            }
            // Acted on when the state later becomes CLOSED.
            hasError = true;
        }

        @Override
        public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception {
            // the query holds the credentials, so it is left out of the log
            Log.e(LOG_TAG, "onSendingHandshake " + requestLine.replaceAll("\\?\\S*", ""));
        }
    };

    /**
     *  Check the current state of the webSocket connection
     */
    public boolean isWebSocketConnected() {
        // False before the first connect and in CREATED, CONNECTING, CLOSING and CLOSED, so
        // sendMessage queues in all of those states.
        return mWebSocketClient != null && (mWebSocketClient.getState() == WebSocketState.OPEN);
    }

    private void sendMessageToActivity(String message) {
        // A package-restricted global broadcast whose action and extra key are the same string.
        // parseIncoming sends "refreshView" through it after each list.
        Intent intent = new Intent("refreshFragmentMessageReceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("refreshFragmentMessageReceiver", message);
        sendBroadcast(intent);
    }

    private void sendMessageToLoginCloseDialog(String message) {
        Intent intent = new Intent("sendMessageToLoginCloseDialog");
        intent.putExtra("sendMessageToLoginCloseDialog", message);
        Log.i(LOG_TAG, "sendMessageToLoginCloseDialog");
        // Goes through LocalBroadcastManager, so only receivers registered in this process with
        // that manager get it, unlike the package broadcasts used elsewhere.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Used when an addthermo_ reply reports added as false, carrying "SuchDevID".
     */
    private void sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID(String message) {
        Intent intent = new Intent("sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID");
        intent.putExtra("sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID", message);
        Log.i(LOG_TAG, "sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        Log.i(LOG_TAG, "onDestroy");
        if (mWebSocketClient != null) {
            // This client-side disconnect leads to a CLOSED state but not a server close, so only
            // a pending hasError could trigger startReconnect. The removeCallbacks below cancels
            // whatever that posts.
            mWebSocketClient.disconnect();
        }
        // Unregistered before the callbacks are removed so that no late connectivity change can
        // schedule a reconnect.
        unregisterReceiver(networkConnectionReceiver);
        handler.removeCallbacks(runnableReconnect);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(LOG_TAG, "onStartCommand");
        if (intent != null && intent.getAction() != null) {
            try {
                if (intent.getAction().equals("LOGIN")) {
                    user = intent.getStringExtra("user");
                    pass = intent.getStringExtra("pass");
                    Log.i(LOG_TAG, "user " + user);
                    // Connects only when both credentials are non-empty. connect repeats this
                    // check for the reconnect path.
                    if (!user.isEmpty() && !pass.isEmpty()) {
                        connect();
                    }
                }else if (intent.getAction().equals("LOGIN_OFFLINE")) {
                // Stores credentials without connecting, so a later reconnect triggered by
                // connectivity or a failed send can log in with them.
                user = intent.getStringExtra("user");
                pass = intent.getStringExtra("pass");
                Log.i(LOG_TAG, "user " + user);
            } else if (intent.getAction().equals("ADD_THERMO")) {
                    // The extra must be a JSON object text. "cmd" is set or overwritten to
                    // "addthermo". Null or empty data sends nothing, and invalid JSON is only
                    // logged.
                    String data = intent.getStringExtra("data");
                    if (data != null && !(data.equals(""))) {
                        try {
                            JSONObject payload = new JSONObject(data);
                            payload.put("cmd", "addthermo");
                            sendMessage(payload.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("ADD_CHILD")) {
                    // Same pattern as ADD_THERMO, with "cmd" set to "addchild".
                    String data = intent.getStringExtra("data");
                    if (data != null && !(data.equals(""))) {
                        try {
                            JSONObject payload = new JSONObject(data);
                            payload.put("cmd", "addchild");
                            sendMessage(payload.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("GETCH")) {
                    // Same pattern, with "cmd" set to "getch".
                    String data = intent.getStringExtra("data");
                    if (data != null && !(data.equals(""))) {
                        try {
                            JSONObject payload = new JSONObject(data);
                            payload.put("cmd", "getch");
                            sendMessage(payload.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("NEW_TEMP")) {
                    // A value of -1 marks a missing extra. Only temp, battery and mac are
                    // required, so temps and tempt may go out as -1. For example, temp 36.6,
                    // battery 80 and mac 12345 give
                    // {"cmd":"r","d":12345,"t":36.6,"b":80,"ts":-1,"tt":-1,...}.
                    double temp = intent.getDoubleExtra("temp", -1);
                    int temps = intent.getIntExtra("temps", -1);
                    int tempt = intent.getIntExtra("tempt", -1);
                    int battery = intent.getIntExtra("battery", -1);
                    long mac = intent.getLongExtra("mac", -1);
                    String acceData = intent.getStringExtra("acc_data");
                    if (temp != -1 && battery != -1 && mac != -1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("cmd", "r");
                            jsonObject.put("d", mac);
                            jsonObject.put("t", temp);
                            jsonObject.put("b", battery);
                            jsonObject.put("ts", temps);
                            jsonObject.put("tt", tempt);
                            // org.json's put with a null value removes the key, so a missing
                            // acc_data leaves "acc" out of the message entirely.
                            jsonObject.put("acc", acceData);
                            jsonObject.put("devlog", "");
                            sendMessage(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("HISTORY")) {
                    // history is a comma-separated list of numbers, so "36.5,36.7" becomes
                    // [36.5,36.7]. A null string or a non-numeric entry throws outside the inner
                    // JSONException catch and lands in the outer catch.
                    String temps = intent.getStringExtra("history");
                    long mac = intent.getLongExtra("mac", -1);
                    if (mac != -1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String[] tempsArray = temps.split(",");
                            JSONArray tempsJsonArray = new JSONArray();
                            for (int i = 0; i < tempsArray.length; i++) {
                                tempsJsonArray.put(Double.parseDouble(tempsArray[i]));
                            }

                            jsonObject.put("cmd", "temp_history");
                            jsonObject.put("devid", mac);
                            // The format field is shared, so the UTC zone is set before every use.
                            // The timestamp has minute precision.
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            jsonObject.put("getat", format.format(new Date()));
                            jsonObject.put("temps", tempsJsonArray);
                            sendMessage(jsonObject.toString());
                        } catch (JSONException e) {
                            // Resetting this device's stored last-send time to 0 happens only on a
                            // JSON error.
                            Preferences.putLong(WebSocketHandler.this, "last_history_send_time_a" + mac, 0L);
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("logout")) {
                    logout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for null intents too, which is what happens when START_STICKY recreates the
        // service, so instance is always refreshed.
        instance = this;
        return Service.START_STICKY;
    }

    /**
     * Builds the same temp_history payload as the HISTORY action but with its own formatter. It
     * sends through instance, so it needs a start command to have run first.
     */
    public static void sendHistoryBackup(String temps, long mac) {
        if (mac != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                String[] tempsArray = temps.split(",");
                JSONArray tempsJsonArray = new JSONArray();
                for (int i = 0; i < tempsArray.length; i++) {
                    tempsJsonArray.put(Double.parseDouble(tempsArray[i]));
                }

                jsonObject.put("cmd", "temp_history");
                jsonObject.put("devid", mac);
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                jsonObject.put("getat", format.format(new Date()));
                jsonObject.put("temps", tempsJsonArray);
                instance.sendMessage(jsonObject.toString());
            } catch (JSONException e) {
                Preferences.putLong(instance, "last_history_send_time_a" + mac, 0L);
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the HISTORY branch of onStartCommand, which sets its zone to UTC before each call.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Parses the text and switches on "cmd". A missing cmd becomes "" and, like any unknown
     * command, is ignored. Several handled names are the sent command names plus an underscore,
     * such as addthermo and addthermo_, or temp_history and temp_history_.
     */
    void parseIncoming(final String incomingJson) {
        try {
            JSONObject incomingJsonObject = new JSONObject(incomingJson.replace("(null)", "0"));
            // A package-scoped intent reused by the simple reply cases; the other cases build
            // their own intents.
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            String cmd = incomingJsonObject.optString("cmd", "");
            switch (cmd) {
                case "list":
                    // The default "sss" contains no "P", so a missing extras field sets
                    // Utils.isHostitalAcc to false.
                    String extras = incomingJsonObject.optString("extras", "sss");
                    if (extras != null && extras.contains("P")) {
                        Utils.isHostitalAcc = true;
                    } else {
                        Utils.isHostitalAcc = false;
                    }

                    // Only the first list after connect sets loginAttempt sends LOGIN_RESULT with
                    // the raw reply.
                    if (loginAttempt) {
                        loginAttempt = false;
                        Intent intentLogin = new Intent();
                        intentLogin.setPackage(getPackageName());
                        intentLogin.setAction("LOGIN_RESULT");
                        intentLogin.putExtra("result", true);
                        intentLogin.putExtra("data", incomingJson);
                        sendBroadcast(intentLogin);
                    }
                    sendMessageToActivity("refreshView");
                    // The raw list is stored under both "cached_list_raw" and "offlineList", here
                    // and below.
                    Preferences.putString(WebSocketHandler.this, "cached_list_raw", incomingJson);
                    needReload = true;

                   // Re-sends the same raw list as a GET_LIST broadcast 1000 ms later on the
                   // handler's thread.
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           Log.d(LOG_TAG, "GET_LIST after some time");
                           Intent intent = new Intent();
                           intent.setPackage(getPackageName());
                           intent.setAction("GET_LIST");
                           intent.putExtra("result", true);
                           intent.putExtra("data", incomingJson);
                           sendBroadcast(intent);
                       }
                   }, 1000);

                    Preferences.putString(getApplicationContext(), "offlineList", incomingJson);
                    break;
                case "addthermo_":
                    // A reply without "added" counts as a failure and opens the no-such-device
                    // dialog.
                    boolean added = incomingJsonObject.optBoolean("added", false);
                    if (added) {
                        intent.setAction("ADD_THERMO");
                        intent.putExtra("result", true);
                        intent.putExtra("data", incomingJson);
                        sendBroadcast(intent);
                    } else {
                        sendMessageToLoginCloseThermoDialogAndOpenNoSuchDevID("SuchDevID");
                    }
                    break;
                case "rmthermo_":
                    boolean removed = incomingJsonObject.optBoolean("removed", false);
                    if (removed) {
                        intent.setAction("REMOVE_THERMO");
                        intent.putExtra("result", true);
                        intent.putExtra("data", incomingJson);
                        sendBroadcast(intent);
                    }
                    break;
                case "addchild_":
                    // A "newid" other than the default -1 signals success; otherwise nothing is
                    // broadcast.
                    int id = incomingJsonObject.optInt("newid", -1);
                    if (id != -1) {
                        intent.setAction("ADD_CHILD");
                        intent.putExtra("result", true);
                        intent.putExtra("data", incomingJson);
                        sendBroadcast(intent);
                    }
                    break;
                case "getlist_":
                    intent.setAction("GET_LIST");
                    intent.putExtra("result", true);
                    intent.putExtra("data", incomingJson);
                    sendBroadcast(intent);
                    break;
                // A server-side reading becomes a NEW_TEMP broadcast with type 2. Missing numbers
                // arrive as NaN for optDouble and 0 for optInt. Note that the incoming keys are
                // "temps" and "tempt", while outgoing readings use "ts" and "tt".
                case "r":
                    intent.setAction("NEW_TEMP");
                    intent.putExtra("temp", incomingJsonObject.optDouble("t"));
                    intent.putExtra("battery", incomingJsonObject.optInt("b"));
                    intent.putExtra("mac", incomingJsonObject.optLong("d"));
                    intent.putExtra("temps", incomingJsonObject.optInt("temps"));
                    intent.putExtra("tempt", incomingJsonObject.optInt("tempt"));
                    intent.putExtra("type", 2);
                    sendBroadcast(intent);

                    // Also keeps the intent in a static Utils field while the calendar activity is
                    // active.
                    if(Utils.isCalendarActivityActive) {
                        Utils.intentDataFromCalendarActivityListWhileInfoActivityIsInactive = intent;
                    }
                    break;
                case "r_":
                    intent.setAction("r_");
                    intent.putExtra("k", incomingJsonObject.optInt("k"));
                    // The server's "p" value is forwarded under the name "predicted".
                    intent.putExtra("predicted", incomingJsonObject.optDouble("p"));
                    sendBroadcast(intent);
                    break;
                case "temp_history_":
                    boolean addedHistory = incomingJsonObject.optBoolean("added", false);
                    // A confirmed history upload triggers a fresh {"cmd":"getlist"} request.
                    if (addedHistory) {
                        JSONObject payload = new JSONObject();
                        try {
                            payload.put("cmd", "getlist");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(payload.toString());
                    }
                    break;
                case "addcomment_":
                    boolean addedAddtopilltochill = incomingJsonObject.optBoolean("added", false);
                    if (addedAddtopilltochill) {
                        Intent intent1 = new Intent();
                        intent1.setPackage(getPackageName());
                        intent1.setAction("pill_chill_added");
                        intent1.putExtra("id", incomingJsonObject.optInt("id", -1));
                        intent1.putExtra("comment", incomingJsonObject.optString("comment", "empty"));
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        int minute = Calendar.getInstance().get(Calendar.MINUTE);
                        // Zero-pads the local time. For example, hour 9 and minute 5 give "0"+"9"
                        // and ":0"+"5", which is "09:05".
                        intent1.putExtra("time", (hour < 10 ? "0" : "") + hour + (minute < 10 ? ":0" : ":") + minute);
                        sendBroadcast(intent1);
                    }
                    break;
                case "mstat_":
                    Intent intent1 = new Intent();
                    intent1.setPackage(getPackageName());
                    intent1.setAction("mstat_");
                    // The "data" array is forwarded as JSON text. stat_ and setup_ below use the
                    // same pattern.
                    intent1.putExtra("data", incomingJsonObject.optJSONArray("data").toString());
                    sendBroadcast(intent1);
                    break;
                case "stat_":
                    Intent intent2 = new Intent();
                    intent2.setPackage(getPackageName());
                    intent2.setAction("stat_");
                    intent2.putExtra("data", incomingJsonObject.optJSONArray("data").toString());
                    sendBroadcast(intent2);
                    break;
                case "cmtstat_":
                    Intent intent3 = new Intent();
                    intent3.setPackage(getPackageName());
                    // Forwarded under a different action name, with "cid" as "id" and "[]" when
                    // data is absent.
                    intent3.setAction("CHILL_PILL_INFO_24");
                    intent3.putExtra("id", incomingJsonObject.optInt("cid", -1));
                    intent3.putExtra("data", incomingJsonObject.optString("data", "[]"));
                    sendBroadcast(intent3);
                    break;
                case "setup_":
                    Intent intent4 = new Intent();
                    intent4.setPackage(getPackageName());
                    intent4.setAction("setup_");
                    intent4.putExtra("data", incomingJsonObject.optJSONArray("data").toString());
                    sendBroadcast(intent4);
                    break;
                case "ping":
                    // This is an application-level ping inside a text message, answered with
                    // {"cmd":"pong"}. It is separate from WebSocket ping frames.
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("cmd", "pong");
                        sendMessage(payload.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by connectWebSocket only when it is null or CLOSED.
     */
    private WebSocket mWebSocketClient;

    /**
     * Empty until a LOGIN or LOGIN_OFFLINE start command sets them; logout empties them again.
     */
    String  user = "";
    String  pass = "";

    /**
     * A no-op while either credential is empty. loginAttempt is set after every call, including
     * when connectWebSocket returned early because a socket was already open or connecting.
     */
    private void connect() {
        if(!user.isEmpty() && !pass.isEmpty()) {
            try {
                connectWebSocket(user, pass);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loginAttempt = true;
        }
    }

    public void logout() {
        // Works in any socket state (connecting, closed, offline or none): the credentials are
        // cleared and the service stops, so no retry loop logs the user back in.
        if (mWebSocketClient != null) {
            // After this disconnect, stopSelf leads to onDestroy, which cancels the reconnect
            // chain.
            mWebSocketClient.disconnect();
        }
        user = "";
        pass = "";
        logoutByUser = true;
        Log.i(LOG_TAG, "LogOut");
        stopSelf();
    }

    public void sendMessage(String message) {
        // Sends only when both the device network and the socket are up. Otherwise the message
        // waits in the queue, for example one sent while CONNECTING goes out in onConnected.
        if (isNetworkAvailable() && isWebSocketConnected()) {
            Log.i(LOG_TAG, "send Message: " + message);
            mWebSocketClient.sendText(message, true);
        } else {
            synchronized (unsentMessages) {
                unsentMessages.add(message);
            }
            // Only a recorded connectivity loss starts a reconnect from here. Queued messages
            // otherwise wait for whatever connection comes next.
            if (lostConnection) {
                startReconnect();
            }
            Log.e(LOG_TAG, "message not send. connection lost");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same LocalBinder for every bind, which gives in-process clients direct
        // access to this service.
        Log.e(LOG_TAG, "onBind");
        return mBinder;
    }

    public WebSocketHandler() {
    }

    /**
     *  Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives bound clients the running service so they can call sendMessage, logout and the
         * other public methods.
         */
        public WebSocketHandler getService() {
            // Return this instance so clients can call public methods
            return WebSocketHandler.this;
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null when there is no default network, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void connectWebSocket(String user, String pass) throws IOException {
        // Prevents a second socket while one is CREATED, CONNECTING, OPEN or CLOSING. This is what
        // makes the repeated connect calls from the reconnect chain harmless.
        if (mWebSocketClient != null && mWebSocketClient.getState() != WebSocketState.CLOSED) {
            return;
        }
        URI uri;

        try {
            // Credentials are form-encoded as UTF-8, so "a b&c" becomes "a+b%26c" and cannot break
            // the query string.
            uri = new URI(baseWSUrl + "?u=" + URLEncoder.encode(user, "UTF-8") + "&p=" + URLEncoder.encode(pass, "UTF-8") + "&apiv=1");
        } catch (URISyntaxException e) {
            sendMessageToLoginCloseDialog("refuses handshake");
            e.printStackTrace();
            return;
        }

        WebSocketFactory factory = new WebSocketFactory();
        // Handshakes fail after 5000 ms. Pings go out every 20000 ms, and connectAsynchronously
        // returns at once, with the outcome reported only through wsAdapter.
        factory.setConnectionTimeout(5000);

        mWebSocketClient = factory.createSocket(uri);
        // The listener is added before connecting so that no state change is missed.
        mWebSocketClient.addListener(wsAdapter);
        mWebSocketClient.setPingInterval(20000);
        mWebSocketClient.connectAsynchronously();
    }

    /**
     * Calls connect and reposts itself every 3000 ms until the OPEN handler or onDestroy removes
     * it.
     */
    private Runnable runnableReconnect = new Runnable() {
        @Override
        public void run() {
            connect();
            handler.postDelayed(runnableReconnect, 3000);
        }
    };

    /**
     * The first call after a logout is swallowed. Otherwise only one chain runs, and its first
     * attempt comes 3000 ms after this call.
     */
    private void startReconnect() {
        if(logoutByUser) {
            logoutByUser = false;
            return;
        }
        if (reconnectInProgress) {
            return;
        }
        handler.postDelayed(runnableReconnect, 3000);
        reconnectInProgress = true;
    }
}
