/*
 * Binds one MeterInfo to a row built from item_meter. After the base binding, it shows the online
 * or offline text and cloud icon, then the serial number. Only online status "1" counts as online,
 * and any other value takes the offline branch. Unlike the inverter row, it never changes the
 * status text color.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.MeterInfo
import com.lihang.ShadowLayout

class MeterViewHolder(context: Context?, root: ViewGroup) :
    BaseViewHolder<MeterInfo>(context, R.layout.item_meter, root) {
    private val snTextView by lazy { itemView.findViewById<TextView>(R.id.tv_sn) }
    private val onlineTv by lazy { itemView.findViewById<TextView>(R.id.tv_status) }
    private val ivStatus by lazy { itemView.findViewById<ImageView>(R.id.iv_status) }
    val ivDelete by lazy { itemView.findViewById<ImageView>(R.id.iv_delete) }
    val ivArrow by lazy { itemView.findViewById<ImageView>(R.id.iv_arrow) }
    val context by lazy { context }
    /**
     * Public along with ivDelete and ivArrow; setup itself never touches these views.
     */
    val shadowLayout by lazy { itemView.findViewById<ShadowLayout>(R.id.shadow_area) }

    override fun setup(data: MeterInfo) {
        super.setup(data)
        if (data.onlineStatus == "1") {
            onlineTv.text = StringUtils.getString(R.string.online)
            ivStatus.setImageResource(R.mipmap.ic_cloud_online)
        } else {
            onlineTv.text = StringUtils.getString(R.string.offline)
            ivStatus.setImageResource(R.mipmap.ic_cloud_offline)
        }
        snTextView.text = data.sn
    }
}
