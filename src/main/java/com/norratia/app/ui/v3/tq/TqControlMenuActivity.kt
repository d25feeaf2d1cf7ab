package com.norratia.app.ui.v3.tq

import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.ActivityTqControlMenuBinding

class TqControlMenuActivity : BaseActivity(R.layout.activity_tq_control_menu) {
    /**
     * First access inflates the layout and sets it as the content view. NONE skips locking, so
     * touch it only from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTqControlMenuBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    var invertItems : MutableList<MutableList<DataDTO.ItemsDTO>>  = mutableListOf()
    lateinit var invertAdapter: InvertConfigGroupAdapter

    var invertDatas : MutableList<DataDTO.ItemsDTO>   = mutableListOf()

    private var indexOfFirst: Int? = 0

    private var sn: String = ""
    private var menuCode: String = ""

    // Default SOC values, comma separated
    private var defaultSocSet: String = "50,50,50,50,50,50,50"

    private var clsState: String = ""

    val miscPeriods: MutableList<TimePeriod> = mutableListOf()

    var limitPower = "0"

    /**
     * Reading any of these three before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nlMontelEqData: NLMontelEqData
    lateinit var octopusCloudData: OctopusCloudData
    lateinit var weatherCloudData: WeatherCloudData

    private var isChargeOnTime = false

    private var isInvDataFinish = false
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    private var needClsRefresh = false

    private var filterOctopus : List<DataDTO.ItemsDTO> = ArrayList()


    /**
     * These live on the class, so every instance of this activity reads and writes the same two
     * strings.
     */
    companion object {
        var termCode = "FLAG_ENABLE_CYCLE"
        var termFlag = "[0,0,0,0,0,0]"
    }

}
