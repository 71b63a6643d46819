/*
 * Runs a long-lived service that scans for BLE thermometers and setup dongles, forwards readings
 * and history to WebSocketHandler, and carries out the dongle RPC exchange. Normal scanning
 * alternates 5 s on and 5 s off through the scanLeStart and scanLeStop runnables, while the
 * add-device and dongle scans stop that cycle and run one open-ended scan. Each scan result goes
 * to parseLeScan, or to parseDongleScan while BleDongle.setup is set. parseLeScan may call
 * connect; the GATT callback then discovers services, reads the history characteristics one by one
 * from a per-device stack, sends the joined history and disconnects. During dongle setup the same
 * callback enables notifications, requests a larger MTU and reassembles replies whose length is
 * announced first, while a 35 s runnable reports a timeout if adding stalls.
 */
package com.elsazo.mykicare.Services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.elsazo.mykicare.BleDongle;
import com.elsazo.mykicare.BleUtils;
import com.elsazo.mykicare.FCM.NotificationsManager;
import com.elsazo.mykicare.Items.Thermo;
import com.elsazo.mykicare.MykiCareGattAttributes;
import com.elsazo.mykicare.Preferences;
import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound components reach the instance through LocalBinder; started intents can also power-cycle
 * the adapter through the "reset" action.
 */
public class BluetoothService extends Service {


    /**
     * Only advertisers whose MAC starts with this prefix count as thermometers; the rest of the
     * MAC, read as hex, becomes the device id.
     */
    private static String alltercoMacPrefix = "11:22:33:";
    /**
     * Device name put in every thermometer scan filter, so other advertisers are dropped before
     * the scan callback runs.
     */
    private static String MyKiT = "MyKiT";

    private LocalBroadcastManager localBroadcast;
    private Context ctx;
    /**
     * Milliseconds before resetFreezedAdding fires while a device or dongle is being added, that
     * is 35 s.
     */
    public static final int DELAY_FOR_CLOSING_LOADING_DIALOG = 35000;
    /**
     * Static flag set in onCreate and cleared in onDestroy, so other code can check it without
     * binding.
     */
    public static boolean isRunning = false;
    public BluetoothService() {
    }

    private final String LOG_TAG = BluetoothService.class.getSimpleName();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mScannerLe;

    private BluetoothManager mBluetoothManager;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    /**
     * Latest reading per MAC heard in the current scan window; scanLeDevice(false) clears it, so
     * add_new_dev only finds thermometers heard since the last stop.
     */
    public LinkedHashMap<String,Thermo> foundDevices = new LinkedHashMap<>();
    /**
     * Maps a dongle name, with its prefix removed, to the dongle's MAC; filled by parseDongleScan
     * and cleared by stopDongleInclude.
     */
    public LinkedHashMap<String,String> foundDongles = new LinkedHashMap<>();
    /**
     * Thermometers saved for the account, reloaded on every scanLeDevice call; parseLeScan ignores
     * all advertisements while it is null.
     */
    private ArrayList<Thermo> accountThermoList;
    /**
     * Static, so entries outlive one service instance; connect adds an entry, a disconnect or
     * onDestroy removes it, and an existing entry makes connect return at once.
     */
    private static LinkedHashMap<String, BluetoothGatt> gattList = new LinkedHashMap<String, BluetoothGatt>();

    // Per device address, so devices connected at the same time read their own characteristics.
    private HashMap<String, Stack<BluetoothGattCharacteristic>> charStacks = new HashMap<>();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Runs every posted scan, reset and timeout runnable on the thread that created the service.
     */
    Handler mHandler = new Handler();
    /**
     * Time the last reading was sent for each MAC; parseLeScan uses it to skip advertisements
     * arriving within 5000 ms of that send.
     */
    private HashMap<String,Long> deviceTimeDiscovered = new HashMap<>();
    /**
     * One pair shared by all devices: the two ints from the last advertisement that was sent,
     * compared before sending again.
     */
    private  int lastTemps;
    private  int lastTempt;

    /**
     * True while a cycle scan runs, so a repeated scanLeDevice(true) neither posts a second stop
     * nor restarts the scan.
     */
    private boolean mScanActive = false;
    /**
     * Lets a bound component in the same process call this service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public void onCreate() {
        // Set before the hardware checks below; onDestroy clears it again.
        isRunning = true;
        Log.i(LOG_TAG, "onCreate");
        ctx = this;
        super.onCreate();
        // Without a BluetoothManager the service shows a toast and stops itself; without an
        // adapter it returns before registering receivers or fetching the scanner.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
                Toast.makeText(this, "BlueTooth not supported", Toast.LENGTH_SHORT).show();
                stopSelf();
                return;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
            return;
        }
        // Adapter on and off changes start and stop the scan cycle through mReceiver.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        // App broadcasts for adding a thermometer, logging out and starting the add timeout, all
        // handled by brReceiver.
        IntentFilter filterBr = new IntentFilter("add_new_dev");
        filterBr.addAction("add_new_dev");
        filterBr.addAction("logoutBle");
        filterBr.addAction("startadding");
        registerReceiver(brReceiver,filterBr);

        // The scanner is fetched again in initialize, since Android gives no LE scanner while the
        // adapter is off.
        mScannerLe = mBluetoothAdapter.getBluetoothLeScanner();
        localBroadcast = LocalBroadcastManager.getInstance(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // An intent with an action only acts on "reset"; any other action returns without starting
        // a scan.
        if(intent != null && intent.getAction() != null) {
            Log.i(LOG_TAG, "onStartCommand :" + intent.getAction());
            switch (intent.getAction()) {
                case "reset":
                    Log.e(LOG_TAG,"reset bt");
                    try{
                        // Power-cycles the adapter: disable now, and one second later initialize
                        // turns it back on and starts the cycle; an exception from disable is
                        // ignored.
                        mBluetoothAdapter.disable();
                    }catch (Exception e){}

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initialize();
                        }
                    }, 1000);



                    break;
                default:
                    break;

            }
            // START_STICKY asks the system to recreate the service after it is killed; the restart
            // then arrives with a null intent.
            return START_STICKY;
        }

        // A null intent, or one without an action, starts the scan cycle if the adapter is already
        // on.
        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
        {
            scanLeDevice(true);
        }



        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        Log.i(LOG_TAG, "onDestroy");
        // Receivers, the scan cycle, every open connection and the add timeout are released here;
        // an exception is caught and printed so onDestroy still returns.
        try {
            unregisterReceiver(mReceiver);
            unregisterReceiver(brReceiver);
            stopScanningComplete();

            if(gattList.size() > 0) {
                for (Map.Entry<String, BluetoothGatt> entry : gattList.entrySet()) {
                    entry.getValue().close();
                }
                // The list is static: closed gatts must not outlive this service, or connect()
                // would take them for live connections when the service starts again.
                gattList.clear();
            }
            stopresetFreezedAdding();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(LOG_TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * broadcast for bluetooth state changes
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            Log.e(LOG_TAG, "BLE " + BluetoothAdapter.ACTION_STATE_CHANGED);
            // Off clears the shared connection flag and ends the cycle; on restarts scanning
            // through initialize; the two transition states do nothing.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                Log.e(LOG_TAG, "Extra " + state);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Utils.isBluetoothConnectionWithDeviceOn = false;
                       stopScanningComplete();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        break;
                    case BluetoothAdapter.STATE_ON:

                        initialize();


                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };

    /**
     *  Initialize and start scanning
     *
     */

    public boolean initialize() {
        // Enables the adapter if needed, refreshes the scanner and starts the cycle; returns false
        // only when one of these throws, for example while the adapter field is null.
        try {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }

            mScannerLe = mBluetoothAdapter.getBluetoothLeScanner();
            scanLeDevice(true);

            return true;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Drives the 5 s scan cycle: true starts a window and schedules its stop, false stops the scan
     * and schedules the next start.
     */
    public void scanLeDevice(boolean enable) {

        // Reloaded on every call, both start and stop, so newly saved thermometers are matched
        // from the next advertisement on.
        accountThermoList = Utils.getSavedThermos(this);

            // With the adapter off nothing starts or stops, and no runnable is posted, so the
            // cycle ends until initialize or restartScan is called.
            if (!mBluetoothAdapter.isEnabled()) {
                return;
            }

            if(enable) {
                if(!mScanActive) {
                    // scanLeStop is posted 5000 ms ahead, so each scan window lasts 5 s;
                    // low-latency mode reports fastest at the cost of power.
                    mHandler.postDelayed(scanLeStop, 5000);
                    mScanActive = true;
                    scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();
                    scanFilters = new ArrayList<>();
                    ScanFilter scanFilter =
                            new ScanFilter.Builder()
                                    .setDeviceName(MyKiT)
                                    .build();

                    scanFilters.add(scanFilter);
                    mScannerLe.startScan(scanFilters, scanSettings, mLeScanCallback);
                }
            } else {
                // scanLeStart is posted 5000 ms ahead, which gives 5 s on, 5 s off until
                // stopScanningComplete removes both runnables.
                mHandler.postDelayed(scanLeStart, 5000);
                mScanActive = false;
                mScannerLe.stopScan(mLeScanCallback);

                // Because of this clear, a device must be heard twice in one window before
                // parseLeScan caches its temperature in Preferences.
                foundDevices.clear();
            }
    }

    /**
     * Disables bluetooth in order to reset the devices
     * special case for samsung
     */
    public void samsungReset(){
        // Same one-second power cycle as the "reset" start action.
        mBluetoothAdapter.disable();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        }, 1000);

    }

    /**
     * Scans for thermometers while a device is being added
     */
    public void scanForAddDevice(){

        // Stopping first removes the cycle's runnables, so this scan has no 5 s stop and runs
        // until stopScanningComplete or a restart; balanced mode uses less power than the cycle.
        stopScanningComplete();

        Log.e(LOG_TAG,"Scan when adding");

        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }

        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build();
        scanFilters = new ArrayList<>();
        ScanFilter scanFilter =
                new ScanFilter.Builder()
                        .setDeviceName(MyKiT)
                        .build();

        scanFilters.add(scanFilter);
        mScannerLe.startScan(scanFilters, scanSettings, mLeScanCallback);
    }

    /**
     * Stops bt scanning
     */

    private void stopScanningComplete(){
        // stopScan is only called while the adapter is on, but both runnables are removed either
        // way, which always ends the cycle.
        if (mBluetoothAdapter.isEnabled()) {
            mScanActive = false;
            mScannerLe.stopScan(mLeScanCallback);
        }
        mHandler.removeCallbacks(scanLeStart);
        mHandler.removeCallbacks(scanLeStop);
    }

    public void restartScan() {

        // Clearing mScanActive and the runnables first lets scanLeDevice(true) open a fresh 5 s
        // window instead of ignoring the call.
        stopScanningComplete();
        scanLeDevice(true);
    }

    //Stops the scan, posted 5000 ms after a scan starts
    private Runnable scanLeStop = new Runnable() {

        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    /**
     * Posted 5000 ms after a scan stops, to open the next window.
     */
    private Runnable scanLeStart = new Runnable() {

        @Override
        public void run() {
            scanLeDevice(true);
        }
    };

    /*
    SCAN FOR DONGLE SETUP
     */

    public void scanForDongles() {

        // Registered here and unregistered in stopDongleInclude, so every dongle scan should end
        // with stopDongleInclude.
        localBroadcast.registerReceiver(
                BleDongle.dongleMessageReceiver, new IntentFilter("mykiCareBleStatus"));

        stopScanningComplete();

        if (!mBluetoothAdapter.isEnabled())
            return;

        // With setup set, scan results go to parseDongleScan and connect, getServices and the GATT
        // callback take their dongle paths.
        BleDongle.setup = true;

        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
        scanFilters = new ArrayList<>();
        // An empty filter matches every advertiser; dongles are picked out by name in
        // parseDongleScan.
        ScanFilter scanFilter =
                new ScanFilter.Builder()
                        .build();

        scanFilters.add(scanFilter);
        mScannerLe.startScan(scanFilters, scanSettings, mLeScanCallback);

    }

    // parses scanning response
    public void parseDongleScan(ScanResult result) {

        // Only LE-only devices whose scan record carries a name get past these checks.
        if(result.getDevice().getType() != BluetoothDevice.DEVICE_TYPE_LE) {
            return;
        }

        String name = result.getScanRecord().getDeviceName();
        if (name == null) {
            return;
        }

        String mac_address = result.getDevice().getAddress();
        // For example, a name made of the prefix, a dash and "A1B2" stores key "A1B2" with its
        // MAC; the same name heard again overwrites the key and broadcasts again.
        if (!name.isEmpty() && name.startsWith("MyKiBT")) {
            foundDongles.put(removeWords(name,"MyKiBT-"),mac_address);
            sendMessageToDongleFragment("newDongleDataReceived");
        }
    }

    //Removes every occurrence of the given word
    public static String removeWords(String inputString, String wordToRemove) {
        // String.replace matches literally, not as a regex; for example removeWords("ab-ab-c",
        // "ab-") returns "c".
        return inputString.replace(wordToRemove,"");
    }

    /*
    SCAN FOR DEVICES SETUP
     */

    /**
    Parses a thermometer advertisement: stores the reading, checks the alarms
    and connects to devices of the account to read their history.
     */


    public void parseLeScan(BluetoothDevice device, byte [] scanRecord)
    {
        // Classic-only and dual-mode devices are skipped, as are devices without a name.
        if(device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
            return;
        }

        String name = device.getName();
        String mac_address = device.getAddress();
        if (name == null) {
            return;
        }


        // The advertised name must be a prefix of Utils.DEVICE_NAME, not the other way round, and
        // the MAC must start with the fixed prefix.
        if (accountThermoList != null && !name.isEmpty() && Utils.DEVICE_NAME.startsWith(name)
                && mac_address.startsWith(alltercoMacPrefix)) {

            Object[] scanObj = BleUtils.parseData(scanRecord);
            // For a MAC whose part after the prefix is "0A:0B:0C", the colons are dropped and
            // "0A0B0C" is read as hex, giving device id 658188.
            Long addr = Long.parseLong(device.getAddress().replaceFirst(alltercoMacPrefix, "").replace(":", ""), 16);

            // The casts below need slot 0 to be a Double, slots 1 to 3 Integers and slots 4 and 5
            // Strings; any null slot drops the whole advertisement.
            if (scanObj[0] == null)
                return;

            double temp = (double) scanObj[0];

            if (scanObj[1] == null)
                return;

            int battery = (int) scanObj[1];

            if (scanObj[2] == null)
                return;

            int cs = (int) scanObj[2];

            if (scanObj[3] == null)
                return;

            int tc = (int) scanObj[3];

            if (scanObj[4] == null)
                return;

            String accS = (String) scanObj[4];

            if (scanObj[5] == null)
                return;

            String accT = (String) scanObj[5];

            try {

                // Runs only if the MAC was already in foundDevices, so the first advertisement in
                // a window is not cached; the keys are the device id and that id plus
                // "timeLastSaved".
                if (foundDevices.get(mac_address) != null) {
                    String macAdd = String.valueOf(foundDevices.get(mac_address).getDevId());
                    Preferences.putFloat(getApplicationContext(), macAdd, (float) temp);
                    Preferences.putFloat(getApplicationContext(), macAdd + "timeLastSaved", System.currentTimeMillis());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            //Check if any alarm turned on
            boolean isLowOn = Preferences.getBoolean(getApplicationContext(), "PREFERENCES_KEY_ALARM_LOW_ON",false);
            boolean isHighOn = Preferences.getBoolean(getApplicationContext(), "PREFERENCES_KEY_ALARM_HIGH_ON",false);
            float lowLevel = Preferences.getFloat(getApplicationContext(), "PREFERENCES_KEY_ALARM_LOW_LEVEL",35.0F);
            float HighLevel = Preferences.getFloat(getApplicationContext(), "PREFERENCES_KEY_ALARM_HIGH_LEVEL",37.0F);

            try {

                if(temp < lowLevel && isLowOn && !Utils.isInternetWebSocketConnectionOn){
                    new NotificationsManager(BluetoothService.this).getInstance(BluetoothService.this).sendNotification("", getResources().getString(R.string.low_temp), "");
                }
                if(temp > HighLevel && isHighOn && !Utils.isInternetWebSocketConnectionOn){
                    new NotificationsManager(BluetoothService.this).getInstance(BluetoothService.this).sendNotification("", getResources().getString(R.string.low_temp), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

                // Stored for every matching thermometer, in the account or not, so add_new_dev can
                // find a device that is not saved yet.
                foundDevices.put(mac_address, new Thermo(addr,temp,battery,System.currentTimeMillis(),accS));

            for (Thermo thermo : accountThermoList){
                if(thermo.getDevId() == addr) {


                    // For example, a reading sent at t = 0 makes every advertisement before t =
                    // 5000 ms return here, before any connect or send.
                    if(deviceTimeDiscovered.containsKey(mac_address)) {
                        long currentTime = deviceTimeDiscovered.get(mac_address);
                        if((currentTime + 5000 > System.currentTimeMillis())){
                            return;
                        }

                        }

                        // A MAC never sent before triggers a connect, which reads and uploads its
                        // history.
                        if(!deviceTimeDiscovered.containsKey(mac_address)){
                            connect(mac_address);
                        }

                        // Past the 5000 ms check above, the 1000 ms test always holds, so a repeat
                        // connect depends only on the last history upload being over 600000 ms,
                        // ten minutes, ago.
                        if(deviceTimeDiscovered.containsKey(mac_address)) {
                            long currentTime = deviceTimeDiscovered.get(mac_address);
                            if ((currentTime + 1000 < System.currentTimeMillis()) && (System.currentTimeMillis() - Preferences.getLong(ctx, "last_history_send_time_a" + addr, 0) > 600000)) {
                                connect(mac_address);
                            }
                        }

                        // Nothing is sent, and the timestamp is not updated, when both values
                        // match the last sent pair.
                        if(cs == lastTemps && tc == lastTempt){
                            return;
                        }

                        sendNewTemp(temp, battery, addr,cs,tc,accT);
                        lastTemps = cs;
                        lastTempt = tc;
                        // Stamped only after a send, which starts the 5000 ms quiet period for
                        // this MAC.
                        deviceTimeDiscovered.put(mac_address, System.currentTimeMillis());

                    }
                }
            }
        }




        /*
        Sends a new temperature to the UI and the websocket service. Readings above 90 are ignored.
         */

        private void sendNewTemp(double temp, int battery, Long addr,int cs,int tc,String accT)
        {

            // A reading of 90.0 is still sent; 90.1 or more returns without any broadcast.
            if(temp > 90)
                return;

            // Each reading goes out twice: as a system broadcast with action NEW_TEMP, and as a
            // start of WebSocketHandler that also carries acc_data.
            Intent intent = new Intent();
            intent.setAction("NEW_TEMP");
            intent.putExtra("temp",temp);
            intent.putExtra("battery",battery);
            intent.putExtra("mac",addr);
            intent.putExtra("temps",cs);
            intent.putExtra("tempt",tc);
            intent.putExtra("type",1);
            sendBroadcast(intent);
            Intent i = new Intent(this, WebSocketHandler.class);
            i.setAction("NEW_TEMP");
            i.putExtra("temp",temp);
            i.putExtra("battery",battery);
            i.putExtra("mac",addr);
            i.putExtra("temps",cs);
            i.putExtra("tempt",tc);
            i.putExtra("type",1);
            i.putExtra("acc_data",accT);
            startService(i);
        }

    /**
     * Hands the joined history to WebSocketHandler and stamps the send time that parseLeScan
     * checks before reconnecting for history.
     */
    private void sendHistoryData(String history, long addr) {

        Intent intent = new Intent(this, WebSocketHandler.class);
        intent.setAction("HISTORY");
        intent.putExtra("history", history);
        intent.putExtra("mac",addr);
        try{
            startService(intent);
            Preferences.putLong(ctx,"last_history_send_time_a"+addr,System.currentTimeMillis());
            Log.e("History send","History send" + addr);
        }catch(Exception e){
            Log.e("History send","History booooom" + addr);

            // If starting the service throws, the static backup sender is tried and the time is
            // stamped the same way.
            try{
                WebSocketHandler.sendHistoryBackup(history, addr);
                Preferences.putLong(ctx,"last_history_send_time_a"+addr,System.currentTimeMillis());
            }catch(Exception e2){
                // If both fail, the time is backdated by 540030 ms; since parseLeScan waits 600000
                // ms, the next history connect can come 59970 ms later instead of ten minutes.
                Preferences.putLong(ctx,"last_history_send_time_a"+addr,System.currentTimeMillis() - 540000 - 30);
            }
        }
    }


    /*
        CONNECTION
         */

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address
     *              The device address of the destination device.
     *
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {

        // The dongle's gatt is cleared before any check, so a failed attempt during setup leaves
        // it null.
        if(BleDongle.setup)
            BleDongle.setGatt(null);

        if(address.equals(""))
            return false;

        if (mBluetoothAdapter == null || address == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Device already has a gatt entry.
        if (gattList.keySet().contains(address)) {
            // An entry with a gatt returns true without a new connect, even while that connection
            // is still being set up.
            if (gattList.get(address) != null) {
                Log.wtf(LOG_TAG, "device was connected and gatt is NOT null, so connecting");
                return true;
            } else {
                Log.wtf(LOG_TAG, "device was connected but gatt is null!!");
                return false;
            }
        }

        final BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException exception) {
            Log.e(LOG_TAG, "device address not available");
            return false;
        }
        if (device == null) {
            Log.w(LOG_TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback);

        // Stored before the link is up, so repeated calls during connection setup return early
        // instead of opening a second gatt.
        gattList.put(address, gatt);
            if (BleDongle.setup) {
                BleDongle.setGatt(gatt);
            }

        // The 35 s timeout starts only during dongle setup; onMtuChanged or stopDongleInclude
        // cancel it.
        if (BleDongle.setup) {
            mHandler.postDelayed(resetFreezedAdding, DELAY_FOR_CLOSING_LOADING_DIALOG);
            Log.e(LOG_TAG, "connecting start timer");
        }
        return true;
    }

    /**
     * Disconnects an existing connection or cancels a pending connection.
     *
     * @param address
     *              The device address of the destination device.
     *
     * @return Return true if a disconnect was requested. The result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */

    private boolean disconnect(final String address) {

        // Only asks for the disconnect; closing the gatt and removing it from gattList happen in
        // onConnectionStateChange.
        if (mBluetoothAdapter == null || address == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Only devices with a gatt entry can be disconnected.
        if (gattList.keySet().contains(address))
        {
                if (gattList.get(address) != null) {
                    gattList.get(address).disconnect();
                    return true;
                } else {
                    Log.wtf(LOG_TAG, "device was connected but gatt is null!!");
                    return false;
                }
        }

        return false;
    }

    /**
     * Implements callback methods for GATT events that the app cares about.  For example,
     * connection change and services discovered.
     */

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            String address = gatt.getDevice().getAddress();
            // Connected starts service discovery, which continues in onServicesDiscovered;
            // disconnected closes the gatt and drops it from gattList, so the next connect opens a
            // fresh one.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(LOG_TAG, "Attempting to start service discovery:" + gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Utils.closeDialog();
                gatt.close();
                gattList.remove(address);
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.d(LOG_TAG, "address: " + gatt.getDevice().getAddress() +  " rssi: " + rssi);
            // Only logged; nothing else uses the RSSI.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(LOG_TAG, "address: " + gatt.getDevice().getAddress() + " rssi: " + rssi);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e(LOG_TAG, "Mtu: " + mtu + " status: " + status );
            // Requested from onDescriptorWrite during dongle setup; whatever the status, it
            // reports the dongle as ready and cancels the add timeout.
            broadcastBleStatus("charsDiscovered");
            stopresetFreezedAdding();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.i(LOG_TAG, "Connected device data onServicesDiscovered: " + gatt.getDevice().getAddress());
            if (status == BluetoothGatt.GATT_SUCCESS) {


               // A failed discovery is only logged, so the connection stays open with no reads.
               getServices(gatt.getServices(), gatt);
            } else {
                Log.w(LOG_TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.i(LOG_TAG, "onCharacteristicRead: " + gatt.getDevice().getAddress());
            Log.i(LOG_TAG, "onCharacteristicRead Status: " + status + " Char " + characteristic.getUuid().toString());
            // The data is handled before the next pop because handleCharacteristicData treats an
            // empty stack as the last history read; a failed read still moves on to the next one.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handleCharacteristicData(characteristic, gatt);

            } else if(BleDongle.setup){
                BleDongle.hasError = true;
            }

            Stack<BluetoothGattCharacteristic> charStack = charStacks.get(gatt.getDevice().getAddress());
            if(charStack != null && !charStack.isEmpty()) {
                readCharacteristic(charStack.pop(), gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.i(LOG_TAG, "onCharacteristicWrite: " + gatt.getDevice().getAddress());
            Log.i(LOG_TAG, "Status: " + status + " Char " + characteristic.getUuid().toString());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(LOG_TAG, "Characteristic is written ");
                // Local listeners receive "writeDone" only on success; a failure during setup sets
                // BleDongle.hasError instead.
                broadcastBleStatus("writeDone");
            }
            else if(BleDongle.setup){
                BleDongle.hasError = true;
            }

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor,
                                     int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            Log.e(LOG_TAG,"descritor on read");

            // Reading the RX descriptor sits between the length announcement and the data:
            // handleCharacteristicData starts that read, and its completion starts the first data
            // read.
            if (MykiCareGattAttributes.MOS_RPC_RX.equals(descriptor.getCharacteristic().getUuid().toString().trim())) {
                Log.e(LOG_TAG,"descritor on read char data");
                readCharacteristic(MykiCareGattAttributes.Mos_rpc_data, gatt);
            }
        }
        
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.i(LOG_TAG, "onCharacteristicChanged: " + gatt.getDevice().getAddress());
            Log.i(LOG_TAG, "characteristic changed with id: " + characteristic.getUuid());
            // Notifications go through the same handler as reads, so an announced length can
            // arrive either way.
            handleCharacteristicData(characteristic, gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {

                BluetoothGattCharacteristic c = descriptor.getCharacteristic();
                // Once the RX notification descriptor is written during setup, an MTU of 500 is
                // requested for larger chunks and scanning is stopped.
                if(MykiCareGattAttributes.MOS_RPC_RX.equals(c.getUuid().toString().trim())) {

                    if(BleDongle.setup) {
                        gatt.requestMtu(500);
                        stopScanningComplete();
                    }
                }

            }
        }
    };
    
    // Per device address, like charStacks.
    private HashMap<String, String[]> histories = new HashMap<>();

    /**
     * Both broadcast helpers send on the same local action; listeners tell them apart by the
     * "status" or "response" extra.
     */
    private void broadcastBleStatus(String action) {

        Intent intent = new Intent();
        intent.setAction("mykiCareBleStatus");
        intent.putExtra("status", action);
        localBroadcast.sendBroadcast(intent);

    }

    private void broadcastResponse(String action) {

        Intent intent = new Intent();
        intent.setAction("mykiCareBleStatus");
        intent.putExtra("response", action);
        localBroadcast.sendBroadcast(intent);

    }
    /**
     * Chunks collected so far and the announced byte count; both are reset to empty and 0 after
     * each complete reply.
     */
    private String receivedDataMos = "";
    private int receivedMosValue = 0;
    /**
     * Routes incoming data by characteristic UUID: history levels are decoded and collected per
     * device, the RX value announces a reply length, and data chunks are assembled until that
     * length is reached.
     */
    private void handleCharacteristicData(final BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {

        String address = gatt.getDevice().getAddress();

        String rawDataString = MykiCareGattAttributes.getRawDataString(characteristic.getValue());
        Log.i(LOG_TAG, "rawDataString: " + rawDataString);
        if (MykiCareGattAttributes.HISTORY_LEVEL.equals(characteristic.getUuid().toString().trim())
         || MykiCareGattAttributes.HISTORY_LEVEL_2.equals(characteristic.getUuid().toString().trim())
                || MykiCareGattAttributes.HISTORY_LEVEL_3.equals(characteristic.getUuid().toString().trim())) {
            byte[] bytes = characteristic.getValue();
            String str = "";
            Log.i(LOG_TAG, "bytes length: " + bytes.length);
            // Little-endian 16-bit values in hundredths of a degree
            for (int i = 0; i <= bytes.length - 1; i = i + 2) {
                // For example, bytes 0x2C and 0x0E give 44 + 14 * 256 = 3628, stored as 36.28.
                int num = ((bytes[i] & 0xFF) + ((bytes[i + 1] & 0xFF) * 256));
                double d = (num / 100.0);
                str += d + ",";
            }
            // Removes the trailing comma left by the loop.
            str = str.substring(0, str.length() - 1);
            Log.i(LOG_TAG, "history str: " + str);
            // Partial results are kept per address, slot 0 to 2 for levels 1 to 3, until all
            // queued reads are done.
            String[] history = histories.get(address);
            if (history == null) {
                history = new String[3];
                histories.put(address, history);
            }
            Stack<BluetoothGattCharacteristic> charStack = charStacks.get(address);

            if(MykiCareGattAttributes.HISTORY_LEVEL_3.equals(characteristic.getUuid().toString().trim())) {
                history[2] = str;
            }
            if(MykiCareGattAttributes.HISTORY_LEVEL_2.equals(characteristic.getUuid().toString().trim())) {
                history[1] = str;
            }
            if(MykiCareGattAttributes.HISTORY_LEVEL.equals(characteristic.getUuid().toString().trim())) {
                history[0] = str;
            }

            // An empty or missing stack means this was the last queued read, so the levels are
            // joined in order 1, 2, 3, skipping any that were not read.
            if(charStack == null || charStack.isEmpty()){

                String histString = history[0];

                if(history[1] != null){
                    histString = histString.concat(",").concat(history[1]);
                }

                if(history[2] != null){
                    histString = histString.concat(",").concat(history[2]);
                }
                sendHistoryData(histString, Long.parseLong(gatt.getDevice().getAddress().replaceFirst(alltercoMacPrefix, "").replace(":", ""), 16));

                // The per-device buffer is dropped and the link closed, so the next history
                // connection starts from empty slots.
                histories.remove(address);
                disconnect(address);
            }



        } else if (MykiCareGattAttributes.MOS_RPC_RX.equals(characteristic.getUuid().toString().trim())) {

            // getIntValue reads the four bytes little-endian, and reverseBytes turns that into a
            // big-endian value: bytes 00 00 01 2C give 0x2C010000, reversed to 300.
            int response = Integer.reverseBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
            Log.e(LOG_TAG,"Dongle response " + response);

            // Zero or a value with the top bit set (negative) is ignored; otherwise the length is
            // kept and the descriptor read leads to the data reads.
            if (response > 0) {
                broadcastBleStatus("readPending");

                BluetoothGattCharacteristic cg = MykiCareGattAttributes.Mos_rpc_rx;
                String uuid = MykiCareGattAttributes.CHAR_CONFIG;
                BluetoothGattDescriptor dg = cg.getDescriptor(UUID.fromString(uuid));
                dg.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.readDescriptor(dg);

                receivedMosValue = response;
            }
        }
        else if (MykiCareGattAttributes.MOS_RPC_DATA.equals(characteristic.getUuid().toString().trim()))
        {
                    // One char per byte (ISO-8859-1), so the lengths below count bytes like the
                    // announced size; the whole reply is decoded as UTF-8 when it is passed on.
                    String response = characteristic.getValue() != null ? new String(characteristic.getValue(), StandardCharsets.ISO_8859_1) : null;
                    Log.e(LOG_TAG,"Dongle data " + response);

                if (response != null) {

                    // A reply that fits one chunk is passed on as is; for example, with 300
                    // announced, a 244-byte chunk is stored and read again, and a 56-byte one
                    // completes it.
                    if(response.length() == receivedMosValue){
                        broadcastResponse(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        receivedDataMos = "";
                        receivedMosValue = 0;

                    }else{
                        Log.e(LOG_TAG,"Received data length " + response.length() + " Total " + receivedDataMos.length());
                        receivedDataMos = receivedDataMos.concat(response);

                        if(receivedDataMos.length() == receivedMosValue){
                            broadcastResponse(new String(receivedDataMos.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                            receivedDataMos = "";
                            receivedMosValue = 0;
                        }else {
                            readCharacteristic(MykiCareGattAttributes.Mos_rpc_data, gatt);
                        }
                    }
                } else {
                    // A null value reports "error" and leaves any collected chunks in place.
                    broadcastBleStatus("error");
                }
            }
        }

    public void stopDongleInclude(BluetoothGatt gatt){




        // Cancels the timeout, disconnects the dongle, clears the dongle state and its receiver,
        // and leaves setup mode so scan results go to parseLeScan again.
        stopresetFreezedAdding();
        Log.e(LOG_TAG,"dongle include stopped");

        if(gatt != null) {
            Log.e(LOG_TAG,"stop " + gatt.getDevice().getAddress());
        }else{
            Log.e(LOG_TAG,"gatt null");
        }


        if(gatt != null)
            disconnect(gatt.getDevice().getAddress());

        BleDongle.stopAndClean();
        localBroadcast.unregisterReceiver(BleDongle.dongleMessageReceiver);
        BleDongle.setup = false;
        foundDongles.clear();




    }

    private void getServices(List<BluetoothGattService> gattServices, BluetoothGatt gatt) {
        String uuid = null;

        Log.e(LOG_TAG,"getServices " + gatt.getDevice().getAddress() + " name: " + gatt.getDevice().getName());
        // A new stack replaces any earlier one for this address, so a rediscovery restarts the
        // history reads.
        Stack<BluetoothGattCharacteristic> charStack = new Stack<>();
        charStacks.put(gatt.getDevice().getAddress(), charStack);
        int subCounter = 0;
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {
            // Loops through available Characteristics.
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                uuid = gattCharacteristic.getUuid().toString();
                Log.i(LOG_TAG, "uuid: " + uuid);
                // These MykiCareGattAttributes fields are static, so they hold the characteristics
                // of the device discovered most recently.
                if (UUID.fromString(MykiCareGattAttributes.TEMP_LEVEL).equals(gattCharacteristic.getUuid())){
                    Log.e(LOG_TAG,"Found Temp");
                    MykiCareGattAttributes.Notify_Temp = gattCharacteristic;
                }else if (UUID.fromString(MykiCareGattAttributes.HISTORY_LEVEL).equals(gattCharacteristic.getUuid())) {
                        Log.e(LOG_TAG,"Found History");
                        MykiCareGattAttributes.History = gattCharacteristic;
                        // Stack.add with an index inserts rather than pushes, and pop takes the
                        // last element, so with all three found level 3 is read first and level 1
                        // last.
                        charStack.add(0, gattCharacteristic);
                        MykiCareGattAttributes.HIS = gattCharacteristic.getStringValue(0);

                } else if(UUID.fromString(MykiCareGattAttributes.HISTORY_LEVEL_2).equals(gattCharacteristic.getUuid())) {

                    Log.e(LOG_TAG,"Found History");
                    MykiCareGattAttributes.History2 = gattCharacteristic;
                    charStack.add(1, gattCharacteristic);
                    MykiCareGattAttributes.HIS2 = gattCharacteristic.getStringValue(0);

                } else if(UUID.fromString(MykiCareGattAttributes.HISTORY_LEVEL_3).equals(gattCharacteristic.getUuid())) {

                    Log.e(LOG_TAG,"Found History");
                    MykiCareGattAttributes.History3 = gattCharacteristic;
                    charStack.add(2, gattCharacteristic);
                    MykiCareGattAttributes.HIS3 = gattCharacteristic.getStringValue(0);

                }


                // Outside setup mode the dongle characteristics are not looked for, so subCounter
                // stays 0.
                if(BleDongle.setup) {


                    if (UUID.fromString(MykiCareGattAttributes.MOS_RPC_DATA).equals(gattCharacteristic.getUuid())) {

                        MykiCareGattAttributes.Mos_rpc_data = gattCharacteristic;
                        subCounter++;
                        Log.e(LOG_TAG,"Found rpc data");


                    } else if (UUID.fromString(MykiCareGattAttributes.MOS_RPC_RX).equals(gattCharacteristic.getUuid())) {

                        MykiCareGattAttributes.Mos_rpc_rx = gattCharacteristic;
                        Log.e(LOG_TAG, "Found cfg value");
                        // Notification is enabled locally and in the remote descriptor; the
                        // descriptor write completes in onDescriptorWrite, which continues the
                        // setup.
                        gatt.setCharacteristicNotification(MykiCareGattAttributes.Mos_rpc_rx, true);
                        BluetoothGattCharacteristic cg = MykiCareGattAttributes.Mos_rpc_rx;
                        String uuidg = MykiCareGattAttributes.CHAR_CONFIG;
                        BluetoothGattDescriptor dg = cg.getDescriptor(UUID.fromString(uuidg));
                        dg.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(dg);

                        subCounter++;

                    } else if (UUID.fromString(MykiCareGattAttributes.MOS_RPC_TX).equals(gattCharacteristic.getUuid())) {

                        MykiCareGattAttributes.Mos_rpc_tx = gattCharacteristic;
                        Log.e(LOG_TAG, "Found cfg save");
                        subCounter++;

                    }
                }
            }
        }


        // Setup needs all three dongle characteristics; any other count sends the timeout error at
        // once.
        if(BleDongle.setup && subCounter != 3) {
            Intent intent = new Intent("showerror");
            intent.putExtra("msg", getString(R.string.timeout));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }

        // History reads start, from the top of the stack, only when at least the first history
        // characteristic is known; each later read is started from onCharacteristicRead.
        if(MykiCareGattAttributes.History3 != null && MykiCareGattAttributes.History2 != null && MykiCareGattAttributes.History != null){
            if(!charStack.isEmpty()) {
                readCharacteristic(charStack.pop(), gatt);
            }
        }else if(MykiCareGattAttributes.History != null)
            if(!charStack.isEmpty()) {
                readCharacteristic(charStack.pop(), gatt);
            }


    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic
     *          The characteristic to read from.
     */

    public void readCharacteristic(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        // The Android GATT client handles one request at a time per connection, which is why
        // history and data reads are chained from the callbacks.
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Write the characteristic onCharacteristicWrite is rised at the end
     * @param characteristic
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        // The value must already be set on the characteristic; the outcome arrives in
        // onCharacteristicWrite, which broadcasts "writeDone" on success.
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled, BluetoothGatt gatt) {
        // Only changes local delivery; the remote side also needs its configuration descriptor
        // written, as getServices does for the RX characteristic.
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);

    }


    //Scan results go to the thermometer parser, or to the dongle parser during dongle setup
    private ScanCallback mLeScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Only all-match results are handled; thermometer parsing is guarded by a try so one
            // bad record does not stop later results.
            if(callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES){

                if(!BleDongle.setup) {
                    try {
                        parseLeScan(result.getDevice(), result.getScanRecord().getBytes());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    parseDongleScan(result);
                }

            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results are only logged.
            Log.d(LOG_TAG,"OnBatch");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(LOG_TAG,"Failed " + errorCode);
        }
    };

    public void updateBleDevices()
    {
        // Reloads only once scanLeDevice has loaded the list; before that, the next scan call
        // loads it.
        if(accountThermoList != null) {
            accountThermoList.clear();
            accountThermoList = Utils.getSavedThermos(this);
        }
    }

    /*
    Timeout for adding a device: closes the loading dialog and reports an error
     */
    private Runnable resetFreezedAdding = new Runnable() {
        @Override
        public void run() {
            Log.e(LOG_TAG,"Resetting add procedure. Maybe is freezed");
            // Closes the loading dialog if shown, stops BleDongle's response loop and tells local
            // listeners of a timeout.
            if(Utils.pd.isShowing())
                Utils.closeDialog();

            BleDongle.stopLoopResponse = true;
            Intent intent = new Intent("showerror");
            intent.putExtra("msg", getString(R.string.timeout));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }
    };

    public void stopresetFreezedAdding(){
        Log.e(LOG_TAG,"stop freezing timer");
        // Safe to call with nothing pending; it is used before each new post so at most one
        // timeout is waiting.
        mHandler.removeCallbacks(resetFreezedAdding);
    }

    public BroadcastReceiver brReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    // add_new_dev matches the devid extra, default 0, against foundDevices and
                    // starts ADD_THERMO on WebSocketHandler with devid and code as JSON.
                    if (intent.getAction().equals("add_new_dev")) {

                        long addr = intent.getLongExtra("devid",0);
                        for(Map.Entry<String,Thermo> entry : foundDevices.entrySet()) {

                            if (addr == entry.getValue().getDevId()) {
                                Intent i = new Intent(context, WebSocketHandler.class);
                                i.setAction("ADD_THERMO");
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("devid",entry.getValue().getDevId());
                                    jObj.put("code",entry.getValue().getSecret());
                                    // If building the JSON throws, the intent is still started,
                                    // without a data extra.
                                    i.putExtra("data", jObj.toString());
                                    Log.e(LOG_TAG,"Data for device " + entry.getValue().getDevId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                context.startService(i);
                            }
                        }
                    }else if(intent.getAction().equals("logoutBle")){
                        Log.e(LOG_TAG,"User logged out stopping BLE scan");
                        // Stopping the service leads to onDestroy, which ends scanning and closes
                        // all connections.
                        stopSelf();
                    }else if (intent.getAction().equals("startadding")) {
                        // The old timer is removed before posting, so each "startadding" restarts
                        // the full 35 s.
                        stopresetFreezedAdding();
                        Log.e(LOG_TAG,"starting add restart timer");
                        mHandler.postDelayed(resetFreezedAdding, DELAY_FOR_CLOSING_LOADING_DIALOG);

                    }
                }
            }
        };

    /**
     * Broadcasts that new dongle data was received.
     */

    private void sendMessageToDongleFragment(String desc) {

        Log.i(LOG_TAG,"newDongleDataReceived");
        // Sent as a system broadcast, not through the local manager used for the other dongle
        // statuses.
        Intent intent = new Intent("newDongleDataReceived");
        intent.putExtra("newDongleDataReceived",desc);
        sendBroadcast(intent);
    }

}
