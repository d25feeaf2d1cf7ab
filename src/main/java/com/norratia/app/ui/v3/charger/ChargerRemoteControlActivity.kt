/*
 * Asks the server for one charger's cloud menu, stores the parsed result in the companion's
 * chargerConfigTreeData and shows its nav entries in the list. A tap starts the menu screen with
 * the entry's title and code plus this charger's serial and model info. The first load runs from
 * initViews, and each pull-to-refresh runs it again. onDestroy clears the shared tree.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.v2.BmsRemoteControlAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.databinding.ActivityChargerRemoteControlBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

/**
 * 充电桩远程控制: the cloud menu of one charger; each entry opens ChargerControlMenuActivity,
 * which reads its items from chargerConfigTreeData.
 */
class ChargerRemoteControlActivity : BaseActivity(R.layout.activity_charger_remote_control) {
    private val binding: ActivityChargerRemoteControlBinding by binding()

    private var remoteControlAdapter: BmsRemoteControlAdapter? = null
    /**
     * The adapter is built with this list, and each load refills it in place before notifying the
     * adapter.
     */
    var navList: MutableList<BmsConfigTreeData.NavDTO> = mutableListOf()

    private var deviceSN = ""
    private var devModelInfo = ""

    override fun initViews() {
        super.initViews()
        // Missing extras fall back to empty text. Both values are passed on unchanged to every
        // menu screen opened from here.
        deviceSN = intent.getStringExtra("sn") ?: ""
        devModelInfo = intent.getStringExtra("devModelInfo") ?: ""
        binding.tvSn.text = "${StringUtils.getString(R.string.ev_charger)} SN: $deviceSN"

        remoteControlAdapter = BmsRemoteControlAdapter(navList, this)
        remoteControlAdapter?.onItemClickListener = object : BmsRemoteControlAdapter.OnItemClickListener {
            override fun onItemClick(nav: BmsConfigTreeData.NavDTO) {
                val intent = Intent(this@ChargerRemoteControlActivity, ChargerControlMenuActivity::class.java)
                // The title is the menu name run through Utils.convertLanguage2Country with the
                // code of the saved app language.
                intent.putExtra("title", Utils.convertLanguage2Country(nav.menuName, EssSpHelp.getLanguage().language))
                intent.putExtra("menuCode", nav.menuCode)
                intent.putExtra("sn", deviceSN)
                intent.putExtra("devModelInfo", devModelInfo)
                startActivity(intent)
            }
        }
        binding.rvMenu.run {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = remoteControlAdapter
        }
        binding.smartRefresh.setOnRefreshListener {
            // finishRefresh(2000) hides the refresh header after two seconds, whether or not the
            // request has answered by then.
            binding.smartRefresh.finishRefresh(2000)
            loadChargerCloudMenu()
        }
        loadChargerCloudMenu()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit { finish() }
    }

    private fun loadChargerCloudMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jo = JSONObject()
        jo.put("appVer", AppUtils.getAppVersionName())
        jo.put("sn", deviceSN)
        jo.put("menuType", "0")
        jo.put("devEnv", "cloud")
        EssHttp.post(EssHttpApi.chargerMenu.url, jo, object : EssHttp.RequestCallback {
            // Left empty: the menu is read in onOriginResponse, whose payload holds the top-level
            // data and nav fields.
            override fun onResponse(data: Any?) {}

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                // A null payload only closes the dialog, leaving the previous list and shared tree
                // in place.
                data ?: return
                try {
                    chargerConfigTreeData = JSON.parseObject(data.toString(), BmsConfigTreeData::class.java)
                    // Every key of "data" besides "config" is one more config menu.
                    val json = JSON.parseObject(data.toString())["data"] as com.alibaba.fastjson.JSONObject
                    // The first parse fills config only from the "config" key. For example, data
                    // holding "config" and one other key ends with one more entry appended, parsed
                    // from that other key's value.
                    for (key in json.keys) {
                        if ("config" != key) {
                            val configDTO = JSON.parseObject("${json[key]}", BmsConfigTreeData.DataDTO.ConfigDTO::class.java)
                            // If the parsed tree has no config list, the safe calls drop these
                            // extra menus.
                            chargerConfigTreeData?.data?.config?.add(configDTO)
                        }
                    }
                    // Without a nav array, the list keeps the entries of the last load.
                    chargerConfigTreeData?.nav?.let {
                        navList.clear()
                        navList.addAll(it)
                        remoteControlAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // A failure after the first parse leaves chargerConfigTreeData assigned
                    // without all the extra menus added, and leaves the list unchanged.
                    Toaster.showShort(e.message)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the static field would keep this charger's menu after the screen closes.
        chargerConfigTreeData = null
    }

    companion object {
        /** The charger's cloud menu, shared with ChargerControlMenuActivity while this screen is open. */
        var chargerConfigTreeData: BmsConfigTreeData? = null
    }
}
