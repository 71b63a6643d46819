package com.elsazo.mykicare

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B -ntp test -Dtest=StartApp`): starts the cloud stand-in,
 * launches the app from its launcher entry under Robolectric, prints the texts of the screen that
 * shows and saves a PNG of it in target/start.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        AppHost.cloud
        val host = AppHost().launch()
        host.run(1500)
        println("Screen: " + host.top.javaClass.simpleName)
        host.texts().forEach { println("  " + it) }
        val png = File("target/start.png")
        host.screenshot(png)
        println("Saved " + png.absolutePath)
    }
}
