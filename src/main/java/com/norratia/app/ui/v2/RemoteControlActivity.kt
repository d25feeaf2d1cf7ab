/*
 * Shows the remote-control menu list for one inverter and opens the matching control-menu screen
 * when an entry is tapped. initViews reads the device and supplier extras first, because the
 * adapter's click handler and both request bodies use them. It then starts two independent posts:
 * one fills the signal/alias maps from cache and then from the server, the other fetches the menu
 * tree. The parsed tree and both maps live in the companion object, so they outlive this activity
 * and other code in the process can read them.
 */
package com.norratia.app.ui.v2

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.RemoteControlAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.ActivityRemoteControlBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v3.sr.SRControlMenuActivity
import com.norratia.app.ui.v3.tq.TqControlMenuActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class RemoteControlActivity : BaseActivity(R.layout.activity_remote_control) {
    private val binding: ActivityRemoteControlBinding by binding()

    /**
     * The adapter holds this same list instance, so the menu load changes it in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    var navList: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList<InvertsConfigTreeData.NavDTO>()
    /**
     * When true, the first successful menu load jumps straight to the "energy" entry.
     */
    private var quickMode = false

    private var remoteControlAdapter: RemoteControlAdapter? = null
    private var deviceSN: String = ""
    private var supplier: String = ""
    private var pcsDtuSn: String = ""


    @SuppressLint("CheckResult")
    override fun initViews() {
        super.initViews()

        deviceSN = intent.getStringExtra("sn") ?: ""
        supplier = intent.getStringExtra("supplier") ?: ""
        pcsDtuSn = intent.getStringExtra("pcsDtuSn") ?: ""
        // Missing string extras become "", which routes the device to the default branches below.
        quickMode =  intent.getBooleanExtra("quickMode", false)

        binding.inverter.text = StringUtils.getString(R.string.inverter) + " SN: " + deviceSN

        remoteControlAdapter = RemoteControlAdapter(navList, this)
        remoteControlAdapter!!.onItemClickListener = object : RemoteControlAdapter.OnItemClickListener {
            override fun onItemClick(nav: InvertsConfigTreeData.NavDTO) {
                val intent: Intent
                // Supplier "3" and "2" get their own screens; any other value, including "", falls
                // through to ControlMenuActivity.
                if ("3" == supplier) {
                    intent = Intent(this@RemoteControlActivity, SRControlMenuActivity::class.java)
                } else if ("2" == supplier) {
                    intent = Intent(this@RemoteControlActivity, TqControlMenuActivity::class.java)
                } else {
                    intent = Intent(this@RemoteControlActivity, ControlMenuActivity::class.java)
                }
                // The title is the menu name passed through Utils.convertLanguage2Country with the
                // stored language code.
                val language = EssSpHelp.getLanguage()
                intent.putExtra(
                    "title",
                    Utils.convertLanguage2Country(nav.menuName, language.language)
                )
                intent.putExtra("menuCode", nav.menuCode)
                intent.putExtra("sn", deviceSN)
                intent.putExtra("pcsDtuSn", pcsDtuSn)
                startActivity(intent)
            }
        }
        binding.rvMenu.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = remoteControlAdapter
        }

        binding.smartRefresh.setOnRefreshListener {
            // The indicator closes after 2000 ms whether or not the reload has answered.
            binding.smartRefresh.finishRefresh(2000)
            loadInverterCloudMenu()
        }

        // The alias request and the menu request run independently, so their responses can arrive
        // in either order.
        loadMappingAlias()

        loadInverterCloudMenu()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
    }


    /**
     * Loads the control menu; supplier "3" uses the charger menu endpoint,
     * the others the cloud menu endpoint with a supplier-specific role id.
     */
    private fun loadInverterCloudMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))

        // Both branches reassign url, so this initial value is never sent.
        var url: String = EssHttpApi.chargerMenu.url
        val obj = JSONObject()
        if ("3" == supplier) {
            url = EssHttpApi.chargerMenu.url
            // Supplier "3" identifies the device as "sn"; the other branch uses "devId" and adds a
            // role id.
            obj.put("appVer", AppUtils.getAppVersionName())
            obj.put("menuType", "0")
            obj.put("devEnv", "cloud")
            obj.put("sn", deviceSN)
        } else {
            url = EssHttpApi.appCloudMenu.url

            // The role id comes from a supplier-specific preference key and is "" if never stored.
            var roleId: String? = null
            if ("2" == supplier) {
                roleId = EssSpHelp.getInstance().getString("tqPcsCloudConfigRoleId", "")
            } else {
                roleId = EssSpHelp.getInstance().getString("pcsCloudConfigRoleId", "")
            }

            obj.put("appVer", AppUtils.getAppVersionName())
            obj.put("roleId", roleId)
            obj.put("devId", deviceSN)
            obj.put("menuType", "0")
        }
        EssHttp.post(url, obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
            }
            // The raw body is parsed here because the code needs both its nav list and its "data"
            // object.
            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                if (data != null) {
                    try {
                        // Replaces the shared tree on every successful load, including
                        // pull-to-refresh.
                        invertsConfigTreeData = JSON.parseObject(
                            data.toString(),
                            InvertsConfigTreeData::class.java
                        )

                        val jsonObject = JSON.parseObject(data.toString()).get("data")
                        val jsonObj = jsonObject as com.alibaba.fastjson.JSONObject

                        // Every key of "data" except "config" is parsed as one more ConfigDTO and
                        // appended. For example, {"config":[c1],"a":{…},"b":{…}} ends with config
                        // [c1, a, b]. If config is null, the appends are skipped.
                        for (key in jsonObj.keys) {
                            if ("config" != key) {
                                val obj = JSON.parseObject(
                                    jsonObj.get(key).toString(),
                                    InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                invertsConfigTreeData?.data?.config?.add(obj)
                            }
                        }

                        // A response without nav leaves the current list and adapter untouched.
                        invertsConfigTreeData?.nav?.let {
                            navList.clear()
                            navList.addAll(it)
                            remoteControlAdapter?.notifyDataSetChanged()
                        }

                        if (quickMode) {
                            // Cleared before searching, so a later refresh never auto-navigates,
                            // even when no "energy" entry was found.
                            quickMode = false
                            // 跳转快速控制
                            val index = navList.indexOfFirst { "energy" == it.menuCode }
                            if (index >= 0) {
                                // Chooses the same screen and extras as a manual tap, so the quick
                                // jump behaves like tapping that entry.
                                val intent = when (supplier) {
                                    "3" -> Intent(this@RemoteControlActivity, SRControlMenuActivity::class.java)
                                    "2" -> Intent(this@RemoteControlActivity, TqControlMenuActivity::class.java)
                                    else -> Intent(this@RemoteControlActivity, ControlMenuActivity::class.java)
                                }
                                val language = EssSpHelp.getLanguage()
                                intent.putExtra(
                                    "title",
                                    Utils.convertLanguage2Country(
                                        navList[index].menuName,
                                        language.language
                                    )
                                )
                                intent.putExtra("menuCode", navList[index].menuCode)
                                intent.putExtra("sn", deviceSN)
                                intent.putExtra("pcsDtuSn", pcsDtuSn)
                                startActivity(intent)
                            }
                        }

                    } catch (e: Exception) {
                    }


                }
            }

        })

    }

    /**
     * Fills signal2Alias and its inverse, first from the cached JSON string and then from the
     * server.
     */
    private fun loadMappingAlias() {
        val aliasJSONString =  EssSpHelp.getInstance().getString(SIGNAL_MAP_KEY, "")
        // A cached copy makes the maps usable before the network answers. An empty cache skips
        // straight to the request.
        if (!TextUtils.isEmpty(aliasJSONString)){
            // 有缓存
            try {
                signal2Alias = JSONObject(aliasJSONString)
                alias2Signal.clear()
                signal2Alias?.keys()?.forEach{
                    val alias = signal2Alias?.get(it) as String
                    alias2Signal[alias] = it
                }
            } catch (e: Exception) {
            }
        }
        // The request is sent even when the cache was read. On error, whatever the cache produced
        // stays in place.
        EssHttp.post(EssHttpApi.mappingAlias.url, null, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {

            }

            override fun onResponse(data: Any?) {

                // The body is cached as text so the next launch can rebuild the maps with
                // JSONObject(String).
                if (data != null){
                    // 更新本地缓存
                    EssSpHelp.getInstance().putString(SIGNAL_MAP_KEY, data.toString())
                }

                // A null response sets signal2Alias to null, and alias2Signal is left empty after
                // the clear below.
                signal2Alias = data as JSONObject?

                alias2Signal.clear()
                // Each entry maps alias to signal. If two signals share an alias, the one visited
                // later overwrites the earlier.
                signal2Alias?.keys()?.forEach{
                    val alias = signal2Alias?.get(it) as String
                    alias2Signal[alias] = it
                }
            }
        })

    }


    companion object {
        // 信号别名映射缓存
        const val SIGNAL_MAP_KEY = "signal_map_key"
        /**
         * The latest parsed menu response, with the extra "data" entries merged into config.
         */
        var invertsConfigTreeData: InvertsConfigTreeData? = null
        /**
         * Signal name to alias, as returned by the mapping endpoint.
         */
        var signal2Alias: JSONObject? = null

        /**
         * Inverse of signal2Alias. It is rebuilt from scratch each time the forward map changes.
         */
        var alias2Signal: HashMap<String, String> = hashMapOf()
    }

}
