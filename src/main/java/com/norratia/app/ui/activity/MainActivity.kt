package com.norratia.app.ui.activity

import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dylanc.viewbinding.binding
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.PagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.MessageEvent
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.ActivityHomeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 首页: four tabs from PagerAdapter (station home, devices, toolbox, mine). The companion holds the
 * user state and the station list shared by the fragments.
 */
class MainActivity : BaseActivity(R.layout.activity_home) {
    private val binding: ActivityHomeBinding by binding()

    override fun initViews() {
        super.initViews()
        // All four tabs stay created, so the devices tab hears the GO*LIST events posted from
        // the home tab before it was ever opened.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = PagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        binding.commonTabLayout.setIconVisible(false)
        binding.commonTabLayout.setTabData(
            arrayListOf(
                TabEntity(getString(R.string.tab_home)),
                TabEntity(getString(R.string.tab_devices)),
                TabEntity(getString(R.string.tab_toolbox)),
                TabEntity(getString(R.string.tab_mine))
            )
        )

        // A saved token brings the app here without a login, so the user and stations are
        // loaded again.
        loadUserInfo()
        loadStations()
    }

    override fun addActions() {
        super.addActions()
        binding.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * The home page icons and the bind flow post these; DeviceFragment picks its own list, and
     * here the devices tab is brought to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        when (event?.type) {
            MessageEvent.Type.GOINVLIST, MessageEvent.Type.GOBATTERYLIST,
            MessageEvent.Type.GOCHARGERLIST, MessageEvent.Type.GOHEATPUMPLIST,
            MessageEvent.Type.GOMETERLIST -> {
                binding.viewPager.currentItem = TAB_DEVICES
                binding.commonTabLayout.currentTab = TAB_DEVICES
            }

            else -> {}
        }
    }

    /**
     * Text-only tab; CommonTabLayout takes its titles through CustomTabEntity.
     */
    internal class TabEntity(private val title: String) : CustomTabEntity {
        override fun getTabTitle(): String = title
        override fun getTabSelectedIcon(): Int = 0
        override fun getTabUnselectedIcon(): Int = 0
    }

    companion object {
        private const val TAB_DEVICES = 1

        /** The station the user works on; null when the user has none. */
        val station = MutableLiveData<StationInfo?>()
        val stations = MutableLiveData<List<StationInfo>?>()

        /** True once the stored user info is current. */
        val userState = MutableLiveData<Boolean>()

        /** Id of the station picked from a list; cleared with the station when it is gone. */
        var plantId: String? = null

        /**
         * Makes stationId the current station: kept here and stored as the last station, which
         * the home and device tabs open with.
         */
        fun toggleStation(stationId: String) {
            plantId = stationId
            EssSpHelp.getInstance().putString("lastStationId", stationId)
        }

        fun loadUserInfo() {
            EssHttp.post(EssHttpApi.userInfo.url, null, object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    // A null reply or an error keeps the stored user as it is.
                    if (data != null) {
                        EssSpHelp.setUserInfo(data.toString())
                        userState.value = true
                    }
                }

                override fun onError(msg: String?) {
                }
            })
        }

        /**
         * Loads every station of the user. The current station stays if it is still listed,
         * else the last opened one or the first one is taken; an empty list clears it.
         */
        fun loadStations() {
            val json = JSONObject()
                .put("current", "1")
                .put("size", "999")
            EssHttp.post(EssHttpApi.stationsList.url, json, object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    if (data == null) return
                    val records = (data as JSONObject).optJSONArray("records") ?: return
                    val list = JSON.parseArray(records.toString(), StationInfo::class.java)
                    stations.value = list

                    val lastStationId = EssSpHelp.getInstance().getString("lastStationId", "")
                    val current = list.firstOrNull { it.stationId == station.value?.stationId }
                        ?: list.firstOrNull { it.stationId == lastStationId }
                        ?: list.firstOrNull()
                    plantId = current?.stationId
                    if (current?.stationId != station.value?.stationId) {
                        station.value = current
                    }
                }

                override fun onError(msg: String?) {
                }
            })
        }
    }
}
