/*
 * Shows one meter's history for a single selected day: an area chart of the L1, L2 and L3 phases
 * plus a total series, and two day totals. The selected day is kept in one shared Calendar. The
 * back and forward arrows and the calendar bottom sheet move that day, refresh the dd/MM/yyyy
 * label and send two POST requests. The overview request fills the charge and discharge texts, and
 * the chart request's parsed points are passed to configureAVChart. Loading starts on the first
 * onResume after the view is created, and onDestroyView resets that flag.
 */
package com.norratia.app.ui.v3.meter

import android.os.Bundle
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HistoryDateRange
import com.norratia.app.bean.HistoryDateTime
import com.norratia.app.bean.MeterHistoryChartData
import com.norratia.app.bean.MeterHistoryOverviewData
import com.norratia.app.databinding.FragmentMeterHistoryBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.CalendarSheetDialog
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
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class MeterHistoryFragment : BaseFragment<FragmentMeterHistoryBinding>() {

    /**
     * Used only for the on-screen date label; both request bodies build their own yyyy-MM-dd
     * format instead.
     */
    private var sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * The selected day, shared by the arrows, the calendar callback and both queries.
     * queryMeterHistoryChartDate leaves its time at 23:59:59.999, so only its date fields carry
     * meaning between calls.
     */
    private val currentDate: Calendar = Calendar.getInstance()

    /**
     * Device id sent as devId in both requests; it is read from the "sn" argument in initViews and
     * is empty when that argument is absent.
     */
    private var sn = ""

    /**
     * Created on the first showOperateDialog call and reused afterwards, so its listener is
     * attached only once.
     */
    private var calendarDialog: CalendarSheetDialog? = null

    /**
     * Makes onResume load data only once per view; onDestroyView sets it back to true so a
     * recreated view loads again.
     */
    private var isFirstIn = true

    companion object {
        /**
         * Puts sn into the arguments Bundle under "sn", the key initViews reads back.
         */
        @JvmStatic
        fun newInstance(sn: String): MeterHistoryFragment {
            return MeterHistoryFragment().also {
                it.arguments = Bundle().apply {
                    putString("sn", sn)
                }
            }
        }

        /**
         * Companion-level state shared by every instance. showOperateDialog reads it to configure
         * the calendar, and onDestroyView clears it to null; while it is null the calendar gets no
         * active time or valid-day list.
         */
        var historyDateRange: HistoryDateRange? = null
    }

    override fun initViews() {
        super.initViews()

        sn = arguments?.getString("sn") ?: ""
        binding?.tvCurrentDate?.text = sdf.format(currentDate.time)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as coming back from another screen, do not reload, so the day and
        // data on screen stay as they were.
        if (isFirstIn) {
            isFirstIn = false
            queryMeterHistoryOverviewDate()
            queryMeterHistoryChartDate()
        }
    }

    private fun configureAVChart(l1: Array<out Double?>, l2: Array<out Double?>, l3: Array<out Double?>, total: Array<out Double?>, xCategories: Array<String>) {

        Log.d("luckylucky", "l1 size : " + l1.size)
        Log.d("luckylucky", "l2 size : " + l2.size)
        Log.d("luckylucky", "l3 size : " + l3.size)

        // Caps the x-axis at about eight labels. For example, 1440 points gives ceil(1440 / 8) =
        // 180, 10 points gives ceil(1.25) = 2, and 8 or fewer points gives 1, so every category is
        // labelled.
        val xTickInterval = ceil(xCategories.size * 1.0 / 8).toInt()

        val labelStyle = AAStyle().color("#A3A4A6").fontSize(10).textOutline("0px 0px contrast")

        // Only this first axis is visible. The other three are built the same way but hidden, and
        // all four are installed together through yAxisArray below.
        val yAxis1 = AAYAxis().visible(true).labels(AALabels().style(labelStyle)).tickAmount(5).gridLineDashStyle("Dash")
            .title(AATitle().text("").style(labelStyle))
        val yAxis2 = AAYAxis().visible(false).labels(AALabels().style(labelStyle)).tickAmount(5).gridLineDashStyle("Dash")
            .title(AATitle().text("").style(labelStyle))
        val yAxis3 = AAYAxis().visible(false).labels(AALabels().style(labelStyle)).tickAmount(5).gridLineDashStyle("Dash")
            .title(AATitle().text("").style(labelStyle))
        val yAxis4 = AAYAxis().visible(false).labels(AALabels().style(labelStyle)).tickAmount(5).gridLineDashStyle("Dash")
            .title(AATitle().text("").style(labelStyle))

        // Each fill fades downward from 30% opacity to fully transparent in the same colour as its
        // series line.
        val lg1: Any = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "rgba(122,146,252,0.3)", "rgba(122,146,252,0)")
        val lg2: Any = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "rgba(59,206,252,0.3)", "rgba(59,206,252,0)")
        val lg3: Any = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "rgba(198,219,244,0.3)", "rgba(198,219,244,0)")
        val lg4: Any = AAGradientColor.linearGradient(AALinearGradientDirection.ToBottom, "rgba(19,98,251,0.3)", "rgba(19,98,251,0)")

        // Each series takes the array of its own phase: L1 takes l1, L2 takes l2, L3 takes l3.
        val aaSeriesElementL1 = AASeriesElement().name("L1")
            .data(l1).yAxis(0).color("#7A92FC").fillColor(lg1).tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("W")).marker(
                AAMarker().radius(0).states(
                    AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true))
                )
            )
        val aaSeriesElementL2 = AASeriesElement().name("L2").data(l2).color("#3BCEFC")
            .fillColor(lg2).tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("W")).marker(
                AAMarker().radius(0).states(
                    AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true))
                )
            )
        val aaSeriesElementL3 = AASeriesElement().name("L3").data(l3).color("#C6DBF4")
            .fillColor(lg3).tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("W")).marker(
                AAMarker().radius(0).states(
                    AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true))
                )
            )
        val aaSeriesElementSum = AASeriesElement().name(getString(R.string.grid)).data(total).color("#1362FB")
            .fillColor(lg4).tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("W")).marker(
                AAMarker().radius(0).states(
                    AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true))
                )
            )

        // Data arrays and categories come from the same parsed list, so every series has one value
        // per time label.
        val aaChartModel = AAChartModel()
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0)
            .touchEventEnabled(true)
            .chartType("areaspline")
            .categories(xCategories)
            .xAxisTickInterval(xTickInterval)
            .series(arrayOf(aaSeriesElementL1, aaSeriesElementL2, aaSeriesElementL3, aaSeriesElementSum))

        // Converts the model to AAOptions, then sets plotOptions for series events and swaps in
        // the four-axis array before drawing.
        val aaOptions: AAOptions = aaChartModel.aa_toAAOptions().plotOptions(AAPlotOptions().series(AASeries().events(AASeriesEvents().legendItemClick("false")))).yAxisArray(arrayOf(yAxis1, yAxis2, yAxis3, yAxis4))
        binding?.aaChartView?.aa_drawChartWithChartOptions(aaOptions)
    }

    override fun addActions() {
        super.addActions()

        // A pull only ends the refresh indicator after 2000 ms; neither query is sent from here.
        binding?.smartRefresh?.setOnRefreshListener {
            binding?.smartRefresh?.finishRefresh(2000)
        }

        binding?.tvCurrentDate?.clickWithLimit {
            showOperateDialog()
        }

        binding?.ivChartPre?.clickWithLimit {
            // The time of day is kept when the day changes, for example 05/03 23:59:59.999 becomes
            // 04/03 23:59:59.999. The chart query resets the time before it builds its range.
            currentDate.add(Calendar.DAY_OF_MONTH, -1)
            binding?.tvCurrentDate?.text = sdf.format(currentDate.time)
            queryMeterHistoryOverviewDate()
            queryMeterHistoryChartDate()
        }
        binding?.ivChartNext?.clickWithLimit {
            // The forward step runs only while Utils.isSameDay returns false for the selected day
            // against the current time, so forward stepping stops there.
            if (!Utils.isSameDay(currentDate, Calendar.getInstance())) {
                currentDate.add(Calendar.DAY_OF_MONTH, 1)
                binding?.tvCurrentDate?.text = sdf.format(currentDate.time)
                queryMeterHistoryOverviewDate()
                queryMeterHistoryChartDate()
            }
        }
    }

    private fun showOperateDialog() {
        // An open sheet is dismissed before it is shown again, so tapping the date never stacks
        // two sheets.
        calendarDialog?.dismiss()
        if (null == calendarDialog) {
            calendarDialog = CalendarSheetDialog()
            calendarDialog?.onListener = object : CalendarSheetDialog.OnListener {
                override fun onCalendarSelect(dataTimeTsStart: Long, dataTimeTsEnd: Long) {
                    // Picking a day updates currentDate and the label and loads that day, as the
                    // arrows do.
                    currentDate.timeInMillis = dataTimeTsStart
                    binding?.tvCurrentDate?.text = sdf.format(Date(dataTimeTsStart))
                    queryMeterHistoryOverviewDate()
                    queryMeterHistoryChartDate()
                }
            }
        }
        historyDateRange?.let {
            // activeTimeStamp is reassigned on every open, but validTimeStampList is assigned only
            // when the list is non-empty. An empty or null list leaves the list from an earlier
            // open in place.
            calendarDialog?.activeTimeStamp = it.activeTime
            if (null != it.dateTimeStampList && it.dateTimeStampList.isNotEmpty()) {
                val tsList: ArrayList<Long> = ArrayList()
                for (historyDateTime: HistoryDateTime in it.dateTimeStampList) {
                    tsList.add(historyDateTime.dateTimeStamp)
                }
                calendarDialog?.validTimeStampList = tsList
            }
        }
        calendarDialog?.show(childFragmentManager, "MyBottomSheetDialog")
    }

    private fun queryMeterHistoryChartDate() {
        WaitDialog.show(R.string.load_ing)

        // Sets the time to midnight to get the day's first millisecond; for 04/03 this sends 04/03
        // 00:00:00.000 as startTimestamp.
        currentDate.set(Calendar.HOUR_OF_DAY, 0)
        currentDate.set(Calendar.MINUTE, 0)
        currentDate.set(Calendar.SECOND, 0)
        currentDate.set(Calendar.MILLISECOND, 0)
        val startTimestamp = currentDate.timeInMillis

        // Moves the same Calendar to the day's last millisecond (04/03 23:59:59.999). This step
        // also sets the time of day that currentDate keeps until the next query.
        currentDate.set(Calendar.HOUR_OF_DAY, 23)
        currentDate.set(Calendar.MINUTE, 59)
        currentDate.set(Calendar.SECOND, 59)
        currentDate.set(Calendar.MILLISECOND, 999)
        val endTimestamp = currentDate.timeInMillis

        val jsonObject = JSONObject()
        jsonObject.put("devId", sn)
        jsonObject.put("startTimestamp", startTimestamp)
        jsonObject.put("endTimestamp", endTimestamp)
        // currentDate now holds the end of the day but the same calendar date, so "date" matches
        // the day of both timestamps.
        jsonObject.put("date", SimpleDateFormat("yyyy-MM-dd").format(currentDate.time))
        jsonObject.put("maxCount", 1440)

        EssHttp.post(EssHttpApi.meterHistoryChartDate.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(response: Any?) {
                WaitDialog.dismiss()
                // A null response leaves the previous chart and labels on screen. A parse or
                // drawing failure shows the no-data state.
                if (null != response) {
                    try {
                        // A parsed list that is null or empty falls to the no-data branch. Any
                        // exception from parsing or drawing is caught below and shows the same
                        // state.
                        val parseArray: MutableList<MeterHistoryChartData>? = com.alibaba.fastjson.JSON.parseArray(response.toString(), MeterHistoryChartData::class.java)
                        if (null != parseArray && parseArray.size > 0) {
                            binding?.tvNoData?.visibility = View.GONE
                            // The old chart is cleared before configureAVChart draws the new one.
                            binding?.aaChartView?.clearView()
                            binding?.aaChartView?.visibility = View.VISIBLE

                            // pAcL1 goes in as l1, which the chart labels L1, and pAcL2 as l2,
                            // labelled L2. The trailing notes give the label each array ends up
                            // under.
                            val selectAC1 = parseArray.map { it -> it.pAcL1 }.toTypedArray() // L1
                            val selectAC2 = parseArray.map { it -> it.pAcL2 }.toTypedArray() // L2
                            val selectAC3 = parseArray.map { it -> it.pAcL3 }.toTypedArray() // L3
                            val selectTT = parseArray.map { it -> it.pAcTt }.toTypedArray() // Sum
                            // Each point's millisecond time becomes an HH:mm label in the device's
                            // default time zone; a point at 14:05 local time is labelled "14:05".
                            val selectTS = parseArray.map { SimpleDateFormat("HH:mm").format(Date(it.time)) }.toTypedArray()

                            configureAVChart(selectAC1, selectAC2, selectAC3, selectTT, selectTS)
                            // The unit text is shown only while a chart is drawn and is hidden in
                            // both no-data paths.
                            binding?.tvUnit1?.visibility = View.VISIBLE
                        } else {
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.aaChartView?.clearView()
                            binding?.aaChartView?.visibility = View.GONE
                            binding?.tvUnit1?.visibility = View.GONE
                        }
                    } catch (_: java.lang.Exception) {
                        binding?.tvNoData?.visibility = View.VISIBLE
                        binding?.aaChartView?.clearView()
                        binding?.aaChartView?.visibility = View.GONE
                        binding?.tvUnit1?.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun queryMeterHistoryOverviewDate() {
        WaitDialog.show(R.string.load_ing)

        val jsonObject = JSONObject()
        jsonObject.put("devId", sn)
        // Only the date part of currentDate is sent, so its leftover time of day has no effect on
        // this request.
        jsonObject.put("day", SimpleDateFormat("yyyy-MM-dd").format(currentDate.time))

        EssHttp.post(EssHttpApi.meterHistoryOverviewDate.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(response: Any?) {
                WaitDialog.dismiss()
                if (null != response) {
                    try {
                        // If parsing throws, or returns null so that reading its fields throws,
                        // the empty catch leaves both texts unchanged.
                        val parseObject = JSON.parseObject(response.toString(), MeterHistoryOverviewData::class.java)

                        // currentCharge is shown in the buy text and currentDischarge in the sell
                        // text.
                        binding?.tvBuyElectricity?.text = parseObject.currentCharge.toString()
                        binding?.tvSellElectricity?.text = parseObject.currentDischarge.toString()
                    } catch (_: java.lang.Exception) {

                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the companion range here means a later instance starts without the previous
        // calendar limits.
        historyDateRange = null
        isFirstIn = true
    }
}
