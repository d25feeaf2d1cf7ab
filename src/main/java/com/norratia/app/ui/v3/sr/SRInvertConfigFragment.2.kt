package com.norratia.app.ui.v3.sr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleCmdBean.NumberDataDTO
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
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

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    companion object {
        var workModeCmb: String = ""

        @JvmStatic
        fun getInstance(index: Int): SRInvertConfigFragment {
            val fragment = SRInvertConfigFragment()
            val bundle = Bundle()
            // The tab index travels in the arguments under the base class's FRAGMENT_TAB_INDEX
            // key.
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tabIndex = 0
    /**
     * Indexed by the adapter's group and child positions. Code that reads a neighbouring row
     * relies on this visible-only ordering.
     */
    var invertItems: MutableList<MutableList<DataDTO.ItemsDTO>> = mutableListOf()
    var invertDatas: MutableList<DataDTO.ItemsDTO> = mutableListOf()

    var invertAdapter: InvertConfigGroupAdapter? = null

    private var isChargeOnTime: Boolean = false

    //天气分时策略更新状态
    private var isWeatherDataFinish: Boolean = false

    //天气分时策略
    var weatherCloudData: WeatherCloudData? = null

    //章鱼分时策略更新状态
    private var isOctopusDataFinish: Boolean = false

    //威尔士分时策略
    var octopusCloudData: OctopusCloudData? = null

    //NL Montel
    var nlMontelEqData: NLMontelEqData? = null

    //过滤Octopus模式
    private var filterOctopus: List<DataDTO.ItemsDTO> = emptyList()

    val startActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        val data = it.data
        val itemCode = data?.getStringExtra("itemCode")
        val actCode = data?.getStringExtra("actCode")
        val readVal = data?.getStringExtra("readVal")
        // When this tab holds Octopus, Montel or NL_Optimize items, only a toast is shown. None of
        // the returned values are copied into invertDatas.
        if (filterOctopus.isNotEmpty()) {
            Toaster.showShort(StringUtils.getString(R.string.update_success))
            return@registerForActivityResult
        }
        // A missing "isInit" extra counts as false, so the single-item update path runs.
        val isInit = data?.getBooleanExtra("isInit", false) ?: false
        if (!isInit) {
            val dto = invertDatas.find { item -> item.actCode == actCode }
            dto?.readVal = readVal
            // Turning REFPRG off sets every item whose actCode starts with "RR" back to "0" before
            // the display is refreshed.
            if (actCode == "REFPRG" && readVal == "OFF") {
                invertDatas.filter { item -> item.actCode?.startsWith("RR")!! }.forEach {
                    var itemDTO = it
                    itemDTO.readVal = "0"
                }
            }
            // Items linked by extFields to the returned itemCode take the same reading.
            // "battery_type" is the exception: its linked items are cleared to an empty string.
            invertDatas.filter { item -> item.extFields == itemCode }.forEach {
                it.readVal = readVal
                if (itemCode=="battery_type"){
                    it.readVal = ""
                }
            }
            updateDisplayData()
            Toaster.showShort(StringUtils.getString(R.string.update_success))
        } else {
            updateDisplayData()
            Toaster.showShort(StringUtils.getString(R.string.reset_success))
        }
    }

    override fun initViews() {
        super.initViews()
        val datas = SRLocalConfigurationFragment.configDetailDatas
        // datas is indexed by tabIndex, so that index must exist in configDetailDatas.
        if (datas != null && datas[tabIndex] != null) {
            invertItems.clear()
            invertDatas.clear()
            datas[tabIndex].let {
                it?.forEach { dto ->
                    val outValidList = dto.filter { sub -> sub.isDisplay != 1 && !sub.isHidden }
                    invertItems.add(outValidList.toMutableList());
                    invertDatas.addAll(dto.toMutableList())
                }
            }

            invertAdapter = InvertConfigGroupAdapter(invertItems, context)
            invertAdapter!!.setOnItemClickListener(object : InvertConfigGroupAdapter.OnItemClickListener {
                override fun onInputDataConfirm(data: DataDTO.ItemsDTO?, tvData: TextView?) {
                    if (data?.actCode == "R135") {
                        // The range string is rebuilt on each input so that its upper bound
                        // follows the BMS minimum SOC. For example, bmsSocWarnValue 20 gives
                        // "[0,20]", and `checkInRange` validates against that.
                        data.defVal = "[0,${SRLocalConfigurationFragment.bmsSocWarnValue}]"//从设置的BMS最低Soc获取最大值
                    }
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
                                // Reached when the input lies in the range given by defVal, or
                                // when defVal is empty, which means no range applies. The type
                                // selects the target: 1 weather strategy, 2 Octopus or Montel, 3
                                // NL Montel, 0 a direct BLE write.
                                when (getApiType(data!!)) {
                                    //天气分时策略
                                    1 -> {
                                        weatherCloudData?.let {
                                            for (item in it.weathers) {
                                                // Weather rows with itemCode "101" are matched by
                                                // cloud through extFields. Other rows are matched by
                                                // code, but only when extFields is empty. Only the
                                                // first match is changed.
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
                                            // The item's readVal is updated in the callback passed
                                            // on, not here.
                                            addWeather(it) { data.readVal = inputStr }
                                            return@setOkButton false
                                        }
                                    }
                                    //Octopus更新
                                    2 -> {
                                        octopusCloudData?.let {
                                            // octopuses[0] holds the 0–8 low-tariff count and
                                            // octopuses[1] the 12–19 count. Octopus and Montel
                                            // codes write to the same fields. A code not listed
                                            // still resends the unchanged data.
                                            when (data.itemCode) {
                                                "discharging_price" -> it.octopusDischargePrice =
                                                    inputStr

                                                "quantity_of_low_tariffs_0_8" -> (it.octopuses[0] as OctopusDataBean).num =
                                                    inputStr.toInt()

                                                "quantity_of_low_tariffs_12_19" -> (it.octopuses[1] as OctopusDataBean).num =
                                                    inputStr.toInt()

                                                "charging_price" -> it.octopusPrice = inputStr

                                                "montel_quantity_of_low_tariffs_0_8" ->
                                                    (it.octopuses[0] as OctopusDataBean).num =
                                                    inputStr.toInt()

                                                "montel_quantity_of_low_tariffs_12_19" ->
                                                    (it.octopuses[1] as OctopusDataBean).num =
                                                    inputStr.toInt()

                                                "montel_discharging_price" -> it.octopusDischargePrice =
                                                    inputStr

                                                "montel_charging_price" -> it.octopusPrice =
                                                    inputStr

                                                "postcode" ->{
                                                    // An empty postcode leaves the data unchanged and
                                                    // sends nothing.
                                                    if (TextUtils.isEmpty(inputStr)) {
                                                        return@setOkButton false
                                                    }
                                                    it.postalCode = inputStr
                                                }
                                            }
                                            addOctopus(it) { data.readVal = inputStr }
                                        }
                                    }
                                    //NL-Montel
                                    3 -> {
                                        nlMontelEqData?.let {
                                            //NL Montel有两个区域，一个peak和一个每天的
                                            if (data.itemCode == "NL_peak_SOC_limit") {
                                                it.minSoc = inputStr
                                                addNLMontelData(it) { data.readVal = inputStr }
                                            }
                                            //数值以逗号隔开，顺序为周日一二三四五六
                                            try {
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
                                        // "timePeriod" items are only stored and shown here. No
                                        // command is built for them in this branch.
                                        if (data.itemCode?.contains("timePeriod") == true) {
                                            data.readVal = inputStr
                                            tvData?.text = inputStr
                                            return@setOkButton false
                                        }

                                        // Numeric input goes out as an integer value, and anything
                                        // else as a string value, both under the item's actCode.
                                        val writeCmdSend = if (Utils.isNumeric(inputStr)) {
                                            val listSend = arrayListOf<Any>()
                                            listSend.clear()
                                            val dataSend = NumberDataDTO()
                                            dataSend.k = data.actCode
                                            dataSend.v = inputStr.toInt()
                                            listSend.add(dataSend)
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                                .toByteArray()

                                        } else {
                                            val listSend = arrayListOf<Any>()
                                            listSend.clear()
                                            val dataSend = BleCmdBean.DataDTO()
                                            dataSend.k = data.actCode
                                            dataSend.v = inputStr
                                            listSend.add(dataSend)
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                                .toByteArray()
                                        }
                                        // readVal changes only inside the callback handed to
                                        // setWriteCmd.
                                        setWriteCmd(
                                            writeCmdSend,
                                            data,
                                            inputStr
                                        ) { data.readVal = inputStr }
                                    }
                                }
                            } else {
                                Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            }
                            // The handler always returns false at this point, including after an
                            // invalid-data toast.
                            false
                        }
                        .show()
                }

                override fun onChooseDataConfirm(data: DataDTO.ItemsDTO?, tvData: TextView?, groupPosition: Int, childPosition: Int) {
                    // optVal is turned back into JSON text and parsed as a list of options. Any
                    // parse or picker failure is swallowed and no picker appears.
                    data?.optVal?.let { optVal ->
                        try {
                            val itemDefs = JSON.parseArray(JSONObject.toJSON(optVal).toString(), ItemDefValBean::class.java)
                            OptionsPickerBuilder(context) { op1, op2, op3, _ ->
                                val isResendUpdateCheckData = data?.actCode != null && data?.actCode?.startsWith("RR")!!
                                if (isResendUpdateCheckData) {
                                    try {
                                        val dto = invertItems[groupPosition][childPosition - 1]
                                        // Option 0 forces the value positive and any other option
                                        // forces it negative. For example, a previous row reading
                                        // "-3.5" with op1 0 sends "3.5", and op1 1 sends "-3.5".
                                        // An unparsable reading counts as 0.
                                        val v = if (op1 == 0) {
                                            Math.abs(safeToFloat(dto.readVal, 0f))
                                        } else {
                                            -Math.abs(safeToFloat(dto.readVal, 0f))
                                        }
                                        val listSend = arrayListOf<Any>()
                                        listSend.clear()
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
                                    when (getApiType(data!!)) {
                                        //天气分时策略更新
                                        1 -> {
                                            weatherCloudData?.let {
                                                addWeather(it) {}
                                            }
                                        }

                                        //Octopus更新
                                        2 -> {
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
                                            // are stored locally, and the command text here is an
                                            // empty string.
                                            val writeCmdSend = if (data.itemCode?.contains("timePeriod") == true) {
                                                data.readVal = itemDefs[op1].value
                                                tvData?.text = itemDefs[op1].pickerViewText
                                                ""
                                            } else if (Utils.isNumeric(itemDefs[op1].value)) {
                                                val listSend = arrayListOf<Any>()
                                                listSend.clear()
                                                val dataSend = NumberDataDTO()
                                                dataSend.k = data.actCode
                                                dataSend.v = itemDefs[op1].value.toInt()
                                                listSend.add(dataSend)
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                            } else {
                                                val listSend = arrayListOf<Any>()
                                                listSend.clear()
                                                val dataSend = BleCmdBean.DataDTO()
                                                dataSend.k = data.actCode
                                                dataSend.v = itemDefs[op1].value
                                                listSend.add(dataSend)
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                                            }
                                            setWriteCmd(
                                                writeCmdSend.toByteArray(), data, itemDefs[op1].value
                                            ) {
                                                data.readVal = itemDefs[op1].value
                                                updateDisplayData()
                                            }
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
                                    var rsSetOption = 0

                                    //通过查询选中项来定位滚轮
                                    val isSpecialModel = data?.actCode?.startsWith("RP") == true
                                    if (isSpecialModel) {
                                        try {
                                            val dto = invertItems[groupPosition][childPosition - 1]
                                            val optionValue = if (safeToFloat(dto.readVal, 0f) >= 0) {
                                                0
                                            } else {
                                                1
                                            }
                                            rsSetOption = optionValue
                                        } catch (e: Exception) {
                                        }
                                    } else {
                                        // `indexOfFirst` yields -1 when no option matches readVal,
                                        // and then no preselection is made.
                                        rsSetOption = itemDefs.indexOfFirst { it.value.isSameControlValue(currentChooseValue) }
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
                    // setType enables only the hour and minute columns (year, month, day, hour,
                    // minute, second order).
                    TimePickerBuilder(context) { date, v ->
                        val time = getTime(date)
                        when (getApiType(itemData!!)) {
                            //天气分时策略更新
                            1 -> {
                                weatherCloudData?.let {
                                    it.weatherChargeTimeStart = time
                                    addWeather(it) { itemData.readVal = time }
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
                                    val date1 = Utils.convertDate2Time(time)
                                    val date2 = Utils.convertDate2Time(it.timeEnd)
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
                                // "ChgTime" items store the time without its colon, so "08:30"
                                // becomes "0830". They are only shown, not sent.
                                if (itemData.itemCode?.contains("ChgTime", true) == true) {
                                    itemData.readVal = time.replace(":", "")
                                    tvData?.text = time
                                    return@TimePickerBuilder
                                }

                                val date = Utils.convertDate2Time(time)
                                val isValidTime = checkValidTime(itemData.actCode!!, date.toInt(), true)
                                // The range check only blocks the write while isChargeOnTime is
                                // true.
                                if (isChargeOnTime && !isValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@TimePickerBuilder
                                }
                                val listSend = arrayListOf<Any>()
                                listSend.clear()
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
                                // Same as for the start time, but the value goes into readValEnd.
                                if (itemData.itemCode?.contains("ChgTime", true) == true) {
                                    itemData.readValEnd = time.replace(":", "")
                                    tvData?.text = time
                                    return@TimePickerBuilder
                                }

                                val date = Utils.convertDate2Time(time)
                                // false selects end-time validation in checkValidTime.
                                val isValidTime = checkValidTime(itemData.actCode!!, date.toInt(), false)
                                if (isChargeOnTime && !isValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@TimePickerBuilder
                                }
                                val listSend = arrayListOf<Any>()
                                listSend.clear()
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

                // The switch already shows its new state when this runs. Confirming sends onVal
                // when checked and offVal when unchecked.
                override fun onDataCheck(data: DataDTO.ItemsDTO?, checkView: Switch?) {
                    val dialog = ConfirmDialog(StringUtils.getString(R.string.confirm_switch))
                    dialog.setOnListener(object :
                        ConfirmDialog.OnListener {
                        override fun onSubmit(isSubmit: Boolean) {
                            val listSend = arrayListOf<Any>()
                            listSend.clear()
                            val dataSend = NumberDataDTO()
                            dataSend.k = data?.actCode
                            dataSend.v = if (checkView?.isChecked()!!) {
                                safeToInt(data?.onVal!!)
                            } else {
                                safeToInt(data?.offVal!!)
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
                            // Cancelling flips the switch back, so the view matches the unchanged
                            // setting.
                            checkView?.setChecked(!checkView?.isChecked()!!)
                        }
                    })
                    dialog.show()
                }

                override fun onNextDataConfirm(data: DataDTO.ItemsDTO?, titleStr: String?) {
                    val listSend = arrayListOf<Any>()
                    listSend.clear()
                    // OTA screens go through the launcher, so their result reaches the handler at
                    // the top of this class.
                    if ("inv_upgrade" == data?.itemCode) {
                        val intent = Intent(context, SrOtaUpdateInfoActivity::class.java)
                        intent.putExtra("device", "inv")
                        startActivity.launch(intent)
                    } else if ("log_upgrade" == data?.itemCode) {
                        val intent = Intent(context, SrOtaUpdateInfoActivity::class.java)
                        intent.putExtra("device", "logger")
                        startActivity.launch(intent)
                    }
                    else if ("octopus_view_records" == data?.itemCode) {
                        // Montel is assumed whenever no item has itemCode "OCTOPUS". chargeType 1
                        // is sent for Montel and 0 for Octopus.
                        val isMontel =invertDatas.filter { it?.itemCode=="OCTOPUS"}.isEmpty()
                        val intent = Intent(context, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", SRLocalConfigurationFragment.deviceSN)
                        intent.putExtra("chargeType", if (isMontel) 1 else 0)
                        // `startActivity` is the launcher property, which has no invoke operator,
                        // so this call resolves to `Fragment.startActivity`. No result comes back
                        // to the handler at the top, unlike the OTA and confirm screens that use
                        // `startActivity.launch`.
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
                        // Uses onVal when present, otherwise 0.
                        numberDataDTO_l000.v = data?.onVal?.let { safeToInt(it) } ?: 0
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
                        numberDataDTO.v = data?.onVal?.let { safeToInt(it) } ?: 0
                        listSend.add(numberDataDTO)
                        val writeCmd =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", listSend)
                        val intent = Intent(context, BleCmdConfirmActivity::class.java)
                        intent.putExtra("id", data?.id)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", titleStr)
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
                    (activity?.activityResultRegistry)?.register(
                        "801",
                        ActivityResultContracts.StartActivityForResult()
                    ) {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val postCode = it.data?.getStringExtra("postcode") ?: ""
                            tvData?.text = postCode
                            octopusCloudData?.let {
                                it.postalCode = postCode
                                addOctopus(it) { data?.readVal = postCode }
                            }
                        }
                    }
                        ?.launch(Intent(context, SearchPostCodeActivity::class.java))
                }

                override fun onCheckRTC(data: DataDTO.ItemsDTO?) {
                    val dialog = ConfirmDialog(StringUtils.getString(R.string.confirm_check_time))
                    dialog.setOnListener(object :
                        ConfirmDialog.OnListener {
                        override fun onSubmit(isSubmit: Boolean) {
                            val listSend = arrayListOf<Any>()
                            val dataSend = NumberDataDTO()
                            dataSend.k = data?.actCode
                            // Current time in whole seconds since the epoch, narrowed to Int.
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
                    })
                    dialog.show()
                }

                override fun onSetPassword(data: DataDTO.ItemsDTO?, tvData: TextView?) {
                    super.onSetPassword(data, tvData)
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
                                    listSend.clear()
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
                                    listSend.clear()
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
                    updateDisplayData()
                }

                override fun onCommitChargeDischargePolicy(data: DataDTO.ItemsDTO?) {
                    super.onCommitChargeDischargePolicy(data)
                    val listSend = arrayListOf<Any>()
                    // Items without a structure add nothing, and the write is then built from an
                    // empty list.
                    data?.takeIf {
                        it.structure != null && it.structure.size > 0
                    }?.apply {
                        // Each child contributes its actCode with readVal, plus actCodeEnd with
                        // readValEnd when an end code exists. All values go out as strings.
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
                    // The cast holds because every entry added above is a BleCmdBean.DataDTO. The
                    // values are recorded as a JSON array in the same order as the command.
                    val setValues =
                        (listSend as MutableList<BleCmdBean.DataDTO>).map {
                            it.v
                        }.toTypedArray()
                    setWriteCmd(
                        writeCmd.toByteArray(),
                        data!!, JSON.toJSONString(setValues)
                    ) { updateDisplayData() }
                }
            })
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
        // The finish flags start true unless this is tab 1 and the matching items exist, meaning
        // there is nothing to load.
        isWeatherDataFinish = this.tabIndex != 1 || weatherTypeData.isEmpty()
        isOctopusDataFinish = this.tabIndex != 1 || filterOctopus.isEmpty()

        if(this.tabIndex == 1){
            // Strategy tips take priority over weather tips when both kinds of items are present.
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
}
