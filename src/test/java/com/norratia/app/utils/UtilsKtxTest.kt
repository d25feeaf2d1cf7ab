/*
 * Checks isSameControlValue: "12.0" matches "12", while a different number or an empty value does
 * not.
 */
package com.norratia.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilsKtxTest {

    @Test
    fun controlValuesCompareByTheirIntegerPart() {
        assertTrue(isSameControlValue("12.0", "12"))
        assertFalse(isSameControlValue("12", "13"))
        assertFalse(isSameControlValue("", "12"))
    }
}
