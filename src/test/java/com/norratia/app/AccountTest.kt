/*
 * Robolectric tests that drive the app's account screens through AppHost, which starts activities,
 * follows the ones the app starts or finishes, and returns whichever activity ends on top. Most
 * tests log in with logInToHome, open Settings, act there, and then check the login screen, the
 * saved-account popup or the home. Each AppHost.launch closes the task an earlier test left and
 * resets the event bus. newProcess clears AppCompat's record of activities around each test so
 * that a theme change reaches only this test's screens.
 */
package com.norratia.app

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.databinding.ActivityRegisterBinding
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.Utils
import com.norratia.standin.cloud.CloudServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account jobs a user reaches from the login screen and the settings, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @get:Rule
    val cloud = CloudStandIn()

    /**
     * Because it runs both before and after each test, the list is empty when a test starts and
     * again when it ends.
     */
    @Before
    @After
    fun newProcess() {
        // AppCompat's list of live activities, as in a new process: without this, a change of theme
        // (also the next test's start after the dark theme) recreates the activities that earlier
        // tests in this JVM left alive.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
    }

    /**
     * Takes the root of the layout set as the content view and binds the login layout to it, so it
     * only fits an activity showing that layout.
     */
    private fun Activity.loginBinding() = ActivityLoginBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    /** Logs in from the first start (privacy accepted, remember-me left off) and returns the home. */
    private fun logInToHome(): Activity {
        val login = AppHost.launch()
        // The safe calls skip the confirm tap when no dialog is showing.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        val binding = login.loginBinding()
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        // follow returns the activity left on top once the app settles; nothing here checks that
        // it is the home.
        return AppHost.follow(login)
    }

    /** Opens Settings from the Me tab of the home. */
    private fun settings(home: Activity): Activity {
        home.findViewById<View>(R.id.iv_menu_setting).performClick()
        return AppHost.follow(home)
    }

    /** A finger's tap on the middle of the view, sent to its window as Android does. */
    private fun tap(view: View) {
        DeviceScreens.touch(view)
        // Runs the main looper for a second of the looper's clock so that posted work runs; it
        // does not handle started activities, so callers use follow when a screen change is
        // expected.
        AppHost.idle()
    }

    @Test
    fun tappingASavedAccountFillsAccountAndPassword() {
        val settings = settings(logInToHome())
        settings.findViewById<View>(R.id.log_out).performClick()
        // The `!!` fails the test if the log-out confirmation is not showing.
        AppHost.dialog()!!.findViewById<View>(R.id.confirm).performClick()
        val login = AppHost.follow(settings)
        assertTrue(login is LoginActivity)
        val binding = login.loginBinding()
        // The field starts empty after log out, so the values checked below can only come from
        // tapping the saved row.
        assertEquals("", binding.account.text.toString())

        binding.accountArrow.performClick()
        // The popup and its list rows only exist after the posted work has run; without this,
        // getChildAt(0) would have no row to return.
        AppHost.idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val row = popup.contentView.findViewById<RecyclerView>(R.id.rv_accounts).getChildAt(0)
        val name = row.findViewById<TextView>(R.id.tv_account)
        assertEquals("demo@example.com", name.text.toString())
        tap(name)

        assertEquals("demo@example.com", binding.account.text.toString())
        assertEquals("secret-123", binding.pwd.text.toString())
        // The tap should also dismiss the popup.
        assertTrue(!popup.isShowing)
    }

    @Test
    fun aChangedPasswordIsTheOneTheSavedAccountFills() {
        var screen = settings(logInToHome())
        screen.findViewById<View>(R.id.change_pwd).performClick()
        screen = AppHost.follow(screen)
        listOf(R.id.old_pwd to "secret-123", R.id.new_pwd to "secret-789", R.id.new_pwd_confirm to "secret-789")
            .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        screen.findViewById<View>(R.id.submit).performClick()
        // Submitting the new password is expected to send the user back to the login screen.
        var login = AppHost.follow(screen)
        assertTrue(login is LoginActivity)
        login.loginBinding().run {
            account.setText("demo@example.com")
            pwd.setText("secret-789")
            checkbox.isChecked = true
            signIn.performClick()
        }
        // Logs in with the new password, then goes back to Settings so the saved account is
        // written again.
        screen = settings(AppHost.follow(login))
        screen.findViewById<View>(R.id.log_out).performClick()
        AppHost.dialog()!!.findViewById<View>(R.id.confirm).performClick()
        login = AppHost.follow(screen)
        val binding = login.loginBinding()
        binding.accountArrow.performClick()
        AppHost.idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        tap(popup.contentView.findViewById<RecyclerView>(R.id.rv_accounts).getChildAt(0).findViewById<TextView>(R.id.tv_account))
        // Both values are compared in one assertion, so a failure shows the account and the
        // password together.
        assertEquals(listOf("demo@example.com", "secret-789"), listOf(binding.account.text.toString(), binding.pwd.text.toString()))
    }

    @Test
    fun signingUpTakesTheMailedCodeInItsFieldAboveConfirmAndLogsIn() {
        // Starts without logging in, because sign-up is reached from the login screen.
        val login = AppHost.launch()
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        tap(login.loginBinding().signUp)
        val form = ActivityRegisterBinding.bind(AppHost.follow(login).findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        listOf(form.code to "NRT001", form.email to "new@example.com", form.pwd to "secret-456").forEach { (input, text) -> input.text = text }
        form.privacyCheckBox.isChecked = true
        // Waits longer than the 300 ms pause noted here; follow then runs the looper and waits up
        // to 15 s for running network calls.
        Thread.sleep(400) // the form asks the cloud about the e-mail after 300 ms without typing
        AppHost.follow(login)
        // The region field opens the picker on the first tap and takes no typing; the chosen region shows in it.
        tap(form.region.editText)
        // The tap must open the picker without focusing the field, so no keyboard input can reach
        // it.
        assertTrue(!form.region.editText.isFocused)
        // The picker is the dialog on top; `!!` fails the test if none showed.
        DeviceScreens.tap(AppHost.top(), "Netherlands", AppHost.dialog()!!.window!!.decorView)
        assertEquals("Netherlands", form.region.text)
        tap(form.getCode)
        val screen = AppHost.follow(login)
        val (field, confirm) = screen.findViewById<EditText>(R.id.edit_text) to screen.findViewById<View>(R.id.confirm)
        // Checks that the code field lies above the confirm button and does not start at the left
        // edge.
        assertTrue(field.bottom <= confirm.top && field.left > 0)
        tap(field)
        assertTrue(field.isFocused)
        field.setText(CloudServer.lastCodeSentTo("new@example.com"))
        tap(confirm)
        assertTrue(AppHost.follow(screen) is MainActivity)
    }

    @Test
    fun darkThemeKeepsTheHomesTextReadable() {
        val settings = settings(logInToHome())
        settings.findViewById<View>(R.id.theme).performClick()
        val theme = AppHost.follow(settings)
        // first below only searches rows that are laid out, and it throws if none has the night
        // theme's title.
        val rows = theme.findViewById<RecyclerView>(R.id.recyclerview)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text.toString() == theme.getString(R.string.theme_night) }
            .performClick()
        theme.findViewById<View>(R.id.save).performClick()
        val home = AppHost.follow(theme)
        assertTrue(home is MainActivity)
        assertTrue(Utils.isDarkModeEnabled(home))

        val text = home.findViewById<TextView>(R.id.tv_device_sn)
        // Walks from the text up through its parents and takes the first opaque ColorDrawable
        // color, because transparent layers show what lies beneath them. For example, 0xFF121212
        // ushr 24 gives 0xFF and is kept, while 0x80000000 gives 0x80 and is skipped.
        val background = generateSequence(text as View) { it.parent as? View }
            .mapNotNull { (it.background as? ColorDrawable)?.color }
            .first { it ushr 24 == 0xFF }
        // 4.5 is the WCAG AA minimum for normal text; calculateContrast rejects a background that
        // is not opaque, which is why the search above skips non-opaque colors.
        assertTrue(ColorUtils.calculateContrast(text.currentTextColor, background) >= 4.5)
    }
}
