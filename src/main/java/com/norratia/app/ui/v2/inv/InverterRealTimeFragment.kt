package com.norratia.app.ui.v2.inv

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.norratia.app.adapter.AlarmEventAdapter
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import java.util.Timer

class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {

    /**
     * Empty string, not null, until a value is assigned.
     */
    private var pcsSn = ""
    private var pcsDtuSn = ""
    companion object {
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            val fragment = InverterRealTimeFragment()
            val bundle = Bundle()
            bundle.putString("pcsSn", pcsSn)
            bundle.putString("pcsDtuSn", pcsDtuSn)
            // Passing the serials through arguments rather than the constructor lets Android
            // restore them when it recreates the fragment with its no-argument constructor. They
            // must be read back under the same keys, "pcsSn" and "pcsDtuSn".
            fragment.arguments = bundle
            return fragment
        }
    }
    private  var isFirstLoad: Boolean = true
    private  var isFirstError: Boolean = true
    private var alarmEventMap: JSONObject? =null
    private var navDatas :MutableList<InvertsConfigTreeData.NavDTO> = mutableListOf()
    private var invertsAppData:InvertsConfigTreeData? =null
    private var inverterDetailPagerAdapter:InvertersDetailPagerAdapter? =null
    private var updateTimer: Timer? = null
    private var alarmEventAdapter: AlarmEventAdapter? =null
    var alarmData :List<AlarmEvent> = ArrayList()
    private var language = ""

}
