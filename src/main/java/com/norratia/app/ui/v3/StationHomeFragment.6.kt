package com.norratia.app.ui.v3

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.StationInfo
import com.norratia.app.bean.StationProfile
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {
    companion object {
        /**
         * Companion state is shared by every instance and outlives a single fragment. onDestroy
         * resets all of it.
         */
        var homeStationId = ""
        var homeStationCoordinate = ""
        var needReloadHomeStation = false
        var homeStationName = MutableLiveData<String>()

        ///电站总览的数据类型
        var staticsType = 1

        ///电站列表
        var homeStations = arrayListOf<StationInfo>()
        //电站和设备的当前选中
        private var currentStationIndex = 0
        var currentDeviceIndex = 0
    }

    //电站设备
    private var currentStationDeviceProfile: StationProfile? = null

    var energyTimer: Timer? = null

    /**
     * The first run comes 30 s after scheduling and then every 30 s. It runs on the Timer's own
     * background thread, so runTask must move any view work to the main thread itself.
     */
    private fun getCheckTimer(runTask: ()->Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runTask()
            }
        }, 30_000, 30_000)
        return timer
    }


    /** 请求当前电站的PCS设备信息并刷新首页*/
    fun loadStationPcsProfile(stationId: String) {
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(EssHttpApi.homeStationDeviceProfile.url, json, object: EssHttp.RequestCallback{
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                // This is the id the request was sent with. The statistics and alarm calls below
                // use it rather than any id set later.
                val clickedStationId = stationId
                data?.let {
                    // The image is cleared before parsing, so a response that fails to parse
                    // leaves it empty.
                    clearEnergyImage()
                    try {
                        currentStationDeviceProfile = JSON.parseObject(it.toString(), StationProfile::class.java)
                        // A missing station name shows as an empty string, not "null".
                        homeStationName.value = "${currentStationDeviceProfile?.stationName ?: ""}"

                        // binding may be null if the view is gone when the response arrives. The
                        // ?. calls then skip the update.
                        binding?.tvStationName?.text = homeStationName.value

                        /// 以下判断显示不同的页面
                        /// 如果电站没有绑定任何设备，显示添加设备的按钮，隐藏电站统计、设备相关的信息和能量图
                        if (currentStationDeviceProfile?.existBindDevice == 0) {
                            clearEnergyImage()

                            binding?.layoutAddDevice?.llAddDevice?.visibility = View.VISIBLE
                            binding?.layoutAddStation?.llAddStation?.visibility = View.GONE
                            binding?.llStationStatics?.visibility = View.GONE

                            binding?.tvDeviceSn?.visibility = View.GONE
                            binding?.llPcsSn?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.GONE
                            binding?.tvAlarmBadge?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE

                            binding?.tvWorkMode?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE

                            binding?.tabAi?.visibility = View.GONE


                        } else { // 电站绑定了设备，可以显示初始化设备信息，也可以给用户选中绑定设备，以便显示选中设备的能量图
                            // A null or empty pcsList gets the same add-device layout as an
                            // unbound station.
                            if ((currentStationDeviceProfile?.pcsList != null) && (currentStationDeviceProfile?.pcsList?.isNotEmpty()!!)) {
                                //选中设备序号越界时重置为第一个
                                if (currentStationDeviceProfile?.pcsList!!.size <= currentDeviceIndex) {
                                    currentDeviceIndex = 0
                                }
                                val curSn = currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)?.sn
                                val pcs = currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)

                                //设备SN显示
                                binding?.tvDeviceSn?.visibility = View.VISIBLE
                                binding?.llPcsSn?.visibility = View.VISIBLE
                                binding?.tvDeviceSn?.text = "SN: $curSn"

                                // MASTER/SLAVE Device 添加
                                if (pcs?.parallel == "master") {
                                    binding?.ivMaster?.visibility = View.VISIBLE
                                    binding?.ivMaster?.setImageResource(R.mipmap.ic_device_master)

                                    binding?.ivSlave?.visibility = View.VISIBLE
                                    binding?.tvSlaveCount?.visibility = View.VISIBLE
                                    binding?.tvSlaveCount?.text = "${getString(R.string.slave)}:${pcs.slaveCount.safeToInt()}"
                                } else {
                                    binding?.ivMaster?.visibility = View.VISIBLE
                                    binding?.ivMaster?.setImageResource(R.mipmap.ic_device_inv)

                                    binding?.ivSlave?.visibility = View.GONE
                                    binding?.tvSlaveCount?.visibility = View.GONE
                                }

                                //显示电站Tab
                                binding?.llStationTab?.visibility = View.VISIBLE

                                //电站绑定有设备，则显示能量图等
                                binding?.layoutAddDevice?.llAddDevice?.visibility = View.GONE
                                binding?.layoutAddStation?.llAddStation?.visibility = View.GONE

                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.VISIBLE
                                binding?.llStationStatics?.visibility = View.VISIBLE


                                // tabAi is set here only outside the pro environment. In pro, this
                                // branch leaves its visibility unchanged.
                                if (EssSpHelp.getAppEnv() != AppEnv.pro) {
                                    //仅当三相逆变器、用户国家为GB且供应商为1时，显示算法报告
                                    val showAlgoReport = Utils.isThreePhaseInvertFromDeviceSN(curSn) && EssSpHelp.getUserInfo().belongingCountryCode.equals("GB",true)
                                    // All three conditions must hold: a three-phase SN, a GB user
                                    // country ignoring case, and supplier "1".
                                    binding?.tabAi?.visibility = if ( showAlgoReport && (currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)?.supplier == "1")) View.VISIBLE else View.GONE
                                }
                                // The timer's first tick is 30 s away, so the chart is loaded here
                                // straight away rather than waiting for the timer.
                                startEnergyTimer()
                                loadHomeEnergyChart(curSn)

                                //获取电站统计数据
                                loadHomePcsBmsStatics(clickedStationId, staticsType.toString())

                                //获取告警信息
                                getAlarmCount(clickedStationId)

                            } else { //电站没有绑定PCS设备
                                binding?.layoutAddDevice?.llAddDevice?.visibility = View.VISIBLE
                                binding?.layoutAddStation?.llAddStation?.visibility = View.GONE
                                binding?.llStationStatics?.visibility = View.GONE
                                binding?.tvDeviceSn?.visibility = View.GONE
                                binding?.llPcsSn?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.GONE
                                binding?.tvAlarmBadge?.visibility = View.GONE
                                binding?.tvWorkMode?.visibility=View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE

                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                                binding?.ivMaster?.visibility = View.GONE
                                binding?.ivSlave?.visibility = View.GONE
                                binding?.tvSlaveCount?.visibility = View.GONE

                                //算法报告不可见
                                binding?.tabAi?.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Cancelling here stops the periodic task once the fragment is gone. The shared companion
     * fields go back to their defaults so the next instance starts from station index 0, device
     * index 0 and statistics type 1.
     */
    override fun onDestroy() {
        super.onDestroy()
        energyTimer?.cancel()
        energyTimer = null

        homeStationId = ""
        homeStationCoordinate = ""
        needReloadHomeStation = false
        staticsType = 1
        homeStationName.value = null
        currentStationIndex = 0
        currentDeviceIndex = 0
        homeStations.clear()
    }
}
