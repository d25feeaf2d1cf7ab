package com.norratia.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The host's part of Android under Robolectric: starts the launcher activity and each activity the app starts after it. */
object AppHost {

    /** Starts the manifest's launcher activity and follows the app to the activity left on top. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity of this intent and follows the app to the activity left on top. */
    fun start(intent: Intent): Activity = follow(build(intent))

    /**
     * Runs the main looper, then builds the activity the app started last, while it starts new ones;
     * waits a little real time for answers from the network before it takes the app as settled.
     */
    fun follow(current: Activity): Activity {
        var top = current
        var quiet = 0
        while (quiet < 10) {
            idle()
            var intent: Intent? = null
            while (true) intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            if (intent == null) {
                quiet++
                Thread.sleep(50)
            } else {
                quiet = 0
                top = build(intent)
            }
        }
        return top
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Suppress("UNCHECKED_CAST")
    private fun build(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The dialog shown on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts of the visible text views under view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window and the dialog over it into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog()?.window?.decorView?.let { over ->
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - over.width) / 2f, (root.height - over.height) / 2f)
            over.draw(canvas)
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
