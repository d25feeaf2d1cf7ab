/*
 * Shows one day of battery history for a device as two charts, voltage and current in one and
 * state of charge in the other, plus that day's charged and discharged totals. The device serial
 * and BMS type come from the fragment arguments, and both are sent with every request. The first
 * resume of each view starts two requests. One loads today's chart data. The other loads the dates
 * that have data, which the calendar dialog later uses. The previous and next buttons, the
 * calendar pick and pull-to-refresh all move the shared `currentDate` and the last queried range,
 * then call `queryReportDataAndCharge`, whose response redraws or hides the charts.
 */
package com.norratia.app.ui.v2.bms.analysis

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BatteryChartInfo
import com.norratia.app.bean.HistoryDateRange
import com.norratia.app.databinding.FragmentBatteryHistoryBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.CalendarSheetDialog
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerHover
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerStates
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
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
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

/**
 * Needs `sn` and `bmsType` in its arguments, so create it through `newInstance`; a missing value
 * becomes an empty string in `initViews`.
 */
class BatteryHistoryFragment : BaseFragment<FragmentBatteryHistoryBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(
            sn: String, bmsType: String,
        ): BatteryHistoryFragment {
            val fragment = BatteryHistoryFragment()
            val bundle = Bundle().apply {
                putString("sn", sn)
                putString("bmsType", bmsType)
            }

            fragment.arguments = bundle
            return fragment
        }

        /**
         * Lives in the companion object, so every instance of this fragment shares it. It is null
         * until a date-range response parses, and `onDestroyView` clears it.
         */
        var historyDateRange: HistoryDateRange? = null
    }

    /**
     * Filled from the arguments in `initViews` and sent unchanged in both request bodies.
     */
    private var sn: String = ""
    private var bmsType: String = ""

    /**
     * Built the first time the date label is tapped and reused afterwards, so its listener is
     * attached only once.
     */
    private var calendarDialog: CalendarSheetDialog? = null


    /**
     * Start and end of the last requested day range in epoch milliseconds. Pull-to-refresh repeats
     * that query, and zero on either field means no range has been requested yet.
     */
    private var lastStartTime: Long = 0
    private var lastEndTime: Long = 0


    /**
     * Formats the date label using the default locale and time zone.
     */
    private val sdf = SimpleDateFormat("dd/MM/yyyy")

    /**
     * The day being viewed. `queryDayInfoForChart` leaves it at 23:59:59.999 of that day, and the
     * previous and next buttons move it one day at a time. As a field it keeps its value when the
     * view is recreated, while `isFirstIn` sends the first query again.
     */
    private val currentDate= Calendar.getInstance()

    /**
     * onResume runs on every return to the fragment, so this flag limits the initial queries to
     * one run per view.
     */
    private var isFirstIn=true

    override fun initViews() {
        super.initViews()
        sn = arguments?.getString("sn") ?: ""
        bmsType = arguments?.getString("bmsType") ?: ""
        binding?.tvCurrentDate?.text = sdf.format(currentDate.time)

        // The zone-offset labels appear only when the app environment is not `pro`.
        if (EssSpHelp.getAppEnv() != AppEnv.pro) {
            val timeZne = Utils.getCurrentTimezoneOffset()
            binding?.tvZone1?.visibility = View.VISIBLE
            binding?.tvZone2?.visibility = View.VISIBLE
            binding?.tvZone1?.text = timeZne
            binding?.tvZone2?.text = timeZne
        }
    }
    override fun onResume() {
        super.onResume()
        if(isFirstIn){
            isFirstIn=false;
            queryDayInfoForChart()
            queryDateRange()
        }
    }
    /**
     * Covers the first day of the month six months back, from 00:00, to the last day of the
     * current month, until 23:59:59.999. For example, on 15 March the range runs from 1 September
     * of the previous year to 31 March. The month is moved before the day is set to 1, so a day
     * that does not exist in the earlier month is clamped first and then replaced by 1.
     */
    private fun queryDateRange() {
        //最近6个月
        val startDate=Calendar.getInstance()
        startDate.add(java.util.Calendar.MONTH,-6)
        startDate.set(java.util.Calendar.DAY_OF_MONTH,1)

        startDate.set(java.util.Calendar.HOUR_OF_DAY,0)
        startDate[java.util.Calendar.MINUTE] = 0
        startDate[java.util.Calendar.SECOND] = 0
        startDate[java.util.Calendar.MILLISECOND] = 0

        val endDate=Calendar.getInstance()
        endDate[java.util.Calendar.DAY_OF_MONTH] = endDate.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        endDate.set(java.util.Calendar.HOUR_OF_DAY,23)
        endDate[java.util.Calendar.MINUTE] = 59
        endDate[java.util.Calendar.SECOND] = 59
        endDate[java.util.Calendar.MILLISECOND] = 999

        queryHistoryDateRange(
           startDate.timeInMillis,
            endDate.timeInMillis
        )
    }
    /**
     * Takes the day in `currentDate` and sets its start to 00:00:00.000 and its end to
     * 23:59:59.999, records both as the last range, and requests that day. It changes
     * `currentDate` itself, so after the call the calendar points at the end of the day.
     */
    private fun queryDayInfoForChart() {
        currentDate.set(java.util.Calendar.HOUR_OF_DAY,0)
        currentDate[java.util.Calendar.MINUTE] = 0
        currentDate[java.util.Calendar.SECOND] = 0
        currentDate[java.util.Calendar.MILLISECOND] = 0
        val startTime=currentDate.timeInMillis
        lastStartTime=startTime
        currentDate.set(java.util.Calendar.HOUR_OF_DAY,23)
        currentDate[java.util.Calendar.MINUTE] = 59
        currentDate[java.util.Calendar.SECOND] = 59
        currentDate[java.util.Calendar.MILLISECOND] = 999
        val endTime=currentDate.timeInMillis
        lastEndTime=endTime
        queryReportDataAndCharge(
           startTime,
            endTime
        )
    }

    /**
     * Draws the voltage and current area chart. Voltage uses `yAxis(1)`, the second axis `y2`,
     * which sits on the right because of `opposite(true)`. Current uses the default first axis
     * `y1`. All three arrays must be in the same order and have the same length.
     */
    private fun configureAVChart(
        iPacks: Array<Double>,
        vPacks: Array<Double>,
        categorys: Array<String>,
    ) {
        // Shows about eight x-axis labels whatever the number of points. For example, 1440 points
        // give an interval of 180, and 10 points give ceil(1.25) = 2.
        val labelInterval=ceil(categorys.size * 1.0 / 8).toInt()

        val labelStyle = AAStyle()
            .color("#A3A4A6")
            .fontSize(10)
            .textOutline("0px 0px contrast")


        val y1=AAYAxis()
            .visible(true)
            .labels(AALabels()
                .style(labelStyle))
            .tickAmount(5)
            .gridLineDashStyle("Dash")
            .title(
                AATitle()
                    .text("")
                    .style(labelStyle)
            )

        val y2=AAYAxis()
            .visible(true)
            .labels(AALabels()
                .style(labelStyle))
            .tickAmount(5)
            .gridLineDashStyle("Dash")
            .title(
                AATitle()
                    .text("")
                    .style(labelStyle)
            )
            .opposite(true)




        val vGradientColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(19,98,251,0.3)",
            "rgba(19,98,251,0)"
        )

        val iGradientColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(0,208,178,0.3)",
            "rgba(0,208,178,0)"
        )


        val datasV = AASeriesElement()
            .name(getString(R.string.voltage))
            .data(vPacks)
            .yAxis(1)
            .color("#1362FB")
            .fillColor(vGradientColor)
            .tooltip(AATooltip().followTouchMove(false).valueDecimals(1).valueSuffix("V"))
            .marker(
                AAMarker()
                    .radius(0)
                    .states(AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true)))
            )


        val datasI = AASeriesElement()
            .name(getString(R.string.current))
            .data(iPacks)
            .color("#00D0B2")
            .fillColor(iGradientColor)
            .tooltip(AATooltip().followTouchMove(false).valueDecimals(1).valueSuffix("A"))
            .marker(
                AAMarker()
                    .radius(0)
                    .states(AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true)))
            )

        val aaChartModel = AAChartModel()
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0)
            .touchEventEnabled(true)
            .chartType("areaspline")
            .categories(categorys)
            .xAxisTickInterval(labelInterval)
            .series(arrayOf(datasV, datasI))

        val aaOptions = aaChartModel.aa_toAAOptions()
        // Legend clicks must not hide a series
        aaOptions.plotOptions(
            AAPlotOptions().series(AASeries().events(AASeriesEvents().legendItemClick("false")))
        )
        // Replaces the y-axes built from the chart model with the two axes above, so the voltage
        // series' axis index 1 refers to `y2`.
        aaOptions.yAxisArray(arrayOf(y1, y2))
        binding?.aaChartView?.aa_drawChartWithChartOptions(aaOptions)
    }

    /**
     * Draws the state-of-charge chart on a single axis fixed from 0 to 100, so days can be
     * compared on the same scale. The x labels use the same spacing rule as the voltage and
     * current chart.
     */
    private fun configureSocChart(
        socs: Array<Double>,
        categorys: Array<String>,
    ) {
        val labelInterval=ceil(categorys.size * 1.0 / 8).toInt()


        val labelStyle = AAStyle()
            .color("#A3A4A6")
            .fontSize(10)
            .textOutline("0px 0px contrast")

        val y1=AAYAxis()
            .visible(true)
            .labels(AALabels()
                .style(labelStyle))
            .gridLineDashStyle("Dash")
            .title(
                AATitle()
                    .text("")
            )
            .min(0)
            .max(100)

        val gradientColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "rgba(0,208,178,0.3)",
            "rgba(0,208,178,0)"
        )


        val datas = AASeriesElement()
            .name(getString(R.string.SoC))
            .data(socs)
            .color("#00D0B2")
            .fillColor(gradientColor)
            .lineWidth(2)
            .tooltip(AATooltip().followTouchMove(false).valueDecimals(1).valueSuffix("%"))
            .marker(
                AAMarker()
                    .radius(0)
                    .states(AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true)))
            )


        val aaChartModel = AAChartModel()
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0)
            .touchEventEnabled(true)
            .chartType("areaspline")
            .categories(categorys)
            .xAxisTickInterval(labelInterval)
            .series(arrayOf(datas))

        val aaOptions = aaChartModel.aa_toAAOptions()

        aaOptions.yAxisArray(arrayOf(y1))
        binding?.socChartView?.aa_drawChartWithChartOptions(aaOptions)
    }

    override fun addActions() {
        super.addActions()
        // Queries the last range again only if one has been recorded. The refresh indicator stops
        // after 2000 ms, whether or not the request has finished.
        binding?.smartRefresh?.setOnRefreshListener {
            if(lastStartTime!=0.toLong() && lastEndTime!=0.toLong()){
                queryReportDataAndCharge(lastStartTime,lastEndTime)
            }
            binding?.smartRefresh?.finishRefresh(2000)
        }
        binding?.tvCurrentDate?.clickWithLimit {
            showOperateDialog()
        }

        // Moves the viewed day back by one with no lower limit. `queryDayInfoForChart` then
        // updates the last range.
        binding?.ivChartPre?.clickWithLimit {
            currentDate.add(Calendar.DAY_OF_MONTH,-1)
            binding?.tvCurrentDate?.text=sdf.format(currentDate.time)
            queryDayInfoForChart()
        }
        binding?.ivChartNext?.clickWithLimit {
            // Going forward stops at today, so no future day is requested.
            if(!Utils.isSameDay(currentDate,Calendar.getInstance())){
                currentDate.add(Calendar.DAY_OF_MONTH,1)
                binding?.tvCurrentDate?.text=sdf.format(currentDate.time)
                queryDayInfoForChart()
            }
        }
    }




    /**
     * Closes any dialog that is already open. It then passes in the active timestamp and the list
     * of dates with data, but only once the date-range response has arrived. If that response is
     * missing or failed, the dialog opens without them.
     */
    private fun showOperateDialog() {
        calendarDialog?.dismiss()
        if (null == calendarDialog) {
            calendarDialog = CalendarSheetDialog().apply {
                onListener = object : CalendarSheetDialog.OnListener {
                    // A pick replaces the last range and `currentDate` with the selected bounds.
                    // Later previous and next moves start from the picked start time.
                    override fun onCalendarSelect(dataTimeTsStart: Long, dataTimeTsEnd: Long) {
                        lastStartTime = dataTimeTsStart
                        lastEndTime = dataTimeTsEnd
                        currentDate.timeInMillis=dataTimeTsStart
                        binding?.tvCurrentDate?.text=sdf.format(Date(dataTimeTsStart))
                        queryReportDataAndCharge(dataTimeTsStart, dataTimeTsEnd)
                    }
                }
            }
        }
        historyDateRange?.let {
            calendarDialog?.activeTimeStamp = it.activeTime
            // The valid-date list is replaced only when the response holds at least one entry. An
            // empty list leaves whatever the dialog had before.
            it.dateTimeStampList?.takeIf { ts -> ts.isNotEmpty() }?.also { validTimeStampList ->
                calendarDialog?.validTimeStampList = ArrayList(validTimeStampList.map { it.dateTimeStamp })
            }
        }
        calendarDialog?.show(childFragmentManager, "MyBottomSheetDialog")
    }

    /**
     * Sends the range as `startTimeStamp` and `endTimeStamp` along with the month of `currentDate`
     * formatted as `yyyy-MM`. The loading dialog closes on both error and success.
     */
    private fun queryHistoryDateRange(dataTimeTsStart: Long, dataTimeTsEnd: Long) {
        WaitDialog.show(R.string.load_ing)
        val json = JSONObject()
        json.put("sn", sn)
        json.put("dateType", "1")
        json.put("bmsType", bmsType)
        json.put("startTimeStamp", dataTimeTsStart)
        json.put("endTimeStamp",dataTimeTsEnd)
        json.put("date",SimpleDateFormat("yyyy-MM").format(currentDate.time))
        EssHttp.post(EssHttpApi.historyDateRange.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(t: Any?) {
                WaitDialog.dismiss()
                t?.let {
                    try {
                        // Any parse failure is ignored, so `historyDateRange` keeps its previous
                        // value. On success the active time is the first listed timestamp, or 0
                        // when the list is empty or null.
                        historyDateRange = JSON.parseObject(t.toString(), HistoryDateRange::class.java)
                        historyDateRange?.activeTime =
                            historyDateRange?.dateTimeStampList?.firstOrNull()?.dateTimeStamp ?: 0L
                    } catch (_: Exception) {

                    }
                }
            }
        })
    }

    /**
     * Loads one range of chart points plus charge totals. The response must be a `JSONObject`
     * holding a `charts` array and the numeric fields `charge` and `discharge`. Any failure, such
     * as a failed cast or a missing key, is silently dropped. Whatever UI changes were made before
     * the failing step stay on screen.
     */
    private fun queryReportDataAndCharge(dataTimeTsStart: Long, dataTimeTsEnd: Long) {
        WaitDialog.show(R.string.load_ing)
        val json = JSONObject()
        json.put("sn", sn)
        json.put("dateType", "1")
        json.put("bmsType", bmsType)
        json.put("dataTimeTsStart", dataTimeTsStart)
        json.put("dataTimeTsEnd", dataTimeTsEnd)
        json.put("maxCount", 1440)
        json.put("date",SimpleDateFormat("yyyy-MM").format(currentDate.time))
        EssHttp.post(EssHttpApi.batteryHistoryDate.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(t: Any?) {
                WaitDialog.dismiss()
                t?.let {
                    try {
                        val info = JSON.parseArray(
                            (t as JSONObject).get("charts").toString(),
                            BatteryChartInfo::class.java
                        )


                        // Each branch sets every chart, unit and no-data view explicitly, so the
                        // screen never mixes the states from two different days.
                        if (!info.isNullOrEmpty()) {
                            binding?.tvNoData?.visibility = View.GONE
                            binding?.tvNoData2?.visibility = View.GONE
                            binding?.chargeChartHint?.visibility = View.VISIBLE

                            binding?.aaChartView?.clearView()
                            binding?.socChartView?.clearView()

                            binding?.aaChartView?.visibility = View.VISIBLE
                            binding?.socChartView?.visibility = View.VISIBLE

                            // Each series comes from the same `info` list in the same order, so
                            // index i in every array refers to the same sample. The x labels are
                            // the sample times as `HH:mm` in the device time zone.
                            val iPacks: Array<Double> = info.map { it.iPack }.toTypedArray()
                            val vPacks: Array<Double> = info.map { it.vPack }.toTypedArray()
                            val xCategories:Array<String> = info.map{
                                SimpleDateFormat("HH:mm").format(Date(it.dataTimeTs))
                            }.toTypedArray()
                            val socPacks: Array<Double> = info.map { it.socPack }.toTypedArray()
                            configureAVChart(iPacks, vPacks, xCategories)
                            configureSocChart(socPacks, xCategories)

                            binding?.tvUnit1?.visibility = View.VISIBLE
                            binding?.tvUnit2?.visibility = View.VISIBLE
                            binding?.tvUnit3?.visibility = View.VISIBLE
                        } else {
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.tvNoData2?.visibility = View.VISIBLE
                            binding?.chargeChartHint?.visibility = View.GONE

                            binding?.aaChartView?.clearView()
                            binding?.socChartView?.clearView()

                            binding?.aaChartView?.visibility = View.GONE
                            binding?.socChartView?.visibility = View.GONE

                            binding?.tvUnit1?.visibility = View.GONE
                            binding?.tvUnit2?.visibility = View.GONE
                            binding?.tvUnit3?.visibility = View.GONE

                        }

                        // Shows the absolute value rounded half-up to two decimals with trailing
                        // zeros removed. For example, -12.345 becomes "12.35", 3.10 becomes "3.1"
                        // and 5.0 becomes "5". The double is converted through its string form so
                        // BigDecimal starts from the printed decimal and not the exact binary
                        // value.
                        binding?.tvBatteryCharged?.text = BigDecimal(Math.abs((t as JSONObject).getDouble("charge")).toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                        binding?.tvBatteryDischarged?.text = BigDecimal(Math.abs((t as JSONObject).getDouble("discharge")).toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                    } catch (_: Exception) {

                    }
                }
            }
        })
    }

    /**
     * Resets the shared date range and the first-run flag, so a new view sends both initial
     * queries again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        historyDateRange=null
        isFirstIn=true
    }

}
