/*
 * Tests InvertConfigGroupAdapter under Robolectric by building ItemsDTO rows, showing them in a
 * laid-out RecyclerView inside a plain activity, and then reading text from or tapping views in
 * the bound rows. One test checks number formatting under a locale that writes decimals with a
 * comma. The other checks that each kind of row passes its tap to the matching OnItemClickListener
 * method, in order.
 */
package com.norratia.app.adapter

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InvertConfigGroupAdapterTest {

    private fun item(type: String, code: String, vararg structure: ItemsDTO) = ItemsDTO().apply {
        // The name is set to the code, and default readings of 60 and 120 are given. structure is
        // set only when children are passed, so other items keep the adapter's own default.
        itemType = type
        itemCode = code
        itemName = code
        readVal = "60"
        readValEnd = "120"
        if (structure.isNotEmpty()) this.structure = structure.toMutableList()
    }

    private fun shown(rows: List<ItemsDTO>, listener: InvertConfigGroupAdapter.OnItemClickListener? = null): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 20000))
        list.layoutManager = LinearLayoutManager(activity)
        // listOf(rows) makes a single group holding every row.
        list.adapter = InvertConfigGroupAdapter(listOf(rows), activity).apply { onItemClickListener = listener }
        // The list is measured and laid out at once, 20000 px tall, so every row is bound and
        // findViewHolderForAdapterPosition finds each position without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    /** A reading with a display format keeps its size on a phone whose locale writes decimals with a comma. */
    @Test
    fun aFormattedReadingIsParsedWithItsDotDecimal() {
        val locale = Locale.getDefault()
        // The default locale is shared by the whole JVM, so the finally block below restores it
        // for the tests that follow.
        Locale.setDefault(Locale.GERMANY)
        try {
            val list = shown(listOf(item("1", "VOLTAGE").apply { readVal = "3.14159"; defFmt = "0.00" }))
            // "3.14159" is read with a dot and then formatted with "0.00" in German, giving
            // "3,14"; reading it with the locale would have lost its size.
            assertEquals("3,14", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_data).text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    /** Each settings row hands its tap to the handler the settings screens implement for it. */
    @Test
    fun rowTapsReachTheSettingsScreensHandlers() {
        val calls = mutableListOf<String>()
        val listener = object : InvertConfigGroupAdapter.OnItemClickListener {
            override fun onSearchPostCode(data: ItemsDTO?, title: TextView?) {}
            override fun onInputDataConfirm(data: ItemsDTO?, title: TextView?) {}
            override fun onChooseDataConfirm(data: ItemsDTO?, title: TextView?, groupPosition: Int, childPosition: Int) {
                calls += "choose ${data?.itemCode} ${title?.id == R.id.tv_mode}"
            }
            override fun onDataCheck(data: ItemsDTO?, title: Switch?) {
                calls += "switch ${data?.itemCode} ${title != null}"
            }
            override fun onCheckRTC(data: ItemsDTO?) {}
            override fun onChooseStartTimeConfirm(data: ItemsDTO?, title: TextView?) {}
            override fun onChooseEndTimeConfirm(data: ItemsDTO?, title: TextView?) {}
            override fun onClearTime(data: ItemsDTO?) {
                calls += "clear ${data?.itemCode}"
            }
            override fun onNextDataConfirm(data: ItemsDTO?, title: String?) {
                calls += "next ${data?.itemCode}"
            }
            override fun onCommitChargeDischargePolicy(data: ItemsDTO?) {
                calls += "commit ${data?.itemCode}"
            }
        }
        // Row positions 0 to 4 are these items in order; row 3 holds child items for mode, start,
        // end and power.
        val rows = listOf(
            item("4", "SW"), item("6", "TIME"), item("7", "inv_upgrade"),
            item("10", "TCT_CHG0", item("3", "mode").apply { readVal = ""; optVal = "[]" }, item("6", "start"), item("6", "end"), item("1", "power")),
            item("11", "PWD").apply { isShowPwd = false },
        )
        val list = shown(rows, listener)

        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // MySwitch hands only the lifting touch to its listener.
        row(0).findViewById<View>(R.id.switch_data).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        row(1).findViewById<View>(R.id.iv_clear).performClick()
        row(2).findViewById<View>(R.id.rlParent).performClick()
        // Tapping the mode area passes the child's data with the tv_mode view as its title, which
        // the recorded check tests.
        row(3).findViewById<View>(R.id.ll_mode).performClick()
        row(3).findViewById<View>(R.id.tv_save).performClick()
        row(4).findViewById<View>(R.id.iv_pwd_show).performClick() // the eye shows the password
        // HideReturnsTransformationMethod shows the password as plain text.
        assertTrue(row(4).findViewById<TextView>(R.id.tv_pwd).transformationMethod is HideReturnsTransformationMethod)

        // The order follows the taps above; the time clear, the next row and the save report their
        // own items' codes.
        assertEquals(listOf("switch SW true", "clear TIME", "next inv_upgrade", "choose mode true", "commit TCT_CHG0"), calls)
    }
}
