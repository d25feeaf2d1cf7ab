package com.norratia.app.ui.v3.tq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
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
import com.norratia.app.utils.toTimeString
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import java.time.LocalTime
import java.util.Date
import kotlin.math.abs

/**
 * Shows one tab of the inverter configuration tree, read from the static data in
 * TQLocalConfigurationFragment. getApiType selects where an edit goes. 0 is a local write through
 * setWriteCmd, 1 is weatherCloudData, 2 is octopusCloudData, and 3 is nlMontelEqData.
 */
class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {
    private var tabIndex = 0
    /**
     * Holds one list per group with only the visible items. The adapter's groupPosition and
     * childPosition index into this list.
     */
    private var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = ArrayList()
    /**
     * Flat list of every item, including hidden ones, used for lookups by actCode or itemCode.
     */
    private var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList()
    private var menuCode: String? = null
    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList()
    internal lateinit var invertAdapter: InvertConfigGroupAdapter
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    /**
     * When true, time picks for codes outside T55 must pass checkValidTime before writing.
     */
    private var isChargeOnTime: Boolean = false
    internal var octopusCloudData: OctopusCloudData? = null
    internal var weatherCloudData: WeatherCloudData? = null
    internal var nlMontelEqData: NLMontelEqData? = null
    override fun initViews() {
        super.initViews()
        menuCode = TQLocalConfigurationFragment.invertsConfigTreeData?.nav?.get(tabIndex)?.menuCode
        // When the config data for this tab is missing, the adapter is never created or attached.
        // The tips logic below then sees an empty list and hides the tips.
        TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex)?.let { rawList ->
            invertItems.clear()
            invertDatas.clear()
            rawList.forEach { list ->
                list.filter { it.isDisplay != 1 && !it.isHidden }
                    .let {
                        invertItems.add(it.toMutableList())
                    }
                invertDatas.addAll(list)
            }
            invertAdapter = InvertConfigGroupAdapter(invertItems, context)
            invertAdapter.setOnItemClickListener(object : InvertConfigGroupAdapter.OnItemClickListener {
                override fun onSetPassword(dto: InvertsConfigTreeData.DataDTO.ItemsDTO?, view: TextView?) {
                    super.onSetPassword(dto, view)
                }

                override fun onSearchPostCode(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    // The callback is registered under key "801" on the activity's registry at
                    // click time. It captures this click's item and text view.
                    val registerForActivityResult = activity?.activityResultRegistry?.register(
                        "801", ActivityResultContracts.StartActivityForResult()
                    ) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            // A missing extra gives an empty postcode, which is still shown and
                            // uploaded.
                            var postcode: String = result.data?.getStringExtra("postcode") ?: ""
                            textView?.text = postcode
                            // The text view changes even when octopusCloudData is null. readVal
                            // changes only after addOctopus succeeds.
                            octopusCloudData?.let {
                                it.postalCode = postcode
                                addOctopus(it) {
                                    data?.readVal = postcode
                                }
                            }
                        }
                    }
                    registerForActivityResult?.launch(
                        Intent(
                            context,
                            SearchPostCodeActivity::class.java
                        )
                    )
                }

                override fun onInputDataConfirm(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    InputDialog(
                        Utils.convertLanguage2Country(data?.itemName, EssSpHelp.getLanguage().language).toString(),
                        "",
                        getString(R.string.confirm),
                        getString(R.string.cancel), ""
                    )
                        .setInputHintText(data?.defVal)
                        .setCancelable(false)
                        .setOkButton { _, _, inputText ->
                            if (!Utils.checkInRange(inputText,
                                    data?.defVal
                                ) && !TextUtils.isEmpty(data?.defVal)
                            ) {
                                Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            } else {
                                when (data!!.getApiType()) {
                                    0 -> {
                                        // T554+ values are only stored in readVal and shown. No
                                        // write is sent from here.
                                        if (data.actCode.startsWith("T554+")) {
                                            data.readVal = inputText
                                            textView?.text = inputText
                                        } else if (Utils.isNumeric(inputText)) {
                                            var list = ArrayList<Any>()
                                            list.clear()
                                            list.add(BleCmdBean.NumberDataDTO().apply {
                                                k = data.actCode
                                                v = inputText.toInt()
                                            })
                                            val toJSONString =
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            // readVal is updated only in the success callback, so
                                            // a failed write leaves the old value.
                                            setWriteCmd(toJSONString.toByteArray(), data, inputText) {
                                                data.readVal = inputText
                                            }
                                        } else {
                                            var list = ArrayList<Any>()
                                            list.clear()
                                            list.add(BleCmdBean.DataDTO().apply {
                                                k = data.actCode
                                                v = inputText
                                            })
                                            val toJSONString =
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            setWriteCmd(toJSONString.toByteArray(), data, inputText) {
                                                data.readVal = inputText
                                            }
                                        }
                                    }

                                    1 -> {
                                        weatherCloudData?.let {
                                            // Items with itemCode "101" match a weather entry by
                                            // extFields == cloud. Other items match by code only
                                            // when their extFields is empty. Only the first match
                                            // is changed. With no match, the weather data is still
                                            // sent unchanged.
                                            for (weather in it.weathers) {
                                                if (data.itemCode == "101" && data.extFields == weather.cloud) {
                                                    weather.soc = inputText
                                                    break
                                                } else if (data.itemCode == weather.code && TextUtils.isEmpty(data.extFields)) {
                                                    weather.soc = inputText
                                                    break
                                                }
                                            }
                                            addWeather(it) {
                                                data.readVal = inputText
                                            }
                                        }
                                    }

                                    2 -> {
                                        octopusCloudData?.let {
                                            when (data.itemCode) {
                                                "montel_discharging_price", "discharging_price" -> {
                                                    it.octopusDischargePrice = inputText
                                                }

                                                "montel_charging_price", "charging_price" -> {
                                                    it.octopusPrice = inputText
                                                }

                                                "montel_quantity_of_low_tariffs_12_19", "quantity_of_low_tariffs_12_19" -> {
                                                    // Index 1 of octopuses is the 12–19 slot and index 0
                                                    // is the 0–8 slot. The input must be integer text
                                                    // here.
                                                    it.octopuses[1].num = inputText.toInt()
                                                }

                                                "montel_quantity_of_low_tariffs_0_8", "quantity_of_low_tariffs_0_8" -> {
                                                    it.octopuses[0].num = inputText.toInt()
                                                }

                                                "postcode" -> {
                                                    // Returning false from the OK handler closes the
                                                    // dialog, so an empty postcode closes it with no
                                                    // change and no upload.
                                                    if (TextUtils.isEmpty(inputText)) {
                                                        return@setOkButton false
                                                    } else {
                                                        it.postalCode = inputText
                                                    }
                                                }
                                            }
                                            addOctopus(it) {
                                                data.readVal = inputText
                                            }
                                        }
                                    }

                                    3 -> {
                                        nlMontelEqData?.let {
                                            // NL_peak_SOC_limit replaces the whole minSoc text
                                            // with the input. The day block below still runs
                                            // afterwards.
                                            if (data.itemCode == "NL_peak_SOC_limit") {
                                                it.minSoc = inputText
                                                addNLMontelData(it) {
                                                    data.readVal = inputText
                                                }
                                            }
                                            try {
                                                // minSoc is a comma list indexed Sunday=0 through
                                                // Saturday=6. Setting NL_monday to 30 on
                                                // "10,20,20,20,20,20,10" gives
                                                // "10,30,20,20,20,20,10". A list shorter than the
                                                // day index throws, the catch absorbs it, and
                                                // nothing is sent.
                                                val minSocList = it.minSoc.split(",").toMutableList()
                                                when (data.itemCode) {
                                                    "NL_sunday" -> minSocList[0] = inputText
                                                    "NL_monday" -> minSocList[1] = inputText
                                                    "NL_tuesday" -> minSocList[2] = inputText
                                                    "NL_wednesday" -> minSocList[3] = inputText
                                                    "NL_thursday" -> minSocList[4] = inputText
                                                    "NL_friday" -> minSocList[5] = inputText
                                                    "NL_saturday" -> minSocList[6] = inputText
                                                }
                                                it.minSoc = minSocList.joinToString(",")
                                                addNLMontelData(it) {
                                                    data.readVal = minSocList.joinToString(",")
                                                }
                                            } catch (e: Exception) {

                                            }

                                        }
                                    }
                                }
                            }
                            // Every path returns false, so the dialog closes after OK whether or
                            // not a write was started.
                            false
                        }.show()
                }

                // Toggles an Octopus enable flag: 1 becomes 0, and any other value becomes 1. The
                // low-tariff quantity items share flags with the price items. 12_19 drives the
                // discharge flag and 0_8 drives the charge flag. An unmatched itemCode leaves both
                // flags as they are, still uploads, and sets onVal to "0".
                override fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    super.onInputSwitchDataConfirm(data)
                    octopusCloudData?.let {
                        val octopusPriceEnable = it.octopusPriceEnable
                        val octopusDischargeEnable = it.octopusDischargeEnable
                        var switchValue = 0
                        when (data?.itemCode) {
                            "montel_discharging_price", "discharging_price" -> {
                                switchValue = if (octopusDischargeEnable == 1) 0 else 1
                                it.octopusDischargeEnable = switchValue
                            }

                            "montel_charging_price", "charging_price" -> {
                                switchValue = if (octopusPriceEnable == 1) 0 else 1
                                it.octopusPriceEnable = switchValue
                            }

                            "montel_quantity_of_low_tariffs_12_19", "quantity_of_low_tariffs_12_19" -> {
                                switchValue = if (octopusDischargeEnable == 1) 0 else 1
                                it.octopusDischargeEnable = switchValue
                            }

                            "montel_quantity_of_low_tariffs_0_8", "quantity_of_low_tariffs_0_8" -> {
                                switchValue = if (octopusPriceEnable == 1) 0 else 1
                                it.octopusPriceEnable = switchValue
                            }
                        }
                        addOctopus(it) {
                            data?.onVal = switchValue.toString()
                        }
                    }
                }

                override fun onChooseDataConfirm(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?,
                    groupPosition: Int,
                    childPosition: Int
                ) {
                    data?.getOptVal()?.let { optVal ->
                        try {
                            // optVal is round-tripped through fastjson so it can be re-read as a
                            // typed ItemDefValBean list. Any failure in this whole block is
                            // swallowed and no picker appears.
                            val toJSONString = JSONObject.toJSON(optVal)
                            val options: MutableList<ItemDefValBean> =
                                JSON.parseArray(toJSONString.toString(), ItemDefValBean::class.java)
                            // When T702 currently reads "3", T704 offers only options whose value
                            // is 3 or less. value.toInt() throws on non-integer values, and the
                            // outer catch then drops the picker entirely.
                            if (data.actCode == "T704") {
                                val index = invertDatas.indexOfFirst { it.actCode == "T702" }
                                if (index >= 0) {
                                    if (invertDatas[index].readVal == "3") {
                                        options.removeIf { i -> i.value.toInt() > 3 }
                                    }
                                }
                            }
                            OptionsPickerBuilder(context) { options1, option2, options3, _ ->
                                if (data.actCode?.startsWith("RT") == true) {
                                    try {
                                        // An index outside the group, for example childPosition 0,
                                        // throws. The catch below absorbs it and nothing is sent.
                                        val childData =
                                            invertItems[groupPosition][childPosition - 1]
                                        val readVal = childData.readVal
                                        val readValInt = readVal.safeToFloat(0.0f)
                                        var list = ArrayList<Any>()
                                        list.clear()
                                        val dataDTO = BleCmdBean.DataDTO().apply {
                                            k = childData.actCode
                                            v = if (options1 == 0) {
                                                abs(readValInt).toString()  // positive
                                            } else {
                                                (-abs(readValInt)).toString() // negative
                                            }
                                        }
                                        list.add(dataDTO)
                                        val toJSONString =
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                        // The write is reported against the selector item, but the
                                        // success callback updates the value item.
                                        setWriteCmd(toJSONString.toByteArray(), data, dataDTO.v) {
                                            childData.readVal = dataDTO.v
                                        }
                                    } catch (e: Exception) {

                                    }
                                } else {
                                    when (data.getApiType()) {
                                        0 -> {
                                            // T552+ picks are kept only in readVal and the text
                                            // view. The empty string is what gets passed to
                                            // setWriteCmd for them.
                                            val toJSONString = if (data.actCode.startsWith("T552+")) {
                                                data.readVal = options[options1].value
                                                textView?.text = options[options1].pickerViewText
                                                ""
                                            } else if (Utils.isNumeric(options[options1].value)) {
                                                var list = ArrayList<Any>()
                                                list.clear()
                                                list.add(BleCmdBean.NumberDataDTO().apply {
                                                    k = data.actCode
                                                    v = options[options1].value.toInt()
                                                })
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            } else {
                                                var list = ArrayList<Any>()
                                                list.clear()
                                                list.add(BleCmdBean.DataDTO().apply {
                                                    k = data.actCode
                                                    v = options[options1].value
                                                })
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            }
                                            setWriteCmd(toJSONString.toByteArray(), data, options[options1].value) {
                                                data.readVal = options[options1].value
                                                invertAdapter.notifyDataSetChanged()
                                            }
                                        }

                                        // No field from the pick is stored, and the current
                                        // weather data is re-sent as it is.
                                        1 -> {
                                            this@TQInvertConfigFragment.weatherCloudData?.let {
                                                addWeather(it) {}
                                            }
                                        }

                                        2 -> {
                                            octopusCloudData?.let {
                                                // octopus_type and montel_type both set octopusType.
                                                // Both plan choices set weatherOctopusRepeatSelect.
                                                if (data.itemCode == "octopus_type") {
                                                    it.octopusType = options[options1].value
                                                } else if (data.itemCode == "montel_type") {
                                                    it.octopusType = options[options1].value
                                                } else if (data.itemCode == "charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect = options[options1].value
                                                } else if (data.itemCode == "montel_charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect = options[options1].value
                                                }
                                                addOctopus(it) {
                                                    data.readVal = options[options1].value
                                                    invertAdapter.notifyDataSetChanged()
                                                }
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
                                .setTitleBgColor(context!!.getColor(R.color.pure_container_card))
                                .setSubmitColor(context!!.getColor(R.color.title_data_1))
                                .setDividerColor(context!!.getColor(R.color.divider_line))
                                .build<ItemDefValBean?>().apply {
                                    setPicker(options)
                                    // For RP codes the initial selection follows the sign of the
                                    // item at childPosition - 1. It is 0 when that value parses to
                                    // 0 or more, otherwise 1. Any lookup failure falls back to 0.
                                    val selectedIndex = if (data.actCode?.startsWith("RP") == true) {
                                        try {
                                            val childData =
                                                invertItems[groupPosition][childPosition - 1]
                                            val readVal = childData.readVal
                                            val readValInt = readVal.safeToFloat(0.0f)
                                            if (readValInt >= 0.0f) {
                                                0
                                            } else {
                                                1
                                            }
                                        } catch (e: Exception) {
                                            0
                                        }
                                    } else {
                                        // indexOfFirst returns -1 when no option matches the
                                        // current value, and the picker then keeps its own
                                        // default.
                                        options.indexOfFirst {
                                            it.value.isSameControlValue(data.getReadVal())
                                        }
                                    }
                                    if (selectedIndex >= 0) {
                                        setSelectOptions(selectedIndex)
                                    }
                                }.show()
                        } catch (e: Exception) {
                        }
                    }
                }

                // Asks for confirmation, then writes the flipped state: onVal "1" sends 0 and
                // anything else sends 1. The Switch is set only after the write succeeds.
                override fun onDataCheck(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    dataCheck: Switch?
                ) {
                    val tips = StringUtils.getString(R.string.confirm_switch)
                    ConfirmDialog(tips).apply {
                        setOnListener(object : ConfirmDialog.OnListener {
                            override fun onConfirm() {
                                data?.let {
                                    val switchVal = if (it.onVal == "1") 0 else 1
                                    val list = ArrayList<Any>()
                                    list.add(BleCmdBean.NumberDataDTO().apply {
                                        k = it.actCode
                                        v = switchVal
                                    })
                                    val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                    setWriteCmd(toJSONString.toByteArray(), it, switchVal.toString()) { _ ->
                                        it.onVal = switchVal.toString()
                                        dataCheck?.isChecked = switchVal == 1
                                    }
                                }
                            }
                        })
                    }.show()
                }

                override fun onChooseStartTimeConfirm(
                    itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    // The picker shows hours and minutes only, since the year, month, day and
                    // seconds columns are off.
                    TimePickerBuilder(context, { date, _ ->
                        val timeSB: String = getTime(date)
                        itemData!!.apply {
                            when (getApiType()) {
                                0 -> {
                                    if (actCode.startsWith("T55")) { // 多时间段启动时间
                                        // Colons are removed before storing the multi-period time.
                                        // This value is only kept locally until the period is
                                        // committed.
                                        readVal = timeSB.replace(":", "")
                                        textView?.text = timeSB
                                    } else {
                                        // The picked time is converted by convertDate2Time and
                                        // must be integer text, since it is sent as an Int.
                                        val time = Utils.convertDate2Time(timeSB)
                                        val validTime = checkValidTime(actCode, time.toInt(), true)
                                        // The range check is enforced only while isChargeOnTime is
                                        // true.
                                        if (isChargeOnTime && !validTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@TimePickerBuilder
                                        }
                                        var list = ArrayList<Any>()
                                        list.clear()
                                        list.add(BleCmdBean.NumberDataDTO().apply {
                                            k = itemData.actCode
                                            v = time.toInt()
                                        })
                                        val toJSONString =
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                        setWriteCmd(toJSONString.toByteArray(), itemData, time) {
                                            itemData.readVal = time
                                        }
                                    }
                                }

                                1 -> {
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeStart = timeSB
                                        addWeather(it) {
                                            itemData.readVal = timeSB
                                        }
                                    }
                                }

                                // The picked time is not stored for this API type, and the current
                                // Octopus data is re-sent as it is.
                                2 -> {
                                    octopusCloudData?.let {
                                        addOctopus(it) {}
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val start = Utils.convertDate2Time(timeSB)
                                        val end = Utils.convertDate2Time(it.timeEnd)
                                        // Start must be strictly earlier than the stored end.
                                        // Equal times are rejected with a toast.
                                        if (start.compareTo(end) >= 0) {
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@TimePickerBuilder
                                        } else {
                                            nlMontelEqData!!.timeStart = timeSB
                                            addNLMontelData(nlMontelEqData!!) {
                                                itemData.readVal = timeSB
                                            }
                                        }
                                    }
                                }
                            }
                        }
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
                        .setOutSideCancelable(false)
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(false)
                        .isCenterLabel(true)
                        .build()
                        .show()
                }

                // Same flow as the start picker, but for the end of a range.
                override fun onChooseEndTimeConfirm(
                    itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    TimePickerBuilder(context, { date, _ ->
                        val timeSB: String = getTime(date)
                        itemData!!.apply {
                            when (getApiType()) {
                                0 -> {
                                    if (actCode.startsWith("T55")) { // 多时间段结束时间
                                        readVal = timeSB.replace(":", "")
                                        textView?.text = timeSB
                                    } else {
                                        val time = Utils.convertDate2Time(timeSB)
                                        // The end time is validated against actCode with the end
                                        // flag, but it is written under actCodeEnd.
                                        val validTime = checkValidTime(actCode, time.toInt(), false)
                                        if (isChargeOnTime && !validTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@TimePickerBuilder
                                        }
                                        var list = ArrayList<Any>()
                                        list.clear()
                                        list.add(BleCmdBean.NumberDataDTO().apply {
                                            k = itemData.actCodeEnd
                                            v = time.toInt()
                                        })
                                        val toJSONString =
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                        setWriteCmd(toJSONString.toByteArray(), itemData, time) {
                                            itemData.readVal = time
                                        }
                                    }
                                }

                                1 -> {
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeEnd = timeSB
                                        addWeather(it) {
                                            itemData.readVal = timeSB
                                        }
                                    }
                                }

                                2 -> {
                                    octopusCloudData?.let {
                                        addOctopus(it) {}
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val start = Utils.convertDate2Time(it.timeStart)
                                        val end = Utils.convertDate2Time(timeSB)
                                        // End must be strictly later than the stored start. Equal
                                        // times are rejected.
                                        if (start.compareTo(end) >= 0) {
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@TimePickerBuilder
                                        } else {
                                            nlMontelEqData!!.timeEnd = timeSB
                                            addNLMontelData(nlMontelEqData!!) {
                                                itemData.readVal = timeSB
                                            }
                                        }
                                    }
                                }
                            }
                        }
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
                        .setOutSideCancelable(false)
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(false)
                        .isCenterLabel(true)
                        .build()
                        .show()
                }

                // Clears a time range by writing 0 to both the start code and the end code in one
                // command. After success, readVal is "0".
                override fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    val confirmDialog =
                        ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data))
                    confirmDialog.setOnListener(object : ConfirmDialog.OnListener {
                        override fun onConfirm() {
                            data?.let {
                                val list = ArrayList<Any>()
                                list.add(BleCmdBean.NumberDataDTO().apply {
                                    k = it.actCode
                                    v = 0
                                })
                                list.add(BleCmdBean.NumberDataDTO().apply {
                                    k = it.actCodeEnd
                                    v = 0
                                })
                                val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                setWriteCmd(toJSONString.toByteArray(), it, "0") { _ ->
                                    it.readVal = "0"
                                }
                            }
                        }
                    })
                    confirmDialog.show()
                }

                // Items are routed by itemCode first, then by actCode. An item whose itemCode
                // matches one of the earlier checks never reaches the actCode branches, whatever
                // its actCode is.
                override fun onNextDataConfirm(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    title: String?
                ) {
                    var list = ArrayList<Any>()
                    list.clear()
                    if ("log_upgrade" == data?.itemCode) {
                        startActivity.launch(Intent(context, TqOtaUpdateInfoActivity::class.java).apply {
                            putExtra("isTq", true)
                            putExtra("device", "logger")
                        })
                    } else if ("inv_upgrade" == data?.itemCode) {
                        startActivity.launch(Intent(context, TqOtaUpdateInfoActivity::class.java).apply {
                            putExtra("isTq", true)
                            putExtra("device", "inv")
                        })
                    } else if ("view_records" == data?.itemCode) {
                        startActivity(
                            Intent(
                                context,
                                SettingRecordActivity::class.java
                            ).apply {
                                putExtra("itemCode", data?.itemCode)
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                            }
                        )
                    } else if ("octopus_view_records" == data?.itemCode) {
                        // chargeType is 1 when this tab has no OCTOPUS item and 0 otherwise.
                        // Montel records use the same test.
                        val octopus = invertDatas.filter {
                            it.itemCode == "OCTOPUS"
                        }
                        startActivity(
                            Intent(
                                context,
                                SettingRecordActivity::class.java
                            ).apply {
                                putExtra("itemCode", data?.itemCode)
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                                putExtra("chargeType", if (octopus.isEmpty()) 1 else 0)
                            }
                        )
                    } else if ("montel_view_records" == data?.itemCode) {
                        val octopus = invertDatas.filter {
                            it.itemCode == "OCTOPUS"
                        }
                        startActivity(
                            Intent(
                                context,
                                SettingRecordActivity::class.java
                            ).apply {
                                putExtra("itemCode", data?.itemCode)
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                                putExtra("chargeType", if (octopus.isEmpty()) 1 else 0)
                            }
                        )
                    } else if ("chg_dischg_test" == data?.itemCode) {
                        startActivity(
                            Intent(
                                context,
                                ChargeDisChargeTestActivity::class.java
                            ).apply {
                                putExtra("itemCode", data?.itemCode)
                                putExtra("isTq", true)
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                            }
                        )
                    } else if ("inv_auto_check" == data?.itemCode) {
                        startActivity(
                            Intent(
                                context,
                                InverterAutoCheckActivity::class.java
                            ).apply {
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                            }
                        )
                    } else if ("NL_optimize_view_records" == data?.itemCode) {
                        startActivity(
                            Intent(
                                context,
                                MontelSettingRecordActivity::class.java
                            ).apply {
                                putExtra("itemCode", data?.itemCode)
                                putExtra("sn", TQLocalConfigurationFragment.deviceSN)
                                putExtra("isTq", true)
                            }
                        )
                    } else if ("cls_reset" == data?.itemCode) {
                        // Reset always sends value 1. Unlike the branches below, it starts the
                        // confirm screen without a result launcher and also passes clsState.
                        var list = ArrayList<Any>()
                        list.clear()
                        list.add(BleCmdBean.NumberDataDTO().apply {
                            k = data?.actCode
                            v = 1
                        })
                        val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                        startActivity(
                            Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            ).apply {
                                putExtra("id", data?.id)
                                putExtra("actCode", data?.actCode)
                                putExtra("title", title)
                                putExtra("clsState", TQLocalConfigurationFragment.clsState)
                                putExtra("content", StringUtils.getString(R.string.cls_reset_content))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    } else if ("T312" == data?.actCode) {
                        // The command is only built here with the current onVal, which defaults to
                        // 0 when null. It is handed to BleCmdConfirmActivity in the "cmd" extra.
                        var list = ArrayList<Any>()
                        list.clear()
                        list.add(BleCmdBean.NumberDataDTO().apply {
                            k = data?.actCode
                            v = data?.onVal?.safeToInt() ?: 0
                        })
                        val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                        startActivity.launch(
                            Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            ).apply {
                                putExtra("id", data?.id)
                                putExtra("actCode", data?.actCode)
                                putExtra("title", title)
                                putExtra("content", StringUtils.getString(R.string.confirm_restart_inv))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    } else if ("L000" == data?.actCode) {
                        var list = ArrayList<Any>()
                        list.clear()
                        list.add(BleCmdBean.NumberDataDTO().apply {
                            k = data?.actCode
                            v = data?.onVal?.safeToInt() ?: 0
                        })
                        val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                        startActivity.launch(
                            Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            ).apply {
                                putExtra("id", data?.id)
                                putExtra("actCode", data?.actCode)
                                putExtra("title", title)
                                putExtra("content", StringUtils.getString(R.string.confirm_restart_logger))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    } else if ("L022" == data?.actCode) {
                        var list = ArrayList<Any>()
                        list.clear()
                        list.add(BleCmdBean.NumberDataDTO().apply {
                            k = data?.actCode
                            v = data?.onVal?.safeToInt() ?: 0
                        })
                        val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                        startActivity.launch(
                            Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            ).apply {
                                putExtra("id", data?.id)
                                putExtra("actCode", data?.actCode)
                                putExtra("title", title)
                                putExtra("content", StringUtils.getString(R.string.confirm_reset_logger))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    } else {
                        var list = ArrayList<Any>()
                        list.clear()
                        list.add(BleCmdBean.NumberDataDTO().apply {
                            k = data?.actCode
                            v = data?.onVal?.safeToInt() ?: 0
                        })
                        val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                        startActivity.launch(
                            Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            ).apply {
                                putExtra("id", data?.id)
                                putExtra("actCode", data?.actCode)
                                putExtra("title", title)
                                // In this fallback, P511 gets the battery recovery warning and
                                // every other actCode gets the Wi-Fi password warning.
                                putExtra("content", StringUtils.getString(if ("P511" == data?.actCode) R.string.battery_recovery_warning else R.string.clear_wifi_pwd_warning))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    }
                }

                // After confirmation, writes the phone's current time, formatted by getTime, as a
                // string value.
                override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    val tips = StringUtils.getString(R.string.confirm_check_time)
                    ConfirmDialog(tips).apply {
                        setOnListener(object : ConfirmDialog.OnListener {
                            override fun onConfirm() {
                                data?.let {
                                    val now = getTime(Date())
                                    val list = ArrayList<Any>()
                                    list.add(BleCmdBean.DataDTO().apply {
                                        k = it.actCode
                                        v = now
                                    })
                                    val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                    setWriteCmd(toJSONString.toByteArray(), it, now) { _ ->
                                        it.readVal = now
                                    }
                                }
                            }
                        })
                    }.show()
                }

                // Commits one charge or discharge slot of the policy. Charge codes TCT_CHG0..2 map
                // to keys T558+0..2, and discharge codes TCT_DISCHG0..2 map to T558+3..5. The
                // slot's period is checked with checkPeriodsValid before anything is sent. A
                // failing check shows a toast and returns with nothing written.
                override fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    super.onCommitChargeDischargePolicy(data)
                    updateMiscPeriods()
                    var list = ArrayList<Any>()
                    var json : BleCmdBean.DataDTO? = null
                    when (data?.itemCode) {
                        "TCT_CHG0" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+0"
                                // The value is a JSON-like array text built from the structure
                                // readVals in the order [1, s0, "s3", "s1", "s2"]. For example,
                                // s0=50, s3=A, s1=0100 and s2=0500 give [1,50,"A","0100","0500"].
                                // s1 and s2 are the start and end times parsed just below.
                                v = "[1," + data?.structure?.get(0)?.readVal + ",\"" + data?.structure?.get(3)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\",\"" + data?.structure?.get(2)?.readVal + "\"]"
                            }
                            // LocalTime.parse throws DateTimeParseException when toTimeString
                            // yields text that is not a valid time. Nothing catches it in this
                            // method.
                            val start = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(2)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_CHG0",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        "TCT_CHG1" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+1"
                                v = "[1," + data?.structure?.get(0)?.readVal + ",\"" + data?.structure?.get(3)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\",\"" + data?.structure?.get(2)?.readVal + "\"]"
                            }
                            val start = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(2)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_CHG1",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        "TCT_CHG2" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+2"
                                v = "[1," + data?.structure?.get(0)?.readVal + ",\"" + data?.structure?.get(3)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\",\"" + data?.structure?.get(2)?.readVal + "\"]"
                            }
                            val start = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(2)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_CHG2",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        "TCT_DISCHG0" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+3"
                                // The discharge layout differs from the charge one. It is [2, 0,
                                // "s2", "s0", "s1"], with s0 and s1 as start and end. The second
                                // field is always 0 here.
                                v = "[2,0,\"" + data?.structure?.get(2)?.readVal + "\",\"" + data?.structure?.get(0)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\"]"
                            }
                            val start = LocalTime.parse(data?.structure?.get(0)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_DISCHG0",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        "TCT_DISCHG1" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+4"
                                v = "[2,0,\"" + data?.structure?.get(2)?.readVal + "\",\"" + data?.structure?.get(0)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\"]"
                            }
                            val start = LocalTime.parse(data?.structure?.get(0)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_DISCHG1",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        "TCT_DISCHG2" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+5"
                                v = "[2,0,\"" + data?.structure?.get(2)?.readVal + "\",\"" + data?.structure?.get(0)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\"]"
                            }
                            val start = LocalTime.parse(data?.structure?.get(0)?.readVal?.toTimeString())
                            val end = LocalTime.parse(data?.structure?.get(1)?.readVal?.toTimeString())
                            if (!checkPeriodsValid(
                                    TimePeriod(
                                        "TCT_DISCHG2",
                                        start,
                                        end
                                    )
                                )
                            ) {
                                ToastUtils.showShort(StringUtils.getString(R.string.invalid_date_range))
                                return
                            }
                        }

                        else -> {
                            // do nothing
                        }
                    }
                    // json is set only by the six TCT_ branches, so this handler expects only
                    // those itemCodes.
                    list.add(json!!)
                    // T550 carries termFlag and goes out in the same command, after the period
                    // entry.
                    list.add(BleCmdBean.DataDTO().apply {
                        k = "T550"
                        v = TQLocalConfigurationFragment.termFlag
                    })
                    val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                    // json.v is the value recorded for the write. onVal becomes "1" only once the
                    // write succeeds.
                    setWriteCmd(toJSONString.toByteArray(), data!!, json.v) {
                        data.onVal = "1"
                    }
                }
            })
            binding?.rvContent?.apply {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                adapter = invertAdapter
            }
        }
        // True when this tab has no WEATHER_COM item, meaning there is no weather data to wait
        // for.
        isWeatherDataFinish = invertDatas.filter {
            it.itemCode == "WEATHER_COM"
        }.isEmpty()
        // Octopus, Montel and NL optimise items all count as strategy items for the tips.
        filterOctopus = invertDatas.filter {
            it.itemCode == "OCTOPUS" || it.itemCode == "montel_eq" || it.itemCode == "NL_Optimize"
        }
        isOctopusDataFinish = filterOctopus.isEmpty()
        // The tips stay visible whenever any weather or strategy item is present on this tab.
        if (isWeatherDataFinish && isOctopusDataFinish) {
            binding?.tvTips?.visibility = View.GONE
        } else {
            binding?.tvTips?.visibility = View.VISIBLE
            binding?.tvTips?.setText(R.string.all_strategy_tips)
        }

    }

    companion object {
        /**
         * Shared by every instance of this fragment, and starts at CODE_AI_SELF_CONSUME.
         */
        var workModeCmb = CODE_AI_SELF_CONSUME

        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            var fragment = TQInvertConfigFragment()
            var bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
