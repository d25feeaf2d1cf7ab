/*
 * Checks what EssSpHelp keeps: the language, the server environment, the signed-in user with token
 * and zone, and a per-version count of upgrade prompts. setUp initialises the utility library with
 * the Robolectric application and calls release before each test. release is also called mid-test
 * to show that a value is still read back after it. Robolectric starts each test with empty
 * preferences, so first reads see defaults.
 */
package com.norratia.app.utils

import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.Languages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EssSpHelpTest {

    @Before
    fun setUp() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        EssSpHelp.release()
    }

    @Test
    fun languageIsKeptAcrossRestarts() {
        // With nothing stored, the language defaults to en.
        assertEquals(Languages.en, EssSpHelp.getLanguage())
        EssSpHelp.setLanguage(Languages.de)
        EssSpHelp.release()
        assertEquals(Languages.de, EssSpHelp.getLanguage())
        assertTrue(EssSpHelp.hasValue("language"))
    }

    @Test
    fun environmentDecidesTestAndDemoMode() {
        // Expected flags by environment: pro is neither a test environment nor one where
        // isDemoForbid holds. pre_test is a test environment only, and mirror_pro is the reverse.
        assertEquals(AppEnv.pro, EssSpHelp.getAppEnv())
        assertFalse(EssSpHelp.isTestEnv() || AppTools.isDemoForbid())
        EssSpHelp.setAppEnv(AppEnv.pre_test)
        assertTrue(EssSpHelp.isTestEnv())
        assertFalse(AppTools.isDemoForbid())
        // visitor login switches to the mirror servers
        EssSpHelp.setAppEnv(AppEnv.mirror_pro)
        assertTrue(AppTools.isDemoForbid())
        assertFalse(EssSpHelp.isTestEnv())
        EssSpHelp.release()
        assertEquals(AppEnv.mirror_pro, EssSpHelp.getAppEnv())
    }

    @Test
    fun userInfoAndTokenGoAtLogout() {
        assertNull(EssSpHelp.getUserInfo())
        EssSpHelp.setToken("t1")
        EssSpHelp.setUserInfo("""{"id":"7","userType":4,"belongingCountryCode":"GB","userTimezone":"Asia/Shanghai"}""")
        assertEquals("GB", EssSpHelp.getUserInfo()!!.belongingCountryCode)
        assertEquals(4, EssSpHelp.getUserInfo()!!.userType)
        assertEquals("Asia/Shanghai", EssSpHelp.getUserTimeZone())
        EssSpHelp.clearUserInfo()
        assertNull(EssSpHelp.getUserInfo())
        // Logout leaves empty strings, not null, for the token and the zone.
        assertEquals("", EssSpHelp.getToken())
        assertEquals("", EssSpHelp.getUserTimeZone())
    }

    @Test
    fun upgradePromptsAreCountedPerVersion() {
        EssSpHelp.setVersionShowNum("3.3.1", 2)
        assertEquals(2, EssSpHelp.getVersionShowNum("3.3.1"))
        // A version that was never counted reads 0.
        assertEquals(0, EssSpHelp.getVersionShowNum("3.3.2"))
    }
}
