/*
 * Binds one scanned Bluetooth device to a row. The logger serial, phase type and product image are
 * all derived from the device name through Utils checks. It also shows a signal-strength icon
 * beside the type text and a master or slave badge from the parallel mode.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.Utils
import kotlin.math.abs

class InverterSettingViewHolder(var context:Context?,root:ViewGroup): BaseViewHolder<BleDevice>(context,R.layout.item_inverter_setting,root) {
    private val inverterType = itemView.findViewById<TextView>(R.id.inverter)
    private val snTextView = itemView.findViewById<TextView>(R.id.inverter_sn)
    /**
     * Looks up the same view as inverterType, so the phase text and the signal icon end up on one
     * TextView.
     */
    private val titleInverter = itemView.findViewById<TextView>(R.id.inverter)
    private val inInverter:ImageView = itemView.findViewById(R.id.iv_inverter)
    private val tvParallel = itemView.findViewById<TextView>(R.id.tv_parallel)
    override fun setup(data: BleDevice) {
        super.setup(data)

        // Only the first "HC" is replaced, so the name "HC12HC" is shown as "SN12HC" after the
        // logger label.
        snTextView.text = StringUtils.getString(R.string.logger) + " " + data.name.replaceFirst("HC","SN")

        if (Utils.isThreePhaseInvertFromSN(data.name)){
            inverterType.text= StringUtils.getString(R.string.three_phase_inverter)
        }else{
            inverterType.text=StringUtils.getString(R.string.single_phase_inverter)
        }
        inInverter.setImageResource(
            if(Utils.isTQInvertFromSN(data.name)) R.mipmap.img_inverter_tq
            else if(Utils.isSRInvertFromSN(data.name)) R.mipmap.img_inverter_sr
            else R.mipmap.img_inverter_online_new
        )

        // Because of abs, the sign of rssi does not matter. For example, -70 is strong, -80 is
        // middle, and -85 or weaker is weak.
        val drawable = if(abs(data.rssi)<75){
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_strong)
        }else if(abs(data.rssi)<85){
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_middle)
        }else{
            ResourceUtils.getDrawable(R.mipmap.ic_ble_rssi_weak)
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would have zero size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        titleInverter.setCompoundDrawables(null,null,drawable,null)

        // Mode 2 is master and mode 3 is slave. Any other mode hides the badge, which also clears
        // a badge left over from a recycled row.
        if (data.parallelMode == 2) {
            tvParallel.text = StringUtils.getString(R.string.master)
            tvParallel.visibility = View.VISIBLE

            // With a null context the badge text is still set, but no icon is shown.
            val drawableMaster = context?.getDrawable(R.mipmap.ic_device_master)
            drawableMaster?.setBounds(0, 0, drawableMaster.minimumWidth, drawableMaster.minimumHeight);

            tvParallel.setCompoundDrawables(drawableMaster,null,null,null)
        }else if(data.parallelMode == 3){
            tvParallel.text = StringUtils.getString(R.string.slave)
            tvParallel.visibility = View.VISIBLE

            val drawableMaster = context?.getDrawable(R.mipmap.ic_device_slave)
            drawableMaster?.setBounds(0, 0, drawableMaster.minimumWidth, drawableMaster.minimumHeight);

            tvParallel.setCompoundDrawables(drawableMaster,null,null,null)
        }else{
            tvParallel.visibility = View.GONE
        }
    }
}
