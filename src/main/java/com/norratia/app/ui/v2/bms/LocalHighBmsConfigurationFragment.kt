/*
 * Drives a tabbed BMS configuration screen whose values are read and written over BLE and whose
 * tab layout comes from a server menu. When BmsBleConnected arrives, initBmsData reads the
 * device's version codes, then loadBmsMenu posts them to the menu endpoint and stores the reply in
 * preferences. loadConfigurationData parses that stored JSON into the shared companion state, with
 * one item list per tab. readDataByNavIndex(0) then reads the first tab's items, and checkRTCByBle
 * writes the phone's time and zone back to the device. The companion fields live beyond any single
 * fragment instance, and one 30 s handler timeout at a time guards the wait dialog.
 */
package com.norratia.app.ui.v2.bms

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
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

/**
 * Each step finishes either by dismissing the wait dialog itself or by leaving the pending timeout
 * to close it.
 */
class LocalHighBmsConfigurationFragment : BaseFragment<FragmentLocalBmsConfigurationBinding>() {
    /**
     * The list the pager adapter reads; loadBmsMenu clears and refills it from
     * bmsConfigTreeData.nav.
     */
    private val navDatas: MutableList<BmsConfigTreeData.NavDTO> = mutableListOf()
    private var bmsNavPagerAdapter: BmsNavPagerAdapter? = null
    /**
     * Every call to removeCallbacksAndMessages(null) on this handler drops the pending timeout, so
     * at most one is pending at a time.
     */
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }


    /**
     * The first BmsBleConnected event sets this; later connect events on the same instance start
     * no second load.
     */
    private var isBleConnected = false
    /**
     * Set only on the onResume reload path; each failure handler and the time-sync reply set it
     * back to false.
     */
    private var isLoading = false
    /**
     * After an OTA update (isOTASuccess in the companion), returning to this screen reloads
     * everything once; isOTASuccess is reset here so a later resume does not reload again.
     */
    override fun onResume() {
        super.onResume()
        if (isOTASuccess && !isLoading) {
            Log.d("luckylucky", "OTA成功后重新获取所有数据 ：initBmsData")
            isLoading = true
            isOTASuccess = false
            initBmsData()
        }
    }

    override fun initViews() {
        super.initViews()
        binding?.inverterSn?.text =
            StringUtils.getString(R.string.battery) + " SN: " + BmsSettingActivity.dtuSN

        // Re-reads only the tab that is showing; unlike initBmsData, it does not fetch the menu
        // again.
        binding?.readData?.clickWithLimit {
            reloadBleData()
        }
        binding?.back?.clickWithLimit {
            activity?.finish()
        }

        // navDatas is passed as a live list, so notifyDataSetChanged after refilling it is enough
        // to rebuild the pages.
        bmsNavPagerAdapter = BmsNavPagerAdapter(
            childFragmentManager,
            1,
            navDatas,
            true
        )
        binding?.viewPager?.adapter = bmsNavPagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Each tab change posts BleReadTab; onMessageEvent handles it when this fragment is
            // subscribed and reads the newly selected tab.
            override fun onPageSelected(position: Int) {
                //通知页面读取在选择的Tab页数据
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab))
            }
        })
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)


        // The finish button is shown only during the bind-inverter setup flow, where it jumps
        // straight to MainActivity.
        binding?.tvComplete?.visibility =
            if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        binding?.tvComplete?.clickWithLimit {
            //完成逻辑，直接跳转到主页面
            startActivity(Intent(context, MainActivity::class.java))
            this.activity?.finish()
        }

    }

    /**
     * 加载BMS读取数据，默认读取第一栏应接收的参数
     */
    private fun initBmsData() {
        // readDeviceInfo only sends the command and returns; the rest of the load runs in BLE and
        // HTTP callbacks.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        readDeviceInfo()
        // The old timeout is cleared before the new one is posted, so an earlier 30 s countdown
        // cannot close this load's dialog early.
        timeOutHandler.removeCallbacksAndMessages(null)
        // The delay is 1000L * 30 = 30000 ms; if no success path has cleared the handler by then,
        // the dialog turns into a load-failed tip shown for 800 ms.
        timeOutHandler.postDelayed({
            // 超时处理，30秒后Loading框自动结束
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800
            )
        }, 1000L * 30)
    }

    private fun reloadBleData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Falls back to tab 0 when the binding is gone.
        readDataByNavIndex(binding?.viewPager?.currentItem ?: 0)
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            // 超时处理，30秒后Loading框自动结束
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800
            )
        }, 1000L * 30)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let {
            // A connect event starts the full load: versions, then menu, then tab 0, then time
            // sync.
            if (it.type == MessageEvent.Type.BmsBleConnected) {
                if (isBleConnected) return
                isBleConnected = true
                initBmsData()
            } else if (it.type === MessageEvent.Type.BmsBleDisconnected) {
                WaitDialog.dismiss()
            } else if (it.type == MessageEvent.Type.BleReadTab) {
                //读取最有一个tab的时候，不需要发送读取命令
                if (binding?.viewPager?.currentItem != binding?.viewPager?.childCount?.minus(1)) {
                    // Reads the current tab again; readDataByNavIndex returns at once if that
                    // index has no entry in configDetailDatas.
                    readDataByNavIndex(binding?.viewPager?.currentItem ?: 0)
                }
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
     * 加载Bms配置
     */
    fun loadBmsMenu(
        roleId: String?,
        brand: String?,
        menuType: String?,
        devModel: String?,
        devVer: String?
    ) {
        // Besides the arguments, the request carries the app version and BmsSettingActivity.dtuSN
        // as dtuId.
        val json = JSONObject()
        json.put("roleId", roleId)
        json.put("appVer", AppUtils.getAppVersionName())
        json.put("menuType", menuType)
        json.put("devBrand", brand)
        json.put("devModel", devModel)
        json.put("devVer", devVer)
        json.put("dtuId", BmsSettingActivity.dtuSN)
        // Only onOriginResponse acts on the reply; onResponse is left empty, and a null reply does
        // nothing, so the timeout ends the dialog.
        EssHttp.post(EssHttpApi.appHighBmsMenu.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {

            }

            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    // Any exception here closes the wait dialog and shows a load-failed message.
                    try {
                        val response = JSON.parseObject(
                            data.toString(), BmsConfigTreeData::class.java
                        )
                        // A reply that parses to a BmsConfigTreeData is stored whole;
                        // loadConfigurationData reads it back from the "bms_config_data"
                        // preference instead of using the parsed object.
                        if (response != null) {
                            EssSpHelp.getInstance()
                                .putString("bms_config_data", data.toString())
                        } else {
                            //加载默认的assets/localBmsConfig.json
                            val json = Utils.getJson(context, "localBmsConfig.json")
                            EssSpHelp.getInstance().putString("bms_config_data", json)
                        }
                        // Must run before the tab list is rebuilt, because it refills
                        // bmsConfigTreeData.nav and configDetailDatas, which navDatas and
                        // readDataByNavIndex use.
                        loadConfigurationData(requireContext())

                        // navDatas and configDetailDatas are built from the same filtered nav
                        // list, so pager position n matches configDetailDatas[n].
                        navDatas.clear()
                        navDatas.addAll(bmsConfigTreeData?.nav ?: mutableListOf())
                        childFragmentManager.fragments.clear()
                        bmsNavPagerAdapter?.notifyDataSetChanged()
                        binding?.slideTabLayout?.notifyDataSetChanged()
                        // Setting the limit to the tab count keeps every tab page alive while the
                        // user swipes.
                        binding?.viewPager?.offscreenPageLimit = navDatas.size
                        // The first tab is read right away; on success it also leads into the time
                        // sync.
                        readDataByNavIndex(0)
                    } catch (e: Exception) {
                        // Also catches requireContext() failing when the fragment is no longer
                        // attached.
                        timeOutHandler.removeCallbacksAndMessages(null)
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                        isLoading = false
                    }
                }
            }
        })
    }

    //读取设置信息数据
    private fun readDeviceInfo() {
        // Reads five keys at once: the logger, HMI and BCU versions plus the device model and
        // version (C029, C032).
        val readValues = mutableListOf<BleCmdBean.DataDTO>()
        val loggerVersionItem = BleCmdBean.DataDTO()
        loggerVersionItem.k = loggerVersionCode
        readValues.add(loggerVersionItem)
        val hmiVersionItem = BleCmdBean.DataDTO()
        hmiVersionItem.k = hmiVersionCode
        readValues.add(hmiVersionItem)
        val bcuVersionItem = BleCmdBean.DataDTO()
        bcuVersionItem.k = bcuVersionCode
        readValues.add(bcuVersionItem)
        val pileModelItem = BleCmdBean.DataDTO()
        pileModelItem.k = pileModelActCode
        readValues.add(pileModelItem)
        val pileVersionItem = BleCmdBean.DataDTO()
        pileVersionItem.k = pileVersionActCode
        readValues.add(pileVersionItem)
        // The same "local", "10001", "1" arguments are used for each read command in this class;
        // check writes pass "3".
        val readCmd = BleCmdUtils.getReadCmd(
            "local", "10001", "1", readValues
        )
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                // A key missing from the reply leaves its companion field unchanged; a null data
                // list stops the chain here, so the 30 s timeout ends the dialog.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    val resultValues = blecmd.data
                    if (resultValues != null) {
                        // Values are trimmed before they are stored, since they are later sent as
                        // devModel and devVer in the menu request.
                        val loggerVersionIndex = resultValues.indexOfFirst { it.k == loggerVersionCode }
                        if (loggerVersionIndex >= 0) {
                            loggerVersion = resultValues[loggerVersionIndex].v.trim()
                        }
                        val hmiVersionIndex = resultValues.indexOfFirst { it.k == hmiVersionCode }
                        if (hmiVersionIndex >= 0) {
                            hmiVersion = resultValues[hmiVersionIndex].v.trim()
                        }
                        val bcuIndex = resultValues.indexOfFirst { it.k == bcuVersionCode }
                        if (bcuIndex >= 0) {
                            bcuVersion = resultValues[bcuIndex].v.trim()
                        }
                        val pileModelIndex = resultValues.indexOfFirst { it.k == pileModelActCode }
                        if (pileModelIndex >= 0) {
                            pileModel = resultValues[pileModelIndex].v.trim()
                        }
                        val pileVersionIndex =
                            resultValues.indexOfFirst { it.k == pileVersionActCode }
                        if (pileVersionIndex >= 0) {
                            pileVersion = resultValues[pileVersionIndex].v.trim()
                        }

                        // The role ID comes from the "hvBoxConfigRoleId" preference and is "" if
                        // it was never saved.
                        val loadRoleId = EssSpHelp.getInstance()
                            .getString("hvBoxConfigRoleId", "")
                        // Menu type "0" is fixed; brand is the companion value, "HANCHU" unless it
                        // is changed elsewhere.
                        loadBmsMenu(loadRoleId, brand, "0", pileModel, pileVersion)
                    }
                }

                // A failed write stops the chain before any HTTP request is made.
                override fun onWriteFail() {
                    timeOutHandler.removeCallbacksAndMessages(null)
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    isLoading = false
                }
            })

    }

    /**
     * 根据NavIndex来读取数据
     *
     * @param navIndex
     */
    fun readDataByNavIndex(navIndex: Int) {
        // If the menu has not loaded, configDetailDatas is empty, so every index returns here
        // without a dialog.
        if (navIndex >= configDetailDatas.size) return
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val readValues = mutableListOf<BleCmdBean.DataDTO>()//需要读取的参数
        val navItemLists = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()//当前集合的参数
        val navList = configDetailDatas[navIndex]
        // configDetailDatas[navIndex] is a list of item groups; all groups are flattened into one
        // read command.
        for (itemsDTOS in navList) {
            for (item in itemsDTOS) {
                // A repeated code or C114/C115 is skipped. Items after it in the same group are
                // still read.
                if (readValues.map { it.k }
                        .contains(item.actCode) || item.actCode == "C114" || item.actCode == "C115") {
                    continue
                }
                val readItem = BleCmdBean.DataDTO()
                readItem.k = item.actCode
                // Codes starting with "RP" are not read and are left out of navItemLists, but
                // their actCodeEnd, if any, is still added below.
                if (!TextUtils.isEmpty(readItem.k) && !readItem.k.startsWith("RP")) {
                    readValues.add(readItem)
                    navItemLists.add(item)
                }


                // Range items have a second code; its reply lands in readValEnd, matched through
                // actCodeEnd. For example, groups [[C114, A001], [A001, B010 (end B011)]] give the
                // keys A001, B010, B011.
                if (!TextUtils.isEmpty(item.actCodeEnd)) {
                    val readEndItem = BleCmdBean.DataDTO()
                    readEndItem.k = item.actCodeEnd
                    readValues.add(readEndItem)
                }
            }
        }

        // An empty read list still ends with the time sync, which is the only step that closes the
        // dialog on this path.
        if (readValues.size == 0) {
            //当前栏没有需要读取的参数，直接同步时间
            checkRTCByBle()
        } else {
            //从设备拉取当前栏的最新数据
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", readValues)
            EssBleManager.instance.writeCommonCMD(
                readCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {

                        // Each returned key is matched against the items sent; keys that match
                        // neither an actCode nor an actCodeEnd are ignored.
                        blecmd.data.forEach { item ->
                            val itemIndex =
                                navItemLists.indexOfFirst { it.actCode == item.k }
                            // For B158, every entry in navItemLists with that actCode gets the
                            // value, instead of only the first match.
                            if (item.k == "B158") {
                                //B158可能对应多个条目，全部赋值
                                navItemLists.filter { it.actCode == item.k }
                                    .forEach {
                                        it.readVal = item.v
                                    }
                            } else {
                                if (itemIndex >= 0) {
                                    // B157 also carries a list in e, copied to inverterProtocols
                                    // before readVal is set.
                                    if (item.k == "B157") {
                                        Log.d(
                                            "luckylucky",
                                            "B157 " + item.e?.size
                                        )
                                        navItemLists[itemIndex].inverterProtocols = item.e
                                    }
                                    navItemLists[itemIndex].readVal = item.v
                                } else {
                                    // Only keys with no actCode match reach this point, so a code
                                    // used both as an actCode and as an actCodeEnd fills only
                                    // readVal.
                                    val itemEndIndex =
                                        navItemLists.indexOfFirst { it.actCodeEnd == item.k }
                                    if (itemEndIndex >= 0) {
                                        navItemLists[itemEndIndex].readValEnd = item.v
                                    }
                                }
                            }
                        }

                        //通知当前栏数据读取成功
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    MessageEvent.Type.BleReadDataSuccessForBms, navIndex
                                )
                            )


                        // Only the first tab triggers the time sync, so time is synced on the
                        // initial load and on a manual reload of tab 0; other tabs close the
                        // dialog here.
                        if (navIndex == 0) {
                            checkRTCByBle()
                        } else {
                            timeOutHandler.removeCallbacksAndMessages(null)
                            WaitDialog.dismiss()
                            TipDialog.show(
                                StringUtils.getString(R.string.read_success),
                                WaitDialog.TYPE.SUCCESS, 1000
                            )
                        }
                    }

                    // The pending timeout is not cleared here, so its load-failed tip can still
                    // appear later on top of this toast.
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                        binding?.readData?.isEnabled = true
                        isLoading = false
                    }
                })
        }
    }

    private fun checkRTCByBle() {
        // Holds DataDTO, LongNumberDataDTO and NumberDataDTO items, which is why the list is typed
        // as Any.
        val list: MutableList<Any> = ArrayList<Any>()

        //更新手机的时区信息
        val timeZoneId = BleCmdBean.DataDTO()
        timeZoneId.k = timeZoneActCode
        timeZoneId.v = TimeZone.getDefault().id
        list.add(timeZoneId)

        //更新当前的时间戳
        var timeStampItem = BleCmdBean.LongNumberDataDTO()
        timeStampItem.k = timeStampActCode
        // Seconds since the epoch; integer division drops the milliseconds, so 12_345_678 ms
        // becomes 12_345.
        timeStampItem.v = System.currentTimeMillis() / 1000
        list.add(timeStampItem)

        //更新手机时区的偏移量
        val timeZoneOffset = BleCmdBean.NumberDataDTO()
        timeZoneOffset.k = timeZoneOffsetActCode
        // Utils.getTimezoneOffsetMinute() supplies the zone offset as a number, sent with the zone
        // ID and the formatted time.
        timeZoneOffset.v = Utils.getTimezoneOffsetMinute()
        list.add(timeZoneOffset)

        //更新的时区格式化的时间
        val timeStr = BleCmdBean.DataDTO()
        timeStr.k = rtcActCode
        timeStr.v = Utils.getTimeZoneFormatTime()
        list.add(timeStr)

        // The four values go in one write command, so the device receives zone, timestamp, offset
        // and formatted time together.
        var writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
        EssBleManager.instance.writeCommonCMD(
            writeCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                // This reply ends a successful load, clearing the timeout and the isLoading guard.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    timeOutHandler.removeCallbacksAndMessages(null)
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS, 1000
                    )
                    binding?.readData?.isEnabled = true
                    isLoading = false
                }

                // The dialog stays open on failure until the 30 s timeout shows load-failed.
                override fun onWriteFail() {
                    binding?.readData?.isEnabled = true
                    isLoading = false
                }
            })

    }

    /**
     * The timeout is removed so it cannot fire after the view is gone; of the companion values,
     * only the three versions and the OTA flag are reset, and pileModel, pileVersion and the
     * config tree survive.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeOutHandler.removeCallbacksAndMessages(null)
        loggerVersion = ""
        hmiVersion = ""
        bcuVersion = ""
        isOTASuccess = false
    }


    /**
     * These values are shared by every instance and can be read from outside, so a new fragment
     * starts with whatever the previous one left.
     */
    companion object {
        const val loggerVersionCode = "L023" // 通讯模块软件版本号 Logger
        const val hmiVersionCode = "L028" // 显示模块软件版本 HMI
        const val bcuVersionCode = "L029" // BMU/BCU软件版本号
        const val pileModelActCode = "C029"  //赛五设备型号
        const val pileVersionActCode = "C032"  //充电柜读取
        const val rtcActCode = "C048"  //时间同步
        const val timeZoneActCode = "L020"  //时区同步
        const val timeZoneOffsetActCode = "L096"  //时区偏移量同步
        const val timeStampActCode = "L094"  //时间戳长整型
        /**
         * Rebuilt by loadConfigurationData from the stored JSON; nav is filtered in place there.
         */
        var bmsConfigTreeData: BmsConfigTreeData? = null
        /**
         * One entry per filtered nav tab, each a list of item groups; readDataByNavIndex indexes
         * it by pager position.
         */
        var configDetailDatas: MutableList<MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>> =
            mutableListOf()

        /**
         * Checked and cleared in onResume, and cleared in onDestroy.
         */
        var isOTASuccess: Boolean = false //是否Ota升级成功
        var pileModel: String = "" //赛五设备型号
        var pileVersion: String = "" //充电柜软件版本号
        var brand = "HANCHU" //品牌
        var loggerVersion: String = "" //通讯模块软件版本号
        var hmiVersion: String = "" //显示模块软件版本号
        var bcuVersion: String = "" //Bcu软件版本号

        /**
         * Returns a new instance on every call, not a singleton.
         */
        @JvmStatic
        fun getInstance(): LocalHighBmsConfigurationFragment {
            return LocalHighBmsConfigurationFragment()
        }

        /**
         * Can be called without an instance because all its state is in the companion; loadBmsMenu
         * calls it after saving the reply.
         */
        fun loadConfigurationData(context: Context) {
            // Cleared first so a rebuild never appends rows to the previous tabs.
            configDetailDatas.clear()
            val localBmsData = EssSpHelp.getInstance().getString("bms_config_data", "")
            // With no stored JSON, bmsConfigTreeData keeps its previous value and the steps below
            // work on that.
            if (!TextUtils.isEmpty(localBmsData)) {
                //兼容动态数据
                bmsConfigTreeData = JSON.parseObject(
                    localBmsData, BmsConfigTreeData::class.java
                )
                // Throws if "data" is missing or not an object. Inside loadBmsMenu the catch block
                // reports that as a load failure.
                val data = JSON.parseObject(localBmsData).get("data") as com.alibaba.fastjson.JSONObject
                // Each other key under "data" is parsed as its own ConfigDTO and appended to
                // data.config, so tabs can come from keys beyond "config".
                for (key in data.keys) {
                    //过滤comprehensive等配置
                    if (key != "config" && key != "comprehensive" && key != "basicInfo") {
                        val configDTO = JSON.parseObject(
                            data.get(key).toString(),
                            BmsConfigTreeData.DataDTO.ConfigDTO::class.java
                        )
                        // If data.config is null in the parsed tree, the extra configs are
                        // silently dropped.
                        bmsConfigTreeData?.data?.config?.add(configDTO)
                    }
                }
            }
            //本地导航部分数据，过滤掉comprehensive、basicInfo
            val configNavs = bmsConfigTreeData?.nav?.filter {
                it.menuCode != "comprehensive" && it.menuCode != "basicInfo"
            }
            // The tree's nav list is replaced in place with the filtered copy, so later readers of
            // bmsConfigTreeData.nav see no comprehensive or basicInfo tabs.
            bmsConfigTreeData?.nav?.clear()
            if (configNavs != null) {
                bmsConfigTreeData?.nav?.addAll(configNavs)
            }
            // If there is no config list, configDetailDatas stays empty and every tab read returns
            // at once.
            val configDatas = bmsConfigTreeData?.data?.config
            if (configDatas != null) {
                bmsConfigTreeData?.nav?.map { it.menuCode }?.forEach {
                    // Nav entries with no matching config get an empty row, so configDetailDatas
                    // keeps one row per nav tab.
                    val index = configDatas.indexOfFirst { config -> config.menuCode == it }
                    // For example, nav [basicInfo, battery, protect] with only a battery config
                    // gives nav [battery, protect] and configDetailDatas [battery.items, []].
                    if (index >= 0) {
                        configDetailDatas.add(configDatas[index].items)
                    } else {
                        configDetailDatas.add(mutableListOf())
                    }
                }
            }
        }
    }
}
