/*
 * Binds one InverterInfo to a list row built from item_inverter_new, turning its string and
 * integer status codes into images, texts, colors and visibility. setup first lets the base class
 * bind, then makes a fixed series of independent choices. The supplier picks the device image, and
 * online status plus supplier pick the work-mode label. exceptionStatus picks the alarm icon
 * beside the status text, deviceStatusIndication shows or hides the attention strip, and parallel
 * sets the role badge and refresh button. Each choice writes the views it owns on every branch, so
 * a recycled row keeps nothing from the item it showed before.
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
import com.norratia.app.bean.InverterInfo

class InverterViewHolder(context: Context?, root: ViewGroup) :
    BaseViewHolder<InverterInfo>(context, R.layout.item_inverter_new, root) {
    /**
     * Each view is looked up once, on first use, and cached for the life of the holder, so
     * repeated binds do not search the view tree again.
     */
    private val snTextView by lazy { itemView.findViewById<TextView>(R.id.tv_sn) }
    private val tvWorkMode by lazy { itemView.findViewById<TextView>(R.id.tv_work_mode) }
    private val onlineTv by lazy { itemView.findViewById<TextView>(R.id.tv_status) }
    private val tvParallel by lazy { itemView.findViewById<TextView>(R.id.tv_parallel) }
    private val ivStatus by lazy { itemView.findViewById<ImageView>(R.id.iv_status) }
    private val imageInverter by lazy { itemView.findViewById<ImageView>(R.id.iv_inverter) }
    /**
     * Public, unlike the views above; setup only changes its visibility, showing it for a master
     * device alone.
     */
    val refreshParallel by lazy { itemView.findViewById<ImageView>(R.id.ic_refresh_parallel) }
    val ivDelete by lazy { itemView.findViewById<ImageView>(R.id.iv_delete) }
    val ivArrow by lazy { itemView.findViewById<ImageView>(R.id.iv_arrow) }
    val context by lazy { context }
    val rlInverterArea by lazy { itemView.findViewById<RelativeLayout>(R.id.rl_inverter_area) }
    val rlAttentionArea by lazy { itemView.findViewById<RelativeLayout>(R.id.rl_attention_state) }
    val tvAttentionState by lazy { itemView.findViewById<TextView>(R.id.tv_attention_state) }

    override fun setup(data: InverterInfo) {
        super.setup(data)
        // Supplier "1" and "3" each have their own image; any other value falls back to the tq
        // image.
        imageInverter.setImageResource(
            when (data.supplier) {
                "1" -> R.mipmap.img_inverter_online_new
                "3" -> R.mipmap.img_inverter_sr
                else -> {
                    R.mipmap.img_inverter_tq
                }
            }
        )
        // Cleared first because only the time-based mode sets a left icon, and without this a
        // recycled row would keep an old icon beside another mode.
        tvWorkMode.setCompoundDrawables(null, null, null, null)
        // Only the exact string "1" counts as online; any other value takes the offline branch,
        // which shows "--" as the work mode.
        if (data.onlineStatus == "1") {
            onlineTv.text = StringUtils.getString(R.string.online)
            onlineTv.setTextColor(context!!.resources.getColor(R.color.title_data_1))
            ivStatus.setImageResource(R.mipmap.ic_cloud_online)
            // Supplier "3" uses its own three-mode label set, while other suppliers share the
            // six-mode set below. For example, workModeCmb 2 shows sr_work_mode_anti_reverse for
            // supplier "3" but reserve_power_mode for supplier "1".
            if (data.supplier == "3") {
                when (data.workModeCmb) {
                    1 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.sr_work_mode_grid)
                    }
                    2 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.sr_work_mode_anti_reverse)
                    }
                    3 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.sr_work_mode_anti_backflow)
                    }
                    else -> {
                        tvWorkMode.text = "--"
                    }
                }
            } else {
                when (data.workModeCmb) {
                    1 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.self_consumption_mode)
                    }
                    2 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.reserve_power_mode)
                    }
                    3 -> {
                        // Mode 3 always shows the based_on_time label, and workModeFlag only
                        // chooses the icon: 2 gives charge, 3 gives discharge and anything else
                        // gives idle. For example, flag 5 shows the idle icon with the
                        // based_on_time text.
                        when (data.workModeFlag) {
                            2 -> {
                                val drawable = context?.getDrawable(R.mipmap.ic_work_mode_charge)
                                // setCompoundDrawables draws a drawable at its current bounds, so
                                // the bounds are set to its minimum size first; without them the
                                // icon would have no size. The same pattern repeats for every icon
                                // below.
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                tvWorkMode.setCompoundDrawables(drawable, null, null, null)
                                tvWorkMode.text = StringUtils.getString(R.string.based_on_time)
                            }
                            3 -> {
                                val drawable = context?.getDrawable(R.mipmap.ic_work_mode_discharge)
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                tvWorkMode.setCompoundDrawables(drawable, null, null, null)
                                tvWorkMode.text = StringUtils.getString(R.string.based_on_time)
                            }
                            else -> {
                                val drawable = context?.getDrawable(R.mipmap.ic_work_mode_idle)
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                tvWorkMode.setCompoundDrawables(drawable, null, null, null)
                                tvWorkMode.text = StringUtils.getString(R.string.based_on_time)
                            }
                        }
                    }
                    4 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.off_grid_mode)
                    }
                    5 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.on_grid_mode)
                    }
                    6 -> {
                        tvWorkMode.text = StringUtils.getString(R.string.municipal_power_charging)
                    }
                    else -> {
                        tvWorkMode.text = "--"
                    }
                }
            }

        } else {
            onlineTv.text = StringUtils.getString(R.string.offline)
            onlineTv.setTextColor(context!!.resources.getColor(R.color.title_data_extra))
            tvWorkMode.text = "--"
            ivStatus.setImageResource(R.mipmap.ic_cloud_offline)
        }
        // The alarm icon sits to the right of the status text and is set from exceptionStatus
        // whatever the online state is. The else branch clears it so a recycled row drops an
        // earlier alarm.
        when (data.exceptionStatus) {
            "1" -> {
                val drawable = context?.getDrawable(R.mipmap.ic_alarm_normal)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                onlineTv.setCompoundDrawables(null, null, drawable, null)
            }
            "2" -> {
                val drawable = context?.getDrawable(R.mipmap.ic_alarm_error)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                onlineTv.setCompoundDrawables(null, null, drawable, null)
            }
            "3" -> {
                val drawable = context?.getDrawable(R.mipmap.ic_alarm_offline)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                onlineTv.setCompoundDrawables(null, null, drawable, null)
            }
            else -> {
                onlineTv.setCompoundDrawables(null, null, null, null)
            }
        }
        // Codes "2" to "8" each show the attention strip with their own label. Any other value
        // hides it with INVISIBLE, which, unlike GONE, keeps its space in the layout.
        when (data.deviceStatusIndication) {
            "2" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.test_charge_period)
            }
            "3" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.test_discharge_period)
            }
            "4" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.min_soc_charge_period)
            }
            "5" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.octopus_charge_period)
            }
            "6" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.octopus_discharge_period)
            }
            "7" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.weather_charge_period)
            }
            "8" -> {
                rlAttentionArea.visibility = View.VISIBLE
                tvAttentionState.text = StringUtils.getString(R.string.nl_optimize)
            }
            else -> {
                rlAttentionArea.visibility = View.INVISIBLE
            }
        }
        // Master and slave both show a role badge with its icon, but only master shows the refresh
        // button. Any other value hides both with GONE, so neither takes space.
        if (data.parallel == "master") {
            tvParallel.text = StringUtils.getString(R.string.master)
            tvParallel.visibility = View.VISIBLE
            val drawable = context?.getDrawable(R.mipmap.ic_device_master)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvParallel.setCompoundDrawables(drawable, null, null, null)
            refreshParallel.visibility = View.VISIBLE
        } else if (data.parallel == "slave") {
            tvParallel.text = StringUtils.getString(R.string.slave)
            tvParallel.visibility = View.VISIBLE
            val drawable = context?.getDrawable(R.mipmap.ic_device_slave)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvParallel.setCompoundDrawables(drawable, null, null, null)
            refreshParallel.visibility = View.GONE
        } else {
            tvParallel.visibility = View.GONE
            refreshParallel.visibility = View.GONE
        }
        // The serial number is written last, on every bind, whatever the status codes were.
        snTextView.text = data.pcsSn
    }
}
