package com.norratia.app.ui.v2

import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.ActivityControlMenuBinding

/**
 * Screen content comes from activity_control_menu, passed to BaseActivity, which the binding
 * delegate below maps to ActivityControlMenuBinding.
 */
class ControlMenuActivity : BaseActivity(R.layout.activity_control_menu) {

    private var isNLData: Boolean = false

    private val binding: ActivityControlMenuBinding by binding()

    private var isParallel: Boolean = false

    /**
     * Holds an Int code rather than a flag, starting at 0.
     */
    var isThreeModelType: Int = 0

    private var isChargeOnTime: Boolean = false

    private var nlMontelEqData: NLMontelEqData? = null

    private var isWeatherDataFinish: Boolean =false

    private var octopusCloudData: OctopusCloudData? = null

    private var weatherCloudData: WeatherCloudData? = null

    private var isOctopusDataFinish: Boolean =false

    private var isInvDataFinish: Boolean =false

    private var isSpecialPolicyOpen:Boolean = false

    private var menuCode:String = ""
    private var invertAdapter: InvertConfigGroupAdapter?= null
    var invertItems:MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    var invertDatas:MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Starts at 0 but is nullable, so readers must handle null once it is reassigned.
     */
    private var indexOfFirst:Int? = 0
    private var sn:String = ""
    private var pcsDtuSn:String = ""
    private var needClsRefresh = false
    private var clsState = ""
    /**
     * Power limit is kept as text, defaulting to "0".
     */
    private var limitPower = "0"
    val isNLModeCode: String = "DEVICE_STATUS_INDICATION"
    var restrictMode = "1"

    var isNLMode = 0

}
