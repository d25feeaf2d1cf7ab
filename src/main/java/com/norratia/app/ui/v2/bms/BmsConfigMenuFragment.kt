/*
 * Shows one tab of BMS configuration items as a grouped list and turns the user's edits into BLE
 * write commands. The tab's groups come from the configDetailDatas list of
 * LocalBmsConfigurationFragment or LocalHighBmsConfigurationFragment, picked by the isHighBms
 * argument and indexed by tabIndex. Each adapter callback opens an input dialog, an options
 * picker, a time picker or a confirm dialog, builds a command with BleCmdUtils.getWriteCmd and
 * hands it to setWriteCmd. setWriteCmd sends the command through EssBleManager and, when the reply
 * value is "0", runs the given reply handler, refreshes the adapter and logs the operation
 * remotely. BleReadDataSuccessForBms events for this tab rebuild the shown items, and
 * checkValidTime and checkStartAndEndTime test the L005 to L015 time periods held in the tab's
 * first group.
 */
package com.norratia.app.ui.v2.bms

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.BmsConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleCmdBean.DataDTO
import com.norratia.app.bean.BleCmdBean.NumberDataDTO
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentBmsConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.Utils
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance shows one tab, so several instances can exist at once, each with its own tabIndex
 * but the same source lists.
 */
class BmsConfigMenuFragment: BaseFragment<FragmentBmsConfigBinding>() {

    /**
     * Index into configDetailDatas that selects this tab's groups. onMessageEvent also compares it
     * with the tab index carried by read-success events.
     */
    private var tabIndex = 0
    /**
     * Chooses the source of configDetailDatas. It is also forwarded to UpdateInfoActivity and
     * turns on the extra L000 entry for L021 in onNextDataConfirm.
     */
    private var isHighBms = false
    /**
     * The two bundle keys are instance fields rather than constants, so getInstance has to create
     * the fragment before it can use them.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    private val FRAGMENT_HIGH_BMS = "highBms"
    companion object {
        @JvmStatic
        fun getInstance(index: Int, isHighBms: Boolean): BmsConfigMenuFragment {
            val fragment = BmsConfigMenuFragment()
            val args = Bundle()
            args.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            args.putBoolean(fragment.FRAGMENT_HIGH_BMS, isHighBms)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The adapter is built over this same list object, and every later update clears and refills
     * it in place. Assigning a new list would leave the adapter drawing the old one.
     */
    var bmsMenuItems = mutableListOf<List<BmsConfigTreeData.DataDTO.ItemsDTO?>>()
    var bmsMenuAdapter: BmsConfigGroupAdapter? = null
    /**
     * Each outer entry is one tab and may be null. Each tab holds groups, and each group holds
     * items. It stays an empty list until initViews runs, so indexing it earlier throws.
     */
    var configDetailDatas: List<List<List<BmsConfigTreeData.DataDTO.ItemsDTO?>>?> = ArrayList()
    /**
     * Stays 0 until the first onResume and is then set to 1. Nothing here sets it back, so the
     * read request in onResume is posted at most once per instance.
     */
    private var bleReadState: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, for example when the fragment is built directly instead of through
        // getInstance, tabIndex stays 0 and isHighBms stays false.
        arguments?.run {
            tabIndex = getInt(FRAGMENT_TAB_INDEX)
            isHighBms = getBoolean(FRAGMENT_HIGH_BMS, false)
        }
    }

    override fun initViews() {
        super.initViews()

        // The source must be chosen before initMenuData, because initMenuData and every later
        // lookup index this list by tabIndex.
        configDetailDatas = if (!isHighBms) {
            LocalBmsConfigurationFragment.configDetailDatas
        } else {
            LocalHighBmsConfigurationFragment.configDetailDatas
        }
        initMenuData()
    }

    override fun onResume() {
        super.onResume()

        // On the first resume of a tab other than 0, a BleReadTab event with a null value is
        // posted. Tab 0 never posts it from here.
        if (bleReadState != 1) {
            bleReadState = 1
            if (tabIndex != 0) {
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
            }
        }
    }

    /**
     * Copies the tab's groups into bmsMenuItems, builds the adapter and its callbacks, and
     * attaches it to the RecyclerView. If the tab entry is null it returns before any adapter is
     * created, and the list stays empty.
     */
    private fun initMenuData() {
        val mutableLists = configDetailDatas[tabIndex] ?: return
        bmsMenuItems.clear()
        // The groups are copied without filtering. Hiding items based on B132 happens only when a
        // read-success event arrives.
        bmsMenuItems.addAll(mutableLists)

        // The unchecked cast hands the adapter the same bmsMenuItems object, which is what lets
        // later in-place updates show up after notifyDataChanged.
        bmsMenuAdapter = BmsConfigGroupAdapter(bmsMenuItems as MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>, context)
        // Each callback matches one kind of edit the adapter offers: free input, option choice,
        // switch toggle, start or end time, clearing a time, an action row, and an RTC check.
        bmsMenuAdapter!!.onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener {
            override fun onInputDataConfirm(
                data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                textView: TextView?
            ) {
                // The title is the item name converted for the saved language, and the hint shows
                // defVal.
                InputDialog(
                    Utils.convertLanguage2Country(data?.itemName, EssSpHelp.getLanguage().language),
                    "",
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    ""
                ).setInputHintText(data?.defVal)
                    .setCancelable(false)
                    .setOkButton { dialog, v, inputStr ->
                        val isInRange: Boolean = Utils.checkInRange(inputStr, data?.defVal)
                        // If defVal is empty, the range check is skipped and any input is sent.
                        // Otherwise Utils.checkInRange must accept the input, or only an
                        // invalid-data toast is shown.
                        if (isInRange || TextUtils.isEmpty(data?.defVal)) {
                            var writeCmd = ""
                            // Numeric input goes out as a NumberDataDTO with an Int value, and
                            // anything else as a DataDTO with the raw string. Either way the
                            // actCode is the key.
                            if (Utils.isNumeric(inputStr)) {
                                val dataList: MutableList<Any?> = ArrayList()
                                val k = NumberDataDTO()
                                k.k = data?.actCode
                                k.v = inputStr.toInt()
                                dataList.add(k)
                                // Every write in this file passes the same three leading arguments
                                // to getWriteCmd; only the key/value list changes.
                                writeCmd =
                                    BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                            } else {
                                val dataList: MutableList<Any?> = ArrayList()
                                val k = DataDTO()
                                k.k = data?.actCode
                                k.v = inputStr
                                dataList.add(k)
                                writeCmd =
                                    BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                            }
                            // The raw input string is used for the remote log.
                            // BmsInputReplyHandler runs only after the device answers with "0".
                            setWriteCmd(writeCmd.toByteArray(), data, inputStr, BmsInputReplyHandler(data, inputStr))
                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        false
                    }
                    .show()
            }

            // B157 picks from the item's inverterProtocols using a 1-based position. Other items
            // pick from optVal entries and send the chosen entry's value. Nothing opens when data
            // is null or optVal is null.
            override fun onChooseDataConfirm(
                data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                textView: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {
                // Any exception while building either picker, such as a null context or a missing
                // option, is caught, logged and reported with a short message, and no picker opens.
                try {
                    Log.d("luckylucky", "下拉选择 : " + data?.actCode)
                    // B157 is the only actCode that uses the inverterProtocols list.
                    if ("B157" == data?.actCode) {
                        var iterator = data?.inverterProtocols
                        Log.d("luckylucky", "inverterProtocols : " + iterator?.size)
                        OptionsPickerBuilder(context,
                            OnOptionsSelectListener { options1, options2, options3, v ->
                                val dataList: MutableList<Any?> = ArrayList()
                                val k = NumberDataDTO()
                                k.k = data?.actCode
                                // The device receives a 1-based position. Choosing the third
                                // protocol gives options1 = 2, so 3 is written and "3" is logged.
                                k.v = options1 + 1
                                dataList.add(k)
                                val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                                // ChooseDataIndexReply gets the 0-based options1, while the logged
                                // value is the 1-based number sent.
                                setWriteCmd(writeCmd.toByteArray(), data, (options1 + 1).toString(), ChooseDataIndexReply(data, options1))
                            })
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setCancelColor(context!!.getColor(R.color.title_data_1))
                            .setBgColor(context!!.getColor(R.color.pure_container_card))
                            .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                            .setTextColorOut(context!!.getColor(R.color.title_data_2))
                            .setTitleBgColor(context!!.getColor(R.color.pure_container_card))
                            .setSubmitColor(context!!.getColor(R.color.title_data_1))
                            .setDividerColor(context!!.getColor(R.color.divider_line))
                            .build<Any>().run {
                                this.setPicker(iterator)
                                // readVal is read as the 1-based position. A null readVal falls
                                // back to 1, so the first entry is preselected. For readVal "2",
                                // index 1 is selected. A non-numeric readVal throws and ends in
                                // the catch below.
                                var goSeqIndex: Int = data?.readVal?.toInt() ?: 1
                                setSelectOptions(goSeqIndex - 1)
                                show()
                            }
                    } else {
                        data?.run {
                            // Items without optVal get no picker at all.
                            if (data?.optVal != null) {
                                val itemDefs: MutableList<ItemDefValBean?>
                                // optVal is turned into JSON text with fastjson and parsed back as
                                // ItemDefValBean entries, so its shape must match that bean.
                                itemDefs = JSON.parseArray(JSONObject.toJSON(data?.optVal).toString(), ItemDefValBean::class.java)

                                OptionsPickerBuilder(
                                    context,
                                    OnOptionsSelectListener { options1, option2, options3, v ->
                                        var writeCmd = ""
                                        // Like free input, the option is sent as an Int when its
                                        // value is numeric and as a string otherwise.
                                        if (Utils.isNumeric(itemDefs[options1]!!.value)) {
                                            val dataList: MutableList<Any?> = ArrayList()
                                            val k = NumberDataDTO()
                                            k.k = data?.actCode
                                            k.v = itemDefs[options1]!!.value.toInt()
                                            dataList.add(k)
                                            writeCmd =
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                                        } else {
                                            val dataList: MutableList<Any?> = ArrayList()
                                            val k = DataDTO()
                                            k.k = data?.actCode
                                            k.v = itemDefs[options1]!!.value
                                            dataList.add(k)
                                            writeCmd =
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                                        }
                                        // The chosen entry's value is logged, and
                                        // ChooseDataReadValReply gets the whole list plus the
                                        // chosen index once the reply is "0".
                                        setWriteCmd(
                                            writeCmd.toByteArray(),
                                            data,
                                            itemDefs[options1]!!.value,
                                            ChooseDataReadValReply(data, itemDefs, options1)
                                        )
                                    })
                                    .setCancelText(getString(R.string.cancel))
                                    .setSubmitText(getString(R.string.confirm))
                                    .setCancelColor(context!!.getColor(R.color.title_data_1))
                                    .setBgColor(context!!.getColor(R.color.pure_container_card))
                                    .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                                    .setTextColorOut(context!!.getColor(R.color.title_data_2))
                                    .setTitleBgColor(context!!.getColor(R.color.pure_container_card))
                                    .setSubmitColor(context!!.getColor(R.color.title_data_1))
                                    .setDividerColor(context!!.getColor(R.color.divider_line))
                                    .build<Any>().run {
                                        this.setPicker(itemDefs)
                                        // The entry whose value matches readVal, compared with
                                        // isSameControlValue, is preselected. With no match the
                                        // index is -1 and no preselection is made.
                                        var goSeqIndex = itemDefs.indexOfFirst { isSameControlValue(it!!.value, data?.readVal) }
                                        if (goSeqIndex >= 0) {
                                            setSelectOptions(goSeqIndex)
                                        }
                                        show()
                                    }
                            }
                        }

                    }
                } catch (e: Exception) {
                    // This catch also covers the readVal parsing and the parsing of optVal, so a
                    // bad value shows the invalid-data toast instead of crashing.
                    Log.e("luckylucky", "choose data failed : " + data?.actCode, e)
                    Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                }
            }

            // The toggle is applied only after confirmation. BmsDataCheckListener receives this
            // tab's full unfiltered groups from configDetailDatas, not the filtered bmsMenuItems.
            override fun onDataCheck(
                data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                s: Switch?
            ) {
                val confirmDialog =
                    ConfirmDialog(StringUtils.getString(R.string.confirm_switch))
                confirmDialog.onListener =
                    BmsDataCheckListener(data, s, this@BmsConfigMenuFragment, mutableLists as MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO?>>)
                confirmDialog.show()
            }

            // Picks only hours and minutes, because the six setType flags stand for year, month,
            // day, hour, minute and second. The result is written to actCode.
            override fun onChooseStartTimeConfirm(
                itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                textView: TextView?
            ) {
                TimePickerBuilder(context) { date, v ->
                    val time = Utils.convertDate2Time(getTime(date))
                    var writeTime = time
                    // For HMI_ES_TIME, start and end are sent together as "[start,end]", with the
                    // stored end filled in. If readValEnd is empty and the new start is T, the
                    // value sent is "[T,0]".
                    if ("HMI_ES_TIME" == itemData?.itemCode) {
                        writeTime = "[$time" + "," + (if (TextUtils.isEmpty(itemData.readValEnd)) "0" else itemData.readValEnd) + "]"
                    }
                    val dataList = mutableListOf<Any?>()
                    val kEnd = DataDTO()
                    kEnd.k = itemData?.actCode
                    kEnd.v = writeTime
                    dataList.add(kEnd)
                    val writeCmdEnd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                    setWriteCmd(
                        writeCmdEnd.toByteArray(), itemData, kEnd.v.toString(),
                        ChooseStartTimeReply(itemData, time)
                    )
                }
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(context!!.getColor(R.color.title_data_1))
                    .setBgColor(context!!.getColor(R.color.pure_container_card))
                    .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                    .setTextColorOut(context!!.getColor(R.color.title_data_2))
                    .setTitleBgColor(context!!.getColor(R.color.pure_container_card))
                    .setSubmitColor(context!!.getColor(R.color.title_data_1))
                    .setDividerColor(context!!.getColor(R.color.divider_line))
                    .setOutSideCancelable(false)
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true)
                    .build()
                    .show()
            }

            // Mirrors the start-time picker, except that the write key is actCodeEnd and the
            // stored readVal fills the start half of the HMI_ES_TIME pair.
            override fun onChooseEndTimeConfirm(
                itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                textView: TextView?
            ) {
                TimePickerBuilder(context) { date, v ->
                    val time = Utils.convertDate2Time(getTime(date))
                    var writeTime = time
                    if ("HMI_ES_TIME" == itemData?.itemCode) {
                        // If readVal is empty and the new end is T, the value sent is "[0,T]".
                        writeTime = "[" + (if (TextUtils.isEmpty(itemData.readVal)) "0" else itemData.readVal) + "," + time + "]"
                    }
                    val dataList = mutableListOf<Any?>()
                    val kEnd = DataDTO()
                    kEnd.k = itemData?.actCodeEnd
                    kEnd.v = writeTime
                    dataList.add(kEnd)
                    val writeCmdEnd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                    setWriteCmd(writeCmdEnd.toByteArray(), itemData, kEnd.v.toString(), ChooseEndTimeReply(itemData, time))
                }
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(context!!.getColor(R.color.title_data_1))
                    .setBgColor(context!!.getColor(R.color.pure_container_card))
                    .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                    .setTextColorOut(context!!.getColor(R.color.title_data_2))
                    .setTitleBgColor(context!!.getColor(R.color.pure_container_card))
                    .setSubmitColor(context!!.getColor(R.color.title_data_1))
                    .setDividerColor(context!!.getColor(R.color.divider_line))
                    .setOutSideCancelable(false)
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true)
                    .build()
                    .show()
            }

            // Clearing starts only from the confirm dialog. ClearTimeConfirmListener gets this
            // fragment, so it can call clearTimeCmd.
            override fun onClearTime(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                val confirmDialog =
                    ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data))
                confirmDialog.onListener =
                    ClearTimeConfirmListener(data, this@BmsConfigMenuFragment)
                confirmDialog.show()
            }

            // Upgrade codes open UpdateInfoActivity with a device type of logger, inv or bat.
            // Every other item builds a command string and passes it to BleCmdConfirmActivity in
            // the "cmd" extra, so this method itself never writes to the device. The launcher's
            // result is ignored.
            override fun onNextDataConfirm(
                data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                title: String?
            ) {
                // Only the command branches fill this list; the upgrade branches leave it empty.
                val dataList: MutableList<Any?> = ArrayList()
                if ("log_upgrade" == data?.itemCode ||
                    "logUp" == data?.itemCode
                ) {
                    val intent = Intent(context, UpdateInfoActivity::class.java)
                    intent.putExtra("isBms", true)
                    intent.putExtra("isHighBms", isHighBms)
                    intent.putExtra("device", "logger")
                    startActivity.launch(intent)
                } else if ("inv_upgrade" == data?.itemCode ||
                    "inv_up" == data?.itemCode
                ) {
                    val intent = Intent(context, UpdateInfoActivity::class.java)
                    intent.putExtra("isBms", true)
                    intent.putExtra("isHighBms", isHighBms)
                    intent.putExtra("device", "inv")
                    startActivity.launch(intent)
                } else if ("bat_upgrade" == data?.itemCode ||
                    "batUp" == data?.itemCode ||
                    "battery_upgrade" == data?.itemCode
                ) {
                    val intent = Intent(context, UpdateInfoActivity::class.java)
                    intent.putExtra("isBms", true)
                    intent.putExtra("isHighBms", isHighBms)
                    intent.putExtra("device", "bat")
                    startActivity.launch(intent)
                } else if ("bcuRsSwitch" == data?.itemCode) {
                    // bcuRsSwitch and bcuFrSwitch both write 1 under the item's actCode and differ
                    // only in the warning text shown.
                    val dataBean: NumberDataDTO = NumberDataDTO()
                    dataBean.k = data?.actCode
                    dataBean.v = 1
                    dataList.add(dataBean)
                    val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                    val intent = Intent(context, BleCmdConfirmActivity::class.java)
                    intent.putExtra("id", data?.id)
                    intent.putExtra("actCode", data?.actCode)
                    intent.putExtra("title", title)
                    intent.putExtra("content", StringUtils.getString(R.string.hv_restart_content))
                    intent.putExtra("cmd", writeCmd)
                    startActivity.launch(intent)
                } else if ("bcuFrSwitch" == data?.itemCode) {
                    val dataBean: NumberDataDTO = NumberDataDTO()
                    dataBean.k = data?.actCode
                    dataBean.v = 1
                    dataList.add(dataBean)
                    val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                    val intent = Intent(context, BleCmdConfirmActivity::class.java)
                    intent.putExtra("id", data?.id)
                    intent.putExtra("actCode", data?.actCode)
                    intent.putExtra("title", title)
                    intent.putExtra("content", StringUtils.getString(R.string.hv_reset_content))
                    intent.putExtra("cmd", writeCmd)
                    startActivity.launch(intent)
                } else {
                    // The written value is onVal converted with safeToInt, or 0 when onVal is
                    // null.
                    val dataBean: NumberDataDTO = NumberDataDTO()
                    dataBean.k = data?.actCode
                    dataBean.v = data?.onVal?.let {
                        it.safeToInt()
                    } ?: 0
                    dataList.add(dataBean)
                    // Only on the high BMS screen does L021 carry a second entry, L000 = 0, in the
                    // same command.
                    if (isHighBms && "L021" == data?.actCode) {
                        val dataBean1: NumberDataDTO = NumberDataDTO()
                        dataBean1.k = "L000"
                        dataBean1.v = 0
                        dataList.add(dataBean1)
                    }
                    val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
                    val intent = Intent(context, BleCmdConfirmActivity::class.java)
                    intent.putExtra("id", data?.id)
                    intent.putExtra("actCode", data?.actCode)
                    intent.putExtra("title", title)
                    // P511 shows the battery recovery warning. Every other code that reaches this
                    // branch shows the Wi-Fi password warning.
                    intent.putExtra(
                        "content",
                        StringUtils.getString(
                            if ("P511" == data?.actCode)
                                R.string.battery_recovery_warning
                            else R.string.clear_wifi_pwd_warning
                        )
                    )
                    intent.putExtra("cmd", writeCmd)
                    startActivity.launch(intent)
                }
            }

            // The RTC check runs only after confirmation, through CheckRtcConfirmListener, which
            // gets this fragment.
            override fun onCheckRTC(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                val confirmDialog =
                    ConfirmDialog(StringUtils.getString(R.string.confirm_check_time))
                confirmDialog.onListener =
                    CheckRtcConfirmListener(data, this@BmsConfigMenuFragment)
                confirmDialog.show()
            }
        }

        // If the binding is null, the RecyclerView setup is skipped and the list is never
        // attached.
        binding?.rvContent?.run {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = bmsMenuAdapter
        }
    }

    /**
     * Formats the picked date as a 24-hour "HH:mm" string, which Utils.convertDate2Time then
     * converts. A new formatter is made on each call.
     */
    private fun getTime(date: Date): String {
        var format =SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Registered while the fragment is being constructed, as a property initializer. This meets
     * the Activity Result rule that registration happens before the fragment is created. The empty
     * callback discards every result.
     */
    val startActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    }

    /**
     * Runs on the main thread, so it can rebuild bmsMenuItems and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        when (event?.type) {
            MessageEvent.Type.BleReadDataSuccessForBms -> {
                // The event value must be an Int tab index. Events for other tabs are ignored.
                val currentTabIndex = event!!.value as Int
                if (tabIndex ==  currentTabIndex) {
                    val mutableLists = configDetailDatas[tabIndex]
                    if (mutableLists != null) {
                        // B132 is looked up only in the first group, and its readVal decides
                        // whether B143, B107 and B108 are shown in any group.
                        val i = mutableLists[0]!!.indexOfFirst { "B132" == it?.actCode }
                        if (i >= 0) {
                            val groupItem = mutableLists[0]
                            // When B132 reads "0", every group is copied without B143, B107 and
                            // B108. A group of B132, B143 and one other item becomes B132 plus
                            // that other item. Any other readVal, or no B132 at all, restores the
                            // full groups.
                            if ("0" == groupItem!![i]?.readVal) {
                                bmsMenuItems.clear()
                                for (it in mutableLists) {
                                    val groupItem = it!!.filter {
                                        "B143" != it?.actCode && "B107" != it?.actCode && "B108" != it?.actCode
                                    }
                                    bmsMenuItems.add(groupItem)
                                }
                            } else {
                                bmsMenuItems.clear()
                                bmsMenuItems.addAll(mutableLists)
                            }
                        } else {
                            bmsMenuItems.clear()
                            bmsMenuItems.addAll(mutableLists)
                        }
                    }
                    // The adapter is notified even when the tab entry is null and bmsMenuItems was
                    // left unchanged.
                    bmsMenuAdapter?.notifyDataChanged()
                }
            }
            else -> {

            }
        }

    }

    /**
     * Charge periods (L005/L007/L009) must not overlap or enclose discharge periods (L011/L013/L015), and vice versa.
     */
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Reads the stored start and end of all six periods from the first group, swaps in the new
        // time for the edited side, and then runs two tests against the opposite set. First, the
        // new time must not fall strictly after an opposite start and before its end. Second, a
        // fully set edited period must not enclose a whole opposite period.
        try {
            // A null tab, a missing code (indexOfFirst returns -1) or a non-numeric value throws
            // here and ends in the catch, so the method returns false.
            val mutableLists = configDetailDatas[tabIndex]!!
            val actCodeL005Data = mutableLists[0]!!.indexOfFirst { "L005" == it?.actCode }
            val actCodeL007Data = mutableLists[0]!!.indexOfFirst { "L007" == it?.actCode }
            val actCodeL009Data = mutableLists[0]!!.indexOfFirst { "L009" == it?.actCode }
            val actCodeL011Data = mutableLists[0]!!.indexOfFirst { "L011" == it?.actCode }
            val actCodeL013Data = mutableLists[0]!!.indexOfFirst { "L013" == it?.actCode }
            val actCodeL015Data = mutableLists[0]!!.indexOfFirst { "L015" == it?.actCode }

            // An empty readVal or readValEnd counts as 0. A period with end 0 can never trap a
            // time, because start + 1 <= time < 0 has no solution for non-negative times.
            var start1 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL005Data]!!.readVal)) mutableLists[0]!![actCodeL005Data]!!.readVal!!.toInt() else 0
            var end1 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL005Data]!!.readValEnd)) mutableLists[0]!![actCodeL005Data]!!.readValEnd!!.toInt() else 0

            var start2 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL007Data]!!.readVal)) mutableLists[0]!![actCodeL007Data]!!.readVal!!.toInt() else 0
            var end2 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL007Data]!!.readValEnd)) mutableLists[0]!![actCodeL007Data]!!.readValEnd!!.toInt() else 0

            var start3 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL009Data]!!.readVal)) mutableLists[0]!![actCodeL009Data]!!.readVal!!.toInt() else 0
            var end3 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL009Data]!!.readValEnd)) mutableLists[0]!![actCodeL009Data]!!.readValEnd!!.toInt() else 0

            var start4 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL011Data]!!.readVal)) mutableLists[0]!![actCodeL011Data]!!.readVal!!.toInt() else 0
            var end4 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL011Data]!!.readValEnd)) mutableLists[0]!![actCodeL011Data]!!.readValEnd!!.toInt() else 0

            var start5 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL013Data]!!.readVal)) mutableLists[0]!![actCodeL013Data]!!.readVal!!.toInt() else 0
            var end5 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL013Data]!!.readValEnd)) mutableLists[0]!![actCodeL013Data]!!.readValEnd!!.toInt() else 0

            var start6 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL015Data]!!.readVal)) mutableLists[0]!![actCodeL015Data]!!.readVal!!.toInt() else 0
            var end6 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL015Data]!!.readValEnd)) mutableLists[0]!![actCodeL015Data]!!.readValEnd!!.toInt() else 0

            when (actCode) {
                "L005" -> {
                    if (isStart) {
                        start1 = time
                    } else {
                        end1 = time
                    }
                    // With L011 stored as 600 to 720, a new L005 time of 650 fails because 601 <=
                    // 650 < 720. A time of 600 or 720 passes, since only the inside of the
                    // opposite period is blocked.
                    if ((start4 + 1 <= time && time < end4) ||
                        (start5 + 1 <= time && time < end5) ||
                        (start6 + 1 <= time && time < end6)) {
                        return false
                    }
                    // The enclosure test runs only once both ends of the edited period are
                    // non-zero. With L005 start 500 and a new end of 800 against L011 600 to 720,
                    // 500 <= 600, 800 >= 720 and 720 > 0 all hold, so it returns false.
                    if (start1 != 0 && end1 != 0) {
                        if ((start1 <= start4 && end1 >= end4 && end4 > 0) ||
                            (start1 <= start5 && end1 >= end5 && end5 > 0) ||
                            (start1 <= start6 && end1 >= end6 && end6 > 0)) {
                            return false
                        }
                    }
                }
                "L007" -> {
                    if (isStart) {
                        start2 = time

                    } else {
                        end2 = time
                    }
                    if ((start4 + 1 <= time && time < end4) ||
                        (start5 + 1 <= time && time < end5) ||
                        (start6 + 1 <= time && time < end6)) {
                        return false
                    }

                    if (start2 != 0 && end2 != 0) {
                        if ((start2 <= start4 && end2 >= end4 && end4 > 0) ||
                            (start2 <= start5 && end2 >= end5 && end5 > 0) ||
                            (start2 <= start6 && end2 >= end6 && end6 > 0)) {
                            return false
                        }
                    }
                }
                "L009" -> {
                    if (isStart) {
                        start3 = time
                    } else {
                        end3 = time
                    }
                    if ((start4 + 1 <= time && time < end4) ||
                        (start5 + 1 <= time && time < end5) ||
                        (start6 + 1 <= time && time < end6)) {
                        return false
                    }

                    if (start3 != 0 && end3 != 0) {
                        if ((start3 <= start4 && end3 >= end4 && end4 > 0) ||
                            (start3 <= start5 && end3 >= end5 && end5 > 0) ||
                            (start3 <= start6 && end3 >= end6 && end6 > 0)) {
                            return false
                        }
                    }
                }
                "L011" -> {
                    if (isStart) {
                        start4 = time
                    } else {
                        end4 = time
                    }
                    // Discharge codes run the same two tests with the roles swapped, so they are
                    // checked against the L005, L007 and L009 periods.
                    if ((start1 + 1 <= time && time < end1) ||
                        (start2 + 1 <= time && time < end2) ||
                        (start3 + 1 <= time && time < end3)) {
                        return false
                    }

                    if (start4 != 0 && end4 != 0) {
                        if ((start4 <= start1 && end4 >= end1 && end1 > 0) ||
                            (start4 <= start2 && end4 >= end2 && end2 > 0) ||
                            (start4 <= start3 && end4 >= end3 && end3 > 0)) {
                            return false
                        }
                    }
                }
                "L013" -> {
                    if (isStart) {
                        start5 = time
                    } else {
                        end5 = time
                    }
                    if ((start1 + 1 <= time && time < end1) ||
                        (start2 + 1 <= time && time < end2) ||
                        (start3 + 1 <= time && time < end3)) {
                        return false
                    }

                    if (start5 != 0 && end5 != 0) {
                        if ((start5 <= start1 && end5 >= end1 && end1 > 0) ||
                            (start5 <= start2 && end5 >= end2 && end2 > 0) ||
                            (start5 <= start3 && end5 >= end3 && end3 > 0)) {
                            return false
                        }
                    }
                }
                "L015" -> {
                    if (isStart) {
                        start6 = time
                    } else {
                        end6 = time
                    }
                    if ((start1 + 1 <= time && time < end1) ||
                        (start2 + 1 <= time && time < end2) ||
                        (start3 + 1 <= time && time < end3)) {
                        return false
                    }

                    if (start6 != 0 && end6 != 0) {
                        if ((start6 <= start1 && end6 >= end1 && end1 > 0) ||
                            (start6 <= start2 && end6 >= end2 && end2 > 0) ||
                            (start6 <= start3 && end6 >= end3 && end3 > 0)) {
                            return false
                        }
                    }
                }
                else -> return false
            }
            return true
        } catch (e: Exception) {}
        return false
    }

    /**
     * Returns true when the new start stays before the stored end, or the new end stays after the stored start.
     */
    fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Compares the new time only with the other end of the same period. A start must be below
        // the stored end, and an end must be above the stored start. A stored 0 counts as unset
        // and accepts any time.
        try {
            val mutableLists = configDetailDatas[tabIndex]!!
            val actCodeL005Data = mutableLists[0]!!.indexOfFirst { "L005" == it?.actCode }
            val actCodeL007Data = mutableLists[0]!!.indexOfFirst { "L007" == it?.actCode }
            val actCodeL009Data = mutableLists[0]!!.indexOfFirst { "L009" == it?.actCode }
            val actCodeL011Data = mutableLists[0]!!.indexOfFirst { "L011" == it?.actCode }
            val actCodeL013Data = mutableLists[0]!!.indexOfFirst { "L013" == it?.actCode }
            val actCodeL015Data = mutableLists[0]!!.indexOfFirst { "L015" == it?.actCode }

            // All six periods are parsed even though only one is compared, so a non-numeric value
            // in any of them makes the method return false.
            val start1 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL005Data]!!.readVal)) mutableLists[0]!![actCodeL005Data]!!.readVal!!.toInt() else 0
            var end1 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL005Data]!!.readValEnd)) mutableLists[0]!![actCodeL005Data]!!.readValEnd!!.toInt() else 0

            var start2 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL007Data]!!.readVal)) mutableLists[0]!![actCodeL007Data]!!.readVal!!.toInt() else 0
            var end2 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL007Data]!!.readValEnd)) mutableLists[0]!![actCodeL007Data]!!.readValEnd!!.toInt() else 0

            var start3 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL009Data]!!.readVal)) mutableLists[0]!![actCodeL009Data]!!.readVal!!.toInt() else 0
            var end3 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL009Data]!!.readValEnd)) mutableLists[0]!![actCodeL009Data]!!.readValEnd!!.toInt() else 0

            var start4 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL011Data]!!.readVal)) mutableLists[0]!![actCodeL011Data]!!.readVal!!.toInt() else 0
            var end4 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL011Data]!!.readValEnd)) mutableLists[0]!![actCodeL011Data]!!.readValEnd!!.toInt() else 0

            var start5 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL013Data]!!.readVal)) mutableLists[0]!![actCodeL013Data]!!.readVal!!.toInt() else 0
            var end5 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL013Data]!!.readValEnd)) mutableLists[0]!![actCodeL013Data]!!.readValEnd!!.toInt() else 0

            var start6 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL015Data]!!.readVal)) mutableLists[0]!![actCodeL015Data]!!.readVal!!.toInt() else 0
            var end6 = if (!TextUtils.isEmpty(mutableLists[0]!![actCodeL015Data]!!.readValEnd)) mutableLists[0]!![actCodeL015Data]!!.readValEnd!!.toInt() else 0

            when (actCode) {
                "L005" -> {
                    if (isStart) {
                        // With L005 stored end 720, a new start of 700 returns true, while 720
                        // returns false because equal times are not accepted.
                        if (end1 == 0 || time < end1) {
                            return true
                        }
                    } else {
                        if (start1 == 0 || time > start1) {
                            return true
                        }
                    }
                }
                "L007" -> {
                    if (isStart) {
                        if (end2 == 0 || time < end2) {
                            return true
                        }
                    } else {
                        if (start2 == 0 || time > start2) {
                            return true
                        }
                    }
                }
                "L009" -> {
                    if (isStart) {
                        if (end3 == 0 || time < end3) {
                            return true
                        }
                    } else {
                        if (start3 == 0 || time > start3) {
                            return true
                        }
                    }
                }
                "L011" -> {
                    if (isStart) {
                        if (end4 == 0 || time < end4) {
                            return true
                        }
                    } else {
                        if (start4 == 0 || time > start4) {
                            return true
                        }
                    }
                }
                "L013" -> {
                    if (isStart) {
                        if (end5 == 0 || time < end5) {
                            return true
                        }
                    } else {
                        if (start5 == 0 || time > start5) {
                            return true
                        }
                    }
                }
                "L015" -> {
                    if (isStart) {
                        if (end6 == 0 || time < end6) {
                            return true
                        }
                    } else {
                        if (start6 == 0 || time > start6) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
        // Reached for unknown codes, for failed comparisons and after any exception.
        return false
    }

    /**
     * Sends one "operate" record through HyperLogHelper.remoteLog. result is "1" for a confirmed
     * set and "0" for a write failure or a non-"0" reply.
     */
    fun pushDeviceOperate(data: BmsConfigTreeData.DataDTO.ItemsDTO?, value: String, result: String) {
        // The serial comes from LocalBmsConfigurationFragment.deviceSN when it is not empty, and
        // from BmsSettingActivity.dtuSN otherwise.
        var deviceSN = if (!TextUtils.isEmpty(LocalBmsConfigurationFragment.deviceSN))
            LocalBmsConfigurationFragment.deviceSN else BmsSettingActivity.dtuSN
        val jsonObject = org.json.JSONObject()
        jsonObject.put("deviceSN", deviceSN)
        // org.json's put removes the key when the value is null, so a null item leaves out itemId,
        // itemCode and signal.
        jsonObject.put("itemId", data?.id)
        jsonObject.put("itemCode", data?.itemCode)
        jsonObject.put("signal", data?.actCode)
        jsonObject.put("value", value)
        jsonObject.put("result", result)
        HyperLogHelper.remoteLog("operate", jsonObject)
    }

    /**
     * Sends a write command and reports the outcome. onReplySuccess is called only when the first
     * reply entry has v equal to "0". The caller's handler runs before the adapter refresh, so
     * whatever it changes is drawn.
     */
    fun setWriteCmd(writeCmd: ByteArray, data: BmsConfigTreeData.DataDTO.ItemsDTO?, setValue: String, onReplySuccess: (BleCmdBean) -> Unit) {
        // When not connected, an error tip shows for 800 ms and nothing is sent or logged.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR, 800
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The wait dialog is closed after 5 seconds even if no reply has come. The timer is not
        // cancelled when a reply arrives first.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss() }, 5000)
        EssBleManager.instance.writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
            // Success is handled on the reply, not on the write, so a write that gets no answer
            // leaves only the 5 second timer to close the dialog.
            override fun onWriteSuccess() {

            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))

                pushDeviceOperate(data, setValue, "0")
            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                // The first entry of the reply data must be a DataDTO whose v carries the status.
                // "0" means the set succeeded.
                val commonSetSuccessReply: DataDTO = blecmd.data[0] as DataDTO
                if ("0" == commonSetSuccessReply.v) {
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    onReplySuccess.invoke(blecmd)
                    bmsMenuAdapter?.notifyDataChanged()

                    pushDeviceOperate(data, setValue, "1")
                } else {
                    TipDialog.show(
                        StringUtils.getString(R.string.set_failed),
                        WaitDialog.TYPE.ERROR, 800
                    )

                    pushDeviceOperate(data, setValue, "0")
                }
            }
        })
    }

    /**
     * Uses the same reply protocol as setWriteCmd but shows delete messages. It has no connection
     * check and no remote logging, and the 5 second timer closes its wait dialog the same way.
     */
    fun clearTimeCmd(writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss() }, 5000)
        EssBleManager.instance.writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {
            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                val commonSetSuccessReply: DataDTO = blecmd.data[0] as DataDTO
                if ("0" == commonSetSuccessReply.v) {
                    TipDialog.show(
                        StringUtils.getString(R.string.delete_successful),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    // The clear handler runs before the adapter refresh, for the same reason as in
                    // setWriteCmd.
                    onReplySuccess.invoke(blecmd)
                    bmsMenuAdapter?.notifyDataChanged()
                } else {
                    TipDialog.show(
                        StringUtils.getString(R.string.delete_failed),
                        WaitDialog.TYPE.ERROR, 800
                    )
                }
            }

            // A failed write only closes the wait dialog and shows a load-failed toast;
            // onReplySuccess is not called.
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }
        })
    }
}
