/*
 * Shows one device's energy statistics for a month or a year as a chart, plus a self-consumption
 * rate and a green-energy rate. initViews picks the device serial and station id. onResume sends a
 * request for the current month on the first resume only. The tab and arrow handlers set dateType
 * and shift one of two Calendar fields, then updateStatisticsData turns that calendar into a start
 * and end millisecond window and calls loadStatisticsAnalysis. The response is parsed into
 * HomeStatisticsAnalysis, mapped into parallel Float arrays for configureStatisticsChart, and used
 * for the two rates.
 */
package com.norratia.app.ui.v3.analysis

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentStatisticsAnalysisBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v3.StationHomeFragment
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
import com.alibaba.fastjson.JSON
import com.norratia.app.bean.HomeStatisticsAnalysis
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Holds one Calendar cursor per tab; the arrow handlers and the window calculation both change
 * these cursors in place before each request.
 */
class StatisticsAnalysisFragment : BaseFragment<FragmentStatisticsAnalysisBinding>() {
    
    private var dateType = 0 // 0=月, 1=年
    /**
     * configureStatisticsChart reads this and passes it to the chart composer; each response with
     * chart rows overwrites it before drawing, and an empty response leaves the last value.
     */
    var hasDg = false
    /**
     * Both formatters are used only for the date label; loadStatisticsAnalysis builds its own
     * yyyy-MM and yyyy formatters for the request's date field.
     */
    private val monthSdf = SimpleDateFormat("MM/yyyy")
    private val yearSdf = SimpleDateFormat("yyyy")
    private val currentMonthDate = Calendar.getInstance()
    private val currentYearDate = Calendar.getInstance()
    /**
     * Limits the onResume request to the first resume, so returning to the fragment does not
     * reload.
     */
    private var isFirstIn = true
    private var stationId = ""
    private var pcsSn = ""
    
    override fun initViews() {
        super.initViews()
        // If the argument is absent or empty, both ids come from StationAnalysisActivity; if it is
        // present, the station id comes from StationHomeFragment.homeStationId.
        pcsSn = arguments?.getString("pcsSn") ?: ""
        if (TextUtils.isEmpty(pcsSn)) {
            pcsSn= StationAnalysisActivity.pcsId
            stationId= StationAnalysisActivity.stationId
        }else{
            stationId = StationHomeFragment.homeStationId
        }


        binding?.apply {
            segmentTab.setTabData(arrayOf(
                getString(R.string.month),
                getString(R.string.year)
            ))
            // The label starts on the month view, which matches dateType 0 and the first tab.
            tvCurrentDate.text = monthSdf.format(currentMonthDate.time)

        }
    }
    
    override fun onResume() {
        super.onResume()
        if (isFirstIn) {
            isFirstIn = false

            // With no device serial, no request is sent and the no-data text replaces the chart.
            if (TextUtils.isEmpty(pcsSn)) {
                binding?.aaChartView?.visibility = View.GONE
                binding?.tvNoData?.visibility = View.VISIBLE
            }else{

                // Moves to the first instant of the month; for example, opening on 15 Feb 2024
                // gives a start of 1 Feb 2024 00:00:00.000.
                currentMonthDate.apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                val startOfMonth = currentMonthDate.timeInMillis

                // Then moves the same calendar to the last day, 29 Feb 2024 23:59:59.999 in that
                // example, and leaves it there for the arrow handlers to shift from.
                currentMonthDate.apply {
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }
                val endOfMonth = currentMonthDate.timeInMillis

                // stationId, pcsSn 從外部傳入
                loadStatisticsAnalysis(stationId, pcsSn, "2", startOfMonth, endOfMonth)
            }
        }
    }
    
    override fun addActions() {
        super.addActions()
        
        // Selecting a tab only changes which calendar is shown and queried; neither calendar is
        // reset, so each tab returns to the period it was last on.
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                dateType = position
                binding?.tvCurrentDate?.text = if (dateType == 0) {
                    monthSdf.format(currentMonthDate.time)
                } else {
                    yearSdf.format(currentYearDate.time)
                }
                updateStatisticsData()
            }
            
            override fun onTabReselect(position: Int) {}
        })
        
        // Steps back one month or year with no lower limit, updates the label, then reloads.
        binding?.ivChartPre?.clickWithLimit {
            if (dateType == 0) {
                // The calendar may be on a month's last day, so add clamps the day: 31 Mar 2024
                // minus one month gives 29 Feb 2024. updateStatisticsData then sets the day to 1
                // in any case.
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
                // Forward steps stop at the current month, checked against a fresh Calendar; a tap
                // there does nothing and sends no request.
                if (!Utils.isSameMonth(currentMonthDate, Calendar.getInstance())) {
                    currentMonthDate.add(Calendar.MONTH, 1)
                    binding?.tvCurrentDate?.text = monthSdf.format(currentMonthDate.time)
                    updateStatisticsData()
                }
            } else {
                // Likewise, a tap on the current year changes nothing and sends no request.
                if (!Utils.isSameYear(currentYearDate, Calendar.getInstance())) {
                    currentYearDate.add(Calendar.YEAR, 1)
                    binding?.tvCurrentDate?.text = yearSdf.format(currentYearDate.time)
                    updateStatisticsData()
                }
            }
        }
    }
    
    /**
     * Recomputes the window for the active tab from its calendar and reloads with the wait dialog
     * shown; afterwards the calendar is left on the window's last millisecond.
     */
    private fun updateStatisticsData() {
        if (dateType == 0) {
            // 月统计
            currentMonthDate.apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val startOfMonth = currentMonthDate.timeInMillis
            
            currentMonthDate.apply {
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }
            val endOfMonth = currentMonthDate.timeInMillis
            
            // Month windows are sent with staticsType "2" and year windows with "3".
            loadStatisticsAnalysis(stationId, pcsSn, "2", startOfMonth, endOfMonth, true)
        } else {
            // 年统计
            currentYearDate.apply {
                set(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // For 2024 the year window runs from 1 Jan 00:00:00.000 to 31 Dec 23:59:59.999, since
            // getActualMaximum returns day 366.
            val startOfYear = currentYearDate.timeInMillis
            
            currentYearDate.apply {
                set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }
            val endOfYear = currentYearDate.timeInMillis
            
            loadStatisticsAnalysis(stationId, pcsSn, "3", startOfYear, endOfYear, true)
        }
    }
    
    /**
     * Builds chart options from parallel arrays, one value per entry of categorys, and draws them.
     * hasDg must already hold the response's value, because it is passed to the composer here.
     */
    fun configureStatisticsChart(load:Array<Float>, pvLoad:Array<Float>, charge:Array<Float>, disCharge:Array<Float>, fromGrid:Array<Float>, toGrid:Array<Float>, dgEp:Array<Float>, categorys:Array<String>) {
        val aa_series = MixedChartComposer.configureStatisticsMonthAnalysisChart(load, pvLoad, charge, disCharge, fromGrid, toGrid, dgEp, categorys,hasDg)
        
        val yLabelsStyle = AAStyle()
            .color("#A3A4A6")
            .fontSize(10)
            .textOutline("0px 0px contrast")
        
        // The Y axis labels use a JavaScript formatter that returns the raw value unchanged; the
        // axis also has dashed grid lines and an empty title.
        val yAxis = AAYAxis()
            .visible(true)
            .labels(AALabels()
                .style(yLabelsStyle)
                .formatter("function () {\n       var yValue = this.value;\n       return yValue;\n   }")
            )
            .gridLineDashStyle("Dash")
            .title(AATitle().text("")
                .style(yLabelsStyle))
        
        // Each series gets a kWh tooltip suffix, and legendItemClick is set to "false" in the
        // options for all series.
        val aaOptions = aa_series.tooltipValueSuffix("kWh").aa_toAAOptions().yAxis(yAxis).plotOptions(
            AAPlotOptions().series(
                AASeries().events(
                    AASeriesEvents()
                        .legendItemClick("false")
                )
            )
        )
        binding?.aaChartView?.aa_drawChartWithChartOptions(aaOptions)
    }

    /**
     * needHud is false for the first load from onResume and true for tab and arrow reloads; each
     * callback dismisses the dialog under the same condition that showed it.
     */
    private fun loadStatisticsAnalysis(stationId: String, deviceSn: String, staticsType: String, startTimeStamp:Long, endTimeStamp:Long, needHud: Boolean=false) {
        if (needHud)
            WaitDialog.show("")
        val paramsObj = JSONObject()
        paramsObj.put("stationId",stationId)
        paramsObj.put("sn",deviceSn)
        paramsObj.put("staticsType", staticsType)
        paramsObj.put("startTimeStamp",startTimeStamp)
        paramsObj.put("endTimeStamp",endTimeStamp)
        // The date field follows dateType, so it comes from the active tab's calendar rather than
        // from the timestamps passed in.
        if (dateType == 0) {
            paramsObj.put("date",SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
        }else{
            paramsObj.put("date",SimpleDateFormat("yyyy").format(currentYearDate.time))
        }



        EssHttp.post(EssHttpApi.statisticsAnalysisData.url, paramsObj, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                if (needHud)
                    WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                if (needHud)
                    WaitDialog.dismiss()
                // A null payload leaves every view as it was.
                if (data!=null){
                    try {
                        val homeStatisticsAnalysis = JSON.parseObject(data.toString(), HomeStatisticsAnalysis::class.java)
                        
                        // 处理图表数据
                        if (homeStatisticsAnalysis.charts.isEmpty()) {
                            // An empty charts list hides the chart and clears the unit, but the
                            // rates below are still calculated.
                            binding?.aaChartView?.visibility = View.GONE
                            binding?.tvNoData?.visibility = View.VISIBLE
                            binding?.tvStatisticsUnit?.text = ""
                        } else {
                            hasDg = homeStatisticsAnalysis.hasDg
                            binding?.aaChartView?.visibility = View.VISIBLE
                            binding?.tvNoData?.visibility = View.GONE
                            
                            // 解析charts数据并绘制图表
                            val loadData = homeStatisticsAnalysis.charts.map { it.loadEe.safeToFloat(0f) }.toTypedArray()
                            // Every series is mapped from the same rows, so all arrays match
                            // categoryData in length and order; 0f is the fallback given to
                            // safeToFloat.
                            val pvLoadData = homeStatisticsAnalysis.charts.map { it.pvDge.safeToFloat(0f) }.toTypedArray()
                            val chargeData = homeStatisticsAnalysis.charts.map { it.charge.safeToFloat(0f) }.toTypedArray()
                            val disChargeData = homeStatisticsAnalysis.charts.map { it.discharge.safeToFloat(0f) }.toTypedArray()
                            val fromGridData = homeStatisticsAnalysis.charts.map { it.gridTdEe.safeToFloat(0f) }.toTypedArray()
                            val toGridData = homeStatisticsAnalysis.charts.map { it.gridTdFe.safeToFloat(0f) }.toTypedArray()

                            val dgData = homeStatisticsAnalysis.charts.map { it.dgEp.safeToFloat(0f) }.toTypedArray()
                            val categoryData = homeStatisticsAnalysis.charts.map { it.date }.toTypedArray()
                            
                            configureStatisticsChart(loadData, pvLoadData, chargeData, disChargeData, fromGridData, toGridData, dgData, categoryData)
                            
                            // 填充单位
                            binding?.tvStatisticsUnit?.text = "kWh"
                        }
                        
                        // 计算自用率和绿电率
                        val selfTotal = BigDecimal(homeStatisticsAnalysis.selfTotal)
                        // The ratio is cut to two decimals before scaling, so the rate is a whole
                        // percent: 37 over 120 is 0.3083, cut to 0.30, times 100.0 is 30.000,
                        // printed as 30. A zero total gives "0" instead of dividing.
                        val selfConsumptionRate = if (selfTotal.signum() == 0) "0" else BigDecimal(homeStatisticsAnalysis.selfToHome)
                            .divide(selfTotal, 2, BigDecimal.ROUND_DOWN)
                            .multiply(BigDecimal(100f.toString()))
                            .stripTrailingZeros()
                            .toPlainString()
                        binding?.tvSelfConsumption?.text = selfConsumptionRate
                        
                        val greenTotal = BigDecimal(homeStatisticsAnalysis.greenTotal)
                        // The green rate uses the same calculation, with grrenFromPV divided by
                        // greenTotal.
                        val greenEnergyRate = if (greenTotal.signum() == 0) "0" else BigDecimal(homeStatisticsAnalysis.grrenFromPV)
                            .divide(greenTotal, 2, BigDecimal.ROUND_DOWN)
                            .multiply(BigDecimal(100f.toString()))
                            .stripTrailingZeros()
                            .toPlainString()
                        binding?.tvGreenRate?.text = greenEnergyRate
                    } catch (e: Exception) {
                        // Any exception in parsing, mapping, drawing or the rate calculation puts
                        // every output into the no-data state.
                        binding?.aaChartView?.visibility = View.GONE
                        binding?.tvNoData?.visibility = View.VISIBLE
                        binding?.tvStatisticsUnit?.text = ""
                        binding?.tvSelfConsumption?.text = ""
                        binding?.tvGreenRate?.text = ""
                    }
                }
            }
        })
    }
    
    companion object {
        @JvmStatic
        fun getInstance(): StatisticsAnalysisFragment = StatisticsAnalysisFragment()
        
        @JvmStatic
        fun getInstance(pcsSn: String): StatisticsAnalysisFragment {
            // Stores the serial under the same "pcsSn" key that initViews reads.
            val fragment = StatisticsAnalysisFragment()
            val args = Bundle()
            args.putString("pcsSn", pcsSn)
            fragment.arguments = args
            return fragment
        }
    }
}
