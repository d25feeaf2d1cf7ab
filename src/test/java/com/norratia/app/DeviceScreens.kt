package com.norratia.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.flyco.tablayout.CommonTabLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.LoginActivity
import com.sy007.calendar.widget.CalendarView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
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

    /**
     * A tap, then whether the screen shows text once the reply has come, in real time (at most 40 s). A tip shows for a
     * moment only, and one step of the clock may run the app's frames past it, so each layout of the screen is looked at.
     */
    fun tapShows(view: View, text: String): Boolean {
        val root = AppHost.top().window.decorView
        var shown = false
        val look = ViewTreeObserver.OnGlobalLayoutListener { shown = shown || text in AppHost.texts(root) }
        root.viewTreeObserver.addOnGlobalLayoutListener(look)
        press(view, 1000)
        val end = System.currentTimeMillis() + 40_000
        while (!shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown = shown || text in AppHost.texts(root)
            Thread.sleep(50)
        }
        root.viewTreeObserver.removeOnGlobalLayoutListener(look)
        return shown
    }

    private fun press(view: View, gap: Long) {
        val wait = (lastTap[view] ?: 0L) + gap + 50 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastTap[view] = System.currentTimeMillis()
        touch(view)
    }

    /** A finger's touch (down, up) at the centre of the view, brought into sight as a user scrolls, given to its window: what has no size, is hidden, off the screen or covered gets none. */
    fun touch(view: View) {
        // A tip the app shows over the screen for a moment takes touches until it goes: the screen draws its
        // frames (which run the tip's animation) and a user waits for it.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && BaseDialog.getRunningDialogList().any { it is WaitDialog && it.dialogView?.rootView === view.rootView }) {
            view.rootView.draw(Canvas(Bitmap.createBitmap(view.rootView.width, view.rootView.height, Bitmap.Config.ARGB_8888)))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        AppHost.idle()
        val root = view.rootView
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("${name(view)} is ${view.width}x${view.height} px at ($x, $y) in a ${root.width}x${root.height} window (shown: ${view.isShown})",
            view.isShown && view.width > 0 && view.height > 0 && x < root.width && y < root.height && x >= 0 && y >= 0)
        send(root, x, y)
    }

    private fun send(root: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** A finger's tap on day's cell in its month of the calendar sheet on top (six week rows, from the first day of the week). */
    fun tapDay(day: Calendar) {
        val calendar = AppHost.dialog()!!.findViewById<CalendarView>(R.id.cv_single_calendar_view)
        val months = calendar.adapter!!.itemCount
        val page = if (day[Calendar.MONTH] == Calendar.getInstance()[Calendar.MONTH]) months - 1 else months - 2
        calendar.scrollToPosition(page)
        AppHost.idle()
        val month = calendar.layoutManager!!.findViewByPosition(page)!!
        val first = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val cell = (first[Calendar.DAY_OF_WEEK] - first.firstDayOfWeek + 7) % 7 + day[Calendar.DAY_OF_MONTH] - 1
        val at = IntArray(2).also(month::getLocationInWindow)
        send(month.rootView, at[0] + (cell % 7 + 0.5f) * month.width / 7, at[1] + (cell / 7 + 0.5f) * month.height / 6)
        AppHost.idle()
    }

    private fun name(view: View): String =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: "${view.javaClass.simpleName} ${AppHost.texts(view)}"

    fun tap(screen: Activity, id: Int): Activity = tap(screen.findViewById<View>(id))

    /** Taps the view showing this text under root (its nearest clickable ancestor), scrolling its lists to it as a user looks. */
    fun tap(screen: Activity, text: String, root: View = screen.window.decorView): Activity {
        var view = find(root, text)
        for (n in 0 until 15) {
            if (view != null) break
            lists(root).forEach { it.scrollBy(0, if (n < 5) it.height / 2 else -it.height / 2) }
            AppHost.idle()
            view = find(root, text)
        }
        var target = view ?: throw AssertionError("no \"$text\" in ${AppHost.texts(root)}")
        while (!target.isClickable && target.parent is View) target = target.parent as View
        return tap(target)
    }

    /** Follows the app in real time (its heartbeat and polling run on timers) until done holds; at most 30 s. */
    fun until(screen: Activity, done: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + 30_000
        var top = AppHost.follow(screen)
        while (!done(top) && System.currentTimeMillis() < end) top = AppHost.follow(top)
        return top
    }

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

    /** The visible view that shows exactly this text: one the user sees on the screen before one out of sight. */
    fun find(view: View, text: String): View? =
        find(view) { it is TextView && it.text?.toString() == text && it.isShown && it.getGlobalVisibleRect(Rect()) } ?: shown(view, text)

    private fun shown(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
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
