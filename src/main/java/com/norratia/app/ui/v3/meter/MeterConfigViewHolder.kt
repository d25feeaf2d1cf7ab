/*
 * Fills one meter row: a logger label built from the device name and a signal icon picked from the
 * RSSI. The icon sits at the end of the title text and is sized to its own minimum dimensions.
 */
package com.norratia.app.ui.v3.meter

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.viewholder.BaseViewHolder
import com.norratia.app.bean.BleDevice
import kotlin.math.absoluteValue

class MeterConfigViewHolder(context: Context?, root: ViewGroup) :
    BaseViewHolder<BleDevice>(context, R.layout.item_meter_config, root) {
    private val snTextView: TextView = itemView.findViewById(R.id.meter_sn)
    private val meterTitle: TextView = itemView.findViewById(R.id.meter)

    override fun setup(data: BleDevice) {
        super.setup(data)

        // Only the first "HC" is swapped, so the name "HC12HC" is shown as "SN12HC" after the
        // logger label.
        snTextView.text =
            StringUtils.getString(R.string.logger) + " " + data.name.replaceFirst("HC", "SN")

        Log.d("luckylucky", "data.rssi : " + data.rssi)
        // The sign is dropped, so -70 gives the strong icon, -80 the middle icon, and -85 or
        // weaker the weak icon.
        val drawable = if (data.rssi.absoluteValue < 75) {
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_strong)
        } else if (data.rssi.absoluteValue < 85) {
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_middle)
        } else {
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_weak)
        }
        //必须设置，不然不显示
        drawable?.setBounds(
            0, 0, drawable.minimumWidth,
            drawable.minimumHeight
        )

        // The icon goes in the end slot only, and the other three slots are cleared.
        meterTitle.setCompoundDrawables(null, null, drawable, null)
    }
}
