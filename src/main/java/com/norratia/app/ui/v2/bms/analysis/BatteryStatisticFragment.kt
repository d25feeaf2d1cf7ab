/*
 * Shows a device's charge and discharge statistics, one month or one calendar year at a time,
 * using the serial number and BMS type passed in the fragment arguments. The month/year tabs and
 * the previous/next arrows move one of two shared Calendar cursors, and updateStatisticsData then
 * turns that cursor into a local-time millisecond range. Each range feeds two POST requests: one
 * returns a per-period list that is drawn as an area chart, the other returns summary totals for
 * the text fields. The range calculation moves the cursor itself to the last millisecond of the
 * period, so the arrows always step from that end point.
 */
package com.norratia.app.ui.v2.bms.analysis

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BatteryChargeInfo
import com.norratia.app.bean.CommonChargeInfo
import com.norratia.app.databinding.FragmentBatteryStatisticBinding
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
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

/**
 * Stays on the month view with no request until the first onResume, and afterwards reloads only
 * when the user refreshes, switches tabs or steps with the arrows.
 */
class BatteryStatisticFragment : BaseFragment<FragmentBatteryStatisticBinding>() {

    /**
     * Holds the selected tab position: 0 is the month view and 1 is the year view, in the order
     * given to setTabData.
     */
    private var dateType = 0
    private var sn: String = ""
    private var bmsType: String = ""
    /**
     * Neither pattern includes the day or time, so the label is the same wherever inside the
     * period the cursor currently sits.
     */
    private val monthSdf = SimpleDateFormat("MM/yyyy")
    private val yearSdf = SimpleDateFormat("yyyy")

    /**
     * Month and year cursors are separate, so switching tabs brings back the period last viewed on
     * that tab. After each range calculation a cursor is left at the end of its period rather than
     * at its start.
     */
    private val currentMonthDate = Calendar.getInstance()
    private val currentYearDate = Calendar.getInstance()

    /**
     * Makes the month query run on the first resume only; later resumes, such as returning from
     * another screen, send no new request.
     */
    private var isFirstIn = true

    /**
     * Repeats the month branch of updateStatisticsData, but doesn't depend on dateType, which is 0
     * at this point anyway.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstIn) {
            isFirstIn = false
            // 当前月第一天的 0:00:00
            currentMonthDate.set(Calendar.DAY_OF_MONTH, 1)
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 0)
            currentMonthDate.set(Calendar.MINUTE, 0)
            currentMonthDate.set(Calendar.SECOND, 0)
            currentMonthDate.set(Calendar.MILLISECOND, 0)
            // Taken before the cursor is moved to the end of the month, because the same Calendar
            // is then reused to compute the end.
            val dataTimeTsStart = currentMonthDate.timeInMillis

            // 当前月最后一天的 23:59:59
            currentMonthDate.set(
                Calendar.DAY_OF_MONTH,
                currentMonthDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 23)
            currentMonthDate.set(Calendar.MINUTE, 59)
            currentMonthDate.set(Calendar.SECOND, 59)
            currentMonthDate.set(Calendar.MILLISECOND, 999)
            // getActualMaximum gives 28 to 31 depending on the month, so the range covers the
            // whole month in the device's default time zone.
            val dataTimeTsEnd = currentMonthDate.timeInMillis

            // Both requests read currentMonthDate again to build their "date" field, which is why
            // the cursor must still be inside this month when they are called.
            queryChargeForDate(dataTimeTsStart, dataTimeTsEnd, "m")
            queryCommonData(dataTimeTsStart, dataTimeTsEnd, "m")
        }
    }

    /**
     * Runs before the first onResume, so the label shows the current month even before any data
     * arrives.
     */
    override fun initViews() {
        super.initViews()
        // Keys match those written by newInstance. A missing argument becomes an empty string,
        // which is sent unchanged in both request bodies.
        sn = arguments?.getString("sn") ?: ""
        bmsType = arguments?.getString("bmsType") ?: ""
        binding?.segmentTab?.run {
            setTabData(
                arrayOf(
                    getString(R.string.month),
                    getString(R.string.year),
                )
            )
        }


        // The time-zone offset label stays hidden in the pro environment and appears in every
        // other one.
        if (EssSpHelp.getAppEnv() != AppEnv.pro) {
            val zone = Utils.getCurrentTimezoneOffset()
            binding?.tvZone?.visibility = View.VISIBLE;
            binding?.tvZone?.text = zone
        }

        binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
    }


    /**
     * categories, chargeData and dischargeData are matched by index, so the three arrays must have
     * the same length and order. max fixes the top of the y axis, which starts at 0.
     */
    private fun configureAreaChart(
        chargeData: Array<Double>,
        dischargeData: Array<Double>,
        categories: Array<String>,
        max: Int
    ) {
        Math.ceil(1.0 * categories.size / 6)
        // Axis labels are drawn in small grey text with no outline.
        val aaLabels = AALabels()
            .style(AAStyle().color("#A3A4A6").fontSize(10).textOutline("0px 0px contrast"))
        // The title is set to empty text so no axis caption takes space. Dashed grid lines are
        // drawn between 0 and max.
        val aaYAxis = AAYAxis()
            .visible(true)
            .labels(aaLabels)
            .gridLineDashStyle("Dash")
            .title(AATitle().text(""))
            .min(0)
            .max(max)

        // Each series fill fades from its line colour at 0.3 opacity down to fully transparent
        // toward the bottom.
        val stopsArr0 = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(0,208,178,0.3)",
            "rgba(0,208,178,0)"
        )

        val stopsArr1 = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(19,98,251,0.3)",
            "rgba(19,98,251,0)"
        )

        // The markers are hidden with radius 0 and appear only on hover, so single points show
        // only when touched. Tooltips round values to one decimal and add kWh.
        val aaChartModel = AAChartModel()
            .chartType("areaspline")
            .categories(categories)
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0f)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name(getString(R.string.charge))
                        .color("#00D0B2")
                        .fillColor(stopsArr0)
                        .data(chargeData)
                        .tooltip(
                            AATooltip()
                                .followTouchMove(false)
                                .valueDecimals(1)
                                .valueSuffix("kWh")
                        )
                        .marker(
                            AAMarker()
                                .radius(0) // 点的半径
                                .states(
                                    AAMarkerStates().hover(
                                        AAMarkerHover()
                                            .radius(8) // 悬停状态下点的半径
                                            .radiusPlus(8) // 悬停状态下半径增加量
                                            .enabled(true) // 启用悬停状态下的样式
                                    )
                                )
                        ),
                    AASeriesElement()
                        .name(getString(R.string.discharge))
                        .color("#1362FB")
                        .fillColor(stopsArr1)
                        .data(dischargeData)
                        .tooltip(
                            AATooltip()
                                .followTouchMove(false)
                                .valueDecimals(1)
                                .valueSuffix("kWh")
                        )
                        .marker(
                            AAMarker()
                                .radius(0) // 点的半径
                                .states(
                                    AAMarkerStates().hover(
                                        AAMarkerHover()
                                            .radius(8) // 悬停状态下点的半径
                                            .radiusPlus(8) // 悬停状态下半径增加量
                                            .enabled(true) // 启用悬停状态下的样式
                                    )
                                )
                        )
                )
            )
            .aa_toAAOptions()
            .yAxis(aaYAxis)

        // Draws with full options instead of the plain model, because the custom y axis is
        // attached only after aa_toAAOptions.
        binding?.aaChartView?.aa_drawChartWithChartOptions(aaChartModel)
    }


    /**
     * Every handler below ends in updateStatisticsData, which uses whichever cursor dateType
     * selects.
     */
    override fun addActions() {
        super.addActions()
        binding?.smartRefresh?.setOnRefreshListener {
            // The refresh indicator is closed on a fixed 2000 ms delay, whatever happens to the
            // requests.
            binding?.smartRefresh?.finishRefresh(2000)
            updateStatisticsData()
        }
        // Switching tabs moves neither cursor. It only shows the other cursor's period and reloads
        // it.
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // Must be set before updateStatisticsData, which picks the month or year branch
                // from this field.
                dateType = position
                if (dateType == 0) {
                    binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
                } else {
                    binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
                }
                updateStatisticsData()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Going back has no lower limit.
        binding?.ivChartPre?.clickWithLimit {
            if (dateType == 0) {
                // The cursor is at the last day of a month here, and Calendar clamps the day when
                // needed: moving back from a 31-day month into a 30-day month lands on day 30, so
                // no month is skipped.
                currentMonthDate.add(Calendar.MONTH, -1)
                binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
            } else {
                currentYearDate.add(Calendar.YEAR, -1)
                binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
            }
            updateStatisticsData()
        }
        // Going forward stops at the present. When the cursor is already in the current month or
        // year, nothing changes and no request is sent.
        binding?.ivChartNext?.clickWithLimit {
            if (dateType == 0) {
                //当前月份不能超过现在月份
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
     * Works out the first and last millisecond of the selected period and starts both requests,
     * marked "m" or "y". Each branch sets its own cursor to the start, reads it, then sets it to
     * the end.
     */
    private fun updateStatisticsData() {
        if (dateType == 0) {
            // 当前月第一天的 0:00:00
            currentMonthDate.set(Calendar.DAY_OF_MONTH, 1)
            // Day 1 is set before the maximum day is looked up, so getActualMaximum is read for
            // the cursor's month.
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 0)
            currentMonthDate.set(Calendar.MINUTE, 0)
            currentMonthDate.set(Calendar.SECOND, 0)
            currentMonthDate.set(Calendar.MILLISECOND, 0)
            val dataTimeTsStart = currentMonthDate.timeInMillis

            // 当前月最后一天的 23:59:59
            currentMonthDate.set(
                Calendar.DAY_OF_MONTH,
                currentMonthDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            currentMonthDate.set(Calendar.HOUR_OF_DAY, 23)
            currentMonthDate.set(Calendar.MINUTE, 59)
            currentMonthDate.set(Calendar.SECOND, 59)
            currentMonthDate.set(Calendar.MILLISECOND, 999)
            val dataTimeTsEnd = currentMonthDate.timeInMillis

            queryChargeForDate(dataTimeTsStart, dataTimeTsEnd, "m")
            queryCommonData(dataTimeTsStart, dataTimeTsEnd, "m")
        } else {
            // getActualMaximum(DAY_OF_YEAR) is 365, or 366 in a leap year, so the end is always
            // the last day of that year.
            currentYearDate.set(Calendar.DAY_OF_YEAR, 1) // 设置为今年的第一天
            currentYearDate.set(Calendar.HOUR_OF_DAY, 0)
            currentYearDate.set(Calendar.MINUTE, 0)
            currentYearDate.set(Calendar.SECOND, 0)
            currentYearDate.set(Calendar.MILLISECOND, 0)
            val dataTimeTsStart = currentYearDate.timeInMillis

            currentYearDate.set(
                Calendar.DAY_OF_YEAR,
                currentYearDate.getActualMaximum(Calendar.DAY_OF_YEAR)
            ) // 设置为今年的最后一天
            currentYearDate.set(Calendar.HOUR_OF_DAY, 23)
            currentYearDate.set(Calendar.MINUTE, 59)
            currentYearDate.set(Calendar.SECOND, 59)
            currentYearDate.set(Calendar.MILLISECOND, 999)
            val dataTimeTsEnd = currentYearDate.timeInMillis

            queryChargeForDate(dataTimeTsStart, dataTimeTsEnd, "y")
            queryCommonData(dataTimeTsStart, dataTimeTsEnd, "y")
        }
    }

    /**
     * Fills in the lifetime totals and the figures for the selected period. This endpoint uses the
     * keys startTimeStamp, endTimeStamp and dateSign, where the chart request uses different names
     * for the same values.
     */
    private fun queryCommonData(dataTimeTsStart: Long, dataTimeTsEnd: Long, yearsOrMonth: String) {
        val entity = JSONObject()
        entity.put("sn", sn)
        entity.put("startTimeStamp", dataTimeTsStart)
        entity.put("endTimeStamp", dataTimeTsEnd)
        // The date string follows dateType, not yearsOrMonth. The two always agree here because
        // both callers pass "m" for tab 0 and "y" otherwise.
        if (dateType == 0) {
            entity.put("date", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
        } else {
            entity.put("date", SimpleDateFormat("yyyy").format(currentYearDate.time))
        }
        entity.put("dateSign", yearsOrMonth)
        entity.put("bmsType", bmsType)
        // Shows no loading dialog; the chart request is the only one that opens and closes it.
        EssHttp.post(EssHttpApi.queryCommonChargeData.url, entity, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }

            // A null body changes nothing. A parse or binding exception is caught and dropped, so
            // the fields keep whatever they showed before.
            override fun onResponse(data: Any?) {
                data?.let {
                    try {
                        val chargeInfo = JSON.parseObject(it.toString(), CommonChargeInfo::class.java)
                        // Both branches set the same total fields. They differ in the title
                        // strings and in using the month or the year pair of period values.
                        if (yearsOrMonth == "m") {
                            binding?.tvTitleChargeThisDate?.text =
                                getString(R.string.statics_gen_last_month)
                            binding?.tvTitleDischargeThisDate?.text =
                                getString(R.string.statics_discharge_last_month)
                            binding?.tvTotalCharge?.text = chargeInfo.genAll.toString()
                            binding?.tvTotalDischarge?.text = chargeInfo.dischargeAll.toString()
                            binding?.tvChargeThisDate?.text = chargeInfo.monthCharge.toString()
                            binding?.tvDischargeThisDate?.text = chargeInfo.monthDischarge.toString()
                        } else {
                            binding?.tvTitleChargeThisDate?.text =
                                getString(R.string.statics_gen_current_year)
                            binding?.tvTitleDischargeThisDate?.text =
                                getString(R.string.statics_discharge_current_year)
                            binding?.tvTotalCharge?.text = chargeInfo.genAll.toString()
                            binding?.tvTotalDischarge?.text = chargeInfo.dischargeAll.toString()
                            binding?.tvChargeThisDate?.text = chargeInfo.yearCharge.toString()
                            binding?.tvDischargeThisDate?.text = chargeInfo.yearDischarge.toString()
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Loads the per-period series for the chart and shows a wait dialog until this request
     * completes with a response or an error.
     */
    private fun queryChargeForDate(dataTimeTsStart: Long, dataTimeTsEnd: Long, yearsOrMonth: String) {
        // Only this request controls the dialog, so it can close while the summary request is
        // still pending.
        WaitDialog.show(R.string.load_ing)
        val entity = JSONObject()
        entity.put("sn", sn)
        entity.put("maxCount", 14400)
        entity.put("dataTimeTsStart", dataTimeTsStart)
        entity.put("dataTimeTsEnd", dataTimeTsEnd)
        entity.put("yearsOrMonth", yearsOrMonth)
        entity.put("bmsType", bmsType)
        // Date format follows dateType in the same way as queryCommonData.
        if (dateType == 0) {
            entity.put("date", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
        } else {
            entity.put("date", SimpleDateFormat("yyyy").format(currentYearDate.time))
        }
        EssHttp.post(EssHttpApi.queryChargeForData.url, entity, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                // The dialog is dismissed before parsing, so it closes even when the body is null
                // or can't be parsed.
                WaitDialog.dismiss()
                data?.let {
                    try {
                        val batteryChargeList =
                            JSON.parseArray(it.toString(), BatteryChargeInfo::class.java)
                        // A null or empty list clears the chart and shows the no-data text, and
                        // the unit label is hidden with it. The non-empty check also ensures the
                        // max() calls below have elements.
                        if (batteryChargeList?.isNotEmpty() == true) {
                            binding?.aaChartView?.clearView()
                            binding?.tvNoData?.visibility = View.GONE
                            // Each list item gives one x-axis point: its date becomes the category
                            // and its yesterdayCharge and yesterdayDischarge become the two y
                            // values.
                            val chargeData =
                                batteryChargeList.map { it.yesterdayCharge }.toTypedArray()
                            val dischargeData =
                                batteryChargeList.map { it.yesterdayDischarge }.toTypedArray()
                            val categories = batteryChargeList.map { it.date }.toTypedArray()
                            // Y 轴上限取两组数据最大值的 1.5 倍
                            val chargeMax = chargeData.max()
                            val dischargeMax = dischargeData.max()
                            // For example, a highest charge of 12.4 and a highest discharge of 8.0
                            // give ceil(1.5 × 12.4) = ceil(18.6) = 19 as the y-axis maximum.
                            val max = Math.ceil(1.5 * maxOf(chargeMax, dischargeMax)).toInt()
                            configureAreaChart(chargeData, dischargeData, categories, max)
                            binding?.tvUnit1?.visibility = View.VISIBLE
                        } else {
                            // The previous chart is cleared first, so the page doesn't keep a
                            // stale chart next to the no-data text.
                            binding?.aaChartView?.clearView()
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.tvUnit1?.visibility = View.GONE
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Writes the same two argument keys that initViews reads.
         */
        @JvmStatic
        fun newInstance(sn: String, bmsType: String) = BatteryStatisticFragment().apply {
            arguments = Bundle().apply {
                putString("sn", sn)
                putString("bmsType", bmsType)
            }
        }
    }
}
