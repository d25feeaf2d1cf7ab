package com.norratia.app.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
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
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        login.findViewById<View>(R.id.iv_language_global).performClick()
        val screen = AppHost.follow(login) as LanguageActivity

        val rows = screen.findViewById<RecyclerView>(R.id.recyclerview)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == "Deutsch" }.performClick()
        screen.findViewById<View>(R.id.save).performClick()

        val restarted = AppHost.follow(screen)
        assertTrue(restarted is LoginActivity)
        assertEquals("Anmelden", restarted.findViewById<TextView>(R.id.signIn).text.toString())
        assertEquals(listOf(restarted), ActivityUtils.getActivityList())
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
