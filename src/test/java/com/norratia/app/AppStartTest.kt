/*
 * Drives the app's start paths under Robolectric, with the CloudStandIn rule serving the cloud
 * side. Each test launches the manifest's launcher activity through AppHost, and a login goes
 * through the logIn helper, which dismisses the privacy dialog, fills in the form and submits it.
 * AppHost.follow then gives the activity the login led to, and the tests check that screen and any
 * toast. The second launch in the login test expects MainActivity with no new login.
 */
package com.norratia.app

import android.widget.TextView
import com.norratia.app.databinding.ActivityHomeBinding
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.dialog.PrivacyDialog
import com.zpj.widget.checkbox.SmoothCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The start paths, from the manifest's launcher activity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val cloud = CloudStandIn()

    private fun LoginActivity.logIn(account: String) {
        // The safe calls make this do nothing when no dialog is up or it has no confirm view.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        // The layout's root is the first child of android.R.id.content, which is what the binding
        // is bound to.
        val binding = ActivityLoginBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText(account)
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
    }

    @Test
    fun firstStartWithoutTokenShowsLoginAndThePrivacyDialog() {
        val screen = AppHost.launch()
        assertTrue(screen is LoginActivity)
        assertTrue(AppHost.dialog() is PrivacyDialog)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun loginReachesTheHomeTabsAndTheNextStartGoesStraightHome() {
        val login = AppHost.launch() as LoginActivity
        login.logIn("demo@example.com")
        val home = AppHost.follow(login)
        assertTrue(home is MainActivity)
        val binding = ActivityHomeBinding.bind(home.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(4, binding.commonTabLayout.tabCount)
        assertEquals(4, binding.viewPager.adapter!!.count)

        // Clears earlier toasts so the count covers only the second launch.
        ShadowToast.reset()
        assertTrue(AppHost.launch() is MainActivity)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun unknownAccountShowsTheServersMessageAndStaysOnLogin() {
        val login = AppHost.launch() as LoginActivity
        login.logIn("nobody@example.com")
        assertTrue(AppHost.follow(login) is LoginActivity)
        assertEquals("Account does not exist", ShadowToast.getTextOfLatestToast())
    }
}
