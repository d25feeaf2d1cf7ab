package com.norratia.app

import com.norratia.standin.cloud.CloudServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would, with Robolectric as the host and the cloud stand-in running:
 * the manifest's Application, then its launcher activity and what that starts. Prints the activity
 * on screen with its visible texts and saves a screenshot. Run: `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        System.setProperty("ess.server", CloudServer.start())
        val activity = AppHost.launch()
        println("On screen: ${activity.javaClass.name}")
        AppHost.texts(activity.window.decorView).forEach { println("  $it") }
        AppHost.dialog()?.let { dialog ->
            println("Dialog: ${dialog.javaClass.name}")
            AppHost.texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        AppHost.external.forEach { println("Sent to another app: $it") }
        val shot = File(System.getProperty("screenshot", "target/screen.png"))
        AppHost.screenshot(activity, shot)
        println("Screenshot: ${shot.absolutePath}")
        CloudServer.stop()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
