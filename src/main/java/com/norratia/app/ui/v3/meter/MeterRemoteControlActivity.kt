/*
 * Shows a remote-control menu for one meter. The menu is loaded when the screen opens and again on
 * every pull-to-refresh, by posting the app version, serial number, a fixed menu type and an
 * environment to the menu endpoint. The raw response is parsed into the companion-held config
 * tree, and its nav entries are copied into the list the adapter renders. Tapping an entry opens
 * MeterControlMenuActivity with a localized title, the menu code and the serial. The tree stays
 * readable through the companion object while this activity exists and is set to null in
 * onDestroy.
 */
package com.norratia.app.ui.v3.meter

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
import com.norratia.app.databinding.ActivityMeterRemoteControlBinding
import com.norratia.app.enums.Languages
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class MeterRemoteControlActivity :
    BaseActivity(R.layout.activity_meter_remote_control) {

    // Inflates the layout, sets it as content view and binds the lifecycle for data binding layouts
    private val binding: ActivityMeterRemoteControlBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityMeterRemoteControlBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityMeterRemoteControlBinding
    }

    /**
     * Created in initViews, so every later access goes through a safe call.
     */
    private var remoteControlAdapter: BmsRemoteControlAdapter? = null

    /**
     * The adapter holds this same list instance, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    var navList: MutableList<BmsConfigTreeData.NavDTO> = mutableListOf()

    /**
     * Empty when the "sn" extra is missing; the empty value is still displayed and sent in
     * requests.
     */
    private var deviceSN = ""

    companion object {
        /**
         * Shared through the companion object, so it outlives any single instance until onDestroy
         * resets it.
         */
        var meterConfigTreeData: BmsConfigTreeData? = null
    }

    override fun initViews() {
        super.initViews()
        deviceSN = intent.getStringExtra("sn") ?: ""
        // This is the first access to binding, so the lazy initializer calls setContentView here
        // before any view is touched.
        binding.tvSn.text = StringUtils.getString(R.string.electric_meter) + " SN: " + deviceSN
        remoteControlAdapter = BmsRemoteControlAdapter(navList, this)
        remoteControlAdapter?.onItemClickListener = object : BmsRemoteControlAdapter.OnItemClickListener{
            override fun onItemClick(nav: BmsConfigTreeData.NavDTO) {
                val intent = Intent(this@MeterRemoteControlActivity, MeterControlMenuActivity::class.java)
                val language: Languages = EssSpHelp.getLanguage()
                // The menu name is translated using the language stored in preferences, not the
                // system locale.
                intent.putExtra("title", Utils.convertLanguage2Country(nav.menuName, language.language))
                intent.putExtra("menuCode", nav.menuCode)
                intent.putExtra("sn", deviceSN)
                startActivity(intent)
            }
        }
        binding.rvMenu.run {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = remoteControlAdapter
        }
        binding.smartRefresh.setOnRefreshListener{
            // Ends the refresh animation after a 2000 ms delay, whether or not the request below
            // has returned.
            binding.smartRefresh.finishRefresh(2000)
            loadMeterCloudMenu()
        }
        loadMeterCloudMenu()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit { finish() }
    }

    private fun loadMeterCloudMenu() {
        // Only onError and onOriginResponse dismiss this dialog; onResponse leaves it alone.
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jo = JSONObject()
        jo.put("appVer", AppUtils.getAppVersionName())
        jo.put("sn", deviceSN)
        jo.put("menuType", "0")
        jo.put("devEnv", "cloud")
        EssHttp.post(EssHttpApi.chargerMenu.url, jo, object : EssHttp.RequestCallback {
            // All success handling is done in onOriginResponse, which receives the unparsed
            // payload.
            override fun onResponse(data: Any?) {}

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                data?.let { it ->
                    try {
                        // The payload is parsed twice: once into the typed tree, and once
                        // generically below to reach keys the typed model does not map.
                        meterConfigTreeData = JSON.parseObject(it.toString(), BmsConfigTreeData::class.java)
                        // The cast throws if "data" is missing or is not an object; the catch
                        // below logs the error and shows its message.
                        val json = JSON.parseObject(it.toString())["data"] as com.alibaba.fastjson.JSONObject
                        for (key in json.keys) {
                            // Each key under data other than "config" is treated as one more
                            // config entry. For example, {"config":[...],"a":{...},"b":{...}}
                            // appends two entries. If data.config is null, the safe calls skip the
                            // append silently.
                            if ("config" != key) {
                                val configDTO = JSON.parseObject("${json[key]}", BmsConfigTreeData.DataDTO.ConfigDTO::class.java)
                                meterConfigTreeData?.data?.config?.add(configDTO)
                            }
                        } // 遍历对象树的key值并转换
                        // If nav is absent, the list and the adapter keep their previous contents.
                        meterConfigTreeData?.nav?.let {
                            navList.clear()
                            navList.addAll(it)
                            remoteControlAdapter?.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        Log.e("MeterRemoteControl", "Failed to parse meter menu", e)
                        Toaster.showShort(e.message ?: e.toString())
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        meterConfigTreeData = null
    }
}
