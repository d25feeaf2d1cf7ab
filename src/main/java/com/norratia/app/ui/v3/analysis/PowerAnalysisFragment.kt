/*
 * Shows one day of power data for a station's unit as a mixed chart, and, when the response sets
 * hasDg, a strip of dgGridState segments under it plus a hover marker. initViews picks the station
 * and unit ids. The first onResume, the day arrows or the calendar sheet then turn the shared
 * currentDate into a start-to-end-of-day span for loadPowerAnalysis to post. The response is split
 * into per-series arrays, which configurePowerChart turns into axes, segment widths and chart
 * options; the four summary texts come from the same response. Any parse or draw failure puts the
 * screen back in its no-data state.
 */
package com.norratia.app.ui.v3.analysis

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.ChartWeightAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.ChartWeight
import com.norratia.app.bean.HomePowerAnalysis
import com.norratia.app.databinding.FragmentPowerAnalysisBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.CalendarSheetDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAMoveOverEventMessageModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAAnimation
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AALabels
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAPlotOptions
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeries
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AASeriesEvents
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAStyle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATitle
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.MixedChartComposer
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Holds the selected day in one mutable Calendar that every loader reads and rewrites. The chart
 * is drawn once with aa_drawChartWithChartOptions and refreshed with
 * aa_refreshChartWithChartOptions after that.
 */
class PowerAnalysisFragment() : BaseFragment<FragmentPowerAnalysisBinding?>() {
    private var stationId = ""
    private var pcsSn = ""
    /**
     * Display format for the date label only; the request body uses its own yyyy-MM-dd format.
     */
    private val sdf = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Shared by onResume, the arrow handlers, the calendar listener and the request's "date"
     * field. After a load it is left at 23:59:59.999 of the shown day.
     */
    private var currentDate = Calendar.getInstance()
    /**
     * Makes onResume trigger only one automatic load; later loads come from user actions.
     */
    private var isFirstIn = true
    /**
     * Chooses between drawing the chart the first time and refreshing it afterwards.
     */
    private var firstLoadChart = true
    /**
     * Created lazily and reused, so its listener is attached only once.
     */
    private var calendarDialog: CalendarSheetDialog? = null
    private var chartWeightAdapter: ChartWeightAdapter? = null

    /**
     * Copied from each response before configurePowerChart runs. It decides whether the hover
     * callback is installed and is passed to MixedChartComposer.
     */
    private var hasDg = false

    override fun initViews() {
        super.initViews()
        // A unit serial passed in arguments means the home-screen path; without one, both ids are
        // read from StationAnalysisActivity's companion values.
        pcsSn = arguments?.getString("pcsSn") ?: ""
        if (TextUtils.isEmpty(pcsSn)) {
            pcsSn = StationAnalysisActivity.pcsId
            stationId = StationAnalysisActivity.stationId
        } else {
            stationId = StationHomeFragment.homeStationId
        }
        // Shows today's date, since currentDate starts as the current moment.
        binding?.tvCurrentDate?.text = sdf.format(currentDate.time)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads data, so coming back from another screen keeps the day the
        // user had chosen.
        if (isFirstIn) {
            isFirstIn = false
            // With no unit serial there is nothing to query, so the no-data view is shown and no
            // request is sent.
            if (TextUtils.isEmpty(pcsSn)) {
                binding?.aaChartView?.visibility = View.GONE
                binding?.tvNoData?.visibility = View.VISIBLE
            } else {
                // Truncates currentDate to midnight to get the span start; the same Calendar is
                // then moved to the last millisecond for the end.
                currentDate.apply {
                    set(Calendar.HOUR_OF_DAY, 0) // Start hour
                    set(Calendar.MINUTE, 0) // Start minute
                    set(Calendar.SECOND, 0) // Start second
                    set(Calendar.MILLISECOND, 0)
                }
                val startTime = currentDate.timeInMillis

                currentDate.apply {
                    set(Calendar.HOUR_OF_DAY, 23) // End hour
                    set(Calendar.MINUTE, 59) // Minute of the end
                    set(Calendar.SECOND, 59) // End seconds
                    set(Calendar.MILLISECOND, 999)
                }
                val endTime = currentDate.timeInMillis
                // Type "1" is the only statistics type this fragment sends.
                loadPowerAnalysis(stationId, pcsSn, "1", startTime, endTime)
            }
        }
    }

    override fun addActions() {
        super.addActions()
        binding?.tvCurrentDate?.clickWithLimit {
            showOperateDialog()
        }
        binding?.ivChartPre?.clickWithLimit {
            // currentDate sits at 23:59:59.999 after a load, so minus one day stays inside the
            // previous calendar day; updatePowerData then normalises both ends.
            currentDate.add(Calendar.DATE, -1) // Subtract one day
            binding?.tvCurrentDate?.setText(sdf.format(currentDate.time)) // Refresh the display of the date
            updatePowerData()
        }
        binding?.ivChartNext?.clickWithLimit {
            val today = Calendar.getInstance()
            // Refuses to go past today. If the shown day is already today, the click does nothing.
            if (!Utils.isSameDay(currentDate, today)) {
                currentDate.add(Calendar.DATE, 1) // Add one day
                binding?.tvCurrentDate?.setText(sdf.format(currentDate.time)) // Refresh the display of the date
                updatePowerData()
            }
        }
    }

    private fun configurePowerChart(
        acLoadPowerTotal: Array<Float>,
        pvPowerTotal: Array<Float>,
        batteryChargingPowerTotal: Array<Float>,
        gridPowerTotal: Array<Float>,
        batSocAvg: Array<Float>,
        dgGridStates: List<Int>,
        dgPAcTotal: Array<Float>,
        xCategories: Array<String>
    ) {
        // One style object shared by the labels and titles of both Y axes.
        val labelStyle = AAStyle().color("#A3A4A6").fontSize(10).textOutline("0px 0px contrast")
        // Combine all data and find the max and min values
        val allDataValues =
            listOf(acLoadPowerTotal, pvPowerTotal, batteryChargingPowerTotal, gridPowerTotal)
                .flatMap { it.toList() }

        // The largest magnitude becomes a symmetric bound. For example, values -1200.5 and 800
        // give abs-then-toInt 1200 and 800, so the max is 1200. This is safe from the empty-list
        // exception of max() only because the caller passes non-empty chart data.
        val maxDataValue = allDataValues.map { abs(it).toInt() }.max()
        // Check whether there are negative values
        val hasNegativeValues = allDataValues.any { it < 0 }

        // With any negative value the left axis spans -1200..1200 in that example, otherwise
        // 0..1200. The right axis mirrors this as -100..100 or 0..100 so that both zero lines line
        // up.
        val minYValue = if (hasNegativeValues) -maxDataValue else 0
        val minY2Value = if (hasNegativeValues) -100 else 0

        // Calculate Y-axis range based on negative value status
        val LeftYAxis = AAYAxis()
            .visible(true)
            .gridLineDashStyle("Dash")
            .labels(
                AALabels().style(labelStyle)

            )
            .min(minYValue)
            .max(maxDataValue)
            .title(AATitle().text("").style(labelStyle))
        // The label formatter blanks right-axis labels outside 0..100, so the negative half added
        // for alignment shows no SOC numbers.
        val RightYAxis = AAYAxis().visible(true)
            .gridLineDashStyle("Dash")
            .min(minY2Value).max(100)
            .labels(
                AALabels().style(labelStyle).formatter(
                    "function() {\n" +
                            "    var value = this.value;\n" +
                            "    return value >= 0 && value <= 100 ? value : '';\n" +
                            "}"
                )

            )
            .title(AATitle().text("").style(labelStyle))
            .opposite(true)

        val chartWeights = ArrayList<ChartWeight>()
        // Pixel width of one sample in the segment strip: screen width minus 110dp, divided by the
        // sample count. For example, 1080px minus 330px (110dp at density 3) over 96 samples gives
        // 7.8125. It stays 1.0 if the context lookup throws.
        var baseWidth = 1.0
        try {
            val chartWidth = ScreenUtils.getScreenWidth()
            baseWidth =
                ((chartWidth - DensityUtils.dp2px(requireContext(), 110f)) * 1.0 / dgGridStates.size)
        } catch (e: Exception) {
        }
        Log.d("luckylucky", "baseWidth : $baseWidth")
        // Groups consecutive equal dgGridStates into runs; each run becomes one ChartWeight whose
        // width is baseWidth times its sample count. Trace [0,1,1]: the 0 run is closed when the 1
        // arrives, and that sample is already counted, so it gets weight 2. The final sample
        // closes the last run with weight 1.
        run {
            var index = 0
            var weight = 0
            var state = -1
            for (tempState in dgGridStates) {
                // Minus one marks that no run has started yet, so the first sample's state opens
                // the first run.
                if (state == -1)
                    state = tempState
                weight += 1

                // The run is closed on a state change or on the last element, so the trailing run
                // is always emitted.
                if (state != tempState || index == (dgGridStates.size - 1)) {
                    val weightBean = ChartWeight()
                    weightBean.width = (baseWidth * weight).toInt()
                    weightBean.dgGridState = state
                    chartWeights.add(weightBean)
                    weight = 0
                    // The next run starts with the new state and a count of zero; the sample that
                    // caused the switch has already been counted in the closed run.
                    state = tempState
                }
                index++
            }
        }
        Log.d("luckylucky", "chartWeights : " + chartWeights.size)

        // A new adapter is made on every load, and the horizontal RecyclerView shows the segments
        // side by side in order.
        chartWeightAdapter = ChartWeightAdapter(chartWeights, requireContext())
        binding?.rvWeight?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = chartWeightAdapter
        }

        // The hover marker is wired up only for hasDg responses.
        if (hasDg) {
            binding?.aaChartView?.callBack = object :
                AAChartView.AAChartViewCallBack {
                override fun chartViewDidFinishLoad(aaChartView: AAChartView) {

                }

                override fun chartViewMoveOverEventMessage(
                    aaChartView: AAChartView,
                    messageModel: AAMoveOverEventMessageModel?
                ) {
                    Log.d("luckylucky", "messageModel x : ${messageModel?.x}")
                    Log.d("luckylucky", "Thread name : ${Thread.currentThread().name}")
                    // Views may only be touched on the main thread, so all marker and title
                    // updates are posted through ThreadUtils.runOnUiThread.
                    ThreadUtils.runOnUiThread {
                        binding?.ivWeightPrehint?.visibility = View.VISIBLE
                        val layoutParamsHint = binding?.ivWeightPrehint?.layoutParams as FrameLayout.LayoutParams
                        // The marker is placed at 18dp plus baseWidth times the hovered point
                        // index. With baseWidth 7.8125 at density 3, x=10 gives 54 + 78.125, so
                        // the margin is 132px.
                        layoutParamsHint.leftMargin =
                            (DensityUtils.dp2px(
                                requireContext(),
                                18f
                            ) + baseWidth * messageModel!!.x).toInt()
                        binding?.ivWeightPrehint?.layoutParams = layoutParamsHint

                        // The hovered index may fall outside dgGridStates; the catch leaves the
                        // title colours and tint unchanged in that case.
                        try {
                            val weightType = dgGridStates.get(messageModel.x.toInt())
                            var trip:ColorStateList
                            // State 1 highlights the grid title and state 2 the generator title.
                            // State 0 and any other value dim all three titles and use the same
                            // chart_weight_1 tint.
                            when (weightType) {
                                0 -> {
                                    binding?.tvTitleGrid?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleSplit?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleGenerator?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    trip =
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.chart_weight_1
                                            )
                                        )
                                }

                                1 -> {
                                    binding?.tvTitleGrid?.setTextColor(resources.getColor(R.color.title_data_1))
                                    binding?.tvTitleSplit?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleGenerator?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    trip =
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.chart_weight_3
                                            )
                                        )
                                }

                                2 -> {
                                    binding?.tvTitleGrid?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleSplit?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleGenerator?.setTextColor(resources.getColor(R.color.title_data_1))
                                    trip =
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.chart_weight_2
                                            )
                                        )
                                }
                                else -> {
                                    binding?.tvTitleGrid?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleSplit?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    binding?.tvTitleGenerator?.setTextColor(resources.getColor(R.color.title_data_extra))
                                    trip =
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.chart_weight_1
                                            )
                                        )
                                }
                            }

                            // The marker is tinted to match the hovered segment's state colour.
                            binding?.ivWeightPrehint?.imageTintList = trip
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }


        // The composer builds the base options, and this method replaces the Y axes with the two
        // computed above. Animation is turned off and the legend click handler is given "false".
        val chartConfig = MixedChartComposer.configurePowerAnalysisChart(
            acLoadPowerTotal,
            pvPowerTotal,
            batteryChargingPowerTotal,
            gridPowerTotal,
            batSocAvg,
            dgPAcTotal,
            xCategories,
            hasDg
        )
            .aa_toAAOptions()
            .yAxisArray(arrayOf(LeftYAxis, RightYAxis))
            .plotOptions(
                AAPlotOptions().series(
                    AASeries().animation(AAAnimation().duration(0))
                        .events(AASeriesEvents().legendItemClick("false"))
                )
            )

        // The first draw loads the chart; later calls go through refresh.
        if (firstLoadChart) {
            firstLoadChart = false
            binding?.aaChartView?.aa_drawChartWithChartOptions(chartConfig)
        } else {
            binding?.aaChartView?.aa_refreshChartWithChartOptions(chartConfig)
        }
    }


    /**
     * Turns whatever time currentDate holds into the span from midnight to 23:59:59.999 of that
     * day, and leaves currentDate at the end value.
     */
    private fun updatePowerData() {
        currentDate.apply {
            set(Calendar.HOUR_OF_DAY, 0) // Start hour
            set(Calendar.MINUTE, 0) // Start minute
            set(Calendar.SECOND, 0) // Start second
            set(Calendar.MILLISECOND, 0)
        }
        val startTime = currentDate.timeInMillis

        currentDate.apply {
            set(Calendar.HOUR_OF_DAY, 23) // End hour
            set(Calendar.MINUTE, 59) // Minute of the end
            set(Calendar.SECOND, 59) // End seconds
            set(Calendar.MILLISECOND, 999)
        }
        val endTime = currentDate.timeInMillis;

        loadPowerAnalysis(stationId, pcsSn, "1", startTime, endTime);
    }

    private fun showOperateDialog() {
        // Dismissing first keeps a second tap from stacking another instance of the sheet.
        calendarDialog?.dismiss()
        if (calendarDialog == null) {
            calendarDialog = CalendarSheetDialog()
            calendarDialog?.apply {
                onListener = object : CalendarSheetDialog.OnListener {
                    // The sheet supplies both ends of the span. currentDate is moved to the start
                    // first because the request's "date" field is formatted from it.
                    override fun onCalendarSelect(dataTimeTsStart: Long, dataTimeTsEnd: Long) {
                        Log.d(
                            "luckylucky",
                            "dataTimeTsStart : $dataTimeTsStart" + "      dataTimeTsEnd:" + dataTimeTsEnd
                        )
                        currentDate.timeInMillis = dataTimeTsStart
                        binding?.tvCurrentDate?.setText(sdf.format(Date(dataTimeTsStart)))
                        loadPowerAnalysis(stationId, pcsSn, "1", dataTimeTsStart, dataTimeTsEnd)
                    }
                }
            }
        }
        calendarDialog?.show(childFragmentManager, "MyBottomSheetDialog")
    }

    private fun loadPowerAnalysis(
        stationId: String,
        pcsSn: String,
        dateType: String,
        startTime: Long,
        endTime: Long
    ) {
        // The wait dialog is dismissed in both callbacks, so it closes on success and on error.
        WaitDialog.show("")
        val jsonParam = JSONObject()
        jsonParam.put("stationId", stationId)
        jsonParam.put("sn", pcsSn)
        jsonParam.put("staticsType", dateType)
        jsonParam.put("startTimeStamp", startTime)
        jsonParam.put("endTimeStamp", endTime)
        // Reads currentDate at call time. Every caller has set it to a moment within the requested
        // day before calling.
        jsonParam.put("date", SimpleDateFormat("yyyy-MM-dd").format(currentDate.time))
        EssHttp.post(EssHttpApi.powerAnalysisData.url, jsonParam, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                WaitDialog.dismiss()
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // Any exception while parsing or drawing is logged, and the view falls back to
                // the no-data state.
                try {
                    if (data != null) {
                        val powerAnalysis =
                            JSON.parseObject(data.toString(), HomePowerAnalysis::class.java)
                        // An empty chart list hides the chart, the unit labels and the segment
                        // strip, but the summary texts below are still filled.
                        if (powerAnalysis.charts.isEmpty()) {
                            binding?.aaChartView?.visibility = View.GONE
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.tvPowerUnit?.text = ""
                            binding?.tvPowerUnit2?.visibility = View.GONE
                            binding?.flWeight?.visibility = View.GONE
                        } else {
                            // The old chart content is cleared before the new options are drawn or
                            // refreshed.
                            binding?.aaChartView?.clearView()
                            binding?.aaChartView?.visibility = View.VISIBLE
                            binding?.tvNoData?.visibility = View.GONE
                            // Each series keeps the response order, so index i of every array
                            // refers to the same time sample. Values that cannot be parsed become
                            // 0.
                            val acPrice =
                                powerAnalysis.charts.map { it.loadEpsPwr.safeToFloat(0f) }
                                    .toTypedArray()
                            val pvPrice =
                                powerAnalysis.charts.map { it.pVTtPwr.safeToFloat(0f) }
                                    .toTypedArray()
                            val batterPrice =
                                powerAnalysis.charts.map { it.batP.safeToFloat(0f) }
                                    .toTypedArray()
                            val gridPrice =
                                powerAnalysis.charts.map { it.pwrGridSum.safeToFloat(0f) }
                                    .toTypedArray()
                            // SOC is multiplied by 100 to fit the 0..100 right axis; for example,
                            // 0.85 is plotted at 85.
                            val soc =
                                powerAnalysis.charts.map { (it.batSoc.safeToFloat(0f) * 100) }
                                    .toTypedArray()
                            val dgGridStatus =
                                powerAnalysis.charts.map { it.dgGridState }
                            val dg =
                                powerAnalysis.charts.map { it.dgPAcTotal.safeToFloat(0f) }
                                    .toTypedArray()
                            // X labels are each sample's timestamp in the device's local HH:mm.
                            val xAxis =
                                powerAnalysis.charts.map {
                                    SimpleDateFormat(
                                        "HH:mm"
                                    ).format(Date(it.dataTimeTs))
                                }.toTypedArray()
                            // Must be set before configurePowerChart, which reads hasDg for the
                            // hover callback and the composer.
                            hasDg = powerAnalysis.hasDg
                            if (hasDg && xAxis.isNotEmpty()) {
                                binding?.flWeight?.visibility = View.VISIBLE
                            } else {
                                binding?.flWeight?.visibility = View.GONE
                            }
                            configurePowerChart(
                                acPrice,
                                pvPrice,
                                batterPrice,
                                gridPrice,
                                soc,
                                dgGridStatus,
                                dg,
                                xAxis
                            )
                            binding?.tvPowerUnit?.text = "W"
                            binding?.tvPowerUnit2?.visibility = View.VISIBLE
                        }
                        // Empty summary strings are shown as "0" rather than a blank.
                        binding?.pvPower?.text =
                            if (TextUtils.isEmpty(powerAnalysis.pvDge)) "0" else powerAnalysis.pvDge
                        binding?.homeUsage?.text =
                            if (TextUtils.isEmpty(powerAnalysis.home)) "0" else powerAnalysis.home
                        binding?.batteryDischarge?.text =
                            if (TextUtils.isEmpty(powerAnalysis.discharge)) "0" else powerAnalysis.discharge
                        binding?.gridExport?.text =
                            if (TextUtils.isEmpty(powerAnalysis.gridTdFe)) "0" else powerAnalysis.gridTdFe
                    }
                } catch (e: Exception) {
                    // The fallback matches the empty-chart branch and also zeroes the four summary
                    // values.
                    Log.e("PowerAnalysisFragment", "Failed to show power analysis", e)
                    binding?.aaChartView?.visibility = View.GONE
                    binding?.tvNoData?.visibility = View.VISIBLE
                    binding?.tvPowerUnit?.text = ""
                    binding?.tvPowerUnit2?.visibility = View.GONE
                    binding?.flWeight?.visibility = View.GONE
                    binding?.pvPower?.text = "0"
                    binding?.homeUsage?.text = "0"
                    binding?.batteryDischarge?.text = "0"
                    binding?.gridExport?.text = "0"
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun getInstance(): PowerAnalysisFragment {
            return PowerAnalysisFragment()
        }

        @JvmStatic
        fun getInstance(pcsSn: String): PowerAnalysisFragment {
            // The serial is passed under the "pcsSn" key that initViews reads.
            val bundle = Bundle().apply {
                putString("pcsSn", pcsSn)
            }
            val fragment = PowerAnalysisFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
