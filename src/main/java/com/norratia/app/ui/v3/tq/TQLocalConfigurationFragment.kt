/*
 * Drives the local inverter configuration screen over BLE: once the inverter link is up it reads
 * firmware versions and device identity, asks the server for the menu layout and builds one pager
 * tab per nav entry. On the non-parallel path, readFwVersion leads to readDeviceInfo, which fires
 * loadAppMenu and loadAppDataMenu. The parallel path (parallelMode 3 with a non-empty dtuSN) reads
 * the same identity keys but lays out tabs from a bundled asset. The companion object holds the
 * parsed menu, the per-page item groups and the device values as static state that outlives the
 * fragment, and onDestroy resets most of it. Each page read gathers its items' keys into one read
 * command, or two when there are more than 40.
 */
package com.norratia.app.ui.v3.tq

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleCmdBean.DataDTO
import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.jvm.internal.Ref
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentTqLocalConfigurationBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.v3.tq.adapter.TQInvertersPagerAdapter
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Shows the configuration tabs for the inverter in InverterSettingActivity.inverterDevice and
 * reads or refreshes their values over BLE.
 */
class TQLocalConfigurationFragment :BaseFragment<FragmentTqLocalConfigurationBinding>() {

    /**
     * Replaced by a new adapter each time the menu is rebuilt, in initAppMenu or the parallel
     * reply.
     */
    private var invertersPagerAdapter: TQInvertersPagerAdapter? = null

    /**
     * Set on the first InverterBleConnected event so that initMenuData runs only once for this
     * fragment instance; the disconnect branch does not clear it.
     */
    private var isBleConnected = false
    /**
     * The list handed to the pager adapter; it is cleared and refilled in place from
     * invertsConfigTreeData.nav before each new adapter is made.
     */
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()

    /**
     * Requested in readFwVersion; its reply goes to TqOtaUpdateInfoActivity.currentLoggerVersion.
     * It is the same key as dtuVersionActCode.
     */
    private val actLoggerSoftVersion = "L023"

    /**
     * Requested in readFwVersion; its reply goes to TqOtaUpdateInfoActivity.currentVersion. It is
     * the same key as devVersionCode.
     */
    private val actInvSoftVersion = "T008"

    /**
     * Requested in readFwVersion; its reply goes to TqOtaUpdateInfoActivity.currentArmVersion.
     */
    private val actInvArmVersion = "T007"

    /**
     * Reloads only when needClsRefresh is set and the first page is showing; the flag is cleared
     * first so that the reload happens once.
     */
    override fun onResume() {
        super.onResume()
        if (needClsRefresh && binding?.viewPager?.currentItem == 0) {
            needClsRefresh = false
            reloadData()
        }
    }

    /**
     * Derives dtuSN from the device name and wires the buttons; menu loading waits for the BLE
     * connected event.
     */
    override fun initViews() {
        super.initViews()
        // Strips the first "HC:", then the first "SN:"; "SN:ABC123" becomes "ABC123". A missing
        // device or name gives "", which sends initMenuData down the non-parallel path.
        dtuSN = InverterSettingActivity.inverterDevice?.name?.replaceFirst("HC:", "")?.replaceFirst("SN:", "") ?: ""
        // Shows a placeholder until an SN is read.
        binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: --"

        binding?.readData?.clickWithLimit {
            reloadData()
        }

        binding?.back?.clickWithLimit {
            activity?.finish()
        }
        // The finish button appears only during the bind-config flow, and it opens MainActivity
        // and closes this screen.
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
    }

    /**
     * Main-looper handler for the 15-second load-failure tip. Anything that should stop that tip
     * must clear this handler, as reloadData, initMenuData and onDestroy do.
     */
    val timeOutHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Parallel mode is parallelMode == 3 with a known dtuSN; every other case reads the firmware
     * versions first, and that reply chains into readDeviceInfo.
     */
    private fun initMenuData() {
        val isParallel = InverterSettingActivity.inverterDevice?.parallelMode == 3
        if (TextUtils.isEmpty(dtuSN) || !isParallel) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            readFwVersion()
            // Clearing before posting leaves at most one failure tip pending on this handler.
            timeOutHandler.removeCallbacksAndMessages(null)
            timeOutHandler.postDelayed({
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
            }, 15000)
        } else {
            readParallelDeviceInfo()
        }
    }

    /**
     * Re-reads the current tab behind a wait dialog and restarts the 15-second failure tip.
     */
    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        readDataByNavIndex(binding?.viewPager?.currentItem ?: 0)
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.load_failed), WaitDialog.TYPE.ERROR, 800)
        }, 15000)
    }

    /**
     * Runs on the main thread, so the dialog and pager calls below need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.apply {
            if (type == MessageEvent.Type.InverterBleConnected) {
                if (!isBleConnected) {
                    isBleConnected = true
                    initMenuData()
                }
            } else if (type == MessageEvent.Type.InverterBleDisconnected) {
                // Only hides the wait dialog; isBleConnected stays true, so reconnecting does not
                // load the menu again.
                WaitDialog.dismiss()
            } else if (type == MessageEvent.Type.GridSettingChanged) {
                // Re-reads the third page's values (readFunctionData) after a grid setting
                // changes.
                readFunctionData()
            } else if (type == MessageEvent.Type.BleReadTab) {
                // Reads the current tab without restarting the failure tip, unlike reloadData.
                readDataByNavIndex(binding?.viewPager?.currentItem ?: 0)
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
     * Requests the term flag, logger brand, model and version, limit power and device model, brand
     * and version in one command, then asks the server for both menus.
     */
    private fun readDeviceInfo() {
        val list = ArrayList<DataDTO>()
        val devData2 = DataDTO()
        devData2.k = termCode
        val devData3 = DataDTO()
        devData3.k = dtuBrandCode
        val devData4 = DataDTO()
        devData4.k = limitPowerCode
        val devData5 = DataDTO()
        devData5.k = dtuModelActCode
        val devData = DataDTO()
        devData.k = dtuVersionActCode
        val devData6 = DataDTO()
        devData6.k = devModelCode
        val devData7 = DataDTO()
        devData7.k = devBrandCode
        val devData8 = DataDTO()
        devData8.k = devVersionCode
        list.add(devData2)
        list.add(devData3)
        list.add(devData4)
        list.add(devData5)
        list.add(devData)
        list.add(devData6)
        list.add(devData7)
        list.add(devData8)
        // Every read in this file passes the same "local", "10001", "1" arguments; only the key
        // list changes.
        val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
            override fun onWriteSuccess() {
            }

            // A write failure dismisses the dialog and shows a toast; nothing retries.
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            // A null data list ends the chain here, so no menu is requested and the wait dialog
            // stays until the timeout fires.
            override fun onReplySuccess(blecmd: BleCmdBean) {
                if (blecmd.data!= null){
                    // Each key is looked up in the reply by name, so order does not matter; a
                    // missing key leaves the previous static value in place.
                    var termIndex: Int = blecmd.data.indexOfFirst { it.k ==  termCode }
                    if (termIndex >= 0) {
                        termFlag = blecmd.data[termIndex].v.trim()
                    }
                    var dtuBrandIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuBrandCode }
                    if (dtuBrandIndex >= 0) {
                        dtuBrand = blecmd.data[dtuBrandIndex].v.trim()
                    }
                    var dtuModelActCodeIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuModelActCode }
                    if (dtuModelActCodeIndex >= 0) {
                        dtuModel = blecmd.data[dtuModelActCodeIndex].v.trim()
                    }
                    var dtuVersionActCodeIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuVersionActCode }
                    if (dtuVersionActCodeIndex >= 0) {
                        dtuVersion = blecmd.data[dtuVersionActCodeIndex].v.trim()
                    }
                    var limitPowerCodeInex: Int = blecmd.data.indexOfFirst { it.k ==  limitPowerCode }
                    if (limitPowerCodeInex >= 0) {
                        limitPower = blecmd.data[limitPowerCodeInex].v.trim()
                    }

                    var devModelIndex: Int = blecmd.data.indexOfFirst { it.k ==  devModelCode }
                    if (devModelIndex >= 0) {
                        devModel = blecmd.data[devModelIndex].v.trim()
                    }
                    var devBrandIndex: Int = blecmd.data.indexOfFirst { it.k ==  devBrandCode }
                    if (devBrandIndex >= 0) {
                        devBrand = blecmd.data[devBrandIndex].v.trim()
                    }
                    var devVersionIndex: Int = blecmd.data.indexOfFirst { it.k ==  devVersionCode }
                    if (devVersionIndex >= 0) {
                        devVersion = blecmd.data[devVersionIndex].v.trim()
                    }

                    // The role id comes from preferences and defaults to "" when it has not been
                    // stored.
                    val roleId =
                        EssSpHelp.getInstance().getString("tqPcsLocalConfigRoleId", "")
                    // Both menu requests go out together and their replies can arrive in either
                    // order. limitPower is already set here, which loadConfigurationData needs for
                    // its defaults.
                    loadAppMenu(
                        roleId,
                        dtuBrand.trim(),
                        dtuModel.trim(),
                        dtuVersion.trim(),
                        devModel,
                        devBrand,
                        devVersion,
                    )
                    loadAppDataMenu(
                        roleId,
                        dtuBrand.trim(),
                        dtuModel.trim(),
                        dtuVersion.trim(),
                        devModel,
                        devBrand,
                        devVersion,
                    )
                }
            }

        })

    }

    /**
     * Sends the same identity read as readDeviceInfo, but on reply it fetches only the data menu
     * and takes the tab layout from the parallel asset.
     */
    private fun readParallelDeviceInfo() {
        val list = ArrayList<DataDTO>()

        val devData2 = DataDTO()
        devData2.k = termCode
        val devData3 = DataDTO()
        devData3.k = dtuBrandCode
        val devData4 = DataDTO()
        devData4.k = limitPowerCode
        val devData5 = DataDTO()
        devData5.k = dtuModelActCode
        val devData = DataDTO()
        devData.k = dtuVersionActCode
        val devData6 = DataDTO()
        devData6.k = devModelCode
        val devData7 = DataDTO()
        devData7.k = devBrandCode
        val devData8 = DataDTO()
        devData8.k = devVersionCode
        list.add(devData2)
        list.add(devData3)
        list.add(devData4)
        list.add(devData5)
        list.add(devData)
        list.add(devData6)
        list.add(devData7)
        list.add(devData8)
        val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
            override fun onWriteSuccess() {

            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                if (blecmd.data!= null){
                    var termIndex: Int = blecmd.data.indexOfFirst { it.k ==  termCode }
                    if (termIndex >= 0) {
                        termFlag = blecmd.data[termIndex].v.trim()
                    }
                    var dtuBrandIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuBrandCode }
                    if (dtuBrandIndex >= 0) {
                        dtuBrand = blecmd.data[dtuBrandIndex].v.trim()
                    }
                    var dtuModelActCodeIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuModelActCode }
                    if (dtuModelActCodeIndex >= 0) {
                        dtuModel = blecmd.data[dtuModelActCodeIndex].v.trim()
                    }
                    var dtuVersionActCodeIndex: Int = blecmd.data.indexOfFirst { it.k ==  dtuVersionActCode }
                    if (dtuVersionActCodeIndex >= 0) {
                        dtuVersion = blecmd.data[dtuVersionActCodeIndex].v.trim()
                    }
                    var limitPowerCodeInex: Int = blecmd.data.indexOfFirst { it.k ==  limitPowerCode }
                    if (limitPowerCodeInex >= 0) {
                        limitPower = blecmd.data[limitPowerCodeInex].v.trim()
                    }

                    var devModelIndex: Int = blecmd.data.indexOfFirst { it.k ==  devModelCode }
                    if (devModelIndex >= 0) {
                        devModel = blecmd.data[devModelIndex].v.trim()
                    }
                    var devBrandIndex: Int = blecmd.data.indexOfFirst { it.k ==  devBrandCode }
                    if (devBrandIndex >= 0) {
                        devBrand = blecmd.data[devBrandIndex].v.trim()
                    }
                    var devVersionIndex: Int = blecmd.data.indexOfFirst { it.k ==  devVersionCode }
                    if (devVersionIndex >= 0) {
                        devVersion = blecmd.data[devVersionIndex].v.trim()
                    }

                    val roleId =
                        EssSpHelp.getInstance().getString("tqPcsLocalConfigRoleId", "")

                    // The data menu is still fetched from the server; the tab layout below does
                    // not wait for it.
                    loadAppDataMenu(
                        roleId,
                        dtuBrand.trim(),
                        dtuModel.trim(),
                        dtuVersion.trim(),
                        devModel,
                        devBrand,
                        devVersion,
                    )

                    // If the fragment is detached, the dialog is dismissed and the reply handler
                    // returns before touching the pager.
                    val ctx = context ?: run { WaitDialog.dismiss(); return }
                    // Replaces invertsConfigTreeData and configDetailDatas with the asset layout,
                    // which has no limitPower defaults.
                    loadParallelMenu(ctx)
                    navDatas.clear()
                    invertsConfigTreeData?.nav?.let { navDatas.addAll(it) }
                    childFragmentManager.fragments?.clear()
                    invertersPagerAdapter = TQInvertersPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas)
                    binding?.viewPager?.setAdapter(invertersPagerAdapter)
                    // Keeping every page alive stops the pager from destroying pages as the user
                    // swipes.
                    binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
                    binding?.slideTabLayout?.setViewPager(binding?.viewPager)
                    // This path sets no 15-second timeout, so it dismisses the dialog itself.
                    WaitDialog.dismiss()
                }
            }

        })

    }

    /**
     * Builds the key list for one tab from configDetailDatas[index] and sends it. Returns early,
     * with no dialog shown, when the index has no loaded page (the menu is not built yet, for
     * example).
     */
    fun readDataByNavIndex(index: Int) {
        val currentItem = index
        Log.d("tqcfg", "readDataByNavIndex index : $currentItem")
        if (currentItem >= configDetailDatas.size) {
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val list = ArrayList<DataDTO>()
        val list2 = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        // The first tab also asks for the inverter SN.
        if (currentItem == 0) {
            val devData = DataDTO()
            devData.k = snActCode
            list.add(devData)
        }
        val lists = configDetailDatas.get(currentItem) ?: return
        lists.forEach { items ->
            items.forEach() {
                val devData = DataDTO()
                // Only items with a real actCode are requested and recorded in list2. Keys
                // starting with "RT" or "T558+", and "L000", are skipped.
                if (!TextUtils.isEmpty(it.actCode) && !it.actCode.startsWith("RT") &&!it.actCode.startsWith("T558+") && it.actCode != "L000") {
                    // An actCode already in the list is not requested twice. This check is against
                    // all keys gathered so far, including snActCode.
                    val index = list.indexOfFirst { t -> t.k== it.actCode }
                    if (index < 0) {
                        devData.k = it.actCode
                        list.add(devData)
                        list2.add(it)
                    }
                }
                // End keys are added without a duplicate check and without a list2 entry, so list2
                // can be shorter than list.
                if (!TextUtils.isEmpty(it.actCodeEnd)) {
                    val devDataEnd = DataDTO()
                    devDataEnd.k = it.actCodeEnd
                    list.add(devDataEnd)
                }
                // Sub-items in structure are always requested and recorded, whatever their key
                // prefix.
                if (it.structure != null && it.structure.size > 0) {
                    for (structure in it.structure) {
                        val structureDevData = DataDTO()
                        structureDevData.k = structure.actCode
                        list.add(structureDevData)
                        list2.add(structure)
                    }
                }
            }
        }
        // 指令过长时分两次读取
        // The replies go to the page's items by key (NavReadWriteCallback, NavReadFinalCallback): readVal and
        // readValEnd, the SN and CLS state on page 0, then the read event that redraws the page.
        val items = Ref.ObjectRef<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>().apply { element = list2 }
        if (list.size > 40) {
            // Commands with more than 40 keys are split at list.size / 2. With 45 keys, the first
            // command carries indices 0 to 21 (22 keys) and the second carries 22 to 44 (23 keys).
            // The second command is sent once the first is answered.
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list.subList(0, list.size / 2))
            val readCmd2 = BleCmdUtils.getReadCmd("local", "10001", "1", list.subList(list.size / 2, list.size))
            // The write callback sends readCmd2 once the first half is answered, then goes on with
            // the same page index and items.
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(), NavReadWriteCallback(currentItem, items, readCmd2, this))
        } else {
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
            // Up to 40 keys go out in a single command handled by the final callback.
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(), NavReadFinalCallback(currentItem, this, items))
        }
    }

    /**
     * Reads the logger, inverter and ARM firmware versions plus the meter type. Its reply always
     * moves on to readDeviceInfo.
     */
    private fun readFwVersion() {
        val list = ArrayList<DataDTO>()

        val dtuVersionData = DataDTO()
        dtuVersionData.k = actLoggerSoftVersion

        val versionData = DataDTO()
        versionData.k = actInvSoftVersion

        val armVersionData = DataDTO()
        armVersionData.k = actInvArmVersion

        val meterTypeData = DataDTO()
        meterTypeData.k = meterTypeCode

        list.add(dtuVersionData)
        list.add(versionData)
        list.add(armVersionData)
        list.add(meterTypeData)

        val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
            override fun onWriteSuccess() {

            }

            // A write failure does nothing here; the 15-second tip from initMenuData reports it.
            override fun onWriteFail() {

            }

            // Reply entries with unknown keys are ignored.
            override fun onReplySuccess(blecmd: BleCmdBean) {
                blecmd.data?.apply {
                    forEach {
                        when(it.k) {
                            actLoggerSoftVersion -> {TqOtaUpdateInfoActivity.currentLoggerVersion = it.v }
                            actInvSoftVersion -> { TqOtaUpdateInfoActivity.currentVersion = it.v }
                            actInvArmVersion -> { TqOtaUpdateInfoActivity.currentArmVersion = it.v }
                            // Only 3 maps to 1; every other value, a non-number too, maps to 0.
                            meterTypeCode -> {  meterType = if (3 == it.v.safeToInt()) 1 else 0 }
                        }
                    }
                }

                // Runs even when the reply has no data, so the identity read still happens.
                readDeviceInfo()
            }
        })
    }

    /**
     * Re-reads the values of the third page (index 2) and updates its items and the visibility of
     * their fields in place.
     */
    private fun readFunctionData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))

        // The dialog closes after 3 seconds whether or not a reply has arrived.
        ThreadUtils.runOnUiThreadDelayed( {
            WaitDialog.dismiss()
        }, 3000)

        val list = ArrayList<DataDTO>()
        val list2 = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO?>()

        // Does nothing when fewer than three pages are loaded.
        if (configDetailDatas.size > 2 ) {
            configDetailDatas[2].forEach() { items ->
                items.forEach {
                    val dataDTO = DataDTO()
                    dataDTO.k = it.actCode
                    // Keys starting with "RP" are not requested. actCodeEnd keys are requested with
                    // an empty list2 placeholder.
                    if (!TextUtils.isEmpty(dataDTO.k) && !dataDTO.k.startsWith("RP")) {
                        list.add(dataDTO)
                        list2.add(it)
                    }

                    if (!TextUtils.isEmpty(it.actCodeEnd)) {
                        val dataDTO2 = DataDTO()
                        dataDTO2.k = it.actCodeEnd
                        list.add(dataDTO2)
                        list2.add(null)
                    }
                }
            }
            // Sent in one command whatever its length; there is no 40-key split here.
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
                override fun onWriteSuccess() {

                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    // Replies are matched to list2 by position, so this relies on the device
                    // answering in request order; the null placeholders keep list2 the same length
                    // as the request. When the entry at that position has the reply's key, its
                    // value is set.
                    blecmd.data?.mapIndexed{ index, dataDTO ->
                        if (list2.get(index)?.actCode == dataDTO.k) {
                            list2.get(index)?.value = dataDTO.v
                        } else if (list2.get(index)?.actCode?.startsWith("T564+") == true) {
                            // A "T564+" entry hides its body fields when the reply is "1" or
                            // "true" and shows them otherwise.
                            list2.get(index)?.body?.mapIndexed{ index, field ->
                                val rValue = if (dataDTO.v == "1" || dataDTO.v =="true") "1" else "0"
                                field?.isShow = rValue == "0"
                            }
                            list2.get(index)?.value = dataDTO.v
                        } else if (list2.get(index)?.actCode?.startsWith("T563+") == true) {
                            // The reply is normalised: "1" or "true" gives "1", anything else "0".
                            val rValue = if (dataDTO.v == "1" || dataDTO.v =="true") "1" else "0"
                            list2.get(index)?.parent?.mapIndexed{ index, items ->
                                if (items.has != null) {
                                    // The starting visibility comes from the has entry at this
                                    // item's position: shown when the flag is "1" and that entry
                                    // lacks a "!" prefix, or when the flag is "0" and it has one.
                                    if (rValue =="1") { items.isShow = !items.has.get(index).startsWith("!") } else { items.isShow = items.has.get(index).startsWith("!") }
                                    // Any has key ending in the flag value overrides that: a key
                                    // such as "Y1" with flag "1" shows the item, while "!Y1" hides
                                    // it.
                                    for (hasKey in items.has) {
                                        if (hasKey.endsWith(rValue)) {
                                            items.isShow = if (hasKey.startsWith("!")) (rValue != "1") else (rValue =="1")
                                        }
                                    }
                                }
                            }
                            list2.get(index)?.value = dataDTO.v
                        }
                    }
                }

                override fun onWriteFail() {
                }

            })
        }

    }

    /**
     * Requests the tab menu (menuType "0") for this logger and device; either reply leads to
     * initAppMenu.
     */
    fun loadAppMenu(roleId: String?, brand: String?, dtuModel: String?, dtuVer: String?, devModel: String?, devBrand: String?, devVer: String?) {
        val jSONObject = JSONObject()
        jSONObject.put("roleId", roleId)
        jSONObject.put("appVer", AppUtils.getAppVersionName())
        jSONObject.put("menuType", "0")
        jSONObject.put("dtuBrand", brand)
        jSONObject.put("dtuModel", dtuModel)
        jSONObject.put("dtuVer", dtuVer)

        jSONObject.put("dtuId", dtuSN)
        jSONObject.put("devModel", devModel)
        jSONObject.put("devBrand", devBrand)
        jSONObject.put("devVer", devVer)

        EssHttp.post(EssHttpApi.appMenu.url, jSONObject, object : EssHttp.RequestCallback {
            // On a network error, the toast shows the message and the tabs are built from the
            // cached or bundled config.
            override fun onError(msg: String?) {
                Toaster.show(msg)
                initAppMenu()
            }

            override fun onResponse(data: Any?) {

            }

            // A null body does nothing, so the pager is not built.
            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    // Kept so that the cache can be restored if parsing fails.
                    val previousConfig = EssSpHelp.getInstance().getString(CONFIG_TQ_JSON, "")
                    try {
                        val jsonData = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                        if (jsonData != null) {
                            // The raw body is cached only when it parses into a non-null tree;
                            // initAppMenu then reads it back from the cache.
                            EssSpHelp.getInstance().putString(CONFIG_TQ_JSON, data.toString())
                        }
                        initAppMenu()
                    } catch (e: Exception) {
                        Log.e("tqcfg", "loadAppMenu error : ${e.message }")
                        EssSpHelp.getInstance().putString(CONFIG_TQ_JSON, previousConfig)
                        initAppMenu()
                    }
                }

            }
        })
    }

    /**
     * Reloads the config from the cache, then swaps in a new pager adapter over the refreshed
     * navDatas.
     */
    private fun initAppMenu() {
        // Returns quietly once the fragment is detached, because the config load needs a Context.
        val ctx = context ?: return
        loadConfigurationData(ctx)
        navDatas.clear()
        invertsConfigTreeData?.nav?.let { navDatas.addAll(it) }
        childFragmentManager.fragments?.clear()


        // Only the visible page is resumed; the others stay created but not resumed.
        invertersPagerAdapter = TQInvertersPagerAdapter(childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas)
        binding?.viewPager?.setAdapter(invertersPagerAdapter)
        binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
    }

    /**
     * Requests the data menu (menuType "1") with the same identity fields as loadAppMenu.
     */
    fun loadAppDataMenu(roleId: String?, dtuBrand: String?, dtuModel: String?, dtuVer: String?, devModel: String?, devBrand: String?, devVer: String?) {
        val jSONObject = JSONObject()
        jSONObject.put("roleId", roleId)
        jSONObject.put("appVer", AppUtils.getAppVersionName())
        jSONObject.put("menuType", "1")
        jSONObject.put("dtuBrand", dtuBrand)
        jSONObject.put("dtuModel", dtuModel)
        jSONObject.put("dtuVer", dtuVer)

        jSONObject.put("dtuId", dtuSN)
        jSONObject.put("devModel", devModel)
        jSONObject.put("devBrand", devBrand)
        jSONObject.put("devVer", devVer)

        // LoadAppDataMenuCallback keeps the menu, hands the data tab its groups and tells it the menu is loaded.
        EssHttp.post(EssHttpApi.appMenu.url, jSONObject, LoadAppDataMenuCallback())
    }

    /**
     * The companion state outlives the fragment, so it is reset here to stop the next screen from
     * seeing this device's values or a stale loaded flag.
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
        termFlag = "[0,0,0,0,0,0]"
        needClsRefresh = false
    }

    /**
     * Static state shared across the screen: action keys, the parsed menu, the per-page item
     * groups and the last values read from the device.
     */
    companion object {

        const val dtuBrandCode = "L025"

        const val dtuModelActCode = "L026"

        const val dtuVersionActCode = "L023"

        const val limitPowerCode = "T010"

        const val timeStampActCode = "L094"

        const val timeZoneActCode = "L020"

        const val timeZoneOffsetActCode = "L096"

        const val rtcActCode = "T250"

        const val snActCode = "T006"

        const val CONFIG_TQ_JSON = "CONFIG_TQ_JSON"

        /**
         * Returns a new instance on every call.
         */
        @JvmStatic
        fun getInstance(): TQLocalConfigurationFragment {
            return TQLocalConfigurationFragment()
        }

        /**
         * The tab layout: nav gives the tabs and data.config their item groups. It is replaced by
         * loadConfigurationData or loadParallelMenu.
         */
        var invertsConfigTreeData : InvertsConfigTreeData? = null

        var invertsAppData : InvertsConfigTreeData? = null

        /**
         * One entry per nav menuCode that has a matching config, in nav order. Each entry is that
         * config's groups of items, and readDataByNavIndex indexes it by pager position.
         */
        var configDetailDatas: MutableList<MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>> = ArrayList()

        /**
         * Set in initViews from the device name and reset in onDestroy; it is sent as dtuId in
         * both menu requests.
         */
        var dtuSN = ""

        var deviceSN: String = ""

        var dtuModel : String = ""

        var dtuVersion : String = ""

        var dtuBrand : String = ""

        var devModelCode : String = "T001"

        var devVersionCode : String = "T008"

        var devBrandCode : String = "T004"

        var devModel : String = ""

        var devVersion : String = ""

        var devBrand : String = ""

        var limitPower: String = ""

        /**
         * Reset to false in onDestroy; the data-menu callback sets it once the menu has loaded.
         */
        var isMenuLoaded = MutableLiveData<Boolean>(false)

        var meterTypeCode: String = "L034"

        var clsStateCode = "L052"

        /**
         * onDestroy resets it to "", not to this initial "0".
         */
        var clsState: String = "0"

        var termCode: String = "T550"

        /**
         * Holds the trimmed term-code reply and falls back to six zeros after onDestroy.
         */
        var termFlag: String = "[0,0,0,0,0,0]"

        /**
         * 1 when the meter type reply is 3, otherwise 0.
         */
        var meterType: Int = 0
        // 标记页面恢复时是否需要重新读取数据
        var needClsRefresh = false


        /**
         * Builds invertsConfigTreeData and configDetailDatas from the cached server menu, or from
         * the bundled asset when nothing is cached.
         */
        fun loadConfigurationData(context: Context) {
            configDetailDatas.clear()

            // An empty cache falls back to the asset, which is then cached so later loads read the
            // same text.
            var configData = EssSpHelp.getInstance().getString(CONFIG_TQ_JSON, "")
            if (TextUtils.isEmpty(configData)) {
                configData = Utils.getJson(context, "localTqInverterConfig.json")
                EssSpHelp.getInstance().putString(CONFIG_TQ_JSON, configData)
            }
            invertsConfigTreeData = JSON.parseObject(configData, InvertsConfigTreeData::class.java)

            // Every key under "data" apart from "config" is parsed as one more ConfigDTO and
            // appended to data.config.
            val configJson = JSON.parseObject(configData)
            (configJson.get("data") as com.alibaba.fastjson.JSONObject).forEach{
                if ("config" != it.key) {
                    val configDto = JSON.parseObject(it.value.toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(configDto)
                }
            }

            // Configs are matched to nav entries by menuCode. The first match wins, and a nav
            // entry with no matching config adds nothing.
            invertsConfigTreeData?.data?.config?.run {
                invertsConfigTreeData?.nav?.map {
                    it.menuCode
                }?.forEach {  menuCode ->
                    val indexOfFirst = indexOfFirst { it.menuCode == menuCode }
                    if(indexOfFirst >= 0 ) {
                        invertsConfigTreeData?.data?.config?.get(indexOfFirst)?.items?.forEach { items ->
                            var index:Int = items.indexOfFirst { it.actCode == "P652" }
                            if (index >= 0) {
                                items[index].defVal = "[0,${limitPower}]"
                            }

                            index = items.indexOfFirst { it.actCode == "L017" }
                            if (index >= 0) {
                                items[index].defVal = "[0,${limitPower}]"
                            }

                            index = items.indexOfFirst { it.actCode == "L018" }
                            if (index >= 0) {
                                items[index].defVal = "[0,${limitPower}]"
                            }
                        }
                        // The same list objects are shared, so later edits to item values show up
                        // in both structures.
                        invertsConfigTreeData?.data?.config?.get(indexOfFirst)?.items?.let {
                            configDetailDatas.add(it)
                        }
                    }
                }
            }
        }

        /**
         * Like loadConfigurationData but always reads the parallel asset. It skips the cache and
         * does not apply the limitPower defaults.
         */
        fun loadParallelMenu(context: Context) {
            configDetailDatas.clear()

            // Read fresh on each call and never written to the cache.
            val configData = Utils.getJson(context, "TQInverterParallelConfig.json")
            invertsConfigTreeData = JSON.parseObject(configData, InvertsConfigTreeData::class.java)

            val configJson = JSON.parseObject(configData)
            (configJson.get("data") as com.alibaba.fastjson.JSONObject).forEach{
                if ("config" != it.key) {
                    val configDto = JSON.parseObject(it.value.toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(configDto)
                }
            }

            // Pages are matched to nav entries by menuCode, as in loadConfigurationData.
            invertsConfigTreeData?.data?.config?.run {
                invertsConfigTreeData?.nav?.map {
                    it.menuCode
                }?.forEach {  menuCode ->
                    val indexOfFirst = indexOfFirst { it.menuCode == menuCode }
                    if(indexOfFirst >= 0 ) {
                        invertsConfigTreeData?.data?.config?.get(indexOfFirst)?.items?.let {
                            configDetailDatas.add(it)
                        }
                    }
                }
            }
        }
    }
}
