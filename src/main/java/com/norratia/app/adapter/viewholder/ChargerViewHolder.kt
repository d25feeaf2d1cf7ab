/*
 * Binds one EV charger record to a list row by turning its string status codes into text and
 * icons: online state, charger state, work mode and a warning icon. Each code is compared with ==
 * against string literals, so a null or unknown code never matches and falls to its fallback
 * branch. Every field is set on every bind, so no value from an earlier item is left over.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.ChargerInfo

class ChargerViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<ChargerInfo>(
    context,
    R.layout.item_ev_charger,
    root
) {
    /**
     * View references are looked up once, when the holder is built, and kept as public vars.
     */
    var rlChargerArea: RelativeLayout = itemView.findViewById(R.id.rl_charger_area)
    var tvSn: TextView = itemView.findViewById(R.id.tv_sn)
    var tvNetwork: TextView = itemView.findViewById(R.id.tv_network)
    var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    var ivStatus: ImageView = itemView.findViewById(R.id.iv_status)
    var tvWorkMode: TextView = itemView.findViewById(R.id.tv_work_mode)
    var ivNetWork: ImageView = itemView.findViewById(R.id.iv_network)
    var ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    var ivChargerWarn: ImageView = itemView.findViewById(R.id.iv_charger_warn)


    override fun setup(data: ChargerInfo) {
        super.setup(data)
        tvSn.text = data.sn;

        // 网络状态
        val onlineStatus = data.onlineStatus
        // Only "0" and "1" are known online codes. Any other value, null included, shows "--"
        // together with the offline icon.
        if ("0" == onlineStatus) {
            tvNetwork.text = StringUtils.getString(R.string.offline)
            ivNetWork.setImageResource(R.mipmap.ic_charger_offline)
        } else if ("1" == onlineStatus) {
            tvNetwork.text = StringUtils.getString(R.string.online)
            ivNetWork.setImageResource(R.mipmap.ic_charger_online)
        } else {
            tvNetwork.text = "--"
            ivNetWork.setImageResource(R.mipmap.ic_charger_offline)
        }

        // 桩状态
        val chargerStatus = data.chargerStatus
        // Codes "0" through "8" each pick a matching status string and icon. Anything else shows
        // "--" but uses the idle icon, so an unknown state looks idle from the icon alone.
        when (chargerStatus) {
            "0" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_available)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_idle)
            }

            "1" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_prepare)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_prepare)
            }

            "2" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_charging)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_charging)
            }

            "3" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_stop_charge)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_ev_stop)
            }

            "4" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_car_stop)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_car_stop)
            }

            "5" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_charge_end)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_end)
            }

            "6" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_ordered)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_ordered)
            }

            "7" -> {
                tvStatus.text = StringUtils.getString(R.string.not_available)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_unavailable)
            }

            "8" -> {
                tvStatus.text = StringUtils.getString(R.string.charger_error)
                ivStatus.setImageResource(R.mipmap.ic_charger_status_error)
            }

            else -> {
                tvStatus.text = "--"
                ivStatus.setImageResource(R.mipmap.ic_charger_status_idle)
            }
        }

        // workMode
        when (data.workMode) {
            "0" -> {
                // Only work modes "0", "3" and "4" have labels; any other code, such as "1" or
                // "2", shows "--".
                tvWorkMode.text = StringUtils.getString(R.string.swipe_charge)
            }

            "3" -> {
                tvWorkMode.text = StringUtils.getString(R.string.plug_charge)
            }

            "4" -> {
                tvWorkMode.text = StringUtils.getString(R.string.base_on_time_charge)
            }

            else -> {
                tvWorkMode.text = "--"
            }
        }


        // Only exceptionStatus "2" shows the warning icon; every other value, null included, sets
        // it to GONE, so each bind sets visibility explicitly in both cases.
        if ("2" == data.exceptionStatus) {
            ivChargerWarn.visibility = View.VISIBLE
        } else {
            ivChargerWarn.visibility = View.GONE
        }
    }
}
