/*
 * Binds charging history records to RecyclerView rows, showing date, start and end time and
 * charged energy, plus an expandable chart of charging voltage and working power on two Y axes.
 * onBindViewHolder formats timestamps in the time zone from EssSpHelp and draws the chart whenever
 * a record has chart points. The record's isExpanded flag then decides whether the chart and unit
 * row are shown. Tapping the expand icon flips that flag on the shared list item, rebinds the row
 * and reports the new state to the optional listener, so expansion is kept on the data rather than
 * on recycled views.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.bean.HistoryChargeData
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAStyle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATitle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.MixedChartComposer
import com.norratia.app.utils.isEmpty

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class HistoryChargeDataAdapter(private val historyData: List<HistoryChargeData>,val mContext: Context) :
    RecyclerView.Adapter<HistoryChargeDataAdapter.ViewHolder>() {

    // 定义接口
    interface OnItemClickListener {
        /**
         * Receives the row position and the expansion state after the toggle.
         */
        fun onItemClick(position: Int, isExpanded: Boolean)
    }

    /**
     * Optional; while it is null, taps still toggle and redraw the row.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_ev_charger_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding stops here when isEmpty reports the list as empty.
        if (isEmpty(historyData)) return

        val item = historyData[position]

        // All three formatters use the user's time zone, so a record starting at 08:30 in that
        // zone shows 08:30 whatever the device zone is. The date reads month.day.year.
        val dataFormat = SimpleDateFormat("MM.dd.yyyy")
        val startTimeFormat = SimpleDateFormat("HH:mm")
        val endTimeFormat = SimpleDateFormat("HH:mm")
        dataFormat.timeZone = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())
        startTimeFormat.timeZone = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())
        endTimeFormat.timeZone = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())

        holder.tvDate.text = dataFormat.format(Date(item.startTimestamp))
        holder.tvStartTime.text = startTimeFormat.format(Date(item.startTimestamp))
        holder.tvEndTime.text = endTimeFormat.format(Date(item.endTimestamp))
        holder.tvChargedAmount.text = "${item.totalCharge}kWh"

        // The chart is drawn whenever points exist, even for a collapsed row. The block below then
        // sets the final visibility.
        if (item.charts.size > 0) {
            holder.aaChartView.visibility = View.VISIBLE
            configureAVChart(holder.aaChartView, position)
        } else {
            holder.aaChartView.visibility = View.GONE
        }

        // A row marked expanded but with zero chart points still hides the chart and unit row and
        // leaves the icon unrotated. A rotation of 180 degrees flips the arrow for expanded rows.
        if (item.isExpanded && item.charts.size != 0) {
            holder.ivExpand.rotation = 180f
            holder.aaChartView.visibility = View.VISIBLE
            holder.rlUnit.visibility = View.VISIBLE
        } else {
            holder.ivExpand.rotation = 0f
            holder.aaChartView.visibility = View.GONE
            holder.rlUnit.visibility = View.GONE
        }

        // The flag is flipped before notifyItemChanged and the callback, so both the rebind and
        // the listener see the new state. The position is the one captured at this bind.
        holder.ivExpand.setOnClickListener {
            item.isExpanded = !item.isExpanded
            notifyItemChanged(position)
            onItemClickListener?.onItemClick(position, item.isExpanded) // 触发接口回调
        }
        // The divider is hidden only on the last row: with 5 records, the row at position 4 has
        // none.
        holder.divier.visibility = if (position == historyData.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int = historyData.size

    /**
     * Looks up every row view once per holder, so rebinding reuses the references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)
        var tvStartTime: TextView = itemView.findViewById(R.id.tv_start_time)
        var tvEndTime: TextView = itemView.findViewById(R.id.tv_end_time)
        var tvChargedAmount: TextView = itemView.findViewById(R.id.charged_amount)
        var ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)
        var aaChartView: AAChartView = itemView.findViewById(R.id.aa_chart_view)
        var divier: View = itemView.findViewById(R.id.divider_line)
        var rlUnit: RelativeLayout = itemView.findViewById(R.id.rl_unit)
    }

    /**
     * Both Y axes share one label style and three ticks. The left axis draws dashed grid lines.
     * The right axis sits opposite with a grid width of 0, so only one grid is visible.
     * Legend-item clicks are given "false" through the series events.
     */
    private fun configureAVChart(aaChartView: AAChartView, position: Int) {
        val labelStyle = AAStyle()
            .color("#A3A4A6")
            .fontSize(10)
            .textOutline("0px 0px contrast")

        // 左侧 Y 轴
        val ayValueAxis = AAYAxis()
            .visible(true)
            .labels(AALabels().style(labelStyle))
            .gridLineDashStyle("Dash")
            .tickAmount(3)
            .title(
                AATitle()
                    .text("")
                    .style(labelStyle)
            )

        // 右侧 Y 轴
        val ayPowerAxis = AAYAxis()
            .visible(true)
            .labels(AALabels().style(labelStyle))
            .gridLineWidth(0) // 隐藏右 Y 轴网格线
            .gridLineDashStyle("Dash")
            .tickAmount(3)
            .title(
                AATitle()
                    .text("")
                    .style(labelStyle)
            )
            .opposite(true)

        val item = historyData[position]
        // The voltage, power and time arrays are all mapped from item.charts in the same order, so
        // index i in each refers to the same sample.
        val chgVData = item.charts.map { it.chgV }.toTypedArray()
        val powerData = item.charts.map { it.workPwr }.toTypedArray()
        // 填充 X 轴时间数据
        val timeData = item.charts.map { data ->
            val format = SimpleDateFormat("HH:mm",)
            // A new formatter is created per point, using the same time zone as the row's start
            // and end times.
            format.timeZone = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())
            val time = format.format(Date(data.time))

            time
        }.toTypedArray()

        // 配置数据
        val aaChartModel = MixedChartComposer.configureEvChargerData(
            chgVData,
            powerData,
            timeData
        )

        // 应用自定义布局
        aaChartView.aa_drawChartWithChartOptions(
            aaChartModel.aa_toAAOptions()
                .yAxisArray(arrayOf(ayValueAxis, ayPowerAxis)) // 设置双 Y 轴
                .plotOptions(
                    AAPlotOptions().series(
                        AASeries().events(
                            AASeriesEvents().legendItemClick("false")
                        )
                    )
                )  // 添加事件处理
        )

    }
}
