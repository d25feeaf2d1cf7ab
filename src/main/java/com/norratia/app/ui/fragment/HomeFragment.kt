/*
 * Shows the selected station's devices in a two-column grid, with a battery tab and an inverter
 * tab, and lets the user open a device page or unbind a device after entering a password. The
 * isBattery LiveData picks which list is fetched, which adapter the RecyclerView gets and how the
 * two tabs are styled. Loads start from onResume, pull-to-refresh, tab clicks and changes to
 * MainActivity.station. Each load clears its list, redraws it empty, posts to the server and
 * refills the same backing list on success. Unbinding goes through SafeDeleteDialog and then
 * deleteDevice, which reloads the active tab when it succeeds.
 */
package com.norratia.app.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.norratia.app.R
import com.norratia.app.adapter.BatteryListAdapter
import com.norratia.app.adapter.InverterListAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BatteryInfo
import com.norratia.app.bean.InverterInfo
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.FragmentHomeBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.AccountActivity
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.SafeDeleteDialog
import com.norratia.app.ui.widgets.TwoColumnGridDecoration
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    private var batteryListAdapter: BatteryListAdapter? = null
    private var inverterListAdapter: InverterListAdapter? = null
    /**
     * These lists are handed to the adapters in setupListView and are only ever cleared and
     * refilled, never replaced, so the adapters read the latest contents after each refreshViews.
     */
    private val batteries: MutableList<BatteryInfo> = ArrayList()
    private val inverters: MutableList<InverterInfo> = ArrayList()

    /**
     * Starts as true, so the battery tab is the first one loaded and highlighted; a null value is
     * treated the same as false everywhere.
     */
    private val isBattery = MutableLiveData(true)

    companion object {
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Reloads the active tab without a wait dialog every time the fragment comes back to the
     * foreground, so unbinds or station changes made on other screens show up.
     */
    override fun onResume() {
        super.onResume()
        if (isBattery.value == true) {
            loadBatteries(false)
        } else {
            loadInverters(false)
        }
    }

    override fun initViews() {
        super.initViews()
        // The label shows only in a test environment, and its text depends on which of the two
        // non-production environments is set.
        binding?.beta?.visibility = if (EssSpHelp.isTestEnv()) View.VISIBLE else View.GONE
        if (EssSpHelp.getAppEnv() == AppEnv.test) {
            binding?.beta?.text = "预发"
        } else if (EssSpHelp.getAppEnv() == AppEnv.pre_test) {
            binding?.beta?.text = "测试"
        }
        binding?.tvSection?.text = stationName

        // Two columns here must match TwoColumnGridDecoration, which adds the spacing for that
        // layout.
        binding?.rvList?.apply {
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(TwoColumnGridDecoration())
            itemAnimator = DefaultItemAnimator()
        }

        // Refreshes the user info and reloads the current tab. The spinner is closed after a fixed
        // 2000 ms rather than when the request returns.
        binding?.smartRefresh?.setOnRefreshListener {
            MainActivity.loadUserInfo()
            if (isBattery.value == true) {
                loadBatteries(false)
            } else {
                loadInverters(false)
            }
            binding?.smartRefresh?.finishRefresh(2000)
        }
        // Without stored user info, the avatar keeps its layout image and gets no click handler.
        EssSpHelp.getUserInfo()?.apply {
            binding?.avatar?.let { avatar ->
                Glide.with(this@HomeFragment)
                    .load(avaterUrl)
                    .placeholder(R.mipmap.ic_user)
                    .fitCenter()
                    .into(avatar)
                avatar.clickWithLimit {
                    startActivity(Intent(activity, AccountActivity::class.java))
                }
            }
        }
        // Builds the adapters before switchTab so that the first load has an adapter to attach.
        refreshViews()
        switchTab(isBattery.value == true)
    }

    override fun addActions() {
        super.addActions()
        binding?.let {
            it.tabBattery.clickWithLimit {
                switchTab(true)
            }
            it.tabLogger.clickWithLimit {
                switchTab(false)
            }
        }
        // User type 4 opens a different creation page from every other type; nothing happens when
        // no user info is stored.
        binding?.createStation?.clickWithLimit {
            val userInfo = EssSpHelp.getUserInfo()
            userInfo?.apply {
                if (userType == 4) {
                    WebActivity.open(activity as Activity?, EssUrls.CreateStationCommon.urlWithoutStationId)
                } else {
                    WebActivity.open(activity as Activity?, EssUrls.CreateStation.urlWithoutStationId)
                }
            }
        }
        binding?.station?.clickWithLimit {
            WebActivity.open(activity as Activity?, EssUrls.ChoosePlant.url) //选择绑定的站点
        }
    }

    override fun addObserves() {
        super.addObserves()
        // Only a non-null station triggers a reload, but the section title is updated on every
        // emission, falling back to the default text.
        MainActivity.station.observe(this) { stationInfo: StationInfo? ->
            binding?.tvSection?.text = stationName
            if (MainActivity.station.value != null) {
                if (isBattery.value == true) {
                    loadBatteries(false)
                } else {
                    loadInverters(false)
                }
            }
        }

        // A false value is ignored, so logging out leaves the greeting and avatar as they were.
        MainActivity.userState.observe(
            this
        ) { aBoolean: Boolean ->
            if (aBoolean) {
                binding?.greeting?.text = greetStr
                val info = EssSpHelp.getUserInfo()
                info?.apply {
                    binding?.avatar?.let { avatar ->
                        Glide.with(this@HomeFragment)
                            .load(avaterUrl)
                            .placeholder(R.mipmap.ic_user)
                            .fitCenter()
                            .into(avatar)
                    }
                }
            }
        }

        // Only changes the tab style. Loading is done separately by switchTab, so setting
        // isBattery elsewhere would restyle the tabs without reloading.
        isBattery.observe(this) { aBoolean: Boolean ->
            if (aBoolean) {
                binding?.tabBattery?.setTextColor(Color.parseColor("#1772B4"))
                binding?.tabBattery?.textSize = 20f
                binding?.tabLogger?.setTextColor(Color.parseColor("#A3A4A6"))
                binding?.tabLogger?.textSize = 16f
            } else {
                binding?.tabLogger?.setTextColor(Color.parseColor("#1772B4"))
                binding?.tabLogger?.textSize = 20f
                binding?.tabBattery?.setTextColor(Color.parseColor("#A3A4A6"))
                binding?.tabBattery?.textSize = 16f
            }
        }
    }

    override fun fetchData() {
        super.fetchData()
    }

    /**
     * Builds new adapter instances on every call, wrapping the shared lists. Batteries open a
     * statistics page by sn and inverters a cloud-data page by pcsSn.
     */
    private fun setupListView() {
        batteryListAdapter = BatteryListAdapter(context, batteries)
        inverterListAdapter = InverterListAdapter(context, inverters)
        batteryListAdapter?.onItemClickListener = object : BatteryListAdapter.OnItemClickListener {
            override fun onItemClick(device: BatteryInfo) {
                WebActivity.open(activity as Activity?, EssUrls.Statistic.getUrlBySn(device.sn))
            }

            override fun onItemDelete(device: BatteryInfo) {
                // Batteries pass devId and inverters pass pcsId; deleteDevice uses isBattery, not
                // the ID, to tell the device type.
                onDeleteDeviceHandle(device.devId)
            }
        }
        inverterListAdapter?.onItemClickListener = object :
            InverterListAdapter.OnItemClickListener {
            override fun onItemClick(device: InverterInfo) {
                WebActivity.open(
                    activity as Activity?,
                    EssUrls.inverterCloudData.getUrlBySn(device.pcsSn)
                )
            }

            override fun onItemDelete(device: InverterInfo) {
                onDeleteDeviceHandle(device.pcsId)
            }
        }
    }

    /**
     * Setting the value first means the observer restyles the tabs and the load below sees the new
     * tab.
     */
    private fun switchTab(value: Boolean) {
        isBattery.value = value
        if (isBattery.value == true) {
            loadBatteries(false)
        } else {
            loadInverters(false)
        }
    }

    /**
     * Runs on the UI thread because it is also called from the network callbacks. It attaches
     * whichever adapter matches isBattery, so a tab switch swaps the grid's content.
     */
    private fun refreshViews() {
        setupListView()
        ThreadUtils.runOnUiThread {
            binding?.rvList?.adapter = if (isBattery.value == true) batteryListAdapter else inverterListAdapter
            binding?.rvList?.adapter?.notifyDataSetChanged()
            binding?.tvSection?.text = stationName
        }
    }

    private fun onAddDeviceHandle() {
        val stationList = MainActivity.stations.value
        // No station yet: open the station creation page instead of binding a device
        if (stationList?.isEmpty() == true) {
            EssSpHelp.getUserInfo()?.apply {
                if (userType == 4) {
                    WebActivity.open(activity as Activity?, EssUrls.CreateStationCommon.urlWithoutStationId)
                } else {
                    WebActivity.open(activity as Activity?, EssUrls.CreateStation.urlWithoutStationId)
                }
            }
            return
        }
        startActivity(Intent(activity, BindDeviceActivity::class.java))
    }

    /**
     * Does nothing when the fragment is detached. An empty password is passed on and rejected in
     * deleteDevice.
     */
    private fun onDeleteDeviceHandle(devId: String) {
        context?.let {
            val dialog = SafeDeleteDialog()
            dialog.onListener = object : SafeDeleteDialog.OnListener {
                override fun onConfirm(pwd: String) {
                    deleteDevice(devId, pwd)
                }
            }
            dialog.show()
        }
    }

    /**
     * Defaults to showing a wait dialog; callers that reload silently pass false. The list is
     * emptied and redrawn before the request, so the grid is blank until the response arrives.
     */
    private fun loadBatteries(dialog: Boolean = true) {
        batteries.clear()
        refreshViews()
        if (dialog) {
            WaitDialog.show(StringUtils.getString(R.string.load_ing))
        }
        // With no selected station, no request is sent and the grid stays empty.
        if (!TextUtils.isEmpty(MainActivity.station.value?.stationId)) {
            val body = JSONObject()
            // Asks for page 1 with up to 999 rows, so in practice one request returns the whole
            // station's list.
            body.put("current", "1")
            body.put("size", "999")
            body.put("stationId", MainActivity.station.value?.stationId)
            EssHttp.post(EssHttpApi.batterys.url, body, object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    // The response must be an org.json JSONObject with a "records" array. Its
                    // string form is re-parsed with fastjson into BatteryInfo objects. A null
                    // response leaves the list empty.
                    data?.apply {
                        val list = JSON.parseArray(
                            (this as JSONObject).getJSONArray("records").toString(),
                            BatteryInfo::class.java
                        )
                        // Cleared again because another load may have added items since this
                        // request was sent.
                        batteries.clear()
                        batteries.addAll(list)
                        refreshViews()
                    }
                }

                // The message is not shown. The grid is just redrawn with the list that was
                // cleared when the load started.
                override fun onError(msg: String) {
                    WaitDialog.dismiss()
                    refreshViews()
                }
            })
        }
    }

    /**
     * Same flow as loadBatteries but for the inverter endpoint and InverterInfo records, filling
     * the inverters list.
     */
    private fun loadInverters(dialog: Boolean = true) {
        inverters.clear()
        refreshViews()
        if (dialog) {
            WaitDialog.show(StringUtils.getString(R.string.load_ing))
        }
        if (!TextUtils.isEmpty(MainActivity.station.value?.stationId)) {
            val body = JSONObject()
            body.put("current", "1")
            body.put("size", "999")
            body.put("stationId", MainActivity.station.value?.stationId)
            EssHttp.post(EssHttpApi.pcsList.url, body, object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    data?.apply {
                        val list = JSON.parseArray(
                            (this as JSONObject).getJSONArray("records").toString(),
                            InverterInfo::class.java
                        )
                        inverters.clear()
                        inverters.addAll(list)
                        refreshViews()
                    }
                }

                override fun onError(msg: String) {
                    WaitDialog.dismiss()
                    refreshViews()
                }
            })
        }
    }

    /**
     * Example: with no stored user the result is the greeting string, a space and an empty name.
     */
    private val greetStr: String
        get() {
            val userInfo = EssSpHelp.getUserInfo()
            val userName = if (userInfo != null) userInfo.userName else ""
            return StringUtils.getString(R.string.hello) + " " + userName
        }

    /**
     * Falls back to the default station string. When a station is selected, the name is read
     * inside apply on that StationInfo.
     */
    private val stationName: String?
        get() {
            var station: String? = getString(R.string.station)
            if (MainActivity.station.value != null) {
                MainActivity.station.value?.apply { station = stationName }
            }
            return station
        }

    /**
     * pcsId holds whichever device ID the adapter passed, battery devId or inverter pcsId.
     */
    private fun deleteDevice(pcsId: String, logPwd: String) {
        // Checked here because the dialog passes its input on unchecked; nothing is sent for an
        // empty password.
        if (logPwd.isEmpty()) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }
        // The device type sent to the server comes from the active tab: 1 for battery, 2 for
        // inverter.
        val typeId = if (isBattery.value == true) 1 else 2
        val body = JSONObject()
        body.put("devId", pcsId)
        // The password is sent in its rsaEncode form rather than as typed.
        body.put("password", logPwd.rsaEncode())
        body.put("devType", typeId)
        EssHttp.post(EssHttpApi.deviceUnBind.url, body, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.device_unbind_success))
                // Reloads with the default wait dialog, unlike the silent reloads elsewhere, and
                // reloads whichever tab is active when the response arrives.
                if (isBattery.value == true) {
                    loadBatteries()
                } else {
                    loadInverters()
                }
            }

            // The server message is shown as is, and the list is left unchanged.
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }
        })
    }
}
