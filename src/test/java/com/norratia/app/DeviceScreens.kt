package com.norratia.app

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.flyco.tablayout.CommonTabLayout
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.LoginActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.WeakHashMap

/** A user's taps on the device screens, from the login on, through the app's own views (with AppHost). */
object DeviceScreens {

    private val lastTap = WeakHashMap<View, Long>()

    /** A new start: demo@example.com logs in and turns to the Devices tab. */
    fun devicesTab(): Activity {
        BaseDialog.cleanAll() // a new process holds no DialogX dialog of an earlier test's activities
        val login = AppHost.launch() as LoginActivity
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        val form = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.account.setText("demo@example.com")
        form.pwd.setText("secret-123")
        form.checkbox.isChecked = true
        val home = tap(form.signIn)
        return tap((home.findViewById<CommonTabLayout>(R.id.common_tabLayout).getChildAt(0) as ViewGroup).getChildAt(1))
    }

    /** Opens a device from its type tab: a tap on the row's view that its adapter binds the click to. */
    fun open(home: Activity, typeTab: Int, sn: String, rowArea: Int): Activity {
        tap(home.findViewById(typeTab))
        return tap(row(home.findViewById(R.id.rv_list), sn).findViewById(rowArea))
    }

    /** A tap; clickWithLimit drops a second tap on one view within gap ms of real time, so a user waits. */
    fun tap(view: View, gap: Long = 1000): Activity {
        press(view, gap)
        return AppHost.follow(AppHost.top())
    }

    /** A tap, then whether the screen shows text within a few seconds (a tip shows for a moment only). */
    fun tapShows(view: View, text: String): Boolean {
        val screen = AppHost.top()
        press(view, 1000)
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (text in AppHost.texts(screen.window.decorView)) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun press(view: View, gap: Long) {
        val wait = (lastTap[view] ?: 0L) + gap + 50 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastTap[view] = System.currentTimeMillis()
        view.performClick()
    }

    fun tap(screen: Activity, id: Int): Activity = tap(screen.findViewById<View>(id))

    /** The row of a list that shows text, scrolled to. */
    fun row(list: RecyclerView, text: String): View {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppHost.idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (text in AppHost.texts(row)) return row
        }
        throw AssertionError("no row shows $text")
    }

    /** Types into the input dialog over screen and taps its OK. */
    fun type(screen: Activity, text: String): Activity {
        screen.window.decorView.findViewById<EditText>(R.id.txt_input).setText(text)
        return tap(screen.window.decorView.findViewById(R.id.btn_selectPositive))
    }

    /** A switch row's switch: it takes the touch's lift only (MySwitch). */
    fun flip(switch: View): Activity {
        val now = SystemClock.uptimeMillis()
        switch.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        return AppHost.follow(AppHost.top())
    }

    /** A button (confirm, ok, cancel) of the dialog on top. */
    fun answer(button: Int = R.id.confirm): Activity = tap(button(button))

    fun button(id: Int): View = AppHost.dialog()!!.findViewById(id)

    /** Turns the picker's wheels to these items, as a finger drags each, and submits. */
    fun pick(vararg items: Int): Activity {
        val sheet = AppHost.dialog()!!.window!!.decorView
        wheels(sheet).forEachIndexed { i, wheel -> if (i < items.size) turn(wheel, items[i]) }
        val submit = sheet.findViewById<View>(R.id.btnSubmit) ?: find(sheet) { it is TextView && it.text == sheet.context.getString(R.string.confirm) }
        return tap(submit!!)
    }

    /** A drag over the wheel by as many rows (40 dp each) as lie between its item and the one wanted. */
    private fun turn(wheel: WheelView, to: Int) {
        val dy = (wheel.currentItem - to) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, wheel.resources.displayMetrics)
        val now = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)) {
            wheel.onTouchEvent(MotionEvent.obtain(now, now, action, 0f, 200f + y, 0))
        }
    }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    private fun wheels(view: View): List<WheelView> = when (view) {
        is WheelView -> if (view.visibility == View.VISIBLE) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The visible view that shows exactly this text. */
    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The lists under this view, as a user scrolls them. */
    fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }
}
