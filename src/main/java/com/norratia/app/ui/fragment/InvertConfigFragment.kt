package com.norratia.app.ui.fragment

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
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.InverterAutoCheckActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.OtaTypeChooseDialog
import com.norratia.app.ui.dialog.ScanSlaveDeviceDialog
import com.norratia.app.ui.parallel.InverterParallelActivity
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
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
import java.util.Calendar
import kotlin.math.abs

/**
 * Shows one tab of inverter configuration groups, taken from
 * LocalConfigurationFragment.configDetailDatas by tab index. It turns each item edit into a write
 * command or a cloud-data update.
 */
class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {

    /**
     * The same instance key is used when writing the index in getInstance and when reading it in
     * onCreate.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    private var tabIndex = 0
    private var bleReadState = 0
    private var isChargeOnTime = false
    private var isNLData = false
    private var isOctopusDataFinish = false
    private var isSpecialPolicyOpen = false
    private var isWeatherDataFinish = false
    var invertItems =
        mutableListOf<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>()
    var invertDatas = mutableListOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
    var weatherCloudData: WeatherCloudData? = null
    var octopusCloudData: OctopusCloudData? = null
    var nlMontelEqData: NLMontelEqData? = null
    lateinit var invertAdapter: InvertConfigGroupAdapter
    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * result API requires. Its callback is empty, so launched results are ignored.
     */
    val startActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance.
         */
        var workModeCmb = ""

        @JvmStatic
        fun getInstance(index: Int): InvertConfigFragment {
            val fragment = InvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key reads as 0, which is the first tab.
            this.tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }
    }

    override fun initViews() {
        super.initViews()
        // The adapter and the lists are filled only when configDetailDatas has an entry for this
        // tab. Otherwise invertAdapter stays unassigned and must not be touched.
        LocalConfigurationFragment.configDetailDatas?.let { datas ->
            datas.get(this.tabIndex)?.let { list ->
                invertItems.clear()
                invertDatas.clear()
                list.forEach {
                    // Each group in invertItems keeps only items whose isDisplay is not 1, and
                    // adapter positions index these filtered lists. invertDatas keeps every item,
                    // hidden ones included, for the feature lookups below.
                    invertItems.add(it.filter { it?.isDisplay != 1 }.toMutableList())
                    invertDatas.addAll(it)
                }
                invertAdapter = InvertConfigGroupAdapter(invertItems, context)
                invertAdapter.setOnItemClickListener(object :
                    InvertConfigGroupAdapter.OnItemClickListener {
                    // Defers to the interface's default behaviour.
                    override fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                        super.onCommitChargeDischargePolicy(data)
                    }

                    // Defers to the interface's default behaviour.
                    override fun onSetPassword(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        super.onSetPassword(data, textView)
                    }

                    override fun onSearchPostCode(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        // The postcode result is registered on the activity's registry under key
                        // "801" at click time. The fragment's own registerForActivityResult can
                        // only be called while the fragment is being created, not from a click.
                        activity?.activityResultRegistry?.register(
                            "801",
                            ActivityResultContracts.StartActivityForResult()
                        ) { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                // A missing extra becomes an empty string, which still replaces
                                // the shown text and, when loaded, the stored postalCode.
                                val code = result.data?.getStringExtra("postcode") ?: ""
                                textView?.text = code
                                // The text view updates even when octopusCloudData is null. In
                                // that case nothing is submitted.
                                octopusCloudData?.apply {
                                    this.postalCode = code
                                    addOctopus(this, onSearchPostCodeDone(data, code))
                                }
                            }
                        }?.launch(Intent(context, SearchPostCodeActivity::class.java))
                    }

                    /**
                     * 处理输入框数据的确认操作。
                     *
                     * 该函数根据传入的用户输入数据和控制项信息，进行输入验证和处理，
                     * 并将处理后的数据通过蓝牙或其他通信方式发送给设备，实现对设备配置的修改。
                     *
                     * @param data 包含配置项信息的 `DataDTO.ItemsDTO` 对象，用于识别和处理不同类型的配置项。
                     * @param view 显示用户输入结果的 `TextView` 对象，用于更新输入内容。
                     */
                    override fun onInputDataConfirm(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        view: TextView?
                    ) {

                        // For grid_pwr_lmt the accepted range is rebuilt on every open from the
                        // shared limitPower and restrictMode. It is written back into the item's
                        // defVal, which also becomes the input hint. Example: limitPower "9000"
                        // with restrictMode "2" gives "[1,3000]", and any other mode gives
                        // "[1,9000]".
                        if ("grid_pwr_lmt" == data?.itemCode) {
                            val value = (if (LocalConfigurationFragment.restrictMode == "2") {
                                (safeToInt(LocalConfigurationFragment.limitPower) / 3)
                            } else {
                                safeToInt(LocalConfigurationFragment.limitPower)
                            })
                            data?.defVal = "[1,$value]"
                        }
                        InputDialog(
                            Utils.convertLanguage2Country(
                                data?.itemName,
                                EssSpHelp.getLanguage().language
                            ).toString(),
                            "",
                            getString(R.string.confirm),
                            getString(
                                R.string.cancel
                            ),
                            ""
                        ).setInputHintText(data?.defVal)
                            .setCancelable(false).setOkButton { _, _, s ->
                                if (Utils.checkInRange(s, data?.defVal) || TextUtils.isEmpty(data?.defVal)) {

                                    // The branch value decides where the edit goes. 0 builds a
                                    // direct write command. 1 edits weatherCloudData, 2 edits
                                    // octopusCloudData and 3 edits nlMontelEqData, and each of
                                    // these is then submitted through its add call. Branches 1 to
                                    // 3 do nothing when their data object is null.
                                    when (getApiType(data!!)) {
                                        0 -> {
                                            var writeCmd: ByteArray
                                            // Numeric text is sent as an Int in NumberDataDTO, and
                                            // any other text is sent unchanged as a string in
                                            // DataDTO.
                                            if (Utils.isNumeric(s)) {
                                                val writeDatas = mutableListOf<Any>()
                                                writeDatas.clear()
                                                val numberData =
                                                    BleCmdBean.NumberDataDTO()
                                                numberData.k = data.actCode
                                                numberData.v = s.toInt()
                                                writeDatas.add(numberData)
                                                // Every write in this fragment uses these same three
                                                // fixed arguments. Only writeDatas differs.
                                                writeCmd = BleCmdUtils.getWriteCmd(
                                                    "local",
                                                    "10001",
                                                    "3",
                                                    writeDatas
                                                ).toByteArray()
                                            } else {
                                                val writeDatas = mutableListOf<Any>()
                                                writeDatas.clear()
                                                val dataStringData =
                                                    BleCmdBean.DataDTO()
                                                dataStringData.k = data.actCode
                                                dataStringData.v = s
                                                writeDatas.add(dataStringData)
                                                writeCmd = BleCmdUtils.getWriteCmd(
                                                    "local",
                                                    "10001",
                                                    "3",
                                                    writeDatas
                                                ).toByteArray()
                                            }
                                            // The matching done handler is handed over as
                                            // onReplySuccess, which ties the follow-up to this
                                            // particular write.
                                            setWriteCmd(
                                                writeCmd,
                                                data,
                                                s,
                                                onReplySuccess = inputCmdDone(
                                                    data,
                                                    s
                                                )
                                            )
                                        }

                                        1 -> {
                                            weatherCloudData?.let {
                                                // Item "101" is matched to a weather entry by
                                                // extFields == cloud. Other items are matched by
                                                // code, and only when extFields is empty. Only the
                                                // first match is updated. addWeather still runs when
                                                // nothing matched, sending the data unchanged.
                                                for (i in it.weathers) {
                                                    if ("101" == data.itemCode && data.extFields == i.cloud) {
                                                        i.soc = s
                                                        break
                                                    } else if (data.itemCode == i.code && TextUtils.isEmpty(
                                                            data.extFields
                                                        )
                                                    ) {
                                                        i.soc = s
                                                        break
                                                    }
                                                }
                                                addWeather(it, weatherInputDone(data, s))
                                            }
                                        }

                                        2 -> {
                                            octopusCloudData?.let {
                                                // Item codes map onto octopus fields. Both "0_8"
                                                // variants write octopuses[0].num and both "12_19"
                                                // variants write octopuses[1].num, so those codes
                                                // need at least two entries in octopuses. Codes not
                                                // listed change nothing, but addOctopus still runs.
                                                when (data.itemCode) {
                                                    "discharging_price" -> {
                                                        it.octopusDischargePrice = s
                                                    }

                                                    "montel_quantity_of_low_tariffs_0_8" -> {
                                                        it.octopuses.get(0).num = s.toInt()
                                                    }

                                                    "montel_discharging_price" -> {
                                                        it.octopusDischargePrice = s
                                                    }

                                                    "montel_charging_price" -> {
                                                        it.octopusPrice = s
                                                    }

                                                    "quantity_of_low_tariffs_0_8" -> {
                                                        it.octopuses.get(0).num = s.toInt()
                                                    }

                                                    "quantity_of_low_tariffs_12_19" -> {
                                                        it.octopuses.get(1).num = s.toInt()
                                                    }

                                                    "charging_price" -> {
                                                        it.octopusPrice = s
                                                    }

                                                    "postcode" -> {
                                                        // An empty postcode returns before addOctopus, so
                                                        // nothing is submitted. The return value is the same
                                                        // one the normal path returns at the end.
                                                        if (TextUtils.isEmpty(s)) {
                                                            return@setOkButton false
                                                        } else {
                                                            it.postalCode = s
                                                        }
                                                    }

                                                    "montel_quantity_of_low_tariffs_12_19" -> {
                                                        it.octopuses.get(1).num = s.toInt()
                                                    }
                                                }
                                                addOctopus(it, octopusInputDone(data, s))
                                            }
                                        }

                                        3 -> {
                                            nlMontelEqData?.let {

                                                // Only NL_peak_SOC_limit and NL_charge_power are
                                                // handled. Any other item code in this branch sends
                                                // nothing.
                                                if ("NL_peak_SOC_limit" == data.itemCode) {
                                                    it.minSoc = s
                                                    addNLMontelData(
                                                        it,
                                                        nlMinSocDone(
                                                            data,
                                                            s
                                                        )
                                                    )
                                                } else {
                                                    if ("NL_charge_power" == data.itemCode) {
                                                        it.chargePower = s
                                                        addNLMontelData(
                                                            it,
                                                            nlChargePowerDone(
                                                                data,
                                                                s
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                }
                                // Every path ends with this same return value, invalid input
                                // included.
                                false
                            }.show()
                    }

                    /**
                     * 当输入的开关数据确认时触发此函数，处理与开关状态相关的数据更新。
                     *
                     * @param data 输入的开关数据，包含具体的配置项信息。
                     */
                    override fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                        super.onInputSwitchDataConfirm(data)
                        octopusCloudData?.let {
                            // Each switch flips one enable flag: a current value of 1 becomes 0,
                            // and any other value becomes 1. Example: octopusPriceEnable 1 gives
                            // checked 0, while 0 or 2 gives checked 1.
                            val checkPrice = if(it.octopusPriceEnable == 1) 0 else 1
                            val checkDischarge = if(it.octopusDischargeEnable == 1) 0 else 1
                            var checked = 0

                            // The "0_8" codes and the charging price codes flip the price flag.
                            // The "12_19" codes and the discharging price codes flip the discharge
                            // flag. An unlisted code flips nothing, yet addOctopus still runs with
                            // position 0.
                            when (data?.itemCode) {
                                "discharging_price" -> {
                                    checked = checkDischarge
                                    it.octopusDischargeEnable = checked
                                }

                                "montel_quantity_of_low_tariffs_0_8" -> {
                                    checked = checkPrice
                                    it.octopusPriceEnable = checked
                                }

                                "montel_discharging_price" -> {
                                    checked = checkDischarge
                                    it.octopusDischargeEnable = checked
                                }

                                "montel_charging_price" -> {
                                    checked = checkPrice
                                    it.octopusPriceEnable = checked
                                }

                                "quantity_of_low_tariffs_0_8" -> {
                                    checked = checkPrice
                                    it.octopusPriceEnable = checked
                                }

                                "quantity_of_low_tariffs_12_19" -> {
                                    checked = checkDischarge
                                    it.octopusDischargeEnable = checked
                                }

                                "charging_price" -> {
                                    checked = checkPrice
                                    it.octopusPriceEnable = checked
                                }

                                "montel_quantity_of_low_tariffs_12_19" -> {
                                    checked = checkDischarge
                                    it.octopusDischargeEnable = checked
                                }
                            }
                            addOctopus(it, switchOctopusDone(data, position = checked))
                        }
                    }

                    override fun onChooseDataConfirm(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        view: TextView?,
                        group: Int,
                        position: Int
                    ) {
                        data?.let { data ->
                            data.optVal?.let { optVal ->
                                try {
                                    // optVal is serialised to JSON and parsed back as an
                                    // ItemDefValBean list, whatever its runtime type is. Any
                                    // failure while parsing or building the picker is swallowed,
                                    // and then no picker appears.
                                    val json = JSONObject.toJSON(optVal)
                                    val pickerDatas =
                                        JSON.parseArray(json.toString(), ItemDefValBean::class.java)
                                    val optionsPickerView = OptionsPickerBuilder(
                                        context
                                    ) { options1, option2, options3, v ->

                                        if (data.actCode?.startsWith("RP") == true) {
                                            try {
                                                var control =
                                                    invertItems.get(group).get(position - 1)
                                                var lastData = safeToFloat(control.readVal, 0.0f)
                                                val writeDatas = mutableListOf<Any>()
                                                writeDatas.clear()
                                                val dataStringData =
                                                    BleCmdBean.DataDTO()
                                                dataStringData.k = control.actCode
                                                dataStringData.v =
                                                    if (options1 == 0) (abs(lastData)).toString() else (-abs(
                                                        lastData
                                                    )).toString()
                                                writeDatas.add(dataStringData)
                                                val writeCmd = BleCmdUtils.getWriteCmd(
                                                    "local",
                                                    "10001",
                                                    "3",
                                                    writeDatas
                                                ).toByteArray()
                                                setWriteCmd(writeCmd,
                                                    data,
                                                    dataStringData.v,
                                                    onReplySuccess = chooseCmdDone(
                                                        control,
                                                        dataStringData
                                                    )
                                                )
                                            } catch (_: Exception) {
                                            }
                                        } else {

                                            when (getApiType(data!!)) {
                                                0 -> {
                                                    var writeCmd: ByteArray
                                                    if (Utils.isNumeric(pickerDatas[options1].value)) {
                                                        val writeDatas = mutableListOf<Any>()
                                                        writeDatas.clear()
                                                        val numberData =
                                                            BleCmdBean.NumberDataDTO()
                                                        numberData.k = data.actCode
                                                        numberData.v =
                                                            pickerDatas[options1].value.toInt()
                                                        writeDatas.add(numberData)
                                                        // 特殊灭活功率模式，需要同时设置额定功率
                                                        if ("P497" == data.actCode) {
                                                            LocalConfigurationFragment.restrictMode =
                                                                pickerDatas[options1].value

                                                            // Same derivation as the grid_pwr_lmt range: in mode
                                                            // "2" the limit is split by integer division by 3,
                                                            // otherwise it is used whole. Example: limitPower
                                                            // "10000" gives 3333 in mode "2" and 10000
                                                            // otherwise.
                                                            var value =
                                                                (if (LocalConfigurationFragment.restrictMode == "2") {
                                                                    (safeToInt(LocalConfigurationFragment.limitPower) / 3)
                                                                } else {
                                                                    safeToInt(LocalConfigurationFragment.limitPower)
                                                                })
                                                            val ratePower =
                                                                BleCmdBean.NumberDataDTO()
                                                            ratePower.k = "P652"
                                                            ratePower.v = value
                                                            writeDatas.add(ratePower)
                                                        }
                                                        writeCmd = BleCmdUtils.getWriteCmd(
                                                            "local",
                                                            "10001",
                                                            "3",
                                                            writeDatas
                                                        ).toByteArray()
                                                    } else {
                                                        val writeDatas = mutableListOf<Any>()
                                                        writeDatas.clear()
                                                        val dataStringData =
                                                            BleCmdBean.DataDTO()
                                                        dataStringData.k = data.actCode
                                                        dataStringData.v =
                                                            pickerDatas[options1].value
                                                        writeDatas.add(dataStringData)
                                                        writeCmd = BleCmdUtils.getWriteCmd(
                                                            "local",
                                                            "10001",
                                                            "3",
                                                            writeDatas
                                                        ).toByteArray()
                                                    }
                                                    setWriteCmd(
                                                        writeCmd,
                                                        data,
                                                        pickerDatas[options1].value,
                                                        onReplySuccess = chooseCmdValueDone(
                                                            data,
                                                            pickerDatas,
                                                            options1,
                                                            this@InvertConfigFragment
                                                        )
                                                    )
                                                }

                                                // Weather items picked here change no field, so
                                                // weatherCloudData is resubmitted as it is.
                                                1 -> {
                                                    weatherCloudData?.let {
                                                        addWeather(it, chooseWeatherDone())
                                                    }
                                                }

                                                2 -> {
                                                    octopusCloudData?.let {
                                                        // Only the type and charge-plan codes store the
                                                        // picked value. Other codes resubmit
                                                        // octopusCloudData unchanged.
                                                        if ("octopus_type" == data.itemCode || "montel_type" == data.itemCode) {
                                                            it.octopusType =
                                                                pickerDatas[options1].value
                                                        } else if ("charge_plan_choose" == data.itemCode || "montel_charge_plan_choose" == data.itemCode) {
                                                            it.weatherOctopusRepeatSelect =
                                                                pickerDatas[options1].value
                                                        }
                                                        addOctopus(
                                                            it,
                                                            chooseOctopusDone(
                                                                data,
                                                                pickerDatas,
                                                                options1,
                                                                this@InvertConfigFragment
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }


                                    }.setCancelText(getString(R.string.cancel))
                                        .setSubmitText(getString(R.string.confirm))
                                        .setCancelColor(context?.getColor(R.color.title_data_1)!!)
                                        .setBgColor(context?.getColor(R.color.pure_container_card)!!)
                                        .setTextColorCenter(context?.getColor(R.color.title_data_1)!!)
                                        .setTextColorOut(context?.getColor(R.color.title_data_2)!!)
                                        .setTitleBgColor(context?.getColor(R.color.pure_container_card)!!)
                                        .setSubmitColor(context?.getColor(R.color.title_data_1)!!)
                                        .setDividerColor(context?.getColor(R.color.divider_line)!!)
                                        .build()
                                    optionsPickerView.setPicker(pickerDatas)
                                    // The initial wheel position mirrors the write rule above. For
                                    // "RP" items it is 0 when the preceding item's readVal is >= 0
                                    // or unparsable, and 1 when it is negative, with any lookup
                                    // exception falling back to 0. For other items it is the first
                                    // option whose value matches readVal under isSameControlValue,
                                    // or -1 when none matches.
                                    var selection = if (data.actCode?.startsWith("RP") == true) {
                                        try {
                                            var control =
                                                invertItems.get(group).get(position - 1)
                                            if (safeToFloat(
                                                    control.readVal,
                                                    0.0f
                                                ) >= 0f
                                            ) 0 else 1
                                        } catch (_: Exception) {
                                            0
                                        }
                                    } else {
                                        pickerDatas.indexOfFirst {
                                            isSameControlValue(
                                                it.value,
                                                data.readVal
                                            )
                                        }
                                    }
                                    // A -1 selection leaves the picker at its own default position
                                    // instead of passing an invalid index.
                                    if (selection >= 0) {
                                        optionsPickerView.setSelectOptions(selection)
                                    }
                                    optionsPickerView.show()
                                } catch (_: Exception) {

                                }
                            }
                        }
                    }

                    override fun onDataCheck(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        view: Switch?
                    ) {
                        // The switch change is carried out by the dialog listener, only after the
                        // user confirms.
                        ConfirmDialog(StringUtils.getString(R.string.confirm_switch)).apply {
                            setOnListener(
                                dataCheckListener(
                                    this@InvertConfigFragment,
                                    data,
                                    view
                                )
                            )
                        }.show()
                    }

                    /**
                     * 选择并处理充电开始时间。
                     * 此函数用于配置和显示时间选择器，允许用户选择充电开始时间，并根据不同的API类型进行相应的处理。
                     *
                     * @param itemData 包含充电配置信息的数据对象，包括充电时间的起始和结束时间。
                     * @param textView 显示充电时间的文本视图，用于更新用户界面中的充电时间显示。
                     */
                    override fun onChooseStartTimeConfirm(
                        itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        // These bounds run from 18:00:00 to 23:59:59 of the current day. They are
                        // applied to the picker only for branch 3, and pickers for other branches
                        // are unbounded.
                        val startDate = Calendar.getInstance()
                        startDate.set(Calendar.HOUR_OF_DAY, 18) //控制时
                        startDate.set(Calendar.MINUTE, 0) //控制分
                        startDate.set(Calendar.SECOND, 0) //控制秒
                        val endDate = Calendar.getInstance()
                        endDate.set(Calendar.HOUR_OF_DAY, 23) //控制时
                        endDate.set(Calendar.MINUTE, 59) //控制分
                        endDate.set(Calendar.SECOND, 59) //控制秒
                        TimePickerBuilder(context) { date, v ->
                            var time = getTime(date)
                            when (getApiType(itemData!!)) {
                                0 -> {
                                    val startTime =
                                        Utils.convertDate2Time(time)
                                    // The range error appears only when isChargeOnTime is set and
                                    // checkValidTime returns false. Otherwise the picked time is
                                    // written.
                                    val invalidDate =
                                        checkValidTime(itemData.actCode, startTime.toInt(), true)
                                    if (isChargeOnTime && !invalidDate) {
                                        Toaster.show(
                                            StringUtils.getString(
                                                R.string.invalid_date_range
                                            )
                                        )
                                    } else {
                                        val writeDatas = mutableListOf<Any>()
                                        writeDatas.clear()
                                        val numberData =
                                            BleCmdBean.NumberDataDTO()
                                        numberData.k = itemData.actCode
                                        // Start times are written under actCode, while the
                                        // end-time handler writes under actCodeEnd.
                                        numberData.v = startTime.toInt()
                                        writeDatas.add(numberData)
                                        var writeCmd = BleCmdUtils.getWriteCmd(
                                            "local",
                                            "10001",
                                            "3",
                                            writeDatas
                                        ).toByteArray()
                                        setWriteCmd(
                                            writeCmd,
                                            itemData,
                                            startTime,
                                            onReplySuccess = startCmdDone(
                                                itemData,
                                                startTime
                                            )
                                        )
                                    }
                                }

                                1 -> {
                                    weatherCloudData?.let {
                                        // The picked time string is stored before submitting, so
                                        // the submitted weather data already carries it.
                                        it.weatherChargeTimeStart = time
                                        addWeather(it, startWeatherDone(itemData, time))
                                    }

                                }

                                // The picked time is not stored on octopusCloudData. The object is
                                // resubmitted as it stands.
                                2 -> {
                                    octopusCloudData?.let {
                                        addOctopus(it, startOctopusDone())
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val startTime =
                                            Utils.convertDate2Time(it.timeStart)
                                        val endTime =
                                            Utils.convertDate2Time(it.timeEnd)
                                        if (startTime >= endTime) {
                                            Toaster.show(
                                                StringUtils.getString(
                                                    R.string.nl_invalid_date_range
                                                )
                                            )
                                        } else {
                                            it.timeStart = time
                                            addNLMontelData(it, startNlDone(itemData, time))
                                        }
                                    }
                                }
                            }

                        }
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setCancelColor(context?.getColor(R.color.title_data_1)!!)
                            .setBgColor(context?.getColor(R.color.pure_container_card)!!)
                            .setTextColorCenter(context?.getColor(R.color.title_data_1)!!)
                            .setTextColorOut(context?.getColor(R.color.title_data_2)!!)
                            .setTitleBgColor(context?.getColor(R.color.pure_container_card)!!)
                            .setSubmitColor(context?.getColor(R.color.title_data_1)!!)
                            .setDividerColor(context?.getColor(R.color.divider_line)!!)
                            .setOutSideCancelable(false)
                            //年月日时分秒 的显示与否，不设置则默认全部显示
                            .setType(booleanArrayOf(false, false, false, true, true, false))
                            .isDialog(false)
                            .isCenterLabel(true)
                            .apply {
                                // The 18:00 to 23:59 window is set only for branch 3 items.
                                if (getApiType(itemData!!) == 3) {
                                    this.setRangDate(startDate, endDate)
                                }
                            }
                            .build()
                            .show()
                    }

                    override fun onChooseEndTimeConfirm(
                        itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        val startDate = Calendar.getInstance()
                        startDate.set(Calendar.HOUR_OF_DAY, 18) //控制时
                        startDate.set(Calendar.MINUTE, 0) //控制分
                        startDate.set(Calendar.SECOND, 0) //控制秒
                        val endDate = Calendar.getInstance()
                        endDate.set(Calendar.HOUR_OF_DAY, 23) //控制时
                        endDate.set(Calendar.MINUTE, 59) //控制分
                        endDate.set(Calendar.SECOND, 59) //控制秒
                        TimePickerBuilder(context) { date, v ->
                            var time = getTime(date)
                            when (getApiType(itemData!!)) {
                                0 -> {
                                    val endTime =
                                        Utils.convertDate2Time(time)
                                    val invalidDate =
                                        checkValidTime(itemData.actCode, endTime.toInt(), false)
                                    if (isChargeOnTime && !invalidDate) {
                                        Toaster.show(
                                            StringUtils.getString(
                                                R.string.invalid_date_range
                                            )
                                        )
                                    } else {
                                        val writeDatas = mutableListOf<Any>()
                                        writeDatas.clear()
                                        val numberData =
                                            BleCmdBean.NumberDataDTO()
                                        numberData.k = itemData.actCodeEnd
                                        numberData.v = endTime.toInt()
                                        writeDatas.add(numberData)
                                        val writeCmd = BleCmdUtils.getWriteCmd(
                                            "local",
                                            "10001",
                                            "3",
                                            writeDatas
                                        ).toByteArray()
                                        setWriteCmd(
                                            writeCmd,
                                            itemData,
                                            endTime,
                                            onReplySuccess = endCmdDone(
                                                itemData,
                                                endTime
                                            )
                                        )
                                    }
                                }

                                1 -> {
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeEnd = time
                                        addWeather(it, endWeatherDone(itemData, time))
                                    }

                                }

                                2 -> {
                                    octopusCloudData?.let {
                                        addOctopus(it, endOctopusDone())
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val startTime =
                                            Utils.convertDate2Time(it.timeStart)
                                        val endTime =
                                            Utils.convertDate2Time(it.timeEnd)
                                        if (startTime >= endTime) {
                                            Toaster.show(
                                                StringUtils.getString(
                                                    R.string.nl_invalid_date_range
                                                )
                                            )
                                        } else {
                                            it.timeEnd = time
                                            addNLMontelData(it, endNlDone(itemData, time))
                                        }
                                    }
                                }
                            }


                        }
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setCancelColor(context?.getColor(R.color.title_data_1)!!)
                            .setBgColor(context?.getColor(R.color.pure_container_card)!!)
                            .setTextColorCenter(context?.getColor(R.color.title_data_1)!!)
                            .setTextColorOut(context?.getColor(R.color.title_data_2)!!)
                            .setTitleBgColor(context?.getColor(R.color.pure_container_card)!!)
                            .setSubmitColor(context?.getColor(R.color.title_data_1)!!)
                            .setDividerColor(context?.getColor(R.color.divider_line)!!)
                            .setOutSideCancelable(false)
                            //年月日时分秒 的显示与否，不设置则默认全部显示
                            .setType(booleanArrayOf(false, false, false, true, true, false))
                            .isDialog(false)
                            .isCenterLabel(true)
                            .apply {
                                if (getApiType(itemData!!) == 3) {
                                    this.setRangDate(startDate, endDate)
                                }
                            }
                            .build()
                            .show()
                    }

                    // The time is cleared by the listener, only after the user confirms.
                    override fun onClearTime(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?
                    ) {
                        ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data)).apply {
                            setOnListener(clearTimeListener(data, this@InvertConfigFragment))
                        }.show()
                    }

                    // Routing checks itemCode first and then actCode (M055, M056). The first match
                    // wins, and anything unmatched falls through to the generic write at the end.
                    override fun onNextDataConfirm(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        title: String?
                    ) {
                        val writeDatas = mutableListOf<Any>()
                        writeDatas.clear()
                        if ("log_upgrade" == data?.itemCode) {
                            val intent = Intent(context, UpdateInfoActivity::class.java)
                            intent.putExtra("device", "logger")
                            startActivity.launch(intent)
                        } else if ("inv_upgrade" == data?.itemCode) {
                            // For three-phase models the user picks an OTA type in a dialog only
                            // while no parallel inverter SN is selected. With an SN selected, the
                            // update screen opens directly with firmwareType 1.
                            if (1 == LocalConfigurationFragment.isThreeModelType()) {
                                // 三相机并机、单独设置
                                if (TextUtils.isEmpty(InverterParallelActivity.selectedInverterSN)) {
                                    OtaTypeChooseDialog().apply {
                                        setOnListener(otaListener(this@InvertConfigFragment))
                                    }.show()
                                } else {
                                    val inte =
                                        Intent(context, UpdateInfoActivity::class.java)
                                    inte.putExtra("device", "inv")
                                    inte.putExtra("firmwareType", 1)
                                    startActivity.launch(inte)
                                }
                            } else {
                                val inte =
                                    Intent(context, UpdateInfoActivity::class.java)
                                inte.putExtra("device", "inv")
                                startActivity.launch(inte)
                            }

                        } else if ("bat_upgrade" == data?.itemCode) {
                            val inte =
                                Intent(context, UpdateInfoActivity::class.java)
                            inte.putExtra("device", "bat")
                            startActivity.launch(inte)
                        } else if ("view_records" == data?.itemCode) {
                            val intent = Intent(
                                context,
                                SettingRecordActivity::class.java
                            )
                            intent.putExtra("itemCode", data?.itemCode)
                            // Prefers the parallel fragment's deviceSN when it is non-empty,
                            // otherwise the local one. The same rule picks the SN for every screen
                            // opened below.
                            var sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("octopus_view_records" == data?.itemCode) {
                            // invertDatas also holds items hidden from display. chargeType is 1
                            // when no item coded "OCTOPUS" exists at all, and 0 otherwise.
                            val isOctopusEnable = invertDatas.filter {
                                it?.itemCode == "OCTOPUS"
                            }
                            val intent = Intent(
                                context,
                                SettingRecordActivity::class.java
                            )
                            val sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("itemCode", data?.itemCode)
                            intent.putExtra("sn", sn)
                            intent.putExtra("chargeType", if (isOctopusEnable.isEmpty()) 1 else 0)
                            startActivity(intent)
                        } else if ("montel_view_records" == data?.itemCode) {
                            val intent = Intent(
                                context,
                                SettingRecordActivity::class.java
                            )
                            val sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("itemCode", data?.itemCode)
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("chg_dischg_test" == data?.itemCode) {
                            val intent: Intent = Intent(
                                context,
                                ChargeDisChargeTestActivity::class.java
                            )
                            intent.putExtra("itemCode", data?.itemCode)
                            val sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("inv_auto_check" == data?.itemCode) {
                            val intent: Intent = Intent(
                                context,
                                InverterAutoCheckActivity::class.java
                            )
                            val sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("NL_optimize_view_records" == data?.itemCode) {
                            val intent = Intent(
                                context,
                                MontelSettingRecordActivity::class.java
                            )
                            intent.putExtra("itemCode", data?.itemCode)
                            val sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("cls_reset" == data?.itemCode) {
                            // The reset command is only built here and is not sent. The confirm
                            // screen receives it as "cmd" together with clsState. It is passed as
                            // getWriteCmd returns it, without the toByteArray used for direct
                            // writes.
                            val writeDatas = mutableListOf<Any>()
                            writeDatas.clear()
                            val numberData =
                                BleCmdBean.NumberDataDTO()
                            numberData.k = data?.actCode
                            numberData.v = 1
                            writeDatas.add(numberData)

                            val writeCmd = BleCmdUtils.getWriteCmd(
                                "local",
                                "10001",
                                "3",
                                writeDatas
                            )
                            val intent = Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            )
                            intent.putExtra("actCode", data?.actCode)
                            intent.putExtra("actItemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("id", data?.id)
                            intent.putExtra("clsState", LocalConfigurationFragment.clsState)
                            intent.putExtra("content", StringUtils.getString(R.string.cls_reset_content))
                            intent.putExtra("cmd", writeCmd)
                            startActivity(intent)
                        } else if ("parallel_scan" == data?.itemCode) {
                            // 从机扫描
                            ScanSlaveDeviceDialog().apply {
                                setOnListener(scanListener(this@InvertConfigFragment))
                            }.show()
                        } else if ("M055" == data?.actCode) {
                            // 清除电表电量
                            val writeDatas = mutableListOf<Any>()
                            writeDatas.clear()
                            val numberData =
                                BleCmdBean.NumberDataDTO()
                            numberData.k = data?.actCode
                            numberData.v = 1
                            writeDatas.add(numberData)

                            val writeCmd = BleCmdUtils.getWriteCmd(
                                "local",
                                "10001",
                                "3",
                                writeDatas
                            )
                            val intent =
                                Intent(
                                    context,
                                    BleCmdConfirmActivity::class.java
                                )
                            // These meter commands pass the code under "itemCode" and mark
                            // isRemoteControl false, while the cls_reset and generic paths use
                            // "actItemCode".
                            intent.putExtra("id", data?.id)
                            intent.putExtra("itemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("content", StringUtils.getString(R.string.confirm_clear_meter_power))
                            intent.putExtra("isRemoteControl", false)
                            intent.putExtra("cmd", writeCmd)
                            startActivity(intent)
                        } else if ("M056" == data?.actCode) {
                            // 重置电表数据
                            val writeDatas = mutableListOf<Any>()
                            writeDatas.clear()
                            val numberData =
                                BleCmdBean.NumberDataDTO()
                            numberData.k = data?.actCode
                            numberData.v = 1
                            writeDatas.add(numberData)

                            val writeCmd = BleCmdUtils.getWriteCmd(
                                "local",
                                "10001",
                                "3",
                                writeDatas
                            )
                            val intent =
                                Intent(
                                    context,
                                    BleCmdConfirmActivity::class.java
                                )
                            intent.putExtra("id", data?.id)
                            intent.putExtra("itemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("content", StringUtils.getString(R.string.confirm_reset_meter_data))
                            intent.putExtra("isRemoteControl", false)
                            intent.putExtra("cmd", writeCmd)
                            startActivity(intent)
                        } else {
                            val writeDatas = mutableListOf<Any>()
                            writeDatas.clear()
                            val numberData =
                                BleCmdBean.NumberDataDTO()
                            numberData.k = data?.actCode
                            // The generic command writes the item's onVal parsed as an Int, and 0
                            // when onVal is null.
                            numberData.v = data?.onVal?.let { safeToInt(it) } ?: 0
                            writeDatas.add(numberData)

                            var writeCmd = BleCmdUtils.getWriteCmd(
                                "local",
                                "10001",
                                "3",
                                writeDatas
                            )
                            val intent = Intent(
                                context,
                                BleCmdConfirmActivity::class.java
                            )
                            intent.putExtra("id", data?.id)
                            intent.putExtra("actCode", data?.actCode)
                            intent.putExtra("actItemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            // P511 gets the battery recovery warning. Every other code reaching
                            // this branch gets the Wi-Fi password warning.
                            intent.putExtra(
                                "content",
                                if ("P511" == data?.actCode)
                                    StringUtils.getString(R.string.battery_recovery_warning)
                                else
                                    StringUtils.getString(R.string.clear_wifi_pwd_warning)
                            )
                            intent.putExtra("cmd", writeCmd)
                            // This goes through the fragment's launcher, whose result callback is
                            // empty, so the outcome is not read here.
                            startActivity.launch(intent)
                        }
                    }

                    // The RTC check runs in the listener, only after the user confirms.
                    override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                        ConfirmDialog(StringUtils.getString(R.string.confirm_check_time)).apply {
                            setOnListener(checkRtcListener(data, this@InvertConfigFragment))
                        }.show()
                    }
                })
                // With a null binding the list is never attached.
                binding?.rvContent?.let {
                    it.layoutManager = LinearLayoutManager(it.context)
                    it.itemAnimator = DefaultItemAnimator()
                    it.adapter = invertAdapter
                }
            }
        }
        // Each flag is true when its feature item is absent. The tip is shown when any of
        // WEATHER_COM, OCTOPUS, montel_eq or NL_Optimize is present, hidden items included. With
        // no data loaded, all flags are true and the tip stays hidden.
        val isWeatherEnable = invertDatas.filter {
            it?.itemCode == "WEATHER_COM"
        }

        val isOctopusEnable = invertDatas.filter {
            it?.itemCode == "OCTOPUS"
        }

        val isNLAutoEnable = invertDatas.filter {
            it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize"
        }
        val isNLManulEnable = invertDatas.filter {
            it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize"
        }.isEmpty()
        isWeatherDataFinish = isWeatherEnable.isEmpty()
        isOctopusDataFinish = isOctopusEnable.isEmpty()
        isNLData = isNLAutoEnable.isEmpty()
        if (isWeatherDataFinish && isOctopusDataFinish && isNLData) {
            binding?.tvTips?.visibility = View.GONE
        } else {
            binding?.tvTips?.visibility = View.VISIBLE
            binding?.tvTips?.setText(R.string.all_strategy_tips)
        }
    }

}
