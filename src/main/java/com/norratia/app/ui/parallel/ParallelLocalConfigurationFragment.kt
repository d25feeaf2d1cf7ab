/*
 * Builds the parallel-inverter local configuration screen over Bluetooth. Once the inverter link
 * is up, it reads firmware versions and model flags, then device identity and limit power. It
 * posts that identity to the app-menu service and builds one pager page per menu entry, using the
 * returned config tree or, failing that, a cached or bundled JSON asset. The parsed tree, the
 * per-page item lists in LocalConfigurationFragment.configDetailDatas and the device identity live
 * in companion or static fields that other screens can read and that onDestroy partly resets. The
 * reads must run in order, because readFwVersion's reply sets isThreeModelType before
 * readDeviceInfo's reply decides whether to keep the restrict mode.
 */
package com.norratia.app.ui.parallel

import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertersPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentParallelLocalConfigurationBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.ui.fragment.LocalConfigurationFragment.Companion.configDetailDatas
import com.norratia.app.ui.fragment.LocalConfigurationFragment.Companion.isThreeModelType
import com.norratia.app.ui.fragment.LocalConfigurationFragment.Companion.limitPower
import com.norratia.app.ui.fragment.LocalConfigurationFragment.Companion.meterType
import com.norratia.app.ui.fragment.LocalConfigurationFragment.Companion.restrictMode
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Pages come from an InvertersPagerAdapter over navDatas; the adapter is built anew for every menu
 * load instead of being updated in place.
 */
class ParallelLocalConfigurationFragment:BaseFragment<FragmentParallelLocalConfigurationBinding>()  {
    private var invertersPagerAdapter: InvertersPagerAdapter? = null
    /**
     * Guards initMenuData so that only the first InverterBleConnected event starts the read chain;
     * nothing in this class sets it back to false.
     */
    private var isBleConnected = false
    /**
     * Tab entries handed to the pager adapter; they are cleared and refilled before each rebuild,
     * in the same nav order used to fill configDetailDatas.
     */
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()
    /**
     * Keys read only by readFwVersion; their replies go to UpdateInfoActivity's version fields and
     * to isThreeModelType. actLoggerSoftVersion holds the same key as dtuVersionActCode, so that
     * value is read in two requests.
     */
    private val actIsThreeMode = "P000"
    private val actLoggerSoftVersion = "L023"
    private val actInvSoftVersion = "P006"
    private val actInvSafetyVersion = "P007"
    private val actInvArmVersion = "P139"
    /**
     * One timer serves both the 20 s menu fallback and the 15 s reload failure; each scheduling
     * call first removes all pending callbacks, so starting one cancels the other.
     */
    val timeOutHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    companion object {
        /**
         * Preferences key for the cached menu JSON; loadConfigurationData reads this before
         * falling back to the bundled asset.
         */
        const val CONFIG_JSON = "PARALLEL_CONFIG_JSON"
        /**
         * Tree filled by loadConfigurationData and used by initAppMenu; it is separate from
         * LocalConfigurationFragment.invertsConfigTreeData, which loadParallelMenu fills.
         */
        var invertsConfigTreeData: InvertsConfigTreeData? = null
        var invertsAppData: InvertsConfigTreeData? = null
        /**
         * Set outside this class; onResume consumes it only when the first page is showing.
         */
        var needClsRefresh = false
        /**
         * Read keys sent in BLE requests and matched against the k field of each reply entry.
         */
        const val rtcActCode = "P501"
        const val timeStampActCode = "L094"
        const val timeZoneActCode = "L020"
        const val snActCode = "P002"
        const val timeZoneOffsetActCode = "L096"
        const val dtuBrandCode = "L025"
        const val dtuModelActCode = "L026"
        const val dtuVersionActCode = "L023"
        const val limitPowerCode = "P005"
        const val restrictModeCode = "P497"
        /**
         * Identity fields live in the companion, so they outlive the fragment; onDestroy clears
         * dtuSN and deviceSN but leaves the model, version and brand values as they are.
         */
        var dtuSN:String = ""
        var deviceSN:String = ""
        var dtuModel = ""
        var dtuVersion = ""
        var dtuBrand = ""
        /**
         * Read keys for the inverter's model, version and brand, sent by readDeviceInfo.
         */
        var devModelCode = "P003"
        var devVersionCode = "P006"
        var devBrandCode = "P008"
        var devModel = ""
        var devVersion = ""
        var devBrand = ""
        /**
         * Reset to false in onDestroy; nothing in this class sets it to true.
         */
        var isMenuLoaded = MutableLiveData(false)

        @JvmStatic
        fun getInstance(): ParallelLocalConfigurationFragment {
            return ParallelLocalConfigurationFragment()
        }
        /**
         * readFwVersion maps this key's reply onto LocalConfigurationFragment.meterType: a reply
         * of 3 gives 1, and anything else, including "abc", gives 0.
         */
        var meterTypeCode: String = "L034"
        var clsStateCode = "L052"
        var clsState:String = "0"
        /**
         * Rebuilds configDetailDatas in nav order from the cached menu JSON, or from the bundled
         * localInverterConfig.json, which is then cached so later calls skip the asset.
         */
        fun loadConfigurationData(context: Context) {
            // Cleared first because each call appends one list per matched nav entry; without the
            // clear, pages would repeat.
            configDetailDatas.clear()
            var json = EssSpHelp.getInstance().getString(CONFIG_JSON, "")
            if (TextUtils.isEmpty(json)) {
                json = Utils.getJson(context, "localInverterConfig.json")
                EssSpHelp.getInstance().putString(CONFIG_JSON, json)
            }

            invertsConfigTreeData = JSON.parseObject<InvertsConfigTreeData>(
                json,
                InvertsConfigTreeData::class.java
            )
            // Every key of data other than "config" is parsed as one more ConfigDTO and appended
            // to data.config, so page configs may arrive as sibling objects beside the config
            // list.
            val dataObj =
                JSON.parseObject(json)["data"] as com.alibaba.fastjson.JSONObject
            for (key in dataObj.keys) {
                if ("config" != key) {
                    val config = JSON.parseObject(
                        dataObj[key].toString(),
                        InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                    )
                    invertsConfigTreeData?.data?.config?.add(config)
                }
            }
            // One list is added per nav menuCode that has a matching config. A menuCode with no
            // match adds nothing, so every later page moves down one position in
            // configDetailDatas.
            invertsConfigTreeData?.data?.config?.let { configs ->
                val keys = invertsConfigTreeData?.nav?.map { NavDTO -> NavDTO.menuCode }
                if (keys != null) {
                    for (key in keys) {
                        // indexOfFirst takes the first config with this menuCode; any later config
                        // with the same code is never used.
                        val index = configs.indexOfFirst { ConfigDTO ->
                            (ConfigDTO.menuCode == key
                                    )
                        }
                        if (index >= 0) {
                            // the first matching power items get the limit power as their range
                            configs[index].items.forEach { item ->
                                val p652Index = item.indexOfFirst { it.actCode == "P652" }
                                if (p652Index >= 0) {
                                    item[p652Index].defVal = "[0,${limitPower}]"
                                }
                                val l017Index = item.indexOfFirst { it.actCode == "L017" }
                                if (l017Index >= 0) {
                                    item[l017Index].defVal = "[0,${limitPower}]"
                                }
                                val l018Index = item.indexOfFirst { it.actCode == "L018" }
                                if (l018Index >= 0) {
                                    item[l018Index].defVal = "[0,${limitPower}]"
                                }
                            }
                            configDetailDatas.add(configs[index].items)
                        }
                    }
                }
            }
        }
        /**
         * Same build as loadConfigurationData, but it always reads the bundled
         * InverterParallelConfig.json, never the cache, and fills
         * LocalConfigurationFragment.invertsConfigTreeData; no power ranges are set.
         */
        fun loadParallelMenu(context: Context) {
            configDetailDatas.clear()
            val json = Utils.getJson(context, "InverterParallelConfig.json")

            LocalConfigurationFragment.invertsConfigTreeData = JSON.parseObject<InvertsConfigTreeData>(
                json,
                InvertsConfigTreeData::class.java
            )
            val dataObj =
                JSON.parseObject(json)["data"] as com.alibaba.fastjson.JSONObject
            for (key in dataObj.keys) {
                if ("config" != key) {
                    val config = JSON.parseObject(
                        dataObj[key].toString(),
                        InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                    )
                    LocalConfigurationFragment.invertsConfigTreeData?.data?.config?.add(config)
                }
            }
            LocalConfigurationFragment.invertsConfigTreeData?.data?.config?.let { configs ->
                val keys = LocalConfigurationFragment.invertsConfigTreeData?.nav?.map { NavDTO -> NavDTO.menuCode }
                if (keys != null) {
                    for (key in keys) {
                        val index = configs.indexOfFirst { ConfigDTO ->
                            (ConfigDTO.menuCode == key
                                    )
                        }
                        if (index >= 0) {
                            configDetailDatas.add(configs[index].items)
                        }
                    }
                }
            }
        }
    }
    /**
     * needClsRefresh is cleared only when page 0 is current, so a flag set while another page is
     * showing waits for a later resume on page 0.
     */
    override fun onResume() {
        super.onResume()
        if (needClsRefresh) {
            if (binding?.viewPager?.currentItem == 0) {
                needClsRefresh = false
                reloadData()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        val  mDevice = InverterParallelActivity.inverterDevice
        // replaceFirst removes the first "HC:" and then the first "SN:" anywhere in the name, so
        // "SN:ABC123" gives "ABC123"; a missing device gives an empty dtuSN.
        val deviceName = mDevice?.name?.replaceFirst("HC:","")?.replaceFirst("SN:","") ?: ""
        dtuSN = deviceName
        // The done button shows only in the bind flow; it opens MainActivity and finishes the host
        // activity.
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
        Log.d("luckylucky","ParallelConfigFragment initViews  isBleConnected : $isBleConnected")
    }

    @SuppressLint("CheckResult")
    private fun initMenuData() {
        Log.d("luckylucky", "start initMenuData")
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        readFwVersion()
        // Placed after readFwVersion is queued; it drops any pending reload timeout so that
        // timeout cannot show a failure over this load.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            loadParallelMenu(requireContext())
            navDatas.clear()
            navDatas.addAll(LocalConfigurationFragment.invertsConfigTreeData?.nav ?: emptyList<InvertsConfigTreeData.NavDTO>())
            childFragmentManager.fragments.clear()
            invertersPagerAdapter =
                InvertersPagerAdapter(childFragmentManager, 1, navDatas)
            binding?.viewPager?.adapter = invertersPagerAdapter
            // The offscreen limit equals the page count, so every page stays alive once it has
            // been created.
            binding?.viewPager?.offscreenPageLimit = navDatas.size
            binding?.slideTabLayout?.setViewPager(binding?.viewPager)
            WaitDialog.dismiss()
        }, 20000)
    }

    /**
     * Rereads only the current page. If nothing cancels the timer, after 15 s the wait dialog is
     * replaced by a load-failed tip shown for 800 ms.
     */
    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val currentItem = binding?.viewPager?.currentItem ?: 0
        readDataByNavIndex(currentItem)
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        }, 15000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event != null) {
            when (event.type) {
                MessageEvent.Type.InverterBleConnected -> {
                    // Only the first connect event starts loading; because isBleConnected stays
                    // true, a reconnect after a disconnect does not reload.
                    if (!isBleConnected) {
                        isBleConnected = true
                        initMenuData()
                    }
                }
                MessageEvent.Type.InverterBleDisconnected -> {
                    // Only closes the dialog; timeOutHandler and any write listeners already
                    // handed to EssBleManager are left as they are.
                    WaitDialog.dismiss()
                }
                MessageEvent.Type.GridSettingChanged -> {
                    readFunctionData()
                }
                MessageEvent.Type.BleReadTab -> {
                    val currentItem = binding?.viewPager?.currentItem ?: 0
                    readDataByNavIndex(currentItem)
                }
                else -> {}
            }
        }
    }

    override fun addActions() {
        super.addActions()
    }

    override fun addObserves() {
        super.addObserves()
    }

    @SuppressLint("CheckResult")
    private fun readDeviceInfo() {//读取设备信息
        val cmdData = ArrayList<BleCmdBean.DataDTO>()
        val dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = dtuBrandCode
        cmdData.add(dataDTO)
        val dataDTO1 = BleCmdBean.DataDTO()
        dataDTO1.k = limitPowerCode
        cmdData.add(dataDTO1)
        val dataDTO2 = BleCmdBean.DataDTO()
        dataDTO2.k = dtuModelActCode
        cmdData.add(dataDTO2)
        val dataDTO3 = BleCmdBean.DataDTO()
        dataDTO3.k = dtuVersionActCode
        cmdData.add(dataDTO3)
        val dataDTO4 = BleCmdBean.DataDTO()
        dataDTO4.k = devModelCode
        cmdData.add(dataDTO4)
        val dataDTO5 = BleCmdBean.DataDTO()
        dataDTO5.k = devBrandCode
        cmdData.add(dataDTO5)
        val dataDTO6 = BleCmdBean.DataDTO()
        dataDTO6.k = devVersionCode
        cmdData.add(dataDTO6)
        val dataDTO7 = BleCmdBean.DataDTO()
        dataDTO7.k = restrictModeCode
        cmdData.add(dataDTO7)
        val reqCmdBean = BleCmdUtils.getReadCmdBySN(
            "local",
            "10001",
            "1",
            InverterParallelActivity.selectedInverterSN,
            cmdData
        )
        EssBleManager.instance.writeCommonCMD(
            reqCmdBean.toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    // A reply without data leaves every field unchanged and sends no menu request.
                    if (blecmd.data != null) {
                        val brandIndex = blecmd.data.indexOfFirst { it.k == dtuBrandCode }
                        // A key missing from the reply keeps its previous value, which may come
                        // from an earlier device because these are companion fields.
                        if (brandIndex >= 0) dtuBrand = blecmd.data[brandIndex].v.trim()
                        val modelIndex = blecmd.data.indexOfFirst { it.k == dtuModelActCode }
                        if (modelIndex >= 0) dtuModel = blecmd.data[modelIndex].v.trim()
                        val versionIndex = blecmd.data.indexOfFirst { it.k == dtuVersionActCode }
                        if (versionIndex >= 0) dtuVersion = blecmd.data[versionIndex].v.trim()
                        val limitPowerIndex = blecmd.data.indexOfFirst { it.k == limitPowerCode }
                        if (limitPowerIndex >= 0) limitPower = blecmd.data[limitPowerIndex].v.trim()
                        // Restrict mode is stored only when isThreeModelType is 1. This relies on
                        // readFwVersion's reply having set that flag just before this request was
                        // sent.
                        if (isThreeModelType == 1) {
                            val restrictModeIndex =
                                blecmd.data.indexOfFirst { it.k == restrictModeCode }
                            if (restrictModeIndex >= 0) restrictMode =
                                blecmd.data[restrictModeIndex].v.trim()
                        }
                        val devModelIndex = blecmd.data.indexOfFirst { it.k == devModelCode }
                        if (devModelIndex >= 0) devModel = blecmd.data[devModelIndex].v.trim()
                        val devBrandIndex = blecmd.data.indexOfFirst { it.k == devBrandCode }
                        if (devBrandIndex >= 0) devBrand = blecmd.data[devBrandIndex].v.trim()
                        val devVersionIndex = blecmd.data.indexOfFirst { it.k == devVersionCode }
                        if (devVersionIndex >= 0) devVersion = blecmd.data[devVersionIndex].v.trim()
                        // Two posts to the same endpoint: menuType 0 builds the pages through
                        // loadAppMenu, and menuType 1 goes to AppDataMenuCallback.
                        loadAppMenu(
                            EssSpHelp.getInstance()
                                .getString("roleId", ""),
                            dtuBrand.trim(),
                            dtuModel.trim(),
                            dtuVersion.trim(),
                            devModel,
                            devBrand,
                            devVersion
                        )
                        loadAppDataMenu(
                            EssSpHelp.getInstance().getString(
                                "roleId", ""
                            ),
                            dtuBrand.trim(),
                            dtuModel.trim(),
                            dtuVersion.trim(),
                            devModel,
                            devBrand,
                            devVersion
                        )
                    }
                }

                // Only a failed write shows an error; if a reply never arrives, the dialog is left
                // to initMenuData's 20 s fallback.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onWriteSuccess() {}
            })
    }

    @SuppressLint("CheckResult")
    fun readDataByNavIndex(index: Int) {
        Log.d("luckylucky", "readDataByNavIndex index : $index")
        if (index >= configDetailDatas.size) return
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val cmdData = ArrayList<BleCmdBean.DataDTO>()
        val sortedList = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        // Page 0 also reads the SN first, so cmdData starts one key ahead of sortedList.
        if (index == 0) {
            val dataDTO = BleCmdBean.DataDTO()
            dataDTO.k = snActCode
            cmdData.add(dataDTO)
        }
        for (itemList in configDetailDatas[index]) {
            for (item in itemList) {
                val dataDTO = BleCmdBean.DataDTO()
                dataDTO.k = item.actCode
                // Empty keys and keys starting with "RP" are not read. An item's actCodeEnd is
                // requested right after it but gets no sortedList entry, so the two lists differ
                // in length whenever such keys exist.
                if (!TextUtils.isEmpty(dataDTO.k) && !dataDTO.k.startsWith("RP")) {
                    cmdData.add(dataDTO)
                    sortedList.add(item)
                }
                if (!TextUtils.isEmpty(item.actCodeEnd)) {
                    val dataDTO = BleCmdBean.DataDTO()
                    dataDTO.k = item.actCodeEnd
                    cmdData.add(dataDTO)
                }
            }
        }
        // With nothing to read, the dialog closes at once.
        if (cmdData.size == 0) {
            WaitDialog.dismiss()
            Log.d("luckylucky", "readDataByNavIndex (cmdData.size == 0)")
            return
        }
        // More than 40 keys are split into two requests at size/2, so 45 keys give 22 in the first
        // and 23 in the second. Only the first is written here; the second request is handed to
        // the listener.
        if (cmdData.size > 40) {
            val reqBean1 = BleCmdUtils.getReadCmdBySN(
                "local",
                "10001",
                "1",
                InverterParallelActivity.selectedInverterSN,
                cmdData.subList(0, cmdData.size / 2)
            )
            val reqBean2 = BleCmdUtils.getReadCmdBySN(
                "local",
                "10001",
                "1",
                InverterParallelActivity.selectedInverterSN,
                cmdData.subList(cmdData.size / 2, cmdData.size)
            )
            // The nav read listeners keep the replies' values in the items (page 0: the SN, the
            // time sync and the parallel device list too).
            EssBleManager.instance.writeCommonCMD(
                reqBean1.toByteArray(),
                NavReadThenWriteListener(index, Ref.ObjectRef<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>().apply { element = sortedList }, reqBean2, this)
            )
        } else {
            Log.d("luckylucky", "readDataByNavIndex 222")
            val reqBean = BleCmdUtils.getReadCmdBySN(
                "local",
                "10001",
                "1",
                InverterParallelActivity.selectedInverterSN,
                cmdData
            )
            // Up to 40 keys go out in a single request, with the same wrapped item list as the
            // split path.
            EssBleManager.instance.writeCommonCMD(
                reqBean.toByteArray(),
                NavReadDeviceInfoListener(index, Ref.ObjectRef<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>().apply { element = sortedList }, this)
            )
        }
    }

    /**
     * Reads version and model flags into UpdateInfoActivity and LocalConfigurationFragment
     * statics. The reply calls readDeviceInfo even when it carries no data; a failed write does
     * nothing, so the chain stops and only initMenuData's fallback builds pages.
     */
    private fun readFwVersion() {
        val cmdData = ArrayList<BleCmdBean.DataDTO>()
        val dataDTO1 = BleCmdBean.DataDTO()
        dataDTO1.k = actIsThreeMode
        val dataDTO2 = BleCmdBean.DataDTO()
        dataDTO2.k = actLoggerSoftVersion

        val dataDTO3 = BleCmdBean.DataDTO()
        dataDTO3.k = actInvSoftVersion
        val dataDTO4 = BleCmdBean.DataDTO()
        dataDTO4.k = actInvSafetyVersion
        val dataDTO5 = BleCmdBean.DataDTO()
        dataDTO5.k = actInvArmVersion
        val dataDTO6 = BleCmdBean.DataDTO()
        dataDTO6.k = meterTypeCode
        cmdData.add(dataDTO1)
        cmdData.add(dataDTO2)
        cmdData.add(dataDTO3)
        cmdData.add(dataDTO4)
        cmdData.add(dataDTO5)
        cmdData.add(dataDTO6)
        val reqCmdBean =
            BleCmdUtils.getReadCmdBySN("local", "10001", "1", InverterParallelActivity.selectedInverterSN, cmdData)
        EssBleManager.instance
            .writeCommonCMD(reqCmdBean.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {}
                override fun onWriteFail() {}
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    if (blecmd.data != null) {
                        for (item in blecmd.data) {
                            when (item.k) {
                                actLoggerSoftVersion -> {
                                    UpdateInfoActivity.currentLoggerVersion = item.v
                                }
                                actInvSoftVersion -> {
                                    UpdateInfoActivity.currentVersion = item.v
                                }
                                actInvSafetyVersion -> {
                                    UpdateInfoActivity.currentSafeVersion = item.v
                                }
                                actInvArmVersion -> {
                                    UpdateInfoActivity.currentArmVersion = item.v
                                }
                                actIsThreeMode -> {
                                    // The reported value 3 maps to 1 and any other value, a
                                    // non-number too, maps to 0.
                                    isThreeModelType = if (3 == item.v.safeToInt()) 1 else 0
                                }
                                meterTypeCode -> {
                                    meterType = if (3 == item.v.safeToInt()) 1 else 0
                                }
                            }
                        }
                    }
                    readDeviceInfo()
                }
            })
    }

    /**
     * Rereads the items of the third list in configDetailDatas, with the same key filtering as
     * readDataByNavIndex, in one request of any size. The dialog closes on the reply or after 3 s;
     * with fewer than three lists the method returns and the 3 s timer closes it.
     */
    private fun readFunctionData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 3000)
        val cmdData = ArrayList<BleCmdBean.DataDTO>()
        val sortedList = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        if (configDetailDatas.size < 3) return
        for (itemList in configDetailDatas[2]) {
            for (item in itemList) {
                val dataDTO = BleCmdBean.DataDTO()
                dataDTO.k = item.actCode
                if (!TextUtils.isEmpty(dataDTO.k) && !dataDTO.k.startsWith("RP")) {
                    cmdData.add(dataDTO)
                    sortedList.add(item)
                }
                if (!TextUtils.isEmpty(item.actCodeEnd)) {
                    val dataDTO = BleCmdBean.DataDTO()
                    dataDTO.k = item.actCodeEnd
                    cmdData.add(dataDTO)
                }
            }
        }
        val reqCmdBean =
            BleCmdUtils.getReadCmdBySN("local", "10001", "1", InverterParallelActivity.selectedInverterSN, cmdData)
        EssBleManager.instance
            .writeCommonCMD(reqCmdBean.toByteArray(), readFunctionDataListener(sortedList))
    }

    /**
     * Closes the wait dialog when a reply arrives; the write outcome callbacks do nothing.
     */
    private fun readFunctionDataListener(
        sortedList: List<InvertsConfigTreeData.DataDTO.ItemsDTO>
    ): EssBleManager.OnWriteCmdListener {
        return object : EssBleManager.OnWriteCmdListener {
            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
            }

            override fun onWriteFail() {}

            override fun onWriteSuccess() {}
        }
    }

    /**
     * Posts the device identity and app version with menuType "0". An error, or a parse exception
     * while the fragment is attached, builds pages from the cache or asset; a null response body
     * builds nothing.
     */
    fun loadAppMenu(
        roleId: String,
        brand: String,
        dtuModel: String,
        dtuVer: String,
        devModel: String,
        devBrand: String,
        devVer: String
    ) {

        val params = JSONObject()
        params.put("roleId", roleId)
        params.put("appVer", AppUtils.getAppVersionName())
        params.put("menuType", "0")
        params.put("dtuBrand", brand)
        params.put("dtuModel", dtuModel)
        params.put("dtuVer", dtuVer)
        // dtuId comes from the companion dtuSN set in initViews, not from a parameter.
        params.put("dtuId", dtuSN)
        params.put("devModel", devModel)
        params.put("devBrand", devBrand)
        params.put("devVer", devVer)

        EssHttp.post(EssHttpApi.appMenu.url, params, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.show(msg)
                if (isAdded) initAppMenu()
            }

            override fun onResponse(data: Any?) {}

            // Works on the raw response body; onResponse leaves the processed payload unused.
            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    try {
                        val menuData =
                            JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)

                        // The response is cached only when it parses to a non-null tree, so a
                        // later loadConfigurationData reads this instead of the asset. A parse
                        // exception builds the pages from the cached or bundled config instead.
                        if (menuData != null) {
                            EssSpHelp.getInstance()
                                .putString(CONFIG_JSON, data.toString())
                        }
                        // Runs even when menuData is null; that response is not cached, so the
                        // pages come from the previously cached JSON or the asset.
                        initAppMenu()
                    } catch (e: Exception) {
                        Log.e("luckylucky", "loadAppMenu error : " + e.message)
                        if (isAdded) initAppMenu()
                    }
                }
            }
        })
    }

    /**
     * Rebuilds configDetailDatas and the pager from this class's tree. requireContext throws when
     * the fragment is not attached, and the error paths check isAdded before calling this.
     */
    private fun initAppMenu() {
        loadConfigurationData(requireContext())

        navDatas.clear()
        navDatas.addAll(invertsConfigTreeData?.nav ?: emptyList<InvertsConfigTreeData.NavDTO>())
        childFragmentManager.fragments.clear()
        invertersPagerAdapter=
            InvertersPagerAdapter(childFragmentManager, 1, navDatas)
        binding?.viewPager?.adapter = invertersPagerAdapter
        binding?.viewPager?.offscreenPageLimit = navDatas.size
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
    }

    /**
     * Same parameters as loadAppMenu but with menuType "1"; the response goes to
     * AppDataMenuCallback.
     */
    fun loadAppDataMenu(
        roleId: String,
        dtuBrand: String,
        dtuModel: String,
        dtuVer: String,
        devModel: String,
        devBrand: String,
        devVer: String
    ) {

        val params = JSONObject()
        params.put("roleId", roleId)
        params.put("appVer", AppUtils.getAppVersionName())
        params.put("menuType", "1")
        params.put("dtuBrand", dtuBrand)
        params.put("dtuModel", dtuModel)
        params.put("dtuVer", dtuVer)
        params.put("dtuId", dtuSN)
        params.put("devModel", devModel)
        params.put("devBrand", devBrand)
        params.put("devVer", devVer)

        EssHttp.post(
            EssHttpApi.appMenu.url,
            params, AppDataMenuCallback()
        )
    }


    /**
     * Companion and static state outlives the fragment, so these fields are reset for the next
     * instance. Pending timer callbacks are removed so that neither delayed block runs after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        isMenuLoaded.value = false
        timeOutHandler.removeCallbacksAndMessages(null)
        configDetailDatas.clear()
        isThreeModelType = 0
        meterType = 0
        deviceSN = ""
        dtuSN = ""
        clsState = ""
        needClsRefresh = false
        limitPower = ""
    }
}
