/*
 * Keeps one WebSocket connection to the backend, turning start-command intents into JSON commands
 * for the server and turning server messages into app broadcasts. Callers either start the service
 * with one of the companion action strings, which onStartCommand routes to a handler that builds
 * JSON and hands it to sendMessage, or bind and call sendMessage directly. While the socket is not
 * open, messages wait in unsentMessages and a reconnect loop on the main-thread handler retries
 * every 3 seconds until the socket reports OPEN; onConnected then flushes the queue. Flags shared
 * by these paths decide whether a "list" reply counts as a login result and whether a disconnect
 * leads to a reconnect.
 */
package com.elsazo.mykicare.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.data.websocket.ResponseData
import com.elsazo.mykicare.data.websocket.WebUpdateData
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Queue
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Singleton
class WebSocketService @Inject constructor() : Service() {

    /**
     * Returned from onBind so that local clients can get this instance and call sendMessage or
     * sendMessageWithContext on it directly.
     */
    inner class LocalWebSocketServiceBinder : Binder() {
        fun getService(): WebSocketService {
            return this@WebSocketService
        }
    }

    private val LOG_TAG = WebSocketService::class.java.simpleName

    /**
     * The server address comes from a system property when one is set, otherwise from the built-in
     * default; credentials are appended as a query string in connectWebSocket.
     */
    private val BASE_URL: String = System.getProperty("mykicare.ws", "wss://api.thermo-service.example/ws")
    /**
     * Shared formatter whose time zone is set to UTC in handleHistory just before each use, so the
     * "getat" stamp is UTC minutes, for example "2000-01-01 12:05".
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * Set by networkConnectionReceiver when connectivity drops and cleared once a reconnect has
     * been requested after it returns, so one reconnect is requested for each loss.
     */
    var lostConnection: Boolean = false

    /**
     * Set by handleLogin and cleared by the first "list" reply, which is broadcast as LOGIN_RESULT
     * instead of UPDATE_FROM_OTHER_DEVICE.
     */
    private var loginAttempt: Boolean = false
    /**
     * Guards against posting runnableReconnect twice; only the OPEN state callback clears it.
     */
    private var reconnectInProgress: Boolean = false
    /**
     * Consumed by the next startReconnect call, so the disconnect that follows a user logout does
     * not start a new connection.
     */
    private var logoutByUser: Boolean = false
    /**
     * Set by onError so that the following CLOSED state change schedules a reconnect.
     */
    private var hasError: Boolean = false
    private lateinit var sharedPreferences: SharedPreferences

    private val binder: IBinder = LocalWebSocketServiceBinder()
    /**
     * Main-looper handler, so runnableReconnect runs on the main thread even when it is posted
     * from socket listener threads.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Concurrent queue, because sendMessage adds from the caller's thread while onConnected drains
     * it on the socket's thread.
     */
    private val unsentMessages: Queue<String> = ConcurrentLinkedQueue()

    private lateinit var userName: String
    private lateinit var userPassword: String

    private var webSocketClient: WebSocket? = null

    /**
     * Each value maps to one broadcast action in handleErrorsAndNotifyActivity.
     */
    private enum class ERRORS {
        THERMOMETER, INTERNET, LOGIN
    }

    var isRunning = false
    var isInternetWebSocketConnectionOn: Boolean = false

    /**
     * Start-command actions handled by onStartCommand; ADD_CHILD_ACTION and ADD_THERMOMETER_ACTION
     * are also reused as the broadcast actions for the matching server replies.
     */
    companion object {
        const val LOGIN_OFFLINE_ACTION: String = "LOGIN_OFFLINE"
        const val LOGIN_ACTION: String = "LOGIN"
        const val LOGOUT_ACTION: String = "logout"
        const val GET_CHILD_ACTION: String = "GETCH"
        const val ADD_CHILD_ACTION: String = "ADD_CHILD"
        const val GET_HISTORY_ACTION: String = "HISTORY"
        const val ADD_THERMOMETER_ACTION: String = "ADD_THERMO"
        const val NEW_TEMPERATURE_ACTION: String = "NEW_TEMP"
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        Log.i(LOG_TAG, "On Created called!")
        sharedPreferences = getSharedPreferences("mykicare_preff", MODE_PRIVATE)
        // The receiver stays registered for the whole service lifetime and is removed in
        // onDestroy.
        registerReceiver(
            networkConnectionReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun onDestroy() {
        stopSelf()
        isRunning = false
        Log.i(LOG_TAG, "onDestroy")
        // Removing runnableReconnect stops the self-reposting retry loop, which would otherwise
        // keep running on the main looper after the service is gone.
        webSocketClient?.disconnect()
        unregisterReceiver(networkConnectionReceiver)
        handler.removeCallbacks(runnableReconnect)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * An intent without an action, or with an unknown action, does nothing; START_STICKY lets the
     * system restart the service with a null intent, and in that case no handler runs.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(LOG_TAG, "onStartCommand")
        if (intent != null && intent.action != null) {
            val action = intent.action
            action?.let {
                when (it) {
                    LOGIN_ACTION -> {
                        handleLogin(intent)
                    }
                    ADD_CHILD_ACTION -> {
                        handleAddNewChild(intent)
                    }
                    ADD_THERMOMETER_ACTION -> {
                        handleAddThermometer(intent)
                    }
                    GET_CHILD_ACTION -> {
                        handleGetChildren(intent)
                    }
                    NEW_TEMPERATURE_ACTION -> {
                        handleTemperatureChanges(intent)
                    }
                    GET_HISTORY_ACTION -> {
                        handleHistory(intent)
                    }
                    LOGIN_OFFLINE_ACTION -> {
                        handleLoginOffline(intent)
                    }
                    LOGOUT_ACTION -> {
                        handleLogOut()
                    }
                }
            }
        }
        return START_STICKY
    }

    /**
     * Clears the stored credentials so any later connect() call sees empty strings and returns
     * without connecting, then stops the service.
     */
    private fun handleLogOut() {
        if (isWebSocketConnected()) {
            webSocketClient?.disconnect()
        }
        userName = ""
        userPassword = ""
        logoutByUser = true
        Log.i(LOG_TAG, "LogOut")
        stopSelf()
    }

    /**
     * Sends a sensor's temperature history. The "history" extra is a comma-separated list in which
     * "null" entries are dropped, so "36.5,null,37.0" becomes [36.5, 37.0]. A missing "mac" extra
     * (-1) skips sending entirely.
     */
    private fun handleHistory(intent: Intent) {
        val history = intent.getStringExtra("history")
        val sensorMac = intent.getLongExtra("mac", -1)
        if (sensorMac != -1L) {
            val message = JSONObject()

            val historyArray = history!!.split("[,]".toRegex()).toTypedArray()

            val historyJsonArray = JSONArray()
            for (temp in historyArray) {
                if (!temp.equals("null"))
                    historyJsonArray.put(temp.toDouble())
            }

            message.put("cmd", "temp_history")
            message.put("devid", sensorMac)

            // Setting the zone right before formatting makes the timestamp UTC whatever the device
            // zone is.
            DATE_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
            message.put("getat", DATE_FORMAT.format(Date()))

            message.put("temps", historyJsonArray)

            val jsonString = message.toString()
            sendMessage(jsonString)
        }
    }

    /**
     * A reading is sent only when temperature, battery and mac all differ from their -1 defaults;
     * "ts" and "tt" are forwarded even when they are -1.
     */
    private fun handleTemperatureChanges(intent: Intent) {
        val temperature = intent.getDoubleExtra("temp", -1.0)
        val settedTemp = intent.getIntExtra("temps", -1)
        val targetTemp = intent.getIntExtra("tempt", -1)
        val batteryLevel = intent.getIntExtra("battery", -1)
        val sensorMac = intent.getLongExtra("mac", -1L)
        val sensorAccData = intent.getStringExtra("acc_data")

        if (temperature != -1.0 && batteryLevel != -1 && sensorMac != -1L) {
            val message = JSONObject()
            try {
                message.put("cmd", "r")
                message.put("d", sensorMac)
                message.put("t", temperature)
                message.put("b", batteryLevel)
                message.put("ts", settedTemp)
                message.put("tt", targetTemp)
                // If "acc_data" is missing, org.json's put with a null value removes the key, so
                // "acc" is simply absent from the message.
                message.put("acc", sensorAccData)
                message.put("devlog", "")

                val jsonString = message.toString()
                sendMessage(jsonString)

            } catch (e: JSONException) {
                e.printStackTrace()
                recordFirebaseException(e)
            }
        }
    }

    /**
     * This handler and the two below share one pattern: parse the "data" extra as a JSON object,
     * add the server command name, and send it. Malformed JSON is reported to Crashlytics and
     * nothing is sent.
     */
    private fun handleGetChildren(intent: Intent) {
        val jsonString = intent.getStringExtra("data")
        if (!jsonString.isNullOrEmpty()) {
            try {
                val jsonData = JSONObject(jsonString)
                jsonData.put("cmd", "getch")

                val message = jsonData.toString()
                sendMessage(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                recordFirebaseException(e)
            }
        }
    }

    private fun handleAddNewChild(intent: Intent) {
        val child = intent.getStringExtra("data")
        if (!child.isNullOrEmpty()) {
            try {
                val jsonData = JSONObject(child)
                jsonData.put("cmd", "addchild")

                val message = jsonData.toString()
                sendMessage(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                recordFirebaseException(e)
            }
        }
    }

    private fun handleAddThermometer(intent: Intent) {
        val dataString = intent.getStringExtra("data")
        if (!dataString.isNullOrEmpty()) {
            try {
                val jsonData = JSONObject(dataString)
                jsonData.put("cmd", "addthermo")

                val message = jsonData.toString()
                sendMessage(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                recordFirebaseException(e)
            }
        }
    }

    /**
     * Only stores credentials for later reconnects, without opening a connection.
     */
    private fun handleLoginOffline(intent: Intent) {
        userName = "${intent.getStringExtra("user")}"
        userPassword = "${intent.getStringExtra("pass")}"
        Log.i(LOG_TAG, "user $userName")
    }

    /**
     * send messages to server
     * @param message String message to send
     */

    fun sendMessage(message: String) {
        // Three outcomes: online and open sends at once; online but not open queues the message
        // and requests a reconnect; offline broadcasts "lost_connection" and drops the message.
        // Any exception is printed and swallowed.
        try {
            if (checkInternetAvailability(this)) {
                if (isWebSocketConnected()) {
                    Log.i(LOG_TAG, "send Message: $message")
                    webSocketClient?.sendText(message, true)
                } else {
                    unsentMessages.add(message)
                    if (!::sharedPreferences.isInitialized)
                        sharedPreferences = getSharedPreferences(
                            "mykicare_preff",
                            MODE_PRIVATE
                        )

                    startReconnect()
                }
            } else {
                handleErrorsAndNotifyActivity(ERRORS.INTERNET)
                Log.e(LOG_TAG, "Message not send. No internet connection!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as sendMessage, except the internet check uses the caller's context.
     */
    fun sendMessageWithContext(message: String, context: Context) {
        try {
            if (checkInternetAvailability(context)) {
                if (isWebSocketConnected()) {
                    Log.i(LOG_TAG, "send Message: $message")
                    webSocketClient?.sendText(message, true)
                } else {
                    unsentMessages.add(message)
                    if (!::sharedPreferences.isInitialized)
                        sharedPreferences = getSharedPreferences(
                            "mykicare_preff",
                            MODE_PRIVATE
                        )

                    startReconnect()
                }
            } else {
                handleErrorsAndNotifyActivity(ERRORS.INTERNET)
                Log.e(LOG_TAG, "Message not send. No internet connection!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only OPEN counts as connected, so messages sent while the socket is still CONNECTING are
     * queued and flushed by onConnected.
     */
    private fun isWebSocketConnected(): Boolean {
        return if (webSocketClient == null) {
            false
        } else {
            webSocketClient?.state == WebSocketState.OPEN
        }
    }

    /**
     * Login connects only when both name and password are non-empty; loginAttempt is set either
     * way so the next "list" reply is treated as the login result.
     */
    private fun handleLogin(intent: Intent) {
        userName = "${intent.getStringExtra("user_name")}"
        userPassword = "${intent.getStringExtra("user_password")}"

        Log.i(LOG_TAG, "user $userName")
        loginAttempt = true
        if (userName.isNotEmpty()) {
            if (userPassword.isNotEmpty()) {
                connect()
            }
        }
    }

    private fun connect() {
        // Besides needing non-empty credentials, connecting is skipped while offline; the receiver
        // or the retry loop tries again later.
        if (userName.isNotEmpty() && userPassword.isNotEmpty() && checkInternetAvailability(this))
            connectWebSocket(userName, userPassword)
    }

    private fun connectWebSocket(user: String, pass: String) {
        // A new socket is created only when none exists or the old one is CLOSED, so repeated
        // retry runs during CONNECTING or OPEN change nothing.
        if (webSocketClient == null || webSocketClient?.state == WebSocketState.CLOSED) {
            var url: URI? = null
            try {
                // Credentials are URL-encoded so reserved characters cannot alter the query
                url = URI(
                    "$BASE_URL?u=${URLEncoder.encode(user, "UTF-8")}" +
                            "&p=${URLEncoder.encode(pass, "UTF-8")}&apiv=1"
                )
            } catch (e: URISyntaxException) {
                recordFirebaseException(e)
                e.printStackTrace()
                return
            }

            // The 5 second connect timeout and 20 second ping interval apply to each new socket;
            // connectAsynchronously returns at once, and the outcome arrives through the wsAdapter
            // callbacks.
            val factory = WebSocketFactory()
            factory.connectionTimeout = 5000
            webSocketClient = factory.createSocket(url)

            webSocketClient?.apply {
                addListener(wsAdapter)
                pingInterval = 20000
                connectAsynchronously()
            }
        }
    }

    /**
     * Schedules the retry loop 3 seconds out. After a user logout the first call only clears the
     * flag, and while a retry is pending later calls are ignored.
     */
    private fun startReconnect() {
        if (logoutByUser) {
            logoutByUser = false
            return
        }
        if (reconnectInProgress) {
            return
        }
        handler.postDelayed(runnableReconnect, 3000)
        reconnectInProgress = true
    }

    /**
     * Turns one server message into a broadcast chosen by its "cmd" field, after "(null)" tokens
     * become 0 so the text parses as JSON. "temp_history_" with added=true and "ping" send a reply
     * and return early; every other path, including unknown commands, reaches sendBroadcast with
     * whatever action was set.
     */
    private fun parseIncomingMessage(jsonString: String) {
        val jsonData = JSONObject(jsonString.replace("(null)", "0"))
        val intent = Intent()
        val gson = Gson()
        var responseData: ResponseData?
        when (jsonData.optString("cmd", "")) {
            "r" -> {
                intent.action = "NEW_TEMP_RECEIVED"
                val data = gson.fromJson(jsonString, WebUpdateData::class.java)
                intent.putExtra("data", data)
            }
            "r_" -> {
                intent.action = "r_"
                intent.putExtra("k", jsonData.optInt("k"))
                intent.putExtra("predicted", jsonData.optDouble("p"))
            }
            "stat_" -> {
                intent.action = "stat_"
                intent.putExtra("childID", jsonData.optInt("cid"))
                val array = jsonData.optJSONArray("data")
                intent.putExtra("data", array?.toString())
            }
            "mstat_" -> {
                intent.action = "mstat_"
                val array = jsonData.optJSONArray("data")
                intent.putExtra("data", array?.toString())
            }
            "addcomment_" -> {
                if (jsonData.optBoolean("added", false)) {
                    intent.action = "pill_chill_added"
                    intent.putExtra("id", jsonData.optInt("id", -1))
                    intent.putExtra("comment", jsonData.optString("comment", "empty"))
                    val cal = Calendar.getInstance()
                    val hourOfDay = cal[Calendar.HOUR_OF_DAY]
                    val minutes = cal[Calendar.MINUTE]
                    intent.putExtra(
                        "time",
                        (if (hourOfDay < 10) "0" else "") + hourOfDay + (if (minutes < 10) ":0" else ":") + minutes
                    )
                }
            }
            "list" -> {
                responseData = gson.fromJson(jsonString, ResponseData::class.java)
                // The first "list" after handleLogin is the login reply; later ones are pushed
                // updates.
                if (loginAttempt) {
                    loginAttempt = false
                    intent.action = "LOGIN_RESULT"
                    intent.putExtra("data", responseData)
                } else {
                    intent.action = "UPDATE_FROM_OTHER_DEVICE"
                    intent.putExtra("data", responseData)
                }
            }
            "addchild_" -> {
                if (jsonData.optInt("newid", -1) != -1) {
                    intent.action = ADD_CHILD_ACTION
                    intent.putExtra("result", true)
                    intent.putExtra("data", jsonString)
                }
            }
            "addthermo_" -> {
                if (jsonData.optBoolean("added", false)) {
                    intent.action = ADD_THERMOMETER_ACTION
                    intent.putExtra("result", true)
                    intent.putExtra("data", jsonString)
                } else {
                    handleErrorsAndNotifyActivity(ERRORS.THERMOMETER)
                }
            }
            "rmthermo_" -> {
                if (jsonData.optBoolean("removed", false)) {
                    intent.action = "REMOVE_THERMO"
                    intent.putExtra("result", true)
                    intent.putExtra("data", jsonString)
                }
            }
            "getlist_" -> {
                intent.action = "GET_LIST"
                responseData = gson.fromJson(jsonString, ResponseData::class.java)
                intent.putExtra("result", true)
                intent.putExtra("data", responseData)
            }
            "temp_history_" -> {
                // A stored history triggers a "getlist" request, whose "getlist_" reply is then
                // broadcast as GET_LIST.
                if (jsonData.optBoolean("added", false)) {
                    val message = JSONObject()
                    message.put("cmd", "getlist")
                    val jsonStringChildMessage = message.toString()
                    sendMessage(jsonStringChildMessage)
                    return
                }
            }
            "ping" -> {
                // The server's ping is answered with a "pong" through the normal send path, so it
                // is queued if the socket is not open.
                val message = JSONObject()
                try {
                    message.put("cmd", "pong")
                    val jsonStringPong = message.toString()
                    sendMessage(jsonStringPong)
                    return
                } catch (e: JSONException) {
                    recordFirebaseException(e)
                    e.printStackTrace()
                }
            }
            "cmtstat_" -> {
                intent.action = "CHILL_PILL_INFO_24"
                intent.putExtra("id", jsonData.optInt("cid", -1))
                intent.putExtra("data", jsonData.optString("data", "[]"))
            }
            "setup_" -> {
                intent.action = "setup_"
                val array = jsonData.optJSONArray("data")
                intent.putExtra("data", array?.toString())
            }
        }
        sendBroadcast(intent)
    }

    /**
     * Broadcasts an action-only intent so UI receivers can react to the error kind.
     */
    private fun handleErrorsAndNotifyActivity(error: ERRORS) {

        val intent = Intent()
        when (error) {
            ERRORS.THERMOMETER -> intent.action = "thermometer_error"
            ERRORS.INTERNET -> intent.action = "lost_connection"
            ERRORS.LOGIN -> intent.action = "404"
        }

        sendBroadcast(intent)
    }

    private fun recordFirebaseException(e: Exception) {
        // Crashlytics reporting is skipped whenever the messaging service's device check returns
        // true.
        if (!MyFirebaseMessagingService.isHuawei())
            FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Works on the legacy connectivity broadcast: a loss is only recorded, and the first connected
     * event after a recorded loss requests a reconnect.
     */
    private val networkConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val noConnectivity =
                intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)

            if (noConnectivity) {
                lostConnection = true
            } else {
                if (lostConnection) {
                    if (!::sharedPreferences.isInitialized)
                        sharedPreferences =
                            getSharedPreferences("mykicare_preff", MODE_PRIVATE)

                    startReconnect()

                    Log.e(LOG_TAG, "Attempting to reconnect")

                    lostConnection = false
                }
            }
        }
    }

    private val wsAdapter: WebSocketAdapter = object : WebSocketAdapter() {

        override fun onTextMessage(websocket: WebSocket, message: String) {
            // The same replacement is repeated inside parseIncomingMessage; the Gson paths there
            // parse this already-replaced text.
            parseIncomingMessage(message.replace("(null)", "0"))
        }

        override fun onStateChanged(websocket: WebSocket, newState: WebSocketState) {
            when (newState) {
                WebSocketState.OPEN -> {
                    // Reaching OPEN ends the retry loop and allows a later disconnect to schedule
                    // a new one.
                    handler.removeCallbacks(runnableReconnect)
                    reconnectInProgress = false
                    isInternetWebSocketConnectionOn = true
                }
                WebSocketState.CLOSED -> {
                    // A close that followed onError schedules a reconnect here; a close without an
                    // error relies on onDisconnected instead.
                    if (hasError) {
                        if (!::sharedPreferences.isInitialized)
                            sharedPreferences =
                                getSharedPreferences("mykicare_preff", MODE_PRIVATE)

                        startReconnect()

                        hasError = false
                    }
                    isInternetWebSocketConnectionOn = false
                }
                else -> {
                }
            }
        }

        override fun onConnected(
            websocket: WebSocket,
            headers: MutableMap<String, MutableList<String>>
        ) {
            Log.i(LOG_TAG, "On connected")
            // Each queued message goes back through sendMessage and is then removed; if the socket
            // is not open at that moment, sendMessage queues it again.
            val i: MutableIterator<String> = unsentMessages.iterator()
            while (i.hasNext()) {
                val message = i.next()
                sendMessage(message)
                i.remove()
            }
        }

        override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
            // A null or empty message, or one containing "404" or "empty", is broadcast as a login
            // error; other connect errors are only logged.
            if (exception.message?.contains("404") == true
                || (!exception.message.isNullOrEmpty()
                        && exception.message!!.contains("empty"))
            ) {
                handleErrorsAndNotifyActivity(ERRORS.LOGIN)
            } else if (exception.message.isNullOrEmpty()) {
                handleErrorsAndNotifyActivity(ERRORS.LOGIN)
            }
            Log.e(LOG_TAG, "WebSocketException " + exception.message)
        }

        override fun onDisconnected(
            websocket: WebSocket,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            // Reconnects when the server closed the link or sent no close frame; a close with a
            // server frame that the server did not start does not reconnect.
            if (closedByServer || serverCloseFrame == null) {
                startReconnect()
            }
        }

        override fun onError(websocket: WebSocket, cause: WebSocketException) {
            cause.cause?.printStackTrace()
            hasError = true
        }

        override fun onSendingHandshake(
            websocket: WebSocket,
            requestLine: String,
            headers: List<Array<String>>
        ) {
            // The query string carries the credentials, so it is left out of the log
            Log.i(LOG_TAG, "onSendingHandshake ${requestLine.substringBefore('?')}")
        }
    }

    /**
     * Retries connect() and reposts itself every 3 seconds until the OPEN callback or onDestroy
     * removes it. After a sticky restart the credentials were never set, so they are reloaded from
     * the "user_name" and "user_password" preferences.
     */
    private val runnableReconnect: Runnable = object : Runnable {
        override fun run() {
            if (!::userName.isInitialized) {
                userName = "${sharedPreferences.getString("user_name", "")}"
                userPassword = "${sharedPreferences.getString("user_password", "")}"
            }
            connect()
            handler.postDelayed(this, 3000)
        }
    }
}
