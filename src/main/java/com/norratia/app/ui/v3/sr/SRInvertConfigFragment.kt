package com.norratia.app.ui.v3.sr

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    private val FRAGMENT_TAB_INDEX = "index"
    private var tabIndex = 0

    var invertAdapter: InvertConfigGroupAdapter? = null
    var weatherCloudData: WeatherCloudData? = null
    var nlMontelEqData: NLMontelEqData? = null
    var octopusCloudData: OctopusCloudData? = null

    private var bleReadState = 0
    private var isOctopusDataFinish = false
    private var isWeatherDataFinish = false
    private var isChargeOnTime = false

    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    private var defaultSocSet:String = "50,50,50,50,50,50,50"
    val miscPeriods: MutableList<TimePeriod> = mutableListOf()
    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()


    companion object {
        // This lives in the companion object, so one value is shared by every instance of this
        // fragment.
        var workModeCmb = ""

        @JvmStatic
        fun getInstance(index: Int) =
            SRInvertConfigFragment().apply {
                arguments = Bundle().apply {
                    // The index travels in the arguments Bundle so it is restored when the system
                    // recreates the fragment. The key must match the one read in onCreate.
                    putInt(FRAGMENT_TAB_INDEX, index)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is missing, so tabIndex is 0 for a fragment not built
            // through getInstance.
            tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }

    }



    // The activity result is ignored.
    val startActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }
}
