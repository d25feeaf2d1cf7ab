/*
 * Binds one BatteryInfo to a battery card. The image is picked from bmsType and devModel. Then
 * onlineStatus decides whether setupForOnline fills live SoC, voltage, current and run state, or
 * setupForOffline blanks them with dashes. The alarm icon and address are handled afterwards for
 * both paths.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BatteryInfo
import com.norratia.app.enums.BatteryRunState
import com.norratia.app.utils.Utils

class BatteryViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<BatteryInfo>(context, R.layout.item_battery_new, root) {
    /**
     * Kept as a property because setupForOnline and setupForOffline read resources from it for
     * status colours.
     */
    var context: Context? = context
    var ivBattery: ImageView = itemView.findViewById(R.id.iv_battery)
    var tvSN: TextView = itemView.findViewById(R.id.tv_sn)
    var tvSoc: TextView = itemView.findViewById(R.id.tv_soc)
    var ivAlarmStatus: ImageView = itemView.findViewById(R.id.iv_status)
    var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    var tvCurrent: TextView = itemView.findViewById(R.id.tv_current)
    var tvVoltage: TextView = itemView.findViewById(R.id.tv_voltage)
    var rlBatteryArea: RelativeLayout = itemView.findViewById(R.id.rl_battery_area)
    var ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    var tvAdr: TextView = itemView.findViewById(R.id.tv_adr)
    var tvTitleAdr: TextView = itemView.findViewById(R.id.tv_title_adr)

    override fun setup(data: BatteryInfo) {
        super.setup(data)
        // bmsType "1" picks the image by devModel ("3", "8", "10", else the 3K2 image); "2" gives
        // the high BMS image; any other bmsType leaves the image as it is.
        if (data.bmsType.equals("1")) {
            if (data.devModel.equals("3")) {
                ivBattery.setImageResource(R.mipmap.img_battery_9k4)
            } else if (data.devModel.equals("8")) {
                ivBattery.setImageResource(R.mipmap.img_battery_5k1)
            } else if (data.devModel.equals("10")) {
                ivBattery.setImageResource(R.mipmap.img_battery_3k6)
            } else {
                ivBattery.setImageResource(R.mipmap.img_battery_3k2)
            }
        } else if (data.bmsType.equals("2")) {
            ivBattery.setImageResource(R.mipmap.img_battery_high_bms)
        }
        // Only "1" counts as online; any other value takes the offline path.
        if (data.onlineStatus.equals("1")) {
            //设置在线状态
            setupForOnline(data)
        } else {
            //设置非在线状态
            setupForOffline(data)
        }

        // Exception status "1", "2" and "3" each show their own alarm icon; any other value hides
        // the icon.
        when (data.exceptionStatus) {
            "1" -> {
                ivAlarmStatus.visibility = View.VISIBLE
                ivAlarmStatus.setImageResource(R.mipmap.ic_alarm_normal)
            }
            "2" -> {
                ivAlarmStatus.visibility = View.VISIBLE
                ivAlarmStatus.setImageResource(R.mipmap.ic_alarm_error)
            }
            "3" -> {
                ivAlarmStatus.visibility = View.VISIBLE
                ivAlarmStatus.setImageResource(R.mipmap.ic_alarm_offline)
            }
            else -> {
                ivAlarmStatus.visibility = View.GONE
            }
        }
        // The address label and value are shown or hidden together, so an empty adr leaves no
        // orphan label.
        if (!TextUtils.isEmpty(data.adr)) {
            tvAdr.visibility = View.VISIBLE
            tvTitleAdr.visibility = View.VISIBLE
            tvAdr.text = data.adr
        } else {
            tvAdr.visibility = View.GONE
            tvTitleAdr.visibility = View.GONE
        }
    }

    private fun setupForOnline(info: BatteryInfo) {
        tvSN.text = info.sn
        // Each reading shows "--" when empty, otherwise the raw string plus its unit, e.g. socPack
        // "85" becomes "85%".
        if (TextUtils.isEmpty(info.socPack)) {
            tvSoc.text = "--"
        } else {
            tvSoc.text = info.socPack + "%"
        }
        if (TextUtils.isEmpty(info.vPack)) {
            tvVoltage.text = "--"
        } else {
            tvVoltage.text = info.vPack + "V"
        }
        if (TextUtils.isEmpty(info.iPack)) {
            tvCurrent.text = "--"
        } else {
            tvCurrent.text = info.iPack + "A"
        }

        // SoC colour is chosen from the parsed number: "15" gives 15.0, which is below 20, so it
        // gets the low colour; "20" or more gets the other colour.
        val d: Double = Utils.str2double(info.socPack)
        if (d < 20.0) {
            tvSoc.setTextColor(Color.parseColor("#FF444E"))
        } else {
            tvSoc.setTextColor(Color.parseColor("#00D0B2"))
        }
        // Standing, charging and discharging share one colour and differ only in label; an
        // unmatched run state shows "--" in the extra colour.
        if (info.runStateBat == BatteryRunState.Stand.value) {
            tvStatus.text = StringUtils.getString(R.string.state_stand)
            tvStatus.setTextColor(context!!.resources.getColor(R.color.title_data_1))
        } else if (info.runStateBat == BatteryRunState.Charging.value) {
            tvStatus.text = StringUtils.getString(R.string.state_charging)
            tvStatus.setTextColor(context!!.resources.getColor(R.color.title_data_1))
        } else if (info.runStateBat == BatteryRunState.Discharging.value) {
            tvStatus.text = StringUtils.getString(R.string.state_discharging)
            tvStatus.setTextColor(context!!.resources.getColor(R.color.title_data_1))
        } else {
            tvStatus.text = "--"
            tvStatus.setTextColor(context!!.resources.getColor(R.color.title_data_extra))
        }
    }

    /**
     * Offline shows only the SN; every reading and the status are dashed, and SoC gets its own
     * fixed colour instead of the threshold colours.
     */
    private fun setupForOffline(info: BatteryInfo) {
        tvSN.text = info.sn
        tvSoc.text = "--"
        tvSoc.setTextColor(Color.parseColor("#0E357F"))
        tvCurrent.text = "--"
        tvVoltage.text = "--"
        tvStatus.text = "--"
        tvStatus.setTextColor(context!!.resources.getColor(R.color.title_data_extra))
    }

}
