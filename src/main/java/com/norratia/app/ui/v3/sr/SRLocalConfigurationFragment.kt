/*
 * Runs the local configuration screen for an inverter reached over Bluetooth. It reads device
 * codes over BLE, fetches menu definitions over HTTP, builds a tabbed ViewPager from them, and
 * fills each tab's items with values read back from the device. Control starts on the first
 * InverterBleConnected event: initMenuData either reads versions and SN, whose reply starts both
 * menu requests, or reads one code and loads the bundled parallel menu. The companion object holds
 * state that outlives one instance: the parsed menu tree, per-tab item lists, SNs and read values.
 * Completed reads post BleReadDataSuccess with the tab index, and a shared 15-second main-thread
 * callback shows a failure tip unless a successful read removes it first.
 */
package com.norratia.app.ui.v3.sr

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
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentSrLocalConfigurationBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

// 逆变器本地配置相关
class SRLocalConfigurationFragment : BaseFragment<FragmentSrLocalConfigurationBinding>() {

    /**
     * Everything here is static, so it is shared by all instances; onDestroy resets most of it but
     * leaves invertsAppData, invertsConfigTreeData and limitPower as they are.
     */
    companion object {
        /**
         * Preference key for the cached menu JSON; loadConfigurationData seeds it from a bundled
         * asset when empty, and loadAppMenu overwrites it with the raw server response text.
         */
        const val CONFIG_SR_JSON = "CONFIG_SR_JSON"
        /**
         * The value read for this code is stored in limitPower and later spliced into the
         * L017/L018 ranges.
         */
        const val limitPowerCode = "R197"
        /**
         * Written during the tab-0 time sync with the result of Utils.getTimeZoneFormatTime.
         */
        const val rtcActCode = "R053"
        /**
         * When a reply carries this code, readFwVersion stores deviceSN and starts both HTTP menu
         * requests.
         */
        const val snActCode = "R014"
        const val timeZoneActCode = "L020"

        /**
         * Only checked in onResume, and only cleared there when tab 0 is current, so it stays set
         * while another tab is showing.
         */
        var needClsRefresh: Boolean = false
        var invertsAppData : InvertsConfigTreeData? = null
        var invertsConfigTreeData : InvertsConfigTreeData? = null
        /**
         * One entry per nav menu code that found a matching config, in nav order, each entry being
         * that config's rows of items; readDataByNavIndex and readFunctionData index it by tab
         * position.
         */
        var configDetailDatas = mutableListOf<List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>>()
        /**
         * Filled in initViews from the device name; when empty, initMenuData never takes the
         * parallel path.
         */
        var dtuSN: String = ""
        var deviceSN: String = ""
        /**
         * Trimmed reply value; if it has not been read when the menu is built, the L017/L018
         * ranges become "[0,]".
         */
        var limitPower: String = ""
        //外部入口
        @JvmStatic
        fun getInstance(): SRLocalConfigurationFragment = SRLocalConfigurationFragment()
        /**
         * Set to true after loadAppDataMenu parses a response, and back to false in onDestroy.
         */
        var isMenuLoaded = MutableLiveData(false)

        var clsStateCode = "L052"  //开关机状态
        /**
         * Overwritten from any tab-0 read whose reply contains clsStateCode.
         */
        var clsState = "0"
        val bmsSocWarnCode = "R150"  //BMS SOC告警
        /**
         * Filled from the readFwVersion reply, trimmed.
         */
        var bmsSocWarnValue = ""

        var meterType : Int = 0

        // 加载配置菜单，并按额定功率设置L017/L018的取值范围
        fun loadConfigurationData(context: Context) {
            // Cleared first because every server response calls this again; without it the tab
            // lists would be appended twice.
            configDetailDatas.clear()
            // Cache first, bundled asset as fallback; the asset is also written to the cache so
            // later calls parse the same text.
            var jsonString = EssSpHelp.getInstance().getString(CONFIG_SR_JSON,"")
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = Utils.getJson(context, "localTqInverterConfig.json")
                EssSpHelp.getInstance().putString(CONFIG_SR_JSON, jsonString)
            }
            // Parsed twice: once into the typed tree, and once as a raw object so the sibling keys
            // of "data" can be reached. If "data" is missing or is not an object, the cast throws
            // to the caller.
            invertsConfigTreeData = JSON.parseObject(jsonString, InvertsConfigTreeData::class.java)
            val dataJsonObject = JSON.parseObject(jsonString).get("data") as com.alibaba.fastjson.JSONObject
            // Each key of "data" other than "config" is parsed as one more ConfigDTO and appended
            // to data.config. For example, {"config":[…],"m1":{…},"m2":{…}} appends m1 and m2
            // after the existing entries.
            for (key in dataJsonObject.keys) {
                if ("config" != key) {
                    val dataDTO = JSON.parseObject(
                        dataJsonObject[key].toString(),
                        InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                    )
                    invertsConfigTreeData?.data?.config?.add(dataDTO)
                }
            }
            val navArrays = invertsConfigTreeData?.data?.config
            if (navArrays != null) {
                // Walks menu codes in nav order and keeps the first config with the same menuCode.
                // Codes with no config are skipped, so tab positions line up with
                // configDetailDatas only while every code matches.
                val codeAlist = invertsConfigTreeData?.nav?.map { it.menuCode }
                codeAlist?.forEach { menuCode ->
                    val index = navArrays.indexOfFirst { it.menuCode == menuCode }
                    if (index >= 0) {
                        navArrays[index].items.forEach {
                            // In every row, only the first L017 item and the first L018 item get
                            // their range rewritten. For example, limitPower "6000" gives defVal
                            // "[0,6000]".
                            val lowPowerLimiteIndex = it.indexOfFirst { item -> item.actCode == "L017" }
                            if (lowPowerLimiteIndex >= 0) {
                                it[lowPowerLimiteIndex].defVal = "[0," + limitPower + "]"
                            }
                            val highPowerLimiteIndex = it.indexOfFirst { item -> item.actCode == "L018" }
                            if (highPowerLimiteIndex >= 0) {
                                it[highPowerLimiteIndex].defVal = "[0," + limitPower + "]"
                            }
                        }
                        // Stores the config's own row list, not a copy, so readVal values written
                        // later through these items appear in the parsed tree as well.
                        configDetailDatas.add(navArrays[index].items)
                    }
                }
            }
        }

        // 加载逆变器并机配置菜单数据
        fun loadParallelMenu(context: Context) {
            // Always reads the bundled parallel asset, bypassing the preference cache, and leaves
            // L017/L018 ranges untouched.
            configDetailDatas.clear()
            val jsonString = Utils.getJson(context, "TQInverterParallelConfig.json")
            invertsConfigTreeData = JSON.parseObject(jsonString, InvertsConfigTreeData::class.java)
            val dataJsonObject = JSON.parseObject(jsonString).get("data") as com.alibaba.fastjson.JSONObject
            for (key in dataJsonObject.keys) {
                if ("config" != key) {
                    val dataDTO = JSON.parseObject(
                        dataJsonObject[key].toString(),
                        InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                    )
                    invertsConfigTreeData?.data?.config?.add(dataDTO)
                }
            }
            val navArrays = invertsConfigTreeData?.data?.config
            if (navArrays != null) {
                val codeAlist = invertsConfigTreeData?.nav?.map { it.menuCode }
                codeAlist?.forEach { menuCode ->
                    val index = navArrays.indexOfFirst { it.menuCode == menuCode }
                    if (index >= 0) {
                        configDetailDatas.add(navArrays[index].items)
                    }
                }
            }
        }
    }

    // 蓝牙是否连接成功
    private var isBleConnected = false

    // 逆变器配置菜单数据
    private val navDatas =  mutableListOf<InvertsConfigTreeData.NavDTO>()

    // ViewPager适配器
    private var invertersPagerAdapter: SRInvertersPagerAdapter? = null

    // 逆变器版本信息的读取码
    private val actLoggerSoftVersion = "L023"
    private val actInvMasterVersion = "R016"
    private val actInvBootLoaderVersion = "R004"

    // 超时Handler
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The reload runs only while the first tab is visible, and the flag is cleared before it so
     * one request gives one reload.
     */
    override fun onResume() {
        super.onResume()
        if (needClsRefresh) {
            binding?.let { vb ->
                if (vb.viewPager.currentItem == 0) {
                    needClsRefresh = false
                    reloadData()
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // replaceFirst removes the first occurrence anywhere in the name, not only at the start.
        // For example, "HC:X123" becomes "X123", and a null device gives "".
        dtuSN = InverterSettingActivity.inverterDevice?.name
            ?.replaceFirst("HC:", "")
            ?.replaceFirst("SN:", "") ?: ""
        // Placeholder shown until the readFwVersion reply supplies the SN.
        binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: " + "--"

        binding?.readData?.clickWithLimit {
            reloadData()
        }
        binding?.back?.clickWithLimit {
            activity?.finish()
        }
        // 仅从绑定配置流程进入时展示完成按钮
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        // Leaves the flow by opening MainActivity and finishing the hosting activity.
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
    }

    // 初始化读取逆变器信息及初始化数据
    private fun initMenuData() {
        // In parallel mode 3 with a known dtuSN the parallel menu is read. Every other case shows
        // the wait dialog and reads versions and SN.
        val isParallel = InverterSettingActivity.inverterDevice != null && InverterSettingActivity.inverterDevice?.parallelMode == 3
        if (TextUtils.isEmpty(dtuSN) || !isParallel) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            // The reply to this read does not dismiss the wait dialog. Here, only the timeout
            // below or a completed tab read clears the pending state.
            readFwVersion()
            // 15秒后超时取消
            timeOutHandler.removeCallbacksAndMessages(null)
            timeOutHandler.postDelayed({
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
            },15 * 1000)
        } else {
            // This path posts no timeout; readParallelDeviceInfo dismisses the dialog itself, from
            // its reply or its failure callback.
            readParallelDeviceInfo()
        }
    }

    // 重新读取当前选中的tabLayout数据
    private fun reloadData() {
        // readDataByNavIndex shows the same dialog again, and when the index is out of range it
        // returns without reading. In that case the dialog stays up until this timeout fires.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Falls back to tab 0 when the binding is gone.
        val currentIndex = binding?.viewPager?.currentItem ?: 0
        readDataByNavIndex(currentIndex)
        // 15秒后超时取消
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
        },15 * 1000)
    }

    // 监听相关消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let {
            when (it.type) {
                // isBleConnected makes repeated connect events no-ops after the first.
                MessageEvent.Type.InverterBleConnected -> {
                    if (!isBleConnected) {
                        isBleConnected = true

                        initMenuData()
                    }
                }
                MessageEvent.Type.InverterBleDisconnected -> {
                    // Only the dialog is dismissed; a pending timeout still fires later.
                    WaitDialog.dismiss()
                }
                MessageEvent.Type.GridSettingChanged -> {
                    // Rereads only the function items of tab 2, regardless of which tab is
                    // showing.
                    readFunctionData()
                }
                MessageEvent.Type.BleReadTab -> {
                    // Rereads whichever tab is currently visible.
                    val currentIndex = binding?.viewPager?.currentItem ?: 0
                    readDataByNavIndex(currentIndex)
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

    /**
     * Reads only limitPowerCode. The reply then starts loadAppDataMenu, which is asynchronous, and
     * synchronously loads the bundled parallel menu and rebuilds the pager from it.
     */
    private fun readParallelDeviceInfo() {
        // 读取额定功率
        val dataDTOs = arrayListOf<BleCmdBean.DataDTO>()
        var dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = limitPowerCode
        dataDTOs.add(dataDTO)

        val json = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs)
        EssBleManager.instance.writeCommonCMD(
            json.toByteArray(Charsets.UTF_8),
            object : EssBleManager.OnWriteCmdListener {
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.let {
                        val model = it
                        val limitModel =
                            model.find { item -> item.k == limitPowerCode }
                        val index = model.indexOfFirst { item -> item.k == limitPowerCode }
                        // limitPower changes only when the reply actually contains the code;
                        // otherwise the previous value is kept.
                        if (index >= 0) limitModel?.let { item -> limitPower = item.v.trim() }
                        loadAppDataMenu()
                        // requireContext throws if the fragment has been detached by the time the
                        // reply arrives.
                        loadParallelMenu(requireContext())

                        navDatas.clear()
                        invertsConfigTreeData?.let { invertsConfigTreeData ->
                            invertsConfigTreeData.nav?.let { navDatas.addAll(it) }
                        }

                        childFragmentManager.fragments.clear()
                        // The adapter receives the navDatas list object that was just refilled.
                        invertersPagerAdapter = SRInvertersPagerAdapter(childFragmentManager, 1, navDatas)
                        binding?.viewPager?.adapter = invertersPagerAdapter
                        // A limit equal to the tab count keeps every page retained instead of
                        // recreated while swiping.
                        binding?.viewPager?.offscreenPageLimit = navDatas.size
                        binding?.slideTabLayout?.setViewPager(binding?.viewPager)

                        WaitDialog.dismiss()
                    }
                }

                override fun onWriteSuccess() {

                }

                // Failure dismisses the dialog and shows a toast; the pager is left unbuilt.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }
            }
        )
    }

    // 根据索引读取配置页面数据
    fun readDataByNavIndex(navIndex: Int) {
        Log.d("luckylucky", "readDataByNavIndex index : " + navIndex)
        // Returns before showing any dialog when the index has no item list. For example, 3 lists
        // and index 5 does nothing.
        if (navIndex >= configDetailDatas.size) return
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val dataDTOs = arrayListOf<BleCmdBean.DataDTO>()
        val itemsDTOs = arrayListOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        val configs = configDetailDatas[navIndex]
        configs?.let {
            configs.forEach { configItems ->
                configItems.forEach { item ->
                    var dataDTO = BleCmdBean.DataDTO()
                    // 忽略空白项及RR开头、L021、L000项，且不重复读取
                    if (!TextUtils.isEmpty(item.actCode) && !item.actCode.startsWith("RR") && item.actCode != "L021" && item.actCode != "L000") {
                        // Duplicate checking covers only top-level codes, checked against all keys
                        // added so far, including structure ones. A top-level item's own
                        // actCodeEnd is not requested here.
                        val index = dataDTOs.indexOfFirst { it.k == item.actCode }
                        if (index < 0) {
                            dataDTO.k = item.actCode
                            dataDTOs.add(dataDTO)
                            itemsDTOs.add(item)
                        }
                    }
                    // Structure children are added without the duplicate check, each followed by
                    // its actCodeEnd when that is non-empty. Only the child itself goes into
                    // itemsDTOs; the end code is matched back through actCodeEnd.
                    if (item.structure != null && item.structure.isNotEmpty()) {
                        item.structure.forEach {
                            dataDTO = BleCmdBean.DataDTO()
                            dataDTO.k = it.actCode
                            dataDTOs.add(dataDTO)
                            itemsDTOs.add(it)
                            if (!TextUtils.isEmpty(it.actCodeEnd)) {
                                dataDTO = BleCmdBean.DataDTO()
                                dataDTO.k = it.actCodeEnd
                                dataDTOs.add(dataDTO)
                            }
                        }
                    }
                }
            }
            // 读取项过多时分两次读取
            if (dataDTOs.size > 40) {
                val halfIndex = dataDTOs.size / 2
                val json = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs.subList(0, halfIndex))
                val json2 = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs.subList(halfIndex, dataDTOs.size))
                EssBleManager.instance.writeCommonCMD(
                    json.toByteArray(Charsets.UTF_8),
                    object : EssBleManager.OnWriteCmdListener {
                        override fun onReplySuccess(blecmd: BleCmdBean) {
                            // For tab 0, clsState takes the value from whichever of the two
                            // replies contains clsStateCode.
                            if (navIndex == 0 && blecmd.data != null) {
                                val model = blecmd.data

                                val initClsState = model.find { it.k == clsStateCode }
                                val clsIndex = model.indexOfFirst { it.k == clsStateCode }
                                if (clsIndex >= 0) initClsState?.let { clsState = it.v }
                            }
                            blecmd.data.forEach { item ->
                                var index = itemsDTOs.indexOfFirst { it.actCode == item.k }
                                if (index >= 0) {
                                    itemsDTOs[index].readVal = item.v
                                } else {
                                    index = itemsDTOs.indexOfFirst { it.actCodeEnd == item.k }
                                    if (index >= 0) itemsDTOs[index].readValEnd = item.v
                                }
                            }
                            EssBleManager.instance.writeCommonCMD(
                                json2.toByteArray(Charsets.UTF_8),
                                object : EssBleManager.OnWriteCmdListener {
                                    override fun onReplySuccess(blecmd: BleCmdBean) {
                                        if (navIndex == 0 && blecmd.data != null) {
                                            val model = blecmd.data

                                            val initClsState = model.find { it.k == clsStateCode }
                                            val clsIndex = model.indexOfFirst { it.k == clsStateCode }
                                            if (clsIndex >= 0) initClsState?.let { clsState = it.v }
                                        }
                                        blecmd.data.forEach { item ->
                                            var index = itemsDTOs.indexOfFirst { it.actCode == item.k }
                                            if (index >= 0) {
                                                itemsDTOs[index].readVal = item.v
                                            } else {
                                                index = itemsDTOs.indexOfFirst { it.actCodeEnd == item.k }
                                                if (index >= 0) itemsDTOs[index].readValEnd = item.v
                                            }
                                        }
                                        // Completion, meaning the timeout is cancelled and the
                                        // event posted, happens only after the second half's
                                        // reply.
                                        timeOutHandler.removeCallbacksAndMessages(null)
                                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, navIndex))
                                    }

                                    override fun onWriteSuccess() {

                                    }

                                    // A failure on either half dismisses the dialog and shows a
                                    // toast, and no success event is posted.
                                    override fun onWriteFail() {
                                        WaitDialog.dismiss()
                                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                                    }
                                }
                            )
                        }

                        override fun onWriteSuccess() {

                        }

                        override fun onWriteFail() {
                            WaitDialog.dismiss()
                            Toaster.showShort(StringUtils.getString(R.string.load_failed))
                        }
                    }
                )
            }
            else {
                val json = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs)
                EssBleManager.instance.writeCommonCMD(
                    json.toByteArray(Charsets.UTF_8),
                    object : EssBleManager.OnWriteCmdListener {
                        override fun onReplySuccess(blecmd: BleCmdBean) {
                            if (navIndex == 0 && blecmd.data != null) {
                                val model = blecmd.data

                                val initClsState = model.find { it.k == clsStateCode }
                                val clsIndex = model.indexOfFirst { it.k == clsStateCode }
                                if (clsIndex >= 0) initClsState?.let { clsState = it.v }
                            }
                            blecmd.data.forEach { item ->
                                var index = itemsDTOs.indexOfFirst { it.actCode == item.k }
                                if (index >= 0) {
                                    itemsDTOs[index].readVal = item.v
                                } else {
                                    index = itemsDTOs.indexOfFirst { it.actCodeEnd == item.k }
                                    if (index >= 0) itemsDTOs[index].readValEnd = item.v
                                }
                            }
                            // The timeout is cancelled before the event is posted, so a reply that
                            // arrives later than 15 s has already shown the error tip.
                            timeOutHandler.removeCallbacksAndMessages(null)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, navIndex))
                            // After a single-request read of tab 0, the phone's time settings are
                            // written to the device. A tab 0 read that needed two requests skips
                            // this write.
                            if (navIndex == 0) {
                                val writeDatas = arrayListOf<Any?>()
                                var dataDTO = BleCmdBean.DataDTO()
                                dataDTO.k = "L020"
                                // The default TimeZone ID, such as "Asia/Shanghai".
                                dataDTO.v = TimeZone.getDefault().id
                                writeDatas.add(dataDTO)
                                var numberDataDTO = BleCmdBean.LongNumberDataDTO()
                                numberDataDTO.k = "L094"
                                // Epoch milliseconds divided by 1000 with integer division. For
                                // example, 1234567 ms becomes 1234 s.
                                numberDataDTO.v = System.currentTimeMillis() / 1000
                                writeDatas.add(numberDataDTO)
                                var numberDataDTO1 = BleCmdBean.NumberDataDTO()
                                numberDataDTO1.k = "L096"
                                numberDataDTO1.v = Utils.getTimezoneOffsetMinute()
                                writeDatas.add(numberDataDTO1)
                                var dataDTO2 = BleCmdBean.DataDTO()
                                dataDTO2.k = rtcActCode
                                dataDTO2.v = Utils.getTimeZoneFormatTime()
                                writeDatas.add(dataDTO2)
                                // The entries have different DTO types, which is why the list is
                                // typed Any?; the reply is only logged and failures are ignored.
                                val json = BleCmdUtils.getWriteCmd("local", "10001", "3", writeDatas)
                                EssBleManager.instance.writeCommonCMD(
                                    json.toByteArray(Charsets.UTF_8),
                                    object : EssBleManager.OnWriteCmdListener {
                                        override fun onReplySuccess(blecmd: BleCmdBean) {
                                            Log.d("luckylucky","readDataByNavIndex onReplySuccess")
                                        }

                                        override fun onWriteSuccess() {

                                        }

                                        override fun onWriteFail() {

                                        }
                                    }
                                )
                            }
                        }

                        override fun onWriteSuccess() {

                        }

                        override fun onWriteFail() {
                            WaitDialog.dismiss()
                            Toaster.showShort(StringUtils.getString(R.string.load_failed))
                        }
                    }
                )
            }
        }
    }

    // 读取逆变器版本信息、SN等信息
    private fun readFwVersion() {
        val dataDTOs = arrayListOf<BleCmdBean.DataDTO>()
        var dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = actLoggerSoftVersion
        dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = actInvMasterVersion
        dataDTOs.add(dataDTO)
        dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = actInvBootLoaderVersion
        dataDTOs.add(dataDTO)
        dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = snActCode
        dataDTOs.add(dataDTO)

        dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = limitPowerCode
        dataDTOs.add(dataDTO)  //读取额定功率

        dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = bmsSocWarnCode
        dataDTOs.add(dataDTO)

        val json = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs)
        EssBleManager.instance.writeCommonCMD(
            json.toByteArray(Charsets.UTF_8),
            object : EssBleManager.OnWriteCmdListener {
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.let { model ->
                        model.forEach {
                            when (it.k) {
                                actLoggerSoftVersion -> {}
                                actInvMasterVersion -> {}
                                actInvBootLoaderVersion -> {}
                                snActCode -> {
                                    deviceSN = it.v
                                    binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: " + deviceSN
                                    loadAppMenu()
                                    loadAppDataMenu()
                                }
                                limitPowerCode -> {
                                    limitPower = it.v.trim()
                                }
                                bmsSocWarnCode -> {
                                    bmsSocWarnValue = it.v.trim()
                                }
                            }
                        }
                    }
                }

                override fun onWriteSuccess() {

                }

                // Nothing happens on failure here; the 15-second timeout posted by initMenuData is
                // what shows the failure.
                override fun onWriteFail() {

                }
            }
        )
    }

    // 读取相关功能项数据
    private fun readFunctionData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 3 * 1000)
        val dataDTOs = arrayListOf<BleCmdBean.DataDTO>()
        val itemsDTOs = arrayListOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        if (configDetailDatas.size > 2) {
            configDetailDatas[2].forEach { configItems ->
                configItems.forEach { item ->
                    var dataDTO = BleCmdBean.DataDTO()
                    dataDTO.k = item.actCode
                    // 忽略空白项及RP开头的项
                    if (!TextUtils.isEmpty(dataDTO.k) && !dataDTO.k.startsWith("RP")) {
                        dataDTOs.add(dataDTO)
                        itemsDTOs.add(item)
                    }
                    if (!TextUtils.isEmpty(item.actCodeEnd)) {
                        dataDTO = BleCmdBean.DataDTO()
                        dataDTO.k = item.actCodeEnd
                        dataDTOs.add(dataDTO)
                    }
                }
            }
            val json = BleCmdUtils.getReadCmd("local", "10001", "1", dataDTOs)
            EssBleManager.instance.writeCommonCMD(
                json.toByteArray(Charsets.UTF_8),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        blecmd.data.forEach { item ->
                            var index = itemsDTOs.indexOfFirst { it.actCode == item.k }
                            if (index >= 0) {
                                itemsDTOs[index].readVal = item.v
                            } else {
                                index = itemsDTOs.indexOfFirst { it.actCodeEnd == item.k }
                                if (index >= 0) itemsDTOs[index].readValEnd = item.v
                            }
                        }
                        // Posts the event for tab 2, because that is the only list read, then
                        // replaces the wait dialog with a 1000 ms success tip.
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, 2))
                        WaitDialog.dismiss()
                        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1 * 1000)
                    }

                    override fun onWriteSuccess() {

                    }

                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }
                }
            )
        }
    }

    // 请求更新配置菜单
    fun loadAppMenu() {
        val params = JSONObject()
        params.put("appVer", AppUtils.getAppVersionName())
        params.put("menuType", "0")
        params.put("devEnv", "local")
        params.put("dtuId", dtuSN)
        params.put("sn", deviceSN)
        EssHttp.post(EssHttpApi.chargerMenu.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
            }

            // The cache is overwritten only when the body parses to a non-null menu. initAppMenu
            // then rebuilds the menu from that cache. A parse exception rebuilds it from whatever
            // is cached or bundled.
            override fun onOriginResponse(data: Any?) {
                // A null body does nothing, so the pager is not rebuilt in that case.
                if (data != null) {
                    try {
                        val menuData = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                        // The raw response text is cached, not the parsed object, so
                        // loadConfigurationData parses it again through the same path as the
                        // bundled asset.
                        if (menuData != null) EssSpHelp.getInstance().putString(CONFIG_SR_JSON, data.toString())
                        initAppMenu()
                    } catch (e: Exception) {
                        Log.e("luckylucky", "loadAppMenu error : " + e.message)
                        if (isAdded) initAppMenu()
                    }
                }
            }

            override fun onError(msg: String?) {
                Toaster.show(msg)
                // The isAdded check avoids requireContext throwing when the fragment is gone
                // before the error arrives.
                if (isAdded) initAppMenu()
            }

        })
    }

    // 初始化配置菜单
    private fun initAppMenu() {
        loadConfigurationData(requireContext())

        navDatas.clear()
        invertsConfigTreeData?.let { invertsConfigTreeData ->
            invertsConfigTreeData.nav?.let { navDatas.addAll(it) }
        }

        childFragmentManager.fragments.clear()
        invertersPagerAdapter = SRInvertersPagerAdapter(childFragmentManager, 1, navDatas)
        binding?.viewPager?.adapter = invertersPagerAdapter
        binding?.viewPager?.offscreenPageLimit = navDatas.size
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
    }

    // 读取配置菜单项数据
    fun loadAppDataMenu() {
        val params = JSONObject()
        params.put("appVer", AppUtils.getAppVersionName())
        params.put("menuType", "1")
        params.put("devEnv", "local")
        params.put("dtuId", dtuSN)
        params.put("sn", deviceSN)
        EssHttp.post(EssHttpApi.chargerMenu.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
            }

            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    try {
                        invertsAppData = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                        val dataJsonObject = JSON.parseObject(data.toString()).get("data") as com.alibaba.fastjson.JSONObject
                        for (key in dataJsonObject.keys) {
                            if ("config" != key) {
                                val dataDTO = JSON.parseObject(
                                    dataJsonObject[key].toString(),
                                    InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                invertsAppData?.data?.config?.add(dataDTO)
                            }
                        }
                        Log.d("luckylucky","invertsAppData?.data?.config : ${invertsAppData?.data?.config?.size}")
                        val navArrays = invertsAppData?.data?.config
                        if (navArrays != null) {
                            val codeAlist = invertsAppData?.nav?.map { it.menuCode }
                            Log.d("luckylucky","invertsAppData?.data?.config navArrays : ${codeAlist?.size}")
                            codeAlist?.forEach { menuCode ->
                                val index = navArrays.indexOfFirst { it.menuCode == menuCode }
                                if (index >= 0) {
                                    // Only items[0] is taken. An empty items list throws, which
                                    // the catch below turns into a toast.
                                    SRLocalInverterDataFragment.configDetailDatas.add(navArrays[index].items[0])
                                }
                            }
                        }
                        // Set to true even when data.config is null and nothing was added.
                        isMenuLoaded.value = true
                    } catch (e: Exception) {
                        Log.d("luckylucky", "loadAppDataMenu error : " + e.message)
                        // Parse failures reuse the error path, which only shows a toast.
                        onError(e.message)
                    }
                }
            }

            override fun onError(msg: String?) {
                Toaster.show(msg)
            }

        })
    }

    /**
     * Resets the shared static state so the next instance starts with no SNs, no read values and
     * no tab lists. Removing the handler callbacks stops a pending timeout from showing a tip
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        isMenuLoaded.value = false
        timeOutHandler.removeCallbacksAndMessages(null)
        configDetailDatas.clear()
        meterType = 0
        deviceSN = ""
        dtuSN = ""
        clsState = ""
        bmsSocWarnValue = ""
        needClsRefresh = false
    }

}
