/*
 * Runs a Wi-Fi setup conversation with a Bluetooth dongle over a JSON RPC channel. Each command
 * gets a rising id and a tag, and is sent as a length write, then a data write, then a read of the
 * reply. processDongleResponse routes each reply text by two flags. It first follows the tag
 * chain, where firmware ids containing 2018, 2019 or 2020 get a server reset, a save and a reboot.
 * Next it gathers Wi-Fi scan chunks, and after the network list is broadcast it polls status.
 * configScan starts the flow, setUpWifiForDongle follows the user's choice, and the shared
 * BluetoothService.HAS_DONGLE_BEEN_REBOOTED flag is read here and cleared when polling ends.
 */
package com.elsazo.mykicare.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.elsazo.mykicare.data.dongle.DongleResponse
import com.elsazo.mykicare.data.dongle.wifi.WifiResult
import com.elsazo.mykicare.data.dongle.wifi.setup.WifiSetupResponse
import com.elsazo.mykicare.services.BluetoothService
import com.google.gson.Gson
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.WriteType
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Used to create and handle communications between dongle &
 * hand device to setup wifi connection to dongle
 */
class DongleHandler(private var dongle: BluetoothPeripheral, private val context: Context) {

    // RPC service of the dongle
    private val serviceUUID = UUID.fromString("5f6d4f53-5f52-5043-5f53-56435f49445f")
    /**
     * Incremented before each use, so the first command carries id 1.
     */
    private var rpcID: Int = 0
    /**
     * Counts delayed status polls; once it reaches 7, the next status reply sends the failure
     * broadcast instead of polling again.
     */
    private var attemptsToConnectToCloud = 0
    /**
     * While true, every reply is treated as a scan chunk; set when Wifi.Scan is sent and cleared
     * once the full list is parsed.
     */
    private var needsToShowWifiNetworks = false
    /**
     * Once true, and with the scan flag cleared, every reply goes to status polling; nothing in
     * this class sets it back to false.
     */
    private var hasWifiResultBeenShown = false
    /**
     * Sent as raw text without id or src; its tag Config.ssl picks the next step in the tag chain.
     */
    private val resetCommandForLowerVersions =
            "{\"method\": \"Config.Set\", \"args\": {\"config\": {\"rpc\": {\"ws\": {\"server_address\": \"ws://api.devicecloud.example:1443/thermo_ws\", \"ssl_ca_file\": \"\"}}}},\"tag\":\"Config.ssl\"}"
    /**
     * Stays empty until a reply carries a result, so an early reply without one takes the
     * newer-firmware branch.
     */
    private var dongleVersion = ""
    private val listOfResults = ArrayList<String>()

    /**
     * The reply comes back tagged Sys.GetServer, which is where processDongleResponse chooses
     * between the reset chain and an immediate scan.
     */
    fun configScan() {
        val args = JSONObject()
        args.put("key", "rpc.ws.server_address")
        val params = args.toString()
        val json = createRPCMethodJson("Sys.GetInfo", params, "Sys.GetServer")
        sendCommandToDongle(json)
    }

    /**
     * Whenever dongle responds, store the firmware version and send the next command for the response tag
     */
    fun processDongleResponse(response: String) {
        // Blank reads change no state and send nothing.
        if (response.isBlank())
            return
        // The scan flag is checked before the shown flag, so chunks are never parsed as status
        // replies.
        if (needsToShowWifiNetworks) {
            handleWifiResult(response)
            return
        } else if (hasWifiResultBeenShown) {
            handleStatusResult(response)
            return
        }
        // Malformed JSON throws here; no handling is done in this method.
        val dongleResponse = Gson().fromJson(response, DongleResponse::class.java)
        dongleResponse.result?.let {
            dongleVersion = it.fw_id
        }

        // A missing or empty tag sends nothing, which ends the chain for that reply.
        dongleResponse.tag?.takeIf { it.isNotEmpty() }?.let { tag ->
            if (dongleVersion.contains("2018", ignoreCase = true) ||
                    dongleVersion.contains("2019", ignoreCase = true) ||
                    dongleVersion.contains("2020", ignoreCase = true)) {
                // After a reboot, older firmware skips the reset chain: only the Sys.GetServer
                // reply starts the scan, and other tags are ignored.
                if (BluetoothService.HAS_DONGLE_BEEN_REBOOTED) {
                    if (tag == "Sys.GetServer") {
                        needsToShowWifiNetworks = true
                        sendCommandToDongle(createRPCMethodJson("Wifi.Scan", "", "Wifi.Scan"))
                    }
                    return
                }
                // Chain for older firmware: Sys.GetServer sends the reset (tag Config.ssl), then a
                // save tagged Sys.Reboot, then Sys.Reboot with an empty tag, whose reply stops
                // here; a Config.Set tag instead leads to a save and then Config.Get tagged
                // Sys.Status, which has no case.
                when (tag) {
                    "Config.Set" -> {
                        sendCommandToDongle(saveConfigurationsToDongle(false, "Config.Save"))
                        return
                    }
                    "Config.ssl" -> {
                        sendCommandToDongle(saveConfigurationsToDongle(false, "Sys.Reboot"))
                        return
                    }
                    "Sys.Reboot" -> {
                        sendCommandToDongle(createRPCMethodJson("Sys.Reboot", "", ""))
                        return
                    }
                    "Config.Save" -> {
                        sendCommandToDongle(createRPCMethodJson("Config.Get", "", "Sys.Status"))
                    }
                    "Sys.GetServer" -> {
                        // Reset server connection for versions lower than 2021
                        sendCommandToDongle(resetCommandForLowerVersions)
                        return
                    }
                }
            } else {
                // Newer firmware scans at once; the Config.Set tag is never acted on because the
                // flag sends the reply to handleWifiResult.
                needsToShowWifiNetworks = true
                sendCommandToDongle(createRPCMethodJson("Wifi.Scan", "", "Config.Set"))
                return
            }
        }
    }

    /**
     * Polls the dongle status until it reports a cloud connection &
     * broadcasts whether the device could connect to the cloud
     */
    private fun handleStatusResult(response: String) {
        val gson = Gson()
        val fixedResponse = response.trim()
        val wifiResult = gson.fromJson(fixedResponse, WifiSetupResponse::class.java)
        wifiResult.result?.let { result ->
            if (attemptsToConnectToCloud < 7) {
                if (result.cloud_connected) {
                    // On success the mode is set to normal before the completion broadcast.
                    dongleSetModeNormalCmd()
                    Intent().also { intent ->
                        intent.action = "DONGLE_SET_UP_COMPLETED"
                        context.sendBroadcast(intent)
                    }
                    BluetoothService.HAS_DONGLE_BEEN_REBOOTED = false
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        // The count rises inside the delayed block, so it counts polls actually
                        // sent.
                        attemptsToConnectToCloud++
                        sendCommandToDongle(createRPCMethodJson("MyKi.Status", "", "MyKi.Status"))
                    }, 2000)
                }
            } else {
                Intent().also { intent ->
                    intent.action = "UNABLE_TO_CONNECT_TO_CLOUD"
                    context.sendBroadcast(intent)
                }
                BluetoothService.HAS_DONGLE_BEEN_REBOOTED = false
            }
        }
    }

    /**
     * The scan result arrives in chunks
     * Take sum of all chunks and send broadcast of wifiResult to be set in intent
     */
    private fun handleWifiResult(response: String) {
        // The "}]}}" ending marks the last chunk. With chunks A and B where only B ends this way,
        // A is stored and another read is requested, then A+B is parsed.
        if (response.endsWith("}]}}") && listOfResults.isEmpty()) {
            wifiResult(response)
            needsToShowWifiNetworks = false
            hasWifiResultBeenShown = true
        } else if (response.endsWith("}]}}") && !listOfResults.isEmpty()) {
            listOfResults.add(response)
            var sum = ""
            listOfResults.forEach {
                sum += it
            }
            wifiResult(sum)
            needsToShowWifiNetworks = false
            hasWifiResultBeenShown = true
        } else {
            listOfResults.add(response)
            // Reading the characteristic again fetches the next chunk.
            dongle.readCharacteristic(serviceUUID, BluetoothService.UUID_DONGLE_WRITE_DATA)
        }
    }

    /**
     * Generates a list of wifi and sends the list to display in the UI layer
     */
    private fun wifiResult(fixedResponse: String) {
        val gson = Gson()
        val wifiResult = gson.fromJson(fixedResponse, WifiResult::class.java)
        val wifiList = ArrayList<String>()
        // Only SSIDs are kept, in scan order, duplicates included.
        for (networks in wifiResult.result.foundWifiNetworks) {
            wifiList.add(networks.ssid)
        }
        Intent().also { intent ->
            intent.action = "WIFI_DISCOVERED"
            intent.putExtra("wifi_list", wifiList)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Generate rpc Json with parameters, method, and params
     */
    private fun createRPCMethodJson(command: String, args: String, commandTag: String): String {
        // The id advances even if building the JSON fails.
        rpcID++
        val rpcJson = JSONObject()
        val defaultArgs = JSONObject()
        try {
            var argsObject = defaultArgs
            // Empty args become {}. Non-empty args must be a JSON object text; otherwise the
            // exception is caught before anything is put, and "{}" is returned.
            if (args.isNotEmpty()) {
                argsObject = JSONObject(args)
            }
            rpcJson.put("id", rpcID)
            rpcJson.put("src", "mykicare-android")
            rpcJson.put("method", command)
            rpcJson.put("args", argsObject)
            // This will be the same tag received from the response
            rpcJson.put("tag", commandTag)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return rpcJson.toString()
    }

    private fun sendCommandToDongle(text: String) {
        // Throws if the dongle does not expose the length characteristic.
        val control = dongle.getCharacteristic(serviceUUID, BluetoothService.UUID_DONGLE_SET_COMMAND_TEXT_SIZE)!!
        control.setValue(Integer.reverseBytes(text.length), BluetoothGattCharacteristic.FORMAT_UINT32, 0)
        // The length goes as 4 big-endian bytes from intToBytes; for a 57-character text that is
        // 00 00 00 39.
        dongle.writeCharacteristic(control, intToBytes(text.length), WriteType.WITH_RESPONSE)
        dongle.writeCharacteristic(serviceUUID, BluetoothService.UUID_DONGLE_WRITE_DATA, text.toByteArray(), WriteType.WITH_RESPONSE)
        // The match is on the whole command text, so any command containing Wifi.Scan waits 2 s
        // before its read.
        if (text.contains("Wifi.Scan")) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                dongle.readCharacteristic(serviceUUID, BluetoothService.UUID_DONGLE_WRITE_DATA)
            }, 2000)
        } else {
            dongle.readCharacteristic(serviceUUID, BluetoothService.UUID_DONGLE_WRITE_DATA)
        }
    }

    /**
     * @param reboot Do not reboot the dongle if false, reboot is otherwise
     */
    private fun saveConfigurationsToDongle(reboot: Boolean, commandTag: String): String {
        val args = JSONObject()
        // Every call in this class passes false.
        args.put("reboot", reboot)
        val params = args.toString()
        return createRPCMethodJson("Config.Save", params, commandTag)
    }

    /**
     * Creates the wifi setup for the dongle & sets chosen wifi from wifi list w/ password
     */
    fun setUpWifiForDongle(wifiName: String?, wifiPassword: String?) {
        val json = JSONObject()
        val configJson = JSONObject()
        val wifiJson = JSONObject()
        val staJson = JSONObject()
        // Turns the dongle's access point off and enables station mode with the chosen network and
        // password.
        val apJson = JSONObject()
        apJson.put("enable", false)
        staJson.put("ssid", wifiName)
        staJson.put("pass", wifiPassword)
        staJson.put("enable", true)
        wifiJson.put("sta", staJson)
        wifiJson.put("ap", apJson)
        configJson.put("wifi", wifiJson)
        json.put("config", configJson)
        val params = json.toString()
        // Three commands go out back to back, each followed by its own read; only the status
        // command carries a tag.
        val jsonData = createRPCMethodJson("Config.Set", params, "")
        sendCommandToDongle(jsonData)
        sendCommandToDongle(createRPCMethodJson("MyKi.WiFiSetup", "", ""))
        sendCommandToDongle(createRPCMethodJson("MyKi.Status", "", "MyKi.Status"))
    }

    /**
     * Set the dongle to normal mode after it has connected to the cloud.
     */
    private fun dongleSetModeNormalCmd() {
        val args = JSONObject()
        args.put("mode", "normal")
        val params = args.toString()
        // An empty tag means the reply triggers no further tag step.
        val json = createRPCMethodJson("MyKi.SetMode", params, "")
        sendCommandToDongle(json)
    }

    /**
     * Convert number to byteArray
     */
    private fun intToBytes(int: Int): ByteArray {
        // Integer.SIZE / 8 is 4 bytes; ByteBuffer writes them big-endian by default.
        val bb = ByteBuffer.allocate(Integer.SIZE / 8)
        bb.putInt(int)
        return bb.array()
    }
}
