package com.norratia.app.ui.v2.inv

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster

class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {

    private var pcsSn = ""

    override fun addActions() {
        super.addActions()
        binding?.apply {
            ivEnergyRefresh?.clickWithLimit { 
                animateRefresh(binding?.ivEnergyRefresh!!)
                refreshHomeEnergyChart(pcsSn) 
            }
        }
    }

    private fun animateRefresh(view: View) {
        // One full turn about the view's own centre, lasting 1.2 s.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1200
        view.startAnimation(rotate)
    }

    companion object {
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            val fragment = InverterRealTimeFragment()
            val bundle = Bundle()
            bundle.putString("pcsSn", pcsSn)
            bundle.putString("pcsDtuSn", pcsDtuSn)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadCloudDataMenu() {
        val configData = org.json.JSONObject()

        // Supplier "2" reads its own role id; a missing key yields "".
        val cloudRoleId: String = if (InverterDetailActivity.supplier == "2") {
            EssSpHelp.getInstance().getString("tqPcsCloudConfigRoleId", "")
        } else {
            EssSpHelp.getInstance().getString("pcsCloudConfigRoleId", "")
        }
        val cloudHost: String

        // Supplier "3" uses the charger menu, keyed by sn with no role id.
        if (InverterDetailActivity.supplier == "3") {
            cloudHost = EssHttpApi.chargerMenu.url
            configData.put("appVer",AppUtils.getAppVersionName())
            configData.put("menuType","1")
            configData.put("devEnv", "cloud")
            configData.put("sn", pcsSn)
        }
        else {
            cloudHost = EssHttpApi.appCloudMenu.url
            configData.put("appVer", AppUtils.getAppVersionName())
            configData.put("roleId", cloudRoleId)
            configData.put("devId", pcsSn)
            configData.put("menuType", "1")
        }

        EssHttp.post(cloudHost, configData, object : EssHttp.RequestCallback {
            override fun onError(exceptionMsg: String) {
                // The offline toast is shown once per fragment instance, but the real-time block
                // is hidden on every error.
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }

                binding?.llRealTime?.visibility = View.GONE
            }

            override fun onResponse(response: Any?) {}

            override fun onOriginResponse(originResponse: Any?) {
                originResponse?.let {
                    try {
                        Log.d("cloudmenu","loadCloudDataMenu 11111111")
                        invertsAppData = JSON.parseObject(it.toString(), InvertsConfigTreeData::class.java)

                        val jsonObject = JSONObject.parseObject(it.toString())
                        // Throws when data is missing or not an object; the catch then leaves the
                        // menu unloaded.
                        val data = jsonObject.get("data") as JSONObject
                        // Every key of data other than "config" is itself a config group, parsed
                        // and appended to the config list.
                        for (key in data.keys) {
                            key?.takeIf { it != "config" }?.let {
                                val dto = JSON.parseObject(
                                    data[it].toString(),
                                    InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                invertsAppData?.data?.config?.add(dto)
                            }
                        }

                        Log.d("cloudmenu","loadCloudDataMenu 222222")
                        // Shared static list; cleared first so repeated loads don't stack
                        // duplicates.
                        InverterWebActivity.configDetailDatas.clear()
                        // For each nav entry, take the first item of the config with the same menu code
                        invertsAppData?.data?.config?.let {
                            invertsAppData?.nav
                                ?.map { nav -> nav.menuCode }
                                ?.forEach { menuCode ->
                                    val index =
                                        it.indexOfFirst { config -> config.menuCode == menuCode }
                                    // Nav entries with no matching config are skipped, so
                                    // configDetailDatas can be shorter than navDatas.
                                    if (index >= 0)
                                        // Throws on an empty items list, which aborts the rest of
                                        // this load via the catch.
                                        InverterWebActivity.configDetailDatas.add(it[index].items[0])
                                }
                        }

                        Log.d("cloudmenu","loadCloudDataMenu 3333")
                        navDatas.clear()
                        invertsAppData?.nav?.let { nav ->
                            navDatas.addAll(nav) }

                        if (InverterWebActivity.configDetailDatas.size > 0) {
                            val layoutParams = binding?.viewPager?.layoutParams
                            layoutParams?.let {
                                val itemHeight = DensityUtils.dp2px(context, 32f)
                                // Height is 32 dp per row of the first config entry plus 20 px;
                                // e.g. 3 rows at density 2.0 give 3 × 64 + 20 = 212 px.
                                it.height = itemHeight * (InverterWebActivity.configDetailDatas[0] as List<*>).size + 20
                            }
                            binding?.viewPager?.layoutParams = layoutParams
                        }

                        childFragmentManager.fragments.clear()
                        inverterDetailPagerAdapter?.notifyDataSetChanged()
                        binding?.slideTabLayout?.notifyDataSetChanged()
                        // Keeps every tab's page alive so switching tabs doesn't reload them.
                        binding?.viewPager?.offscreenPageLimit = navDatas.size
                        Log.d("cloudmenu","loadCloudDataMenu 444444")
                        // Meter type is requested only after the menu has been built without
                        // error.
                        loadPcsMeterType()
                    } catch (e: Exception) {
                        Log.d("cloudmenu","loadCloudDataMenu e : ${e.message}")
                    }
                }
            }

        })
    }

    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null
    private var invertsAppData: InvertsConfigTreeData? = null
    private var navDatas = mutableListOf<InvertsConfigTreeData.NavDTO>()
    private var isFirstError = true
}
