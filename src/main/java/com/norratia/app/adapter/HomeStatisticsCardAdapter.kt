/*
 * Binds HomeStaticsData records to home-screen statistics cards in a RecyclerView, picking each
 * card's layout from its position and a mode flag. While isPcs is true the view type equals the
 * position. Position 0 shows the share of load covered by PV with a bar, position 1 a revenue
 * card, and positions 2 to 5 cards for PV generation, home usage, battery discharge and grid
 * export. After notifyStatisticsDataChanged(false), every position gets view type -1 and becomes a
 * battery card: charge at position 0, discharge elsewhere. Chart cards keep the chart points whose
 * field is non-empty, draw them through AAChartView, and on tap either call onItemClickListener or
 * show a no-data toast.
 */
package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.bean.HomeStaticsData
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerHover
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerStates
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AAGradientColor
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AALinearGradientDirection
import com.norratia.app.ui.widgets.BanTouchRelativeLayout
import com.norratia.app.ui.widgets.CircularProgressBar
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds the context used for inflating and for string and colour lookups, plus the record list,
 * which this class only reads. getItemCount follows datas.size, so callers that change the list
 * must notify the adapter. A null mContext leaves text set through mContext?.getString empty, but
 * the self-sufficiency card calls getColor through !! and so needs a context.
 */
class HomeStatisticsCardAdapter(
        val mContext: Context?, val datas: List<HomeStaticsData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mode flag read by getItemViewType. True gives each position its own card kind; false makes
     * every card a battery card. It changes only through notifyStatisticsDataChanged, which also
     * rebinds the whole list.
     */
    private var isPcs = true
    /**
     * Receiver for taps on the chart area of cards that have chart data. It is read inside the tap
     * handler rather than at bind time, so a receiver set after binding still gets the taps. While
     * it is null, those taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Callback that gets the tapped card's adapter position and its whole record, so the receiver
     * can tell which card and which series was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, data: HomeStaticsData)
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder: 0 gives the self-sufficiency
     * card, 1 the revenue card, and every other value, including -1 and 2 to 5, the shared energy
     * card. The casts in onBindViewHolder are valid only while this mapping matches the position
     * rules there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                // Inflated against parent without attaching, since RecyclerView adds the view
                // itself. Passing parent gives the row the RecyclerView layout params that
                // RevenueStatisticsViewHolder.setVisibility casts to.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_energy_independence, parent, false)
                viewHolder = NewStatisticsViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_statistics_card_revenue, parent, false)
                viewHolder = RevenueStatisticsViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_statistics_card_consum, parent, false)
                viewHolder = ConsumeStatisticsViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty list binds nothing. Otherwise the record at this position drives everything
        // below. The branch is chosen by the same view type that chose the holder, which keeps
        // each holder cast valid.
        if (datas.isNullOrEmpty() || datas.size < position) {
            return
        }
        val data = datas[position]
        // Branches on the view type, not on the holder class. -1 is battery mode, 0 is the
        // self-sufficiency card, and every other type is split again by position.
        when (getItemViewType(position)) {
            -1 -> {
                // Battery cards react to no whole-card tap. A recycled view would keep a listener
                // from an earlier bind unless it is removed here.
                holder.itemView.setOnClickListener(null)
                // In battery mode the first card shows charging and every later position shows
                // discharging. A list of three records gives one charge card and two discharge
                // cards, each filled from its own record.
                if (position == 0) {
                    (holder as ConsumeStatisticsViewHolder).apply {
                        ivStatistics.setImageResource(R.mipmap.ic_battery_charge)
                        // A null or empty string falls back to "--", so the headline is never
                        // blank.
                        tvPower.text = if (TextUtils.isEmpty(data?.batteryCharge)) "--" else data.batteryCharge
                        // mContext?.getString leaves the description empty when the adapter was
                        // built without a context.
                        tvPowerDesc.text = mContext?.getString(R.string.battery_charging)
                        // Only chart points with a charge value are plotted. For example, points
                        // with charge "1.2", "" and "3.0" leave two values, placed at categories
                        // "0" and "1", so gaps are closed up rather than drawn as breaks.
                        val list = data?.charts?.filter {
                            !TextUtils.isEmpty(it.charge)
                        }

                        // Visibility of the placeholder image and of the chart is set on both
                        // paths, because a recycled holder may still show another record's state.
                        if (!list.isNullOrEmpty()) {
                            ivChartEmpty.visibility = View.GONE
                            powerChart.visibility = View.VISIBLE
                            // The fill under the #1362FB line fades from half-opaque blue at the
                            // top to fully transparent at the bottom.
                            val linearGradientColor = AAGradientColor.linearGradient(
                                    AALinearGradientDirection.ToBottom,
                                    "rgba(19, 98, 251, 0.5)",
                                    "rgba(19, 98, 251, 0)")
                            // Each kept charge string becomes one float through safeToFloat, in
                            // the same order as the filtered points.
                            val values = list.map {
                                it.charge.safeToFloat()
                            }.toTypedArray()
                            // Categories are just the indices "0", "1" and so on of the kept
                            // points, one per value. With the x axis hidden, they only give each
                            // point a slot.
                            val categories = Array(values.size) { it.toString() }
                            // Series styling: markers are hidden at radius 0 and grow to radius 8
                            // on hover, and the tooltip rounds values to one decimal.
                            val aaSeriesElement = AASeriesElement()
                                    .data(values)
                                    .color("#1362FB")
                                    .fillColor(linearGradientColor)
                                    .tooltip(
                                            AATooltip().followTouchMove(false)
                                                    .valueDecimals(1)
                                    )
                                    .marker(
                                            AAMarker()
                                                    .radius(0)
                                                    .states(
                                                            AAMarkerStates()
                                                                    .hover(
                                                                            AAMarkerHover()
                                                                                    .radius(8)
                                                                                    .radiusPlus(8)
                                                                                    .enabled(true)
                                                                    )
                                                    )
                                    )
                            // The model reduces the card to the bare curve, with no axes, data
                            // labels, legend, tooltip or touch handling. The areaspline type draws
                            // a smoothed line over a filled area.
                            val aaChartModel = AAChartModel()
                                    .dataLabelsEnabled(false)
                                    .yAxisVisible(false)
                                    .xAxisVisible(false)
                                    .touchEventEnabled(false)
                                    .tooltipEnabled(false)
                                    .legendEnabled(false)
                                    .chartType("areaspline")
                                    .categories(categories)
                                    .series(
                                            arrayOf(
                                                    aaSeriesElement
                                            )
                                    )
                            // Converting the model to an options object gives access to
                            // plotOptions, where a series-level legendItemClick event value is set
                            // before drawing.
                            val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                    AAPlotOptions().series(
                                            AASeries().events(
                                                    AASeriesEvents().legendItemClick("false")
                                            )
                                    )
                            )
                            // Drawing runs on every bind, so a recycled chart view is redrawn with
                            // this record's series and not left with the previous one.
                            powerChart.setIsClearBackgroundColor(true)
                            powerChart.aa_drawChartWithChartOptions(aaOptions)
                        } else {
                            // With no charge points, the placeholder image replaces the chart and
                            // the expand icon is hidden. On the data path the expand icon's
                            // visibility is left as it was.
                            ivChartEmpty.visibility = View.VISIBLE
                            ivChartExpand.visibility = View.GONE
                            powerChart.visibility = View.GONE
                        }
                    }
                } else {
                    (holder as ConsumeStatisticsViewHolder).apply {
                        // Same layout and chart recipe as the charge card, but it reads
                        // batteryDischarge for the headline and each point's discharge value,
                        // drawn with a teal #00D0B2 line.
                        ivStatistics.setImageResource(R.mipmap.ic_battery_discharge)
                        tvPower.text = if (TextUtils.isEmpty(data?.batteryDischarge)) "--" else data.batteryDischarge
                        tvPowerDesc.text = mContext?.getString(R.string.battery_discharging)
                        // Points without a discharge value are dropped, just as points without a
                        // charge value are dropped in the charge branch. Both visibility paths
                        // below are set explicitly for recycled holders.
                        val list = data?.charts?.filter {
                            !TextUtils.isEmpty(it.discharge)
                        }
                        if (!list.isNullOrEmpty()) {
                            ivChartEmpty.visibility = View.GONE
                            powerChart.visibility = View.VISIBLE
                            val linearGradientColor = AAGradientColor.linearGradient(
                                    AALinearGradientDirection.ToBottom,
                                    "rgba(0, 208, 178, 0.5)",
                                    "rgba(0, 208, 178, 0)")
                            // Discharge strings map to floats in the order of the filtered points,
                            // so values and categories pair one to one.
                            val values = list.map {
                                it.discharge.safeToFloat()
                            }.toTypedArray()
                            val categories = Array(values.size) { it.toString() }
                            val aaSeriesElement = AASeriesElement()
                                    .data(values)
                                    .color("#00D0B2")
                                    .fillColor(linearGradientColor)
                                    .tooltip(
                                            AATooltip().followTouchMove(false)
                                                    .valueDecimals(1)
                                    )
                                    .marker(
                                            AAMarker()
                                                    .radius(0)
                                                    .states(
                                                            AAMarkerStates()
                                                                    .hover(
                                                                            AAMarkerHover()
                                                                                    .radius(8)
                                                                                    .radiusPlus(8)
                                                                                    .enabled(true)
                                                                    )
                                                    )
                                    )
                            val aaChartModel = AAChartModel()
                                    .dataLabelsEnabled(false)
                                    .yAxisVisible(false)
                                    .xAxisVisible(false)
                                    .touchEventEnabled(false)
                                    .tooltipEnabled(false)
                                    .legendEnabled(false)
                                    .chartType("areaspline")
                                    .categories(categories)
                                    .series(
                                            arrayOf(
                                                    aaSeriesElement
                                            )
                                    )
                            val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                    AAPlotOptions().series(
                                            AASeries().events(
                                                    AASeriesEvents().legendItemClick("false")
                                            )
                                    )
                            )
                            powerChart.setIsClearBackgroundColor(true)
                            powerChart.aa_drawChartWithChartOptions(aaOptions)
                        } else {
                            // Without discharge points the placeholder shows, the chart is hidden,
                            // and the expand icon is hidden, as in the charge branch.
                            ivChartEmpty.visibility = View.VISIBLE
                            ivChartExpand.visibility = View.GONE
                            powerChart.visibility = View.GONE
                        }
                    }
                }
            }
            // getItemViewType returns 0 only in PCS mode at position 0, so the position check
            // below always holds when this branch runs.
            0 -> {
                // This card takes no whole-card tap. Clearing also removes a listener left from an
                // earlier bind of the view.
                holder.itemView.setOnClickListener(null)
                if (position == 0) {
                    // pv and load arrive as strings and are parsed with safeToFloat before the
                    // rate is worked out.
                    val pvPower = data.pv.safeToFloat()
                    val loadPower = data.load.safeToFloat()
                    // Share of the load covered by PV, in percent (capped at 100)
                    val rate: Int
                    // Cases are checked in order. No PV gives 0. PV at least equal to the load, or
                    // a load of zero or below, gives 100. Otherwise the percentage is truncated to
                    // an integer. pv 3 and load 4 give 3*100/4 = 75, pv 2.5 and load 3 give 83.33
                    // cut to 83, and pv 5 with load 4 gives 100.
                    if (pvPower <= 0f) {
                        rate = 0
                    } else if (pvPower >= loadPower || loadPower <= 0f) {
                        rate = 100
                    } else {
                        rate = (pvPower * 100 / loadPower).toInt()
                    }

                    // When both readings are zero or below, no rate can be shown, so a dash in the
                    // extra-data colour replaces the number and the percent sign is hidden. Any
                    // other case shows the rate in green, so pv 0 with load 4 shows 0 in green.
                    // Both paths set text, colour and visibility, so a reused holder never keeps
                    // the other path's styling.
                    if (pvPower <= 0f && loadPower <= 0f) {
                        (holder as NewStatisticsViewHolder).apply {
                            tvRate.text = "-"
                            // getColor is reached through mContext!!, so this card requires the
                            // adapter to have a context.
                            tvRate.setTextColor(mContext!!.getColor(R.color.title_data_extra))
                            tvPercent.visibility = View.GONE
                        }
                    } else {
                        (holder as NewStatisticsViewHolder).apply {
                            tvRate.text = rate.toString()
                            tvRate.setTextColor(mContext!!.getColor(R.color.color_green_b2))
                            tvPercent.visibility = View.VISIBLE
                        }
                    }
                    (holder as NewStatisticsViewHolder).apply {
                        // The bar width is derived from the background's width, read in a posted
                        // task so the background has been laid out and reports its real width.
                        viewBg.post {
                            // Example: a 300 px background and rate 75 give a bar 300*75/100 = 225
                            // px wide. Integer division truncates, and rate 0 gives zero width, so
                            // the bar disappears.
                            val bgWidth = viewBg.width
                            val lp = viewProgress.layoutParams
                            lp.width = bgWidth * rate / 100
                            // Assigning the params back is what makes the bar view lay itself out
                            // again at the new width.
                            viewProgress.layoutParams = lp
                        }
                    }
                }
            }
            else -> {
                // In PCS mode the view type equals the position, so position 1 always has a
                // revenue holder and positions 2 to 5 have energy holders. Positions past 5 match
                // no case, and nothing is bound for them.
                when (position) {
                    1 -> {
                        // Revenue is hidden for users whose stored country code is NL, compared
                        // without regard to case. The stored user info is read on every bind, so a
                        // changed country shows on the next rebind.
                        if (EssSpHelp.getUserInfo().belongingCountryCode.equals("NL", true)) {
                            (holder as RevenueStatisticsViewHolder).setVisibility(View.GONE)
                        } else {
                            (holder as RevenueStatisticsViewHolder).apply {
                                // Visibility is restored explicitly because the same holder may
                                // have been collapsed on an earlier bind.
                                setVisibility(View.VISIBLE)
                                // A point counts as revenue data when its profit string is
                                // non-empty. Whether this list is empty decides the tap action,
                                // the expand icon and whether the chart shows.
                                val list = data.charts?.filter {
                                    !TextUtils.isEmpty(it.profit)
                                }
                                if (!list.isNullOrEmpty()) {
                                    // With data, taps on the chart area report this position and
                                    // record to onItemClickListener, and the expand icon is shown.
                                    // Without data, taps show a short no-data toast and the icon
                                    // is hidden.
                                    chartContent.clickWithLimit {
                                        onItemClickListener?.onItemClick(position, data)
                                    }
                                    ivChartExpand.visibility = View.VISIBLE
                                } else {
                                    ivChartExpand.visibility = View.GONE
                                    chartContent.clickWithLimit {
                                        ToastUtils.showShort(StringUtils.getString(R.string.no_data_available))
                                    }
                                }
                                // An empty profit string shows "--", while the unit text is copied
                                // as it is.
                                tvRevenue.text = if (TextUtils.isEmpty(data?.profit)) "--" else data.profit
                                tvRevenueUnit.text = data.profitUnit
                                // The description follows the shared
                                // StationHomeFragment.staticsType: 1 labels the figure as today's
                                // revenue, and any other value as total revenue. It is read at
                                // bind time, so a later change to that value shows only after a
                                // rebind.
                                tvRevenueDesc.text = StringUtils.getString(if (StationHomeFragment.staticsType == 1) R.string.revenue_today else R.string.revenue_total)
                                if (!list.isNullOrEmpty()) {
                                    ivChartEmpty.visibility = View.GONE
                                    revenueChart.visibility = View.VISIBLE
                                    val linearGradientColor = AAGradientColor.linearGradient(
                                            AALinearGradientDirection.ToBottom,
                                            "rgba(255, 214, 69, 0.5)",
                                            "rgba(255, 214, 69, 0)")
                                    // A non-empty list means charts is non-null, so this mapping
                                    // yields a non-null array and the !! on the next line holds.
                                    val values = data.charts?.map {
                                        it.profit.safeToFloat()
                                    }?.toTypedArray()
                                    val categories = Array(values!!.size) { it.toString() }
                                    // Revenue is drawn with a yellow #FFD645 line and a fading
                                    // yellow fill. Every other series and model setting matches
                                    // the energy cards.
                                    val aaSeriesElement = AASeriesElement()
                                            .data(values)
                                            .color("#FFD645")
                                            .fillColor(linearGradientColor)
                                            .tooltip(
                                                    AATooltip().followTouchMove(false)
                                                            .valueDecimals(1)
                                            )
                                            .marker(
                                                    AAMarker()
                                                            .radius(0)
                                                            .states(
                                                                    AAMarkerStates()
                                                                            .hover(
                                                                                    AAMarkerHover()
                                                                                            .radius(8)
                                                                                            .radiusPlus(8)
                                                                                            .enabled(true)
                                                                            )
                                                            )
                                            )
                                    val aaChartModel = AAChartModel()
                                            .dataLabelsEnabled(false)
                                            .yAxisVisible(false)
                                            .xAxisVisible(false)
                                            .touchEventEnabled(false)
                                            .tooltipEnabled(false)
                                            .legendEnabled(false)
                                            .chartType("areaspline")
                                            .categories(categories)
                                            .series(
                                                    arrayOf(
                                                            aaSeriesElement
                                                    )
                                            )
                                    val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                            AAPlotOptions().series(
                                                    AASeries().events(
                                                            AASeriesEvents().legendItemClick("false")
                                                    )
                                            )
                                    )
                                    revenueChart.setIsClearBackgroundColor(true)
                                    revenueChart.aa_drawChartWithChartOptions(aaOptions)
                                } else {
                                    // Without profit points the placeholder shows and the chart is
                                    // hidden. The expand icon was already hidden above on this
                                    // path.
                                    ivChartEmpty.visibility = View.VISIBLE
                                    revenueChart.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // PV generation card: fromGreen gives the headline value and each point's
                    // pvDge gives the series.
                    2 -> {
                        (holder as ConsumeStatisticsViewHolder).apply {
                            ivStatistics.setImageResource(R.mipmap.ic_pv_generated)
                            tvPower.text = if (TextUtils.isEmpty(data.fromGreen)) "--" else data.fromGreen
                            tvPowerDesc.text = mContext?.getString(R.string.pv_generated)
                            val list = data.charts?.filter {
                                !TextUtils.isEmpty(it.pvDge)
                            }
                            // The expand icon is hidden first and shown again only after a chart
                            // is drawn, so the empty path and a reused holder both end with it
                            // hidden.
                            ivChartExpand.visibility = View.GONE
                            if (!list.isNullOrEmpty()) {
                                chartContent.clickWithLimit {
                                    onItemClickListener?.onItemClick(position, data)
                                }
                                ivChartEmpty.visibility = View.GONE
                                powerChart.visibility = View.VISIBLE
                                // This fill starts fully opaque, unlike the half-opaque fills of
                                // the other cards, and fades to transparent under a #FFBB00 line.
                                val linearGradientColor = AAGradientColor.linearGradient(
                                        AALinearGradientDirection.ToBottom,
                                        "rgba(255, 187, 0, 1)",
                                        "rgba(255, 187, 0, 0)")
                                val values = list.map {
                                    it.pvDge.safeToFloat()
                                }.toTypedArray()
                                val categories = Array(values.size) { it.toString() }
                                val aaSeriesElement = AASeriesElement()
                                        .data(values)
                                        .color("#FFBB00")
                                        .fillColor(linearGradientColor)
                                        .tooltip(
                                                AATooltip().followTouchMove(false)
                                                        .valueDecimals(1)
                                        )
                                        .marker(
                                                AAMarker()
                                                        .radius(0)
                                                        .states(
                                                                AAMarkerStates()
                                                                        .hover(
                                                                                AAMarkerHover()
                                                                                        .radius(8)
                                                                                        .radiusPlus(8)
                                                                                        .enabled(true)
                                                                        )
                                                        )
                                        )
                                val aaChartModel = AAChartModel()
                                        .dataLabelsEnabled(false)
                                        .yAxisVisible(false)
                                        .xAxisVisible(false)
                                        .touchEventEnabled(false)
                                        .tooltipEnabled(false)
                                        .legendEnabled(false)
                                        .chartType("areaspline")
                                        .categories(categories)
                                        .series(
                                                arrayOf(
                                                        aaSeriesElement
                                                )
                                        )
                                val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                        AAPlotOptions().series(
                                                AASeries().events(
                                                        AASeriesEvents().legendItemClick("false")
                                                )
                                        )
                                )
                                powerChart.setIsClearBackgroundColor(true)
                                powerChart.aa_drawChartWithChartOptions(aaOptions)
                                ivChartExpand.visibility = View.VISIBLE
                            } else {
                                // With no PV points, the placeholder is shown, the chart is
                                // hidden, and chart taps give the no-data toast instead of calling
                                // the listener.
                                ivChartEmpty.visibility = View.VISIBLE
                                powerChart.visibility = View.GONE
                                chartContent.clickWithLimit {
                                    ToastUtils.showShort(StringUtils.getString(R.string.no_data_available))
                                }
                            }
                        }
                    }
                    // Home usage card: toHome gives the headline value and each point's loadEe
                    // gives the series, drawn with a blue #46B3FF line.
                    3 -> {
                        (holder as ConsumeStatisticsViewHolder).apply {
                            ivStatistics.setImageResource(R.mipmap.ic_home_usage)
                            tvPower.text = if (TextUtils.isEmpty(data.toHome)) "--" else data.toHome
                            tvPowerDesc.text = mContext?.getString(R.string.home_usage)
                            // Filtering, tap wiring and the hide-then-show order of the expand
                            // icon follow the PV card step for step.
                            val list = data.charts?.filter {
                                !TextUtils.isEmpty(it.loadEe)
                            }
                            ivChartExpand.visibility = View.GONE
                            if (!list.isNullOrEmpty()) {
                                chartContent.clickWithLimit {
                                    onItemClickListener?.onItemClick(position, data)
                                }
                                ivChartEmpty.visibility = View.GONE
                                powerChart.visibility = View.VISIBLE
                                val linearGradientColor = AAGradientColor.linearGradient(
                                        AALinearGradientDirection.ToBottom,
                                        "rgba(70, 179, 255, 0.5)",
                                        "rgba(70, 179, 255, 0)")
                                val values = list.map {
                                    it.loadEe.safeToFloat()
                                }.toTypedArray()
                                val categories = Array(values.size) { it.toString() }
                                val aaSeriesElement = AASeriesElement()
                                        .data(values)
                                        .color("#46B3FF")
                                        .fillColor(linearGradientColor)
                                        .tooltip(
                                                AATooltip().followTouchMove(false)
                                                        .valueDecimals(1)
                                        )
                                        .marker(
                                                AAMarker()
                                                        .radius(0)
                                                        .states(
                                                                AAMarkerStates()
                                                                        .hover(
                                                                                AAMarkerHover()
                                                                                        .radius(8)
                                                                                        .radiusPlus(8)
                                                                                        .enabled(true)
                                                                        )
                                                        )
                                        )
                                val aaChartModel = AAChartModel()
                                        .dataLabelsEnabled(false)
                                        .yAxisVisible(false)
                                        .xAxisVisible(false)
                                        .touchEventEnabled(false)
                                        .tooltipEnabled(false)
                                        .legendEnabled(false)
                                        .chartType("areaspline")
                                        .categories(categories)
                                        .series(
                                                arrayOf(
                                                        aaSeriesElement
                                                )
                                        )
                                val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                        AAPlotOptions().series(
                                                AASeries().events(
                                                        AASeriesEvents().legendItemClick("false")
                                                )
                                        )
                                )
                                powerChart.setIsClearBackgroundColor(true)
                                powerChart.aa_drawChartWithChartOptions(aaOptions)
                                ivChartExpand.visibility = View.VISIBLE
                            } else {
                                ivChartEmpty.visibility = View.VISIBLE
                                powerChart.visibility = View.GONE
                                chartContent.clickWithLimit {
                                    ToastUtils.showShort(StringUtils.getString(R.string.no_data_available))
                                }
                            }
                        }
                    }
                    // PCS-mode battery discharge card. It reads the same fields and colours as the
                    // discharge card of battery mode, but also wires chart taps and shows the
                    // expand icon when data exists.
                    4 -> {
                        (holder as ConsumeStatisticsViewHolder).apply {
                            ivStatistics.setImageResource(R.mipmap.ic_battery_discharge)
                            tvPower.text = if (TextUtils.isEmpty(data.batteryDischarge)) "--" else data.batteryDischarge
                            tvPowerDesc.text = mContext?.getString(R.string.battery_discharging)
                            val list = data.charts?.filter {
                                !TextUtils.isEmpty(it.discharge)
                            }
                            ivChartExpand.visibility = View.GONE
                            if (!list.isNullOrEmpty()) {
                                chartContent.clickWithLimit {
                                    onItemClickListener?.onItemClick(position, data)
                                }
                                ivChartEmpty.visibility = View.GONE
                                powerChart.visibility = View.VISIBLE
                                val linearGradientColor = AAGradientColor.linearGradient(
                                        AALinearGradientDirection.ToBottom,
                                        "rgba(0, 208, 178, 0.5)",
                                        "rgba(0, 208, 178, 0)")
                                val values = list.map {
                                    it.discharge.safeToFloat()
                                }.toTypedArray()
                                val categories = Array(values.size) { it.toString() }
                                val aaSeriesElement = AASeriesElement()
                                        .data(values)
                                        .color("#00D0B2")
                                        .fillColor(linearGradientColor)
                                        .tooltip(
                                                AATooltip().followTouchMove(false)
                                                        .valueDecimals(1)
                                        )
                                        .marker(
                                                AAMarker()
                                                        .radius(0)
                                                        .states(
                                                                AAMarkerStates()
                                                                        .hover(
                                                                                AAMarkerHover()
                                                                                        .radius(8)
                                                                                        .radiusPlus(8)
                                                                                        .enabled(true)
                                                                        )
                                                        )
                                        )
                                val aaChartModel = AAChartModel()
                                        .dataLabelsEnabled(false)
                                        .yAxisVisible(false)
                                        .xAxisVisible(false)
                                        .touchEventEnabled(false)
                                        .tooltipEnabled(false)
                                        .legendEnabled(false)
                                        .chartType("areaspline")
                                        .categories(categories)
                                        .series(
                                                arrayOf(
                                                        aaSeriesElement
                                                )
                                        )
                                val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                        AAPlotOptions().series(
                                                AASeries().events(
                                                        AASeriesEvents().legendItemClick("false")
                                                )
                                        )
                                )
                                powerChart.setIsClearBackgroundColor(true)
                                powerChart.aa_drawChartWithChartOptions(aaOptions)
                                ivChartExpand.visibility = View.VISIBLE
                            } else {
                                ivChartEmpty.visibility = View.VISIBLE
                                powerChart.visibility = View.GONE
                                chartContent.clickWithLimit {
                                    ToastUtils.showShort(StringUtils.getString(R.string.no_data_available))
                                }
                            }
                        }
                    }
                    // Grid export card: toGrid gives the headline value and each point's gridTdFe
                    // gives the series, drawn with a violet #8672FA line.
                    5 -> {
                        (holder as ConsumeStatisticsViewHolder).apply {
                            ivStatistics.setImageResource(R.mipmap.ic_grid_export)
                            tvPower.text = if (TextUtils.isEmpty(data.toGrid)) "--" else data.toGrid
                            tvPowerDesc.text = mContext?.getString(R.string.grid_export)
                            val list = data.charts?.filter {
                                !TextUtils.isEmpty(it.gridTdFe)
                            }
                            ivChartExpand.visibility = View.GONE
                            if (!list.isNullOrEmpty()) {
                                chartContent.clickWithLimit {
                                    onItemClickListener?.onItemClick(position, data)
                                }
                                ivChartEmpty.visibility = View.GONE
                                powerChart.visibility = View.VISIBLE
                                val linearGradientColor = AAGradientColor.linearGradient(
                                        AALinearGradientDirection.ToBottom,
                                        "rgba(134, 114, 250, 0.5)",
                                        "rgba(134, 114, 250, 0)")
                                // Each export string becomes one float, in the order of the
                                // filtered points, so values and categories line up.
                                val values = list.map {
                                    it.gridTdFe.safeToFloat()
                                }.toTypedArray()
                                val categories = Array(values.size) { it.toString() }
                                val aaSeriesElement = AASeriesElement()
                                        .data(values)
                                        .color("#8672FA")
                                        .fillColor(linearGradientColor)
                                        .tooltip(
                                                AATooltip().followTouchMove(false)
                                                        .valueDecimals(1)
                                        )
                                        .marker(
                                                AAMarker()
                                                        .radius(0)
                                                        .states(
                                                                AAMarkerStates()
                                                                        .hover(
                                                                                AAMarkerHover()
                                                                                        .radius(8)
                                                                                        .radiusPlus(8)
                                                                                        .enabled(true)
                                                                        )
                                                        )
                                        )
                                val aaChartModel = AAChartModel()
                                        .dataLabelsEnabled(false)
                                        .yAxisVisible(false)
                                        .xAxisVisible(false)
                                        .touchEventEnabled(false)
                                        .tooltipEnabled(false)
                                        .legendEnabled(false)
                                        .chartType("areaspline")
                                        .categories(categories)
                                        .series(
                                                arrayOf(
                                                        aaSeriesElement
                                                )
                                        )
                                val aaOptions = aaChartModel.aa_toAAOptions().plotOptions(
                                        AAPlotOptions().series(
                                                AASeries().events(
                                                        AASeriesEvents().legendItemClick("false")
                                                )
                                        )
                                )
                                powerChart.setIsClearBackgroundColor(true)
                                powerChart.aa_drawChartWithChartOptions(aaOptions)
                                ivChartExpand.visibility = View.VISIBLE
                            } else {
                                ivChartEmpty.visibility = View.VISIBLE
                                powerChart.visibility = View.GONE
                                // An empty export series leaves the placeholder visible, and a tap
                                // only shows the no-data toast.
                                chartContent.clickWithLimit {
                                    ToastUtils.showShort(StringUtils.getString(R.string.no_data_available))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One card per record. In PCS mode only positions 0 to 5 get content bound, though every
     * record still counts here.
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The view type doubles as the card kind. In PCS mode it is the position itself, so positions
     * 0, 1 and 2 give types 0, 1 and 2, while battery mode returns -1 for every position. Because
     * each position has its own type in PCS mode, RecyclerView keeps a separate pool of recycled
     * holders for each one.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!isPcs) {
            -1
        } else {
            position
        }
    }

    /**
     * The flag is set before notifying, because notifyDataSetChanged makes RecyclerView ask for
     * view types again and rebind every position. Calling it with the current value still rebinds
     * everything.
     */
    fun notifyStatisticsDataChanged(pcs: Boolean) {
        isPcs = pcs
        notifyDataSetChanged()
    }

    /**
     * Holder for a layout with a circular progress bar, a title, an energy type label, a total
     * amount with its unit, and two kWh figures, each with a percentage and a type label.
     */
    class StatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once, when the holder is built, and kept for later binds.
         */
        var progressBar: CircularProgressBar =
                itemView.findViewById(R.id.energy_progress_bar)
        var tvTitle: TextView =
                itemView.findViewById(R.id.tv_title)
        var tvEnergyType: TextView =
                itemView.findViewById(R.id.tv_energy_type)
        var tvElectricityAmount: TextView =
                itemView.findViewById(R.id.tv_electricity_amount)
        var tvTotalUnit: TextView =
                itemView.findViewById(R.id.total_unit)
        var tvKwh1: TextView =
                itemView.findViewById(R.id.tv_kwh_1)
        var tvKwh2: TextView =
                itemView.findViewById(R.id.tv_kwh_2)
        var perCent1: TextView =
                itemView.findViewById(R.id.tv_percent_1)
        var perCent2: TextView =
                itemView.findViewById(R.id.tv_percent_2)
        var tvType1: TextView =
                itemView.findViewById(R.id.tv_type_1)
        var tvType2: TextView =
                itemView.findViewById(R.id.tv_type_2)
    }

    // One decimal, truncated; values below one also drop trailing zeros
    fun displayNumber(number: BigDecimal): String {
        // Both branches truncate toward zero to one decimal, and only values below one also drop
        // trailing zeros. So 0.75 gives "0.7", 12.39 gives "12.3" and 5 gives "5.0". Negatives
        // take the first branch: -2.04 becomes -2.0 and then "-2", while 3.04 gives "3.0".
        return if (number < BigDecimal.ONE) {
            number.setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
        } else {
            number.setScale(1, RoundingMode.DOWN).toPlainString()
        }
    }

    /**
     * Holder for the shared energy card used in battery mode and at positions 2 to 5. It holds an
     * icon, a headline value with its description, the chart, and placeholder and expand icons,
     * inside a BanTouchRelativeLayout that receives the chart taps.
     */
    class ConsumeStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var chartContent: BanTouchRelativeLayout =
                itemView.findViewById(R.id.chart_content)
        var ivStatistics: ImageView =
                itemView.findViewById(R.id.iv_statistics)
        var tvPower: TextView =
                itemView.findViewById(R.id.tv_power)
        var tvPowerDesc: TextView =
                itemView.findViewById(R.id.tv_power_desc)
        var powerChart: AAChartView =
                itemView.findViewById(R.id.power_chart)
        var ivChartEmpty: ImageView =
                itemView.findViewById(R.id.iv_chart_empty)
        var ivChartExpand: ImageView =
                itemView.findViewById(R.id.iv_chart_expand)
    }

    /**
     * Holder for the revenue card. Its chart sits in a BanTouchRelativeLayout that receives the
     * taps, and it adds a setVisibility that resizes the row as well as hiding it.
     */
    class RevenueStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var chartContent: BanTouchRelativeLayout =
                itemView.findViewById(R.id.chart_content)
        var tvRevenue: TextView =
                itemView.findViewById(R.id.tv_revenue)
        var tvRevenueUnit: TextView =
                itemView.findViewById(R.id.tv_revenue_unit)
        var tvRevenueDesc: TextView =
                itemView.findViewById(R.id.tv_revenue_desc)
        var revenueChart: AAChartView =
                itemView.findViewById(R.id.revenue_chart)
        var ivChartEmpty: ImageView =
                itemView.findViewById(R.id.iv_chart_empty)
        var ivChartExpand: ImageView =
                itemView.findViewById(R.id.iv_chart_expand)

        // Hidden cards collapse to zero size so they take no room in the list
        fun setVisibility(visibility: Int) {
            itemView.visibility = visibility
            // The cast holds because onCreateViewHolder inflates with the RecyclerView as parent,
            // which gives the row RecyclerView.LayoutParams.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            // VISIBLE restores full width (-1, match parent) and a fixed height of 120 dp
            // converted by DensityUtils. Any other value, INVISIBLE included, shrinks the row to 0
            // by 0.
            if (visibility == View.VISIBLE) {
                layoutParams.width = -1
                layoutParams.height = DensityUtils.dp2px(itemView.context, 120f)
            } else {
                layoutParams.width = 0
                layoutParams.height = 0
            }
            // Setting the params back makes the list lay the row out again at its new size.
            itemView.layoutParams = layoutParams
        }
    }

    /**
     * Holder for the self-sufficiency card: the rate text, its percent sign, and two plain views
     * that form a bar, a background track and a foreground whose width onBindViewHolder sets from
     * the rate.
     */
    class NewStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvRate: TextView =
                itemView.findViewById(R.id.tv_rate)
        var tvPercent: TextView =
                itemView.findViewById(R.id.tv_percent)
        var viewBg: View = itemView.findViewById(R.id.progress_bg)
        var viewProgress: View = itemView.findViewById(R.id.progress_current)
    }
}
