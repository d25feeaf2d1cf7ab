package com.norratia.app

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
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
import wendu.dsbridge.DWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The station jobs from the home (create a station, the AI tab) and a setting's help, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class StationsTest {

    @get:Rule
    val cloud = CloudStandIn()

    private fun logInToHome(): Activity {
        val login = AppHost.launch()
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        return AppHost.follow(login)
    }

    private fun Activity.row(list: Int, text: String): View {
        val rows = findViewById<RecyclerView>(list)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in AppHost.texts(it) }
    }

    private fun View.webView(): DWebView? =
        this as? DWebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    private fun http(url: String, form: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        if (form != null) c.apply { requestMethod = "POST"; doOutput = true }.outputStream.use { it.write(form.toByteArray()) }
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
        assertTrue(File(pdf.cacheDir, "manual").listFiles()!!.single().readText().startsWith("%PDF"))
    }

    @Test
    fun aStationMadeOnTheStationPageBecomesTheHomeStationWithItsOwnWeather() {
        var home = logInToHome()
        val before = home.findViewById<TextView>(R.id.tv_weather).text.toString()
        home.findViewById<View>(R.id.iv_add_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.add_station).performClick()
        val page = AppHost.follow(home) as WebActivity

        // The page's part: its form posted to the stand-in, then the new id handed to the app's bridge.
        val token = Uri.parse(page.intent.getStringExtra("url")).getQueryParameter("apptoken")
        val saved = http(CloudServer.baseUrl() + "/h5/station/save", "apptoken=$token&stationName=Palm+house&longitude=103.8198&latitude=1.3521")
        val id = Regex("data: \"(\\w+)\"").find(saved)!!.groupValues[1]
        val bridge = shadowOf(page.window.decorView.webView()).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getDeclaredMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "setPlant", "{\"data\":\"$id\"}")

        home = AppHost.follow(page)
        val weather = JSONObject(http(CloudServer.baseUrl() + "/gateway/fe/choreapi/weather?unit=m&location=103.8198,1.3521")).getJSONObject("now")
        assertEquals("Palm house", home.findViewById<TextView>(R.id.tv_station_name).text)
        assertEquals(weather.getString("temp") + "°C", home.findViewById<TextView>(R.id.tv_weather).text)
        assertNotEquals(before, home.findViewById<TextView>(R.id.tv_weather).text)
        assertEquals(id, MainActivity.station.value?.stationId)
        assertTrue(home.findViewById<View>(R.id.layout_add_device).isShown)
        assertFalse(home.findViewById<View>(R.id.area_energy_info_top).isShown)
        // The station list (name, then More) opens without its search bar; a tap on search shows it.
        DeviceScreens.tap(home.findViewById(R.id.tv_station_name))
        val stations = DeviceScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_station_more))
        assertTrue(!stations.findViewById<View>(R.id.area_search).isShown && DeviceScreens.tap(stations, R.id.iv_search).findViewById<View>(R.id.area_search).isShown)
    }

    @Test
    fun theAiTabStaysHiddenWhereItsConditionsDoNotHold() {
        val home = logInToHome()
        assertTrue(home.findViewById<View>(R.id.tab_analysis).isShown)
        assertFalse(home.findViewById<View>(R.id.tab_ai).isShown)
    }
}
