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
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class TQLocalConfigurationFragment :BaseFragment<FragmentTqLocalConfigurationBinding>() {

    private var invertersPagerAdapter: TQInvertersPagerAdapter? = null

    private var isBleConnected = false
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()

    private val actLoggerSoftVersion = "L023"

    private val actInvSoftVersion = "T008"

    private val actInvArmVersion = "T007"

    override fun onResume() {
        super.onResume()
        // A pending refresh is applied only while the first tab is showing. The flag is cleared
        // before reloading so that one resume triggers one read.
        if (needClsRefresh && binding?.viewPager?.currentItem == 0) {
            needClsRefresh = false
            reloadData()
        }
    }

    override fun initViews() {
        super.initViews()
        // The device name has its first "HC:" and first "SN:" removed, so "HC:X1" gives "X1". With
        // no device, dtuSN is left empty.
        dtuSN = InverterSettingActivity.inverterDevice?.name?.replaceFirst("HC:", "")?.replaceFirst("SN:", "") ?: ""
        binding?.inverterSn?.text = StringUtils.getString(R.string.inverter) + " SN: --"

        binding?.readData?.clickWithLimit {
            reloadData()
        }

        binding?.back?.clickWithLimit {
            activity?.finish()
        }
        binding?.tvComplete?.visibility = if (BindInverterConfigActivity.isBindInverterConfig) View.VISIBLE else View.GONE
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }
    }

    val timeOutHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Parallel reading is used only when the device reports parallelMode 3 and a DTU serial is
     * known. Otherwise the firmware-then-device-info chain runs under a 15-second timeout.
     */
    private fun initMenuData() {
        val isParallel = InverterSettingActivity.inverterDevice?.parallelMode == 3
        if (TextUtils.isEmpty(dtuSN) || !isParallel) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            readFwVersion()
            // Pending timeouts are removed first so that only one failure tip can fire per read.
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
     * Reads the current tab with its own 15-second failure timeout, replacing any earlier one.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.apply {
            if (type == MessageEvent.Type.InverterBleConnected) {
                // Repeated connect events initialise the menu only once per fragment instance.
                if (!isBleConnected) {
                    isBleConnected = true
                    initMenuData()
                }
            } else if (type == MessageEvent.Type.InverterBleDisconnected) {
                WaitDialog.dismiss()
            } else if (type == MessageEvent.Type.GridSettingChanged) {
                // A grid setting change refreshes only the third tab's values, through
                // readFunctionData.
                readFunctionData()
            } else if (type == MessageEvent.Type.BleReadTab) {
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
     * Requests eight identity keys in one command. A key missing from the reply leaves the
     * previous companion value in place.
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

                    // The same identity is posted twice: menuType "0" builds the tabs
                    // (loadAppMenu) and menuType "1" fills invertsAppData (loadAppDataMenu).
                    val roleId =
                        EssSpHelp.getInstance().getString("tqPcsLocalConfigRoleId", "")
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
     * Parallel mode builds the tabs from the bundled parallel config instead of the server menu.
     * Only the data menu is still requested.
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

                    loadAppDataMenu(
                        roleId,
                        dtuBrand.trim(),
                        dtuModel.trim(),
                        dtuVersion.trim(),
                        devModel,
                        devBrand,
                        devVersion,
                    )

                    // loadParallelMenu replaces configDetailDatas and invertsConfigTreeData before
                    // navDatas is rebuilt from them.
                    loadParallelMenu(requireContext())
                    navDatas.clear()
                    invertsConfigTreeData?.nav?.let { navDatas.addAll(it) }
                    childFragmentManager.fragments?.clear()
                    invertersPagerAdapter = TQInvertersPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas)
                    binding?.viewPager?.setAdapter(invertersPagerAdapter)
                    // The offscreen limit equals the tab count, so every tab fragment is kept once
                    // created. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible one is
                    // resumed.
                    binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
                    binding?.slideTabLayout?.setViewPager(binding?.viewPager)
                    WaitDialog.dismiss()
                }
            }

        })

    }

    fun readDataByNavIndex(index: Int) {
        val currentItem = index
        Log.d("tqcfg", "readDataByNavIndex index : $currentItem")
        // An index beyond the loaded tabs returns before the wait dialog is shown, so nothing is
        // left to dismiss.
        if (currentItem >= configDetailDatas.size) {
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val list = ArrayList<DataDTO>()
        val list2 = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        // Tab 0 also asks for the serial number so the header label can be refreshed. This key has
        // no matching list2 entry.
        if (currentItem == 0) {
            val devData = DataDTO()
            devData.k = snActCode
            list.add(devData)
        }
        // configDetailDatas holds one entry per nav tab in nav order, so the pager index selects
        // the tab's item groups.
        val lists = configDetailDatas.get(currentItem) ?: return
        lists.forEach { items ->
            items.forEach() {
                val devData = DataDTO()
                // Keys that are empty, start with "RT" or "T558+", or equal "L000" are not
                // requested. A key already in the list is not requested twice.
                if (!TextUtils.isEmpty(it.actCode) && !it.actCode.startsWith("RT") &&!it.actCode.startsWith("T558+") && it.actCode != "L000") {
                    val index = list.indexOfFirst { t -> t.k== it.actCode }
                    if (index < 0) {
                        devData.k = it.actCode
                        list.add(devData)
                        list2.add(it)
                    }
                }
                // Structure entries are always appended, with no filtering or de-duplication.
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
        if (list.size > 40) {
            // Commands with more than 40 keys are split at list.size / 2. With 45 keys, the first
            // command carries indices 0 to 21 (22 keys) and the second carries 22 to 44 (23 keys).
            // The second command is sent only after the first write succeeds.
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list.subList(0, list.size / 2))
            val readCmd2 = BleCmdUtils.getReadCmd("local", "10001", "1", list.subList(list.size / 2, list.size))
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
                override fun onWriteSuccess() {
                    EssBleManager.instance.writeCommonCMD(readCmd2.toByteArray(),object : EssBleManager.OnWriteCmdListener{
                        override fun onWriteSuccess() {

                        }

                        override fun onWriteFail() {
                            WaitDialog.dismiss()
                            Toaster.showShort(StringUtils.getString(R.string.load_failed))
                        }

                        override fun onReplySuccess(blecmd: BleCmdBean) {
                            WaitDialog.dismiss()
                            if (blecmd.data!= null){
                                var snIndex: Int = blecmd.data.indexOfFirst { it.k ==  snActCode }
                                if (snIndex >= 0 && deviceSN != blecmd.data[snIndex].v) {
                                    deviceSN = blecmd.data[snIndex].v.lastThreeDigits()
                                    binding?.inverterSn?.text = "SN:$deviceSN"
                                }
                                if (currentItem == 6) {
                                    val mutableList = invertsAppData?.data?.config
                                    // Tab 6 reads into invertsAppData rather than
                                    // configDetailDatas. invertsAppData must already have been set
                                    // by loadAppDataMenu before this tab is read.
                                    var indexOfFirst: Int = mutableList?.indexOfFirst { it.menuCode == "CM000268" }!!

                                    if (indexOfFirst >= 0) {
                                        for (result in blecmd.data) {
                                            var rValue = if (result.v == "1" || result.v=="true") "1" else "0"
                                            mutableList[indexOfFirst].items.forEach() { itemList ->
                                                itemList.forEach() { item ->
                                                    if (item.actCode.contains(result.k)) {
                                                        item.value = if (result.k.endsWith("SwVol") || result.k.endsWith("ScVol")) String.format("%.1f", result.v.toFloat() * 0.1) else  result.v
                                                    } else if (result.k == "T094" || result.k == "T096" || result.k =="T562+([0])" || result.k == "T563+([0])"){
                                                        item.value = result.v
                                                    } else if (result.k == "T564+([0])"){
                                                        // T564+([0]) follows the same rule as elsewhere: a
                                                        // truthy reply is shown as "0" and any other reply
                                                        // keeps its raw value.
                                                        item.value = if (rValue == "1") "0" else result.v
                                                    } else if (result.k == clsStateCode) {
                                                        item.value = result.v
                                                        clsState = result.v
                                                        // A cls state of "4" raises a warning tip each time
                                                        // it is read.
                                                        if (result.v == "4") {
                                                            TipDialog.show(
                                                                StringUtils.getString(R.string.refference_alarm),
                                                                WaitDialog.TYPE.WARNING
                                                            )
                                                        }
                                                    } else if (result.k == meterTypeCode) {
                                                        // Receiving meterTypeCode here sets meterType to 1
                                                        // whatever its value. readFwVersion instead sets 1
                                                        // only for a value of 3.
                                                        meterType = 1
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Each reply item is paired with the list2 entry at the same
                                    // position, so the reply order is relied on to match the
                                    // request order.
                                    blecmd.data.mapIndexed { index, data ->
                                        var rValue = if (data.v == "1" || data.v =="true") "1" else "0"
                                        for (items in list2.get(index)?.parent!!) {
                                            if (items.has != null) {
                                                // A "has" entry ending with the reply key makes that
                                                // parent group visible when the value is "1" or
                                                // "true". A leading "!" inverts this, so the group
                                                // shows only when the value is neither "1" nor
                                                // "true".
                                                val indexOfFirst = items.has.indexOfFirst { it.endsWith(data.k) }
                                                if (indexOfFirst >= 0) {
                                                    items.isShow = if (items.has.get(indexOfFirst).startsWith("!")) (data.v != "1" && data.v != "true") else (data.v =="1" || data.v =="true")
                                                }
                                            }
                                        }
                                        if (list2.get(index)?.actCode == data.k) {
                                            // Keys ending in SwVol or ScVol arrive in tenths and
                                            // are shown with one decimal. A raw "2305" becomes
                                            // "230.5". The value must parse as a float, because
                                            // toFloat throws on other text.
                                            list2.get(index)?.value = if (data.k.endsWith("SwVol") || data.k.endsWith("ScVol")) String.format("%.1f", data.v.toFloat() * 0.1) else  data.v
                                        } else  if (list2.get(index)?.actCode == "L231") {
                                            // L231 is reduced to a flag: "0" stays "0" and any
                                            // other reply becomes "1".
                                            list2.get(index)?.value = if (data.v == "0") "0" else "1"
                                        } else if (list2.get(index)?.actCode?.startsWith("T562+") == true || list2.get(index)?.actCode?.startsWith("T563+") == true || list2.get(index)?.actCode?.startsWith("T564+") == true) {
                                            // For T564+ keys, a truthy reply ("1" or "true") hides
                                            // every body field and shows the value as "0". Any
                                            // other reply shows the body fields and keeps the raw
                                            // value.
                                            if(list2.get(index)?.actCode?.startsWith("T564+") == true){
                                                list2.get(index)?.body?.mapIndexed{ index, field ->
                                                    field?.isShow = rValue == "0"
                                                }
                                                list2.get(index)?.value = if (rValue == "1") "0" else data.v
                                            } else {
                                                list2.get(index)?.value = data.v
                                            }
                                            list2.get(index)?.parent?.mapIndexed{ index, items ->
                                                if (items.has != null) {
                                                    items?.isShow = if (data.v =="1") !items.has.get(index).startsWith("!") else items.has.get(index).startsWith("!")
                                                    for (hasKey in items.has) {
                                                        // A "has" key ending in the normalised value ("1" or
                                                        // "0") overrides the per-index visibility set just
                                                        // above. The "!" prefix inverts it again.
                                                        if (hasKey.endsWith(rValue)) {
                                                            items?.isShow = if (hasKey.startsWith("!")) (data.v != "1") else (data.v =="1")
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (data.k == timeZoneOffsetActCode) {

                                            list2.get(index)?.parent?.mapIndexed{ index3, items ->
                                                val timeZoneIndex = items.allParams?.indexOfFirst { it.actCode == "L020" }
                                                if (timeZoneIndex!! >= 0) {
                                                    // The table holds 13 labels from "GMT -6:00" to "GMT
                                                    // 6:00", indexed by the raw reply. A reply of "8"
                                                    // gives offset[8] = "GMT 2:00". The reply must be an
                                                    // integer from 0 to 12; anything else throws.
                                                    val offset = List(13) { "GMT ${it - 6}:00" }
                                                    val timeZoneOffset = offset[data.v.toInt()]
                                                    // Only parameter groups that contain an L020 entry
                                                    // get the offset written into that entry's title.
                                                    items.allParams[timeZoneIndex].title = "GMT Offset :$timeZoneOffset"
                                                }
                                            }
                                            list2.get(index)?.value = data.v
                                        }else if (data.k == rtcActCode) {
                                            list2.get(index)?.value = data.v
                                        } else if(data.k == "P662+([1])" &&( currentItem == 2)) {
                                            // On tab 2 this value is parsed as base-2. Text that
                                            // is not valid base-2 leaves the value empty instead
                                            // of failing.
                                            list2.get(index)?.value = data.v.toIntOrNull(2)?.toBinary(6) ?: ""
                                        } else if(
                                            data.k == "T707+([0])"
                                            ||data.k == "L339"
                                            ||data.k == "L340"
                                        ) {
                                            // T707+([0]) must lie in 0..100, and L339 and L340
                                            // must lie in 50..150. An out-of-range reply is
                                            // replaced by the lower bound, so an L339 reply of
                                            // "160" is shown as "50". The value must be numeric.
                                            val min = if (data.k == "T707+([0])") 0 else 50
                                            val max = if (data.k == "T707+([0])") 100 else 150

                                            if (data.v.toFloat() >=  min && data.v.toFloat() <= max) {
                                                list2.get(index)?.value = data.v
                                            } else {
                                                list2.get(index)?.value =  min.toString()
                                            }
                                        }
                                    }
                                    if (currentItem == 0) {
                                        for (dto in blecmd.data) {
                                            if (dto.k == dtuBrandCode) {
                                                dtuBrand = dto.v.trim()
                                            }
                                            if (dto.k == dtuModelActCode) {
                                                dtuModel = dto.v.trim()
                                            }
                                            if (dto.k == devModelCode) {
                                                devModel = dto.v.trim()
                                            }
                                            if (dto.k == devBrandCode) {
                                                devBrand = dto.v.trim()
                                            }
                                            if (dto.k == devVersionCode) {
                                                devVersion = dto.v.trim()
                                            }
                                            if (dto.k == dtuVersionActCode) {
                                                dtuVersion = dto.v.trim()
                                            }
                                            if (dto.k == limitPowerCode) {
                                                limitPower = dto.v.trim()
                                            }
                                        }
                                        list2.forEach() {
                                            it?.parent?.forEach()  { params ->
                                                params.allParams.mapIndexed{ index, item ->
                                                    if ((item.min + item.max == 0) && !TextUtils.isEmpty(item.actCode)) {
                                                        item.value = ""
                                                    }
                                                }
                                            }

                                            if ("L200" == it.actCode) {
                                                // L200 is filled from devVersion, which is the value
                                                // just copied from the same reply a few lines above.
                                                it.value = devVersion
                                            }
                                        }
                                    }
                                    if (currentItem == 6) {
                                        invertsAppData?.data?.config?.forEach {
                                            it.items?.forEach {
                                                it.forEach {
                                                    if ("L200" == it.actCode) {
                                                        it.value = devVersion
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                // Observers of isMenuLoaded are notified after every reply that
                                // carries data, not only the first one.
                                isMenuLoaded.value = true
                            }
                        }
                    })
                }

                // The first half's reply is not handled here. Only the reply to the second command
                // reaches the parsing code above.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }
            })
        } else {
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
                override fun onWriteSuccess() {
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    if (blecmd.data!= null){
                        var snIndex: Int = blecmd.data.indexOfFirst { it.k ==  snActCode }
                        // The label is updated only when the reply differs from the stored
                        // deviceSN. What gets stored is the lastThreeDigits() form of the reply.
                        if (snIndex >= 0 && deviceSN != blecmd.data[snIndex].v) {
                            deviceSN = blecmd.data[snIndex].v.lastThreeDigits()
                            binding?.inverterSn?.text = "SN:${deviceSN}"
                        }
                        if (currentItem == 6) {
                            val mutableList = invertsAppData?.data?.config
                            val indexOfFirst: Int = mutableList?.indexOfFirst { it.menuCode == "CM000268" }!!
                            if (indexOfFirst >= 0) {
                                for (result in blecmd.data) {
                                    var rValue = if (result.v == "1" || result.v=="true") "1" else "0"
                                    mutableList[indexOfFirst].items.forEach() { itemList ->
                                        itemList.forEach { item ->
                                            if (item.actCode.contains(result.k)) {
                                                item.value = if (result.k.endsWith("SwVol") || result.k.endsWith("ScVol")) String.format("%.1f", result.v.toFloat() * 0.1) else  result.v
                                            } else if (result.k == "T094" || result.k == "T096" || result.k =="T562+([0])" || result.k == "T563+([0])"){
                                                item.value = result.v
                                            } else if (result.k == "T564+([0])"){
                                                item.value = if (rValue == "1") "0" else result.v
                                            } else if (result.k == clsStateCode) {
                                                item.value = result.v
                                                clsState = result.v
                                                if (result.v == "4") {
                                                    TipDialog.show(
                                                        StringUtils.getString(R.string.refference_alarm),
                                                        WaitDialog.TYPE.WARNING
                                                    )
                                                }
                                            } else if (result.k == meterTypeCode) {
                                                // Any meterTypeCode reply sets meterType to 1 here.
                                                meterType = 1
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            blecmd.data.mapIndexed { index, data ->
                                var rValue = if (data.v == "1" || data.v =="true") "1" else "0"
                                // Same parsing as the split path above, for commands of 40 keys or
                                // fewer.
                                for (items in list2.get(index)?.parent!!) {
                                    if (items.has != null) {
                                        val indexOfFirst = items.has.indexOfFirst { it.endsWith(data.k) }
                                        if (indexOfFirst >= 0) {
                                            items.isShow = if (items.has.get(indexOfFirst).startsWith("!")) (data.v != "1" && data.v != "true") else (data.v =="1" || data.v == "true")
                                        }
                                    }
                                }
                                if (list2.get(index)?.actCode == data.k) {
                                    list2.get(index)?.value = if (data.k.endsWith("SwVol") || data.k.endsWith("ScVol")) String.format("%.1f", data.v.toFloat() * 0.1) else  data.v
                                } else if (list2.get(index)?.actCode == "L231") {
                                    list2.get(index)?.value = if (data.v == "0") "0" else "1"
                                } else if (list2.get(index)?.actCode?.startsWith("T562+") == true || list2.get(index)?.actCode?.startsWith("T563+") == true || list2.get(index)?.actCode?.startsWith("T564+") == true) {
                                    if(list2.get(index)?.actCode?.startsWith("T564+") == true){
                                        list2.get(index)?.body?.mapIndexed { index, field ->
                                            field?.isShow = rValue == "0"
                                        }
                                        list2.get(index)?.value = if (rValue == "1") "0" else data.v
                                    } else {
                                        list2.get(index)?.value = data.v
                                    }
                                    list2.get(index)?.parent?.mapIndexed { index, items ->
                                        if (items.has != null) {
                                            if (data.v =="1") { items.isShow = !items.has.get(index).startsWith("!") } else { items.isShow = items.has.get(index).startsWith("!") }
                                            for (hasKey in items.has) {
                                                if (hasKey.endsWith(rValue)) {
                                                    items.isShow = if (hasKey.startsWith("!")) (data.v != "1") else (data.v =="1")
                                                }
                                            }
                                        }
                                    }
                                } else if (data.k == timeZoneOffsetActCode) {
                                    list2.get(index)?.parent?.mapIndexed{ index3, items ->
                                        val timeZoneIndex = items.allParams?.indexOfFirst { it.actCode == "L020" }
                                        if (timeZoneIndex!! >= 0) {
                                            val offset = List(13) { "GMT ${it - 6}:00" }
                                            // The reply must be an integer from 0 to 12. A reply
                                            // of "0" gives "GMT -6:00".
                                            val timeZoneOffset = offset[data.v.toInt()]
                                            items.allParams[timeZoneIndex].title = "GMT Offset :$timeZoneOffset"
                                        }
                                    }
                                    list2.get(index)?.value = data.v
                                } else if (data.k == rtcActCode) {
                                    list2.get(index)?.value = data.v
                                } else if(data.k == "P662+([1])" && (currentItem == 2)) {
                                    list2.get(index)?.value = data.v.toIntOrNull(2)?.toBinary(6) ?: ""
                                } else if(
                                    data.k == "T707+([0])"
                                    ||data.k == "L339"
                                    ||data.k == "L340"
                                ) {
                                    val min = if (data.k == "T707+([0])") 0 else 50
                                    val max = if (data.k == "T707+([0])") 100 else 150

                                    if (data.v.toFloat() >= min && data.v.toFloat() <= max) {
                                        list2.get(index)?.value = data.v
                                    } else {
                                        list2.get(index)?.value = min.toString()
                                    }
                                }
                            }

                            if (currentItem == 0) {
                                for (dto in blecmd.data) {
                                    if (dto.k == dtuBrandCode) {
                                        dtuBrand = dto.v.trim()
                                    }
                                    if (dto.k == dtuModelActCode) {
                                        dtuModel = dto.v.trim()
                                    }
                                    if (dto.k == devModelCode) {
                                        devModel = dto.v.trim()
                                    }
                                    if (dto.k == devBrandCode) {
                                        devBrand = dto.v.trim()
                                    }
                                    if (dto.k == devVersionCode) {
                                        devVersion = dto.v.trim()
                                    }
                                    if (dto.k == dtuVersionActCode) {
                                        dtuVersion = dto.v.trim()
                                    }
                                    if (dto.k == limitPowerCode) {
                                        limitPower = dto.v.trim()
                                    }
                                }
                                list2.forEach() {
                                    it?.parent?.forEach()  { params ->
                                        params.allParams.mapIndexed{ index, item ->
                                            if ((item.min + item.max == 0) && !TextUtils.isEmpty(item.actCode)) {
                                                item.value = ""
                                            }
                                        }
                                    }

                                    if ("L200" == it.actCode) {
                                        it.value = devVersion
                                    }
                                }
                            }
                            if (currentItem == 6) {
                                invertsAppData?.data?.config?.forEach { config ->
                                    config.items?.forEach {
                                        it.forEach {
                                            if ("L200" == it.actCode) {
                                                it.value = devVersion
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        isMenuLoaded.value = true
                    }
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

            })
        }
    }

    /**
     * Reads firmware versions and the meter type, then always continues with readDeviceInfo from
     * the reply callback. The firmware versions are stored on TqOtaUpdateInfoActivity.
     */
    private fun readFwVersion() {
        val list = ArrayList<DataDTO>()

        val dtuVersionData = DataDTO()
        // actLoggerSoftVersion is the same key as dtuVersionActCode, and actInvSoftVersion is the
        // same key as devVersionCode.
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

            // A failed write does nothing here. The 15-second timeout posted by initMenuData is
            // what reports the failure.
            override fun onWriteFail() {

            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                blecmd.data?.apply {
                    forEach {
                        when(it.k) {
                            actLoggerSoftVersion -> {TqOtaUpdateInfoActivity.currentLoggerVersion = it.v }
                            actInvSoftVersion -> { TqOtaUpdateInfoActivity.currentVersion = it.v }
                            actInvArmVersion -> { TqOtaUpdateInfoActivity.currentArmVersion = it.v }
                            // The value must be an integer, since toInt throws otherwise. Only 3
                            // maps to 1; every other value maps to 0.
                            meterTypeCode -> {  meterType = if (3 == it.v.toInt()) 1 else 0 }
                        }
                    }
                }

                readDeviceInfo()
            }
        })
    }

    /**
     * The wait dialog is dismissed after a fixed 3 seconds, whether or not a reply has arrived.
     */
    private fun readFunctionData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))

        ThreadUtils.runOnUiThreadDelayed( {
            WaitDialog.dismiss()
        }, 3000)

        val list = ArrayList<DataDTO>()
        val list2 = ArrayList<InvertsConfigTreeData.DataDTO.ItemsDTO>()

        // Needs at least three loaded tabs. Only tab index 2 is re-read.
        if (configDetailDatas.size > 2 ) {
            configDetailDatas[2].forEach() { items ->
                items.forEach {
                    val dataDTO = DataDTO()
                    dataDTO.k = it.actCode
                    // Keys starting with "RP" are not requested. actCodeEnd keys are requested but
                    // get no list2 entry.
                    if (!TextUtils.isEmpty(dataDTO.k) && !dataDTO.k.startsWith("RP")) {
                        list.add(dataDTO)
                        list2.add(it)
                    }

                    if (!TextUtils.isEmpty(it.actCodeEnd)) {
                        val dataDTO2 = DataDTO()
                        dataDTO2.k = it.actCodeEnd
                        list.add(dataDTO2)
                    }
                }
            }
            val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1", list)
            EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object : EssBleManager.OnWriteCmdListener{
                override fun onWriteSuccess() {

                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    // Reply items are paired with list2 by position, as in readDataByNavIndex.
                    blecmd.data?.mapIndexed{ index, dataDTO ->
                        if (list2.get(index)?.actCode == dataDTO.k) {
                            list2.get(index)?.value = dataDTO.v
                        } else if (list2.get(index)?.actCode?.startsWith("T564+") == true) {
                            list2.get(index)?.body?.mapIndexed{ index, field ->
                                val rValue = if (dataDTO.v == "1" || dataDTO.v =="true") "1" else "0"
                                field?.isShow = rValue == "0"
                            }
                            list2.get(index)?.value = dataDTO.v
                        } else if (list2.get(index)?.actCode?.startsWith("T563+") == true) {
                            val rValue = if (dataDTO.v == "1" || dataDTO.v =="true") "1" else "0"
                            list2.get(index)?.parent?.mapIndexed{ index, items ->
                                if (items.has != null) {
                                    // A truthy reply shows parents whose "has" entry at this index
                                    // lacks "!". A falsy reply shows those that have it. A "has"
                                    // key ending in the normalised value then overrides this.
                                    if (rValue =="1") { items.isShow = !items.has.get(index).startsWith("!") } else { items.isShow = items.has.get(index).startsWith("!") }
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
     * On failure, the pager is rebuilt from the cached or bundled config.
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
            override fun onError(msg: String?) {
                Toaster.show(msg)
                initAppMenu()
            }

            override fun onResponse(data: Any?) {

            }

            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    try {
                        val jsonData = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                        if (jsonData != null) {
                            // The response is cached only if it parses into InvertsConfigTreeData.
                            // Later loadConfigurationData calls prefer this cache over the bundled
                            // asset.
                            EssSpHelp.getInstance().putString(CONFIG_TQ_JSON, data.toString())
                        }
                        initAppMenu()
                    } catch (e: Exception) {
                        Log.e("tqcfg", "loadAppMenu error : ${e.message }")
                    }
                }

            }
        })
    }

    /**
     * Rebuilds configDetailDatas, the nav list and the pager adapter, in that order, because the
     * adapter reads navDatas.
     */
    private fun initAppMenu() {
        loadConfigurationData(requireContext())
        navDatas.clear()
        invertsConfigTreeData?.nav?.let { navDatas.addAll(it) }
        childFragmentManager.fragments?.clear()


        invertersPagerAdapter = TQInvertersPagerAdapter(childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas)
        binding?.viewPager?.setAdapter(invertersPagerAdapter)
        binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
    }

    /**
     * A failed request leaves invertsAppData unchanged, which tab 6 reads depend on.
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

        EssHttp.post(EssHttpApi.appMenu.url, jSONObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
            }

            override fun onResponse(data: Any?) {

            }

            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    try {
                        invertsAppData = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                    } catch (e: Exception) {
                        Log.e("tqcfg", "loadAppDataMenu error : ${e.message }")
                    }
                }
            }
        })
    }

    /**
     * Companion state outlives the fragment, so it is reset here to keep the next instance from
     * seeing this device's values. The timeout is cleared so it cannot fire after destruction.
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
        // Same default as the field declaration.
        termFlag = "[0,0,0,0,0,0]"
        needClsRefresh = false
    }

    /**
     * State here is static and shared by every instance and by other screens that read it, such as
     * the tab fragments built from configDetailDatas.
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

        @JvmStatic
        fun getInstance(): TQLocalConfigurationFragment {
            return TQLocalConfigurationFragment()
        }

        var invertsConfigTreeData : InvertsConfigTreeData? = null

        var invertsAppData : InvertsConfigTreeData? = null

        var configDetailDatas: MutableList<MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>> = ArrayList()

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
         * Stays false until a read reply is parsed, and is reset to false in onDestroy.
         */
        var isMenuLoaded = MutableLiveData<Boolean>(false)

        var meterTypeCode: String = "L034"

        var clsStateCode = "L052"

        var clsState: String = "0"

        var termCode: String = "T550"

        var termFlag: String = "[0,0,0,0,0,0]"

        var meterType: Int = 0
        // 标记页面恢复时是否需要重新读取数据
        var needClsRefresh = false


        /**
         * Source order: the cached server response first. If none is cached, the bundled asset is
         * loaded and then cached, so later loads skip it.
         */
        fun loadConfigurationData(context: Context) {
            configDetailDatas.clear()

            var configData = EssSpHelp.getInstance().getString(CONFIG_TQ_JSON, "")
            if (TextUtils.isEmpty(configData)) {
                configData = Utils.getJson(context, "localTqInverterConfig.json")
                EssSpHelp.getInstance().putString(CONFIG_TQ_JSON, configData)
            }
            invertsConfigTreeData = JSON.parseObject(configData, InvertsConfigTreeData::class.java)

            val tabmJOb = JSON.parseObject(configData)
            (tabmJOb.get("data") as com.alibaba.fastjson.JSONObject).forEach{
                if ("config" != it.key) {
                    val configDto = JSON.parseObject(it.value.toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(configDto)
                }
            }

            // configDetailDatas is built in nav order. A nav menuCode with no matching config adds
            // no entry.
            invertsConfigTreeData?.data?.config?.run {
                invertsConfigTreeData?.nav?.map {
                    it.menuCode
                }?.forEach {  menuCode ->
                    val indexOfFirst = indexOfFirst { it.menuCode == menuCode }
                    if(indexOfFirst >= 0 ) {
                        invertsConfigTreeData?.data?.config?.get(indexOfFirst)?.items?.forEach { items ->
                            var index:Int = items.indexOfFirst { it.actCode == "P652" }
                            if (index >= 0) {
                                // P652, L017 and L018 get the default range "[0,limitPower]". A
                                // limitPower of "6000" gives "[0,6000]". limitPower must be read
                                // before this runs to take effect.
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
                        invertsConfigTreeData?.data?.config?.get(indexOfFirst)?.items?.let {
                            configDetailDatas.add(it)
                        }
                    }
                }
            }
        }

        /**
         * Always uses the bundled parallel asset. It is never cached, and no limitPower defaults
         * are applied.
         */
        fun loadParallelMenu(context: Context) {
            configDetailDatas.clear()

            val configData = Utils.getJson(context, "TQInverterParallelConfig.json")
            invertsConfigTreeData = JSON.parseObject(configData, InvertsConfigTreeData::class.java)

            val tabmJOb = JSON.parseObject(configData)
            (tabmJOb.get("data") as com.alibaba.fastjson.JSONObject).forEach{
                if ("config" != it.key) {
                    val configDto = JSON.parseObject(it.value.toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                    invertsConfigTreeData?.data?.config?.add(configDto)
                }
            }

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
