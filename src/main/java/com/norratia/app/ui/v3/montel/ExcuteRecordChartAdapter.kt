/*
 * Draws a bar chart of price records, one column per record. Each column is one twenty-fourth of
 * the screen width minus 40dp. At construction the largest absolute price and an all-positive flag
 * are computed once. Every bar's height is scaled against that maximum. Positive prices grow a bar
 * above the axis and negative ones below it, while zero prices hide both. Colour comes from
 * chargeStatus. Even-indexed columns carry a start-time label two columns wide, and odd columns
 * hide theirs so the label can use that room.
 */
package com.norratia.app.ui.v3.montel

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.norratia.app.R
import com.norratia.app.bean.PriceRecord
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.safeToDouble
import kotlin.math.abs
import kotlin.math.max

class ExcuteRecordChartAdapter(
    records: MutableList<PriceRecord>, var mContext: Context
) :
    RecyclerView.Adapter<ExcuteRecordChartAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    var chartRecord = records
    /**
     * maxOf throws on an empty list, so records must be non-empty. Neither value is recomputed if
     * chartRecord is reassigned later.
     */
    var maxPrice = chartRecord.maxOf { abs(it.price.safeToDouble()) }
    /**
     * A zero price makes this false, which switches every row to the taller two-sided layout.
     */
    var allPositive = chartRecord.all { it.price.safeToDouble() > 0 }

    fun interface OnItemClickListener{
        fun onItemClick(mode: PriceRecord?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_excute_chart, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(chartRecord)) return
        try {
            chartRecord[position].let {
                // The first column sits flush left; every later one is separated by a 2dp gap.
                if (position == 0) {
                    (holder.viewX.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                } else {
                    (holder.viewX.layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtils.dp2px(mContext, 2f)
                }
                // Even positions show the axis tick and the label. Odd positions keep the tick's
                // space with INVISIBLE but remove the label with GONE.
                if (position % 2 == 0) {
                    holder.viewX.visibility = VISIBLE
                    holder.tvTime.visibility = VISIBLE
                    holder.tvTime.gravity = Gravity.RIGHT // 右对齐
                    holder.tvTime.text = it.start
                } else {
                    holder.viewX.visibility = INVISIBLE
                    holder.tvTime.visibility = GONE
                    holder.tvTime.gravity = Gravity.LEFT // 左对齐
                }
                // Integer division: with a 1080px screen and 40dp = 120px, the width is (1080 -
                // 120) / 24 = 40px per column.
                holder.llParent.layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 40f)) / 24
                // A label may use the room of two columns: the next one's label is gone.
                holder.tvTime.layoutParams.width = holder.llParent.layoutParams.width * 2
                // Bars reach at most 100dp, so all-positive data needs room on one side only.
                // Mixed signs need 200dp so bars can extend up or down from the middle axis.
                if (allPositive) {
                    holder.llParent.layoutParams.height = DensityUtils.dp2px(mContext, 120f)
                    holder.llContent.layoutParams.height = DensityUtils.dp2px(mContext, 100f)
                } else {
                    holder.llParent.layoutParams.height = DensityUtils.dp2px(mContext, 220f)
                    holder.llContent.layoutParams.height = DensityUtils.dp2px(mContext, 200f)
                }
                if (it.price.safeToDouble() == 0.0) { // 即隐藏
                    holder.rlTop.visibility = INVISIBLE
                    holder.rlBottom.visibility = INVISIBLE
                } else if (it.price.safeToDouble() > 0) {
                    holder.rlTop.visibility = VISIBLE
                    // When every price is positive, the empty lower half collapses. Otherwise it
                    // stays INVISIBLE so all columns keep the same axis height.
                    if (allPositive) {
                        holder.rlBottom.visibility = GONE
                    } else {
                        holder.rlBottom.visibility = INVISIBLE
                    }
                    val laseParam = holder.viewTop.layoutParams
                    // With maxPrice 0.5, a price of 0.25 gives 0.5 * 100 = 50dp. A price of 0.001
                    // gives 0.2, which is raised to the 1dp minimum so the bar stays visible.
                    val p = DensityUtils.dp2px(mContext, max(1.0, (abs(it.price.safeToDouble()) / maxPrice) * 100).toFloat())
                    laseParam.height = p
                    holder.viewTop.layoutParams = laseParam
                    // Status "1" and "2" select the charge and discharge shapes; any other value,
                    // including null, uses the idle shape.
                    if (it.chargeStatus == "1") {
                        holder.viewTop.setBackgroundResource(R.drawable.shape_chart_charge)
                    } else if (it.chargeStatus == "2"){
                        holder.viewTop.setBackgroundResource(R.drawable.shape_chart_discharge)
                    } else {
                        holder.viewTop.setBackgroundResource(R.drawable.shape_chart_idle)
                    }
                } else {
                    // Negative prices mirror the positive branch, drawing the bar in the lower
                    // half with the same scaling.
                    holder.rlTop.visibility = INVISIBLE
                    holder.rlBottom.visibility = VISIBLE
                    val laseParam = holder.viewBottom.layoutParams
                    val p = DensityUtils.dp2px(mContext, max(1.0, (abs(abs(it.price.safeToDouble())) / maxPrice) * 100).toFloat())
                    laseParam.height = p
                    holder.viewBottom.layoutParams = laseParam
                    if (it.chargeStatus == "1") {
                        holder.viewBottom.setBackgroundResource(R.drawable.shape_chart_charge)
                    } else if (it.chargeStatus == "2"){
                        holder.viewBottom.setBackgroundResource(R.drawable.shape_chart_discharge)
                    } else {
                        holder.viewBottom.setBackgroundResource(R.drawable.shape_chart_idle)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return chartRecord.size
    }

    /**
     * The child views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llParent: LinearLayout = itemView.findViewById(R.id.llParent)
        var llContent: LinearLayout = itemView.findViewById(R.id.ll_content)
        var rlTop: RelativeLayout = itemView.findViewById(R.id.rl_top)
        var rlBottom: RelativeLayout = itemView.findViewById(R.id.rl_bottom)
        var viewTop: View = itemView.findViewById(R.id.view_top)
        var viewBottom: View = itemView.findViewById(R.id.view_bottom)
        var viewX: View = itemView.findViewById(R.id.view_x_axis)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
    }
}
