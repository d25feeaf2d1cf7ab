/*
 * Drives the app under Robolectric, with the CloudStandIn rule answering for the cloud, from login
 * to an inverter's settings menus. Each test changes values through the switches, input boxes,
 * wheels and table cells a user touches, then closes and reopens the menu to see them read back.
 * Helpers find views by walking the view tree in order and move on with AppHost.follow after each
 * action. row and settle keep following, for at most 40 s of real time, until rows load or busy
 * texts go. The h4000dp qualifier makes the screen tall, so more of each menu's rows are laid out
 * for row to find.
 */
package com.norratia.app.ui.v2

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bin.david.form.core.SmartTable
import com.contrarywind.view.WheelView
import com.norratia.app.AppHost
import com.norratia.app.DeviceScreens
import com.norratia.app.CloudStandIn
import com.norratia.app.R
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 39 and 56–60: remote settings, the weather, Octopus and NL strategies and their records, from the start against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class ControlMenuJobsTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule instance.
     */
    @get:Rule
    val cloud = CloudStandIn()

    /**
     * Returns whatever screen follows a sign-in with the account, the password and the ticked
     * checkbox; the dialog shown at start is confirmed first when one shows.
     */
    private fun login(): Activity {
        val login = AppHost.launch()
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        // The first child of android.R.id.content is the root that setContentView inflated, which
        // is the view ActivityLoginBinding.bind expects.
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        return AppHost.follow(login)
    }

    /** Login, then the Home tab's mode entry: the remote control of the station's first inverter. */
    private fun remoteControl(): Activity {
        val home = login()
        // tab_mode on the Home screen leads to the remote control, and follow returns the screen
        // it opened.
        home.findViewById<View>(R.id.tab_mode).performClick()
        return AppHost.follow(home)
    }

    /** From Home: Devices, the inverter's row (through the list adapter's click listener: the row layout is not tappable yet), its remote control. */
    private fun remoteControl(home: Activity, sn: String): Activity {
        // The tab is found by its label among the tab bar's TextViews. The click goes to the
        // nearest view that has a click listener, whether the label itself or one of its
        // ancestors.
        val tabs = home.findViewById<View>(R.id.common_tabLayout)
        views(tabs).filterIsInstance<TextView>().first { it.text.toString() == home.getString(R.string.tab_devices) }
            .let { v -> generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()
        AppHost.follow(home)
        // The serial only has to be contained in tv_sn. The climb stops at the first ancestor that
        // holds rl_inverter_area, the part of the row that is clicked.
        val row = views(home.window.decorView).filterIsInstance<TextView>().first { it.id == R.id.tv_sn && it.text.contains(sn) }
        generateSequence(row as View) { it.parent as? View }.first { it.findViewById<View>(R.id.rl_inverter_area) != null }
            .findViewById<View>(R.id.rl_inverter_area).performClick()
        // The inverter's detail screen, whose remote_control entry opens the remote control.
        val detail = AppHost.follow(home)
        detail.findViewById<View>(R.id.remote_control).performClick()
        return AppHost.follow(detail)
    }

    /**
     * The order is pre-order: a view, then each child's subtree in child order. So first and last
     * in the helpers mean earliest and latest in layout order, and a view added later to the same
     * parent comes after its older siblings.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The text must match the whole TextView exactly, and the click goes to its nearest clickable
     * ancestor. The result is the followed screen after settle.
     */
    private fun tap(screen: Activity, text: String): Activity {
        views(screen.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
            .let { v -> generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()
        return settle(AppHost.follow(screen))
    }

    /** Follows the app while the screen on top says it is reading or saving (the network may be slow). */
    private fun settle(screen: Activity): Activity {
        // The busy texts are resolved through the screen, so they match its current language.
        val busy = listOf(R.string.data_reading, R.string.set_data, R.string.load_ing).map { screen.getString(it) }
        val end = System.currentTimeMillis() + 40_000
        // The loop ends when no busy text shows or when 40 s of wall-clock time have passed,
        // whichever comes first. On timeout it returns without failing.
        while (AppHost.texts(screen.window.decorView).any { it in busy } && System.currentTimeMillis() < end) AppHost.follow(screen)
        return screen
    }

    /** The settings row titled title, once the screen's reads have come back (in real time, at most 40 s). */
    private fun row(screen: Activity, title: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.rv_content)
        val end = System.currentTimeMillis() + 40_000
        // Only the list's attached children are searched, so a row that is not laid out is not
        // found even after its data has loaded. Between tries, follow lets pending work run. After
        // 40 s the AssertionError names the missing title, for example "no row Reserve SOC".
        while (System.currentTimeMillis() < end) {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { r -> views(r).any { it.id == R.id.tv_title && (it as TextView).text.toString() == title } }?.let { return it }
            AppHost.follow(screen)
        }
        throw AssertionError("no row $title")
    }

    private fun confirm(screen: Activity) {
        // The !! makes a missing dialog fail here with a NullPointerException rather than clicking
        // nothing.
        AppHost.dialog()!!.findViewById<View>(R.id.confirm).performClick()
        AppHost.follow(screen)
    }

    /** Types into the input box on top and confirms it. */
    private fun input(screen: Activity, text: String) {
        // When the tree holds several EditTexts, the last one is taken as the box on top. The
        // DialogX positive button is likewise the last match.
        views(screen.window.decorView).filterIsInstance<EditText>().last().setText(text)
        views(screen.window.decorView).filterIsInstance<TextView>().last { it.id == com.kongzue.dialogx.R.id.btn_selectPositive }.performClick()
        AppHost.follow(screen)
    }

    /** Turns the hour and minute wheels of the time picker on top (first shown hour firstHour) and confirms. */
    private fun pick(screen: Activity, time: String, firstHour: Int = 0) {
        val picker = AppHost.dialog()!!.window!!.decorView
        // "08:30" splits into hour 8 and minute 30.
        val (hour, minute) = time.split(":").map { it.toInt() }
        // Only visible wheels count, so wheels[0] and wheels[1] are the hour and minute wheels of
        // the picker as shown.
        val wheels = views(picker).filterIsInstance<WheelView>().filter { it.visibility == View.VISIBLE }
        // The hour index is offset by the first hour: with firstHour 18, "19:00" turns the hour
        // wheel to index 1 and "22:30" to index 4. The minute wheel is turned to the minute
        // itself, 30 for "22:30", which counts on that wheel listing every minute from 00.
        turn(wheels[0], hour - firstHour)
        turn(wheels[1], minute)
        views(picker).filterIsInstance<TextView>().first { it.text.toString() == screen.getString(R.string.confirm) }.performClick()
        AppHost.follow(screen)
    }

    /** Turns the option wheel on top to index and confirms. */
    private fun choose(screen: Activity, index: Int) {
        val picker = AppHost.dialog()!!.window!!.decorView
        // The first visible wheel in the dialog is the option list. index is zero-based, so
        // choose(menu, 1) picks the second option.
        turn(views(picker).filterIsInstance<WheelView>().first { it.visibility == View.VISIBLE }, index)
        views(picker).filterIsInstance<TextView>().first { it.text.toString() == screen.getString(R.string.confirm) }.performClick()
        AppHost.follow(screen)
    }

    private fun turn(wheel: WheelView, index: Int) {
        // The drag counts 40 dp per item, converted to pixels by the display density.
        val step = 40 * wheel.resources.displayMetrics.density
        // Dragging up, to a smaller y, moves forward through the items. From index 0 to index 2 at
        // density 1, the finger goes from 1000 to 920; going back to a lower index drags down
        // instead.
        val to = 1000f - (index - wheel.currentItem) * step
        // Down, move and up at the same x are sent in that order as one gesture.
        listOf(MotionEvent.ACTION_DOWN to 1000f, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, y) -> wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }
    }

    /** MySwitch hands only the lifting touch to its listener. */
    private fun flip(row: View) = row.findViewById<View>(R.id.switch_data)
        .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

    /** The table's rows as the cells' texts. */
    private fun cells(screen: Activity): List<List<String>> {
        val data = screen.findViewById<SmartTable<Any>>(R.id.table).tableData
        // tableData.t holds the row objects, and each column formats its own cell from a row,
        // trimmed. So cells(...)[r][c] is row r, column c as shown.
        return data.t.map { r -> data.columns.map { it.format(r).trim() } }
    }

    /** Taps the table's last row in its last column. */
    private fun tapLastCell(screen: Activity): Activity {
        val table = screen.findViewById<SmartTable<Any>>(R.id.table)
        // tableRect is the table's drawn area, and 2 px in from its bottom-right corner lands
        // inside the last row's last cell.
        val rect = table.tableData.tableInfo.tableRect
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            table.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, rect.right - 2f, rect.bottom - 2f, 0))
        }
        return AppHost.follow(screen)
    }

    /**
     * Texts come in tree order, and only each view's own visibility is checked, not its parents'.
     * For a time row this gives, for example, the title, the start, "-" and the end.
     */
    private fun shown(row: View) = views(row).filter { it.visibility == View.VISIBLE && it is TextView }.map { (it as TextView).text.toString() }

    /**
     * tv_data is the value cell of a settings row, read as shown.
     */
    private fun data(row: View) = row.findViewById<TextView>(R.id.tv_data).text.toString()

    /** Back from screen, one screen at a time, to the home screen. */
    private fun home(screen: Activity): Activity = generateSequence(screen) { s -> s.finish(); AppHost.follow(s) }.first { it is MainActivity }

    /**
     * Enables the weather strategy and has 130 refused. It then saves 60 and 90 as the sunny and
     * rain SOCs and 02:30–05:00 as the charge time, and reopens the menu to read them back.
     */
    @Test
    fun weatherStrategySavesTheSocPerWeatherTypeAndTheChargeTime() {
        val remote = remoteControl()
        var menu = tap(remote, "Weather optimisation")
        // Flipping the enable raises a confirmation dialog, which confirm accepts.
        flip(row(menu, "Weather optimisation"))
        confirm(menu)
        row(menu, "Rain: charge to SOC").performClick()
        input(menu, "130")
        assertEquals(menu.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast())
        row(menu, "Sunny: charge to SOC").performClick()
        input(menu, "60")
        row(menu, "Rain: charge to SOC").performClick()
        input(menu, "90")
        // ll_start and ll_end are the two halves of the time row, and each opens its own picker.
        row(menu, "Charge time").findViewById<View>(R.id.ll_start).performClick()
        pick(menu, "02:30")
        row(menu, "Charge time").findViewById<View>(R.id.ll_end).performClick()
        pick(menu, "05:00")

        // Finishing the menu returns to the remote control, where tapping the entry again opens a
        // fresh menu that reads its values anew.
        menu.finish()
        menu = tap(AppHost.follow(menu), "Weather optimisation")
        // [0] is the first visible text of each SOC row, here its value.
        assertEquals(listOf("60", "90"), listOf("Sunny: charge to SOC", "Rain: charge to SOC").map { shown(row(menu, it))[0] })
        assertEquals(listOf("Charge time", "02:30", "-", "05:00"), shown(row(menu, "Charge time")))
    }

    /**
     * Enables the tariff strategy and sets a price by finger. It then has 150 refused and saves a
     * discharge price, the time-slot tariff type, six low-tariff half hours, a tomorrow-only plan
     * and a postcode from search, checking each after a reopen.
     */
    @Test
    fun octopusStrategySwitchesThePriceTypeAndSavesTariffSlotsPlanAndPostcode() {
        var menu = tap(remoteControl(), "Electricity price optimisation")
        flip(row(menu, "Octopus tariff"))
        confirm(menu)
        confirm(menu) // the station's price type question
        // iv_switch is the price row's own enable; the tap on the row that follows takes input
        // only once it is on.
        row(menu, "Charge at or below").findViewById<View>(R.id.iv_switch).performClick()
        AppHost.follow(menu)
        // Right after its enable, the price row takes a price by finger; the reopened menu reads it from the cloud.
        DeviceScreens.tap(row(menu, "Charge at or below"))
        input(menu, "12.5")
        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        assertEquals("12.5", shown(row(menu, "Charge at or below"))[0])
        row(menu, "Charge at or below").performClick()
        input(menu, "150")
        assertEquals(menu.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast())
        row(menu, "Discharge at or above").performClick()
        input(menu, "30")
        assertEquals("30", shown(row(menu, "Discharge at or above"))[0])
        row(menu, "Tariff type").performClick()
        // Option 1 is the tariff type that reads back as "By time slots" below.
        choose(menu, 1)
        row(menu, "Low-tariff half hours 00:00-08:00").performClick()
        input(menu, "6")
        row(menu, "Charge plan").performClick()
        // Option 1 of the plan reads back as "Tomorrow only".
        choose(menu, 1)
        val search = tap(menu, "Postcode")
        // Typing part of a postcode fills the suggestion list. Item 1, the second one, reads back
        // as "SW1A 2AA".
        search.findViewById<EditText>(R.id.et_search).setText("SW1A")
        AppHost.follow(search)
        search.findViewById<ListView>(R.id.list_view).let { it.performItemClick(it.getChildAt(1), 1, 1) }
        AppHost.follow(search)

        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        assertEquals(listOf("By time slots", "6", "SW1A 2AA", "Tomorrow only"),
            listOf("Tariff type", "Low-tariff half hours 00:00-08:00", "Postcode", "Charge plan").map { shown(row(menu, it))[0] })
        // The switch goes off and then on again; this time turning it on asks nothing, as the last
        // assertion checks.
        flip(row(menu, "Octopus tariff"))
        confirm(menu)
        flip(row(menu, "Octopus tariff"))
        confirm(menu)
        assertEquals(null, AppHost.dialog()) // the price type is "2" now: no question
    }

    /**
     * Works on an inverter in NL mode, serial H0126K0000006, whose energy menu locks Work mode.
     * Its price menu saves a peak time, refuses a start after the end, and saves a SOC limit and a
     * charge power.
     */
    @Test
    fun nlStrategyOnAnInverterInNlModeSavesPeakTimeSocLimitAndChargePower() {
        val remote = remoteControl(login(), "H0126K0000006")
        var menu = tap(remote, "Energy management")
        // isEnabled is read on the row views: Work mode is locked and Charge from grid is not.
        assertEquals(listOf(false, true), listOf("Work mode", "Charge from grid").map { row(menu, it).isEnabled })
        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        flip(row(menu, "Montel tariff"))
        confirm(menu)
        flip(row(menu, "Day-ahead price optimisation"))
        confirm(menu)
        row(menu, "Peak consumption time").findViewById<View>(R.id.ll_start).performClick()
        // The hour wheel of this picker starts at 18, so firstHour shifts the index.
        pick(menu, "19:00", firstHour = 18)
        row(menu, "Peak consumption time").findViewById<View>(R.id.ll_end).performClick()
        pick(menu, "22:30", firstHour = 18)
        row(menu, "Peak consumption time").findViewById<View>(R.id.ll_start).performClick()
        // A start of 23:00 against the end of 22:30 is refused with the range toast, so the saved
        // start stays 19:00.
        pick(menu, "23:00", firstHour = 18)
        assertEquals(menu.getString(R.string.nl_invalid_date_range), ShadowToast.getTextOfLatestToast())
        row(menu, "Peak SOC limit").performClick()
        input(menu, "30")
        row(menu, "Charge power").performClick()
        input(menu, "2500")

        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        // drop(1) skips the title and the filter removes the dash, which leaves the start and the
        // end.
        assertEquals(listOf("19:00", "22:30", "30", "2500"), shown(row(menu, "Peak consumption time")).drop(1).filter { it != "-" } +
            listOf("Peak SOC limit", "Charge power").map { shown(row(menu, it))[0] })
        // Twenty reopen cycles, each waiting for the Tariff type row; the tariff type must still
        // read "By price" after all of them.
        repeat(20) { menu.finish(); menu = tap(AppHost.follow(menu), "Electricity price optimisation"); row(menu, "Tariff type") }
        assertEquals("By price", shown(row(menu, "Tariff type"))[0])
    }

    /**
     * The records list weather saves with their type, SOC and charge window, and tariff saves. A
     * tariff record's last cell opens the hours priced at or below its price.
     */
    @Test
    fun recordsListTheWeatherAndOctopusSavesAndARowOpensTheChargeHoursOfTheTariff() {
        val remote = remoteControl()
        var menu = tap(remote, "Weather optimisation")
        flip(row(menu, "Weather optimisation"))
        confirm(menu)
        row(menu, "Sunny: charge to SOC").performClick()
        input(menu, "70")
        row(menu, "Charge time").findViewById<View>(R.id.ll_start).performClick()
        pick(menu, "01:00")
        row(menu, "Charge time").findViewById<View>(R.id.ll_end).performClick()
        pick(menu, "04:00")
        val weatherRecords = tap(menu, "Setting record")
        // Column 1 is the weather type and column 2 its SOC, with "--" where none was set. Only
        // the sunny record carries the 70 saved above.
        assertEquals(listOf("Rain --", "Cloudy --", "Cloudy --", "Sunny 70"),
            cells(weatherRecords).take(4).map { "${it[1]} ${it[2]}" })
        // Column 5 holds two lines. The part after the newline is the charge window, the same
        // 01:00-04:00 in all four records.
        assertEquals(listOf("01:00-04:00"), cells(weatherRecords).take(4).map { it[5].substringAfter("\n") }.distinct())
        weatherRecords.finish()
        menu = AppHost.follow(weatherRecords)
        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        flip(row(menu, "Octopus tariff"))
        confirm(menu)
        // Two confirmations: the enable, then the station's price type question.
        confirm(menu)
        val octopusRecords = tap(menu, "Setting record")
        assertEquals(1, cells(octopusRecords).size)
        // Price 14 p: the hours of the station's tariff at or below it, today.
        val detail = tapLastCell(octopusRecords)
        // Column 0 of each detail row is one hour slot, and 23:00 - 00:00 is listed last, after
        // the early-morning run.
        assertEquals(listOf("00:00 - 01:00", "01:00 - 02:00", "02:00 - 03:00", "03:00 - 04:00", "04:00 - 05:00", "05:00 - 06:00", "23:00 - 00:00"),
            cells(detail).map { it[0] })
    }

    /**
     * On the NL inverter, enables the day-ahead strategy, has a SOC limit of 5 refused, and saves
     * a charge power of 3000 and an end of 22:00. It then checks the records and one record's
     * detail.
     */
    @Test
    fun nlRecordsListTheSavesWithTheirPeakTimesAndARowOpensItsPeriods() {
        val menu = tap(remoteControl(login(), "H0126K0000006"), "Electricity price optimisation")
        flip(row(menu, "Day-ahead price optimisation"))
        confirm(menu)
        row(menu, "Peak SOC limit").performClick()
        input(menu, "5")
        assertEquals(menu.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast())
        row(menu, "Charge power").performClick()
        input(menu, "3000")
        row(menu, "Peak consumption time").findViewById<View>(R.id.ll_end).performClick()
        pick(menu, "22:00", firstHour = 18)
        // The last "Setting record" text in tree order is used, and its nearest clickable ancestor
        // is clicked.
        val records = views(menu.window.decorView).filterIsInstance<TextView>().last { it.text.toString() == "Setting record" }
            .let { v -> generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() } }.also { it.performClick() }
            .let { AppHost.follow(menu) }
        // Columns 1 to 3 are the peak time, the SOC limit and the charge power. The three rows
        // match the three saves newest first: the end of 22:00, the power of 3000, then the enable
        // with no power yet. The refused 5 left the limit at 50.
        assertEquals(listOf("19:00-22:00 50 3000", "19:00-21:00 50 3000", "19:00-21:00 50 --"), cells(records).map { it.subList(1, 4).joinToString(" ") })
        // The last row is the oldest save, whose 19:00-21:00 peak then shows as the discharge
        // period.
        val detail = tapLastCell(records)
        val periods = AppHost.texts(detail.findViewById(R.id.rv_records))
        assertTrue(periods.toString(), periods.windowed(2).contains(listOf("Discharge", "19:00-21:00")) && "Charge" in periods)
        // The price chart labels every second hour; each label shows whole, on one line, in the room of two columns.
        val hours = views(detail.findViewById(R.id.rv_chart)).filterIsInstance<TextView>().filter { it.isShown }
        // Twelve labels, "00:00" to "22:00", in steps of two hours.
        assertEquals((0 until 24 step 2).map { "%02d:00".format(it) }, hours.map { it.text.toString() })
        assertTrue(hours.all { it.maxLines == 1 && Rect().also(it::getGlobalVisibleRect).width() == 2 * (it.parent as View).width })
    }

    /**
     * Job 39 on one menu: Reserve SOC refuses 5 and takes 30, Work mode takes the option at index option,
     * Charge from grid turns on, then off, the time window runs 08:30–11:00; the reopened menu shows them.
     */
    private fun remoteSettings(remote: Activity, option: Int, optionText: String, window: String, start: Int, end: Int, save: Int? = null): Activity {
        // Each call opens Energy management from the remote control it is given and ends back on
        // Home, so calls can be chained across inverters.
        var menu = tap(remote, "Energy management")
        row(menu, "Reserve SOC").performClick()
        input(menu, "5")
        assertEquals(menu.getString(R.string.invalid_data), ShadowToast.getTextOfLatestToast())
        row(menu, "Work mode").performClick()
        choose(menu, option)
        row(menu, "Reserve SOC").performClick()
        input(menu, "30")
        // Two rounds of flip, confirm and re-read. The switch, as read back after re_read, must be
        // on after the first round and off after the second.
        val switched = listOf(1, 2).map {
            flip(row(menu, "Charge from grid"))
            confirm(menu)
            menu.findViewById<View>(R.id.re_read).performClick()
            AppHost.follow(menu)
            row(menu, "Charge from grid").findViewById<Switch>(R.id.switch_data).isChecked
        }
        assertEquals(listOf(true, false), switched)
        // rl_header exists only in some menus' time rows; where it does, the tap opens the period
        // before its times are picked.
        row(menu, window).findViewById<View?>(R.id.rl_header)?.performClick()
        row(menu, window).findViewById<View>(start).performClick()
        pick(menu, "08:30")
        row(menu, window).findViewById<View>(end).performClick()
        pick(menu, "11:00")
        // A save id is passed only for menus whose period row has its own save button.
        save?.let { row(menu, window).findViewById<View>(it).performClick() }
        menu.finish()
        menu = tap(AppHost.follow(menu), "Energy management")
        assertEquals(listOf(optionText, "30"), listOf("Work mode", "Reserve SOC").map { shown(row(menu, it))[0] })
        assertTrue(shown(row(menu, window)).containsAll(listOf("08:30", "11:00")))
        // the TQ's period: a tap on its open header closes it
        row(menu, window).findViewById<View?>(R.id.ll_header)?.let { DeviceScreens.tap(it); assertEquals(View.GONE, row(menu, window).findViewById<View>(R.id.ll_work_detail).visibility) }
        // Ends on Home so that the next call can open another inverter.
        return home(menu)
    }

    /**
     * Inverter H0126K0000003 has no charge period read yet; after Work mode is switched to
     * time-based, picking a start must still save that start.
     */
    @Test
    fun chargePeriodOfAnInverterWithNoPeriodReadYetSavesThePickedStart() {
        var menu = tap(remoteControl(login(), "H0126K0000003"), "Energy management")
        row(menu, "Work mode").performClick()
        choose(menu, 2)
        row(menu, "Charge period 1").findViewById<View>(R.id.ll_start).performClick()
        pick(menu, "08:30")
        menu.finish()
        menu = tap(AppHost.follow(menu), "Energy management")
        // In the period row, [1] follows the title and is the start time.
        assertEquals(listOf("Time-based", "08:30"), listOf(shown(row(menu, "Work mode"))[0], shown(row(menu, "Charge period 1"))[1]))
    }

    /**
     * One long path over four inverters: the generic menu, the grid settings and SR cloud menus,
     * the SR's Bluetooth strategy, then the TQ's remote settings and strategies. Each step is
     * checked after a reopen or a new read.
     */
    @Test
    fun remoteSettingsOfTheGenericSrAndTqMenusReachTheInverterAndShowOnReRead() {
        val home = remoteSettings(remoteControl(), 2, "Time-based", "Charge period 1", R.id.ll_start, R.id.ll_end)
        // The restriction mode per phase sends a third of the grid power limit with it; the menu reads the limit again.
        val grid = tap(remoteControl(home, "H0126K0000001"), "Grid settings")
        // The limit starts at 6000, so the per-phase third waited for below is 6000 / 3 = 2000.
        assertEquals("6000", shown(row(grid, "Grid power limit"))[0])
        DeviceScreens.tap(row(grid, "Restriction mode"))
        DeviceScreens.pick(1)
        // until keeps following the grid screen until the limit reads 2000.
        DeviceScreens.until(grid) { shown(row(it, "Grid power limit"))[0] == "2000" }
        assertEquals(listOf("Per phase", "2000"), listOf("Restriction mode", "Grid power limit").map { shown(row(grid, it))[0] })
        home(grid)
        // On the SR inverter, option 1 reads "Anti-reverse mode" and its period row saves with
        // tv_save.
        remoteSettings(remoteControl(home, "H0326K0000001"), 1, "Anti-reverse mode", "Charge policy 1", R.id.ll_start, R.id.ll_end, R.id.tv_save)
        // The SR's cloud menu: its discharge stop SOC takes values up to the BMS low SOC alarm, which a write (with its
        // success tip) moves; the clock row shows the time it set; a new read shows them from the inverter.
        var sr = settle(DeviceScreens.tap(remoteControl(home, "H0326K0000001"), "Energy management"))
        DeviceScreens.type(DeviceScreens.tap(row(sr, "Discharge stop SOC")), "18")
        assertEquals("10", data(row(sr, "Discharge stop SOC"))) // out of [0,15]
        DeviceScreens.tap(row(sr, "BMS low SOC alarm")).findViewById<EditText>(R.id.txt_input).setText("20")
        // tapShows taps the positive button and reports whether the success tip appears.
        assertTrue(DeviceScreens.tapShows(sr.findViewById(R.id.btn_selectPositive), sr.getString(R.string.set_successfully)))
        // 18 now lies within the alarm's 20 and is taken.
        DeviceScreens.type(DeviceScreens.tap(row(sr, "Discharge stop SOC")), "18")
        DeviceScreens.tap(row(sr, "Inverter time"))
        // answer accepts the question the clock row asks.
        DeviceScreens.answer()
        val time = data(row(sr, "Inverter time"))
        // The row must show a full date and time, and not the one value it is checked against.
        assertTrue(time, time != "2024-03-01 08:00:00" && Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matches(time))
        // re_read starts a new read from the inverter, which settle waits out.
        sr = settle(DeviceScreens.tap(sr, R.id.re_read))
        assertEquals(listOf("20", "18", time), listOf("BMS low SOC alarm", "Discharge stop SOC", "Inverter time").map { data(row(sr, it)) })
        // The SR saves its weather strategy over Bluetooth.
        var ble = DeviceScreens.tap(home(sr), "Toolbox")
        ble = DeviceScreens.tap(ble, ble.getString(R.string.inverter_local_configuration))
        // The logger's entry appears once Bluetooth scanning finds it, and until follows the
        // screen until then.
        ble = DeviceScreens.until(ble) { DeviceScreens.find(it.window.decorView, "Logger SN:L1140000000001") != null }
        // An inverter SN that ends in "--" has not been read yet; the wait ends once it has.
        ble = DeviceScreens.until(DeviceScreens.tap(ble, "Logger SN:L1140000000001")) { !DeviceScreens.text(it, R.id.inverter_sn).endsWith("--") }
        ble = DeviceScreens.until(DeviceScreens.tap(ble, "Smart strategy")) { DeviceScreens.find(it.window.decorView, "Sunny: charge to SOC") != null }
        // 65 is saved over Bluetooth and must appear later in the cloud menu's records.
        DeviceScreens.type(DeviceScreens.tap(ble, "Sunny: charge to SOC"), "65")
        // The SR's cloud Smart strategy opens ready to use; its option row is written, shows its dependent row, and a new read
        // shows both; its records rows open the saves made over Bluetooth; its back arrow leaves.
        val strategy = settle(DeviceScreens.tap(remoteControl(home(ble), "H0326K0000001"), "Smart strategy"))
        assertFalse(strategy.getString(R.string.data_reading) in AppHost.texts(strategy.window.decorView))
        // The dependent row stays hidden until the mode that needs it is chosen.
        assertFalse("Peak shaving limit" in AppHost.texts(strategy.window.decorView))
        DeviceScreens.tap(row(strategy, "Strategy mode"))
        // Option 1 is "Peak shaving", which brings up the Peak shaving limit row.
        DeviceScreens.pick(1)
        DeviceScreens.type(DeviceScreens.tap(row(strategy, "Peak shaving limit")), "2500")
        settle(DeviceScreens.tap(strategy, R.id.re_read))
        assertEquals(listOf("Peak shaving", "2500"), listOf("Strategy mode", "Peak shaving limit").map { data(row(strategy, it)) })
        val records = settle(DeviceScreens.tap(strategy, "Setting record"))
        // The records must include the Bluetooth save as "Sunny 65".
        assertTrue(cells(records).map { "${it[1]} ${it[2]}" }.toString(), "Sunny 65" in cells(records).map { "${it[1]} ${it[2]}" })
        // The first back leaves the records for the strategy menu, and the second leaves that menu
        // for the remote control.
        assertTrue(DeviceScreens.tap(DeviceScreens.tap(records, R.id.back), R.id.back) is RemoteControlActivity)
        // On the TQ inverter, option 3 is "Grid charging" and its period uses ll_start_time and
        // ll_end_time.
        remoteSettings(remoteControl(home, "H0226K0000001"), 3, "Grid charging", "Charge period 1", R.id.ll_start_time, R.id.ll_end_time, R.id.tv_save)
        // The TQ's strategies: the weather switch and a SOC, an Octopus price and a day's NL SOC are saved in the cloud; the reopened menus show them.
        var menu = tap(remoteControl(home, "H0226K0000001"), "Weather optimisation")
        flip(row(menu, "Weather optimisation"))
        confirm(menu)
        row(menu, "Sunny: charge to SOC").performClick()
        input(menu, "60")
        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        // The Octopus enable shows it on, and turning it on asks the station's price type.
        DeviceScreens.flip(row(menu, "Octopus tariff").findViewById(R.id.switch_data))
        DeviceScreens.answer()
        assertTrue(row(menu, "Octopus tariff").findViewById<Switch>(R.id.switch_data).isChecked)
        // The dialog now on top carries the price type tip, which the next answer accepts.
        assertEquals(true, AppHost.dialog()?.let { menu.getString(R.string.octopus_price_type_tips) in AppHost.texts(it.window!!.decorView) })
        DeviceScreens.answer()
        // The price row takes a price once its enable switch is on.
        DeviceScreens.tap(row(menu, "Charge at or below").findViewById<View>(R.id.iv_switch))
        DeviceScreens.tap(row(menu, "Charge at or below"))
        input(menu, "12")
        // A per-day row, which takes 30 as Monday's peak SOC limit.
        DeviceScreens.tap(row(menu, "Monday: peak SOC limit"))
        input(menu, "30")
        menu.finish()
        menu = tap(AppHost.follow(menu), "Electricity price optimisation")
        assertEquals(listOf("12", "30"), listOf("Charge at or below", "Monday: peak SOC limit").map { shown(row(menu, it))[0] })
        menu.finish()
        menu = tap(AppHost.follow(menu), "Weather optimisation")
        assertEquals(listOf(true, "60"), listOf(row(menu, "Weather optimisation").findViewById<Switch>(R.id.switch_data).isChecked, shown(row(menu, "Sunny: charge to SOC"))[0]))
        // The operating mode's choice shows at once; the time-based period is the Bluetooth settings' alone (no cloud read
        // gives its end), so no mode shows it here.
        menu.finish()
        menu = tap(AppHost.follow(menu), "Energy management")
        DeviceScreens.tap(row(menu, "Operating mode"))
        DeviceScreens.pick(1)
        // Option 1 shows as "Reserve", and rv_content holds no time-based period row.
        assertEquals(listOf("Reserve", false), listOf(shown(row(menu, "Operating mode"))[0], "Time-based period" in AppHost.texts(menu.findViewById(R.id.rv_content))))
        DeviceScreens.tap(row(menu, "Operating mode"))
        DeviceScreens.pick(2)
        // Option 2, "Time-based", still shows no period row.
        assertEquals(listOf("Time-based", false), listOf(shown(row(menu, "Operating mode"))[0], "Time-based period" in AppHost.texts(menu.findViewById(R.id.rv_content))))
    }
}
