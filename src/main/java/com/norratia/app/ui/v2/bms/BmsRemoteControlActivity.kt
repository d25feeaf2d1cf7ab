/*
 * Loads a battery's remote-control menu from the server and shows its navigation entries as a
 * tappable list. `initViews` reads the device serial, device id and high-voltage flag from the
 * launching Intent, wires the adapter and pull-to-refresh, then calls `loadBatteryCloudMenu`. The
 * response is parsed into the companion-level `bmsConfigTreeData`, whose `nav` entries refill
 * `navList` in place for the adapter. A tap opens the high- or low-voltage control menu screen
 * with the chosen menu code. `onDestroy` clears the companion tree data.
 */
package com.norratia.app.ui.v2.bms

import android.content.Intent
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.v2.BmsRemoteControlAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.databinding.ActivityBmsRemoteControlBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

/**
 * 远程控制页面
 */
class BmsRemoteControlActivity : BaseActivity(
    R.layout.activity_bms_remote_control
) {

    /**
     * The first access inflates the layout and calls setContentView, so the first use of binding
     * in initViews is what attaches the view to the screen.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBmsRemoteControlBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            val viewBinding: ViewBinding = it
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced, followed by notifyDataSetChanged.
     */
    var navList: MutableList<BmsConfigTreeData.NavDTO> = ArrayList()
    private var deviceSN = ""
    private var deviceId = ""
    /**
     * This flag selects the target screen, the preference key for the role id and the endpoint
     * used for the menu request.
     */
    private var isHighBms = false

    private var remoteControlAdapter: BmsRemoteControlAdapter? = null

    override fun initViews() {
        super.initViews()

        // Missing extras become empty strings, and those empty strings are still sent in requests
        // and passed on to the next screen.
        deviceSN = intent.getStringExtra("sn") ?: ""
        deviceId = intent.getStringExtra("deviceId") ?: ""
        isHighBms = intent.getBooleanExtra("isHighBms", false)

        binding.battery.text = "${StringUtils.getString(R.string.battery)} SN: $deviceSN"

        remoteControlAdapter = BmsRemoteControlAdapter(
            navList,
            this
        )
        // Passes the menu name converted for the saved language as the title, plus menuCode,
        // serial and device id, to the chosen menu screen.
        remoteControlAdapter?.onItemClickListener = object : BmsRemoteControlAdapter.OnItemClickListener {
            override fun onItemClick(nav: BmsConfigTreeData.NavDTO) {
                val intent = Intent(
                    this@BmsRemoteControlActivity,
                    if (isHighBms) HvBmsControlMenuActivity::class.java else BmsControlMenuActivity::class.java
                )
                intent.putExtra("title", Utils.convertLanguage2Country(nav.menuName, EssSpHelp.getLanguage().language))
                intent.putExtra("menuCode", nav.menuCode)
                intent.putExtra("sn", deviceSN)
                intent.putExtra("deviceId", deviceId)
                startActivity(intent)
            }
        }

        binding?.rvMenu?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = remoteControlAdapter
        }

        binding?.smartRefresh?.setOnRefreshListener {
            // The refresh indicator is closed after a fixed delay, not when the request finishes.
            binding?.smartRefresh?.finishRefresh(2000)
            loadBatteryCloudMenu()
        }

        loadBatteryCloudMenu()
    }

    override fun addActions() {
        super.addActions()

        binding.back.clickWithLimit {
            finish()
        }
    }

    private fun loadBatteryCloudMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        // If the key is missing, the default empty string is sent as roleId.
        val roleId = EssSpHelp.getInstance().getString(if (isHighBms) "hvBoxCloudConfigRoleId" else "bmsCloudConfigRoleId", "")
        val jsonObject = JSONObject()
        jsonObject.put("appVer", AppUtils.getAppVersionName())
        jsonObject.put("roleId", roleId)
        jsonObject.put("menuType", "0")
        jsonObject.put("devId", deviceId)
        EssHttp.post((if (isHighBms) EssHttpApi.hvBmsCloudMenu else EssHttpApi.bmsCloudMenu).url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                // A null body only dismisses the dialog, so the list keeps its previous entries.
                if (data == null) return
                try {
                    // The result is stored in the companion object, so it outlives this instance
                    // until onDestroy nulls it.
                    bmsConfigTreeData = JSON.parseObject(data.toString(), BmsConfigTreeData::class.java)
                    val jsonObj = JSON.parseObject(data.toString())
                    // For example, data {"config":[...],"x":{...}} adds x, parsed as a ConfigDTO,
                    // to the config list. If config is null, nothing is added.
                    jsonObj["data"].let {
                        // If data is not a JSON object, this cast throws and the catch block
                        // handles it.
                        it as com.alibaba.fastjson.JSONObject
                        // every entry besides "config" is an extra config item
                        for (key in it.keys) {
                            if ("config" != key) {
                                val item = JSON.parseObject("${it[key]}", BmsConfigTreeData.DataDTO.ConfigDTO::class.java)
                                bmsConfigTreeData?.data?.config?.add(item)
                            }
                        }
                    }

                    // If nav is null, navList is left untouched.
                    bmsConfigTreeData?.nav?.let { navs ->
                        navList.clear()
                        navList.addAll(navs)
                        remoteControlAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // If the first full parse succeeded before the failure, its nav entries are
                    // still shown.
                    Log.w("BmsRemoteControl", "Failed to parse menu response", e)
                    bmsConfigTreeData?.nav?.let { navs ->
                        navList.clear()
                        navList.addAll(navs)
                        remoteControlAdapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onResponse(data: Any?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        bmsConfigTreeData = null
    }

    companion object {
        /**
         * These companion fields are static, so every instance of this class shares them.
         */
        var bmsSignal2Alias: JSONObject? = null
        var bmsAlias2Signal: HashMap<String, String> = HashMap()
        var bmsConfigTreeData: BmsConfigTreeData? = null
        const val BMS_SIGNAL_MAP_KEY = "bms_signal_map_key"
    }
}
