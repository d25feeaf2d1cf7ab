/*
 * Sends two requests for the run named by sn and id as the screen opens: one fills the station
 * name and a horizontal list of price bars, and the other fills the list of periods. The run time
 * from the intent and every period are formatted in the intent's time zone. Each record is given
 * display text for its period, work mode and charge state before the list is shown, and an empty
 * result shows the no-data view instead.
 */
package com.norratia.app.ui.v3.montel

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.PolicyExcuteRecordAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.ExcuteRecordChart
import com.norratia.app.bean.NLMontelEqExcuteRecordBean
import com.norratia.app.databinding.ActivityMontelExcuteRecordBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 执行详情: one successful Montel optimisation run, opened from MontelSettingRecordActivity. Shows
 * the day's price chart and the periods the inverter was set to charge, discharge or idle.
 */
class MontelExcuteRecordActivity : BaseActivity(R.layout.activity_montel_excute_record) {
    private val binding: ActivityMontelExcuteRecordBinding by binding()

    private var sn = ""
    private var id = ""
    /**
     * Backing list of recordAdapter. loadRecords clears and refills it rather than replacing it.
     */
    private val records = mutableListOf<NLMontelEqExcuteRecordBean>()
    private var recordAdapter: PolicyExcuteRecordAdapter? = null

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        id = intent.getStringExtra("id") ?: ""
        // Without a time zone the run is shown in Europe/London time, as in the record list.
        val timezone = intent.getStringExtra("timezone").let { if (TextUtils.isEmpty(it)) "Europe/London" else it!! }
        binding.title.setText(R.string.excute_details)
        // A missing extra gives 0, which formats as the start of 1970 in the chosen zone.
        val cmdTimestamp = intent.getLongExtra("cmdTimestamp", 0L)
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown zone
        // string shows GMT times rather than failing.
        timeFormat.timeZone = TimeZone.getTimeZone(timezone)
        binding.tvExcuteTime.text = "${getString(R.string.excute_time)}: ${timeFormat.format(Date(cmdTimestamp))}"

        recordAdapter = PolicyExcuteRecordAdapter(records, this)
        binding.rvRecords.layoutManager = LinearLayoutManager(this)
        binding.rvRecords.adapter = recordAdapter
        // The chart list gets its adapter only once chart data with prices arrives.
        binding.rvChart.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        loadChart()
        // Both requests run at once, and only loadRecords shows the wait dialog, so the dialog can
        // close before the chart has loaded.
        loadRecords(timezone)
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
    }

    private fun loadChart() {
        val body = JSONObject()
        body.put("sn", sn)
        body.put("id", id)
        EssHttp.post(EssHttpApi.executeRecordChartData.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                // A null message falls back to the generic load-failed text.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                if (data == null) return
                try {
                    val chart = JSON.parseObject(data.toString(), ExcuteRecordChart::class.java)
                    binding.tvStationName.text = chart.stationName
                    // The chart adapter needs at least one price to scale its bars.
                    if (chart.priceList.isNotEmpty()) {
                        // With no prices, the chart list keeps no adapter and stays empty.
                        binding.rvChart.adapter = ExcuteRecordChartAdapter(chart.priceList, this@MontelExcuteRecordActivity)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun loadRecords(timezone: String) {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val body = JSONObject()
        body.put("sn", sn)
        body.put("id", id)
        // One request is made, for current 1 with size 99, so only what that single response
        // returns is ever listed.
        body.put("current", 1)
        body.put("size", 99)
        EssHttp.post(EssHttpApi.executeRecordMotelEq.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // Data that is not a JSONObject, or that has no records array, leaves the list
                // empty and shows the no-data view.
                val array = (data as? JSONObject)?.optJSONArray("records")
                // Clearing first keeps a repeated response from duplicating rows.
                records.clear()
                if (array != null) {
                    val periodFormat = SimpleDateFormat("HH:mm")
                    periodFormat.timeZone = TimeZone.getTimeZone(timezone)
                    JSON.parseArray(array.toString(), NLMontelEqExcuteRecordBean::class.java).forEach {
                        // e.g. "17:00-20:00"
                        it.setTime = "${periodFormat.format(Date(it.cmdStartTimeStamp))}-${periodFormat.format(Date(it.cmdEndTimeStamp))}"
                        // workModeText turns the record's WORK_MODE_CMB code into a mode name, or
                        // "--" when cmdMap or the code is missing.
                        it.workMode = workModeText(it.cmdMap?.WORK_MODE_CMB)
                        // The adapter picks its icon by comparing with these same strings.
                        it.chargeState = when (it.chargeStatus) {
                            "1" -> StringUtils.getString(R.string.charge)
                            "2" -> StringUtils.getString(R.string.discharge)
                            else -> StringUtils.getString(R.string.idle)
                        }
                        records.add(it)
                    }
                }
                recordAdapter?.notifyDataSetChanged()
                // Both views are switched from the same emptiness check, so exactly one of the
                // list and the no-data text is visible.
                binding.rvRecords.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
                binding.tvNoData.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * The work mode names of the home page, by WORK_MODE_CMB.
     */
    private fun workModeText(workModeCmb: String?): String {
        // Codes "1" to "6" map to six mode strings, and null or any other code gives "--". So "4"
        // shows the off-grid mode text and "7" shows "--".
        return when (workModeCmb) {
            "1" -> StringUtils.getString(R.string.self_consumption_mode)
            "2" -> StringUtils.getString(R.string.reserve_power_mode)
            "3" -> StringUtils.getString(R.string.based_on_time)
            "4" -> StringUtils.getString(R.string.off_grid_mode)
            "5" -> StringUtils.getString(R.string.on_grid_mode)
            "6" -> StringUtils.getString(R.string.municipal_power_charging)
            else -> "--"
        }
    }
}
