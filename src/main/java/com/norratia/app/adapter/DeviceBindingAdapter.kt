/*
 * Builds a grouped list with one group per BleDevice. Each group has a header showing the logger
 * kind and the SN label, and exactly one child whose BindStepsView is set up with that device.
 * There is no footer. GroupedRecyclerViewAdapter uses the count and layout methods to lay out the
 * groups. Each bind method looks up the device in deviceList by groupPosition.
 */
package com.norratia.app.adapter

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.ui.widgets.BindStepsView

class DeviceBindingAdapter(private val deviceList: List<BleDevice>, val context: Context) : GroupedRecyclerViewAdapter(context) {
    override fun getGroupCount(): Int {
        return deviceList.size
    }

    override fun getFooterLayout(viewType: Int): Int {
        return GroupedRecyclerViewAdapter.TYPE_EMPTY
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.view_device_sn
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    /**
     * No group has a footer, so getFooterLayout and onBindFooterViewHolder have nothing to set up.
     */
    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val data = deviceList[groupPosition]
        // If the holder is null, both views are null and the text writes below are skipped through
        // safe calls.
        val tvTitle = if ((holder != null)) holder.get(R.id.title) as TextView else null
        val tvSn = if ((holder != null)) holder.get(R.id.sn) as TextView else null
        // isInvert chooses between the inverter_logger and batter_logger titles.
        if (data.isInvert) {
            tvTitle?.text = StringUtils.getString(R.string.inverter_logger)
        } else {
            tvTitle?.text = StringUtils.getString(R.string.batter_logger)
        }
        val sn = data.name
        // An empty name falls back to a label built from the group number. Group 0 shows "
        // SN:0000001" and group 11 shows " SN:00000012".
        if (sn.isEmpty()) {
            tvSn?.text = " SN" + ":000000" + (groupPosition + 1)
        } else {
            // Only the first "HC" becomes "SN", so "HC123" shows as " SN123". A name without "HC"
            // is shown as it is, after a space.
            tvSn?.text = " " + data.name.replaceFirst("HC", "SN")
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_bind_steps
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val interactionFlag = deviceList[groupPosition]
        // The single child binds the whole device to its BindStepsView.
        val bindStepsView: BindStepsView? = holder?.get<BindStepsView>(R.id.steps)
        bindStepsView?.setup(interactionFlag)
    }

}
