/*
 * Binds one heat pump record to a list row. It shows a gateway serial header on items flagged
 * isHead, the device serial, the mode text, the online state and the indoor temperature. Where a
 * text is empty, "--" is shown instead.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.HeatPumpInfo

class HeatPumpViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<HeatPumpInfo>(
    context,
    R.layout.item_heat_pump,
    root
) {
    var rlPumpArea: RelativeLayout = itemView.findViewById(R.id.rl_pump_area)
    var tvGateSn: TextView = itemView.findViewById(R.id.tv_gate_sn)
    var tvSn: TextView = itemView.findViewById(R.id.tv_sn)
    var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    var tvNetwork: TextView = itemView.findViewById(R.id.tv_network)
    var ivNetwork: ImageView = itemView.findViewById(R.id.iv_network)
    var tvTemp: TextView = itemView.findViewById(R.id.tv_temp)
    var ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)

    override fun setup(data: HeatPumpInfo) {
        super.setup(data)
        tvGateSn.text = StringUtils.getString(R.string.gateway_sn) + ": " + data.serialNumber
        // The header is visible only when isHead is true and gone otherwise.
        tvGateSn.visibility = if (data.isHead) View.VISIBLE else View.GONE

        // Only the first "-" is removed, so "AB-12-34" gives "AB12-34".
        tvSn.text = data.sn.replaceFirst("-".toRegex(), "")

        // modeDes is shown as given; an empty or null value shows "--".
        tvStatus.text = if (TextUtils.isEmpty(data.modeDes)) "--" else data.modeDes


        // 网络状态
        if ("1" == data.onlineStatus) {
            // Anything other than "1", null included, counts as offline here; there is no "--"
            // case.
            tvNetwork.text = StringUtils.getString(R.string.online)
            ivNetwork.setImageResource(R.mipmap.ic_charger_online)
        } else {
            tvNetwork.text = StringUtils.getString(R.string.offline)
            ivNetwork.setImageResource(R.mipmap.ic_charger_offline)
        }

        // 温度
        tvTemp.text = data.inDoorTemp
        // A non-empty reading gets a degree sign, so "22" gives "22°"; a null or empty reading
        // gives "--".
        tvTemp.text = if (TextUtils.isEmpty(data.inDoorTemp)) "--" else data.inDoorTemp + "°"
    }
}
