package com.elsazo.mykicare

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.cloud.CloudServer
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.activities.SplashActivity
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.google.firebase.FirebaseApp
import com.welie.blessed.standin.Air
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Plays Android's part for the app under Robolectric, and no more: it launches the launcher
 * activity (after the manifest's Firebase provider), starts the activities the app asks for over
 * the one that shows (pausing it, then stopping it), brings that one back when the ones over it
 * finish (restarting it, handing it their result, resuming it), creates the WebSocketService once
 * and hands it the intents the app starts it with and its binder, and runs the main looper while
 * the app waits for the network.
 */
class AppHost {
    val app: Application = ApplicationProvider.getApplicationContext()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    /** The activities stopped under another one. */
    private val stopped = mutableSetOf<Activity>()
    /** Each activity started for a result: the activity that asked, and the intent it was started with. */
    private val resultTo = mutableMapOf<Activity, Pair<Activity, Intent>>()
    val webSocketService: WebSocketService
    /** Intents the app sent to other apps. */
    val outside = mutableListOf<Intent>()
    private var startId = 0

    init {
        // Android creates the manifest's providers at process start; Firebase starts from its own.
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.elsazo.mykicare.firebaseinitprovider")
        }
        Air.reset()
        cloud // this test's cloud, before anything reads its address
        // a new process starts with FileProvider's path cache empty and no information dialog up
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        InformationDialog.Builder::class.java.getDeclaredField("informationDialog").apply { isAccessible = true }.set(null, null)
        val service = Robolectric.buildService(WebSocketService::class.java).create().get()
        webSocketService = service
        // Android calls onServiceDisconnected only when the service dies, not on unbindService.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, WebSocketService::class.java),
            ComponentName(app, WebSocketService::class.java),
            service.onBind(Intent(app, WebSocketService::class.java))
        )
    }

    /** The activity on top. */
    val top: Activity get() = activities.last().get()

    /** Starts the app from its launcher entry, as the home screen does. */
    fun launch(): AppHost {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        activities.add(Robolectric.buildActivity(SplashActivity::class.java, intent).setup())
        step()
        return this
    }

    /** One turn: started services and activities, finished activities, the main looper. */
    fun step() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className == WebSocketService::class.java.name) {
                webSocketService.onStartCommand(intent, 0, ++startId)
            }
        }
        // Robolectric keeps the started activities last first: take them in the order they were started.
        while (true) {
            val started = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed()
            if (started.isEmpty()) break
            shadowOf(app).clearNextStartedActivities()
            for (start in started) {
                // An intent for another app (system settings, a share sheet) opens nothing here.
                val name = start.intent.component?.className ?: run { outside.add(start.intent); continue }
                val under = activities.lastOrNull()
                under?.pause()
                val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), start.intent).setup()
                activities.add(activity)
                if (under != null) {
                    if (start.requestCode >= 0) resultTo[activity.get()] = under.get() to start.intent
                    under.stop()
                    stopped.add(under.get())
                }
            }
        }
        val finishing = activities.filter { it.get().isFinishing }
        if (finishing.isNotEmpty()) {
            val top = activities.last()
            val back = activities.lastOrNull { !it.get().isFinishing }
            if (top.get().isFinishing) {
                top.pause()
                // Only the one that shows again comes back, with the result of the one it started.
                if (back != null && stopped.remove(back.get())) {
                    back.restart()
                    finishing.forEach { done ->
                        val (caller, intent) = resultTo[done.get()] ?: return@forEach
                        if (caller === back.get()) shadowOf(caller).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
                    }
                    back.resume().topActivityResumed(true)
                }
            }
            finishing.forEach {
                activities.remove(it)
                resultTo.remove(it.get())
                if (!stopped.remove(it.get())) it.stop()
                it.destroy()
            }
        }
        ShadowLooper.idleMainLooper()
    }

    /** Runs the app until the condition holds; false when it does not within the time. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            step()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs the app for a while, e.g. until delayed posts have run. */
    fun run(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            step()
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The dialog showing on top, if any. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Every visible text of the screen and of the dialog on it. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(top.window.decorView)
        dialog()?.window?.decorView?.let { walk(it) }
        return out
    }

    /**
     * Android recreates an activity under the one that shows (the phone is turned, or the process
     * comes back): it saves its state, and a new one takes its place and gets the results.
     */
    fun recreate(activity: Activity) {
        val controller = activities.first { it.get() === activity }
        controller.recreate()
        val now = controller.get()
        if (stopped.remove(activity)) stopped.add(now)
        resultTo.replaceAll { _, (caller, intent) -> (if (caller === activity) now else caller) to intent }
    }

    /** Saves a PNG of the screen (and of the dialog drawn over it). */
    fun screenshot(file: File) {
        val decor = top.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.save()
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private var cloudOf: Application? = null
        private var current: CloudServer? = null

        /** The cloud stand-in, started afresh for each test (each application), with the app pointed at it. */
        val cloud: CloudServer
            get() {
                val app: Application = ApplicationProvider.getApplicationContext()
                if (cloudOf !== app) {
                    current?.stop()
                    current = CloudServer.start().also { it.pointAppHere() }
                    cloudOf = app
                }
                return current!!
            }
    }
}

/** A tap as the user makes it: only on a view that shows on the screen, laid out with a size. */
fun View.tap() {
    check(isShown && width > 0 && height > 0) { "${resources.getResourceEntryName(id)} does not show (${width}x$height)" }
    performClick()
}
