package com.norratia.app.ui.v3

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.adapter.HomeStatisticsCardAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeStaticsData
import com.norratia.app.bean.StationInfo
import com.norratia.app.bean.StationProfile
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.ui.widgets.Group2MarginDecoration
import java.util.ArrayList
import java.util.Timer

/**
 * 站点首页页面
 */


class StationHomeFragment: BaseFragment<FragmentStationHomeBinding>() {


    private var currentStationDeviceProfile: StationProfile? = null

    private var energyTimer: Timer? = null
    private var isCurrentVisible = false
    private var isEnergyLoading = false

    private var homeStatisticsCardAdapter: HomeStatisticsCardAdapter? = null

    var homeStaticsDatas: MutableList<HomeStaticsData> = mutableListOf()

    //上一次调用能流详情接口的站点编号
    private var lastEnergySN = ""

    //上一次的光伏动画方向
    private var lastPvDirection: Float = 0f

    //上一次的电网动画方向
    private var lastGridDirection: Float = 0f

    //上一次的家用负载动画方向
    private var lastHomeDirection: Float = 0f

    //上一次的电桩动画方向
    private var lastChargerDirection: Float = 0f

    //上一次的电池动画方向
    private var lastBatteryDirection: Float = 0f

    override fun initViews(){
        super.initViews()
        Log.d("luckylucky", "HomeFragment initViews")
        homeStatisticsCardAdapter = HomeStatisticsCardAdapter(context,homeStaticsDatas)
        homeStatisticsCardAdapter?.setOnItemClickListener(object : HomeStatisticsCardAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, homeStaticsData: HomeStaticsData) {
                // These static fields on HomeChartDetailActivity are all set before startActivity
                // so they are ready when that screen opens.
                HomeChartDetailActivity.chartIndex = position
                // staticsType is read when the card is tapped, not when the listener is made, so
                // the detail screen shows whichever type is current then: 1 gives today, any other
                // value gives total.
                HomeChartDetailActivity.chartType = if(staticsType == 1) StringUtils.getString(com.norratia.app.R.string.today) else StringUtils.getString(
                    com.norratia.app.R.string.total)
                HomeChartDetailActivity.homeStaticsData = homeStaticsData
                startActivity(Intent(context,HomeChartDetailActivity::class.java))
            }
        })
        binding?.rvStatistics?.apply {
            // 统计卡片网格布局
            val layoutManager = object : GridLayoutManager(context, 2) {
                // The grid never scrolls on its own, so vertical drags are left to the enclosing
                // view.
                override fun canScrollVertically(): Boolean = false
            }
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Each card takes one of the two spans, so cards sit two per row; five cards make
                // three rows.
                override fun getSpanSize(position: Int): Int = 1
            }
            this.layoutManager = layoutManager
            this.addItemDecoration(Group2MarginDecoration())
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = homeStatisticsCardAdapter
        }
        // Plays only the refresh animation and ends it after a 1000 ms delay.
        binding?.smartRefresh?.autoRefreshAnimationOnly()
        binding?.smartRefresh?.finishRefresh(1000)
    }

    /**
     * These values live in the companion object, so every instance shares them and they outlive a
     * recreated fragment.
     */
    companion object {
        private var currentStationIndex = 0
        private var currentDeviceIndex = 0

        private var needReloadHomeStation = false

        private var homeStationId = ""
        private var homeStationCoordinate = ""

        private var homeStationName = MutableLiveData<String>()

        var staticsType = 1 //图表数据类型，1：今日；其他：累计

        private var homeStations = ArrayList<StationInfo>()
    }
}
