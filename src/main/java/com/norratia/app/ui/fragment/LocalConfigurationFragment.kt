/*
 * Reads inverter settings over BLE and builds tabbed configuration pages from a menu tree that
 * comes from the server, the preference cache or a bundled JSON file. The first
 * InverterBleConnected event starts a chain: readFwVersion's reply calls readDeviceInfo, whose
 * reply posts two menu requests, and the configuration menu's answer leads to initAppMenu.
 * initAppMenu fills configDetailDatas through loadConfigurationData, rebuilds the pager and reads
 * tab 0. readDataByNavIndex sends a page's action codes in one or two BLE read commands, writes
 * reply values into that page's items and posts BleReadDataSuccess. Companion fields hold device
 * and menu state shared with other screens, and onDestroy resets part of it.
 */
package com.norratia.app.ui.fragment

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
import com.norratia.app.databinding.FragmentLocalConfigurationBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Constants
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * One shared main-looper handler carries every 15-second timeout, so a reply or a new read setup
 * that clears it cancels whichever timeout is pending.
 */
class LocalConfigurationFragment : BaseFragment<FragmentLocalConfigurationBinding>() {
    /**
     * Replaced with a new instance each time the pages are rebuilt, in initAppMenu and in the
     * timeout branch of initMenuData.
     */
    private var invertersPagerAdapter: InvertersPagerAdapter? = null
    /**
     * Only the first InverterBleConnected event for this instance starts initMenuData. Nothing
     * here sets this back to false, so a disconnect and a later connect do not run the chain
     * again.
     */
    private var isBleConnected = false

    // nav
    private val navDatas = mutableListOf<InvertsConfigTreeData.NavDTO>()

    /**
     * These keys are read together by readFwVersion. actLoggerSoftVersion has the same value as
     * dtuVersionActCode, and actInvSoftVersion the same as devVersionCode, so readDeviceInfo asks
     * for those keys a second time.
     */
    private val actIsThreeMode = "P000"
    private val actLoggerSoftVersion = "L023"
    private val actInvSoftVersion = "P006"
    private val actInvSafetyVersion = "P007"
    private val actInvArmVersion = "P139"

    /**
     * The flag is cleared before reloading, so a second resume does not read again. The reload
     * happens only when the first tab is showing; on any other tab the flag stays set for a later
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (needClsRefresh && binding?.viewPager?.currentItem == 0) {
            needClsRefresh = false
            reloadData()
        }
    }

    /**
     * The header SN stays at "--" until a tab-0 read returns snActCode.
     */
    override fun initViews() {
        super.initViews()
        // replaceFirst removes the first occurrence anywhere in the name, not only a prefix. For
        // example, "HC:1234" gives "1234" and "SN:ABC" gives "ABC". A missing device or name
        // leaves dtuSN as "".
        var tempSn = InverterSettingActivity.inverterDevice?.name
            ?.replaceFirst("HC:", "")
            ?.replaceFirst("SN:", "")
        if (tempSn == null) {
            tempSn = ""
        }
        dtuSN = tempSn
        binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: --"

        binding?.readData?.clickWithLimit {
            reloadData()
        }

        binding?.back?.clickWithLimit {
            activity?.finish()
        }

        // The Complete button appears only when BindInverterConfigActivity.isBindInverterConfig is
        // set. It opens MainActivity and closes the current activity.
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
    }

    /**
     * Shows the wait dialog, starts the BLE read chain and arms the 15-second fallback. The chain
     * ends in initAppMenu, whose tab-0 read reply clears the fallback.
     */
    private fun initMenuData() {
        Log.d("ConfigTrace", "start initMenuData")
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // load menu config json file
        readFwVersion()

        // Clearing first keeps at most one timeout pending, so an earlier reloadData timeout
        // cannot fire on top of this one.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            // Fifteen seconds after the firmware read starts, unless a page read was answered by
            // then (its reply clears this timeout), an empty serial or one not starting with
            // "L112" gets a load failure tip. Otherwise the pages are rebuilt from the bundled
            // parallel menu, which replaces whatever configDetailDatas and invertsConfigTreeData
            // hold at that moment.
            if (TextUtils.isEmpty(dtuSN) || !dtuSN.startsWith("L112")) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
                return@postDelayed
            }
            loadParallelMenu(requireContext())

            navDatas.clear()
            invertsConfigTreeData?.nav?.let {
                navDatas.addAll(it)
            }
            // The pager is rebuilt the same way as in initAppMenu: the child fragment list is
            // cleared, then a new adapter is bound to the viewPager and the tab strip.
            childFragmentManager.fragments.clear()
            invertersPagerAdapter = InvertersPagerAdapter(childFragmentManager, 1, navDatas)
            binding?.viewPager?.adapter = invertersPagerAdapter
            // The offscreen limit equals the tab count, so every tab page stays created while the
            // user moves between tabs.
            binding?.viewPager?.offscreenPageLimit = navDatas.size
            binding?.slideTabLayout?.setViewPager(binding?.viewPager)
            WaitDialog.dismiss()
        }, 15 * 1000)
    }

    /**
     * Re-reads the tab that is currently shown. Its index defaults to 0 when the binding is gone.
     */
    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val curTabIndex = binding?.viewPager?.currentItem ?: 0
        // If configDetailDatas has no page at this index, no command is sent. The dialog shown
        // above then closes only when the timeout below fires, with a failure tip.
        readDataByNavIndex(curTabIndex)
        // 连接超时
        timeOutHandler.removeCallbacksAndMessages(null)
        // After 15 seconds this shows a load failure. It is skipped if the handler is cleared
        // first by the read's reply, another read setup or onDestroy.
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
        }, 15 * 1000)
    }

    /**
     * Created on first use and bound to the main looper, so timeout callbacks run on the UI
     * thread.
     */
    private val timeOutHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Delivered on the main thread. GridSettingChanged re-reads page 2 into item defVal through
     * readFunctionData. BleReadTab re-reads whichever tab is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let { messageEvent ->
            when (messageEvent.type) {
                MessageEvent.Type.InverterBleConnected -> {
                    if (!isBleConnected) {
                        isBleConnected = true
                        initMenuData()
                    }
                }
                MessageEvent.Type.InverterBleDisconnected -> {
                    WaitDialog.dismiss()
                }
                MessageEvent.Type.GridSettingChanged -> {
                    readFunctionData()
                }
                MessageEvent.Type.BleReadTab -> {
                    val curTabIndex = binding?.viewPager?.currentItem ?: 0
                    readDataByNavIndex(curTabIndex)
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
     * 读取逆变器信息
     */
    private fun readDeviceInfo() {
        // Sends one BLE read for nine keys that identify the logger and the inverter. The reply
        // stores each value into its companion field, and the stored values are then sent as
        // parameters of both menu requests.
        val actCodes: MutableList<BleCmdBean.DataDTO> = mutableListOf()
        var data = BleCmdBean.DataDTO()
        // The nine keys are added in a fixed order, but the reply is matched by key, so the order
        // of the reply entries does not matter.
        data.setK(dtuBrandCode)
        data.let {
           actCodes.add(it)
        }
        data = BleCmdBean.DataDTO()
        data.setK(limitPowerCode)
        data.let {
            actCodes.add(it)
        }

        // dtuModel
        data = BleCmdBean.DataDTO()
        data.setK(dtuModelActCode)
        data.let {
            actCodes.add(it)
        }

        data = BleCmdBean.DataDTO()
        data.setK(dtuVersionActCode)
        data.let {
            actCodes.add(it)
        }

        // devModelCode
        data = BleCmdBean.DataDTO()
        data.setK(devModelCode)
        data.let {
            actCodes.add(it)
        }

        // devBrandCode
        data = BleCmdBean.DataDTO()
        data.setK(devBrandCode)
        data.let {
            actCodes.add(it)
        }

        // devVersionCode
        data = BleCmdBean.DataDTO()
        data.setK(devVersionCode)
        data.let {
            actCodes.add(it)
        }

        // 限制功率模式
        data = BleCmdBean.DataDTO()
        data.setK(restrictModeCode)
        data.let {
            actCodes.add(it)
        }

        // isNLMode
        data = BleCmdBean.DataDTO()
        data.setK(isNLModeCode)
        data.let {
            actCodes.add(it)
        }

        // Every BLE read in this class uses these same three leading arguments; only the key list
        // changes.
        val deviceCmd = BleCmdUtils.getReadCmd("local", "10001", "1", actCodes)

        EssBleManager.instance.writeCommonCMD(deviceCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {
            }

            override fun onWriteFail() {
                // A failed write ends the wait dialog and shows a toast. The timeout armed in
                // initMenuData is still pending and fires later unless something clears it.
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                // With null data no menu is requested, so the chain stops here and only the
                // initMenuData timeout ends the wait.
                if (null != blecmd.data) {
                    // dtuBrand
                    var findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == dtuBrandCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        dtuBrand = blecmd.data[findIndex].v.trim()
                    }

                    // dtuModel
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == dtuModelActCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        dtuModel = blecmd.data[findIndex].v.trim()
                    }

                    // dtuVersion
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == dtuVersionActCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        dtuVersion = blecmd.data[findIndex].v.trim()
                    }

                    // limitPower
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == limitPowerCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        limitPower  = blecmd.data[findIndex].v.trim()
                    }

                    // 三相机型才读限制功率模式
                    if (isThreeModelType == 1) {
                        findIndex = -1
                        for ((index, dto) in blecmd.data.withIndex()) {
                            if (dto.k == restrictModeCode) {
                                findIndex = index
                                break
                            }
                        }
                        if (findIndex >= 0) {
                            restrictMode  = blecmd.data[findIndex].v.trim()
                        }
                    }

                    // devModel
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == devModelCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        devModel = blecmd.data[findIndex].v.trim()
                    }
                    // devBrand
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == devBrandCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        devBrand = blecmd.data[findIndex].v.trim()
                    }
                    // devVersion
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == devVersionCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        devVersion = blecmd.data[findIndex].v.trim()
                    }

                    // isNLMode
                    findIndex = -1
                    for ((index, dto) in blecmd.data.withIndex()) {
                        if (dto.k == isNLModeCode) {
                            findIndex = index
                            break
                        }
                    }
                    if (findIndex >= 0) {
                        // Only a value that converts to 8 sets isNLMode to 1; any other value,
                        // such as "0" or "4", sets it to 0.
                        isNLMode = if (8 == blecmd.data[findIndex].v.safeToInt()) 1 else 0
                    }

                    // roleId comes from preferences and is "" when none was stored.
                    val roleId = EssSpHelp.getInstance().getString("roleId", "")
                    // The two requests run independently. loadAppMenu rebuilds the configuration
                    // pages, and loadAppDataMenu fills the data tab's groups; neither waits for
                    // the other.
                    loadAppMenu(roleId, dtuBrand.trim(), dtuModel.trim(), dtuVersion.trim(), devModel, devBrand, devVersion)
                    loadAppDataMenu(roleId, dtuBrand.trim(), dtuModel.trim(), dtuVersion.trim(), devModel, devBrand, devVersion)
                }
            }

        })
    }

    /**
     * 读取数据
     * @param navIndex Int
     */
    fun readDataByNavIndex(navIndex: Int) {
        // Builds a read request from every item on the page at navIndex. The reply fills readVal
        // and readValEnd on those items, and the matched item objects are the same ones the pages
        // display.
        Log.d("ConfigTrace", "readDataByNavIndex index : $navIndex")
        // An index at or past the page count returns without showing the dialog or sending
        // anything.
        if (navIndex >= configDetailDatas.size) return
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val actCodes: MutableList<BleCmdBean.DataDTO> = mutableListOf()
        val dms: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()

        // Only tab 0 also asks for the inverter serial, so the header SN updates on tab-0 reads.
        if (navIndex == 0) {
            val data = BleCmdBean.DataDTO()
            data.setK(snActCode)
            data.let {
                actCodes.add(it)
            }
        }
        // A page is a list of groups and each group is a list of items; every item of every group
        // is considered.
        val list = configDetailDatas.get(navIndex)
        list?.let { groups ->
            groups.forEach { items ->
                items.forEach {
                    val data = BleCmdBean.DataDTO()
                    data.setK(it.actCode)
                    // only load actCode not start with RP
                    if (!it.actCode.isNullOrEmpty() && !it.actCode.startsWith("RP"))  {
                        data.let { _ ->
                            actCodes.add(data)
                            dms.add(it)
                        }
                    }
                    // An end code is requested even when its start code was skipped. Its value is
                    // stored only if the start item is in dms, because reply entries are matched
                    // against dms alone.
                    if (!TextUtils.isEmpty(it.actCodeEnd)) {
                        val dataE = BleCmdBean.DataDTO()
                        dataE.setK(it.actCodeEnd)
                        dataE.let { _ ->
                            actCodes.add(dataE)
                        }
                    }
                }
            }

            // Over 40 keys are split by position into two halves. For example, 45 keys become 22
            // in the first command (indices below 45 / 2 = 22) and 23 in the second. A start code
            // and its end code can land in different halves; matching still works because both
            // replies search the same dms list.
            if (actCodes.size > 40) {
                val midCodes1: MutableList<BleCmdBean.DataDTO> = mutableListOf()
                val midCodes2: MutableList<BleCmdBean.DataDTO> = mutableListOf()
                for ((index, actCode) in actCodes.withIndex()) {
                    if (index < actCodes.size / 2) {
                        midCodes1.add(actCode)
                    } else {
                        midCodes2.add(actCode)
                    }
                }
                val deviceCmd = BleCmdUtils.getReadCmd("local", "10001", "1", midCodes1)
                val deviceCmd2 = BleCmdUtils.getReadCmd("local", "10001", "1", midCodes2)
                // The second command is written only after the first write succeeds. A failed
                // first write sends nothing more and leaves the dialog to the timeout.
                EssBleManager.instance.writeCommonCMD(deviceCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                        EssBleManager.instance.writeCommonCMD(deviceCmd2.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                            override fun onWriteSuccess() {
                            }

                            override fun onWriteFail() {
                            }

                            override fun onReplySuccess(blecmd: BleCmdBean) {
                                if (null != blecmd.data) {
                                    for (i in 0 until blecmd.data.size) {
                                        val cmd = blecmd.data[i]
                                        // Each reply entry goes to the item asking for its key: a start code fills
                                        // readVal, an end code readValEnd; the SN heads the screen, the CLS state is kept.
                                        dms.firstOrNull { it.actCode == cmd.k }?.let { it.readVal = cmd.v } ?: dms.firstOrNull { it.actCodeEnd == cmd.k }?.let { it.readValEnd = cmd.v }
                                        if (cmd.k == snActCode) { deviceSN = cmd.v; binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: " + deviceSN }
                                        if (cmd.k == clsStateCode) clsState = cmd.v
                                        // For a reply value of 5000, items 0, 11 and 5 of group 1
                                        // on page 1 get "[0,5000]". If page 1 or its group 1 is
                                        // shorter than these positions, get throws. The catch then
                                        // skips the remaining assignments and the loop carries on
                                        // with the next entry.
                                        if (!TextUtils.isEmpty(cmd.k) && ("P23" == cmd.k || "P23A" == cmd.k)) {
                                            try {
                                                configDetailDatas?.get(1)?.let { page ->
                                                    // update current power for min and max limit value (0,cur_power)
                                                    page.get(1).get(0).defVal = "[0," + cmd.v + "]"
                                                    page.get(1).get(11).defVal = "[0," + cmd.v + "]"
                                                    // always send down zero at batteryRateDefVal
                                                    page.get(1).get(7).defVal = "0"
                                                    // update max and min value of export value
                                                    page.get(1).get(5).defVal = "[0," + cmd.v + "]"
                                                }

                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                                // Each reply ends the timeout, posts the read event and dismisses the
                                // dialog, so pages refresh after every reply.
                                timeOutHandler.removeCallbacksAndMessages(null)
                                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, navIndex))
                                WaitDialog.dismiss()
                            }

                        })
                    }

                    override fun onWriteFail() {
                    }

                    // The first half's reply is handled the same way as the second half's. It also
                    // clears the timeout and dismisses the dialog, so the dialog may close before
                    // the second half has answered.
                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        if (null != blecmd.data) {
                            for (i in 0 until blecmd.data.size) {
                                val cmd = blecmd.data[i]
                                // Each reply entry goes to the item asking for its key: a start code fills
                                // readVal, an end code readValEnd; the SN heads the screen, the CLS state is kept.
                                dms.firstOrNull { it.actCode == cmd.k }?.let { it.readVal = cmd.v } ?: dms.firstOrNull { it.actCodeEnd == cmd.k }?.let { it.readValEnd = cmd.v }
                                if (cmd.k == snActCode) { deviceSN = cmd.v; binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: " + deviceSN }
                                if (cmd.k == clsStateCode) clsState = cmd.v
                                if (!TextUtils.isEmpty(cmd.k) && ("P23" == cmd.k || "P23A" == cmd.k)) {
                                    try {
                                        configDetailDatas?.get(1)?.let { page ->
                                            // update current power for min and max limit value (0,cur_power)
                                            page.get(1).get(0).defVal = "[0," + cmd.v + "]"
                                            page.get(1).get(11).defVal = "[0," + cmd.v + "]"
                                            // always send down zero at batteryRateDefVal
                                            page.get(1).get(7).defVal = "0"
                                            // update max and min value of export value
                                            page.get(1).get(5).defVal = "[0," + cmd.v + "]"
                                        }

                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        timeOutHandler.removeCallbacksAndMessages(null)
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, navIndex))
                        WaitDialog.dismiss()
                    }

                })
            } else {
                // With 40 keys or fewer, one command carries the whole request.
                val deviceCmd = BleCmdUtils.getReadCmd("local", "10001", "1", actCodes)
                EssBleManager.instance.writeCommonCMD(deviceCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    // A failed write closes the dialog here, but the pending timeout still shows
                    // the failure tip 15 seconds later unless something clears it first.
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        if (null != blecmd.data) {
                            for (i in 0 until blecmd.data.size) {
                                val cmd = blecmd.data[i]
                                // Each reply entry goes to the item asking for its key: a start code fills
                                // readVal, an end code readValEnd; the SN heads the screen, the CLS state is kept.
                                dms.firstOrNull { it.actCode == cmd.k }?.let { it.readVal = cmd.v } ?: dms.firstOrNull { it.actCodeEnd == cmd.k }?.let { it.readValEnd = cmd.v }
                                if (cmd.k == snActCode) { deviceSN = cmd.v; binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: " + deviceSN }
                                if (cmd.k == clsStateCode) clsState = cmd.v
                                if (!TextUtils.isEmpty(cmd.k) && ("P23" == cmd.k || "P23A" == cmd.k)) {
                                    try {
                                        configDetailDatas?.get(1)?.let { page ->
                                            // update current power for min and max limit value (0,cur_power)
                                            page.get(1).get(0).defVal = "[0," + cmd.v + "]"
                                            page.get(1).get(11).defVal = "[0," + cmd.v + "]"
                                            // always send down zero at batteryRateDefVal
                                            page.get(1).get(7).defVal = "0"
                                            // update max and min value of export value
                                            page.get(1).get(5).defVal = "[0," + cmd.v + "]"
                                        }

                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // Clearing the handler cancels whichever timeout is pending, including the
                        // one armed by initMenuData, so a page read that succeeds ends the load
                        // fallback.
                        timeOutHandler.removeCallbacksAndMessages(null)
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, navIndex))
                        WaitDialog.dismiss()
                    }

                })
            }
        }
    }

    /**
     * These fields are static and outlive any single fragment. Other screens read them, and
     * onDestroy resets only part of them.
     */
    companion object {
        const val CONFIG_JSON = "CONFIG_JSON"
        const val dtuBrandCode = "L025"
        const val dtuModelActCode = "L026"
        const val dtuVersionActCode = "L023"
        // rtc 时间
        const val rtcActCode = "P501"

        // 时区
        const val timeZoneActCode = "L020"
        // 时区offset
        const val timeZoneOffsetActCode = "L096"
        // 时间戳
        const val timeStampActCode = "L094"

        const val snActCode = "P002"
        // 限制功率 P005
        const val limitPowerCode = "P005"
        // 限制功率模式 P497
        const val restrictModeCode = "P497"

        /**
         * Indexed as page, then group, then item. Pages follow nav order, but a nav menuCode with
         * no matching config adds no page, so later pages move down one index.
         */
        var configDetailDatas = mutableListOf<MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>>()

        /**
         * Set in initViews from the device name and sent as dtuId in both menu requests. The
         * initMenuData timeout also checks whether it starts with "L112".
         */
        var dtuSN = ""

        /**
         * Set from the snActCode value in any reply of readDataByNavIndex, and reset to "" in
         * onDestroy.
         */
        var deviceSN = ""

        var dtuModel = ""
        var dtuVersion = ""
        var dtuBrand = ""
        var devModelCode = "P003"

        var devVersionCode = "P006"

        var devBrandCode = "P008"

        var devModel = ""
        var devVersion = ""
        var devBrand = ""

        /**
         * Trimmed value of limitPowerCode from readDeviceInfo. loadConfigurationData puts it into
         * range strings; after onDestroy resets it to "", those ranges read "[0,]".
         */
        var limitPower = ""

        var restrictMode = "1"

        /**
         * 1 when the actIsThreeMode value converts to 3, otherwise 0. It controls whether
         * restrictMode is read and whether the L017 and L018 ranges are set.
         */
        var isThreeModelType = 0

        var isNLMode = 0

        /**
         * Replaced by each call to loadConfigurationData or loadParallelMenu. navDatas and the
         * pager tabs are built from its nav list.
         */
        var invertsConfigTreeData: InvertsConfigTreeData? = null

        /**
         * Set only by a loadAppDataMenu response that parses.
         */
        var invertsAppData: InvertsConfigTreeData? = null
        /**
         * Turns true when loadAppDataMenu has filled the data tab's groups, and false in
         * onDestroy; observers can wait on it.
         */
        var isMenuLoaded = MutableLiveData(false)
        var meterTypeCode = "L034"
        /**
         * 1 when the meterTypeCode value converts to 3, otherwise 0.
         */
        var meterType = 0
        var clsStateCode = "L052"
        /**
         * Last value read for clsStateCode. It starts as "0", but onDestroy sets it to "".
         */
        var clsState = "0"
        /**
         * Set to true outside this class and consumed by onResume, which clears it before
         * reloading.
         */
        var needClsRefresh = false

        val isNLModeCode = "L041"

        /**
         * Returns a new fragment on every call; no instance is reused.
         */
        @JvmStatic
        fun getInstance(): LocalConfigurationFragment {
            return LocalConfigurationFragment()
        }

        /**
         * Rebuilds configDetailDatas from the cached menu, or from the bundled file when nothing
         * is cached; the bundled text is then stored as the cache. The JSON is parsed twice: once
         * into the typed tree, and once raw, so that every key under "data" except "config" is
         * parsed as an extra ConfigDTO and appended to the config list.
         */
        fun loadConfigurationData(context: Context) {
            configDetailDatas.clear()
            var data = EssSpHelp.getInstance().getString(CONFIG_JSON, "")
            if (TextUtils.isEmpty(data)) {
                data = Utils.getJson(context, "localInverterConfig.json")
                EssSpHelp.getInstance().putString(CONFIG_JSON, data)
            }
            invertsConfigTreeData = JSON.parseObject(data, InvertsConfigTreeData::class.java)
            val jsonObject = JSON.parseObject(data)["data"] as com.alibaba.fastjson.JSONObject
            jsonObject.keys.forEach {
                if ("config" != it) {
                    val dataDTO = JSON.parseObject(jsonObject[it].toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(dataDTO)
                }
            }

            // Pages follow nav order. For each menuCode, the first config with that code supplies
            // the page.
            invertsConfigTreeData?.data?.config?.let { listConfig ->
                invertsConfigTreeData?.nav?.map { it.menuCode }?.let {
                    it.forEach { menuCode ->
                        val findIndex = listConfig.indexOfFirst {
                            it.menuCode == menuCode
                        }

                        if (findIndex >= 0) {
                            // Each element here is a group, and only the first matching item in
                            // each group is changed. With limitPower "6000", a P652 item gets
                            // "[0,6000]"; the L017 and L018 items get the same range only when
                            // isThreeModelType is 1.
                            listConfig[findIndex].items.forEach { item ->
                                // 限制导出功率defval
                                val exportLimitIndex = item.indexOfFirst {
                                    it.actCode == "P652"
                                }
                                if (exportLimitIndex >= 0) {
                                    item[exportLimitIndex].defVal = "[0,$limitPower]"
                                }
                                // 三相
                                val exportLimitIndex2 = item.indexOfFirst {
                                    it.actCode == "L017"
                                }
                                if (exportLimitIndex2 >= 0 && isThreeModelType == 1) {
                                    item[exportLimitIndex2].defVal = "[0,$limitPower]"
                                }
                                // 三相
                                val sfgGateIndex = item.indexOfFirst {
                                    it.actCode == "L018"
                                }
                                if (sfgGateIndex >= 0 && isThreeModelType == 1) {
                                    item[sfgGateIndex].defVal = "[0,$limitPower]"
                                }
                            }
                            // The page added is the same list whose items were just changed, not a
                            // copy of it.
                            val list = listConfig[findIndex].items
                            configDetailDatas.add(list)
                        }
                    }
                }
            }
        }

        /**
         * Builds the pages the same way as loadConfigurationData, but always from the bundled
         * parallel file. It neither reads nor writes the CONFIG_JSON cache and sets no limitPower
         * ranges.
         */
        fun loadParallelMenu(context: Context) {
            configDetailDatas.clear()
            val data = Utils.getJson(context, "InverterParallelConfig.json")
            invertsConfigTreeData = JSON.parseObject(data, InvertsConfigTreeData::class.java)
            val jsonObject = JSON.parseObject(data)["data"] as com.alibaba.fastjson.JSONObject
            jsonObject.keys.forEach {
                if ("config" != it) {
                    val dataDTO = JSON.parseObject(jsonObject[it].toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(dataDTO)
                }
            }

            invertsConfigTreeData?.data?.config?.let { listConfig ->
                invertsConfigTreeData?.nav?.map { it.menuCode }?.let {
                    it.forEach { menuCode ->
                        var findIndex = listConfig.indexOfFirst {
                            it.menuCode == menuCode
                        }

                        if (findIndex >= 0) {
                            val list = listConfig[findIndex].items
                            configDetailDatas.add(list)
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the configuration menu (menuType "0") with the device identity from
     * readDeviceInfo. The pages are built in every outcome except a null response: from the fresh
     * response, or from the cache or bundled file after an error.
     */
    fun loadAppMenu(roleId: String, brand: String, dtuModel: String, dtuVer: String, devModel:String, devBrand:String, devVer:String) {
        val body = JSONObject()
        body.put("roleId", roleId)
        body.put("appVer", AppUtils.getAppVersionName())
        body.put("menuType", "0")
        body.put("dtuBrand", brand)
        body.put("dtuModel", dtuModel)
        body.put("dtuVer", dtuVer)
        body.put("dtuId", dtuSN)
        body.put("devModel", devModel)
        body.put("devBrand", devBrand)
        body.put("devVer", devVer)
        EssHttp.post(EssHttpApi.appMenu.getUrl(), body, object : EssHttp.RequestCallback {
            override fun onOriginResponse(data: Any?) {
                data?.let { response ->
                    try {
                        // The response is cached only after it parses. If parsing throws, nothing is
                        // cached and the pages are built from the cached or bundled menu instead.
                        val invertsConfigTreeData = JSON.parseObject(response.toString(), InvertsConfigTreeData::class.java)
                        // The raw response text is cached, not the parsed tree, so
                        // loadConfigurationData parses it again together with its extra keys under
                        // "data".
                        invertsConfigTreeData?.let {
                            EssSpHelp.getInstance().putString(CONFIG_JSON, response.toString())
                        }
                        // read data
                        initAppMenu()
                    } catch (e: Exception) {
                        Log.e("ConfigTrace", "loadAppMenu error : " + e.message)
                        initAppMenu()
                    }
                }
            }

            override fun onResponse(data: Any?) {

            }

            override fun onError(msg: String?) {
                // Pages are still built after an error, from whatever CONFIG_JSON holds, or from
                // the bundled file when the cache is empty.
                Toaster.show(msg)
                initAppMenu()
            }
        })
    }

    /**
     * Returns when the fragment is no longer attached, because requireContext would throw without
     * a context.
     */
    private fun initAppMenu() {
        if (!isAdded) return
        loadConfigurationData(requireContext())

        navDatas.clear()
        invertsConfigTreeData?.nav?.let {
            navDatas.addAll(it)
        }
        childFragmentManager.fragments.clear()
        invertersPagerAdapter = InvertersPagerAdapter(childFragmentManager, 1, navDatas)
        binding?.viewPager?.adapter = invertersPagerAdapter
        binding?.viewPager?.offscreenPageLimit = navDatas.size
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
        // Reading tab 0 right away clears the initMenuData timeout when the reply arrives, and
        // fills the header SN.
        readDataByNavIndex(0)
    }

    /**
     * Reads the firmware versions, the type flag and the meter type. The version strings go into
     * UpdateInfoActivity's static fields. The reply always goes on to readDeviceInfo, even when it
     * has no data, so isThreeModelType is settled before the device info reply uses it.
     */
    private fun readFwVersion() {
        val actCodes = mutableListOf<BleCmdBean.DataDTO>()
        var data = BleCmdBean.DataDTO()
        data.setK(actIsThreeMode)
        data.let {
            actCodes.add(it)
        }
        data = BleCmdBean.DataDTO()
        data.setK(actLoggerSoftVersion)
        data.let {
            actCodes.add(it)
        }
        data = BleCmdBean.DataDTO()
        data.setK(actInvSoftVersion)
        data.let {
            actCodes.add(it)
        }
        data = BleCmdBean.DataDTO()
        data.setK(actInvSafetyVersion)
        data.let {
            actCodes.add(it)
        }
        data = BleCmdBean.DataDTO()
        data.setK(actInvArmVersion)
        data.let {
            actCodes.add(it)
        }
        // meterTypeCode
        data = BleCmdBean.DataDTO()
        data.setK(meterTypeCode)
        data.let {
            actCodes.add(it)
        }

        BleCmdUtils.getReadCmd("local", "10001", "1", actCodes).let { cmd ->
            EssBleManager.instance.writeCommonCMD(cmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    // A null data list skips every update, but readDeviceInfo still runs.
                    blecmd.data?.forEach {
                        when (it.k) {
                            actLoggerSoftVersion -> {
                                UpdateInfoActivity.currentLoggerVersion = it.v
                            }
                            actInvSoftVersion -> {
                                UpdateInfoActivity.currentVersion = it.v
                            }
                            actInvSafetyVersion -> {
                                UpdateInfoActivity.currentSafeVersion = it.v
                            }
                            actInvArmVersion -> {
                                UpdateInfoActivity.currentArmVersion = it.v
                            }
                            actIsThreeMode -> {
                                isThreeModelType = if (3 == it.v.safeToInt()) 1 else 0
                            }
                            meterTypeCode -> {
                                meterType = if (3 == it.v.safeToInt()) 1 else 0
                            }
                        }
                    }
                    readDeviceInfo()
                }
            })
        }
    }

    /**
     * Re-reads page 2 and writes the values into each item's defVal instead of readVal. The wait
     * dialog closes after 3 seconds whether or not a reply has arrived.
     */
    private fun readFunctionData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 3000)
        val actCodes: MutableList<BleCmdBean.DataDTO> = mutableListOf()
        val dms: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()

        // Runs only when at least three pages exist; otherwise nothing is sent and only the
        // 3-second dismissal happens.
        if (LocalConfigurationFragment.configDetailDatas.size > 2) {
            configDetailDatas?.get(2)?.let { groups ->
                groups.forEach {
                    it.forEach {
                        val data = BleCmdBean.DataDTO()
                        data.setK(it.actCode)
                        // only load actCode not start with RP
                        if (!it.actCode.isNullOrEmpty() && !it.actCode.startsWith("RP"))  {
                            data.let { _ ->
                                actCodes.add(data)
                                dms.add(it)
                            }
                        }
                        if (!TextUtils.isEmpty(it.actCodeEnd)) {
                            val dataE = BleCmdBean.DataDTO()
                            dataE.setK(it.actCodeEnd)
                            dataE.let { _ ->
                                actCodes.add(dataE)
                            }
                        }
                    }
                }
                val deviceCmd = BleCmdUtils.getReadCmd("local", "10001", "1", actCodes)
                EssBleManager.instance.writeCommonCMD(deviceCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    override fun onWriteFail() {
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        if (null != blecmd.data) {
                            for (i in 0 until blecmd.data.size) {
                                val cmd = blecmd.data[i]
                                val act = dms.firstOrNull { it.actCode == cmd.k }
                                if (act != null) {
                                    // The end value is looked up in the whole reply. For actCode X
                                    // with value 1 and actCodeEnd Y with value 2, defVal becomes
                                    // "X:1,Y:2". Without an end entry, defVal is just the start
                                    // value.
                                    val end = blecmd.data.firstOrNull { !TextUtils.isEmpty(act.actCodeEnd) && it.k == act.actCodeEnd }
                                    if (end != null) {
                                        act.defVal = "" + act.actCode + ":" + cmd.v + "," + act.actCodeEnd + ":" + end.v
                                    } else {
                                        act.defVal = cmd.v
                                    }
                                }
                                if (!TextUtils.isEmpty(cmd.k) && ("P23" == cmd.k || "P23A" == cmd.k)) {
                                    try {
                                        configDetailDatas?.get(1)?.let { page ->
                                            // update current power for min and max limit value (0,cur_power)
                                            page.get(1).get(0).defVal = "[0," + cmd.v + "]"
                                            page.get(1).get(11).defVal = "[0," + cmd.v + "]"
                                            // always send down zero at batteryRateDefVal
                                            page.get(1).get(7).defVal = "0"
                                            // update max and min value of export value
                                            page.get(1).get(5).defVal = "[0," + cmd.v + "]"
                                        }

                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // Posted after every reply, whether or not it carried data.
                        LiveEventBus.get(Constants.BleReplayEventReload).post(2)
                    }

                })
            }
        }
    }

    /**
     * Requests the app data menu (menuType "1"). The result updates invertsAppData and the data
     * tab's groups, never the configuration pages.
     */
    fun loadAppDataMenu(roleId: String, dtuBrand: String, dtuModel: String, dtuVer: String, devModel:String, devBrand:String, devVer:String) {
        val body = JSONObject()
        body.put("roleId", roleId)
        body.put("appVer", AppUtils.getAppVersionName())
        body.put("menuType", "1")
        body.put("dtuBrand", dtuBrand)
        body.put("dtuModel", dtuModel)
        body.put("dtuVer", dtuVer)
        body.put("dtuId", dtuSN)
        body.put("devModel", devModel)
        body.put("devBrand", devBrand)
        body.put("devVer", devVer)
        EssHttp.post(EssHttpApi.appMenu.getUrl(), body, object : EssHttp.RequestCallback {
            override fun onOriginResponse(data: Any?) {
                data?.let { response ->
                    try {
                        // The local value shadows the companion field and is copied into it only
                        // when the parse result is not null.
                        val invertsAppData = JSON.parseObject(response.toString(), InvertsConfigTreeData::class.java)
                        invertsAppData?.let {
                            LocalConfigurationFragment.invertsAppData = it
                            // The data tab shows the first group of each menu, in nav order.
                            LocalInverterDataFragment.configDetailDatas.clear()
                            // If a matching config has no groups, items[0] throws. The catch logs
                            // it, keeps the groups added so far and leaves isMenuLoaded unchanged.
                            it.nav?.forEach { nav -> it.data?.config?.firstOrNull { c -> c.menuCode == nav.menuCode }?.let { c -> LocalInverterDataFragment.configDetailDatas.add(c.items[0]) } }
                            isMenuLoaded.value = true
                        }
                    } catch (e: Exception) {
                        Log.e("ConfigTrace", "loadAppDataMenu error : " + e.message)
                    }
                }
            }

            override fun onResponse(data: Any?) {

            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * Resets the shared state so the next instance starts without this device's serials, page list
     * or flags, and clears the handler so no timeout tip appears after the fragment is gone.
     * dtuModel, devModel, their brands and versions, and invertsConfigTreeData keep their values.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalConfigurationFragment.isMenuLoaded.value = false

        timeOutHandler?.removeCallbacksAndMessages(null)

        configDetailDatas.clear()
        isThreeModelType = 0
        meterType = 0
        isNLMode = 0
        deviceSN = ""
        dtuSN =  ""
        clsState = ""
        needClsRefresh = false
        limitPower = ""
    }
}
