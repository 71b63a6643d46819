/*
 * Stand-in MyKi Wi-Fi dongle ("MyKiBT-xxxx") for the com.welie.blessed stand-in (that library is not served by any
 * registry). It speaks RPC over GATT as devices/DongleHandler.kt uses it: the frame length is written to tx_ctl
 * (4 bytes, big-endian), the JSON frame to data; the reply's length is read from rx_ctl and the reply from data,
 * in chunks of at most getMaxReadLength() bytes. Every reply is made from the dongle's own state: its
 * configuration, the Wi-Fi networks it can see (addNetwork), whether it joined one, and whether the cloud can be
 * reached (setCloudReachable). Put it into Air to have it found.
 */
package com.welie.blessed.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StandInDongle extends StandInDevice {

    public static final String NAME_PREFIX = "MyKiBT-";
    public static final UUID SERVICE = UUID.fromString("5f6d4f53-5f52-5043-5f53-56435f49445f");
    public static final UUID DATA = UUID.fromString("5f6d4f53-5f52-5043-5f64-6174615f5f5f");
    public static final UUID TX_CTL = UUID.fromString("5f6d4f53-5f52-5043-5f74-785f63746c5f");
    public static final UUID RX_CTL = UUID.fromString("5f6d4f53-5f52-5043-5f72-785f63746c5f");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A firmware id of the current generation; ids with 2018, 2019 or 2020 are the old firmware. */
    public static final String DEFAULT_FW_ID = "20210615-101500/mykibt-1.4";
    private static final long REBOOT_DELAY_MS = 1000;
    private static final long BOOT_TIME_MS = 3000;
    /** Wi-Fi auth modes as the dongle reports them. */
    public static final int AUTH_OPEN = 0;
    public static final int AUTH_WPA2_PSK = 3;

    /** A Wi-Fi network in the dongle's reach. */
    public static final class Network {
        public final String ssid;
        public final String password;
        public final int auth;
        public final int channel;
        public final int rssi;

        Network(String ssid, String password, int channel, int rssi) {
            this.ssid = ssid;
            this.password = password;
            this.auth = password.isEmpty() ? AUTH_OPEN : AUTH_WPA2_PSK;
            this.channel = channel;
            this.rssi = rssi;
        }
    }

    private final List<Network> networks = new ArrayList<>();
    private String fwId = DEFAULT_FW_ID;
    private boolean cloudReachable = true;
    private long joinDelayMs = 3000;
    private int maxReadLength = 512;

    private JSONObject config = defaultConfig();
    private JSONObject savedConfig = copy(config);
    private String mode = "setup";
    private long bootedAt = SystemClock.elapsedRealtime();
    private boolean rebooting;
    /** The network joined, or null. */
    private String joinedSsid;
    private boolean joining;
    private final Runnable join = this::finishJoining;

    // RPC transport state of the current connection
    private int expectedLength;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];
    private int replyOffset;

    /** A dongle named "MyKiBT-" + id. */
    public StandInDongle(String id) {
        super(NAME_PREFIX + id, macFor(id));
    }

    private static String macFor(String id) {
        int hash = id.hashCode();
        return String.format("A4:CF:12:%02X:%02X:%02X", (hash >> 16) & 0xFF, (hash >> 8) & 0xFF, hash & 0xFF);
    }

    private static JSONObject defaultConfig() {
        try {
            return new JSONObject()
                    .put("wifi", new JSONObject()
                            .put("sta", new JSONObject().put("enable", false).put("ssid", "").put("pass", ""))
                            .put("ap", new JSONObject().put("enable", true)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- settings for tests and the start command ----

    /** A network the dongle can see; an empty password makes it an open network. */
    public void addNetwork(String ssid, String password, int channel, int rssi) {
        networks.add(new Network(ssid, password, channel, rssi));
    }

    public List<Network> getNetworks() {
        return Collections.unmodifiableList(networks);
    }

    public String getFwId() {
        return fwId;
    }

    public void setFwId(String fwId) {
        this.fwId = fwId;
    }

    public void setCloudReachable(boolean cloudReachable) {
        this.cloudReachable = cloudReachable;
    }

    /** How long joining a Wi-Fi network takes. */
    public void setJoinDelayMs(long joinDelayMs) {
        this.joinDelayMs = joinDelayMs;
    }

    public int getMaxReadLength() {
        return maxReadLength;
    }

    /** Longest value one read of data returns; longer replies take several reads. */
    public void setMaxReadLength(int maxReadLength) {
        this.maxReadLength = Math.max(1, maxReadLength);
    }

    public String getMode() {
        return mode;
    }

    public String getJoinedSsid() {
        return joinedSsid;
    }

    public boolean isCloudConnected() {
        return !rebooting && joinedSsid != null && cloudReachable;
    }

    /** The running configuration as JSON text. */
    public String getConfig() {
        return config.toString();
    }

    // ---- radio ----

    @Override
    protected boolean isAwake() {
        return super.isAwake() && !rebooting;
    }

    @Override
    public byte[] getScanRecord() {
        byte[] record = new byte[62];
        int offset = putAd(record, 0, 0x01, new byte[]{0x06});
        putAd(record, offset, 0x09, getName().getBytes(StandardCharsets.US_ASCII));
        return record;
    }

    @Override
    public List<BluetoothGattService> buildGattServices() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(TX_CTL,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic rxCtl = new BluetoothGattCharacteristic(RX_CTL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        rxCtl.addDescriptor(clientConfig);
        service.addCharacteristic(rxCtl);
        return Collections.singletonList(service);
    }

    @Override
    protected void onDisconnected() {
        expectedLength = 0;
        received.reset();
        reply = new byte[0];
        replyOffset = 0;
    }

    @Override
    public byte[] read(UUID service, UUID characteristic) {
        if (!SERVICE.equals(service)) {
            return null;
        }
        if (RX_CTL.equals(characteristic)) {
            return ByteBuffer.allocate(4).putInt(reply.length - replyOffset).array();
        }
        if (DATA.equals(characteristic)) {
            int end = Math.min(reply.length, replyOffset + maxReadLength);
            byte[] chunk = Arrays.copyOfRange(reply, replyOffset, end);
            replyOffset = end;
            return chunk;
        }
        return null;
    }

    @Override
    public boolean write(UUID service, UUID characteristic, byte[] value) {
        if (!SERVICE.equals(service)) {
            return false;
        }
        if (TX_CTL.equals(characteristic)) {
            if (value.length != 4) {
                return false;
            }
            expectedLength = ByteBuffer.wrap(value).getInt();
            received.reset();
            return true;
        }
        if (DATA.equals(characteristic)) {
            if (expectedLength <= 0) {
                // a frame is only taken after its length was announced on tx_ctl
                return true;
            }
            received.write(value, 0, value.length);
            if (received.size() >= expectedLength) {
                String frame = new String(received.toByteArray(), StandardCharsets.UTF_8);
                expectedLength = 0;
                received.reset();
                reply = handleFrame(frame).getBytes(StandardCharsets.UTF_8);
                replyOffset = 0;
            }
            return true;
        }
        return false;
    }

    // ---- RPC ----

    private String handleFrame(String frame) {
        JSONObject request;
        try {
            request = new JSONObject(frame);
        } catch (JSONException e) {
            return replyFrame(new JSONObject(), null, error(400, "invalid frame"));
        }
        String method = request.optString("method");
        JSONObject args = request.optJSONObject("args");
        if (args == null) {
            args = new JSONObject();
        }
        try {
            switch (method) {
                case "Sys.GetInfo":
                    return replyFrame(request, sysInfo().toString(), null);
                case "Sys.Reboot":
                    scheduleReboot();
                    return replyFrame(request, null, null);
                case "Config.Get":
                    Object value = configValue(args.optString("key"));
                    return replyFrame(request, value == null ? null : JSONObject.wrap(value).toString(), null);
                case "Config.Set":
                    JSONObject changes = args.optJSONObject("config");
                    if (changes != null) {
                        merge(config, changes);
                    }
                    return replyFrame(request, null, null);
                case "Config.Save":
                    savedConfig = copy(config);
                    if (args.optBoolean("reboot", false)) {
                        scheduleReboot();
                    }
                    return replyFrame(request, null, null);
                case "Wifi.Scan":
                    return replyFrame(request, scanResult().toString(), null);
                case "MyKi.WiFiSetup":
                    // takes the station settings now in the configuration, keeps them and joins
                    savedConfig = copy(config);
                    startJoining();
                    return replyFrame(request, null, null);
                case "MyKi.Status":
                    return replyFrame(request, status().toString(), null);
                case "MyKi.SetMode":
                    mode = args.optString("mode", mode);
                    return replyFrame(request, null, null);
                default:
                    return replyFrame(request, null, error(404, "No handler for " + method));
            }
        } catch (JSONException e) {
            return replyFrame(request, null, error(500, e.getMessage()));
        }
    }

    /** {"id","src","dst","tag"} then "result" or "error" last, so a Wi-Fi list reply ends with "}]}}". */
    private String replyFrame(JSONObject request, String result, String error) {
        List<String> fields = new ArrayList<>();
        if (request.has("id")) {
            fields.add("\"id\":" + request.opt("id"));
        }
        fields.add("\"src\":" + JSONObject.quote(getName()));
        if (request.has("src")) {
            fields.add("\"dst\":" + JSONObject.quote(request.optString("src")));
        }
        if (request.has("tag")) {
            fields.add("\"tag\":" + JSONObject.quote(request.optString("tag")));
        }
        if (result != null) {
            fields.add("\"result\":" + result);
        }
        if (error != null) {
            fields.add("\"error\":" + error);
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    private JSONObject sysInfo() throws JSONException {
        String wifiStatus = joinedSsid != null ? "got ip" : joining ? "connecting" : "disconnected";
        return new JSONObject()
                .put("app", "MyKiBT")
                .put("fw_id", fwId)
                .put("mac", getAddress().replace(":", ""))
                .put("arch", "esp32")
                .put("uptime", (SystemClock.elapsedRealtime() - bootedAt) / 1000)
                .put("wifi", new JSONObject()
                        .put("status", wifiStatus)
                        .put("ssid", joinedSsid != null ? joinedSsid : ""));
    }

    private JSONObject scanResult() throws JSONException {
        JSONArray results = new JSONArray();
        for (Network network : networks) {
            results.put(new JSONObject()
                    .put("ssid", network.ssid)
                    .put("auth", network.auth)
                    .put("channel", network.channel)
                    .put("rssi", network.rssi));
        }
        return new JSONObject().put("results", results);
    }

    private JSONObject status() throws JSONException {
        // the thermometers the dongle hears, as the app writes their ids
        JSONArray devices = new JSONArray();
        for (StandInDevice device : Air.devices()) {
            if (device instanceof StandInThermometer && device.isAdvertising()) {
                devices.put(Integer.toHexString(((StandInThermometer) device).getId()).toUpperCase(Locale.ROOT));
            }
        }
        return new JSONObject()
                .put("cloud_connected", isCloudConnected())
                .put("devices", devices)
                .put("sys_info", sysInfo());
    }

    // ---- Wi-Fi ----

    private void startJoining() {
        handler().removeCallbacks(join);
        joinedSsid = null;
        JSONObject sta = config.optJSONObject("wifi") == null ? null
                : config.optJSONObject("wifi").optJSONObject("sta");
        if (sta == null || !sta.optBoolean("enable", false) || sta.optString("ssid").isEmpty()) {
            joining = false;
            return;
        }
        joining = true;
        handler().postDelayed(join, joinDelayMs);
    }

    private void finishJoining() {
        joining = false;
        JSONObject sta = config.optJSONObject("wifi").optJSONObject("sta");
        String ssid = sta.optString("ssid");
        String pass = sta.optString("pass");
        for (Network network : networks) {
            if (network.ssid.equals(ssid) && (network.auth == AUTH_OPEN || network.password.equals(pass))) {
                joinedSsid = ssid;
                return;
            }
        }
    }

    // ---- reboot ----

    private void scheduleReboot() {
        handler().postDelayed(() -> {
            rebooting = true;
            dropLink();
            handler().removeCallbacks(join);
            joining = false;
            joinedSsid = null;
            config = copy(savedConfig);
            handler().postDelayed(() -> {
                rebooting = false;
                bootedAt = SystemClock.elapsedRealtime();
                startJoining();
            }, BOOT_TIME_MS);
        }, REBOOT_DELAY_MS);
    }

    // ---- configuration ----

    private Object configValue(String key) {
        Object node = config;
        if (key.isEmpty()) {
            return node;
        }
        for (String part : key.split("\\.")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(part);
        }
        return node;
    }

    private static void merge(JSONObject target, JSONObject changes) throws JSONException {
        Iterator<String> keys = changes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object change = changes.get(key);
            Object current = target.opt(key);
            if (change instanceof JSONObject && current instanceof JSONObject) {
                merge((JSONObject) current, (JSONObject) change);
            } else {
                target.put(key, change instanceof JSONObject ? copy((JSONObject) change) : change);
            }
        }
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
