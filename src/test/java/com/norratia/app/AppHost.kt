package com.norratia.app

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidnetworking.AndroidNetworking
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of Android under Robolectric: starts the launcher activity and each activity the app
 * starts after it, keeps them as a task (the one started last on top, a finished top resumes the one
 * below and gets its result back), answers permission requests as a user tapping Allow and the
 * enable-Bluetooth prompt by switching the adapter on, and records intents meant for other apps. The
 * Bluetooth devices nearby are [BleHost]'s, the shared storage (MediaStore) is [MediaHost]'s.
 */
object AppHost {

    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int, val caller: Activity?) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false

        fun pause() { if (resumed) controller.pause(); resumed = false }
        fun stop() { pause(); if (!stopped) controller.stop(); stopped = true }
        fun resume() {
            if (stopped) controller.restart()
            if (!resumed) controller.resume().postResume().topActivityResumed(true)
            stopped = false
            resumed = true
        }
        fun close() {
            if (activity.isDestroyed) return
            if (!activity.isFinishing) activity.finish()
            stop()
            controller.destroy()
        }
    }

    private val task = mutableListOf<Entry>()

    /** Intents for other apps (browser, store, file manager), in the order the app sent them. */
    val external = mutableListOf<Intent>()

    /** Starts the manifest's launcher activity, as a new start of the app, and follows it to the activity left on top. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The earlier start's process ends: its screens close, and their timers and polls with them (a task an
        // earlier test left belongs to that test's application, whose environment is gone: what fails there is let be).
        task.reversed().forEach { runCatching { it.close() } }
        task.clear()
        external.clear()
        // A new process has a new event bus: the screens an earlier start left behind hear none of this one's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        BleHost.install()
        MediaHost.install()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity of this intent on top and follows the app to the activity left on top. */
    fun start(intent: Intent): Activity {
        open(intent, -1, null)
        return follow(task.last().activity)
    }

    /** The activity on top of the task, or current when the task is empty. */
    fun top(current: Activity? = null): Activity = task.lastOrNull()?.activity ?: current!!

    /**
     * Runs the main looper and does what Android does with what the app asked for: the activities it
     * started, in order, and the ones it finished; waits a little real time for answers from the network
     * before it takes the app as settled. Returns the activity on top.
     */
    fun follow(current: Activity): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var quiet = 0
        var waited = 0
        while (quiet < 10) {
            // A reply the app still waits for is posted to the main looper when it comes: the clock stands until it has (at most 15 s).
            if (AndroidNetworking.getClient().dispatcher.runningCallsCount() > 0 && waited++ < 300) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            idle()
            val started = generateSequence { app.nextStartedActivityForResult }.toList().asReversed()
            app.clearNextStartedActivities()
            val finished = task.filter { it.activity.isFinishing }
            if (started.isEmpty() && finished.isEmpty()) {
                quiet++
                Thread.sleep(50)
                continue
            }
            quiet = 0
            started.forEach { handle(it.intent, it.requestCode, top(current)) }
            finished.forEach { finish(it) }
        }
        return top(current)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun handle(intent: Intent, requestCode: Int, caller: Activity) {
        val app = RuntimeEnvironment.getApplication()
        when {
            intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> overTop {
                val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: emptyArray()
                shadowOf(app).grantPermissions(*names)
                val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, answer)
            }
            intent.action == BluetoothAdapter.ACTION_REQUEST_ENABLE -> overTop {
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
                BleHost.advertise()
                if (requestCode >= 0) shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null)
            }
            (intent.component ?: intent.resolveActivity(app.packageManager))?.packageName == app.packageName -> open(intent, requestCode, caller)
            else -> external += intent
        }
    }

    /** A system dialog over the top activity (a permission or Bluetooth prompt): it pauses, gets the answer, resumes. */
    private fun overTop(answer: () -> Unit) {
        val top = task.lastOrNull()
        top?.pause()
        answer()
        top?.resume()
    }

    /** Creates the activity on top of the task as Android does: the one below pauses, then stops; a new task clears the old one. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int, caller: Activity?) {
        val app = RuntimeEnvironment.getApplication()
        val type = Class.forName((intent.component ?: intent.resolveActivity(app.packageManager)).className) as Class<Activity>
        val below = task.toList()
        below.lastOrNull()?.pause()
        val clear = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        if (clear) task.clear()
        task += Entry(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller)
        if (clear) below.reversed().forEach { it.close() } else below.lastOrNull()?.stop()
    }

    /** Removes a finished activity; when it was on top, its caller gets its result and the one below resumes. */
    private fun finish(entry: Entry) {
        val wasTop = task.lastOrNull() === entry
        entry.pause()
        task.remove(entry)
        val caller = entry.caller
        if (entry.requestCode >= 0 && caller != null && !caller.isFinishing) {
            val result = shadowOf(entry.activity)
            shadowOf(caller).receiveResult(entry.intent, result.resultCode, result.resultIntent)
        }
        if (wasTop) task.lastOrNull()?.resume()
        entry.close()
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
