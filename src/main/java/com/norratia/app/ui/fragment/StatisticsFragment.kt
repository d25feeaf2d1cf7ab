/*
 * Shows a station's statistics as a two-column grid of ten cards, with a capacity summary line
 * above it. When the station held in MainActivity changes, or the user pulls to refresh, the
 * station id is posted to the statistics endpoint. The reply is parsed and written into the card
 * list, and the adapter is then told to redraw. The adapter holds this same list, so updates
 * change it in place and must be followed by notifyAllData. On error every card is reset to "-".
 */
package com.norratia.app.ui.fragment

import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.AnalysisCardAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.StationStatics
import com.norratia.app.bean.ui.AnalysisCard
import com.norratia.app.bean.ui.AnalysisCardType
import com.norratia.app.databinding.FragmentMiddleBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.widgets.TwoColumnGridDecoration
import com.norratia.app.utils.clickWithLimit
import org.json.JSONObject

class StatisticsFragment : BaseFragment<FragmentMiddleBinding>() {

    companion object {
        /**
         * The getter builds a new fragment on each access, so two reads never return the same
         * instance.
         */
        val instance: StatisticsFragment
            get() = StatisticsFragment()
    }

    private var cardAdapter: AnalysisCardAdapter? = null
    /**
     * Holds one card per type. updateCardValue finds cards by type with firstOrNull, so if a type
     * appeared twice only its first card would ever change.
     */
    private var cardList = arrayListOf<AnalysisCard>(
        AnalysisCard(AnalysisCardType.TotalCharge, 0f),
        AnalysisCard(AnalysisCardType.TotalDischarge, 0f),
        AnalysisCard(AnalysisCardType.MonthCharge, 0f),
        AnalysisCard(AnalysisCardType.MonthDischarge, 0f),
        AnalysisCard(AnalysisCardType.TotalProfit, 0f),
        AnalysisCard(AnalysisCardType.TotalSpend, 0f),
        AnalysisCard(AnalysisCardType.PowerGeneration, 0f),
        AnalysisCard(AnalysisCardType.PowerSold, 0f),
        AnalysisCard(AnalysisCardType.PowerLoad, 0f),
        AnalysisCard(AnalysisCardType.PowerFeed, 0f)
    )

    override fun initViews() {
        super.initViews()
        // clearInfo fills every card with "-" before the adapter first receives the list.
        cardAdapter = AnalysisCardAdapter(context, clearInfo())
        cardAdapter?.onItemClickListener = object : AnalysisCardAdapter.OnItemClickListener {
            override fun onItemClick() {
                WebActivity.open(activity, EssUrls.CreateStationCommon.url)
            }
        }
        binding?.rvList?.apply {
            layoutManager = GridLayoutManager(this@StatisticsFragment.context, 2)
            addItemDecoration(TwoColumnGridDecoration())
            adapter = cardAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Overwrites the "- kWp / - kWh" text that clearInfo just set, so the summary starts at
        // zero while the cards show "-".
        binding?.tvTotal?.text = "0 kWp / 0 kWh"

        binding?.smartRefresh?.setOnRefreshListener {
            MainActivity.station.value?.apply {
                if (!TextUtils.isEmpty(stationId))
                    // TextUtils.isEmpty treats null as empty, so the !! is reached only with a
                    // non-empty id.
                    loadStationInfo(stationId!!)
            }
            // The spinner closes after 2000 ms whether or not the request has finished.
            binding?.smartRefresh?.finishRefresh(2000)
        }
    }

    override fun addActions() {
        super.addActions()
        binding?.tvTotalCapacity?.clickWithLimit {
            TipsAlertDialog(StringUtils.getString(R.string.tips), StringUtils.getString(R.string.installed_capacity_tips)).show()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("luckylucky","StatisticsFragment  onResume")
    }

    override fun addObserves() {
        super.addObserves()
        // The observer is bound to this fragment's lifecycle. A null station or a null id is
        // ignored, and the previous values stay on screen.
        MainActivity.station.observe(this) {
            if (it != null) {
                it.stationId?.apply {
                    loadStationInfo(this)
                }
            }
        }
    }

    private fun loadStationInfo(stationId:String){
        val params = JSONObject().apply {
            put("stationId", stationId)
        }
        // Both callbacks switch to the UI thread before they touch the card list or the views.
        EssHttp.post(EssHttpApi.stationsStatics.url, params,object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                ThreadUtils.runOnUiThread {
                    // The returned list is ignored. Only the reset of the cards matters here.
                    clearInfo()
                    cardAdapter?.notifyAllData()
                }
            }
            override fun onResponse(data: Any?) {
                ThreadUtils.runOnUiThread {
                    // Null data leaves the cards as they were.
                    data?.let {
                        val statics = JSON.parseObject(data.toString(), StationStatics::class.java)
                        Log.d("StationStatics","StationStatics: "+data)
                        // Keeps the text before the first "/", so "USD/kWh" becomes "USD", and a
                        // value with no slash is kept whole. The unit is set on the enum constant
                        // itself.
                        AnalysisCardType.TotalProfit.unit = statics.profitUnit.split("/")[0]
                        AnalysisCardType.TotalSpend.unit = statics.spendingUnit.split("/")[0]
                        // The arguments follow the order of updateCards' parameters. Profit and
                        // spending become "-" unless their flag is exactly "1", and updateCards
                        // then turns that into the -1 marker.
                        updateCards(
                            statics.totalInstallBase,
                            statics.genAll,
                            statics.dischargeAll,
                            statics.genLastMonth,
                            statics.dischargeLastMonth,
                            statics.allPvDge,
                            statics.allGridTdEe,
                            statics.allLoadEe,
                            statics.allGridTdFe,
                            statics.pcsTotalInstallBase,
                            if(statics.hasSellPrice == "1") statics.allProfit else "-",
                            if(statics.hasBuyPrice == "1") statics.allSpending else "-",
                            statics.hasPcs
                        )
                        cardAdapter?.notifyAllData()
                    }
                }
            }
        })
    }

    private fun clearInfo(): java.util.ArrayList<AnalysisCard> {
        updateCards()
        return cardList
    }

    /**
     * Every parameter defaults to "-", so calling it with no arguments resets the whole screen.
     * hasPcs defaults to "0".
     */
    private fun updateCards(total:String = "-", tc:String = "-",td:String = "-",mc:String = "-",md:String = "-",
                            pg:String = "-",ps:String = "-",pl:String = "-",pf:String = "-",pcsTotal:String = "-",
                            totalProfit:String= "-",totalSpend:String= "-",hasPcs:String = "0") {
        // For example, pcsTotal "50" and total "100" give "50 kWp / 100 kWh".
        binding?.tvTotal?.text = "$pcsTotal kWp / $total kWh"
        // The numeric value is always 0f and the text goes into symbol. These four cards take
        // updateCardValue's default hasPcs "1" and ignore the flag passed in.
        updateCardValue(AnalysisCardType.TotalCharge, 0f, tc)
        updateCardValue(AnalysisCardType.TotalDischarge, 0f, td)
        updateCardValue(AnalysisCardType.MonthCharge, 0f, mc)
        updateCardValue(AnalysisCardType.MonthDischarge, 0f, md)
        updateCardValue(AnalysisCardType.PowerGeneration, 0f, pg, hasPcs)
        updateCardValue(AnalysisCardType.PowerSold, 0f, ps, hasPcs)
        updateCardValue(AnalysisCardType.PowerLoad, 0f, pl, hasPcs)
        updateCardValue(AnalysisCardType.PowerFeed, 0f, pf, hasPcs)

        // A value of -1 marks a card whose price is not configured
        updateCardValue(AnalysisCardType.TotalProfit, if (("-" == totalProfit)) -1f else 0f, totalProfit, hasPcs)
        updateCardValue(AnalysisCardType.TotalSpend, if (("-" == totalSpend)) -1f else 0f, totalSpend, hasPcs)

    }

    /**
     * Changes the matching card in place. A type that is not in cardList is skipped without error.
     */
    private fun updateCardValue(type: AnalysisCardType, num: Float, symbol:String = "",hasPcs: String="1") {
        cardList.firstOrNull { it.type == type }?.apply {
            value = num
            this.symbol = symbol
            this.hasPcs = hasPcs
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every observer registered on the station with this fragment as lifecycle owner.
        MainActivity.station.removeObservers(this)
    }

}
