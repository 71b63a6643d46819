/*
 * Runs the app's Bluetooth LE side: it scans for devices advertising the thermometer and dongle
 * names, parses thermometer advertisements into readings, and connects over GATT to read stored
 * temperature history or to configure a dongle. Discoveries flow from
 * bluetoothCentralManagerCallback into handleFoundThermometer or handleFoundDongle. Readings and
 * history leave the class as broadcasts for the UI and as intents to WebSocketService for the
 * backend. GATT results arrive in peripheralCallback, which assembles history from up to three
 * characteristics and then drops the connection. Shared flags such as isConnectingToADevice,
 * hasHistoryBeenUpdate and currentlyConnectedThermometerID track one connection at a time, and all
 * delayed work is posted to one main-thread handler.
 */
package com.elsazo.mykicare.services

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.core.os.HandlerCompat
import androidx.lifecycle.MutableLiveData

import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.data.MyKiThermometerData
import com.elsazo.mykicare.data.websocket.ThermometerDevice
import com.elsazo.mykicare.devices.DongleHandler
import com.elsazo.mykicare.utils.BleUtils
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welie.blessed.BluetoothCentralManager
import com.welie.blessed.BluetoothCentralManagerCallback
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.BluetoothPeripheralCallback
import com.welie.blessed.ConnectionPriority
import com.welie.blessed.GattStatus
import com.welie.blessed.HciStatus
import com.welie.blessed.ScanFailure
import com.welie.blessed.ScanMode

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single injected instance, so the connection flags and maps below are shared by every caller
 * that asks for this service.
 */
@Singleton
class BluetoothService @Inject constructor(context: Context) {

    /**
     * Created only in handleDongleSetUp once a dongle's services are discovered; the Wi-Fi
     * receiver and dongle characteristic updates must not use it before that.
     */
    private lateinit var dongleHandler: DongleHandler

    /**
     * Carries Wi-Fi credentials from the UI to the dongle; it is registered in init and never
     * unregistered in this class.
     */
    private var dongleSetUpListener: BroadcastReceiver

    /**
     * Each thermometer discovery replaces the value with a single-entry map keyed by the decimal
     * form of the thermometer's hex id, so observers see one device per update rather than a
     * growing list.
     */
    var foundThermometersMapLiveData = MutableLiveData<Map<String, ThermometerDevice>>()
    var foundDonglesMap = MutableLiveData<MutableMap<String, BluetoothPeripheral>>()

    private var central: BluetoothCentralManager? = null
    private val context: Context = context
    /**
     * Hex id (the MAC address without its prefix and colons) of the thermometer whose connection
     * was last started; history results and connection events are attributed to it, not to the
     * peripheral that reports them.
     */
    private var currentlyConnectedThermometerID: String = ""
    /**
     * When true, history read from the thermometer is still sent to the backend but is not pushed
     * to the chart; updateChartWithHistoryData sets it true after one chart push.
     */
    private var hasHistoryBeenUpdate = false
    private val handler = Handler(Looper.getMainLooper())
    private val chartPauseToken = Any()
    private var dongleToReconnectTo = ""
    /**
     * Together with historyLevel3, records which optional history characteristics the connected
     * thermometer exposes, so onCharacteristicUpdate knows which read completes the history.
     */
    private var historyLevel2 = false
    private var historyLevel3 = false

    /**
     * Maps a thermometer id to the SystemClock.elapsedRealtime() of its last successful
     * connection; used to hold off reconnecting for 15 minutes, and cleared by stopScanner.
     */
    private var previouslyConnectedThermometerList: MutableMap<String, Long> = mutableMapOf()
    private var discoveredThermometerID = ""
    private var requestedConnectionTo = ""
    private var dongleID = ""
    private var isDongleBeingSetUp = false
    private var isConnectingToADevice = false
    private lateinit var descriptor: BluetoothGattDescriptor
    /**
     * Slots 0 to 2 hold the decoded comma-separated text of history levels 1 to 3; sendHistory
     * replaces the array with a fresh empty one after each send.
     */
    var historyDataArray = arrayOfNulls<String?>(3)
    /**
     * Once set by connectToDongle, any disconnect is treated as a dongle disconnect and triggers a
     * dongle-only rescan; only stopScanningForDongles clears it.
     */
    private var hasConnectionToDongleBeenInitiated = false

    companion object {
        /**
         * Removed from the start of a scanned MAC address to form the thermometer id, e.g.
         * "11:22:33:0A:1B:2C" becomes "0A1B2C".
         */
        private const val alltercoMacPrefix = "11:22:33:"
        const val THERMOMETER_UPDATE: String = "thermometer_update"
        const val HISTORY_UPDATE: String = "history_update"
        const val HISTORY_DATA: String = "history_data"
        const val THERMOMETER_EXTRA: String = "thermometer_extra"
        const val THERMOMETER_EXTRA_DATA: String = "thermometer_extra"
        const val THERMOMETER_TEMPERATURE: String = "thermometer_temperature"

        /**
         * Set when a dongle being set up is found again and reconnected after rebooting; reset
         * whenever a DONGLE_ERROR broadcast is sent.
         */
        var HAS_DONGLE_BEEN_REBOOTED = false
        /**
         * Throttles chart broadcasts to one batch per five-second window; being in the companion
         * object, it is shared at class level.
         */
        private var isUpdatingChart = false

        /**
         * Hex ids of the thermometers belonging to the account; only these are ever connected to,
         * while every discovery is still published to the UI.
         */
        var thermometersInAccount: MutableSet<String> = mutableSetOf()
        private var thermometerHistoryUpdateChecker: MutableMap<String, Boolean> = mutableMapOf()
        private val myKiThermometerUUID: UUID = UUID.fromString("002249A5-42D6-4F6E-BB32-1F770089DC6E")
        var HISTORY_LEVEL = UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17732")
        var HISTORY_LEVEL_2 = UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17733")
        var HISTORY_LEVEL_3 = UUID.fromString("ba9bfc86-3c43-4b60-add9-bacc49f17734")

        var UUID_DONGLE_WRITE_DATA = UUID.fromString("5f6d4f53-5f52-5043-5f64-6174615f5f5f")
        var UUID_DONGLE_SET_COMMAND_TEXT_SIZE = UUID.fromString("5f6d4f53-5f52-5043-5f74-785f63746c5f")
        var UUID_DONGLE_READ_DATA = UUID.fromString("5f6d4f53-5f52-5043-5f72-785f63746c5f")
    }

    /**
     * Per thermometer, the highest temperature seen since its last chart broadcast;
     * updateChartWithNewTemperature reads it and resets it to 0.0.
     */
    private var thermometersHighestTemperature: MutableMap<String, Double?> = mutableMapOf()
    /**
     * Holds the reading object captured on a thermometer's first sighting, which each chart batch
     * rebroadcasts with the updated highest temperature.
     */
    private var thermometerDataKeeper: MutableMap<String, MyKiThermometerData> = mutableMapOf()

    private val LOG_TAG = "BluetoothService"
    private val serviceUUID = UUID.fromString("5f6d4f53-5f52-5043-5f53-56435f49445f")

    init {
        // Listens for the Wi-Fi credentials to pass on to the dongle
        dongleSetUpListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent!!.action
                if (action == "wifi_set") {
                    dongleHandler.setUpWifiForDongle(
                        intent.getStringExtra("wifi_name"),
                        intent.getStringExtra("wifi_password")
                    )
                }
            }
        }

        // Register the listener as soon as the service is created
        val intentFilter = IntentFilter()
        intentFilter.addAction("wifi_set")
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(
                dongleSetUpListener,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            this.context.registerReceiver(
                dongleSetUpListener,
                intentFilter
            )
        }
    }

    /**
     * Only starts a scan if none is running; a new central manager replaces any previous one, and
     * the name-filtered scan itself begins 500 ms later on the main handler.
     */
    fun initiateScanForDevices() {
        if (central?.isScanning == true) {
            // already scanning
            return
        } else {
            Log.e("BLE_SERVICE", "BEGINNING SCAN!!!")

            // The central delivers its callbacks on the main-looper handler, so the callback code
            // below and the posted runnables all run on the same thread.
            central = BluetoothCentralManager(context, bluetoothCentralManagerCallback, handler)
            central!!.startPairingPopupHack()

            central!!.scanMode = ScanMode.LOW_LATENCY;
            handler.postDelayed({
                central!!.scanForPeripheralsWithNames(
                    arrayOf("MyKiT", "MyKiBT")
                )
            }, 500)
        }
    }

    /**
     * Handles GATT events for both thermometers and dongles, telling them apart by whether the
     * peripheral name contains "MyKiBT".
     */
    private val peripheralCallback: BluetoothPeripheralCallback = object : BluetoothPeripheralCallback() {

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(peripheral: BluetoothPeripheral) {

            // Asks for a 517-byte MTU and high connection priority before any reads are queued, so
            // larger history payloads can arrive in one read.
            peripheral.requestMtu(517)

            peripheral.requestConnectionPriority(ConnectionPriority.HIGH)

            if (peripheral.name.contains("MyKiBT")) {
                Log.e("BLE_SERVICE", "DEVICE FOUND!!! " + peripheral.name)
                handleDongleCharacteristics(peripheral)
            } else {
                handleThermometerCharacteristics(peripheral)
            }
        }

        // Assembles history: a read is forwarded only when it is the last level the device offers,
        // so a device exposing all three levels sends once, after the level-3 read, with all three
        // parts joined by commas.
        override fun onCharacteristicUpdate(
            peripheral: BluetoothPeripheral,
            value: ByteArray,
            characteristic: BluetoothGattCharacteristic,
            status: GattStatus
        ) {

            // Failed reads are dropped silently; the history then stays incomplete until the
            // connection is retried.
            if (status != GattStatus.SUCCESS) return
            Log.i(LOG_TAG, characteristic.uuid.toString())
            when (characteristic.uuid) {
                HISTORY_LEVEL -> {
                    historyDataArray[0] = decodeHistoryData(value)
                    // Level 1 alone is the complete history only when neither optional level was
                    // found by handleThermometerCharacteristics.
                    if (!historyLevel2 && !historyLevel3) {
                        if (!hasHistoryBeenUpdate) {
                            updateChartWithHistoryData(historyDataArray.get(0))
                        }
                        historyDataArray.get(0)?.let {
                            sendHistory(
                                it,
                                currentlyConnectedThermometerID.toLong(16),
                                peripheral
                            )
                        }
                    }
                }
                // With level 2 present but not level 3, this read completes the set, relying on
                // the reads finishing in the order they were queued so slot 0 is already filled.
                HISTORY_LEVEL_2 -> {
                    historyDataArray[1] = decodeHistoryData(value)
                    if (!historyLevel3) {
                        val completeHistoryData = historyDataArray.get(0)+","+historyDataArray.get(1)
                        if (!hasHistoryBeenUpdate)
                            updateChartWithHistoryData(completeHistoryData)
                        sendHistory(
                            completeHistoryData,
                            currentlyConnectedThermometerID.toLong(16),
                            peripheral
                        )
                    }
                }
                // Level 3 is always the last read queued, so reaching it means every level the
                // device offers has been decoded.
                HISTORY_LEVEL_3 -> {
                    historyDataArray[2] = decodeHistoryData(value)
                    val completeHistoryData =
                        java.lang.String.valueOf(historyDataArray.get(0)) + "," + historyDataArray.get(
                            1
                        ) + "," + historyDataArray.get(2)
                    if (!hasHistoryBeenUpdate) {
                        updateChartWithHistoryData(completeHistoryData)
                    }
                    sendHistory(
                        completeHistoryData,
                        currentlyConnectedThermometerID.toLong(16),
                        peripheral
                    )
                }
                // Text from the dongle's data characteristic is handed to dongleHandler as a
                // response to its last command.
                UUID_DONGLE_WRITE_DATA -> {
                    Log.i(
                        LOG_TAG,
                        "WRITE DATA RECEIVED " + characteristic.getStringValue(0)
                    )
                    dongleHandler.processDongleResponse(characteristic.getStringValue(0))
                }
            }
        }

        override fun onCharacteristicWrite(
            peripheral: BluetoothPeripheral,
            value: ByteArray,
            characteristic: BluetoothGattCharacteristic,
            status: GattStatus
        ) {

            if (status != GattStatus.SUCCESS) {
                Log.e(
                    LOG_TAG,
                    "Error: onCharacteristicWrite() with: $status for characteristic: ${characteristic.uuid}"
                )
            } else {
                Log.i(LOG_TAG, "onCharacteristicWrite() with: $status for characteristic: ${characteristic.getStringValue(0)}")
            }
        }

        override fun onMtuChanged(
            peripheral: BluetoothPeripheral,
            mtu: Int,
            status: GattStatus
        ) {
            Log.i(LOG_TAG, "MTU: $mtu")
        }
    }

    /**
     * Routes scan results, connection state and adapter state changes to the thermometer or dongle
     * logic.
     */
    private val bluetoothCentralManagerCallback: BluetoothCentralManagerCallback = object : BluetoothCentralManagerCallback() {
        override fun onConnectedPeripheral(peripheral: BluetoothPeripheral) {
            // Stores the connection time only for thermometers, under the id chosen when the
            // connection was started, which blocks reconnecting for 15 minutes.
            Log.i(LOG_TAG, "connected to: " + currentlyConnectedThermometerID)
            if (!peripheral.name.contains("MyKiBT"))
                previouslyConnectedThermometerList[currentlyConnectedThermometerID] =
                    SystemClock.elapsedRealtime()
        }

        // Failures are reported to Crashlytics except on Huawei builds, and the connection is then
        // retried after clearing the cached services.
        override fun onConnectionFailed(peripheral: BluetoothPeripheral, status: HciStatus) {
            if (!MyFirebaseMessagingService.isHuawei()) {
                FirebaseCrashlytics.getInstance()
                    .log("Error: Unable to connect to device: ${peripheral.name}. The device returned status: $status")
            }

            isConnectingToADevice = false

            // A dongle is retried at once after telling the setup screen about the error; a
            // thermometer is dropped from the recent-connection map so it counts as new and is
            // retried after one second.
            if (peripheral.name.contains("MyKiBT")) {
                sendMessageToDongleSetupFragment()
                peripheral.clearServicesCache()
                connectToDongle(peripheral)
            } else {
                peripheral.clearServicesCache()
                previouslyConnectedThermometerList.remove(currentlyConnectedThermometerID)
                handler.postDelayed({
                    connectToThermometer(peripheral)
                }, 1000)
            }
            Log.e(
                LOG_TAG,
                "Connection failed with device: " + currentlyConnectedThermometerID + " with status " + status + " attempting to reconnect"
            )
        }

        // Every disconnect, including the one sendHistory requests, clears isConnectingToADevice
        // so the next thermometer sighting may connect.
        override fun onDisconnectedPeripheral(
            peripheral: BluetoothPeripheral,
            status: HciStatus
        ) {
            isConnectingToADevice = false
            Log.i(
                LOG_TAG, "Disconnected from device: " + peripheral.address + " with status " + status
            )
            // Once a dongle connection has been started, the dongle may disconnect while rebooting
            // after setup, so the service rescans for its name and reconnects when
            // handleFoundDongle finds it.
            if (hasConnectionToDongleBeenInitiated) {
                peripheral.clearServicesCache()
                dongleToReconnectTo = peripheral.name
                Log.e(LOG_TAG, "scanner stopped in BLuetoothService onDisconnectedPeripheral")
                scanOnlyForDongles()
            } else {
                // A clean disconnect, such as after sendHistory, is left alone; any other status
                // triggers an immediate reconnect to the thermometer.
                if (status != HciStatus.SUCCESS) {
                    connectToThermometer(peripheral)
                }
            }
        }

        // Dongles are recognised by name; everything else is treated as a thermometer and
        // identified by its MAC address.
        override fun onDiscoveredPeripheral(
            peripheral: BluetoothPeripheral,
            scanResult: ScanResult
        ) {
            if (peripheral.name.contains("MyKiBT")) {
                dongleID = peripheral.name
                handleFoundDongle(peripheral)
                return
            }

            // Example: "11:22:33:0A:1B:2C" loses the prefix, then the colons, giving "0A1B2C",
            // which later parses as hex to 662316.
            discoveredThermometerID =
                scanResult.device.address.replaceFirst(alltercoMacPrefix.toRegex(), "")
                    .replace(":", "")

            handleFoundThermometer(peripheral, scanResult)
        }

        // When Bluetooth turns on, the old central is stopped and closed so initiateScanForDevices
        // sees no running scan and builds a new one.
        override fun onBluetoothAdapterStateChanged(state: Int) {
            Log.i(LOG_TAG, "Bluetooth adapter changed state to: $state")
            if (state == BluetoothAdapter.STATE_ON) {
                try {
                    central?.stopScan()
                    central?.close()
                } catch (e: Exception) {
                    if (!MyFirebaseMessagingService.isHuawei()) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                // Bluetooth is on. now you can start scanning.
                initiateScanForDevices()
            }
        }

        // A failed scan is reported to the dongle setup screen as a DONGLE_ERROR broadcast as well
        // as logged.
        override fun onScanFailed(scanFailure: ScanFailure) {
            sendMessageToDongleSetupFragment()
            Log.e(LOG_TAG, "scanning failed with error: $scanFailure")
        }
    }

    /**
     * Reads the dongle's two data characteristics and the descriptor of its read characteristic,
     * then hands the peripheral to a new DongleHandler.
     */
    @SuppressLint("MissingPermission")
    private fun handleDongleCharacteristics(peripheral: BluetoothPeripheral) {
        peripheral.readCharacteristic(serviceUUID, UUID_DONGLE_READ_DATA)
        peripheral.readCharacteristic(serviceUUID, UUID_DONGLE_WRITE_DATA)

        val characteristic =
            peripheral.getCharacteristic(serviceUUID, UUID_DONGLE_READ_DATA)
        // 00002902-0000-1000-8000-00805f9b34fb is the standard Bluetooth Client Characteristic
        // Configuration Descriptor UUID; the non-null assertion requires the read characteristic
        // to exist.
        descriptor =
            characteristic!!.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
        peripheral.readDescriptor(descriptor)

        handleDongleSetUp(peripheral)
    }

    /**
     * Queues the history reads in level order and records which optional levels exist; the flags
     * are reset first so a previous device's layout does not carry over.
     */
    private fun handleThermometerCharacteristics(peripheral: BluetoothPeripheral) {
        historyLevel2 = false
        historyLevel3 = false
        peripheral.readCharacteristic(myKiThermometerUUID, HISTORY_LEVEL)
        if (peripheral.getCharacteristic(myKiThermometerUUID, HISTORY_LEVEL_2) != null) {
            historyLevel2 = true
            peripheral.readCharacteristic(myKiThermometerUUID, HISTORY_LEVEL_2)
        }
        if (peripheral.getCharacteristic(myKiThermometerUUID, HISTORY_LEVEL_3) != null) {
            historyLevel3 = true
            peripheral.readCharacteristic(myKiThermometerUUID, HISTORY_LEVEL_3)
        }
    }

    /**
     * Observers get the found dongle as a one-entry map, then the value is reset to empty so the
     * next sighting is posted as a fresh value.
     */
    private fun handleFoundDongle(peripheral: BluetoothPeripheral) {
        foundDonglesMap.value = mutableMapOf(peripheral.name to peripheral)
        foundDonglesMap.value = mutableMapOf()
        // Reconnects only when a dongle-only rescan is active (isDongleBeingSetUp) and the found
        // name matches the dongle that disconnected.
        if (dongleToReconnectTo.isNotBlank() && peripheral.name == dongleToReconnectTo && isDongleBeingSetUp) {
            connectToDongle(peripheral)
            HAS_DONGLE_BEEN_REBOOTED = true
            isDongleBeingSetUp = false
            dongleToReconnectTo = ""
        }
    }

    /**
     * Publishes every advertisement to the UI, then applies account and connection rules, updates
     * per-thermometer peaks, and forwards the reading to the backend.
     */
    private fun handleFoundThermometer(peripheral: BluetoothPeripheral, scanResult: ScanResult) {
        val bytes: ByteArray = scanResult.scanRecord!!.bytes
        val myKiThermometerData: MyKiThermometerData = BleUtils.parseData(bytes)

        myKiThermometerData.address = discoveredThermometerID

        // The reading is tagged with the id before this check, but a blank id ends processing
        // before anything is broadcast.
        if (discoveredThermometerID.isBlank()) return

        updateCircularTemperatureAndBattery(myKiThermometerData)

        var thermometerDevice = ThermometerDevice()
        thermometerDevice.peripheral = peripheral
        thermometerDevice.secret = myKiThermometerData.secret

        //Here we must send all the thermometers found, both the ones in parent's account and the ones NOT in parent's account
        foundThermometersMapLiveData.value =
            mutableMapOf(
                java.lang.Long.toString(
                    discoveredThermometerID.toLong(
                        16
                    )
                ) to thermometerDevice
            )

        // make sure that the found device is included in parent's account
        if (!thermometersInAccount.contains(myKiThermometerData.address)) {
            return
        }

        // this is triggered if the thermometer has been added to a child of the current parent
        if (requestedConnectionTo.isNotBlank() && requestedConnectionTo == discoveredThermometerID) {
            // A thermometer just added to a child gets connected at once and its history shown on
            // the chart, whatever the connection state.
            hasHistoryBeenUpdate = false
            currentlyConnectedThermometerID = discoveredThermometerID
            connectToThermometer(peripheral)
            requestedConnectionTo = ""
        }

        if (previouslyConnectedThermometerList.containsKey(discoveredThermometerID)) {
            // reconnect to an already known thermometer at most every 15 minutes
            val lastConnectionTime: Long =
                previouslyConnectedThermometerList[discoveredThermometerID]!!
            // Example: a last connection at 1,000,000 ms and now 1,900,000 ms gives 900,000 / 1000
            // / 60 = 15 minutes, so it reconnects; at 1,899,999 ms integer division gives 14 and
            // it waits.
            val currentTime = SystemClock.elapsedRealtime()
            if ((currentTime - lastConnectionTime) / 1000 / 60 >= 15 && !isConnectingToADevice) {
                hasHistoryBeenUpdate = true
                currentlyConnectedThermometerID = discoveredThermometerID
                connectToThermometer(peripheral)
            }
        } else {
            // first time this thermometer is seen: connect to read its history
            hasHistoryBeenUpdate = false
            if (!isConnectingToADevice) {
                currentlyConnectedThermometerID = discoveredThermometerID
                connectToThermometer(peripheral)
            }
        }

        // The first reading seen for a thermometer is kept in thermometerDataKeeper, and its peak
        // starts at 0.0 so any real reading replaces it.
        if (!thermometersHighestTemperature.containsKey(discoveredThermometerID)) {
            thermometerDataKeeper[discoveredThermometerID] = myKiThermometerData
            thermometersHighestTemperature[discoveredThermometerID] = 0.0
        }

        // Raises the stored peak for this thermometer only when the new reading is higher.
        for (highestTemperatures in thermometersHighestTemperature.entries) {
            if (highestTemperatures.key == discoveredThermometerID) {
                if (highestTemperatures.value!! < myKiThermometerData.temperature) {
                    highestTemperatures.setValue(myKiThermometerData.temperature)
                }
            }
        }

        // Only the first sighting in each five-second window broadcasts chart updates, one per
        // known thermometer; sightings during the pause only raise the peaks.
        if (!isUpdatingChart) {
            isUpdatingChart = true
            Log.e(LOG_TAG, "CHART IS BEING UPDATE")
            for (thermometerDataKeeperMap in thermometerDataKeeper.entries) {
                updateChartWithNewTemperature(
                    thermometerDataKeeperMap.value,
                    thermometerDataKeeperMap.key
                )
            }

            // posted with its own token: the pause clears only its own messages, not pending scans and reconnects
            HandlerCompat.postDelayed(handler, {
                isUpdatingChart = false
                handler.removeCallbacksAndMessages(chartPauseToken)
            }, chartPauseToken, 5000)
        }

        // Readings are forwarded to the backend only while the device reports internet access;
        // offline readings are not kept.
        if (checkInternetAvailability(context)) {
            sendMeasuredTemperatureToBackend(
                myKiThermometerData.temperature,
                myKiThermometerData.batteryLevel,
                discoveredThermometerID.toLong(16),
                myKiThermometerData.temps,
                myKiThermometerData.tempt,
                myKiThermometerData.acc_data
            )
        }
    }

    /**
     * Broadcasts the full reading under THERMOMETER_EXTRA for the screen showing the current
     * temperature and battery.
     */
    private fun updateCircularTemperatureAndBattery(myKiThermometerData: MyKiThermometerData) {
        val intent = Intent()
        intent.action = THERMOMETER_EXTRA
        intent.putExtra(THERMOMETER_EXTRA_DATA, myKiThermometerData)
        context.sendBroadcast(intent)
    }

    /**
     * Attaches the peak temperature gathered since the last batch and resets it to 0.0, so each
     * broadcast carries the maximum of one window.
     */
    private fun updateChartWithNewTemperature(
        myKiThermometerData: MyKiThermometerData,
        updatingThermometer: String
    ) {
        myKiThermometerData.highestTemperatureForThePast10seconds =
            thermometersHighestTemperature[updatingThermometer]!!
        thermometersHighestTemperature[updatingThermometer] = 0.0

        val intent = Intent()
        intent.action = THERMOMETER_UPDATE
        intent.putExtra(THERMOMETER_TEMPERATURE, myKiThermometerData)
        context.sendBroadcast(intent)
    }

    private fun sendMeasuredTemperatureToBackend(
        currentTemperature: Double,
        batteryLevel: Int,
        part_mac: Long,
        temps: Int,
        tempt: Int,
        acc_data: String
    ) {
        // Readings above 90 are only logged to Crashlytics and never reach the backend.
        if (currentTemperature > 90) {
            if (!MyFirebaseMessagingService.isHuawei()) {
                FirebaseCrashlytics.getInstance()
                    .log("Error: Invalid temperature received from device: $discoveredThermometerID. The temperature received is: $currentTemperature")
            }
        } else {
            // Starts WebSocketService with a NEW_TEMP intent; the thermometer id travels as its
            // numeric value, as in 662316 for "0A1B2C".
            val i = Intent(context, WebSocketService::class.java)
            i.action = "NEW_TEMP"
            i.putExtra("temp", currentTemperature)
            i.putExtra("battery", batteryLevel)
            i.putExtra("mac", part_mac)
            i.putExtra("temps", temps)
            i.putExtra("tempt", tempt)
            i.putExtra("type", 1)
            i.putExtra("acc_data", acc_data)
            context.startService(i)
        }
    }

    /**
     * Removes every "100.0" entry and any trailing comma before broadcasting, e.g.
     * "36.5,100.0,37.1,100.0" becomes "36.5,37.1".
     */
    private fun updateChartWithHistoryData(historyData: String?) {
        val realTemperatureValues =
            historyData!!.replace("100.0,", "").replace("100.0", "").trimEnd(',')

        val historyUpdate = Intent()
        historyUpdate.action = HISTORY_UPDATE
        historyUpdate.putExtra(HISTORY_DATA, realTemperatureValues)
        historyUpdate.putExtra("DEVICE_ID", currentlyConnectedThermometerID)
        context.sendBroadcast(historyUpdate)
        hasHistoryBeenUpdate = true
    }

    // Each value is a little-endian 16-bit number in hundredths of a degree
    private fun decodeHistoryData(value: ByteArray): String {
        // Reads the bytes in pairs: bytes 0x6C and 0x0E give 108 + 14 * 256 = 3692, written as
        // 36.92; each value is followed by a comma, and the final comma is removed by the
        // substring at the end.
        var convertedHistoryData = ""

        var i = 0
        while (i < value.size) {
            val calculatedValue =
                ((value[i].toInt() and 0xff) + (value[i + 1].toInt() and 0xff) * 256) / 100.0

            convertedHistoryData += "$calculatedValue,"
            i += 2
        }

        return convertedHistoryData.substring(0, convertedHistoryData.length - 1)
    }

    /**
     * Ends one history read: sends the joined history to WebSocketService when online, resets the
     * buffer, then disconnects the thermometer.
     */
    private fun sendHistory(completeHistoryData: String, deviceID: Long, peripheral: BluetoothPeripheral) {
        if (checkInternetAvailability(context)) {
            try {
                //send data to websocket
                val i = Intent(context, WebSocketService::class.java)
                i.action = "HISTORY"
                i.putExtra("history", completeHistoryData)
                i.putExtra("mac", deviceID)
                context.startService(i)
            } catch (e: Exception) {
                // A failure to start the service here is logged as an expected background-start
                // error and recorded, and the method goes on to clean up and disconnect.
                FirebaseCrashlytics.getInstance()
                    .log("expected error: app is in background uid UidRecord")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        thermometerHistoryUpdateChecker[currentlyConnectedThermometerID] = true

        historyDataArray = arrayOfNulls(3)

        // Disconnecting after every history send leaves a clean SUCCESS disconnect, which
        // onDisconnectedPeripheral does not retry.
        peripheral.cancelConnection()
    }

    /**
     * Runs only while scanning; besides stopping and closing the central, it forgets recent
     * connections and cancels every pending handler task, including delayed scans and reconnects.
     */
    fun stopScanner() {
        if (central?.isScanning == true) {
            try {
                previouslyConnectedThermometerList.clear()
                isUpdatingChart = false
                handler.removeCallbacksAndMessages(null)
                central?.stopScan()
                central?.close()
            } catch (e: Exception) {
                if (!MyFirebaseMessagingService.isHuawei()) {
                    FirebaseCrashlytics.getInstance()
                        .log("An error occurred in stopScanner method!")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
    /**
     * Also removes every pending handler task, not only the chart pause, and stops the scan
     * without closing the central.
     */
    fun stopUpdatingTheChart() {
        isUpdatingChart = false
        handler.removeCallbacksAndMessages(null)
        central?.stopScan()
    }

    /**
     * Pads the id with leading zeros to six hex digits to match discovered ids, e.g. "1B2C"
     * becomes "001B2C"; handleFoundThermometer then connects on the next matching sighting.
     */
    fun connectToThermometerWhenAddedToChild(thermometerID: String) {
        requestedConnectionTo = thermometerID.padStart(6, '0')
    }

    /**
     * Marks a connection as in progress so other sightings do not start a second connection until
     * a disconnect or failure clears the flag.
     */
    private fun connectToThermometer(peripheral: BluetoothPeripheral) {
        isConnectingToADevice = true
        central?.connectPeripheral(peripheral, peripheralCallback)
    }

    /**
     * Switches the scan to the dongle-only filter before connecting and marks the dongle flow as
     * started, so later disconnects trigger a dongle rescan.
     */
    fun connectToDongle(peripheral: BluetoothPeripheral) {
        scanOnlyForDongles()
        isConnectingToADevice = true
        hasConnectionToDongleBeenInitiated = true
        central?.connectPeripheral(peripheral, peripheralCallback)
    }

    /**
     * Stops the current scan and, 500 ms later, scans only for the name in dongleToReconnectTo and
     * enables reconnection in handleFoundDongle; requires central to exist.
     */
    private fun scanOnlyForDongles() {
        central!!.stopScan()
        handler.postDelayed({
            isDongleBeingSetUp = true
            central!!.startPairingPopupHack()
            central!!.scanForPeripheralsWithNames(
                arrayOf(
                    dongleToReconnectTo
                )
            )
        }, 500)
    }

    /**
     * Closes the central manager, ignoring any exception it throws.
     */
    fun unregisterScanner() {
        try {
            central?.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Leaves the dongle flow: clears the found-dongle map and the reconnect state so later
     * disconnects are treated as thermometer disconnects again.
     */
    fun stopScanningForDongles() {
        foundDonglesMap.value?.clear()
        dongleToReconnectTo = ""
        isDongleBeingSetUp = false
        hasConnectionToDongleBeenInitiated = false
        central?.stopScan()
    }

    /**
     * Each discovered dongle gets a fresh DongleHandler, replacing the one used by the Wi-Fi
     * receiver and by dongle characteristic updates.
     */
    private fun handleDongleSetUp(peripheral: BluetoothPeripheral) {
        dongleHandler = DongleHandler(peripheral, context)
        dongleHandler.configScan()
    }

    /**
     * Clears the reboot flag and broadcasts DONGLE_ERROR, which callers send on dongle connection
     * failures and on scan failures.
     */
    private fun sendMessageToDongleSetupFragment() {
        HAS_DONGLE_BEEN_REBOOTED = false
        val intent = Intent()
        intent.action = "DONGLE_ERROR"
        context.sendBroadcast(intent)
    }

}
