/*
 * Reads a battery management system's identity and settings over Bluetooth, fetches the matching
 * menu tree from the server, and shows the settings as tabs. A first BmsBleConnected event or a
 * version change seen in onResume starts initBmsData. initBmsData calls readDeviceInfo, whose
 * reply fills the companion identity fields and calls loadBmsMenu. loadBmsMenu then calls
 * loadBmsDataMenu, which rebuilds the tabs through loadConfigurationData and reads tab 0 in
 * batches of ten codes. When tab 0 finishes, checkRTCByBle writes the phone's time zone and time,
 * and its reply cancels the 40-second failure timeout. The companion object keeps the parsed tree,
 * the device identity and the per-tab items as static state, so it outlives any one fragment
 * instance.
 */
package com.norratia.app.ui.v2.bms

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.BmsNavPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentLocalBmsConfigurationBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.flattenToList
import com.norratia.app.utils.toIntArrayList
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.TimeZone

class LocalBmsConfigurationFragment : BaseFragment<FragmentLocalBmsConfigurationBinding>() {

    private var bmsNavPagerAdapter: BmsNavPagerAdapter? = null

    /**
     * The pager adapter receives this list itself, not a copy made here. loadBmsDataMenu clears
     * and refills it in place and then notifies the adapter, so the tabs change without a new
     * adapter.
     */
    private val navDatas = mutableListOf<BmsConfigTreeData.NavDTO>()

    /**
     * Set on the first BmsBleConnected event, and nothing in this class sets it back to false, so
     * only that first event starts initBmsData.
     */
    private var isBleConnected = false

    /**
     * Holds the single 40-second load timeout on the main thread. Each load clears every pending
     * callback before posting a new one, so only the latest load's timeout can fire.
     */
    private val timeOutHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {

        /**
         * Static, so the tree parsed by one instance is what every later instance and caller of
         * loadConfigurationData sees until the next parse replaces it.
         */
        var bmsConfigTreeData: BmsConfigTreeData? = null//配置信息树形结构
        const val rtcActCode = "B152"//时区时间
        const val hardwareActCode = "B145" //DAC硬件型号
        const val versionActCode = "B148" //设备软件版本
        const val brandCode = "B005" //设备生产厂商
        const val modelActCode = "B146" //设备型号
        const val dtuBrandCode = "L025" //DTU厂商
        const val dtuModelActCode = "L026" //DTU型号
        const val dtuVersionActCode = "L023" //DTU固件版本
        const val snActCode = "B002" //产品序列号
        const val timeStampActCode = "L094"//时间戳
        const val timeZoneActCode = "L020"//时区
        const val timeZoneOffsetActCode = "L096"//时区时间差 分


        /**设备信息**/
        var deviceSN: String = ""
        /**
         * Filled only from readDeviceInfo's reply. A code missing from the reply leaves the
         * earlier value in place, and onDestroy resets only deviceSN.
         */
        var hardwareMode: String = ""    //DAC硬件型号
        var devModel: String = ""//设备型号
        var devVersion: String = ""//设备软件版本
        var devBrand: String = ""//设备生产厂商
        var dtuModel: String = ""//DTU型号
        var dtuVersion: String = ""//DTU固件版本
        var dtuBrand: String = ""//DTU厂商


        /**
         * The outer index is the tab and lines up with the filtered nav list. Each entry is the
         * items of the matching config section, and readDataByNav flattens it for one tab.
         */
        var configDetailDatas: MutableList<MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>> =
            arrayListOf()


        /**
         * Rebuilds the tree and configDetailDatas from the stored "bms_config_data" string. If
         * that string is empty, bmsConfigTreeData is not replaced, so the filtering and row
         * building below run on whatever tree was parsed earlier, or do nothing if none was.
         */
        fun loadConfigurationData(context: Context) {
            configDetailDatas.clear()

            //加载解析配置数据
            val config = EssSpHelp.getInstance().getString("bms_config_data", "")
            if (!TextUtils.isEmpty(config)) {
                bmsConfigTreeData =
                    JSON.parseObject(config, BmsConfigTreeData::class.java)
                //转换不一致部分的参数
                val obj = JSON.parseObject(config).get("data") as com.alibaba.fastjson.JSONObject
                // Every key under "data" except the three skipped ones is parsed as a ConfigDTO
                // and appended to data.config. For example, keys {config, basicInfo, X} add only
                // X's section. If data.config is null, the append is skipped.
                for (menu_code in obj.keys) {
                    if (menu_code == "config")
                        continue
                    if (menu_code == "comprehensive")
                        continue
                    if (menu_code == "basicInfo")
                        continue

                    val configDTO = JSON.parseObject(
                        obj[menu_code].toString(), BmsConfigTreeData.DataDTO.ConfigDTO::class.java
                    )
                    bmsConfigTreeData?.data?.config?.add(configDTO)
                }

            }
            //首先，过滤掉不需要的部分
            val filteredList = bmsConfigTreeData?.nav?.filter { item ->
                item.menuCode != "comprehensive" && item.menuCode != "basicInfo"
            }

            // filteredList is a new list built before the clear, so clearing nav does not empty
            // it. nav is then refilled in place, so anyone holding the same list sees the filtered
            // entries.
            bmsConfigTreeData?.nav?.clear()
            filteredList?.let { list ->
                bmsConfigTreeData?.nav?.addAll(list)
            }
            // Entries follow nav order. A nav code with no matching config section adds an empty
            // row, so configDetailDatas index i matches nav index i.
            bmsConfigTreeData?.data?.config?.let { config1 ->
                val menu_codes = bmsConfigTreeData?.nav?.map { it.menuCode }
                // For example, nav [A, B] with config sections only for B gives configDetailDatas
                // [[], B's items]. If two sections share a code, indexOfFirst takes the first one.
                menu_codes?.forEach { code ->
                    val index = config1.indexOfFirst { it.menuCode == code }
                    if (index >= 0)
                        configDetailDatas.add(config1[index].items)
                    else
                        configDetailDatas.add(mutableListOf())
                }
            }
        }

        /**
         * Each call makes a new fragment. Data loaded earlier still lives in the companion fields.
         */
        @JvmStatic
        fun getInstance() = LocalBmsConfigurationFragment()


    }

    /**
     * Set only in onResume. It is cleared by the load timeout and by the success or failure of the
     * time write. The BLE-connect path starts a load without setting it.
     */
    private var isLoading = false
    /**
     * After an update, the "version|hardware" pair read from the device no longer matches
     * UpdateInfoActivity.currentVersion, so everything is read again. For example, "V1.0|H1"
     * against an older stored value triggers a reload. isLoading blocks repeats until the time
     * write replies or fails, or the load times out.
     */
    override fun onResume() {
        super.onResume()


        // Both values must be non-empty, so nothing reloads before the first device-info reply
        // sets devVersion. devVersion and hardwareMode are already trimmed, so only currentVersion
        // is trimmed here.
        if (!TextUtils.isEmpty(devVersion) && !TextUtils.isEmpty(UpdateInfoActivity.currentVersion)
            && "${devVersion}|$hardwareMode" != UpdateInfoActivity.currentVersion?.trim()
        ) {
            if (!isLoading) {
                Log.d("BmsLocalLog", "OTA成功后重新获取所有数据 ：initBmsData")
                isLoading = true
                initBmsData()
            }
        }
    }
    override fun initViews() {
        super.initViews()

        //序列号
        binding?.inverterSn?.text = "${StringUtils.getString(R.string.battery)} SN: --"

        // Re-reads only the visible tab's values. It does not read the device identity or reload
        // the server menu.
        binding?.readData?.clickWithLimit {
            reloadBleData()
        }

        binding?.back?.clickWithLimit {
            activity?.finish()
        }

        // Starts with an empty navDatas. Tabs appear only after loadBmsDataMenu fills the list and
        // notifies this adapter. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
        // page's fragment is resumed.
        bmsNavPagerAdapter = BmsNavPagerAdapter(
            childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            navDatas,
            false
        )
        binding?.viewPager?.adapter = bmsNavPagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                p0: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val idx = binding?.viewPager?.currentItem ?: return
                Log.d("BmsLocalLog", "onPageSelected : $position")
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
        // The flag is read once, when the views are set up. The button opens MainActivity and
        // finishes the host activity.
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) {
            View.VISIBLE
        } else View.GONE

        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
    }

    /**
     * 初始化BMS数据
     */
    private fun initBmsData() {


        // Starts the chain: device info, server menu, tab 0 values, then the time write. The
        // dialog is dismissed when the last batch of tab 0 is read or when the timeout fires.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        //读取设备的信息 → 响应 → 设备信息读取完成 → 读取参数（根据页码读取数据）
        readDeviceInfo()

        // Clears any timeout left by an earlier load, so a restarted load gets the full 40 s (40 *
        // 1000 = 40,000 ms). Only the reply to checkRTCByBle's write removes this timeout before
        // it fires.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            isLoading = false
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        }, 40 * 1000)
    }

    /**
     * 重新读取蓝牙数据
     */
    private fun reloadBleData() {


        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Falls back to tab 0 when the view binding is gone.
        val currentItem = binding?.viewPager?.currentItem ?: 0
        readDataByNav(currentItem)

        // Re-arms the same 40-second timeout used by initBmsData. It is removed only by the time
        // write's reply, and that write runs only after tab 0 finishes.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            isLoading = false
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        }, 40 * 1000)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        // Delivered on the main thread, so the view and dialog calls below run there.
        event?.apply {
            if (type == MessageEvent.Type.BmsBleConnected) {

                // Later connection events do nothing, because isBleConnected is never set back to
                // false here.
                if (!isBleConnected) {
                    isBleConnected = true
                    initBmsData()
                }
            } else if (type == MessageEvent.Type.BmsBleDisconnected) {
                // Only the wait dialog is closed. A pending timeout stays armed and isLoading is
                // left as it is.
                WaitDialog.dismiss()

            } else if (type == MessageEvent.Type.BleReadTab) {
                Log.d("BmsLocalLog", "index : " + binding?.viewPager?.currentItem)
                // Reads the current tab unless its index equals the ViewPager's child view count
                // minus one. A null binding makes the comparison null against null, so nothing is
                // read.
                if (binding?.viewPager?.currentItem != binding?.viewPager?.childCount?.minus(1))
                    readDataByNav(binding?.viewPager?.currentItem ?: 0)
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
     * 加载BMS菜单
     */
    fun loadBmsMenu(
        roleId: String,
        brand: String,
        menuType: String,
        devModel: String,
        devVer: String,
        dtuBrand: String,
        dtuModel: String,
        dtuVer: String
    ) {
        // Builds the request body from the device-info reply plus the app version and
        // BmsSettingActivity.dtuSN. loadBmsDataMenu sends the same fields to the same URL, but
        // with menuType "1".
        var paramsJson = JSONObject()
        paramsJson.put("roleId", roleId)
        paramsJson.put("appVer", AppUtils.getAppVersionName())
        paramsJson.put("menuType", menuType)
        paramsJson.put("devBrand", brand)
        paramsJson.put("devModel", devModel)
        paramsJson.put("devVer", devVer)
        paramsJson.put("dtuId", BmsSettingActivity.dtuSN)
        paramsJson.put("dtuBrand", dtuBrand)
        paramsJson.put("dtuModel", dtuModel)
        paramsJson.put("dtuVer", dtuVer)

        EssHttp.post(
            EssHttpApi.appBmsMenu.url,
            paramsJson,
            object : EssHttp.RequestCallback {


                // Only onOriginResponse carries on the flow. The raw body is saved as
                // "bms_config_data" only when fastjson parses it into a non-null tree. A parse
                // exception is swallowed, so the earlier stored value stays, and loadBmsDataMenu
                // runs either way.
                override fun onOriginResponse(data: Any?) {
                    //回调原始数据
                    try {
                        if (data != null) {
                            //解析数据
                            JSON.parseObject(
                                data.toString(),
                                BmsConfigTreeData::class.java
                            )?.let { bmsConfigTree ->
                                //保存配置数据
                                EssSpHelp.getInstance().putString(
                                    "bms_config_data",
                                    data.toString()
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    //获取需要的主板数据Menu
                    loadBmsDataMenu(
                        roleId,
                        brand,
                        "1",
                        devModel,
                        devVer,
                        dtuBrand,
                        dtuModel,
                        dtuVer
                    )
                }

                override fun onResponse(data: Any?) {

                }

                // A failure only shows a toast. The wait dialog stays until the 40-second timeout
                // fires, and loadBmsDataMenu is not called.
                override fun onError(msg: String?) {
                    Toaster.showShort(msg)
                }
            }
        )

    }

    /**
     * 加载BMS数据Menu
     */
    fun loadBmsDataMenu(
        roleId: String,
        brand: String,
        menuType: String,
        devModel: String,
        devVer: String,
        dtuBrand: String,
        dtuModel: String,
        dtuVer: String
    ) {
        // Second request of the chain. Its body is saved as "bms_detail_data", but the tabs are
        // rebuilt from "bms_config_data", which loadBmsMenu stored.
        var paramsJson = JSONObject()
        paramsJson.put("roleId", roleId)
        paramsJson.put("appVer", AppUtils.getAppVersionName())
        paramsJson.put("menuType", menuType)
        paramsJson.put("devBrand", brand)
        paramsJson.put("devModel", devModel)
        paramsJson.put("devVer", devVer)
        paramsJson.put("dtuId", BmsSettingActivity.dtuSN)
        paramsJson.put("dtuBrand", dtuBrand)
        paramsJson.put("dtuModel", dtuModel)
        paramsJson.put("dtuVer", dtuVer)

        EssHttp.post(
            EssHttpApi.appBmsMenu.url,
            paramsJson,
            object : EssHttp.RequestCallback {


                override fun onOriginResponse(data: Any?) {
                    //回调原始数据
                    try {
                        if (data != null) {
                            //解析数据
                            JSON.parseObject(
                                data.toString(),
                                BmsConfigTreeData::class.java
                            )?.let { bmsConfigTree ->
                                //保存配置数据
                                EssSpHelp.getInstance().putString(
                                    "bms_detail_data",
                                    data.toString()
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // A detached fragment has no context, so the tab rebuild and the first read
                    // are skipped.
                    loadConfigurationData(context ?: return)

                    // navDatas gets nav after loadConfigurationData has removed the
                    // "comprehensive" and "basicInfo" entries, so tab i matches configDetailDatas
                    // row i.
                    navDatas.clear()
                    bmsConfigTreeData?.nav?.let { navs ->
                        navDatas.addAll(navs)
                    }

                    childFragmentManager.fragments.clear()
                    bmsNavPagerAdapter?.notifyDataSetChanged()
                    binding?.slideTabLayout?.notifyDataSetChanged()
                    // Sets the limit to the tab count. For example, 5 tabs give a limit of 5, so
                    // every page is kept alive instead of being recreated while swiping.
                    binding?.viewPager?.offscreenPageLimit = navDatas.size
                    Log.d("BmsLocalLog", "adapter navDatas : ${navDatas.size}")
                    // Reads tab 0 by default. Finishing tab 0 is what triggers checkRTCByBle.
                    readDataByNav()

                }

                override fun onResponse(data: Any?) {
                }

                override fun onError(msg: String?) {
                    Toaster.showShort(msg)
                }
            }
        )

    }

    /**
     * navItemLists holds only the current tab's items with an action code, cmdData their codes and
     * period ends. A read fills readVal and readValEnd on the shared ItemsDTO objects.
     */
    var cmdData = mutableListOf<BleCmdBean.DataDTO>()
    var navItemLists = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()

    /**
     * 读取设备信息
     */
    fun readDeviceInfo() {
        // Asks for all eight identity codes in one request. The reply is matched by code, not by
        // position, so the order here does not matter.
        val readCmdList = mutableListOf<BleCmdBean.DataDTO>()
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = snActCode
        })
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = brandCode
        })
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = modelActCode
        })
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = versionActCode
        })

        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = hardwareActCode // B145
        })

        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = dtuBrandCode
        })
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = dtuModelActCode
        })
        readCmdList.add(BleCmdBean.DataDTO().apply {
            k = dtuVersionActCode
        })
        var readCmd = BleCmdUtils.getReadCmd(
            "local",
            "10001",
            "1",
            readCmdList
        )
        // If the write fails, the dialog is closed and a toast is shown, but the timeout stays
        // pending and isLoading stays set until it fires.
        EssBleManager.instance
            .writeCommonCMD(
                readCmd.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {

                    }

                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        val dataItemList = blecmd.data
                        // If the reply has no data list, the chain ends here and loadBmsMenu is
                        // never called.
                        if (dataItemList != null) {
                            val indexOfSN = dataItemList.indexOfFirst { it.k == snActCode }
                            if (indexOfSN >= 0) {
                                // The trimmed value is stored, while the label shows the value as
                                // received.
                                deviceSN = dataItemList[indexOfSN].v.trim()
                                binding?.inverterSn?.text = "${StringUtils.getString(R.string.battery)} SN: ${
                                    dataItemList[indexOfSN].v
                                }"
                            }

                            val indexOfBrandCode = dataItemList.indexOfFirst { it.k == brandCode }
                            if (indexOfBrandCode >= 0) {
                                devBrand = dataItemList[indexOfBrandCode].v.trim()
                            }

                            val indexOfModelActCode =
                                dataItemList.indexOfFirst { it.k == modelActCode }
                            if (indexOfModelActCode >= 0) {
                                devModel = dataItemList[indexOfModelActCode].v.trim()
                            }
                            val indexOfVersionActCode =
                                dataItemList.indexOfFirst { it.k == versionActCode }
                            if (indexOfVersionActCode >= 0) {
                                devVersion = dataItemList[indexOfVersionActCode].v.trim()
                            }

                            val indexOfHardwareActCode =
                                dataItemList.indexOfFirst { it.k == hardwareActCode }
                            if (indexOfHardwareActCode >= 0) {
                                hardwareMode = dataItemList[indexOfHardwareActCode].v.trim()
                            }

                            val indexOfdtuBrandCode =
                                dataItemList.indexOfFirst { it.k == dtuBrandCode }
                            if (indexOfdtuBrandCode >= 0) {
                                dtuBrand = dataItemList[indexOfdtuBrandCode].v.trim()
                            }

                            val indexOfDtuModelActCode =
                                dataItemList.indexOfFirst { it.k == dtuModelActCode }
                            if (indexOfDtuModelActCode >= 0) {
                                dtuModel = dataItemList[indexOfDtuModelActCode].v.trim()
                            }
                            val indexOfDtuVersionActCode =
                                dataItemList.indexOfFirst { it.k == dtuVersionActCode }
                            if (indexOfDtuVersionActCode >= 0) {
                                dtuVersion = dataItemList[indexOfDtuVersionActCode].v.trim()
                            }

                            // Read from preferences and sent as roleId. It is empty if never
                            // saved.
                            val bmsConfigType =
                                EssSpHelp.getInstance().getString("bmsConfigRoleId", "")

                            // menuType "0" is used for the first request, and loadBmsMenu passes
                            // "1" to the second.
                            loadBmsMenu(
                                bmsConfigType,
                                devBrand,
                                "0",
                                devModel.trim(),
                                devVersion.trim(),
                                dtuBrand,
                                dtuModel,
                                dtuVersion
                            )
                        }
                    }
                }
            )

    }

    /**
     * 根据navIndex读取数据
     */
    fun readDataByNav(navIndex: Int = 0) {
        // If navIndex is not a valid index into configDetailDatas, nothing is read. Items with
        // an empty actCode are skipped, so they are never read. If no codes are left, nothing is
        // sent and no completion event is posted.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Both lists are fields that processDataRecursively reads batch by batch, so each call
        // replaces them before the first batch is sent.
        cmdData.clear()
        navItemLists.clear()
        val navItems = configDetailDatas.getOrNull(navIndex) ?: run {
            WaitDialog.dismiss()
            return
        }
        // For example, an item with actCode X and actCodeEnd Y adds X and Y to cmdData but only
        // the item itself to navItemLists. This is why cmdData can be longer than navItemLists.
        navItems.flattenToList().forEach {
            val readDataBean = BleCmdBean.DataDTO()
            readDataBean.k = it.actCode
            if (!TextUtils.isEmpty(readDataBean.k)) {
                cmdData.add(readDataBean)
                navItemLists.add(it)
                // A period's end has its own code, which the reply below puts in readValEnd.
                if (!TextUtils.isEmpty(it.actCodeEnd)) cmdData.add(BleCmdBean.DataDTO().apply { k = it.actCodeEnd })
            }
        }
        // Starts at batch 0. realIndex carries the tab index to the completion event.
        processDataRecursively(0, navIndex)
    }

    /**
     * 递归每十条读取
     */
    fun processDataRecursively(currentIndex: Int = 0, realIndex: Int = 0) {
        // currentIndex counts batches. For example, 23 codes go out as [0,10), [10,20) and
        // [20,23), and batch 2 reaches endIndex 23 == size. The next batch is sent only from the
        // previous reply, so only one read request is in flight at a time.
        if (currentIndex < cmdData.size) {
            // currentIndex 为批次序号，每批十条
            val startIndex = currentIndex * 10
            val endIndex = Math.min(startIndex + 10, cmdData.size)
            val dataSubList = cmdData.subList(startIndex, endIndex)
            val readCmd = BleCmdUtils.getReadCmd(
                "local",
                "10001",
                "1",
                dataSubList
            )
            EssBleManager.instance.writeCommonCMD(
                readCmd.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    // A failed write stops the chain. No later batches are sent and no completion
                    // event is posted.
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        // Each reply code is matched against navItemLists. For most codes, only
                        // the first item with that actCode gets the value. For "B158", every item
                        // with that code gets it.
                        blecmd.data.forEach { itemDTO ->
                            val indexOfFirst = navItemLists.indexOfFirst {
                                it.actCode == itemDTO.k
                            }
                            if (itemDTO.k == "B158") {
                                navItemLists.filter { it.actCode == itemDTO.k }.forEach { item ->
                                    item.readVal = itemDTO.v
                                }
                            } else if (indexOfFirst >= 0) {
                                // For "L071", the value goes through toIntArrayList: the first
                                // number goes to readVal and the second to readValEnd. If this
                                // throws, for example because fewer than two numbers come back,
                                // readVal gets the raw string.
                                if (itemDTO.k == "L071") {
                                    try {
                                        navItemLists[indexOfFirst].readVal =
                                            itemDTO.v.toIntArrayList()[0].toInt().toString()
                                        navItemLists[indexOfFirst].readValEnd =
                                            itemDTO.v.toIntArrayList()[1].toInt().toString()
                                    } catch (e: Exception) {
                                        navItemLists[indexOfFirst].readVal = itemDTO.v
                                    }

                                } else {
                                    navItemLists[indexOfFirst].readVal = itemDTO.v

                                }
                            } else {
                                // Checked only when no actCode matched. A code that is one item's
                                // actCode and another item's actCodeEnd therefore fills only
                                // readVal.
                                val indexOfEndFirst = navItemLists.indexOfFirst {
                                    it.actCodeEnd == itemDTO.k
                                }
                                if (indexOfEndFirst >= 0) {
                                    navItemLists[indexOfEndFirst].readValEnd = itemDTO.v
                                }
                            }
                        }
                        //读取完毕的消息
                        if (endIndex == cmdData.size) {
                            // Runs after the batch that reaches the end of cmdData. The event
                            // carries the tab index that was read.
                            WaitDialog.dismiss()
                            EventBus.getDefault().post(
                                MessageEvent(
                                    MessageEvent.Type.BleReadDataSuccessForBms,
                                    realIndex
                                )
                            )

                            // Only a completed tab 0 writes the time, and that reply alone cancels
                            // the timeout and clears isLoading.
                            if (realIndex == 0) {
                                //同步时区时间
                                checkRTCByBle()
                            }
                        } else {
                            //没读完继续
                            processDataRecursively(currentIndex + 1, realIndex)
                        }
                    }
                }
            )
        }

    }

    /**
     * 写入时区与时间
     */
    private fun checkRTCByBle() {
        // Sends four values in one write: the time zone id, whole seconds since the epoch, the
        // offset in minutes from Utils, and Utils' formatted time. The list holds mixed DTO types,
        // which is why it is typed as Any. For example, 12,345 ms becomes 12 s.
        var writeDataList = mutableListOf<Any>()

        val timeZoneDTO = BleCmdBean.DataDTO()
        timeZoneDTO.k = timeZoneActCode
        timeZoneDTO.v = TimeZone.getDefault().id
        writeDataList.add(timeZoneDTO)

        Log.d("BmsLocalLog", "timeDTO.v : " + timeZoneDTO.v)

        val rtcTimeStampDTO = BleCmdBean.LongNumberDataDTO()
        rtcTimeStampDTO.k = timeStampActCode
        rtcTimeStampDTO.v = System.currentTimeMillis() / 1000
        writeDataList.add(rtcTimeStampDTO)

        val rtcTimeZoneDTO = BleCmdBean.NumberDataDTO()
        rtcTimeZoneDTO.k = timeZoneOffsetActCode
        rtcTimeZoneDTO.v = Utils.getTimezoneOffsetMinute()
        writeDataList.add(rtcTimeZoneDTO)

        val rtcDTO = BleCmdBean.DataDTO()
        rtcDTO.k = rtcActCode
        rtcDTO.v = Utils.getTimeZoneFormatTime()
        writeDataList.add(rtcDTO)

        val writeCmd = BleCmdUtils.getWriteCmd(
            "local",
            "10001",
            "3",
            writeDataList
        )
        EssBleManager.instance
            .writeCommonCMD(
                writeCmd.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {

                    }

                    // Re-enables the read button and clears isLoading. The wait dialog and the
                    // pending timeout remain, so the failure tip still appears when the timeout
                    // fires.
                    override fun onWriteFail() {
                        binding?.readData?.isEnabled = true
                        isLoading = false
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        // Cancels the load timeout before showing the success tip for 1000 ms.
                        timeOutHandler.removeCallbacksAndMessages(null)
                        WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.read_success),
                            WaitDialog.TYPE.SUCCESS, 1000
                        )

                        binding?.readData?.isEnabled = true
                        isLoading = false
                    }
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout so it cannot show a dialog after the fragment is gone. The
        // other companion identity fields keep their values for the next instance's onResume
        // check.
        timeOutHandler.removeCallbacksAndMessages(null)

        deviceSN = ""
    }
}
