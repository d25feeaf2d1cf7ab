package com.norratia.app.ui.v3

import com.alibaba.fastjson.JSON
import com.norratia.app.adapter.HomeStatisticsCardAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomePcsBmsStatics
import com.norratia.app.bean.HomeStaticsData
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.hjq.toast.Toaster
import org.json.JSONObject

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {

    private var homeStatisticsCardAdapter: HomeStatisticsCardAdapter? = null
    private var homeStaticsDatas: MutableList<HomeStaticsData> = ArrayList()

    /**
     * Mutates homeStaticsDatas in place and then notifies the adapter. A null adapter skips the
     * notify, but the list still changes.
     */
    private fun loadHomePcsBmsStatics(stationId: String, staticsType: String) {
        // Show zeroed placeholder cards until the first response arrives
        if (homeStaticsDatas.size == 0) {
            var data = HomeStaticsData()
            data.toHome = "0"
            data.toGrid = "0"
            data.total = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.fromGreen = "0"
            data.fromGrid = "0"
            data.total = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.profit = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.fromGreen = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.toHome = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.batteryDischarge = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.toGrid = "0"
            homeStaticsDatas.add(data)
            // Seven placeholder cards are added only while the list is empty, so later reloads
            // keep the previous figures on screen until new ones arrive.
            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(true)
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", stationId)
        jsonObject.put("staticsType", staticsType)
        EssHttp.post(EssHttpApi.homePcsBmsStatics.getUrl(), jsonObject, object : EssHttp.RequestCallback {
            // Errors only toast; the current cards stay as they are.
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }

            // A null body leaves the cards untouched.
            override fun onResponse(data: Any?) {
                data?.let {
                    try {
                        // A missing key makes get() throw before anything is cleared, and the
                        // catch below absorbs it.
                        val json = data as JSONObject
                        // toString() lets both a numeric 1 and the string "1" match. PCS takes
                        // precedence when both flags are set; when neither is, the list is left as
                        // it was.
                        val hasPcs = json.get("hasPcs").toString() == "1"
                        val hasBms = json.get("hasBms").toString() == "1"
                        if (hasPcs) {
                            val pcs = JSON.parseObject(json.get("pcs").toString(), HomePcsBmsStatics::class.java)
                            // Cleared only after parseObject returns, so a "pcs" value that fails
                            // to parse keeps the old cards.
                            homeStaticsDatas.clear()

                            var data = HomeStaticsData()
                            data.pv = pcs.pvDge
                            data.load = pcs.loadEe
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.profit = pcs.profit
                            data.profitUnit = pcs.profitUnit
                            data.spending = pcs.spending
                            data.spendingUnit = pcs.spendingUnit
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.fromGreen = pcs.pvDge
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.toHome = pcs.loadEe
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.batteryDischarge = pcs.discharge
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.toGrid = pcs.gridTdFe
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)
                            // true marks the six-card PCS set; the two-card BMS set below passes
                            // false.
                            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(true)
                        } else if (hasBms) {
                            val bms = JSON.parseObject(json.get("bms").toString(), HomePcsBmsStatics::class.java)
                            homeStaticsDatas.clear()

                            var data = HomeStaticsData()
                            data.batteryCharge = bms.charge
                            data.charts = bms.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.batteryDischarge = bms.discharge
                            data.charts = bms.charts
                            homeStaticsDatas.add(data)
                            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(false)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }
}
