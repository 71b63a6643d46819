/*
 * Drives the older login, registration, main, history and tutorial screens under Robolectric, and
 * checks how they take broadcasts, permission results, picker results and the bundled tutorial
 * page. Before each test, newProcess clears the LocalBroadcastManager singleton, stores English as
 * the language and declares both old services unbindable. This keeps the screens from reaching a
 * real service. Broadcast rules are checked through appOnly, which reads the receivers Robolectric
 * records on the application and requires the not-exported flag on each receiver for an action.
 * The other tests feed results straight into activity callbacks or shadow hooks, then assert what
 * follows: started activities, a restored fragment, a closed cursor or a loaded URL.
 */
package com.elsazo.mykicare

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.Activities.CalendarActivity
import com.elsazo.mykicare.Activities.InfoActivity
import com.elsazo.mykicare.Activities.LoginActivity
import com.elsazo.mykicare.Activities.RegisterActivity
import com.elsazo.mykicare.Activities.WebViewTutorialActivity
import com.elsazo.mykicare.Fragments.AddChildFragment
import com.elsazo.mykicare.Items.AccountData
import com.elsazo.mykicare.Items.Child
import com.elsazo.mykicare.Services.BluetoothService
import com.elsazo.mykicare.Services.WebSocketHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

/** The older version's screens, driven directly: no screen of the program routes to them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class OldActivitiesRulesTest {
    /**
     * Every screen in these tests registers its receivers and sends its broadcasts through this
     * context, so its shadow holds all of them.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A list reply with no children and no thermometers whose setup says celsius 1; it serves as
     * the cached list, as broadcast data and as the source of AccountData.
     */
    private val list = """{"cmd":"list","childs":[],"thermo":[],"setup":{"celsius":1}}"""

    @Before
    fun newProcess() {
        // a new process starts with no local receivers
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // Stored before any screen is built, so every screen reads English; the tutorial test
        // relies on it for the tips_en page.
        Preferences.putString(app, "language", "EN")
        // the old services are not created here
        shadowOf(app).declareComponentUnbindable(ComponentName(app, WebSocketHandler::class.java))
        // With both services declared unbindable, Robolectric makes the screens' bindService calls
        // return false, so neither service starts.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, BluetoothService::class.java))
    }

    /** The receivers registered for the action take only the app's own broadcasts. */
    private fun appOnly(action: String) = shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(action) }
        .let { it.isNotEmpty() && it.all { r -> r.flags and ContextCompat.RECEIVER_NOT_EXPORTED != 0 } }

    /** Login (stored account), registration and the main screen take the service's results only from the app. */
    @Test
    fun loginResultsComeOnlyFromTheApp() {
        // Stored credentials make the login screen take its stored-account path on start.
        Preferences.putString(app, "Email", "a@b.example")
        Preferences.putString(app, "Password", "secret1")
        // setup runs create, start and resume, so the LOGIN_RESULT receiver must be registered by
        // then.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(appOnly("LOGIN_RESULT"))

        Robolectric.buildActivity(RegisterActivity::class.java).setup()
        assertTrue(appOnly("ADD_THERMO"))

        // The cached list and needReload together make the main screen send the cached list again
        // when it resumes.
        Preferences.putString(app, "cached_list_raw", list)
        WebSocketHandler.needReload = true
        Robolectric.buildActivity(InfoActivity::class.java).setup()
        assertTrue(appOnly("GET_LIST"))
        // on resume the pending reload hands the cached list to the app only
        val reload = shadowOf(app).broadcastIntents.last { it.action == "GET_LIST" }
        // The package on the intent limits delivery to this app.
        assertEquals(app.packageName, reload.`package`)
        // The cached string is passed on unchanged as the data extra.
        assertEquals(list, reload.getStringExtra("data"))
    }

    /** Registration: the delayed list opens the main screen; a thermometer added in the background does not crash. */
    @Test
    fun registrationResults() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        // The intent is scoped to the app's package, so a not-exported receiver still takes it.
        app.sendBroadcast(Intent("GET_LIST").setPackage(app.packageName).putExtra("result", true).putExtra("data", list))
        // Runs the work queued on the main looper, including the receiver's handling of the list.
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every activity the shadow recorded until it returns null, so the check does not
        // depend on start order.
        val started = generateSequence { shadowOf(register.get()).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(InfoActivity::class.java.name in started)

        // Backgrounds the screen the way the system does, saving state before the stop.
        register.pause().saveInstanceState(Bundle()).stop()
        // Calls the receiver directly because a stopped screen may have unregistered it; the
        // result must be handled without throwing.
        register.get().loginReceiver.onReceive(register.get(), Intent("ADD_THERMO").putExtra("result", true).putExtra("data", "{}"))
        register.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // After the screen comes back, the add-child page must be in the platform fragment manager
        // under its tag.
        assertTrue(register.get().fragmentManager.findFragmentByTag("AddChildFragment") is AddChildFragment)
    }

    /** A stopped login screen no longer takes the service's messages, however the login went. */
    @Test
    fun stoppedLoginLetsGoOfItsReceivers() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop()
        // Set first; the assertion expects it unchanged, which holds only if no receiver of the
        // stopped screen handles the message.
        Utils.canErrorDialogShow = true
        // The local manager was cleared in newProcess, so only receivers registered in this test
        // can be in it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("sendMessageToLoginCloseDialog"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Utils.canErrorDialogShow)
    }

    /** History screen: a cancelled permission request and a picked image without a path are passed over. */
    @Test
    fun historyPermissionAndPicker() {
        // Built with an empty Child and AccountData parsed from the list, as the history screen
        // expects in its intent.
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, Intent(app, CalendarActivity::class.java)
            .putExtra("currentChild", Child()).putExtra("data", AccountData(JSONObject(list)))).setup().get()
        // Empty permission and result arrays are what a cancelled request delivers; none of the
        // three codes may throw.
        listOf(100, 105, 2909).forEach { calendar.onRequestPermissionsResult(it, emptyArray(), IntArray(0)) }
        // A granted read permission on 105 makes the screen start the image picker, which the next
        // line takes.
        calendar.onRequestPermissionsResult(105, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(calendar).nextStartedActivityForResult

        // A cursor with the data column but no rows: the picked image has no path.
        val picked = MatrixCursor(arrayOf(MediaStore.Images.Media.DATA))
        ShadowContentResolver.registerProviderInternal("picker.example", object : ContentProvider() {
            override fun onCreate() = true
            // Every query on this authority returns the same empty cursor.
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = picked
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // Delivers RESULT_OK with a content URI on the registered authority as the answer to the
        // picker request.
        shadowOf(calendar).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://picker.example/1")))
        // The screen must close the cursor even when it finds no row.
        assertTrue(picked.isClosed)
    }

    /** The tutorial page loads from the app's bundled assets. */
    @Test
    fun tutorialLoadsBundledPage() {
        val tutorial = Robolectric.buildActivity(WebViewTutorialActivity::class.java).setup().get()
        val web = tutorial.findViewById<WebView>(R.id.webview_tutorial_webview)
        // The asset path carries the language stored in newProcess.
        assertEquals("file:///android_asset/webview/tips_en.html", shadowOf(web).lastLoadedUrl)
    }
}
