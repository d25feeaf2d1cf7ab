/*
 * Shows bought and sold electricity statistics for one meter, with a month view and a year view
 * chosen by a segment tab. Each change of period (first resume, tab switch, previous/next arrows,
 * pull-to-refresh) ends in updateStatisticsData, which sends two independent POST requests: one
 * fills the total and this-period text fields, the other fills an area chart with per-day or
 * per-month points. Both requests read the shared state dateType, currentMonthDate and
 * currentYearDate when they are built, so handlers update that state before querying. The meter
 * serial comes from the fragment arguments and is attached to every request as devId.
 */
package com.norratia.app.ui.v3.meter

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.MeterHistoryOverviewData
import com.norratia.app.bean.MeterStatisticChartData
import com.norratia.app.databinding.FragmentMeterStatisticBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerHover
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerStates
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAStyle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATitle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AAGradientColor
import com.norratia.app.ui.widgets.AAChartCoreLib.AATools.AALinearGradientDirection
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.max

class MeterStatisticFragment : BaseFragment<FragmentMeterStatisticBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(sn: String): MeterStatisticFragment {
            return MeterStatisticFragment().apply {
                val bundle = Bundle()
                bundle.putString("sn", sn)
                arguments = bundle
            }
        }
    }

    /**
     * Set directly from the selected tab position. Both query methods use it to pick the endpoint
     * and the body key, and the date label uses it to pick its format.
     */
    private var dateType = 0        //0: 月  1: 年
    private var sn = ""

    /**
     * Used only for the on-screen date label; the requests format the same calendars with separate
     * "yyyy-MM" and "yyyy" patterns.
     */
    private val monthSdf = SimpleDateFormat("MM/yyyy")
    private val yearSdf = SimpleDateFormat("yyyy")
    /**
     * The two calendars move independently and both start at the current time, so switching tabs
     * brings back the period last shown in that view.
     */
    private val currentMonthDate = Calendar.getInstance()
    private val currentYearDate = Calendar.getInstance()

    /**
     * Limits the initial load in onResume to the first resume; later resumes do not query again.
     */
    private var isFirstIn = true

    override fun initViews() {
        super.initViews()
        sn = arguments?.getString("sn") ?: ""
        binding?.segmentTab?.setTabData(arrayOf(getString(R.string.month), getString(R.string.year)))
        // The timezone offset label is only made visible when the environment is not AppEnv.pro.
        if (EssSpHelp.getAppEnv() != AppEnv.pro) {
            val zoneStr = Utils.getCurrentTimezoneOffset()
            binding?.tvZone?.visibility = View.VISIBLE
            binding?.tvZone?.text = zoneStr
        }
        // Uses the month format because dateType starts at 0.
        binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
    }

    /**
     * Draws two areaspline series over the shared categories, with the y axis fixed from 0 to
     * maxNum instead of scaled by the chart. The caller passes maxNum as 1.5 times the highest
     * value, rounded up.
     */
    private fun configureAreaChart(chargeData: Array<Double>, disChargeData: Array<Double>, categoryData: Array<String>, maxNum: Int) {
        val aaChartModel: AAChartModel = AAChartModel()
        val len = categoryData.size
        val num = len.toDouble() * 1.0 / 6
        val labWidth = Math.ceil(num)

        val aaStyle = AAStyle()
            .color("#A3A4A6")
            .fontSize(10)
            .textOutline("0px 0px contrast")

        val aaLabel = AALabels()
            .style(aaStyle)

        val aaYAxis = AAYAxis()
            .visible(true)
            .labels(aaLabel)
            .gridLineDashStyle("Dash")
            .title(AATitle().text(""))
            .min(0)
            .max(maxNum)

        // Each fill fades from 30% to fully transparent in the same hue as its line colour.
        val aaGradientColorDic1: Any = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(0,208,178,0.3)",
            "rgba(0,208,178,0)"
        )
        val aaGradientColor2: Any = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(19,98,251,0.3)",
            "rgba(19,98,251,0)"
        )

        // The first series is the buy (charge) data and the second is the sell (discharge) data. A
        // marker radius of 0 hides the points until hover, which then shows an 8-pixel marker.
        // yAxis is set after aa_toAAOptions, so the custom 0..maxNum axis goes into the final
        // options.
        val aaOptions = aaChartModel
            .chartType("areaspline") //确定图表的类型
            .categories(categoryData)
            .dataLabelsEnabled(false) //是否直接显示数字
            .yAxisGridLineWidth(0f) //y 轴横向分割线宽度为0(即是隐藏分割线)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name(getString(R.string.buy_electricity))
                        .color("#00D0B2")
                        .fillColor(aaGradientColorDic1)
                        .data(chargeData)
                        .tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("kWh"))
                        .marker(AAMarker()
                            .radius(0)
                            .states(AAMarkerStates().hover(
                                AAMarkerHover()
                                    .radius(8)
                                    .radiusPlus(8)
                                    .enabled(true)
                            ))
                        ),

                    AASeriesElement()
                        .name(getString(R.string.sell_electricity))
                        .color("#1362FB")
                        .fillColor(aaGradientColor2)
                        .data(disChargeData)
                        .tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("kWh"))
                        .marker(AAMarker()
                            .radius(0)
                            .states(AAMarkerStates().hover(
                                AAMarkerHover()
                                    .radius(8)
                                    .radiusPlus(8)
                                    .enabled(true)
                            ))
                        )
                )
            )
            .aa_toAAOptions()
            .yAxis(aaYAxis)

        binding?.aaChartView?.aa_drawChartWithChartOptions(aaOptions)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstIn) {
            isFirstIn = false

            // First moves the calendar to the first day of the month at 00:00:00.000. Reading
            // timeInMillis then makes the Calendar compute its time from these fields before the
            // next set calls.
            currentMonthDate.set(Calendar.DAY_OF_MONTH, 1)
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 0)
            currentMonthDate.set(Calendar.MINUTE, 0)
            currentMonthDate.set(Calendar.SECOND, 0)
            currentMonthDate.set(Calendar.MILLISECOND, 0)
            currentMonthDate.timeInMillis

            // Moves to the last millisecond of the same month, so in a 30-day month the day
            // becomes 30 at 23:59:59.999. Only the month and year parts reach the label and the
            // requests.
            currentMonthDate.set(Calendar.DAY_OF_MONTH, currentMonthDate.getActualMaximum(Calendar.DAY_OF_MONTH))
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 23)
            currentMonthDate.set(Calendar.MINUTE, 59)
            currentMonthDate.set(Calendar.SECOND, 59)
            currentMonthDate.set(Calendar.MILLISECOND, 999)
            currentMonthDate.timeInMillis

            // Both first queries use "m" to match the initial month view.
            queryChartData("m")
            queryOverviewData("m")
        }
    }

    override fun addActions() {
        super.addActions()
        binding?.smartRefresh?.setOnRefreshListener {
            // Ends the refresh animation after a fixed 2-second delay, whatever the requests
            // return.
            binding?.smartRefresh?.finishRefresh(2000)
            updateStatisticsData()
        }

        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab index is used as dateType, so the tab order set in initViews (month,
                // then year) must stay as it is.
                dateType = position
                binding?.tvCurrentDate?.text = if (dateType == 0) monthSdf.format(currentMonthDate.time) else yearSdf.format(currentYearDate.time)
                updateStatisticsData()
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Stepping back has no lower limit; each click moves one month or one year and reloads.
        binding?.ivChartPre?.clickWithLimit {
            if (dateType == 0) {
                currentMonthDate.add(Calendar.MONTH, -1)
                binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
            } else {
                currentYearDate.add(Calendar.YEAR, -1)
                binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
            }
            updateStatisticsData()
        }

        binding?.ivChartNext?.clickWithLimit {
            if (dateType == 0) {
                // Stops at the current period. If the view already shows this month (or this
                // year), the click does nothing and sends no request.
                if (!Utils.isSameMonth(currentMonthDate, Calendar.getInstance())) {
                    currentMonthDate.add(Calendar.MONTH, 1)
                    binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
                    updateStatisticsData()
                }
            } else {
                if (!Utils.isSameYear(currentYearDate, Calendar.getInstance())) {
                    currentYearDate.add(Calendar.YEAR, 1)
                    binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
                    updateStatisticsData()
                }
            }
        }
    }

    /**
     * The "m"/"y" argument only controls labels and categories, while each query picks its URL and
     * body from dateType. The two must therefore agree, which holds because both come from
     * dateType here.
     */
    private fun updateStatisticsData() {
        if (dateType == 0) {
            queryChartData("m")
            queryOverviewData("m")
        } else {
            queryChartData("y")
            queryOverviewData("y")
        }
    }

    /**
     * Sends devId plus either "month" as yyyy-MM or "year" as yyyy, and parses the reply with
     * fastjson into MeterHistoryOverviewData. Parse failures are swallowed and leave the previous
     * values on screen. Request errors only show a toast.
     */
    private fun queryOverviewData(yearsOrMonth: String) {
        val body = JSONObject()
        body.put("devId", sn)
        val url = if (dateType == 0) {
            body.put("month", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
            EssHttpApi.meterStatisticOverviewMonth.url
        } else {
            body.put("year", SimpleDateFormat("yyyy").format(currentYearDate.time))
            EssHttpApi.meterStatisticOverviewYear.url
        }
        EssHttp.post(url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                if (data != null) {
                    try {
                        val overviewData = JSON.parseObject(data.toString(), MeterHistoryOverviewData::class.java)
                        // The numeric fields are set the same way in both branches; only the two
                        // titles change between this month and this year.
                        if (yearsOrMonth == "m") {
                            binding?.tvTitleChargeThisDate?.text = getString(R.string.buy_electricity_this_month)
                            binding?.tvTitleDischargeThisDate?.text = getString(R.string.sell_electricity_this_month)
                            binding?.tvTotalCharge?.text = overviewData.totalCharge.toString()
                            binding?.tvTotalDischarge?.text = overviewData.totalDischarge.toString()
                            binding?.tvChargeThisDate?.text = overviewData.currentCharge.toString()
                            binding?.tvDischargeThisDate?.text = overviewData.currentDischarge.toString()
                        } else {
                            binding?.tvTitleChargeThisDate?.text = getString(R.string.buy_electricity_this_year)
                            binding?.tvTitleDischargeThisDate?.text = getString(R.string.sell_electricity_this_year)
                            binding?.tvTotalCharge?.text = overviewData.totalCharge.toString()
                            binding?.tvTotalDischarge?.text = overviewData.totalDischarge.toString()
                            binding?.tvChargeThisDate?.text = overviewData.currentCharge.toString()
                            binding?.tvDischargeThisDate?.text = overviewData.currentDischarge.toString()
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Shows a wait dialog that both callbacks dismiss. Sends devId, a fixed maxCount of 1440, and
     * the same month or year key as the overview request.
     */
    private fun queryChartData(yearsOrMonth: String) {
        WaitDialog.show(R.string.load_ing)
        val body = JSONObject()
        body.put("devId", sn)
        body.put("maxCount", 1440)
        val url = if (dateType == 0) {
            body.put("month", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
            EssHttpApi.meterStatisticChartMonth.url
        } else {
            body.put("year", SimpleDateFormat("yyyy").format(currentYearDate.time))
            EssHttpApi.meterStatisticChartYear.url
        }
        EssHttp.post(url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                // The dialog is dismissed before parsing, so it also closes when the data is null
                // or parsing throws.
                WaitDialog.dismiss()
                if (data != null) {
                    try {
                        var list: MutableList<MeterStatisticChartData?>? = JSON.parseArray(data.toString(), MeterStatisticChartData::class.java)
                        if (list != null && list.size > 0) {
                            binding?.aaChartView?.clearView()
                            binding?.aaChartView?.visibility = View.VISIBLE
                            binding?.tvNoData?.visibility = View.GONE

                            // Each element's bypCharge and bypDischarge become the two series,
                            // index-aligned with the category labels.
                            val chargeData: Array<Double> = list.map { it!!.bypCharge }.toTypedArray()
                            val disChargeData: Array<Double> = list.map { it!!.bypDischarge }.toTypedArray()
                            // Month view labels points with each element's day field; year view
                            // uses its month field.
                            val categoryData: Array<String> = list.map { if (yearsOrMonth == "m") it!!.day else it!!.month }.toTypedArray()
                            // Gives headroom above the highest point of either series. For peaks
                            // of 12.4 and 8.0, 12.4 × 1.5 = 18.6, which rounds up to an axis
                            // maximum of 19.
                            val maxNum: Double = max(chargeData.max(), disChargeData.max()) * 1.5
                            configureAreaChart(chargeData, disChargeData, categoryData, Math.ceil(maxNum).toInt())

                            binding?.tvUnit1?.visibility = View.VISIBLE
                        } else {
                            // A null or empty list clears and hides the chart and its unit label
                            // and shows the no-data text instead.
                            binding?.aaChartView?.clearView()
                            binding?.aaChartView?.visibility = View.GONE
                            binding?.tvNoData?.visibility = View.VISIBLE

                            binding?.tvUnit1?.visibility = View.GONE
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        })
    }
}
