package com.norratia.app.ui.v3.tq

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    // 用于控制某些数据源接收完成，才进入到对应接口执行数据解析
    private var isWeatherDataFinish: Boolean = false
    private var isOctopusDataFinish: Boolean = false

    private var tabIndex: Int = 0

    val miscPeriods = mutableListOf<TimePeriod>()

    private val FRAGMENT_TAB_INDEX = "index"

    private var isSpecialPolicyOpen:Boolean = false
    private var isChargeOnTime:Boolean = false
    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()  // 逆变器配置子项目
    var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()  // 逆变器配置子项数据
    lateinit var invertAdapter: InvertConfigGroupAdapter

    lateinit var nlMontelEqData: NLMontelEqData
    lateinit var weatherCloudData: WeatherCloudData
    lateinit var octopusCloudData: OctopusCloudData
    /**
     * Seven comma-separated values, each 50.
     */
    private var defaultSocSet = "50,50,50,50,50,50,50"

    private  var bleReadState = 0
    private var menuCode = ""

    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()

    companion object {
        // Shared by every instance of this fragment, not held per instance.
        var workModeCmb = ""

        /**
         * @param index 当前Fragment在Activity中所处的位置
         */
        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            val f = TQInvertConfigFragment()
            val args = Bundle()
            // The key is read from a throwaway instance, but it is "index" on every instance, so
            // onCreate on the returned fragment finds it.
            args.putInt(f.FRAGMENT_TAB_INDEX, index)
            f.arguments = args
            return f
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If no arguments are set, or the key is absent, tabIndex stays 0.
            tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }
    }

    /**
     * Registration happens during construction, because AndroidX rejects registering after the
     * fragment is created. The callback ignores the result.
     */
    val startActivity =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
        }

}
