/*
 * Shows and edits one tab of a device configuration tree. The item groups come from
 * SRLocalConfigurationFragment.configDetailDatas at tabIndex and are shown through
 * InvertConfigGroupAdapter, whose listener opens dialogs, pickers and activities for each row.
 * getApiType routes each edit: items with an actCode become BLE write commands sent through
 * setWriteCmd, while the others change weatherCloudData, octopusCloudData or nlMontelEqData, which
 * are posted over HTTP and then queried again. The first onResume posts BleReadTab, and the
 * matching BleReadDataSuccess event refreshes the rows and starts the cloud queries on tab 1.
 * invertDatas, invertItems and configDetailDatas share the same item objects, so a readVal set
 * anywhere is what updateDisplayData later shows.
 */
package com.norratia.app.ui.v3.sr

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleCmdBean.NumberDataDTO
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.InverterAutoCheckActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.v2.ChargeDisChargeTestActivity
import com.norratia.app.ui.v2.SearchPostCodeActivity
import com.norratia.app.ui.v2.SettingRecordActivity
import com.norratia.app.ui.v3.montel.MontelSettingRecordActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.norratia.app.bean.MessageEvent
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.TipDialog
import org.json.JSONObject
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import kotlin.jvm.JvmStatic
import android.util.Log
import kotlin.jvm.internal.Ref

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    /**
     * Bundle key for the tab index. getInstance can reach this instance property only because it
     * writes the bundle inside apply on the new fragment. onCreate reads the value back with the
     * same key.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    /**
     * Index into SRLocalConfigurationFragment.configDetailDatas for this fragment's tab, also
     * compared with the Int carried by BleReadDataSuccess events. Tab 1 is the only index for
     * which initViews can leave the cloud-loading flags false, so only that tab queries weather,
     * octopus and NL data.
     */
    private var tabIndex = 0

    /**
     * Built in initViews only when the tab has config data, so it stays null otherwise. Every
     * later use goes through ?. and does nothing in that case.
     */
    var invertAdapter: InvertConfigGroupAdapter? = null
    //天气分时策略
    var weatherCloudData: WeatherCloudData? = null
    //NL Montel
    var nlMontelEqData: NLMontelEqData? = null
    //威尔士分时策略
    var octopusCloudData: OctopusCloudData? = null

    /**
     * 0 until onResume posts BleReadTab, 1 while that read is outstanding, and 2 after the
     * matching BleReadDataSuccess arrives. Only 0 leads to a post, so each fragment instance
     * requests its tab at most once, even if no reply ever comes.
     */
    private var bleReadState = 0
    //章鱼分时策略更新状态
    private var isOctopusDataFinish = false
    //天气分时策略更新状态
    private var isWeatherDataFinish = false
    /**
     * True when group 0 of the tab held an R173 item at the last successful read. Only then do the
     * start and end time pickers refuse times that checkValidTime rejects.
     */
    private var isChargeOnTime = false

    /**
     * Visible rows per group, each group filtered on isDisplay and isHidden. The adapter is built
     * with this list object, and updateDisplayData clears and refills it in place rather than
     * assigning a new list.
     */
    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    /**
     * Every item of the tab in one flat list, hidden ones included. toMutableList copies only the
     * lists, so these are the same item objects as in configDetailDatas. Setting readVal here is
     * what updateDisplayData sees when it rebuilds invertItems.
     */
    var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Seven comma-separated SOC values in Sunday-to-Saturday order, matching socKeys in
     * queryNLMontelData. Each NL response replaces it with its minSoc, or with this same default
     * when that is null.
     */
    private var defaultSocSet:String = "50,50,50,50,50,50,50"
    /**
     * Periods that checkPeriodsValid compares a new period against through TimePeriod.overlaps.
     */
    val miscPeriods: MutableList<TimePeriod> = mutableListOf()
    //过滤Octopus模式
    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()


    companion object {
        // Kept in the companion, so one value is shared by every instance and can be read without
        // a fragment. onMessageEvent sets it to the readVal of the R173 item after a successful
        // read.
        private var workModeCmb = ""

        /**
         * Creates a new fragment for the given tab index.
         */
        @JvmStatic
        fun getInstance(index: Int) =
            SRInvertConfigFragment().apply {
                // The index travels in the arguments bundle so that onCreate can restore it into
                // tabIndex, also when the system recreates the fragment from its saved arguments.
                arguments = Bundle().apply {
                    putInt(FRAGMENT_TAB_INDEX, index)
                }
            }

        /**
         * Get the currently selected work mode combobox value
         */
        fun getWorkModeCmb(): String {
            return workModeCmb
        }

        /**
         * Set the current work mode combobox value
         */
        fun setWorkModeCmb(cmb: String) {
            workModeCmb = cmb
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, tabIndex stays 0.
        arguments?.let {
            tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }

    }

    /**
     * Registered in the property initializer, which runs while the fragment is constructed and so
     * meets the Activity Result API's rule that registration happens before the fragment is
     * created. Calls written startActivity(intent) still reach Fragment.startActivity, because
     * this launcher has no invoke operator. Only startActivity.launch(...) delivers its result to
     * this callback.
     */
    val startActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        val data = it.data
        // The launched activity returns the edited item's itemCode, actCode and new readVal. Any
        // of them is null when its extra is missing.
        val itemCode = data?.getStringExtra("itemCode")
        val actCode = data?.getStringExtra("actCode")
        val readVal = data?.getStringExtra("readVal")
        // filterOctopus holds the tab's OCTOPUS, montel_eq and NL_Optimize items and is set at the
        // end of initViews. On a tab that has them, a result only produces a toast and no readVal
        // changes.
        if (filterOctopus.isNotEmpty()) {
            Toaster.showShort(StringUtils.getString(R.string.update_success))
            return@registerForActivityResult
        }
        // isInit marks a reset result. The rows are then rebuilt from their current values, and
        // the reset toast replaces the update toast.
        val isInit = data?.getBooleanExtra("isInit", false) ?: false
        if (!isInit) {
            // The first item with the returned actCode takes the new value. If that item is REFPRG
            // turned OFF, every item whose actCode starts with RR is set to "0".
            val dto = invertDatas.find { item -> item.actCode == actCode }
            dto?.readVal = readVal
            if (actCode == "REFPRG" && readVal == "OFF") {
                invertDatas.filter { item -> item.actCode?.startsWith("RR") == true }.forEach {
                    var itemDTO = it
                    itemDTO.readVal = "0"
                }
            }
            // Items whose extFields equals the returned itemCode also take the new value. For
            // battery_type their readVal is cleared instead.
            invertDatas.filter { item -> item.extFields == itemCode }.forEach {
                it.readVal = readVal
                if (itemCode=="battery_type"){
                    it.readVal = ""
                }
            }
            // Rebuild the visible rows so that dependent rows appear or disappear with the new
            // values.
            updateDisplayData()
            Toaster.showShort(StringUtils.getString(R.string.update_success))
        } else {
            updateDisplayData()
            Toaster.showShort(StringUtils.getString(R.string.reset_success))
        }
    }

    override fun initViews() {
        super.initViews()
        // The tab's groups come from a static holder filled elsewhere. If the holder or this tab's
        // entry is null, no adapter is created and both lists stay empty.
        val datas = SRLocalConfigurationFragment.configDetailDatas
        if (datas != null && datas[tabIndex] != null) {
            invertItems.clear()
            invertDatas.clear()
            datas[tabIndex].let {
                it?.forEach { dto ->
                    val outValidList = dto.filter { sub -> sub.isDisplay != 1 && !sub.isHidden }
                    // invertItems gets only displayable items, the same filter updateDisplayData
                    // applies at its end. invertDatas keeps every item, so lookups by code also
                    // find hidden ones.
                    invertItems.add(outValidList.toMutableList());
                    invertDatas.addAll(dto.toMutableList())
                }
            }

            // The listener below handles every row action. Each handler ends either in setWriteCmd
            // for device values or in addWeather, addOctopus or addNLMontelData for cloud values.
            invertAdapter = InvertConfigGroupAdapter(invertItems, context)
            invertAdapter!!.onItemClickListener = object : InvertConfigGroupAdapter.OnItemClickListener {
                override fun onInputDataConfirm(data: DataDTO.ItemsDTO?, tvData: TextView?) {
                    // For R135 the allowed range is rebuilt from the BMS SOC warning value before
                    // the dialog uses defVal. With bmsSocWarnValue 20 it becomes "[0,20]".
                    if (data?.actCode == "R135") {
                        data.defVal = "[0,${SRLocalConfigurationFragment.bmsSocWarnValue}]"//从设置的BMS最低Soc获取最大值
                    }
                    // The title is the item name converted for the app language. defVal serves
                    // both as the hint and as the range that Utils.checkInRange tests. Input that
                    // fails the check is refused with a toast, unless defVal is empty, in which
                    // case any input is accepted.
                    InputDialog(Utils.convertLanguage2Country(data?.itemName,EssSpHelp.getLanguage().language).toString(),
                        "",
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        ""
                    )
                        .setInputHintText(data?.defVal)
                        .setCancelable(false)
                        .setOkButton { dialog, v, inputStr ->
                            if (Utils.checkInRange(inputStr, data?.defVal) || TextUtils.isEmpty(
                                    data?.defVal
                                )
                            ) {
                                // getApiType picks the target: 1 for weather, 2 for octopus and
                                // montel, 3 for NL and 0 for a device write. data!! relies on the
                                // adapter passing a non-null item.
                                when (getApiType(data!!)) {
                                    //天气分时策略
                                    1 -> {
                                        // Finds the first matching weather entry. For itemCode
                                        // "101" that is the entry whose cloud equals extFields;
                                        // otherwise it is the entry whose code equals itemCode
                                        // while extFields is empty. Its soc becomes the input and
                                        // the whole object is posted. With no match, the object is
                                        // posted unchanged.
                                        weatherCloudData?.let {
                                            for (item in it.weathers) {
                                                if ("101" == data.itemCode && data.extFields == item.cloud) {
                                                    item.soc = inputStr
                                                    break
                                                }
                                                if (data.itemCode == item.code && TextUtils.isEmpty(
                                                        data.extFields
                                                    )
                                                ) {
                                                    item.soc = inputStr
                                                    break
                                                }
                                            }
                                            addWeather(it) { data.readVal = inputStr }
                                            return@setOkButton false
                                        }
                                    }
                                    //Octopus更新
                                    2 -> {
                                        // The plain and montel_ codes write the same fields. The
                                        // two quantity codes write num of octopuses[0] and
                                        // octopuses[1]. Non-integer input shows the invalid-data
                                        // toast and returns before anything is posted, and so does
                                        // an empty postcode.
                                        octopusCloudData?.let {
                                            when (data.itemCode) {
                                                "discharging_price" -> it.octopusDischargePrice =
                                                    inputStr

                                                "quantity_of_low_tariffs_0_8" -> (it.octopuses[0] as OctopusDataBean).num =
                                                    inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }

                                                "quantity_of_low_tariffs_12_19" -> (it.octopuses[1] as OctopusDataBean).num =
                                                    inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }

                                                "charging_price" -> it.octopusPrice = inputStr

                                                "montel_quantity_of_low_tariffs_0_8" ->
                                                    (it.octopuses[0] as OctopusDataBean).num =
                                                    inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }

                                                "montel_quantity_of_low_tariffs_12_19" ->
                                                    (it.octopuses[1] as OctopusDataBean).num =
                                                    inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }

                                                "montel_discharging_price" -> it.octopusDischargePrice =
                                                    inputStr

                                                "montel_charging_price" -> it.octopusPrice =
                                                    inputStr

                                                "postcode" ->{
                                                    if (TextUtils.isEmpty(inputStr)) {
                                                        return@setOkButton false
                                                    }
                                                    it.postalCode = inputStr
                                                }
                                            }
                                            // Posted whichever code matched. An itemCode not
                                            // listed above posts octopusCloudData unchanged.
                                            addOctopus(it) { data.readVal = inputStr }
                                        }
                                    }
                                    //NL-Montel
                                    3 -> {
                                        // minSoc holds seven comma-separated values, Sunday first,
                                        // and the count is kept on every edit.
                                        nlMontelEqData?.let {
                                            //NL Montel有两个区域，一个peak和一个每天的
                                            if (data.itemCode == "NL_peak_SOC_limit") {
                                                // The peak limit overwrites every entry. With input
                                                // 30, "50,50,50,50,50,50,50" becomes
                                                // "30,30,30,30,30,30,30".
                                                it.minSoc = it.minSoc.split(",").joinToString(",") { inputStr }
                                                addNLMontelData(it) { data.readVal = inputStr }
                                                return@let
                                            }
                                            //数值以逗号隔开，顺序为周日一二三四五六
                                            try {
                                                // A day code replaces one position, Sunday 0 through
                                                // Saturday 6. NL_monday with 40 turns the default
                                                // into "50,40,50,50,50,50,50". A null minSoc or a
                                                // list that is too short throws, and the catch below
                                                // drops the edit without a message.
                                                val arr = it.minSoc?.split(",")?.toMutableList()!!
                                                when (data.itemCode) {
                                                    "NL_tuesday" -> arr[2] = inputStr
                                                    "NL_monday" -> arr[1] = inputStr
                                                    "NL_thursday" -> arr[4] = inputStr
                                                    "NL_wednesday" -> arr[3] = inputStr
                                                    "NL_friday" -> arr[5] = inputStr
                                                    "NL_saturday" -> arr[6] = inputStr
                                                    "NL_sunday" -> arr[0] = inputStr
                                                }
                                                it.minSoc = arr.joinToString(",")
                                                addNLMontelData(it) { data.readVal = arr.joinToString(",") }
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                    //普通设置
                                    0 -> {
                                        // Rows whose itemCode contains timePeriod only keep the
                                        // input locally and show it. Nothing is sent from here.
                                        if (data.itemCode?.contains("timePeriod") == true) {
                                            data.readVal = inputStr
                                            tvData?.text = inputStr
                                            return@setOkButton false
                                        }

                                        // Numeric input goes out as an Int in a NumberDataDTO, and
                                        // anything else as a string in a BleCmdBean.DataDTO. Both
                                        // use the same getWriteCmd arguments, and the bytes of the
                                        // returned command are what setWriteCmd sends.
                                        val writeCmdSend = if (Utils.isNumeric(inputStr)) {
                                            val listSend = arrayListOf<Any>()
                                            val dataSend = NumberDataDTO()
                                            dataSend.k = data.actCode
                                            dataSend.v = inputStr.toInt()
                                            listSend.add(dataSend)
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                                .toByteArray()

                                        } else {
                                            val listSend = arrayListOf<Any>()
                                            val dataSend = BleCmdBean.DataDTO()
                                            dataSend.k = data.actCode
                                            dataSend.v = inputStr
                                            listSend.add(dataSend)
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                                .toByteArray()
                                        }
                                        // The success callback is an
                                        // OnInputDataConfirmBmsSocLambda built from the item and
                                        // the input. setWriteCmd runs it only when the device
                                        // answers with status "0".
                                        setWriteCmd(
                                            writeCmdSend,
                                            data,
                                            inputStr,
                                            OnInputDataConfirmBmsSocLambda(data, inputStr)
                                        )
                                    }
                                }
                            } else {
                                Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            }
                            false
                        }
                        .show()
                }

                override fun onChooseDataConfirm(data: DataDTO.ItemsDTO?, tvData: TextView?, groupPosition: Int, childPosition: Int) {
                    // optVal is turned into JSON text and parsed as the option list. Any parse or
                    // picker error is swallowed, so no picker opens.
                    data?.optVal?.let { optVal ->
                        try {
                            val itemDefs = JSON.parseArray(JSON.toJSON(optVal).toString(), ItemDefValBean::class.java)
                            OptionsPickerBuilder(context) { op1, op2, op3, _ ->
                                val isResendUpdateCheckData = data?.actCode != null && data?.actCode?.startsWith("RR")!!
                                if (isResendUpdateCheckData) {
                                    try {
                                        val dto = invertItems[groupPosition][childPosition - 1]
                                        val v = if (op1 == 0) {
                                            Math.abs(dto.readVal.safeToFloat(0f))
                                        } else {
                                            -Math.abs(dto.readVal.safeToFloat(0f))
                                        }
                                        val listSend = arrayListOf<Any>()
                                        val dataSend = BleCmdBean.DataDTO()
                                        dataSend.k = dto.actCode
                                        dataSend.v = v.toString()
                                        listSend.add(dataSend)
                                        val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                        setWriteCmd(
                                            writeCmd.toByteArray(),
                                            data!!,
                                            dataSend.v!!
                                        ) { dto.readVal = dataSend.v }
                                    } catch (e: Exception) {
                                    }
                                } else {
                                    // Other items follow the same routing as text input. NL items
                                    // (type 3) have no branch here, so picking an option for them
                                    // does nothing.
                                    when (getApiType(data!!)) {
                                        //天气分时策略更新
                                        1 -> {
                                            // For weather items, the current weatherCloudData is
                                            // posted as it stands.
                                            weatherCloudData?.let {
                                                addWeather(it) {}
                                            }
                                        }

                                        //Octopus更新
                                        2 -> {
                                            // octopus_type and montel_type set octopusType, and
                                            // the two plan codes set weatherOctopusRepeatSelect.
                                            // Each takes the chosen option's value before the
                                            // object is posted.
                                            octopusCloudData?.let {
                                                //配置分时
                                                if (data.itemCode == "octopus_type") {
                                                    it.octopusType = itemDefs[op1].value
                                                } else if (data.itemCode == "montel_type") {
                                                    it.octopusType = itemDefs[op1].value
                                                } else if (data.itemCode == "charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect =
                                                        itemDefs[op1].value
                                                } else if (data.itemCode == "montel_charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect =
                                                        itemDefs[op1].value
                                                }
                                                addOctopus(it) {
                                                    data.readVal = itemDefs[op1].value
                                                    updateDisplayData()
                                                }
                                            }
                                        }

                                        //普通设置
                                        0 -> {
                                            // For "timePeriod" items the chosen value and label
                                            // are stored locally, and no command is sent for
                                            // them.
                                            val writeCmdSend = if (data.itemCode?.contains("timePeriod") == true) {
                                                data.readVal = itemDefs[op1].value
                                                tvData?.text = itemDefs[op1].pickerViewText
                                                return@OptionsPickerBuilder
                                            } else if (Utils.isNumeric(itemDefs[op1].value)) {
                                                // Numeric option values are sent as an Int and
                                                // others as a string. The same value is passed to
                                                // setWriteCmd for logging.
                                                val listSend = arrayListOf<Any>()
                                                val dataSend = NumberDataDTO()
                                                dataSend.k = data.actCode
                                                dataSend.v = itemDefs[op1].value.toInt()
                                                listSend.add(dataSend)
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                            } else {
                                                val listSend = arrayListOf<Any>()
                                                val dataSend = BleCmdBean.DataDTO()
                                                dataSend.k = data.actCode
                                                dataSend.v = itemDefs[op1].value
                                                listSend.add(dataSend)
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                            }
                                            // ItemDefReplyCallback receives the item, the option
                                            // list wrapped in a Ref.ObjectRef, the chosen index
                                            // and the fragment. setWriteCmd runs it only after a
                                            // status "0" reply.
                                            setWriteCmd(
                                                writeCmdSend.toByteArray(), data, itemDefs[op1].value,
                                                ItemDefReplyCallback(data, Ref.ObjectRef<List<ItemDefValBean>>().apply { element = itemDefs }, op1, this@SRInvertConfigFragment)
                                            )
                                        }
                                    }
                                }
                            }
                                .setCancelText(getString(R.string.cancel))
                                .setSubmitText(getString(R.string.confirm))
                                .setCancelColor(context!!.getColor(R.color.title_data_1))
                                .setBgColor(context!!.getColor(R.color.pure_container_card))
                                .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                                .setTextColorOut(context!!.getColor(R.color.title_data_2))
                                .setTitleBgColor(context!!.getColor((R.color.pure_container_card)))
                                .setSubmitColor(context!!.getColor(R.color.title_data_1))
                                .setDividerColor(context!!.getColor(R.color.divider_line))
                                .build<ItemDefValBean>().apply {
                                    setPicker(itemDefs)
                                    //默认选项为当前选中的设置值
                                    var currentChooseValue = data?.readVal
                                    // Wheel position to preselect. -1 means no option matched, and
                                    // the picker then keeps its default position.
                                    var rsSetOption = 0

                                    //通过查询选中项来定位滚轮
                                    val isSpecialModel = data?.actCode?.startsWith("RR") == true
                                    // For RR items the wheel mirrors the send mapping above. A
                                    // readVal of 0 or more on the row above selects option 0, and
                                    // a negative one selects option 1.
                                    if (isSpecialModel) {
                                        try {
                                            val dto = invertItems[groupPosition][childPosition - 1]
                                            val optionValue = if (dto.readVal.safeToFloat(0f) >= 0) {
                                                0
                                            } else {
                                                1
                                            }
                                            rsSetOption = optionValue
                                        } catch (e: Exception) {
                                        }
                                    } else {
                                        // Otherwise the option whose value matches the current
                                        // readVal under isSameControlValue is preselected.
                                        rsSetOption = itemDefs.indexOfFirst { isSameControlValue(it.value, currentChooseValue) }
                                    }
                                    if (rsSetOption >= 0) {
                                        setSelectOptions(rsSetOption)
                                    }
                                    show()
                                }
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onChooseStartTimeConfirm(itemData: DataDTO.ItemsDTO?, tvData: TextView?) {
                    // The picked time is formatted as HH:mm by getTime. The setType flags below
                    // show only the hour and minute wheels.
                    TimePickerBuilder(context) { date, v ->
                        val time = getTime(date)
                        when (getApiType(itemData!!)) {
                            //天气分时策略更新
                            1 -> {
                                weatherCloudData?.let {
                                    // Weather: the start is stored on weatherCloudData and the
                                    // object is posted.
                                    it.weatherChargeTimeStart = time
                                    addWeather(it) { itemData.readVal = time }
                                }
                            }

                            //Octopus更新
                            2 -> {
                                octopusCloudData?.let {
                                    // Octopus items have no time field here, so the object is
                                    // posted unchanged.
                                    addOctopus(it) {}
                                }
                            }

                            //NL Montel更新
                            3 -> {
                                nlMontelEqData?.let {
                                    //校验起始时间和结束时间
                                    val date1 = Utils.convertDate2Time(time)
                                    val date2 = Utils.convertDate2Time(it.timeEnd)
                                    // NL: a start that is not earlier than the stored timeEnd,
                                    // compared after Utils.convertDate2Time, is refused with a
                                    // toast and nothing is posted.
                                    if (date1 >= date2) {
                                        Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                        return@TimePickerBuilder
                                    }
                                    it.timeStart = time
                                    addNLMontelData(it) { itemData.readVal = time }
                                }
                            }

                            //普通设置
                            0 -> {
                                // Rows whose itemCode contains ChgTime, in any case, keep the time
                                // locally without its colon, so "07:30" is stored as "0730".
                                // Nothing is sent for them.
                                if (itemData.itemCode?.contains("ChgTime", true) == true) {
                                    itemData.readVal = time.replace(":", "")
                                    tvData?.text = time
                                    return@TimePickerBuilder
                                }

                                // When the tab has R173, a time that checkValidTime rejects is
                                // refused. Otherwise the converted time is sent as an Int under
                                // actCode and stored as readVal on success.
                                val date = Utils.convertDate2Time(time)
                                val isValidTime = checkValidTime(itemData.actCode!!, date.toInt(), true)
                                if (isChargeOnTime && !isValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@TimePickerBuilder
                                }
                                val listSend = arrayListOf<Any>()
                                val dataSend = NumberDataDTO()
                                dataSend.k = itemData.actCode
                                dataSend.v = date.toInt()
                                listSend.add(dataSend)
                                val writeCmdSend =
                                    BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                setWriteCmd(
                                    writeCmdSend.toByteArray(),
                                    itemData,
                                    dataSend.v.toString()
                                ) { itemData.readVal = date }
                            }
                        }
                    }
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setCancelColor(context!!.getColor(R.color.title_data_1))
                        .setBgColor(context!!.getColor(R.color.pure_container_card))
                        .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                        .setTextColorOut(context!!.getColor(R.color.title_data_2))
                        .setTitleBgColor(context!!.getColor((R.color.pure_container_card)))
                        .setSubmitColor(context!!.getColor(R.color.title_data_1))
                        .setOutSideCancelable(false)
                        .setDividerColor(context!!.getColor(R.color.divider_line))
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(false)
                        .isCenterLabel(true)
                        .build()
                        .show()
                }

                override fun onChooseEndTimeConfirm(itemData: DataDTO.ItemsDTO?, tvData: TextView?) {
                    // Mirrors the start picker but writes the end: weatherChargeTimeEnd or
                    // timeEnd, readValEnd, and the actCodeEnd key for device items. checkValidTime
                    // is still called with actCode and isStart false.
                    TimePickerBuilder(context) { date, v ->
                        val time = getTime(date)
                        when (getApiType(itemData!!)) {
                            //天气分时策略
                            1 -> {
                                weatherCloudData?.let {
                                    it.weatherChargeTimeEnd = time
                                    addWeather(it) { itemData.readValEnd = time }
                                }
                            }

                            //Octopus更新
                            2 -> {
                                octopusCloudData?.let {
                                    addOctopus(it) {}
                                }
                            }

                            //NL Montel更新
                            3 -> {
                                nlMontelEqData?.let {
                                    //校验起始时间和结束时间
                                    val date1 = Utils.convertDate2Time(it.timeStart)
                                    val date2 = Utils.convertDate2Time(time)
                                    // NL: the end must come after the stored timeStart, compared
                                    // the same way as in the start picker.
                                    if (date1 >= date2) {
                                        Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                        return@TimePickerBuilder
                                    }
                                    it.timeEnd = time
                                    addNLMontelData(it) { itemData.readValEnd = time }
                                }
                            }

                            //普通设置
                            0 -> {
                                // ChgTime rows store the end as HHmm digits and send nothing.
                                if (itemData.itemCode?.contains("ChgTime", true) == true) {
                                    itemData.readValEnd = time.replace(":", "")
                                    tvData?.text = time
                                    return@TimePickerBuilder
                                }

                                val date = Utils.convertDate2Time(time)
                                val isValidTime = checkValidTime(itemData.actCode!!, date.toInt(), false)
                                if (isChargeOnTime && !isValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@TimePickerBuilder
                                }
                                val listSend = arrayListOf<Any>()
                                val dataSend = NumberDataDTO()
                                //结束时间使用结束字段
                                dataSend.k = itemData.actCodeEnd
                                dataSend.v = date.toInt()
                                listSend.add(dataSend)
                                val writeCmdSend =
                                    BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                setWriteCmd(
                                    writeCmdSend.toByteArray(),
                                    itemData,
                                    date
                                ) { itemData.readValEnd = date }
                            }
                        }
                    }
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setCancelColor(context!!.getColor(R.color.title_data_1))
                        .setBgColor(context!!.getColor(R.color.pure_container_card))
                        .setTextColorCenter(context!!.getColor(R.color.title_data_1))
                        .setTextColorOut(context!!.getColor(R.color.title_data_2))
                        .setTitleBgColor(context!!.getColor((R.color.pure_container_card)))
                        .setSubmitColor(context!!.getColor(R.color.title_data_1))
                        .setOutSideCancelable(false)
                        .setDividerColor(context!!.getColor(R.color.divider_line))
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(false)
                        .isCenterLabel(true)
                        .build()
                        .show()
                }

                override fun onDataCheck(data: DataDTO.ItemsDTO?, checkView: Switch?) {
                    val dialog = ConfirmDialog(StringUtils.getString(R.string.confirm_switch))
                    dialog.onListener = object :
                        ConfirmDialog.OnListener {
                        override fun onSubmit(isSubmit: Boolean) {
                            val listSend = arrayListOf<Any>()
                            val dataSend = NumberDataDTO()
                            dataSend.k = data?.actCode
                            // The switch state picks onVal or offVal, sent as an Int. On success,
                            // readVal becomes the same value as text.
                            dataSend.v = if (checkView?.isChecked()!!) {
                                data?.onVal!!.safeToInt()
                            } else {
                                data?.offVal!!.safeToInt()
                            }
                            listSend.add(dataSend)
                            val writeCmdSend =
                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                            setWriteCmd(
                                writeCmdSend.toByteArray(),
                                data!!,
                                dataSend.v.toString()
                            ) { data?.readVal = dataSend.v.toString() }
                        }

                        override fun onCancel(isCancel: Boolean) {
                            // Cancelling flips the switch back to its previous state.
                            checkView?.setChecked(!checkView?.isChecked()!!)
                        }
                    }
                    dialog.onListener = DataCheckConfirmListener(this@SRInvertConfigFragment, data, checkView)
                    dialog.show()
                }

                // Dispatches on itemCode first and then on actCode. Upgrade and command rows go
                // through startActivity.launch, so their results reach the launcher callback.
                // Record, test and self-check rows use a plain startActivity, which returns no
                // result.
                override fun onNextDataConfirm(data: DataDTO.ItemsDTO?, titleStr: String?) {
                    val listSend = arrayListOf<Any>()
                    if ("inv_upgrade" == data?.itemCode) {
                        // Both upgrade rows open the same activity. The device extra selects the
                        // target, inv or logger.
                        val intent = Intent(context, SrOtaUpdateInfoActivity::class.java)
                        intent.putExtra("device", "inv")
                        startActivity.launch(intent)
                    } else if ("log_upgrade" == data?.itemCode) {
                        val intent = Intent(context, SrOtaUpdateInfoActivity::class.java)
                        intent.putExtra("device", "logger")
                        startActivity.launch(intent)
                    }
                    else if ("octopus_view_records" == data?.itemCode) {
                        // chargeType is 1 when the tab has no OCTOPUS item and 0 otherwise, so the
                        // same records screen serves both item sets.
                        val isMontel =invertDatas.filter { it?.itemCode=="OCTOPUS"}.isEmpty()
                        val intent = Intent(context, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        intent.putExtra("chargeType", if (isMontel) 1 else 0)
                        startActivity(intent)
                    }
                    else if ("montel_view_records" == data?.itemCode) {
                        val isMontel =invertDatas.filter { it?.itemCode=="OCTOPUS"}.isEmpty()
                        val intent = Intent(context, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        intent.putExtra("chargeType", if (isMontel) 1 else 0)
                        startActivity(intent)
                    }

                    else if ("view_records" == data?.itemCode) {
                        val intent = Intent(context, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        startActivity(intent)
                    } else if ("chg_dischg_test" == data?.itemCode) {
                        val intent = Intent(context, ChargeDisChargeTestActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("isTq", true)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        startActivity(intent)
                    } else if ("inv_auto_check" == data?.itemCode) {
                        //逆变器自检
                        val intent = Intent(context, InverterAutoCheckActivity::class.java)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        startActivity(intent)
                    }
                    else if ("NL_optimize_view_records" == data?.itemCode) {
                        val intent = Intent(context, MontelSettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        startActivity(intent)
                    }
                    else if ("R351" == data?.actCode) {//设备重启
                        // Command rows build a write command here but do not send it.
                        // BleCmdConfirmActivity receives it in the cmd extra together with a title
                        // and warning text, and its result returns to the launcher callback. R351
                        // and R352 use the fixed values 0x1 and 0xAA.
                        val numberDataDTO_r351 = NumberDataDTO()
                        numberDataDTO_r351.k = data?.actCode
                        numberDataDTO_r351.v = 0x1
                        listSend.add(numberDataDTO_r351)
                        val resetDevice =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)

                        val intent = Intent(context, BleCmdConfirmActivity::class.java)
                        intent.putExtra("id", data?.id)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", titleStr)
                        intent.putExtra("content", StringUtils.getString(R.string.confirm_restart_inv))
                        intent.putExtra("cmd", resetDevice)
                        startActivity.launch(intent)
                    } else if ("L000" == data?.actCode) {//logger设备重启
                        val numberDataDTO_l000 = NumberDataDTO()
                        numberDataDTO_l000.k = data?.actCode
                        // L000 and the generic branch send onVal as an Int, or 0 when onVal is
                        // null.
                        numberDataDTO_l000.v = data?.onVal?.let { it.safeToInt() } ?: 0
                        listSend.add(numberDataDTO_l000)
                        val resetDevice =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                        val intent = Intent(context, BleCmdConfirmActivity::class.java)
                        intent.putExtra("id", data?.id)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", titleStr)
                        intent.putExtra("content", StringUtils.getString(R.string.confirm_restart_logger))
                        intent.putExtra("cmd", resetDevice)
                        startActivity.launch(intent)
                    } else if ("R352" == data?.actCode) {//logger重置并重启
                        val numberDataDTO_l000 = NumberDataDTO()
                        numberDataDTO_l000.k = data?.actCode
                        numberDataDTO_l000.v = 0xAA
                        listSend.add(numberDataDTO_l000)
                        val resetDevice =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)

                        val intent = Intent(context, BleCmdConfirmActivity::class.java)
                        intent.putExtra("id", data?.id)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", titleStr)
                        intent.putExtra("content", StringUtils.getString(R.string.confirm_reset_logger))
                        intent.putExtra("cmd", resetDevice)
                        startActivity.launch(intent)
                    } else {
                        val numberDataDTO = NumberDataDTO()
                        numberDataDTO.k = data?.actCode
                        numberDataDTO.v = data?.onVal?.let { it.safeToInt() } ?: 0
                        listSend.add(numberDataDTO)
                        val writeCmd =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                        val intent = Intent(context, BleCmdConfirmActivity::class.java)
                        intent.putExtra("id", data?.id)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", titleStr)
                        // P511 gets the battery-recovery warning. Every other generic command
                        // shows the Wi-Fi password warning.
                        intent.putExtra("content",
                            if ("P511" == data?.actCode) {
                                StringUtils.getString(R.string.battery_recovery_warning)
                            } else {
                                StringUtils.getString(R.string.clear_wifi_pwd_warning)
                            }
                        )
                        intent.putExtra("cmd", writeCmd)
                        startActivity.launch(intent)
                    }
                }

                override fun onSearchPostCode(data: DataDTO.ItemsDTO?, tvData: TextView?) {
                    var launcher: ActivityResultLauncher<Intent>? = null
                    // Registered on the activity's registry at click time. The registry allows
                    // this at any point, but the registration is not tied to a lifecycle, so the
                    // callback unregisters the launcher first. The var is declared before it is
                    // assigned so that the callback can reach it. With no activity, nothing is
                    // launched.
                    launcher = (activity?.activityResultRegistry)?.register(
                        "801",
                        ActivityResultContracts.StartActivityForResult()
                    ) {
                        launcher?.unregister()
                        if (it.resultCode == Activity.RESULT_OK) {
                            // A missing postcode extra becomes an empty string. The postcode is
                            // shown, stored on octopusCloudData and posted.
                            val postCode = it.data?.getStringExtra("postcode") ?: ""
                            tvData?.text = postCode
                            octopusCloudData?.let {
                                it.postalCode = postCode
                                addOctopus(it) { data?.readVal = postCode }
                            }
                        }
                    }
                    launcher?.launch(Intent(context, SearchPostCodeActivity::class.java))
                }

                override fun onCheckRTC(data: DataDTO.ItemsDTO?) {
                    val dialog = ConfirmDialog(StringUtils.getString(R.string.confirm_check_time))
                    dialog.onListener = object :
                        ConfirmDialog.OnListener {
                        override fun onSubmit(isSubmit: Boolean) {
                            val listSend = arrayListOf<Any>()
                            val dataSend = NumberDataDTO()
                            dataSend.k = data?.actCode
                            // Sends the phone's current Unix time in whole seconds as an Int;
                            // 12_345_678 ms gives 12_345. On success only the rows are rebuilt,
                            // and readVal is not set.
                            dataSend.v = (System.currentTimeMillis() / 1000).toInt()
                            listSend.add(dataSend)
                            val writeCmdSend =
                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                            setWriteCmd(
                                writeCmdSend.toByteArray(),
                                data!!,
                                dataSend.v.toString()
                            ) { updateDisplayData() }
                        }

                        override fun onCancel(isCancel: Boolean) {
                        }
                    }
                    dialog.show()
                }

                override fun onSetPassword(data: DataDTO.ItemsDTO?, tvData: TextView?) {
                    super.onSetPassword(data, tvData)
                    // Accepts "0" or any four-character input; other input gets the invalid-data
                    // toast. Numeric input is sent as an Int, so "1234" goes out as 1234, and
                    // other text is sent as a string.
                    InputDialog(Utils.convertLanguage2Country(data?.itemName,EssSpHelp.getLanguage().language).toString(),
                        "",
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        ""
                    )
                        .setInputHintText(data?.defVal)
                        .setCancelable(false)
                        .setOkButton { dialog, v, inputStr ->
                            if (inputStr == "0" || inputStr.length == 4) {
                                if (Utils.isNumeric(inputStr)) {
                                    val listSend = arrayListOf<Any>()
                                    val dataSend = NumberDataDTO()
                                    dataSend.k = data?.actCode
                                    dataSend.v = inputStr.toInt()
                                    listSend.add(dataSend)
                                    val writeCmdSend =
                                        BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                    setWriteCmd(
                                        writeCmdSend.toByteArray(),
                                        data!!,
                                        inputStr
                                    ) { data?.readVal = inputStr }
                                } else {
                                    val listSend = arrayListOf<Any>()
                                    val dataSend = BleCmdBean.DataDTO()
                                    dataSend.k = data?.actCode
                                    dataSend.v = inputStr
                                    listSend.add(dataSend)
                                    val writeCmdSend =
                                        BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                    setWriteCmd(
                                        writeCmdSend.toByteArray(),
                                        data!!,
                                        inputStr
                                    ) { data?.readVal = inputStr }
                                }
                            } else {
                                Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            }
                            false
                        }.show()
                }

                override fun onClearTime(data: DataDTO.ItemsDTO?) {
                    // Only rebuilds the visible rows. Nothing is sent to the device here.
                    updateDisplayData()
                }

                override fun onCommitChargeDischargePolicy(data: DataDTO.ItemsDTO?) {
                    super.onCommitChargeDischargePolicy(data)
                    val listSend = arrayListOf<BleCmdBean.DataDTO>()
                    // Each structure child contributes its actCode with readVal. When actCodeEnd
                    // is set, it also adds a second pair with readValEnd, in child order. Without
                    // structure entries, listSend stays empty and is still passed to getWriteCmd.
                    data?.takeIf {
                        it.structure != null && it.structure.size > 0
                    }?.apply {
                        structure.forEach {
                            val dataSend = BleCmdBean.DataDTO()
                            dataSend.k = it.actCode
                            dataSend.v = it.readVal
                            listSend.add(dataSend)
                            //处理充放电结束字段
                            if (!TextUtils.isEmpty(it.actCodeEnd)) {
                                val dataSendEnd = BleCmdBean.DataDTO()
                                dataSendEnd.k = it.actCodeEnd
                                dataSendEnd.v = it.readValEnd
                                listSend.add(dataSendEnd)
                            }
                        }
                    }
                    val writeCmd =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                    // The values are recorded as a JSON array in the same order as the command.
                    val setValues =
                        listSend.map {
                            it.v
                        }.toTypedArray()
                    // Children A with an end and B without give keys [A, Aend, B], and the logged
                    // value is a JSON array of their three values in that order. On success the
                    // rows are rebuilt.
                    setWriteCmd(
                        writeCmd.toByteArray(),
                        data!!, JSON.toJSONString(setValues)
                    ) { updateDisplayData() }
                }
            }
            // The RecyclerView is set up only when the tab had data.
            binding?.rvContent?.let { recyclerConfig ->
                recyclerConfig.layoutManager = LinearLayoutManager(recyclerConfig.context)
                recyclerConfig.itemAnimator = DefaultItemAnimator()
                recyclerConfig.adapter = invertAdapter
            }
        }

        //这里开始更新分时策略数据
        //天气数据
        val weatherTypeData = invertDatas.filter { it?.itemCode == "WEATHER_COM" }

        //威尔士octopus数据
        filterOctopus = invertDatas.filter {
            it?.itemCode == "OCTOPUS" ||
                    it?.itemCode == "montel_eq" ||
                    it?.itemCode == "NL_Optimize"
        }
        // Each flag starts true when the tab is not 1 or has no items of that kind, so
        // onMessageEvent queries only what this tab shows. On tab 0 both are true and no cloud
        // query runs. Once set false, the weather flag is completed by queryWeatherData and the
        // octopus flag by queryNLMontelData.
        isWeatherDataFinish = this.tabIndex != 1 || weatherTypeData.isEmpty()
        isOctopusDataFinish = this.tabIndex != 1 || filterOctopus.isEmpty()

        // On tab 1 the strategy tip wins over the weather tip when both kinds of items exist.
        if(this.tabIndex == 1){
            if (filterOctopus.isNotEmpty()) {
                binding?.tvTips?.visibility = View.VISIBLE
                binding?.tvTips?.setText(R.string.intelligent_strategy_tips)
            } else if (weatherTypeData.isNotEmpty()) {
                binding?.tvTips?.visibility = View.VISIBLE
                binding?.tvTips?.setText(R.string.weather_tips)
            } else {
                binding?.tvTips?.visibility = View.GONE
            }
        }else{
            binding?.tvTips?.visibility = View.GONE
        }
    }

    private fun getTime(date: Date): String {
        // Formats in 24-hour form with the device's default locale and time zone, so 7:05 PM
        // becomes "19:05".
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume posts the read request. Later resumes post nothing, including
        // after a read that never succeeded.
        if(bleReadState ==0){
            bleReadState = 1
            EventBus.getDefault()
                .post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        // Only read-success events for this tab are handled. event.value carries the tab index as
        // an Int.
        if (event != null && event.type === MessageEvent.Type.BleReadDataSuccess) {
            if(tabIndex == event.value as Int) {
                bleReadState = 2
                val configDetailData =
                    SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                if (configDetailData != null) {
                    // Looks for R173 in group 0 only. Its readVal is kept in the companion
                    // workModeCmb.
                    val workModeIndex = configDetailData[0].indexOfFirst { it?.actCode == "R173" }
                    if (workModeIndex >= 0) {
                        isChargeOnTime = true
                        workModeCmb = configDetailData[0][workModeIndex].readVal
                    } else {
                        isChargeOnTime = false
                    }
                }
                // Rebuild the rows from the fresh values before notifying the adapter.
                updateDisplayData()
                invertAdapter?.notifyDataChanged()
                // An unfinished octopus flag starts both the octopus and the NL query, because the
                // NL response is what sets that flag.
                if (!isWeatherDataFinish) {
                    queryWeatherData()
                }
                if (!isOctopusDataFinish) {
                    queryOctopusData()
                    queryNLMontelData()
                }
                // The wait dialog closes here while the cloud queries are still running. Their
                // responses show the read-success tip when both flags are done.
                WaitDialog.dismiss()
            }
        }
    }
    //检查充电/放电时间段是否与另一类时间段重叠（0表示未设置）
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {

            val configDetailData =
                SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                    ?: return false
            // The group used is the first one that holds a work_mode item, and it must also hold
            // L005 to L015. A missing group or item gives index -1, the lookup throws, and the
            // catch returns false.
            val workModeIndex =
                configDetailData.indexOfFirst { group -> group.indexOfFirst { "work_mode" == it.itemCode } >= 0 }
            val timePeriodOneStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L005" == it?.actCode }
            val timePeriodTwoStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L007" == it?.actCode }
            val timePeriodThreeStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L009" == it?.actCode }
            val disTimePeriodOneStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L011" == it?.actCode }
            val disTimePeriodTwoStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L013" == it?.actCode }
            val disTimePeriodThreeStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L015" == it?.actCode }

            // Empty values count as 0, which the checks below treat as unset. All values are read
            // before the new time is substituted.
            var timePeriodOneStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodOneStartIndex].readVal)){
                timePeriodOneStart= configDetailData[workModeIndex][timePeriodOneStartIndex].readVal!!.toInt()
            }
            var timePeriodOneEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodOneStartIndex].readValEnd)){
                timePeriodOneEnd=  configDetailData[workModeIndex][timePeriodOneStartIndex].readValEnd!!.toInt()
            }
            var timePeriodTwoStart  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodTwoStartIndex].readVal)){
                timePeriodTwoStart = configDetailData[workModeIndex][timePeriodTwoStartIndex].readVal!!.toInt()
            }
            var timePeriodTwoEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodTwoStartIndex].readValEnd)){
                timePeriodTwoEnd =configDetailData[workModeIndex][timePeriodTwoStartIndex].readValEnd!!.toInt()
            }
            var timePeriodThreeStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodThreeStartIndex].readVal)){
                timePeriodThreeStart = configDetailData[workModeIndex][timePeriodThreeStartIndex].readVal!!.toInt()
            }
            var timePeriodThreeEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodThreeStartIndex].readValEnd)){
                timePeriodThreeEnd = configDetailData[workModeIndex][timePeriodThreeStartIndex].readValEnd!!.toInt()
            }

            var disTimePeriodOneStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodOneStartIndex].readVal)){
                disTimePeriodOneStart = configDetailData[workModeIndex][disTimePeriodOneStartIndex].readVal!!.toInt()
            }
            var disTimePeriodOneEnd  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodOneStartIndex].readValEnd)){
                disTimePeriodOneEnd  = configDetailData[workModeIndex][disTimePeriodOneStartIndex].readValEnd!!.toInt()
            }
            var disTimePeriodTwoStart  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readVal)){
                disTimePeriodTwoStart  = configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readVal!!.toInt()
            }
            var disTimePeriodTwoEnd   =0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readValEnd)){
                disTimePeriodTwoEnd  =  configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readValEnd!!.toInt()
            }
            var disTimePeriodThreeStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readVal)){
                disTimePeriodThreeStart = configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readVal!!.toInt()
            }
            var disTimePeriodThreeEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readValEnd)){
                disTimePeriodThreeEnd = configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readValEnd!!.toInt()
            }

            // Charge codes L005, L007 and L009 fail if the new time lies in any discharge period,
            // taken as start+1 <= time < end. With discharge 1000–1200, the times 1000 and 1200
            // pass and 1100 fails. They also fail when the edited charge period, with the new time
            // in place and both ends set, covers a whole set discharge period; charge 0800–1300
            // over 1000–1200 fails.
            return when (actCode) {
                "L005" -> {
                    if (isStart) {
                        timePeriodOneStart = time
                    } else {
                        timePeriodOneEnd = time
                    }
                    //在放电时间段内？

                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodOneStart == 0 || timePeriodOneEnd == 0 || !((timePeriodOneStart <= disTimePeriodOneStart && timePeriodOneEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodOneStart <= disTimePeriodTwoStart && timePeriodOneEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodOneStart <= disTimePeriodThreeStart && timePeriodOneEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))
                }

                "L007" -> {
                    if (isStart) {
                        timePeriodTwoStart = time
                    } else {
                        timePeriodTwoEnd = time
                    }
                    //在放电时间段内？
                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodTwoStart == 0 || timePeriodTwoEnd == 0 || !((timePeriodTwoStart <= disTimePeriodOneStart && timePeriodTwoEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodTwoStart <= disTimePeriodTwoStart && timePeriodTwoEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodTwoStart <= disTimePeriodThreeStart && timePeriodTwoEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))
                }

                "L009" -> {
                    if (isStart) {
                        timePeriodThreeStart = time
                    } else {
                        timePeriodThreeEnd = time
                    }
                    //在放电时间段内？
                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodThreeStart == 0 || timePeriodThreeEnd == 0 || !((timePeriodThreeStart <= disTimePeriodOneStart && timePeriodThreeEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodThreeStart <= disTimePeriodTwoStart && timePeriodThreeEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodThreeStart <= disTimePeriodThreeStart && timePeriodThreeEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))

                }

                "L011" -> {
                    // Discharge codes L011, L013 and L015 apply the same two tests with the charge
                    // and discharge periods swapped.
                    if (isStart) {
                        disTimePeriodOneStart = time
                    } else {
                        disTimePeriodOneEnd = time
                    }
                       (!((timePeriodOneStart+1 <= time && time< timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodOneStart == 0 || disTimePeriodOneEnd == 0 || !((disTimePeriodOneStart <= timePeriodOneStart && disTimePeriodOneEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodOneStart <= timePeriodTwoStart && disTimePeriodOneEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodOneStart <= timePeriodThreeStart && disTimePeriodOneEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))
                }

                "L013" -> {
                    if (isStart) {
                        disTimePeriodTwoStart = time
                    } else {
                        disTimePeriodTwoEnd = time
                    }

                      (!( (timePeriodOneStart+1 <= time && time<timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodTwoStart == 0 || disTimePeriodTwoEnd == 0 || !((disTimePeriodTwoStart <= timePeriodOneStart && disTimePeriodTwoEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodTwoStart <= timePeriodTwoStart && disTimePeriodTwoEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodTwoStart <= timePeriodThreeStart && disTimePeriodTwoEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))

                }

                "L015" -> {
                    if (isStart) {
                        disTimePeriodThreeStart = time
                    } else {
                        disTimePeriodThreeEnd = time
                    }

                      (!((timePeriodOneStart+1 <= time && time<timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodThreeStart == 0 || disTimePeriodThreeEnd == 0 || !((disTimePeriodThreeStart <= timePeriodOneStart && disTimePeriodThreeEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodThreeStart <= timePeriodTwoStart && disTimePeriodThreeEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodThreeStart <= timePeriodThreeStart && disTimePeriodThreeEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))
                }
                else -> {
                    // Any other code is reported invalid.
                    false
                }
            }
        }catch (e: Exception){
            return false
        }
    }

    /**
     * 验证充电放电开始时间和结束时间的正确性
     * @param actCode 条目的信号编码
     * @param isStart 当前条目是开始时间，当一个条目的开始时间或者结束时间修改的时候需要一起检测是否正确
     * @return 时间不正确时返回true
     */
    fun checkStartAndEndTime(actCode:String,time:Int,isStart:Boolean): Boolean {
        try{
            // Unlike checkValidTime, this reads the six items from group 1 of the tab. A missing
            // group or item, or a value that is not an integer, throws and ends in the final
            // false.
            var list = SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
            if (list != null) {
                var chargePeriod1Index = list[1].indexOfFirst { "L005" == it?.actCode }
                var chargePeriod2Index = list[1].indexOfFirst { "L007" == it?.actCode }
                var chargePeriod3Index = list[1].indexOfFirst { "L009" == it?.actCode }
                var dischargePeriod1Index = list[1].indexOfFirst { "L011" == it?.actCode }
                var dischargePeriod2Index = list[1].indexOfFirst { "L013" == it?.actCode }
                var dischargePeriod3Index = list[1].indexOfFirst { "L015" == it?.actCode }

                // Empty values are taken as 0, which the checks below treat as unset.
                var chargePeriod1Start = if (!TextUtils.isEmpty(list[1][chargePeriod1Index].readVal)) list[1][chargePeriod1Index].readVal.toInt() else 0
                var chargePeriod1End = if (!TextUtils.isEmpty(list[1][chargePeriod1Index].readValEnd)) list[1][chargePeriod1Index].readValEnd.toInt() else 0
                var chargePeriod2Start = if (!TextUtils.isEmpty(list[1][chargePeriod2Index].readVal)) list[1][chargePeriod2Index].readVal.toInt() else 0
                var chargePeriod2End = if (!TextUtils.isEmpty(list[1][chargePeriod2Index].readValEnd)) list[1][chargePeriod2Index].readValEnd.toInt() else 0
                var chargePeriod3Start = if (!TextUtils.isEmpty(list[1][chargePeriod3Index].readVal)) list[1][chargePeriod3Index].readVal.toInt()
                else 0
                var chargePeriod3End = if (!TextUtils.isEmpty(list[1][chargePeriod3Index].readValEnd)) list[1][chargePeriod3Index].readValEnd.toInt()
                else 0
                var dischargePeriod1Start = if (!TextUtils.isEmpty(list[1][dischargePeriod1Index].readVal)) list[1][dischargePeriod1Index].readVal.toInt()
                else 0
                var dischargePeriod1End = if (!TextUtils.isEmpty(list[1][dischargePeriod1Index].readValEnd)) list[1][dischargePeriod1Index].readValEnd.toInt()
                else 0
                var dischargePeriod2Start = if (!TextUtils.isEmpty(list[1][dischargePeriod2Index].readVal)) list[1][dischargePeriod2Index].readVal.toInt()
                else 0
                var dischargePeriod2End = if (!TextUtils.isEmpty(list[1][dischargePeriod2Index].readValEnd)) list[1][dischargePeriod2Index].readValEnd.toInt()
                else 0
                var dischargePeriod3Start = if (!TextUtils.isEmpty(list[1][dischargePeriod3Index].readVal)) list[1][dischargePeriod3Index].readVal.toInt()
                else 0
                var dischargePeriod3End = if (!TextUtils.isEmpty(list[1][dischargePeriod3Index].readValEnd)) list[1][dischargePeriod3Index].readValEnd.toInt()
                else 0
                // Each code follows the same rule. A start must be strictly before a set end, and
                // an end strictly after a set start. For example, with chargePeriod1End 1800 a start of
                // 1800 or 1900 returns true, while with chargePeriod1End 0 any start returns false.
                when (actCode) {
                    "L005" -> {
                        if (isStart) {
                            if (chargePeriod1End != 0 && time>=chargePeriod1End) {
                                return true
                            }
                        } else {
                            if (chargePeriod1Start != 0 && time<=chargePeriod1Start) {
                                return true
                            }
                        }
                    }
                    "L007" -> {
                        if (isStart) {
                            if (chargePeriod2End != 0 && time>=chargePeriod2End) {
                                return true
                            }
                        } else {
                            if (chargePeriod2Start != 0 && time<=chargePeriod2Start) {
                                return true
                            }
                        }
                    }
                    "L009" -> {
                        if (isStart) {
                            if (chargePeriod3End != 0 && time>=chargePeriod3End) {
                                return true
                            }
                        } else {
                            if (chargePeriod3Start != 0 && time<=chargePeriod3Start) {
                                return true
                            }
                        }
                    }
                    "L011" -> {
                        if (isStart) {
                            if (dischargePeriod1End != 0 && time>=dischargePeriod1End) {
                                return true
                            }
                        } else {
                            if (dischargePeriod1Start != 0 && time<=dischargePeriod1Start) {
                                return true
                            }
                        }
                    }
                    "L013" -> {
                        if (isStart) {
                            if (dischargePeriod2End != 0 && time>=dischargePeriod2End) {
                                return true

                            }
                        } else {
                            if (dischargePeriod2Start != 0 && time<=dischargePeriod2Start ) {
                                return true

                            }
                        }
                    }
                    "L015" -> {
                        if (isStart) {
                            if (dischargePeriod3End != 0 && time>=dischargePeriod3End) {
                                return true
                            }
                        } else {
                            if (dischargePeriod3Start != 0 && time<=dischargePeriod3Start) {
                                return true
                            }
                        }
                    }
                }
            }
        }catch ( e:Exception){
        }
        // Reached when the time is valid, the code is unknown, the tab data is null, or an
        // exception was caught.
        return false
    }

    /**
     * Sends one remote log entry per write attempt under "operate". The entry holds the device SN,
     * the item id and itemCode, the actCode as signal, the value sent, and result "1" on success
     * or "0" on failure, as setWriteCmd passes them.
     */
    fun pushDeviceOperate(data: InvertsConfigTreeData.DataDTO.ItemsDTO, value: String, result: String) {
        val deviceSN = SRLocalConfigurationFragment.deviceSN
        val jsonObject = JSONObject().apply {
            put("deviceSN", deviceSN)
            put("itemId", data.id)
            put("itemCode", data.itemCode)
            put("signal", data.actCode)
            put("value", value)
            put("result", result)
        }
        com.norratia.app.utils.HyperLogHelper.remoteLog("operate", jsonObject)
    }

    /**
     * 设置参数
     * @param writeCmd ByteArray
     * @param data 设置的条目
     * @param setValue 设置的值
     * @param onReplySuccess 设置成功后的回调
     */
    fun setWriteCmd(writeCmd:ByteArray,data:InvertsConfigTreeData.DataDTO.ItemsDTO,setValue:String,onReplySuccess: (blecmd: BleCmdBean) -> Unit) {
        // Without a BLE connection nothing is sent and nothing is logged; only the error tip
        // shows.
        if (EssBleManager.instance.isConnected) {
            WaitDialog.show(StringUtils.getString(R.string.set_data))
            // Closes the wait dialog after 5 s even if neither a failure nor a reply has arrived.
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            }, 5000)
            EssBleManager.instance.writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
                // Nothing happens here; the outcome is handled in onWriteFail or onReplySuccess.
                override fun onWriteSuccess() {}

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    pushDeviceOperate(data, setValue, "0")
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    // The device status is the v of the first reply entry. "0" runs the caller's
                    // callback, logs success and refreshes the adapter, in that order so the new
                    // readVal is shown. "1" to "11" each show their own error text and any other
                    // value shows the generic failure; all of these are logged as "0".
                    when (blecmd.data[0].v) {
                        "0" -> {
                            TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                            onReplySuccess.invoke(blecmd)
                            pushDeviceOperate(data, setValue, "1")
                            invertAdapter?.notifyDataChanged()
                        }

                        "1" -> {
                            TipDialog.show(getString(R.string.sr_illegal_command), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "2" -> {
                            TipDialog.show(getString(R.string.sr_illegal_data_address), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "3" -> {
                            TipDialog.show(getString(R.string.sr_illegal_data_value), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "4" -> {
                            TipDialog.show(getString(R.string.sr_operation_failed), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "5" -> {
                            TipDialog.show(getString(R.string.sr_wrong_password), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "6" -> {
                            TipDialog.show(getString(R.string.sr_frame_error), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "7" -> {
                            TipDialog.show(getString(R.string.sr_parameter_is_read_only), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "8" -> {
                            TipDialog.show(getString(R.string.sr_parameter_cannot_be_changed_while_running), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "9" -> {
                            TipDialog.show(getString(R.string.sr_password_protection), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "10" -> {
                            TipDialog.show(getString(R.string.sr_length_error), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "11" -> {
                            TipDialog.show(getString(R.string.sr_insufficient_permission), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        else -> {
                            TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }
                    }
                }
            })
        } else {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800)
        }
    }

    /**
     * Loads the weather strategy for the device and copies its values into the matching rows.
     */
    private fun queryWeatherData() {
        // The request is keyed by pcsId, set to the device SN.
        val postData = JSONObject()
        postData.put("pcsId", SRLocalConfigurationFragment.deviceSN)
        EssHttp.post(
            EssHttpApi.queryWeather.url,
            postData,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any) {
                    // The flag is set before parsing, so a reply that fails to parse still counts
                    // as loaded. onError leaves it false, so that path never shows the
                    // read-success tip.
                    isWeatherDataFinish = true
                    if (isOctopusDataFinish && isWeatherDataFinish) {
                        WaitDialog.dismiss()
                        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                    }
                    try {
                        val cloudData = JSON.parseObject(
                            data.toString(),
                            WeatherCloudData::class.java
                        )
                        // The parsed object replaces weatherCloudData. Weather edits change this
                        // object in place and post it whole through addWeather; while it is null,
                        // they do nothing.
                        weatherCloudData = cloudData

                        // Values are copied into the matching items of invertDatas. Each lookup
                        // takes the first match and skips codes the tab lacks. WEATHER_COM takes
                        // weatherOpen, and CHARGE_TIME takes the charge window through
                        // Utils.convertDate2Time.
                        val weatherIdx =
                            invertDatas.indexOfFirst { it.itemCode == "WEATHER_COM" }
                        if (weatherIdx >= 0) {
                            invertDatas[weatherIdx].readVal = weatherCloudData?.weatherOpen
                        }

                        val timeIdx = invertDatas.indexOfFirst { it.itemCode == "CHARGE_TIME" }
                        if (timeIdx >= 0) {
                            invertDatas[timeIdx].readVal =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                            invertDatas[timeIdx].readValEnd =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                        }

                        // Entries with code "101" are matched on extFields equal to their cloud
                        // value, so several 101 items can each hold one cloud's soc. Other entries
                        // match on itemCode.
                        for (weatherItem in weatherCloudData!!.weathers) {
                            if ("101" == weatherItem.code) {
                                val cloudIdx = invertDatas.indexOfFirst {
                                    it.itemCode == "101" && it.extFields == weatherItem.cloud
                                }
                                if (cloudIdx >= 0) {
                                    invertDatas[cloudIdx].readVal = weatherItem.soc
                                }
                            } else {
                                val socIdx =
                                    invertDatas.indexOfFirst { it.itemCode == weatherItem.code }
                                if (socIdx >= 0) {
                                    invertDatas[socIdx].readVal = weatherItem.soc
                                }
                            }
                        }

                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (_: Exception) {
                    }
                }

                override fun onError(msg: String) {
                }
            }
        )
    }

    /**
     * Loads the octopus strategy and copies its fields into whichever plain or montel_ items the
     * tab holds.
     */
    private fun queryOctopusData() {
        val postData = JSONObject()
        postData.put("pcsId", SRLocalConfigurationFragment.deviceSN)
        // Each array pairs a plain code with its montel_ counterpart, so one response fills
        // whichever set the tab holds. indexOfFirst updates only the first item that matches
        // either code of a pair.
        val octopusNames = arrayOf("OCTOPUS", "montel_eq")
        val octopusType = arrayOf("octopus_type", "montel_type")
        val octopusPrice = arrayOf("charging_price", "montel_charging_price")
        val octopusDischargePrice = arrayOf("discharging_price", "montel_discharging_price")
        val octopusQuantity08 =
            arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
        val octopusQuantity1219 =
            arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
        val octopusPlanChoose = arrayOf("charge_plan_choose", "montel_charge_plan_choose")
        EssHttp.post(
            EssHttpApi.queryOctopus.url,
            postData,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any) {
                    try {
                        val cloudData = JSON.parseObject(
                            data.toString(),
                            OctopusCloudData::class.java
                        )
                        // octopusCloudData is replaced with each response. All octopus and montel
                        // edits and the postcode search change this one object and post it through
                        // addOctopus.
                        octopusCloudData = cloudData

                        val octopusIdx =
                            invertDatas.indexOfFirst { octopusNames.contains(it.itemCode) }
                        if (octopusIdx >= 0) {
                            invertDatas[octopusIdx].readVal = octopusCloudData?.octopusOpen
                        }

                        val octopusTypeIdx =
                            invertDatas.indexOfFirst { octopusType.contains(it.itemCode) }
                        if (octopusTypeIdx >= 0) {
                            invertDatas[octopusTypeIdx].readVal = octopusCloudData?.octopusType
                        }

                        val postcodeIdx =
                            invertDatas.indexOfFirst { it.itemCode == "postcode" }
                        if (postcodeIdx >= 0) {
                            invertDatas[postcodeIdx].readVal = octopusCloudData?.postalCode
                        }

                        // The two country rows get fixed localized strings, not values from the
                        // response.
                        val countryIdx = invertDatas.indexOfFirst { it.itemCode == "country" }
                        if (countryIdx >= 0) {
                            invertDatas[countryIdx].readVal = StringUtils.getString(R.string.EN)
                        }

                        val montelCountryIdx =
                            invertDatas.indexOfFirst { it.itemCode == "montel_country" }
                        if (montelCountryIdx >= 0) {
                            invertDatas[montelCountryIdx].readVal =
                                StringUtils.getString(R.string.netherlands)
                        }

                        val priceIdx =
                            invertDatas.indexOfFirst { octopusPrice.contains(it.itemCode) }
                        if (priceIdx >= 0) {
                            invertDatas[priceIdx].readVal = octopusCloudData?.octopusPrice
                        }

                        val dischargePriceIdx =
                            invertDatas.indexOfFirst { octopusDischargePrice.contains(it.itemCode) }
                        if (dischargePriceIdx >= 0) {
                            invertDatas[dischargePriceIdx].readVal =
                                octopusCloudData?.octopusDischargePrice
                        }

                        // Quantities are copied only when octopuses has at least two entries:
                        // index 0 goes to the 0_8 item and index 1 to the 12_19 item.
                        if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses!!.size > 1) {
                            val quantity08Idx =
                                invertDatas.indexOfFirst { octopusQuantity08.contains(it.itemCode) }
                            if (quantity08Idx >= 0) {
                                invertDatas[quantity08Idx].readVal =
                                    octopusCloudData?.octopuses!![0].num.toString()
                            }

                            val quantity1219Idx =
                                invertDatas.indexOfFirst { octopusQuantity1219.contains(it.itemCode) }
                            if (quantity1219Idx >= 0) {
                                invertDatas[quantity1219Idx].readVal =
                                    octopusCloudData?.octopuses!![1].num.toString()
                            }
                        }

                        // Default the octopus type to "1" when the cloud returns none
                        if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                            octopusCloudData?.octopusType = "1"
                            // Only an item coded octopus_type receives this default. The value is
                            // also kept on octopusCloudData, so the next post carries it.
                            val octopusTypeIndex =
                                invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
                            if (octopusTypeIndex >= 0) {
                                invertDatas[octopusTypeIndex].readVal = "1"
                            }
                        }

                        val planChooseIdx =
                            invertDatas.indexOfFirst { octopusPlanChoose.contains(it.itemCode) }
                        if (planChooseIdx >= 0) {
                            invertDatas[planChooseIdx].readVal =
                                octopusCloudData?.weatherOctopusRepeatSelect
                        }

                        // This response does not set isOctopusDataFinish; queryNLMontelData does.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (_: Exception) {
                    }
                }

                override fun onError(msg: String) {
                }
            }
        )
    }

    /**
     * Sends a command under the deleting wait dialog, with the same 5 s fallback dismiss as
     * setWriteCmd. The reply goes to ClearTimeCmdListener together with the callback and this
     * fragment.
     */
    fun clearTimeCmd(
        writeCmd: ByteArray,
        onReplySuccess: (com.norratia.app.bean.BleCmdBean) -> kotlin.Unit
    ) {
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000L)
        EssBleManager.instance.writeCommonCMD(
            writeCmd,
            ClearTimeCmdListener(onReplySuccess, this)
        )
    }

    /**
     * Loads the NL strategy, completes missing fields and copies them into the NL rows.
     */
    private fun queryNLMontelData() {

        val body = JSONObject()
        // The request is keyed by sn, with searchType "2".
        body.put("sn", SRLocalConfigurationFragment.deviceSN)
        body.put("searchType","2")

        EssHttp.post(EssHttpApi.queryNLMotelEq.url, body, object : EssHttp.RequestCallback {
            // An error closes the wait dialog and shows the server message or load_failed.
            // isOctopusDataFinish stays false.
            override fun onError(msg: String?) {

                // 如果请求失败，显示错误信息并关闭等待对话框
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // This response completes the octopus flag, whatever queryOctopusData returned.
                isOctopusDataFinish = true
                if (isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }

                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)

                    // Defaults are filled in before the values are copied, so the rows show them
                    // even when the server returned none.
                    setupDefaultNLData()
                    // 把nlMotelEq的数据更新到对应的地方
                    val itemsDTO =
                        invertDatas.indexOfFirst { it.itemCode == "NL_Optimize" }
                    if (itemsDTO >= 0) {
                        invertDatas[itemsDTO].readVal = nlMontelEqData?.open
                    }
                    val montelItemCode =
                        invertDatas.indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                    if (montelItemCode >= 0) {
                        invertDatas[montelItemCode].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        invertDatas[montelItemCode].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    }
                    // minSoc is split in Sunday-to-Saturday order, so "50,40,45,50,50,50,60" gives
                    // NL_monday 40, NL_tuesday 45 and NL_saturday 60. With fewer than seven
                    // values, the index throws after the earlier days are set, and the inner catch
                    // keeps those.
                    this@SRInvertConfigFragment.defaultSocSet = nlMontelEqData?.minSoc ?: "50,50,50,50,50,50,50" // 默认值

                    try {
                        val socValues = defaultSocSet.split(",")
                        val socKeys = listOf(
                            "NL_sunday", "NL_monday", "NL_tuesday",
                            "NL_wednesday", "NL_thursday", "NL_friday", "NL_saturday"
                        )

                        for ((index, key) in socKeys.withIndex()) {
                            val itemIndex = invertDatas.indexOfFirst { it.itemCode == key }
                            if (itemIndex >= 0) {
                                invertDatas[itemIndex].readVal = socValues[index]
                            }
                        }
                    } catch (e: Exception) {
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                }
            }
        }
        )


    }

    /**
     * Fills only empty fields: open becomes "1", the window 19:00 to 21:00, and minSoc seven
     * values of 50. The defaults live on the local object and reach the server only when a later
     * edit posts it.
     */
    fun setupDefaultNLData() {
        try {
            nlMontelEqData?.let { nlData ->
                if (TextUtils.isEmpty(nlData.open)) {
                    nlData.open = "1"
                }
                if (TextUtils.isEmpty(nlData.timeStart)) {
                    nlData.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlData.timeEnd)) {
                    nlData.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlData.minSoc)) {
                    nlData.minSoc = "50,50,50,50,50,50,50"
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The parameter shadows the field of the same name; the callers in this file pass the field
     * itself.
     */
    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // sn is set from the device SN, or to an empty string when that is null.
        nlMontelEqData.sn = SRLocalConfigurationFragment.deviceSN ?: ""

        val jsonObject = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                // After a successful post, all three strategies are queried again, and their
                // responses refresh the rows.
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }
            })
    }

    /**
     * 0: the item has an action code
     * 2: octopus / montel items
     * 3: items whose code starts with "NL_"
     * 1: all other items
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        // actCode decides first: any item that has one gets 0, whatever its itemCode. Without an
        // actCode, postcode gives 2, NL_monday or NL_Optimize gives 3, and WEATHER_COM or any
        // other unlisted code gives 1.
        return if (TextUtils.isEmpty(data.actCode)) {
            if (data.itemCode == "OCTOPUS"
                ||
               data.itemCode == "octopus_type"
                ||
               data.itemCode == "quantity_of_low_tariffs_0_8"
                ||
               data.itemCode == "quantity_of_low_tariffs_12_19"
                ||
               data.itemCode == "country"
                ||
               data.itemCode == "postcode"
                ||
               data.itemCode == "charge_plan_choose"
                ||
               data.itemCode == "charging_price"
                ||
               data.itemCode == "discharging_price"
                ||
               data.itemCode == "montel_eq"
                ||
               data.itemCode == "montel_type"
                ||
               data.itemCode == "montel_quantity_of_low_tariffs_0_8"
                ||
               data.itemCode == "montel_quantity_of_low_tariffs_12_19"
                ||
               data.itemCode == "montel_country"
                ||
               data.itemCode == "montel_charge_plan_choose"
                ||
               data.itemCode == "montel_charging_price"
                ||
               data.itemCode == "montel_discharging_price"
            ) {
                2
            } else if(data.itemCode.startsWith("NL_")){
                3
            } else {
                1
            }
        } else {
            0
        }

    }

    /**
     * 根据 readVal 更新列表项的显示状态
     */
    fun updateDisplayData() {
        // invertItems is cleared before the data check, so with no tab data the adapter is left
        // with no rows.
        invertItems.clear()

        val itemLists = SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)?:return
        for (itemList in itemLists) {
            // The copy lets rows be removed without touching the source group. Its items are still
            // the shared objects whose isShowing and readVal are changed below.
            val updatedList = itemList.toMutableList()

            // For groups led by T330: when T330 reads its onVal, it becomes onVal if T339 is 0 or
            // less and offVal otherwise. With onVal "1", offVal "0" and T339 "3000", it becomes
            // "0". When T330 does not read onVal, T339 takes
            // SRLocalConfigurationFragment.limitPower.
            if (updatedList[0].actCode == "T330") {
                val t339Index = itemList.indexOfFirst { it.actCode == "T339" }
                if (updatedList[0].onVal == updatedList[0].readVal) {
                    if (t339Index >= 0) {
                        updatedList[0].readVal =  if (updatedList[t339Index].readVal.safeToInt() <= 0) updatedList[0].onVal else updatedList[0].offVal
                    }
                } else {
                   if (t339Index >= 0) {
                       updatedList[t339Index].readVal =  SRLocalConfigurationFragment.limitPower
                    }
                }
            }
            itemList.forEach {    itemsDTO->
                Log.d("luckylucky","(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                if (itemsDTO.listener != null) {
                    // An item with a listener depends on the item coded listener.code, searched
                    // across the whole tab. It shows only if that item has no listener of its own
                    // or is itself showing, so a hidden parent hides its dependants. A parent
                    // later in the order is judged by its isShowing from the previous pass.
                    val relationItemCode = itemsDTO.listener.code
                    // find relation val
                    val relationItem = findItemCodeByItemCode(itemLists, relationItemCode)
                    Log.d("luckylucky","itemsDTO.listener.code : ${itemsDTO.listener.code}")
                    Log.d("luckylucky","itemsDTO.itemCode : ${itemsDTO.itemCode}")
                    // If no item carries the parent code, the dependant is left as it was.
                    if (relationItem != null) {
                        if (relationItem.listener == null || relationItem.isShowing) {
                            // 找到关联项的readVal
                            val relationItemReadVal = relationItem.readVal
                            Log.d("luckylucky","itemsDTOS[indexOfRelation].readVal : ${relationItemReadVal}")

                            // An empty parent value hides the item and removes every row with its
                            // itemCode.
                            if (TextUtils.isEmpty(relationItemReadVal)) {
                                itemsDTO.isShowing = false
                                updatedList.removeIf { it.itemCode == itemsDTO.itemCode }
                            } else if (areStringsEqualOrContains(
                                    itemsDTO.listener.show,
                                    relationItemReadVal
                                )
                            ) {
                                itemsDTO.isShowing = true
                            } else {
                                // When the value is not in show, only rows with this itemCode
                                // whose own show list also misses the value are removed. Items
                                // that share a code, with shows "1" and "2,3", and a parent value
                                // of "3" keep just the second.
                                itemsDTO.isShowing = false
                                updatedList.removeIf {
                                    (it.itemCode == itemsDTO.itemCode)
                                            && !areStringsEqualOrContains(
                                        it.listener.show,
                                        relationItemReadVal
                                    )
                                }
                            }
                        } else {
                            // A parent that is itself hidden hides the dependant and removes its
                            // rows.
                            itemsDTO.isShowing = false
                            updatedList.removeIf { it.itemCode == itemsDTO.itemCode }
                        }
                    }

                }

            }

            // Finally, the same isDisplay and isHidden filter as in initViews is applied.
            val filteredList = updatedList.filter {
                it.isDisplay != 1 && !it.isHidden
            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
            invertItems.add(filteredList)
        }
    }

    /**
     * True for an exact match, or when any comma-separated, trimmed part of strA equals strB. "1,
     * 2,3" with "2" is true, and "12" with "1" is false. strB itself is not trimmed.
     */
    fun areStringsEqualOrContains(strA: String, strB: String): Boolean {
        if (strA == strB) {
            return true
        } else {
            try {
                val parts = strA.split(",")
                return parts.any { it.trim() == strB }
            } catch (e: Exception) {
            }
        }
        return false
    }

    // 遍历外部列表
    fun findItemCodeByItemCode(
        list: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
        itemCode: String
    ): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        // Returns the first item with the code, in group order and then item order, or null when
        // none has it.
        for (items in list) {
            for (dto in items) {
                if (dto.itemCode == itemCode) {
                    return dto
                }
            }
        }
        return null
    }

    /**
     * Posts the weather object as JSON under the set-data wait dialog.
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId before the object is serialized.
        weatherCloudData.pcsId = weatherCloudData.devId
        val jsonStr = JSON.toJSONString(weatherCloudData)
        val url = EssHttpApi.addWeather.url
        // On error the server message or load_failed is shown. On success all three strategies are
        // queried again, and their responses rebuild the rows.
        EssHttp.postJsonString(url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )

                // 重新查一下
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()
            }
        })
    }

    /**
     * Completes the octopus object according to octopusType, posts it as JSON and, on success,
     * queries all three strategies again.
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.pcsId = octopusCloudData.devId

        // For type "1", a null or empty octopusPrice is set to an empty string, so the field is
        // not null in the JSON.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = ""
            }
        } else {
            if (octopusCloudData.octopusType == "2") {
                // Type "2" with no entries gets two periods, 00:00-08:00 and 12:00-19:00, both
                // with num 0. These are the octopuses[0] and octopuses[1] that the two quantity
                // codes edit.
                if (null == octopusCloudData.octopuses || octopusCloudData.octopuses.size == 0) {
                    octopusCloudData.octopuses = ArrayList<OctopusDataBean>()

                    // 每天默认2条时段
                    val item01 = OctopusDataBean()
                    item01.timeStr = "00:00-08:00"
                    item01.num = 0
                    octopusCloudData.octopuses.add(item01)

                    val item02 = OctopusDataBean()
                    item02.timeStr = "12:00-19:00"
                    item02.num = 0
                    octopusCloudData.octopuses.add(item02)
                }
            }
        }

        val jsonStr = JSON.toJSONString(octopusCloudData)
        val url = EssHttpApi.addOctopus.url
        EssHttp.postJsonString(url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )

                // 重新查一下
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()
            }
        })
    }

    /**
     * 字符串替换
     */
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        // Drops the first and last characters, splits on commas, trims, replaces one position and
        // rejoins with ", ". "[1,2,3,4,5,6]" at index 2 with 9 gives "[1, 2, 9, 4, 5, 6]". A bad
        // index or a string that is too short returns "[0,0,0,0,0,0]".
        try {
            val numbersStr = array.substring(1, array.length - 1) // 去掉方括号
            val numbers = numbersStr.split(",")
            val mutableList = numbers.map { it.trim() }.toMutableList()

            mutableList[index] = value.toString()
            return "[${mutableList.joinToString()}]"
        } catch (e: Exception) {
        }
        return "[0,0,0,0,0,0]"
    }

    /**
     * 检测时段是否有效
     */
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // Returns false at the first stored period that overlaps the new one. With no stored
        // periods the answer is true.
        for (p in miscPeriods) {
            if (p.overlaps(newPeriod)) {
                return false
            }
        }
        return true
    }
}
