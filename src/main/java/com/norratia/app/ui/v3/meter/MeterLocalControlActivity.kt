/*
 * Connects over BLE to the meter passed in the intent, fetches its menu configuration over HTTP,
 * turns it into one tab per nav entry and reads each tab's values from the meter. Control runs
 * initViews → connectBleDevice → loadMeterMenu once connected → loadConfigurationData →
 * readDataByNavIndex(0), and every tab switch or refresh goes back through readDataByNavIndex. The
 * menu JSON is stored under METER_CONFIG and reread from there, and per-tab item lists sit in
 * LocalConfigurationFragment.configDetailDatas, shared with the fragments. One main-thread handler
 * carries the 15-second load timeout, which a successful read reply cancels, and the first tab's
 * reply also triggers a clock sync write.
 */
package com.norratia.app.ui.v3.meter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.InvertersPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.databinding.ActivityMeterLocalControlBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.TimeZone

class MeterLocalControlActivity : BaseActivity(R.layout.activity_meter_local_control, true) {
    companion object {
        /**
         * Set in initViews from the intent and reset to null in onDestroy; it lives in the
         * companion, so it outlives the instance until then.
         */
        var meterDevice: BleDevice? = null
        /**
         * Device name with the first "HC:" and then the first "SN:" removed, e.g. "HC:SN:12345" →
         * "SN:12345" → "12345"; it is sent as "sn" in the menu request.
         */
        var dtuSN: String = ""
        val METER_CONFIG = "METER_CONFIG"
    }

    private var invertersPagerAdapter: InvertersPagerAdapter? = null
    private val binding: ActivityMeterLocalControlBinding by binding()
    /**
     * Starts true, so dispatchTouchEvent swallows every touch until 2 seconds after the first BLE
     * config step callback.
     */
    private var disableAllClick: Boolean = true

    private var invertsConfigTreeData: InvertsConfigTreeData? = null

    override fun initViews() {
        super.initViews()
        meterDevice = intent.getParcelableExtra("meter_logger_key")
        // A null device or name gives an empty serial.
        dtuSN = meterDevice?.name?.replaceFirst("HC:", "")?.replaceFirst("SN:", "") ?: ""
        binding.meterSn.text = "${StringUtils.getString(R.string.meter)} SN: ${dtuSN}"

        // Connecting starts as soon as the views exist; the menu and data loads wait on its
        // BleConnected step.
        connectBleDevice()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }

        binding.readData.clickWithLimit {
            reloadData()
        }
    }




    private fun connectBleDevice() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Nothing happens here when the intent carried no device.
        meterDevice?.let { bleDevice ->
            EssBleManager.instance.joyConfig(bleDevice,
                object : EssBleManager.OnConfigListener {
                    override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                        super.onDeviceConfigStepChanged(step)

                        // Only BleConnected moves on to the menu request; BleConnectFailed just
                        // closes the wait dialog, and other steps change nothing here.
                        when (step) {
                            DeviceBindStep.BleConnected -> {
                                loadMeterMenu()
                            }

                            DeviceBindStep.BleConnectFailed -> {
                                WaitDialog.dismiss()
                            }

                            else -> {}
                        }
                        // Runs for every step, failed or not, so the screen unlocks 2000 ms after
                        // each step change; repeated posts all set the same false value.
                        ThreadUtils.runOnUiThreadDelayed({
                            disableAllClick = false
                        }, 2000)
                    }

                }, true
            )
        }
    }

    // 连接配置完成前屏蔽所有点击
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true marks the event as consumed, so no view receives it while locked.
        return if (disableAllClick) {
            disableAllClick
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // Reads whichever tab is showing; an index beyond configDetailDatas returns at once
        // without showing the dialog.
        readDataByNavIndex(binding.viewPager.currentItem)

        // Clears anything pending on this handler first, so only this new 15-second timer can fire
        // the load-failed tip.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
            TipDialog.show(
                StringUtils.getString(R.string.load_failed),
                WaitDialog.TYPE.ERROR, 800
            )
        }, 15 * 1000)
    }

    /** 请求电表菜单 **/
    fun loadMeterMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val obj = JSONObject()
        obj.put("appVer", AppUtils.getAppVersionName())
        obj.put("sn", dtuSN)
        obj.put("menuType", "0")
        obj.put("devEnv", "local")

        EssHttp.post(EssHttpApi.chargerMenu.url, obj, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {

            }

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                // A null response only closes the dialog; the pager stays as it was.
                WaitDialog.dismiss()
                if (data != null) {
                    try {
                        // Stored first because loadConfigurationData reads the menu back from this
                        // key rather than taking it as a parameter.
                        EssSpHelp.getInstance().putString(METER_CONFIG, data.toString())
                        loadConfigurationData()
                        navDatas.clear()
                        // navDatas is refilled in place, so the adapter built below gets the new
                        // nav list.
                        invertsConfigTreeData?.nav?.let { navDatas.addAll(it) }

                        supportFragmentManager.fragments.clear() //清空
                        invertersPagerAdapter = InvertersPagerAdapter(
                            supportFragmentManager,
                            1,
                            navDatas
                        )
                        binding.viewPager.adapter = invertersPagerAdapter
                        // An offscreen limit equal to the tab count keeps all pages alive instead
                        // of recreating them while swiping.
                        binding.viewPager.setOffscreenPageLimit(navDatas.size)
                        binding.slideTabLayout.setViewPager(binding.viewPager)
                        // This timeout is cleared by the first tab's read reply in
                        // readDataByNavIndex; otherwise the load-failed tip appears after 15
                        // seconds.
                        timeOutHandler.postDelayed({
                            WaitDialog.dismiss()
                            TipDialog.show(
                                StringUtils.getString(R.string.load_failed),
                                WaitDialog.TYPE.ERROR, 800
                            )
                        }, 15 * 1000)
                        readDataByNavIndex(0)
                    } catch (e: Exception) {
                        Log.e("MeterLocalControl", "loadMeterMenu failed", e)
                        // Any exception from parsing or pager setup cancels the pending timeout so
                        // the failure tip shows only once, here.
                        timeOutHandler.removeCallbacksAndMessages(null)
                        WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.load_failed),
                            WaitDialog.TYPE.ERROR, 800
                        )
                    }
                }
            }
        })
    }

    private val timeOutHandler: Handler by lazy {
        // Bound to the main looper, so the timeout callbacks can touch dialogs directly.
        Handler(Looper.getMainLooper())
    }

    /**
     * Nav entries in tab order; their indexes match those of configDetailDatas and the pager
     * pages.
     */
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()
    /** 加载配置功能 */
    fun loadConfigurationData() {
        LocalConfigurationFragment.configDetailDatas.clear()
        var jsonInvertersTab = EssSpHelp.getInstance().getString(METER_CONFIG, "")
        if (TextUtils.isEmpty(jsonInvertersTab)) {
            jsonInvertersTab = Utils.getJson(this, "localMeterConfig.json")
            EssSpHelp.getInstance().putString(METER_CONFIG, jsonInvertersTab)
        }
        invertsConfigTreeData = JSON.parseObject(jsonInvertersTab, InvertsConfigTreeData::class.java)
        // If "data" is missing or not an object this cast throws; called from loadMeterMenu, that
        // lands in its catch and shows the load-failed tip.
        val jsonObject = JSON.parseObject(jsonInvertersTab).get("data") as com.alibaba.fastjson.JSONObject
        for (menuCode in jsonObject.keys) {
            // Every key under data except "config" is parsed as its own ConfigDTO and appended to
            // the typed config list.
            if ("config" != menuCode) {
                val dataStr: String = jsonObject.get(menuCode).toString()
                val data =
                    JSON.parseObject(dataStr, InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                invertsConfigTreeData?.data?.config?.add(data)
            }
        }

        invertsConfigTreeData?.data?.config?.let { configTabList ->
            val navMenuCodes = invertsConfigTreeData?.nav?.map { data -> data.menuCode }
            // One entry per nav menuCode keeps indexes aligned with tabs: nav [A, B] with only B
            // configured gives [[], B.items].
            navMenuCodes?.forEach { navMenuCode ->
                var index =
                    configTabList.indexOfFirst { data -> data.menuCode == navMenuCode }
                if (index >= 0) LocalConfigurationFragment.configDetailDatas.add(configTabList[index].items)
                else LocalConfigurationFragment.configDetailDatas.add(mutableListOf())
            }
        }
    }

    /**
     * Reads the current values of one tab's items from the meter in a single BLE command and fills
     * them into the shared item objects.
     */
    fun readDataByNavIndex(index: Int) {
        Log.d("MeterLocalControl", "readDataByNavIndex index : $index")
        if (index >= LocalConfigurationFragment.configDetailDatas.size) {
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val dataList: ArrayList<BleCmdBean.DataDTO> = ArrayList()
        var navItemLists: ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList()
        // Each entry is a list of item lists, flattened here into dataList and the parallel
        // navItemLists.
        LocalConfigurationFragment.configDetailDatas[index]?.let { navLists ->
            navLists.forEach { items ->
                items.forEach { itemsDTO ->
                    val dto = BleCmdBean.DataDTO()
                    dto.k = itemsDTO.actCode
                    // Items with no actCode, codes starting with "RP", or itemType "7" are left
                    // out of the read.
                    if (!TextUtils.isEmpty(dto.k) && !dto.k.startsWith("RP") && itemsDTO.itemType != "7") {
                        dataList.add(dto)
                        navItemLists.add(itemsDTO)
                    }
                }
            }

            val readCmd =
                BleCmdUtils.getReadCmd("local", "10001", "1", dataList)
            EssBleManager.instance.writeCommonCMD(
                readCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                    override fun onChargerReplySuccess(str: String) {
                        super.onChargerReplySuccess(str)
                    }

                    override fun onDeviceReady() {
                        super.onDeviceReady()
                    }

                    override fun onOtaReply(otaBean: BleOtaBean) {
                        super.onOtaReply(otaBean)
                    }

                    override fun onWriteSuccess() {
                    }

                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    // Each reply key is matched against actCode first, into readVal, and only if
                    // none match against actCodeEnd, into readValEnd; keys matching neither are
                    // dropped.
                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        blecmd.data.forEach { readItem ->
                            var findIndex = navItemLists.indexOfFirst { itemDto ->
                                itemDto.actCode == readItem.k
                            }
                            if (findIndex >= 0) {
                                // Writes into the same ItemsDTO objects held in configDetailDatas,
                                // which is how the fragments see the values.
                                navItemLists[findIndex].readVal = readItem.v
                            } else {
                                findIndex = navItemLists.indexOfFirst { itemDto ->
                                    itemDto.actCodeEnd == readItem.k
                                }
                                if (findIndex >= 0) {
                                    navItemLists[findIndex].readValEnd = readItem.v
                                }
                            }
                        }

                        timeOutHandler.removeCallbacksAndMessages(null)
                        WaitDialog.dismiss()
                        // The tab index travels with the event so the matching page can refresh.
                        EventBus.getDefault().post(
                            MessageEvent(MessageEvent.Type.BleReadDataSuccess, index)
                        )

                        // Only a reply for the first tab syncs the meter clock: timezone id, Unix
                        // seconds, offset minutes and formatted local time in one write.
                        if (index == 0) {
                            val timezoneDto = BleCmdBean.DataDTO()
                            timezoneDto.k = "L020"
                            timezoneDto.v = TimeZone.getDefault().id

                            val unixDto = BleCmdBean.LongNumberDataDTO()
                            unixDto.k = "L094"
                            // Milliseconds to seconds, e.g. 1700000000123 → 1700000000.
                            unixDto.v = System.currentTimeMillis() / 1000

                            val timezoneOffsetMinute = BleCmdBean.NumberDataDTO()
                            timezoneOffsetMinute.k = "L096"
                            timezoneOffsetMinute.v = Utils.getTimezoneOffsetMinute()

                            val timeDto = BleCmdBean.DataDTO()
                            val formatTime = Utils.getTimeZoneFormatTime()
                            timeDto.k = "M008"
                            timeDto.v = formatTime
                            val adjustTimeCmdlist: ArrayList<Any> = ArrayList()
                            adjustTimeCmdlist.add(timezoneDto)
                            adjustTimeCmdlist.add(unixDto)
                            adjustTimeCmdlist.add(timezoneOffsetMinute)
                            adjustTimeCmdlist.add(timeDto)

                            val adjustTimeCmd = BleCmdUtils.getWriteCmd(
                                "local",
                                "10001",
                                "3",
                                adjustTimeCmdlist
                            )
                            EssBleManager.instance.writeCommonCMD(
                                adjustTimeCmd.toByteArray(),
                                object : EssBleManager.OnWriteCmdListener {
                                    override fun onChargerReplySuccess(str: String) {
                                        super.onChargerReplySuccess(str)
                                    }

                                    override fun onDeviceReady() {
                                        super.onDeviceReady()
                                    }

                                    override fun onOtaReply(otaBean: BleOtaBean) {
                                        super.onOtaReply(otaBean)
                                    }

                                    override fun onWriteSuccess() {
                                    }

                                    // A failed clock write is not reported; a successful reply is
                                    // only logged.
                                    override fun onWriteFail() {
                                    }

                                    override fun onReplySuccess(blecmd: BleCmdBean) {
                                        Log.d("MeterLocalControl", "RTC onReplySuccess")
                                    }

                                })
                        }
                    }
                })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending timeouts so no tip fires after the screen is gone, then disconnects and
        // releases BLE.
        timeOutHandler.removeCallbacksAndMessages(null)
        EssBleManager.instance.disconnectDevice();
        EssBleManager.instance.release()
        // Clears the companion state so the next opening starts from the intent's device and not
        // this one.
        meterDevice = null
        dtuSN = ""
    }
}
