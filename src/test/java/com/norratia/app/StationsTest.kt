package com.norratia.app

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.v2.PDFViewActivity
import com.norratia.standin.cloud.CloudServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.DWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The station jobs from the home (create a station and bind devices to it, edit a station, the AI tab) and a setting's help, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class StationsTest {

    @get:Rule
    val cloud = CloudStandIn()

    private fun logInToHome(): Activity {
        val login = AppHost.launch()
        // Confirms whatever dialog is showing when the app starts; when there is none the safe
        // calls skip the click.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        // The login layout is the first child of the content frame, and binding it gives access to
        // the fields.
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        // The activity that sign-in starts is the home screen, which the tests return.
        return AppHost.follow(login)
    }

    private fun Activity.row(list: Int, text: String): View {
        val rows = findViewById<RecyclerView>(list)
        // Only rows the RecyclerView has laid out are searched; if no row's text contains the
        // given text, first throws NoSuchElementException.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in AppHost.texts(it) }
    }

    private fun View.webView(): DWebView? =
        this as? DWebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    private fun http(url: String, form: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        // With a form the request becomes a POST with the form as its body; without one it stays a
        // GET.
        if (form != null) c.apply { requestMethod = "POST"; doOutput = true }.outputStream.use { it.write(form.toByteArray()) }
        // The body is decoded as UTF-8, and an error status makes inputStream throw instead of
        // returning the body.
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    @Test
    fun aTipThatIsADocumentOpensThePdfScreen() {
        val home = logInToHome()
        home.findViewById<View>(R.id.tab_mode).performClick()
        val menus = AppHost.follow(home)
        menus.row(R.id.rv_menu, "Grid settings").performClick()
        val settings = AppHost.follow(menus)
        settings.row(R.id.rv_content, "Export power limit").findViewById<View>(R.id.iv_tips).performClick()

        val pdf = AppHost.follow(settings)
        assertTrue(pdf is PDFViewActivity)
        assertEquals("Export power limit", pdf.findViewById<TextView>(R.id.tv_title).text)
        // The help PDF ends up as the only file in cache/manual, and its content starts with the
        // PDF header.
        assertTrue(File(pdf.cacheDir, "manual").listFiles()!!.single().readText().startsWith("%PDF"))
    }

    @Test
    fun aStationMadeOnTheStationPageBecomesTheHomeStationWithItsOwnWeather() {
        var home = logInToHome()
        // Kept to show below that the home weather changes to the new station's.
        val before = home.findViewById<TextView>(R.id.tv_weather).text.toString()
        home.findViewById<View>(R.id.iv_add_more).performClick()
        // The plus button opens a popup window, and its add-station entry starts the station web
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.add_station).performClick()
        val page = AppHost.follow(home) as WebActivity

        val id = save(page, "stationName=Palm+house&longitude=103.8198&latitude=1.3521")

        home = AppHost.follow(page)
        val weather = JSONObject(http(CloudServer.baseUrl() + "/gateway/fe/choreapi/weather?unit=m&location=103.8198,1.3521")).getJSONObject("now")
        assertEquals("Palm house", home.findViewById<TextView>(R.id.tv_station_name).text)
        assertEquals(weather.getString("temp") + "°C", home.findViewById<TextView>(R.id.tv_weather).text)
        assertNotEquals(before, home.findViewById<TextView>(R.id.tv_weather).text)
        assertEquals(id, MainActivity.station.value?.stationId)
        // A new station has no devices yet, so the add-device area shows and the energy figures
        // stay hidden.
        assertTrue(home.findViewById<View>(R.id.layout_add_device).isShown)
        assertFalse(home.findViewById<View>(R.id.area_energy_info_top).isShown)

        // The two devices new in range bound to it: the home shows the inverter's figures of the station's own profile.
        var screen = DeviceScreens.tap(home, R.id.child_add_device)
        // Waits until the scan has listed this serial before picking devices.
        screen = DeviceScreens.until(screen) { "SN:L1110000000002" in AppHost.texts(it.window.decorView) }
        // Taps each of these entries in the scan list, in turn.
        for (sn in listOf("SN:L1130000000001", "SN:L1100000000005", "SN:L1030000000001", "E0070000000001", "E0110000000001", "M0030000000001")) screen = DeviceScreens.tap(screen, sn)
        screen = DeviceScreens.tap(screen, "Bind")
        val wifi = AppHost.dialog()!!
        wifi.findViewById<EditText>(R.id.ssid).setText("HomeNet")
        wifi.findViewById<EditText>(R.id.pwd).setText("s3cret-pass")
        screen = DeviceScreens.tap(screen, "Next", wifi.window!!.decorView)
        // Waits until the progress dialog reports both bindings done.
        screen = DeviceScreens.until(screen) { AppHost.dialog()?.let { d -> "Completed : 2/2" in AppHost.texts(d.window!!.decorView) } == true }
        screen = DeviceScreens.tap(screen, "Configure inverter", AppHost.dialog()!!.window!!.decorView)
        // Cleared so the null in the check below proves that going back raised no toast.
        ShadowToast.reset()
        // Two backs leave the device screens and return to the home screen.
        repeat(2) { screen.onBackPressed(); screen = AppHost.follow(screen) }
        assertEquals(listOf("SN: H0126K0000002", "0", "kW", null), listOf(DeviceScreens.text(home, R.id.tv_device_sn), DeviceScreens.text(home, R.id.tv_pv_power), DeviceScreens.text(home, R.id.tv_pv_power_unit), ShadowToast.getTextOfLatestToast()))

        // The older station, edited on its page, is the one a new start opens; the station list (name, then More)
        // opens without its search bar, and a tap on search shows it.
        DeviceScreens.tap(home, R.id.tv_station_name)
        // The station name opens a popup, and its More entry opens the station list.
        val list = DeviceScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_station_more))
        assertFalse(list.findViewById<View>(R.id.area_search).isShown)
        assertTrue(DeviceScreens.tap(list, R.id.iv_search).findViewById<View>(R.id.area_search).isShown)
        assertFalse(DeviceScreens.tap(list, R.id.tv_cancel).findViewById<View>(R.id.area_search).isShown)
        // The Edit button on the row named Home opens that station's page.
        val edit = DeviceScreens.tap(DeviceScreens.row(list.findViewById(R.id.rv_stations), "Home").findViewById(R.id.tv_edit_station))
        save(edit, "stationName=Home&longitude=-0.1276&latitude=51.5072")
        DeviceScreens.tap(AppHost.follow(edit), R.id.back)
        // A fresh launch opens the Home station, the one edited last.
        assertEquals("Home", DeviceScreens.text(AppHost.launch(), R.id.tv_station_name))
    }

    /** The station page's part: its form posted to the stand-in (for the page's station, if any), then the station's id handed to the app's bridge. */
    private fun save(page: Activity, form: String): String {
        // The page's url carries the apptoken and, when editing, the stationId; a new station has
        // none, so an empty stationId is posted.
        val url = Uri.parse(page.intent.getStringExtra("url"))
        val saved = http(CloudServer.baseUrl() + "/h5/station/save", "apptoken=${url.getQueryParameter("apptoken")}&stationId=${url.getQueryParameter("stationId") ?: ""}&$form")
        // Takes the station id from the first data: "..." in the reply; the id must be word
        // characters only, and no match throws on !!.
        val id = Regex("data: \"(\\w+)\"").find(saved)!!.groupValues[1]
        // Gets the object registered as the page's _dsbridge JavaScript interface, through
        // Robolectric's shadow of the web view.
        val bridge = shadowOf(page.window.decorView.webView()).getJavascriptInterface("_dsbridge")
        // call is not public, so it is opened up by reflection and invoked as the page script
        // would, with the setPlant method and the id as {"data": id}.
        bridge.javaClass.getDeclaredMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "setPlant", "{\"data\":\"$id\"}")
        return id
    }

    @Test
    fun theAiTabStaysHiddenWhereItsConditionsDoNotHold() {
        val home = logInToHome()
        assertTrue(home.findViewById<View>(R.id.tab_analysis).isShown)
        assertFalse(home.findViewById<View>(R.id.tab_ai).isShown)
    }
}
