/*
 * Walks a language change that starts on the login screen: LoginActivity opens LanguageActivity,
 * and picking Deutsch and saving must leave a single LoginActivity whose sign-in button reads
 * Anmelden, with no toast shown on the way. The CloudStandIn rule wraps each test.
 */
package com.norratia.app.ui.activity

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
import com.norratia.app.DeviceScreens
import com.norratia.app.R
import com.norratia.app.utils.EssSpHelp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    @get:Rule
    val cloud = CloudStandIn()

    @After
    fun forgetLanguage() {
        // The next application starts without the choice: it reads the preferences at its onCreate,
        // and utilcode keeps its own copy of the locale in a cached instance.
        EssSpHelp.release()
        SPUtils.getInstance("Utils").remove("KEY_LOCALE")
    }

    @Test
    fun deutschOnTheLoginScreenRestartsTheLoginInGerman() {
        val login = AppHost.launch() as LoginActivity
        // Confirms the dialog shown at launch, if there is one, before the language button is
        // tapped.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        val screen = DeviceScreens.tap(login, R.id.iv_language_global) as LanguageActivity

        DeviceScreens.tap(screen, "Deutsch")
        val restarted = DeviceScreens.tap(screen, R.id.save)
        assertTrue(restarted is LoginActivity)
        assertEquals("Anmelden", restarted.findViewById<TextView>(R.id.signIn).text.toString())
        // An activity list that holds only the restarted login means the old login and the
        // language screen have both been finished.
        assertEquals(listOf(restarted), ActivityUtils.getActivityList())
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
