/*
 * Binds a scanned BLE device to a row. The device name is shown as a logger serial. A
 * signal-strength icon is picked from RSSI bands and drawn at the end of the title.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import kotlin.math.abs

class ChargerConfigViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<BleDevice>(
    context,
    R.layout.item_charger_config,
    root
) {
    private val snTextView: TextView = itemView.findViewById(R.id.charger_sn)
    private val chargerTitle: TextView = itemView.findViewById(R.id.charger)

    override fun setup(data: BleDevice) {
        super.setup(data)
        // Only the first "HC" anywhere in the name becomes "SN", so "HC1234" gives "SN1234".
        snTextView.text =
            StringUtils.getString(R.string.logger) + " " + data.name.replaceFirst(
                "HC".toRegex(),
                "SN"
            )

        Log.d("luckylucky", "data.rssi : " + data.rssi)
        var drawable: Drawable? = null
        // The bands use the absolute RSSI: below 75 is strong, below 85 is middle, anything else
        // is weak. For example, -80 gives 80, which picks the middle icon.
        if (abs(data.rssi) < 75) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_strong)
        } else if (abs(data.rssi) < 85) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_middle)
        } else {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_weak)
        }

        // setCompoundDrawables draws each drawable within its own bounds, so the bounds are set to
        // the drawable's minimum size first; without this it would have empty bounds.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        chargerTitle.setCompoundDrawables(null, null, drawable, null)

    }
}
