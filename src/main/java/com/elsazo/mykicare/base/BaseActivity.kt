/*
 * Shared base for the app's screens: it applies the language saved in preferences to the context,
 * keeps the web socket service started and bound while a network is reachable, and runs a
 * crop-image flow that stores the result per child. Connectivity broadcasts are listened for only
 * between onResume and onPause, and each one rechecks the service. The crop flow starts in
 * showCamera, which records the child's name, and ends in saveProfilePicInSharedPrefs, which files
 * the cropped image URI under that name. Permission results go to the dispatcher extension
 * functions, and the dialogs for denied permissions and for disabled location or Bluetooth are
 * built here.
 */
package com.elsazo.mykicare.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.LocaleList
import android.provider.Settings
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.R
import com.elsazo.mykicare.services.BluetoothService
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.dialogs.CustomProgressDialog
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.saveImageInSharedPrefs
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.android.support.DaggerAppCompatActivity

import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import permissions.dispatcher.PermissionRequest

abstract class BaseActivity : DaggerAppCompatActivity() {

  private val LOG_TAG: String = BaseActivity::class.java.simpleName

  @Inject lateinit var webSocketService: WebSocketService
  @Inject lateinit var bluetoothService: BluetoothService
  @Inject lateinit var customProgressDialog: CustomProgressDialog
  @Inject lateinit var sharedPreferences: SharedPreferences
  /**
   * Set to true each time a cropped image is saved; nothing in this class sets it back to false.
   */
  var hasImagesBeenUpdated = false

  private lateinit var cropActivityLauncher: ActivityResultLauncher<Any?>
  /**
   * The contract's input is ignored, so the launcher is started with null; the result is the
   * cropped image's content URI, and the callback in onCreate drops a null one.
   */
  private val cropActivityResult = object : ActivityResultContract<Any?, Uri?>() {
    override fun createIntent(context: Context, input: Any?): Intent {
      val cropOptions = CropImageOptions()
      cropOptions.allowRotation = true
      cropOptions.fixAspectRatio = true
      cropOptions.cropShape = CropImageView.CropShape.RECTANGLE

      val options = CropImageContractOptions(null, cropOptions)
      return CropImageContract().createIntent(
        this@BaseActivity, options
      )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
      return CropImageContract().parseResult(resultCode, intent).uriContent
    }
  }

  var showPic = false
  private lateinit var childName: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A crop started before the activity was recreated still saves under its child's name.
    savedInstanceState?.getString("childName")?.let { childName = it }
    Log.e("BASE_ACTIVITY","!!! ON CREATE (${javaClass.name} !!!")
    // registerForActivityResult must be called before the activity is started, which is why the
    // launcher is created here and not inside showCamera.
    cropActivityLauncher = registerForActivityResult( cropActivityResult) { resultUri: Uri? ->
      resultUri?.let { uri ->
        saveProfilePicInSharedPrefs(uri.toString())
      }
    }
  }

  override fun attachBaseContext(newBase: Context) {
    // This runs before onCreate, and so before Dagger field injection, so the preferences are read
    // straight from the new base context; injection in onCreate assigns the field again.
    sharedPreferences = newBase.getSharedPreferences(
      "mykicare_preff", Context.MODE_PRIVATE
    )
    // A missing key gives "en"; setLanguage splits the value into a language and an optional
    // country.
    val language = sharedPreferences.getString("language", "en")
    val newContext = language?.let { setLanguage(newBase, it) }
    super.attachBaseContext(newContext)

  }


  fun showNoInternetErrorDialog() {
    InformationDialog.Builder(this@BaseActivity)
          .setIcon(R.drawable.ic_internet_off)
          .setTitle(R.string.no_internet)
          .hideCancelButton(true)
          .setMessage(R.string.offline_mode_button)
          .show()
  }


  override fun onResume() {
    super.onResume()
    // The service is checked on every resume as well as on each connectivity broadcast, so a
    // service that stopped while the screen was paused is started again.
    checkWebSocketServiceStatus()
    val filter = IntentFilter()
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
    registerReceiver(networkChangeReceiver, filter)
  }

  override fun onDestroy() {
    customProgressDialog.closeWaitingDialog()
    super.onDestroy()
  }

  override fun onPause() {
    // This pairs with the registration in onResume; both must stay in these two callbacks.
    unregisterReceiver(networkChangeReceiver)
    // Only a finishing activity releases the service; unbindService throws if the connection was
    // never bound, for example when no network was available at resume, and that exception is only
    // printed.
    if (isFinishing) {
      try {
        unbindService(serviceConnectionWebSocket)
        webSocketService.stopSelf()
        Log.i(LOG_TAG,"Services are stopped in onPause")
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    super.onPause()
  }

  private val networkChangeReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      checkWebSocketServiceStatus()
    }
  }

    /**
     * Does nothing without internet; otherwise, if the service's isRunning is false, it starts the
     * service and binds it so that onServiceConnected can swap in the bound instance. A failure to
     * start, such as starting a service while the app is in the background, is sent to Crashlytics
     * unless MyFirebaseMessagingService.isHuawei() returns true.
     */
    fun checkWebSocketServiceStatus() {
    if (checkInternetAvailability(this@BaseActivity)) {
      if (!webSocketService.isRunning) {
        Log.i(LOG_TAG,"SocketService is not running, starting it")
        val intent = Intent(this, WebSocketService::class.java)
        try {
          startService(intent)
          bindService(intent, serviceConnectionWebSocket, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
          if (!MyFirebaseMessagingService.isHuawei()) {
            FirebaseCrashlytics.getInstance()
              .log("expected error: app is in background uid UidRecord")
            FirebaseCrashlytics.getInstance()
              .recordException(e)
          }
        }
      } else {
        Log.i(LOG_TAG,"SocketService is running")
      }
    }
  }

  private val serviceConnectionWebSocket: ServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(
      componentName: ComponentName,
      iBinder: IBinder
    ) {
      val binder = iBinder as WebSocketService.LocalWebSocketServiceBinder
      // Replaces the injected instance with the one the binder returns, so later isRunning checks
      // read the bound service.
      webSocketService = binder.getService()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
      webSocketService.stopSelf()
    }
  }

  /**
   * Turns a stored code such as "pt_BR" into Locale("pt", "BR"), or "en" into Locale("en"), and
   * returns a wrapper around a context built with that locale. From API 24 the locale also becomes
   * the default LocaleList.
   */
  private fun setLanguage(context: Context, language: String): ContextWrapper {
    var context = context
    val returnContext: Context
    val myLocale: Locale

    val LOCALE_SEPARATOR = "_"

    val parts  = language.split(LOCALE_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
        .toTypedArray()

    myLocale = if (parts.size > 1) {
      Locale(parts[0], parts[1])
    } else {
      Locale(parts[0])
    }
    val sysConfig: Configuration = context.resources.configuration
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val localeList = LocaleList(myLocale)
      LocaleList.setDefault(localeList)
      sysConfig.setLocales(localeList)
      context = context.createConfigurationContext(sysConfig)
    } else {
      sysConfig.setLocale(myLocale)
    }
    returnContext = context.createConfigurationContext(sysConfig)
    return ContextWrapper(returnContext)
  }


  /**
   * childName becomes the key under which the cropped image URI is saved when the crop result
   * arrives. It is kept in the saved state, as the crop result can reach a recreated activity.
   */
  fun showCamera(childName:String) {
    this.childName = childName
    cropActivityLauncher.launch(null)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if (::childName.isInitialized) outState.putString("childName", childName)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Resolves to the two-argument extension in BaseActivityPermissionsDispatcher, which handles
    // the camera request code.
    onRequestPermissionsResult(requestCode, grantResults)
  }

  fun showRationaleForPermissions(request: PermissionRequest) {
    showRationaleDialog(request)
  }

  private fun showRationaleDialog(request: PermissionRequest) {

    // The pending request is handed to the dialog along with the permission texts.
    InformationDialog.Builder(this)
          .setIcon(R.drawable.ic_camera_off_black)
          .setTitle(R.string.permission_denied_title)
          .setMessage(R.string.permission_denied_desc)
          .setRequest(request)
          .show()


  }

  fun onCameraDenied() {
    // Opens this app's system settings page, addressed by a package: URI, where the user can grant
    // the permissions by hand.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
  }

  fun onCameraNeverAskAgain() {

    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
  }


  /**
   * Only the GPS provider is checked; when it is off, the dialog is shown and false is returned.
   */
  fun checkIfLocationIsEnabled(context: Context) :Boolean{
    val manager = context.getSystemService(LOCATION_SERVICE) as LocationManager
    val isEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    if (!isEnabled) {
      showLocationDisabledDialog()
    }

    return isEnabled
  }

  fun showLocationDisabledDialog(){
    InformationDialog.Builder(this)
      .setIcon(R.drawable.ic_location_off)
      .setTitle(R.string.permission_denied_title)
      .setMessage(R.string.permission_denied_desc)
      .setRequest(null)
      .setIsLocation(true)
      .show()

  }

  fun showBluetoothDisabledDialog(){
    InformationDialog.Builder(this)
      .setTitle(R.string.error)
      .setMessage(R.string.turn_on_blut)
      .setIcon(R.drawable.ic_bluetooth_off)
      .setRequest(null)
      .show()

  }

  /**
   * The "profile_pic" preference holds a JSON map from child name to image URI string. Gson
   * returns null for the empty default, so a new map is started, and saving again for the same
   * child overwrites that child's entry. childName must already have been set by showCamera or
   * restored in onCreate.
   */
  private fun saveProfilePicInSharedPrefs(imageString: String) {
    hasImagesBeenUpdated = true

    val mapString = sharedPreferences.getString("profile_pic", "")
    val gson = Gson()
    val type = object : TypeToken<HashMap<String, String>>() {}.type
    val profilePictures = gson.fromJson<HashMap<String,String>>(mapString, type) ?: HashMap()
    profilePictures[childName] = imageString
    saveImageInSharedPrefs(sharedPreferences, profilePictures)

  }
}
