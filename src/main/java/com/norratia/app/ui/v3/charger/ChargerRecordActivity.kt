/*
 * Shows the charging history of the charger whose serial arrives in the intent, with two
 * switchable panes. The records pane loads up to 100 sessions; expanding one fetches its curve
 * once and stores it on that record. The statistics pane posts either the shown month or the shown
 * year and draws the reply as a column chart. dateType and the two calendars are shared by the
 * tab, arrow and refresh handlers, and they decide what loadStatistics requests.
 */
package com.norratia.app.ui.v3.charger

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.dylanc.viewbinding.binding
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.HistoryChargeDataAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.ChargeChart
import com.norratia.app.bean.HistoryChargeData
import com.norratia.app.bean.ReportDataMonth
import com.norratia.app.bean.ReportDataYear
import com.norratia.app.databinding.ActivityChargerRecordBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 充电记录: the charging sessions of one charger (each can be expanded into its voltage and
 * power curve) and, on the statistics side, the energy charged per day of a month or per month
 * of a year.
 */
class ChargerRecordActivity : BaseActivity(R.layout.activity_charger_record) {
    private val binding: ActivityChargerRecordBinding by binding()

    /**
     * Sent unchanged in every request. If the intent has no serial, it is an empty string.
     */
    private var sn = ""
    /**
     * Backs the adapter by reference, so it is cleared and refilled in place, never replaced.
     */
    private val historyData = mutableListOf<HistoryChargeData>()
    private var historyAdapter: HistoryChargeDataAdapter? = null

    private var dateType = 0        //0: 月  1: 年
    /**
     * monthSdf and yearSdf format only the label. The request bodies use their own "yyyy-MM" and
     * "yyyy" patterns.
     */
    private val monthSdf = SimpleDateFormat("MM/yyyy")
    private val yearSdf = SimpleDateFormat("yyyy")
    /**
     * There are separate calendars for the month and year tabs, so switching tabs keeps the
     * position of each. Both start at the current time.
     */
    private val currentMonthDate = Calendar.getInstance()
    private val currentYearDate = Calendar.getInstance()

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""

        historyAdapter = HistoryChargeDataAdapter(historyData, this)
        historyAdapter?.onItemClickListener = object : HistoryChargeDataAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, isExpanded: Boolean) {
                // A session's curve is fetched the first time it is opened.
                if (isExpanded && historyData[position].charts.isEmpty()) {
                    // The record object itself is passed, so the reply is written into the same
                    // list entry.
                    loadRecordChart(historyData[position])
                }
            }
        }
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = historyAdapter

        binding.segmentTab.setTabData(arrayOf(getString(R.string.month), getString(R.string.year)))
        // The month label is shown first because dateType starts at 0, which matches the first
        // segment tab.
        binding.tvCurrentDate.text = monthSdf.format(currentMonthDate.time)

        // Only the records are loaded at start. Statistics are requested each time their pane is
        // opened or changed.
        showRecords(true)
        loadRecords()
    }

    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit {
            finish()
        }
        binding.tvChargeData.clickWithLimit {
            showRecords(true)
        }
        binding.tvStatistics.clickWithLimit {
            showRecords(false)
            loadStatistics()
        }
        binding.smartRefresh.setOnRefreshListener {
            // This closes the refresh header after 2000 ms whatever the request returns. The pane
            // that is currently visible decides which data is reloaded.
            binding.smartRefresh.finishRefresh(2000)
            if (binding.llChargeData.visibility == View.VISIBLE) loadRecords() else loadStatistics()
        }
        binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The segment position becomes dateType directly: 0 is month and 1 is year. The
                // other tab's calendar keeps its value.
                dateType = position
                binding.tvCurrentDate.text = if (dateType == 0) monthSdf.format(currentMonthDate.time) else yearSdf.format(currentYearDate.time)
                loadStatistics()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        binding.ivChartPre.clickWithLimit {
            if (dateType == 0) {
                // There is no lower limit when stepping back, in either mode.
                currentMonthDate.add(Calendar.MONTH, -1)
                binding.tvCurrentDate.text = monthSdf.format(currentMonthDate.time)
            } else {
                currentYearDate.add(Calendar.YEAR, -1)
                binding.tvCurrentDate.text = yearSdf.format(currentYearDate.time)
            }
            loadStatistics()
        }
        binding.ivChartNext.clickWithLimit {
            // Never past the current month or year.
            if (dateType == 0) {
                // Stepping forward only happens while the shown month differs from the current
                // one. A refused step changes no label and sends no request.
                if (!Utils.isSameMonth(currentMonthDate, Calendar.getInstance())) {
                    currentMonthDate.add(Calendar.MONTH, 1)
                    binding.tvCurrentDate.text = monthSdf.format(currentMonthDate.time)
                    loadStatistics()
                }
            } else {
                if (!Utils.isSameYear(currentYearDate, Calendar.getInstance())) {
                    currentYearDate.add(Calendar.YEAR, 1)
                    binding.tvCurrentDate.text = yearSdf.format(currentYearDate.time)
                    loadStatistics()
                }
            }
        }
    }

    /**
     * Shows the session list (true) or the statistics (false).
     */
    private fun showRecords(records: Boolean) {
        binding.tvChargeData.isSelected = records
        binding.tvStatistics.isSelected = !records
        binding.llChargeData.visibility = if (records) View.VISIBLE else View.GONE
        binding.flStatistics.visibility = if (records) View.GONE else View.VISIBLE
    }

    private fun loadRecords() {
        // Both callbacks dismiss the wait dialog, so it closes on success and on failure.
        WaitDialog.show(R.string.load_ing)
        val body = JSONObject()
        body.put("sn", sn)
        // This is a single request for page 1 with at most 100 sessions. Older sessions are not
        // fetched.
        body.put("current", 1)
        body.put("size", 100)
        EssHttp.post(EssHttpApi.chargerRecordData.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // If the reply is not a JSONObject or has no "records" array, the list is still
                // cleared and shows empty.
                val records = (data as? JSONObject)?.optJSONArray("records")
                historyData.clear()
                if (records != null) {
                    historyData.addAll(JSON.parseArray(records.toString(), HistoryChargeData::class.java))
                }
                historyAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun loadRecordChart(record: HistoryChargeData) {
        val body = JSONObject()
        body.put("sn", sn)
        // The session id and its start and end timestamps tell the server which curve to return.
        body.put("id", record.id)
        body.put("startTimestamp", record.startTimestamp)
        body.put("endTimestamp", record.endTimestamp)
        EssHttp.post(EssHttpApi.chargerRecordChartData.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                // A null reply leaves charts empty, so the isEmpty check in the click handler
                // fetches again on the next expand.
                if (data == null) return
                try {
                    // A parse failure is swallowed and charts stays empty, so the next expand
                    // retries the same way.
                    record.charts = JSON.parseArray(data.toString(), ChargeChart::class.java)
                    // If the record is no longer in historyData, nothing is redrawn.
                    val position = historyData.indexOf(record)
                    if (position >= 0) historyAdapter?.notifyItemChanged(position)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Energy charged per day of the shown month (month tab) or per month of the shown year.
     */
    private fun loadStatistics() {
        WaitDialog.show(R.string.load_ing)
        val body = JSONObject()
        body.put("sn", sn)
        // The body key and endpoint follow dateType: "month" in "yyyy-MM" form for the month tab,
        // or "year" for the year tab.
        val url = if (dateType == 0) {
            body.put("month", SimpleDateFormat("yyyy-MM").format(currentMonthDate.time))
            EssHttpApi.chargerStatisticsMonth.url
        } else {
            body.put("year", SimpleDateFormat("yyyy").format(currentYearDate.time))
            EssHttpApi.chargerStatisticsYear.url
        }
        // Captured when the request is sent, so a reply that arrives after the user switched tabs
        // is still parsed as the type it was requested as.
        val monthly = dateType == 0
        EssHttp.post(url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // Each pair is a category label and the charged energy. A null reply or a parse
                // error gives an empty list.
                val points: List<Pair<String, Float>> = try {
                    if (data == null) emptyList()
                    else if (monthly) JSON.parseArray(data.toString(), ReportDataMonth::class.java)
                        .map { it.reportDate to it.chargeCapacity }
                    else JSON.parseArray(data.toString(), ReportDataYear::class.java)
                        .map { it.reportMonth to it.chargeCapacity }
                } catch (e: Exception) {
                    emptyList()
                }
                // The old chart is cleared before either branch, so a previous month's columns
                // never stay on screen.
                binding.aaChartView.clearView()
                if (points.isEmpty()) {
                    binding.aaChartView.visibility = View.GONE
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.aaChartView.visibility = View.VISIBLE
                    binding.tvNoData.visibility = View.GONE
                    drawChart(points)
                }
            }
        })
    }

    private fun drawChart(points: List<Pair<String, Float>>) {
        // The first member of each pair becomes a column category and the second its value. For
        // example, ("01", 3.5f) and ("02", 0f) draw two columns labelled 01 and 02, and the
        // tooltip shows values like 3.50kWh because of two decimals and the kWh suffix.
        val aaOptions = AAChartModel()
            .chartType("column")
            .categories(points.map { it.first }.toTypedArray())
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0f)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name(getString(R.string.charge))
                        .color("#00D0B2")
                        .data(points.map { it.second }.toTypedArray())
                        .tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix("kWh"))
                )
            )
            .aa_toAAOptions()
        binding.aaChartView.aa_drawChartWithChartOptions(aaOptions)
    }
}
