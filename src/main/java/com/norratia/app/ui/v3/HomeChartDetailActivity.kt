/*
 * Shows an enlarged chart for one home metric. initViews reads three shared companion fields,
 * picks one of five branches by chartIndex, fills the header text views from homeStaticsData and,
 * when data exists, draws an area-spline chart from its charts list. Every branch follows the same
 * path: per-entry strings become a float array, entry dates become category labels, and both go
 * into an AAChartModel. That model is converted to AAOptions so plot options and a y-axis can be
 * added before drawing. The companion fields are read once in initViews, so they must be set
 * before the activity starts. The close button and onDestroy end the cycle by leaving the screen
 * and clearing that state.
 */
package com.norratia.app.ui.v3

import android.content.Intent
import android.view.View
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.HomeStaticsData
import com.norratia.app.databinding.ActivityHomeChartDetailBinding
import com.norratia.app.ui.activity.EmptyActivity
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerHover
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerStates
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAStyle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATitle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AAGradientColor
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AALinearGradientDirection
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat

/**
 * The layout id goes to BaseActivity. In this class, views are reached only through binding, never
 * by id lookups.
 */
class HomeChartDetailActivity : BaseActivity(R.layout.activity_home_chart_detail) {
    /**
     * A delegated ViewBinding for the screen layout; the property is used only inside initViews
     * and addActions.
     */
    private val binding: ActivityHomeChartDetailBinding by binding()

    /**
     * These fields are inputs shared across instances and outlive any single activity. Whatever a
     * previous screen left here is what the next launch draws, unless onDestroy has reset it.
     */
    companion object {
        // Selects the metric branch: 1 revenue and expenses, 2 PV generated, 3 home usage, 4
        // battery discharging, 5 grid export. The default 0, or any other value, matches no
        // branch, so the screen keeps its layout defaults and draws no chart.
        var chartIndex: Int = 0
        // Used only in the branch 1 titles; branches 2 to 5 ignore it. For example, with "Month"
        // and staticsType 1, the first title reads the revenue string followed by " Month".
        var chartType: String = ""
        // Source of both the header values and the chart series. When it is null, the header text
        // views receive null and no chart is drawn, because every chart block sits inside
        // homeStaticsData?.let.
        var homeStaticsData: HomeStaticsData? = null
    }

    /**
     * Builds the whole screen in one pass, and nothing else in this class redraws. Changes to the
     * companion fields after this runs are not shown until initViews runs again, for example on
     * recreation.
     */
    override fun initViews() {
        // Base initialization runs before this screen fills its views.
        super.initViews()
        // Built once before the branch choice and reused for the y-axis labels in all five
        // branches, so label color and size match across metrics.
        val aaTextStyle =
            AAStyle()
                .color("#A3A4A6")
                .fontSize(10)
                .textOutline("0px 0px contrast")
        // Each branch sets the same header views and draws one chart. Only branch 1 also reveals
        // the second header row and plots two series.
        when (chartIndex) {
            1 -> {
                // Word order depends on StationHomeFragment.staticsType. When it equals 1 the
                // localized revenue word comes first; otherwise chartType comes first, giving for
                // example "Month" followed by the revenue word.
                binding.chartTitle.text =
                    if (StationHomeFragment.staticsType == 1) {
                        "${getString(R.string.revenue)} $chartType"
                    } else {
                        "$chartType ${getString(R.string.revenue)}"
                    }
                // Header totals are shown as the strings they arrive as, without parsing. Only the
                // chart values go through safeToFloat.
                binding.chartValue.text = homeStaticsData?.profit
                binding.chartUnit.text = homeStaticsData?.profitUnit
                // These five views are made visible only in this branch. Other branches leave them
                // at the layout's own visibility, so a new branch that needs them must set it
                // itself.
                binding.chartTitle2.visibility = View.VISIBLE
                binding.chartValue2.visibility = View.VISIBLE
                binding.chartUnit2.visibility = View.VISIBLE
                binding.chartTag1.visibility = View.VISIBLE
                binding.chartTag2.visibility = View.VISIBLE
                // Same ordering rule as the first title, applied to the expenses word.
                binding.chartTitle2.text =
                    if (StationHomeFragment.staticsType == 1) {
                        "${getString(R.string.expenses)} $chartType"
                    } else {
                        "$chartType ${getString(R.string.expenses)}"
                    }
                binding.chartValue2.text = homeStaticsData?.spending
                binding.chartUnit2.text = homeStaticsData?.spendingUnit
                // The caption takes profitUnit, and it serves both series because they share the
                // single y-axis configured below.
                binding.chartLabel.text = "(${homeStaticsData?.profitUnit})"

                // Inside this block, it is the non-null HomeStaticsData. The map lambdas below
                // shadow it with each chart entry.
                homeStaticsData?.let {
                    // Area fill under the line: the given color at half alpha at the top, fading
                    // to zero alpha at the bottom.
                    val gradientColor =
                        AAGradientColor.linearGradient(
                            AALinearGradientDirection.ToBottom,
                            "rgba(255, 214, 69, 0.5)",
                            "rgba(255, 214, 69, 0)",
                        )

                    // One float per chart entry, in list order; the inner it here is the entry,
                    // not homeStaticsData. Each profit string passes through safeToFloat with 0f
                    // as its argument.
                    val chartData =
                        it.charts.map { it.profit.safeToFloat(0f) }.toTypedArray()
                    // Built by index from the same list, so category i labels data point i. Three
                    // entries give three labels and three points; an empty charts list gives two
                    // empty arrays.
                    val categories =
                        Array(it.charts.size) { index -> it.charts[index].date }
                    // A marker radius of 0 keeps the points hidden along the line, while the hover
                    // state enables a radius-8 marker on the touched point. The tooltip shows one
                    // decimal, so 12.34 appears as 12.3.
                    val aaSeriesElements =
                        AASeriesElement()
                            .data(chartData)
                            .color("#FFD645")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )

                    // Uses the same categories as the profit series, so spending point i and
                    // profit point i come from the same entry and date.
                    val chartData2 =
                        it.charts.map { it.spending.safeToFloat(0f) }.toTypedArray()

                    // Differs from the first series only in its data and line color; it receives
                    // the same gradient object as its fill.
                    val aaSeriesElements2 =
                        AASeriesElement()
                            .data(chartData2)
                            .color("#00D0B2")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )

                    // The series array lists profit first and spending second, and
                    // legendEnabled(false) keeps the legend hidden.
                    val aaChartModel: AAChartModel =
                        AAChartModel()
                            .touchEventEnabled(false) // 禁用触摸事件
                            .tooltipEnabled(true) // 启用 tooltip
                            .legendEnabled(false)
                            .chartType("areaspline")
                            .categories(
                                categories,
                            ).series(
                                arrayOf(
                                    aaSeriesElements,
                                    aaSeriesElements2,
                                ),
                            )

                    // aa_toAAOptions turns the model into a full options object, so settings the
                    // model does not carry, such as plotOptions and yAxis, can be set before
                    // drawing.
                    val aaOptions: AAOptions =
                        aaChartModel.aa_toAAOptions()
                            .plotOptions(
                                AAPlotOptions()
                                    .series(
                                        AASeries()
                                            .events(
                                                AASeriesEvents()
                                                    .legendItemClick("false"),
                                            ),
                                    ),
                            )

                    // Draws from the finished options. The y-axis uses the shared label style and
                    // dashed grid lines, and its title text is set to an empty string while
                    // chartLabel carries the unit.
                    binding.aaChartView.aa_drawChartWithChartOptions(
                        aaOptions.yAxis(
                            AAYAxis()
                                .labels(
                                    AALabels()
                                        .style(aaTextStyle),
                                )
                                .gridLineDashStyle("Dash")
                                .title(AATitle().text("")),
                        ),
                    )
                }
            }

            // Branches 2 to 5 hard-code "kWh" for both the unit view and the caption rather than
            // reading a unit from the data.
            2 -> {
                binding.chartTitle.text = getString(R.string.pv_generated)
                // fromGreen supplies the header total, while the chart plots each entry's pvDge,
                // so the two values come from different fields.
                binding.chartValue.text = homeStaticsData?.fromGreen
                binding.chartUnit.text = "kWh"
                binding.chartLabel.text = "(kWh)"

                homeStaticsData?.let {
                    // Unlike the other branches, this gradient starts at full alpha at the top
                    // before fading to zero.
                    val gradientColor =
                        AAGradientColor.linearGradient(
                            AALinearGradientDirection.ToBottom,
                            "rgba(255, 187, 0, 1)",
                            "rgba(255, 187, 0, 0)",
                        )

                    // pvDge strings become floats the same way the profit series does in branch 1.
                    val chartData =
                        it.charts.map { it.pvDge.safeToFloat(0f) }.toTypedArray()
                    // Same index alignment as branch 1: category i labels value i.
                    val categories =
                        Array(it.charts.size) { index -> it.charts[index].date }
                    // A single series with the same hidden markers, hover state and one-decimal
                    // tooltip as branch 1.
                    val aaSeriesElements =
                        AASeriesElement()
                            .data(chartData)
                            .color("#FFBB00")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )
                    // Only one series is passed, so the PV chart draws a single area.
                    val aaChartModel: AAChartModel =
                        AAChartModel()
                            .touchEventEnabled(false) // 禁用触摸事件
                            .tooltipEnabled(true) // 启用 tooltip
                            .legendEnabled(false)
                            .chartType("areaspline")
                            .categories(
                                categories,
                            ).series(
                                arrayOf(
                                    aaSeriesElements,
                                ),
                            )

                    // Adds the same plotOptions layer as branch 1 on top of the converted options.
                    val aaOptions: AAOptions =
                        aaChartModel.aa_toAAOptions()
                            .plotOptions(
                                AAPlotOptions()
                                    .series(
                                        AASeries()
                                            .events(
                                                AASeriesEvents()
                                                    .legendItemClick("false"),
                                            ),
                                    ),
                            )

                    // The y-axis matches branch 1, so axis styling stays the same across metrics.
                    binding.aaChartView.aa_drawChartWithChartOptions(
                        aaOptions.yAxis(
                            AAYAxis()
                                .labels(
                                    AALabels()
                                        .style(aaTextStyle),
                                )
                                .gridLineDashStyle("Dash")
                                .title(AATitle().text("")),
                        ),
                    )
                }
            }

            // The home usage header comes from toHome, while the chart plots each entry's loadEe.
            3 -> {
                binding.chartTitle.text = getString(R.string.home_usage)
                binding.chartValue.text = homeStaticsData?.toHome
                binding.chartUnit.text = "kWh"
                binding.chartLabel.text = "(kWh)"

                homeStaticsData?.let {
                    // Half alpha at the top, fading to zero alpha at the bottom.
                    val gradientColor =
                        AAGradientColor.linearGradient(
                            AALinearGradientDirection.ToBottom,
                            "rgba(70, 179, 255, 0.5)",
                            "rgba(70, 179, 255, 0)",
                        )

                    // loadEe strings are converted per entry, with 0f passed to safeToFloat as in
                    // the other branches.
                    val chartData =
                        it.charts.map { it.loadEe.safeToFloat(0f) }.toTypedArray()
                    // Dates are taken in list order, so labels stay paired with the loadEe values.
                    val categories =
                        Array(it.charts.size) { index -> it.charts[index].date }
                    val aaSeriesElements =
                        AASeriesElement()
                            .data(chartData)
                            .color("#46B3FF")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )
                    // Single-series model using the same area-spline type and touch and tooltip
                    // settings as the other branches.
                    val aaChartModel: AAChartModel =
                        AAChartModel()
                            .touchEventEnabled(false) // 禁用触摸事件
                            .tooltipEnabled(true) // 启用 tooltip
                            .legendEnabled(false)
                            .chartType("areaspline")
                            .categories(
                                categories,
                            ).series(
                                arrayOf(
                                    aaSeriesElements,
                                ),
                            )

                    val aaOptions: AAOptions =
                        aaChartModel.aa_toAAOptions()
                            .plotOptions(
                                AAPlotOptions()
                                    .series(
                                        AASeries()
                                            .events(
                                                AASeriesEvents()
                                                    .legendItemClick("false"),
                                            ),
                                    ),
                            )

                    // Draws with the shared y-axis style, dashed grid lines and empty axis title
                    // text.
                    binding.aaChartView.aa_drawChartWithChartOptions(
                        aaOptions.yAxis(
                            AAYAxis()
                                .labels(
                                    AALabels()
                                        .style(aaTextStyle),
                                )
                                .gridLineDashStyle("Dash")
                                .title(AATitle().text("")),
                        ),
                    )
                }
            }

            // The battery branch reads its header total from batteryDischarge but plots each
            // entry's discharge field.
            4 -> {
                binding.chartTitle.text = getString(R.string.battery_discharging)
                binding.chartValue.text = homeStaticsData?.batteryDischarge
                binding.chartUnit.text = "kWh"
                binding.chartLabel.text = "(kWh)"

                homeStaticsData?.let {
                    val gradientColor =
                        AAGradientColor.linearGradient(
                            AALinearGradientDirection.ToBottom,
                            "rgba(0, 208, 178, 0.5)",
                            "rgba(0, 208, 178, 0)",
                        )

                    // Each entry's discharge string becomes one float, in list order.
                    val chartData =
                        it.charts.map { it.discharge.safeToFloat(0f) }.toTypedArray()
                    val categories =
                        Array(it.charts.size) { index -> it.charts[index].date }
                    // Its line color is the same hex as the spending series in branch 1.
                    val aaSeriesElements =
                        AASeriesElement()
                            .data(chartData)
                            .color("#00D0B2")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )
                    // One series only, so the legend setting has nothing to list here anyway.
                    val aaChartModel: AAChartModel =
                        AAChartModel()
                            .touchEventEnabled(false) // 禁用触摸事件
                            .tooltipEnabled(true) // 启用 tooltip
                            .legendEnabled(false)
                            .chartType("areaspline")
                            .categories(
                                categories,
                            ).series(
                                arrayOf(
                                    aaSeriesElements,
                                ),
                            )

                    val aaOptions: AAOptions =
                        aaChartModel.aa_toAAOptions()
                            .plotOptions(
                                AAPlotOptions()
                                    .series(
                                        AASeries()
                                            .events(
                                                AASeriesEvents()
                                                    .legendItemClick("false"),
                                            ),
                                    ),
                            )

                    // The y-axis is configured the same way as in the other branches.
                    binding.aaChartView.aa_drawChartWithChartOptions(
                        aaOptions.yAxis(
                            AAYAxis()
                                .labels(
                                    AALabels()
                                        .style(aaTextStyle),
                                )
                                .gridLineDashStyle("Dash")
                                .title(AATitle().text("")),
                        ),
                    )
                }
            }

            // The grid export header comes from toGrid, while the chart plots each entry's
            // gridTdFe.
            5 -> {
                binding.chartTitle.text = getString(R.string.grid_export)
                binding.chartValue.text = homeStaticsData?.toGrid
                binding.chartUnit.text = "kWh"
                binding.chartLabel.text = "(kWh)"

                homeStaticsData?.let {
                    val gradientColor =
                        AAGradientColor.linearGradient(
                            AALinearGradientDirection.ToBottom,
                            "rgba(134, 114, 250, 0.5)",
                            "rgba(134, 114, 250, 0)",
                        )

                    // gridTdFe strings become floats in list order, aligned with the dates built
                    // next.
                    val chartData =
                        it.charts.map { it.gridTdFe.safeToFloat(0f) }.toTypedArray()
                    val categories =
                        Array(it.charts.size) { index -> it.charts[index].date }
                    val aaSeriesElements =
                        AASeriesElement()
                            .data(chartData)
                            .color("#8672FA")
                            .fillColor(gradientColor)
                            .tooltip(
                                AATooltip()
                                    .followTouchMove(false)
                                    .valueDecimals(1),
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
                                                    .enabled(true),
                                            ),
                                    ),
                            )
                    // Same model settings as the other single-series branches; only the data and
                    // color differ.
                    val aaChartModel: AAChartModel =
                        AAChartModel()
                            .touchEventEnabled(false) // 禁用触摸事件
                            .tooltipEnabled(true) // 启用 tooltip
                            .legendEnabled(false)
                            .chartType("areaspline")
                            .categories(
                                categories,
                            ).series(
                                arrayOf(
                                    aaSeriesElements,
                                ),
                            )

                    val aaOptions: AAOptions =
                        aaChartModel.aa_toAAOptions()
                            .plotOptions(
                                AAPlotOptions()
                                    .series(
                                        AASeries()
                                            .events(
                                                AASeriesEvents()
                                                    .legendItemClick("false"),
                                            ),
                                    ),
                            )

                    // The final draw, with the same y-axis configuration as every other branch.
                    binding.aaChartView.aa_drawChartWithChartOptions(
                        aaOptions.yAxis(
                            AAYAxis()
                                .labels(
                                    AALabels()
                                        .style(aaTextStyle),
                                )
                                .gridLineDashStyle("Dash")
                                .title(AATitle().text("")),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Registers the close handler after the base class sets up its own actions.
     */
    override fun addActions() {
        super.addActions()

        // clickWithLimit wraps the handler. The lambda opens EmptyActivity and then finishes this
        // activity.
        binding.ivChartClose.clickWithLimit {
            // startActivity comes before finish. Finishing then leads to onDestroy with
            // isChangingConfigurations false, which clears the companion fields.
            startActivity(Intent(this, EmptyActivity::class.java))
            finish()
        }
    }

    /**
     * Clears the shared companion state after the platform teardown, unless the activity is being
     * recreated for a configuration change, so a later launch does not draw this instance's metric
     * or data.
     */
    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the new instance runs initViews again with the same values.
        // Clearing them here would send it into no branch and leave the chart empty.
        if (!isChangingConfigurations) {
            // Resets to the defaults. Index 0 matches no branch, so a launch that does not set the
            // fields shows the bare layout rather than this instance's metric.
            chartIndex = 0
            chartType = ""
            homeStaticsData = null
        }
    }
}
