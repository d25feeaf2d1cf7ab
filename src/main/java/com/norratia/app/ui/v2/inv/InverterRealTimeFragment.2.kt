package com.norratia.app.ui.v2.inv

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.AlarmEventAdapter
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

/**
 * Shows the live state of one inverter: work mode, attention status, alarm events and a paged set
 * of detail rows. Its data is read from static fields on InverterDetailActivity and
 * InverterWebActivity.
 */
class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()
    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null
    private var pcsSn : String = ""
    private var pcsDtuSn : String = ""
    private var alarmData: MutableList<AlarmEvent> = ArrayList()
    private var alarmEventAdapter: AlarmEventAdapter? = null
    private var alarmEventMap: JSONObject? = null
    private var language: String = ""

    override fun initViews() {
        super.initViews()
        // A missing argument falls back to an empty serial, not null.
        pcsSn = arguments?.getString("pcsSn") ?: ""
        pcsDtuSn = arguments?.getString("pcsDtuSn") ?: ""
        // A "slave" unit in a parallel setup does not show the power chart entry.
        if (InverterDetailActivity.parallel == "slave"){
            binding?.tvPowerChart?.visibility = View.GONE
        } else{
            binding?.tvPowerChart?.visibility = View.VISIBLE
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED. The
        // other pages stop at STARTED.
        inverterDetailPagerAdapter = InvertersDetailPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas,true)
        binding?.viewPager?.adapter = inverterDetailPagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Resize the pager to fit the rows of the selected page
                if (InverterWebActivity.configDetailDatas.size>position){
                    val layoutParams = binding?.viewPager?.layoutParams
                    if (layoutParams!=null){
                        // Height is 35 raw pixels plus 32dp per row of the selected page. For
                        // example, at density 2.0 with 5 rows, 35 + 64 * 5 = 355 px. The 35 is not
                        // converted from dp.
                        layoutParams.height = 35 + DensityUtils.dp2px(context, 32f) * InverterWebActivity.configDetailDatas[position].size
                    }
                    // Assigning the params back makes the ViewPager request a new layout so the
                    // height change takes effect.
                    binding?.viewPager?.layoutParams = layoutParams
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
        //工作模式
        if(InverterDetailActivity.supplier == "3"){
            when(InverterDetailActivity.workMode){
                "1"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_grid)
                }
                "2"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_reverse)
                }
                "3"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_backflow)
                }
                else->{
                    binding?.tvWorkMode?.text = "--"
                }
            }
        }else{
            when(InverterDetailActivity.workMode){
                "1"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.self_consumption_mode)
                }
                "2"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.reserve_power_mode)
                }
                "3"->{
                    // Mode "3" shares one label, and only the icon follows realWorkMode. Both "1"
                    // and any unknown value show the idle icon.
                    when(InverterDetailActivity.realWorkMode){
                        "2"->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_charge)
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // so they are set to its minimum size first.
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        "3"->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_discharge)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        "1"->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_idle)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        else->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_idle)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                    }
                }
                "4"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.off_grid_mode)
                }
                "5"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.on_grid_mode)
                }
                "6"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.municipal_power_charging)
                }
                else->{
                    binding?.tvWorkMode?.text = "--"
                }
            }
        }

        val inits = EssSpHelp.getLanguage()
        language = inits.language
        // requireContext throws if the fragment is not attached. The JSON is read from the named
        // file on every initViews.
        alarmEventMap = JSON.parseObject(Utils.getJson(requireContext(), "alarmEventLocale.json"))
        // This overwrites eventName with des on the event objects held by InverterDetailActivity,
        // before they are copied into alarmData.
        InverterDetailActivity.inverterEvents?.forEach {
            it.eventName = it.des
        }
        // The adapter is attached only when there are events. With none, rvAlarms is left without
        // an adapter.
        if(InverterDetailActivity.inverterEvents!=null&&InverterDetailActivity.inverterEvents!!.isNotEmpty()){
            // alarmData is cleared first so that running initViews again does not duplicate the
            // events.
            alarmData.clear()
            alarmData.addAll(InverterDetailActivity.inverterEvents!!)
            alarmEventAdapter = AlarmEventAdapter(alarmData, requireContext())
            binding?.rvAlarms?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.itemAnimator = DefaultItemAnimator()
                it.adapter = alarmEventAdapter
            }
        }
        // Status codes "2" to "8" show the divider and attention row with their label. Any other
        // value hides both.
        when (InverterDetailActivity.deviceStatusIndication) {
            "2" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.test_charge_period)
            }
            "3" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.test_discharge_period)
            }
            "4" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.min_soc_charge_period)
            }
            "5" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.octopus_charge_period)
            }
            "6" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.octopus_discharge_period)
            }
            "7" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.weather_charge_period)
            }
            "8" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.nl_optimize)
            }
            else -> {
                binding?.lineDivider?.visibility = View.GONE
                binding?.rlAttentionState?.visibility = View.GONE
            }
        }
        // This runs last, after the pager, its adapter and the tab layout are wired.
        loadCloudDataMenu()
    }

    companion object {
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            val fragment = InverterRealTimeFragment()
            val bundle = Bundle()
            bundle.putString(
                "pcsSn",
                pcsSn
            )
            bundle.putString("pcsDtuSn",pcsDtuSn)
            fragment.arguments = bundle
            return fragment
        }
    }

}
