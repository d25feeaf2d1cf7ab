/*
 * Shows a station's revenue for one month or one year, with a month/year tab, previous/next date
 * stepping and a mixed chart. Changing the tab or stepping the date moves one of two Calendar
 * cursors, then updateRevenueData turns that cursor into a start and end millisecond range and
 * calls loadRevenueAnalysis. That method posts the range as JSON, then parses the reply into
 * HomeRevenueAnalysis and fills the text views and the chart. dateType is read both when the range
 * is built and when the request's "date" field is built, so it must be set before any load starts.
 */
package com.norratia.app.ui.v3.analysis

import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeRevenueAnalysis
import com.norratia.app.databinding.FragmentRevenueAnalysisBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAStyle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATitle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis
import com.norratia.app.utils.MixedChartComposer
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar

class RevenueAnalysisFragment : BaseFragment<FragmentRevenueAnalysisBinding>() {
    companion object {
        @JvmStatic
        fun getInstance(): RevenueAnalysisFragment {
            return RevenueAnalysisFragment()
        }
    }

    /**
     * Holds the selected tab position. 0 is the month tab and any other value is the year tab,
     * matching the order of the tab data set in initViews.
     */
    private var dateType = 0
    /**
     * Builds the visible label only, so a calendar in the third month shows as "03/" followed by
     * the year. The request uses its own "yyyy-MM" pattern.
     */
    private var monthSdf = SimpleDateFormat("MM/yyyy")
    private var yearSdf = SimpleDateFormat("yyyy")

    /**
     * Month and year modes keep separate cursors, so stepping months never moves the year shown in
     * year mode. Both are changed in place by the range code below.
     */
    private var currentMonthDate = Calendar.getInstance()
    private var currentYearDate = Calendar.getInstance()

    /**
     * Keeps the last non-empty profit unit from a response, so a reply without one leaves the
     * previous unit on screen and in the chart.
     */
    var revenueProfitUnit: String = ""
    var emissionReductionsUnit: String = ""

    /**
     * Makes the load in onResume run only on the first resume. Returning to the fragment later
     * does not refresh the data.
     */
    private var isFirstIn: Boolean = true

    override fun initViews() {
        super.initViews()
        binding?.segmentTab?.setTabData(
            arrayOf(
                getString(R.string.month),
                getString(R.string.year)
            )
        )

        // dateType starts at 0, so the first label uses the month format to match the default tab.
        binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstIn) {
            isFirstIn = false

            // calendar is the same object as currentMonthDate, not a copy. After these steps the
            // cursor sits on the last millisecond of its month, which leaves its month unchanged
            // for the label and later steps.
            val calendar = currentMonthDate
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val start1 = calendar.timeInMillis

            // getActualMaximum follows the month's length. For a 30-day month the range runs from
            // day 1 00:00:00.000 to day 30 23:59:59.999 in the default time zone.
            calendar.set(
                Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val end1 = calendar.timeInMillis

            // "2" is sent with month ranges and "3" with year ranges. needHud keeps its default
            // false here, so the first load shows no wait dialog.
            loadRevenueAnalysis(
                StationAnalysisActivity.stationId,
                StationAnalysisActivity.pcsId,
                "2",
                start1,
                end1
            )
        }
    }

    override fun addActions() {
        super.addActions()
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Switching tabs keeps each cursor where it was, so the reload uses the last month
                // or year the user visited in that mode.
                dateType = position
                binding?.tvCurrentDate?.text = if (dateType == 0) {
                    monthSdf.format(currentMonthDate.time)
                } else {
                    yearSdf.format(currentYearDate.time)
                }

                binding?.tvRevenueType?.text = StringUtils.getString(
                    if (position == 0) R.string.revenue_this_month else R.string.revenue_this_year
                )

                updateRevenueData()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // Stepping back has no lower limit. Each step reloads with the wait dialog shown.
        binding?.ivChartPre?.clickWithLimit {
            if (dateType == 0) {
                currentMonthDate.add(Calendar.MONTH, -1)
                binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
            } else {
                currentYearDate.add(Calendar.YEAR, -1)
                binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
            }
            updateRevenueData()
        }

        // Moving forward stops at the current month or year
        binding?.ivChartNext?.clickWithLimit {
            if (dateType == 0) {
                // When the cursor is already in the current period the click changes nothing and
                // sends no request.
                if (!Utils.isSameMonth(currentMonthDate, Calendar.getInstance())) {
                    currentMonthDate.add(Calendar.MONTH, 1)
                    binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
                    updateRevenueData()
                }
            } else {
                if (!Utils.isSameYear(currentYearDate, Calendar.getInstance())) {
                    currentYearDate.add(Calendar.YEAR, 1)
                    binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
                    updateRevenueData()
                }
            }
        }
    }

    /**
     * Rebuilds the full range from the cursor for the current mode, and always shows the wait
     * dialog through needHud = true.
     */
    private fun updateRevenueData() {
        if (dateType == 0) {
            val calendar = currentMonthDate
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val start1 = calendar.timeInMillis

            calendar.set(
                Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val end1 = calendar.timeInMillis

            loadRevenueAnalysis(
                StationAnalysisActivity.stationId,
                StationAnalysisActivity.pcsId,
                "2",
                start1,
                end1,
                true
            )
        } else {
            val calendar = currentYearDate

            // DAY_OF_YEAR with getActualMaximum gives day 365, or 366 in a leap year, so the range
            // covers the whole calendar year.
            calendar.set(Calendar.DAY_OF_YEAR, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val start2 = calendar.timeInMillis

            calendar.set(
                Calendar.DAY_OF_YEAR,
                calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            )
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val end2 = calendar.timeInMillis

            loadRevenueAnalysis(
                StationAnalysisActivity.stationId,
                StationAnalysisActivity.pcsId,
                "3",
                start2,
                end2,
                true
            )
        }
    }


    /**
     * The three arrays are read by index: chart entry i supplies energySaving[i], profit[i] and
     * xCategorys[i], so they must have the same length. Unit text goes to the composer, while the
     * axis titles below stay empty because the units are shown in tvChartUnit1 and tvChartUnit2.
     */
    fun configureRevenueChart(
        energySaving: Array<Float>,
        profit: Array<Float>,
        xCategorys: Array<String>,
        revenueProfitUnit: String,
        emissionReductionsUnit: String
    ) {
        // One style is shared by the labels and titles of both y axes so they look alike.
        val yStyle = AAStyle().color("#A3A4A6").fontSize(10).textOutline("0px 0px contrast")

        val yAxisLeft =
            AAYAxis().visible(true).labels(AALabels().style(yStyle)).gridLineDashStyle("Dash")
                .title(AATitle().text("").style(yStyle))

        // opposite(true) puts this axis on the right-hand side, giving the chart two independent
        // value scales.
        val yAxisRight = AAYAxis().visible(true)
            .labels(AALabels().style(yStyle))
            .title(AATitle().text("").style(yStyle))
            .gridLineDashStyle("Dash")
            .opposite(true)

        // The composer's model is turned into options, then its y axes and series plot options are
        // replaced by the ones built here.
        val chartModel = MixedChartComposer.configureRevenueMonthChart(
            energySaving,
            profit,
            xCategorys,
            revenueProfitUnit,
            emissionReductionsUnit
        )
            .aa_toAAOptions()
            .yAxisArray(arrayOf(yAxisLeft, yAxisRight))
            .plotOptions(
                AAPlotOptions()
                    .series(
                        AASeries().events(
                            AASeriesEvents()
                                .legendItemClick("false")
                        )
                    )
            )

        binding?.aaChartView?.aa_drawChartWithChartOptions(chartModel)
    }

    private fun loadRevenueAnalysis(
        stationId: String,
        deviceSn: String,
        staticsType: String,
        startTimeStamp: Long,
        endTimeStamp: Long,
        needHud: Boolean = false
    ) {
        // The same needHud flag is checked in both callbacks, so a dialog shown here is dismissed
        // on success and on error alike.
        if (needHud) {
            WaitDialog.show("")
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", stationId)
        jsonObject.put("sn", deviceSn)
        jsonObject.put("staticsType", staticsType)
        jsonObject.put("startTimeStamp", startTimeStamp)
        jsonObject.put("endTimeStamp", endTimeStamp)
        // The "date" field follows dateType at the time of the request and uses "yyyy-MM" or
        // "yyyy". This differs from the "MM/yyyy" label format.
        if (dateType == 0) {
            jsonObject.put("date", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
        } else {
            jsonObject.put("date", SimpleDateFormat("yyyy").format(currentYearDate.time))
        }
        EssHttp.post(
            EssHttpApi.revenueAnalysisData.getUrl(),
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    if (needHud) {
                        WaitDialog.dismiss()
                    }
                    // The error path leaves the earlier figures and chart on screen and only shows
                    // the message.
                    Toaster.showShort(msg)
                }

                override fun onResponse(data: Any?) {
                    if (needHud) {
                        WaitDialog.dismiss()
                    }
                    // A null response is dropped silently and the screen keeps the values from
                    // the previous load. An exception while parsing or binding clears the figures.
                    if (data != null) {
                        try {
                            val revenueAnalysisInfo = JSON.parseObject(
                                data.toString(),
                                HomeRevenueAnalysis::class.java
                            )

                            // The profit figure is shown as the string received, without parsing
                            // or formatting.
                            binding?.tvRevenue?.text = revenueAnalysisInfo.profit

                            if (!TextUtils.isEmpty(revenueAnalysisInfo.profitUnit)) {
                                revenueProfitUnit = revenueAnalysisInfo.profitUnit
                                binding?.tvRevenueUnit?.text = revenueProfitUnit
                            }

                            // Unlike profitUnit, this unit is overwritten on every successful
                            // parse, even when it is empty.
                            emissionReductionsUnit =
                                revenueAnalysisInfo.emissionReductionsUnit

                            val charts = revenueAnalysisInfo.charts
                            // An empty chart list hides the chart and clears both unit labels. The
                            // total figure set above stays visible.
                            if (charts.isEmpty()) {
                                binding?.aaChartView?.visibility = View.GONE
                                binding?.tvNoData?.visibility = View.VISIBLE
                                binding?.tvChartUnit1?.text = ""
                                binding?.tvChartUnit2?.text = ""
                            } else {
                                binding?.aaChartView?.visibility = View.VISIBLE
                                binding?.tvNoData?.visibility = View.GONE

                                // Each series value is converted with safeToFloat, using 0f as its
                                // fallback value. The x categories are the entries' date strings
                                // as received.
                                configureRevenueChart(
                                    energySaving = charts.map { it.emissionReductions.safeToFloat(0f) }
                                        .toTypedArray(),
                                    profit = charts.map { it.profit.safeToFloat(0f) }.toTypedArray(),
                                    xCategorys = charts.map { it.date }.toTypedArray(),
                                    revenueProfitUnit = revenueProfitUnit,
                                    emissionReductionsUnit = emissionReductionsUnit
                                )
                                // Unit labels are set after the chart is drawn. They reuse the
                                // same unit values that were passed into the chart.
                                binding?.tvChartUnit1?.text = revenueProfitUnit
                                binding?.tvChartUnit2?.text = emissionReductionsUnit
                            }
                        } catch (e: Exception) {
                            binding?.tvRevenue?.text = ""
                            binding?.aaChartView?.visibility = View.GONE
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.tvChartUnit1?.text = ""
                            binding?.tvChartUnit2?.text = ""
                            // The toast shows the exception message after the screen has been
                            // reset to its no-data state.
                            Toaster.showShort(e.message)
                        }
                    }
                }
            }
        )
    }
}
