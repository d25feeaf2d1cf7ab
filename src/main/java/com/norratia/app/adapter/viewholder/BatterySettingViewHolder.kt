/*
 * Binds one BleDevice to a battery setting row. The name, with its first case-sensitive "HC"
 * replaced by "SN", is shown after the logger label. The battery image is chosen by the SN checks
 * in Utils, and the title gets a trailing signal icon graded by RSSI.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.Utils

class BatterySettingViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<BleDevice>(context, R.layout.item_battery_setting, root) {
    private val snTextView = itemView.findViewById<TextView>(R.id.inverter_sn)
    private val titleBattery = itemView.findViewById<TextView>(R.id.battery)
    private val ivBattery = itemView.findViewById<ImageView>(R.id.iv_battery)

    override fun setup(data: BleDevice) {
        super.setup(data)
        snTextView.text = "${StringUtils.getString(R.string.logger)} ${data.name.replaceFirst("HC", "SN", false)}"

        // High BMS is checked before 3K6, so a name matching both gets the high BMS image;
        // matching neither gives the 3K2 image.
        if (Utils.isHighBmsFromSN(data.name)) {
            ivBattery.setImageResource(R.mipmap.img_battery_high_bms)
        } else if (Utils.is3K6BmsFromSN(data.name)) {
            ivBattery.setImageResource(R.mipmap.img_battery_3k6)
        } else {
            ivBattery.setImageResource(R.mipmap.img_battery_3k2)
        }

        var drawable : Drawable?
        if(Math.abs(data.rssi)< 75) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_strong)
        } else if(Math.abs(data.rssi)< 85) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_middle)
        } else {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_weak)
        }

        drawable?.setBounds(0,0, drawable.minimumWidth,drawable.minimumHeight)
        titleBattery.setCompoundDrawables(null,null,drawable,null)
    }

}
