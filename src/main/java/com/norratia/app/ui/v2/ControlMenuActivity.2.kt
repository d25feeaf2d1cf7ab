package com.norratia.app.ui.v2

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.OtaTypeChooseDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v2.inv.InverterDetailActivity
import com.norratia.app.ui.v3.montel.MontelSettingRecordActivity
import com.norratia.app.ui.v3.ota.RemoteUpgradeActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeGet
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import java.util.Calendar
import kotlin.math.abs
import org.json.JSONObject

/**
 * Lists the configuration items of one menu from RemoteControlActivity's config tree and sends
 * each edit to the device or to the weather, octopus or NL cloud settings, depending on the item's
 * API type.
 */
class ControlMenuActivity : BaseActivity(R.layout.activity_control_menu) {
    /**
     * One list of displayed rows per group, in the order the adapter shows them.
     */
    private var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> =
        mutableListOf()
    /**
     * Every row of the menu, including hidden ones, used for lookups across groups.
     */
    private var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Null when the config tree is missing, -1 when no menu has this menuCode; either way the
     * lists stay empty.
     */
    private var indexOfFirst: Int? = null
    private var sn: String? = null
    private var pcsDtuSn: String? = null
    private var menuCode: String? = null
    private var clsState: String? = null
    private lateinit var invertAdapter: InvertConfigGroupAdapter
    private var isNLData = false
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    private var isChargeOnTime = false
    private var needClsRefresh = false
    private var nlMontelEqData: NLMontelEqData? = null
    private var octopusCloudData: OctopusCloudData? = null
    private var weatherCloudData: WeatherCloudData? = null
    /**
     * restrictMode and limitPower together set the grid power limit range; mode "2" divides
     * limitPower by 3.
     */
    private var restrictMode: String? = null
    private var limitPower: String? = null

    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        pcsDtuSn = intent.getStringExtra("pcsDtuSn")
        binding.title.text = intent.getStringExtra("title")
        indexOfFirst =
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }
        // Only a real match, not null and not -1, fills the lists.
        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            invertItems.clear()
            invertDatas.clear()
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.forEach {
                // invertItems keeps one list per group with only the displayed rows (isDisplay !=
                // 1 and not hidden); the adapter indexes into it. invertDatas keeps every row
                // flat, hidden ones included, so lookups by actCode or actCodeEnd can find rows
                // the user never sees.
                invertItems.add(it.filter { data ->
                    data.isDisplay != 1 && !data.isHidden
                }.toMutableList())
                // These are the same item objects held by RemoteControlActivity's tree. Any
                // readVal or itemType change made here is visible there as well.
                invertDatas.addAll(it)
            }
        }

        // On the upgrade menu every row is forced to itemType "99" and readVal is cleared. The
        // adapter then draws them all the same way, and no stale value is shown.
        if (menuCode == "upgrade") {
            invertDatas.forEach { item ->
                item.itemType = "99"
                item.readVal = ""
            }
        }

        val weatherData = invertDatas.filter {
            it?.itemCode == "WEATHER_COM"
        }
        val electricData = invertDatas.filter {
            it?.itemCode == "OCTOPUS"
        }
        val nlEqData = invertDatas.filter {
            it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize"
        }

        val nlDevice = nlEqData.isEmpty()
        val nlMontelData =
            invertDatas.filter { it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize" }
        // Both strategy menus show the shared tip; every other menu hides it.
        if (menuCode == "weather_optimize" || menuCode == "electricity_price_optimize") {
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.setText(R.string.all_strategy_tips)
        } else {
            binding.tvTips.visibility = View.GONE
        }
        // Each flag means "nothing to fetch". It stays true unless this menu needs that cloud data
        // and a matching item exists. For example, menuCode "weather_optimize" with a WEATHER_COM
        // row leaves isWeatherDataFinish false, which triggers the queries at the end of
        // initViews.
        isWeatherDataFinish = !(menuCode == "weather_optimize" && weatherData.isNotEmpty())
        isOctopusDataFinish = !(menuCode == "electricity_price_optimize" && electricData.isNotEmpty())
        // isNLData follows the same inverted rule: it is false only on the price menu when a
        // montel_eq or NL_Optimize row exists.
        isNLData = !(menuCode == "electricity_price_optimize" && nlMontelData.isNotEmpty())
        // The adapter gets invertItems itself, so later changes to these row objects show on the
        // next notify.
        invertAdapter = InvertConfigGroupAdapter(invertItems, this)
        invertAdapter.setOnItemClickListener(object : InvertConfigGroupAdapter.OnItemClickListener {
            override fun onSearchPostCode(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                // The launcher is registered on activityResultRegistry directly, with no lifecycle
                // owner, so it can be created from a click after the activity has started.
                activityResultRegistry.register(
                    "800",
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == RESULT_OK) {
                        val postcode = result.data?.getStringExtra("postcode") ?: ""
                        // The text shows the picked postcode at once. It is saved only when
                        // octopus data has loaded, and readVal changes only after addOctopus calls
                        // back.
                        contentTv?.text = postcode
                        if (octopusCloudData != null) {
                            octopusCloudData!!.postalCode = postcode
                            addOctopus(octopusCloudData!!) {
                                data?.readVal = postcode
                            }
                        }
                    }
                }.launch(
                    Intent(
                        this@ControlMenuActivity, SearchPostCodeActivity::class.java
                    )
                )
            }

            override fun onInputDataConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                if ("country" == data?.itemCode) {
                    return
                }
                // The grid power limit range is rebuilt from the current restrictMode before the
                // dialog opens. In mode "2" the upper bound is a third of limitPower, by integer
                // division: limitPower 10000 gives "[1,3333]"; any other mode gives "[1,10000]".
                if ("grid_pwr_lmt" == data?.itemCode) {
                    val power = if (restrictMode == "2") {
                        limitPower.safeToInt() / 3
                    } else {
                        limitPower.safeToInt()
                    }
                    data?.defVal =
                        "[1," + power + "]"
                }
                InputDialog(
                    Utils.convertLanguage2Country(
                        data?.itemName, EssSpHelp.getLanguage().language
                    ).toString(),
                    "",
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    ""
                ).setInputHintText(data?.defVal).setCancelable(false)
                    .setOkButton { baseDialog, v, input ->
                        if (Utils.checkInRange(input, data?.defVal) || TextUtils.isEmpty(data?.defVal)) {
                            // API type 0 writes to the device through setRemoteControl keyed by
                            // signal alias. Types 1, 2 and 3 update the weather, octopus and NL
                            // cloud data, and are skipped while that data has not loaded.
                            when (getApiType(data!!)) {
                                0 -> {
                                    val writeCmd = JSONObject()
                                    // Every actCode that reaches a type 0 write must have an alias
                                    // in signal2Alias; a null alias makes the cast throw. Numeric
                                    // input is sent as an Int ("12" → 12), anything else as the
                                    // raw string.
                                    writeCmd.put(
                                        RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                        if (Utils.isNumeric(input)) input.toInt() else input
                                    )
                                    setRemoteControl(
                                        writeCmd
                                    ) {
                                        // The row shows the new value only once setRemoteControl
                                        // calls back.
                                        data.readVal = input
                                    }
                                }

                                1 -> {
                                    if (weatherCloudData != null) {
                                        // The first matching weather entry takes the SOC. Item
                                        // "101" is told apart by cloud type through extFields;
                                        // every other item matches weather.code and must have no
                                        // extFields.
                                        for (weather in weatherCloudData!!.weathers) {
                                            if (data.itemCode == "101" && data.extFields == weather.cloud) {
                                                weather.soc = input
                                                break
                                            }
                                            if (data.itemCode == weather.code && TextUtils.isEmpty(data.extFields)) {
                                                weather.soc = input
                                                break
                                            }
                                        }
                                        addWeather(
                                            weatherCloudData!!
                                        ) {
                                            data.readVal = input
                                        }
                                    }
                                }

                                2 -> {
                                    if (octopusCloudData != null) {
                                        when (data.itemCode) {
                                            "discharging_price" -> {
                                                octopusCloudData!!.octopusDischargePrice = input
                                            }

                                            "montel_discharging_price" -> {
                                                octopusCloudData!!.octopusDischargePrice = input
                                            }

                                            "montel_charging_price" -> {
                                                octopusCloudData!!.octopusPrice = input
                                            }

                                            "quantity_of_low_tariffs_0_8" -> {
                                                // octopuses[0] holds the 0–8 low-tariff count and
                                                // octopuses[1] the 12–19 count, for both the plain
                                                // and montel item codes.
                                                octopusCloudData!!.octopuses[0].num =
                                                    input.toInt()
                                            }

                                            "charging_price" -> {
                                                octopusCloudData!!.octopusPrice = input
                                            }

                                            "postcode" -> {
                                                // An empty postcode is refused before anything is
                                                // saved.
                                                if (TextUtils.isEmpty(input)) {
                                                    return@setOkButton false
                                                }
                                                octopusCloudData!!.postalCode = input
                                            }

                                            "quantity_of_low_tariffs_12_19" -> {
                                                octopusCloudData!!.octopuses[1].num =
                                                    input.toInt()
                                            }

                                            "montel_quantity_of_low_tariffs_0_8" -> {
                                                octopusCloudData!!.octopuses[0].num =
                                                    input.toInt()
                                            }

                                            "montel_quantity_of_low_tariffs_12_19" -> {
                                                octopusCloudData!!.octopuses[1].num =
                                                    input.toInt()
                                            }
                                        }

                                        addOctopus(
                                            octopusCloudData!!
                                        ) {
                                            data.readVal = input
                                        }
                                    }
                                }

                                3 -> {
                                    if (nlMontelEqData != null) {
                                        when (data.itemCode) {
                                            "NL_peak_SOC_limit" -> {
                                                nlMontelEqData!!.minSoc = input
                                                addNLMontelData(
                                                    nlMontelEqData!!
                                                ) {
                                                    data.readVal = input
                                                }
                                            }

                                            "NL_charge_power" -> {
                                                nlMontelEqData!!.chargePower = input
                                                addNLMontelData(
                                                    nlMontelEqData!!
                                                ) {
                                                    data.readVal = input
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        false
                    }.show()
            }

            // Each switch flips one of two flags. Charging price and the 0–8 tariff count toggle
            // octopusPriceEnable; discharging price and the 12–19 tariff count toggle
            // octopusDischargeEnable. The flip is computed from the stored flag, not from the
            // switch position.
            override fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                super.onInputSwitchDataConfirm(data)
                if (octopusCloudData != null) {
                    val priceEnable = octopusCloudData!!.octopusPriceEnable
                    val dischargeEnable = octopusCloudData!!.octopusDischargeEnable
                    var newState = 0
                    // For an itemCode not listed here nothing is toggled. The data is still saved,
                    // and readVal becomes "0".
                    when (data?.itemCode) {
                        "montel_discharging_price" -> {
                            newState = if (dischargeEnable == 1) 0 else 1
                            octopusCloudData!!.octopusDischargeEnable = newState
                        }

                        "discharging_price" -> {
                            newState = if (dischargeEnable == 1) 0 else 1
                            octopusCloudData!!.octopusDischargeEnable = newState
                        }

                        "montel_charging_price" -> {
                            newState = if (priceEnable == 1) 0 else 1
                            octopusCloudData!!.octopusPriceEnable = newState
                        }

                        "charging_price" -> {
                            newState = if (priceEnable == 1) 0 else 1
                            octopusCloudData!!.octopusPriceEnable = newState
                        }

                        "quantity_of_low_tariffs_0_8" -> {
                            newState = if (priceEnable == 1) 0 else 1
                            octopusCloudData!!.octopusPriceEnable = newState
                        }

                        "quantity_of_low_tariffs_12_19" -> {
                            newState = if (dischargeEnable == 1) 0 else 1
                            octopusCloudData!!.octopusDischargeEnable = newState
                        }

                        "montel_quantity_of_low_tariffs_0_8" -> {
                            newState = if (priceEnable == 1) 0 else 1
                            octopusCloudData!!.octopusPriceEnable = newState
                        }

                        "montel_quantity_of_low_tariffs_12_19" -> {
                            newState = if (dischargeEnable == 1) 0 else 1
                            octopusCloudData!!.octopusDischargeEnable = newState
                        }
                    }
                    addOctopus(
                        octopusCloudData!!
                    ) {
                        data?.readVal = newState.toString()
                    }
                }
            }

            override fun onChooseDataConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {
                // optVal is round-tripped through fastjson into ItemDefValBean rows. Any failure
                // in parsing, building or showing is swallowed, and then no picker appears.
                data?.optVal?.let { it ->
                    try {
                        val json = com.alibaba.fastjson.JSONObject.toJSON(it)
                        val itemDefValBeans: MutableList<ItemDefValBean> =
                            JSON.parseArray(json.toString(), ItemDefValBean::class.java)
                        val pvOptions = OptionsPickerBuilder(
                            this@ControlMenuActivity
                        ) { options1, options2, options3, _ ->
                            var pvValue = false
                            // Items whose actCode starts with "RP" only pick a sign. The magnitude
                            // lives in the row just above this one in the same displayed group
                            // (childPosition - 1). Option 0 writes +|v| and option 1 writes -|v|,
                            // so a neighbour readVal of "-500" with option 0 sends "500". Because
                            // the lookup goes through the filtered, displayed list, hiding or
                            // reordering rows changes which neighbour is used.
                            if (data?.actCode?.startsWith("RP") == true) {
                                pvValue = true
                            }
                            if (pvValue) {
                                try {
                                    // If this row is first in its group, get(-1) throws. The catch
                                    // below then drops the selection silently, and nothing is
                                    // written.
                                    val pvData =
                                        this@ControlMenuActivity.getInvertItems()?.get(
                                            groupPosition
                                        )?.get(childPosition - 1) ?: return@OptionsPickerBuilder
                                    val v =
                                        safeToFloat(
                                            pvData.readVal, 0F
                                        )
                                    // The signed value goes to the neighbour's own alias, as a
                                    // string. The neighbour's readVal takes the same signed string
                                    // once the write callback runs.
                                    val writeCmd = JSONObject()
                                    writeCmd.put(
                                        RemoteControlActivity.signal2Alias?.safeGet(pvData.actCode) as String,
                                        if (options1 == 0) {
                                            abs(v).toString()
                                        } else {
                                            (-abs(v)).toString()
                                        }
                                    )
                                    setRemoteControl(
                                        writeCmd
                                    ) {
                                        pvData.readVal = if (options1 == 0) {
                                            abs(v).toString()
                                        } else {
                                            (-abs(v)).toString()
                                        }
                                    }
                                } catch (_: Exception) {
                                }
                            } else {
                                when (getApiType(data!!)) {
                                    0 -> {
                                        val writeCmd = JSONObject()
                                        writeCmd.put(
                                            RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                            if (Utils.isNumeric(itemDefValBeans[options1].value)) itemDefValBeans[options1].value.toInt() else itemDefValBeans[options1].value
                                        )
                                        // restrictMode is updated from the picked option before
                                        // the write is confirmed. The grid_pwr_lmt input range
                                        // therefore follows the last selection even if the write
                                        // fails.
                                        restrictMode = itemDefValBeans[options1].value
                                        // P497 changes the restriction mode, so the power limit is
                                        // sent with it, using the same divide-by-3 rule for mode
                                        // "2". That keeps the limit consistent with the new mode.
                                        if (data.actCode == "P497") {
                                            writeCmd.put(
                                                "GRID_PWR_LMT", if (restrictMode == "2") {
                                                    limitPower.safeToInt() / 3
                                                } else {
                                                    limitPower.safeToInt()
                                                }
                                            )
                                        }
                                        setRemoteControl(
                                            writeCmd
                                        ) {
                                            data.readVal = itemDefValBeans[options1].value
                                            invertAdapter.notifyDataSetChanged()
                                        }
                                    }

                                    1 -> {
                                        if (weatherCloudData != null) {
                                            addWeather(weatherCloudData!!) {}
                                        }
                                    }

                                    2 -> {
                                        if (octopusCloudData != null) {
                                            when (data.itemCode) {
                                                "octopus_type" -> {
                                                    octopusCloudData!!.octopusType =
                                                        itemDefValBeans[options1].value
                                                }

                                                "montel_type" -> {
                                                    octopusCloudData!!.octopusType =
                                                        itemDefValBeans[options1].value
                                                }

                                                "charge_plan_choose" -> {
                                                    octopusCloudData!!.weatherOctopusRepeatSelect =
                                                        itemDefValBeans[options1].value
                                                }

                                                "montel_charge_plan_choose" -> {
                                                    octopusCloudData!!.weatherOctopusRepeatSelect =
                                                        itemDefValBeans[options1].value
                                                }
                                            }
                                            addOctopus(
                                                octopusCloudData!!
                                            ) {
                                                data.readVal = itemDefValBeans[options1].value
                                                invertAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                }
                            }
                        }.setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setCancelColor(getColor(R.color.title_data_1))
                            .setBgColor(getColor(R.color.pure_container_card))
                            .setTextColorCenter(getColor(R.color.title_data_1))
                            .setTextColorOut(getColor(R.color.title_data_2))
                            .setTitleBgColor(getColor(R.color.pure_container_card))
                            .setSubmitColor(getColor(R.color.title_data_1))
                            .setDividerColor(getColor(R.color.option_split_color)).build()
                        pvOptions.setPicker(itemDefValBeans)
                        var selectIndex = 0
                        // For "RP" items the initial option follows the sign of the neighbour row:
                        // negative selects 1 and zero or positive selects 0. A missing neighbour
                        // leaves 0.
                        if (data?.actCode?.startsWith("RP") == true) {
                            try {
                                val pvData =
                                    this@ControlMenuActivity.getInvertItems()?.get(
                                        groupPosition
                                    )?.get(childPosition - 1)
                                if (pvData != null) {
                                    selectIndex = if (safeToFloat(
                                            pvData.readVal,
                                            0F
                                        ) < 0
                                    ) {
                                        1
                                    } else {
                                        0
                                    }
                                }
                            } catch (_: Exception) {
                            }
                        } else {
                            // Otherwise this preselects the option whose value matches readVal.
                            // With no match indexOfFirst gives -1, and the picker keeps its
                            // default.
                            selectIndex = itemDefValBeans.indexOfFirst { def ->
                                isSameControlValue(def.value, data?.readVal)
                            }
                        }
                        if (selectIndex >= 0) {
                            pvOptions.setSelectOptions(selectIndex)
                        }
                        pvOptions.show()
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onDataCheck(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, s: Switch?) {
                val dialog = ConfirmDialog(
                    message = StringUtils.getString(R.string.confirm_switch)
                )
                dialog.setOnListener(object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        if (data == null) {
                            return
                        }
                        val writeCmd = JSONObject()
                        // The value follows the switch state when the user confirms: checked sends
                        // onVal, otherwise offVal, both as Int.
                        writeCmd.put(
                            RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                            if (s?.isChecked == true) data.onVal.safeToInt() else data.offVal.safeToInt()
                        )
                        setRemoteControl(writeCmd) {}
                    }
                })
                dialog.show()
            }

            override fun onChooseStartTimeConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                // These bounds span 18:00:00 to 23:59:59 today. They are applied only for API type
                // 3, where the NL window must fall in the evening.
                val startCalendar = Calendar.getInstance()
                //控制起始时间
                startCalendar.set(Calendar.HOUR_OF_DAY, 18)
                startCalendar.set(Calendar.MINUTE, 0)
                startCalendar.set(Calendar.SECOND, 0)
                val endCalendar = Calendar.getInstance()
                endCalendar.set(Calendar.HOUR_OF_DAY, 23)
                endCalendar.set(Calendar.MINUTE, 59)
                endCalendar.set(Calendar.SECOND, 59)
                val builder = TimePickerBuilder(this@ControlMenuActivity, OnTimeSelectListener { date, v ->
                    val time = getTime(date)
                    when (getApiType(data!!)) {
                        0 -> {
                            val parseTime = Utils.convertDate2Time(time)
                            val checkTime = checkValidTime(data.actCode, parseTime.toInt(), true)
                            if (isChargeOnTime && !checkTime) {
                                Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                return@OnTimeSelectListener
                            }
                            // The start write also resends the current end value. It comes from
                            // the first row sharing this actCodeEnd (its readValEnd), or 0 if no
                            // row matches, so the device gets both ends in one command.
                            val writeCmd = JSONObject()
                            writeCmd.put(
                                RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                parseTime.toInt()
                            )
                            // actCodeEnd must have an alias. A missing one makes the cast to
                            // String throw before anything is sent.
                            val string = RemoteControlActivity.signal2Alias?.safeGet(data.actCodeEnd) as String
                            val timeEnd =
                                getInvertDatas().indexOfFirst { it.actCodeEnd == data.actCodeEnd }
                            val endTime = if (timeEnd >= 0) {
                                getInvertDatas()[timeEnd].readValEnd.toInt()
                            } else {
                                0
                            }
                            writeCmd.put(string, endTime)
                            setRemoteControl(
                                writeCmd
                            ) {
                                // readVal holds the converted value, not the "HH:mm" text, so
                                // later toInt() calls on it read the same form that was written.
                                data.readVal = parseTime
                            }
                        }

                        1 -> {
                            if (weatherCloudData != null) {
                                weatherCloudData!!.weatherChargeTimeStart = time
                                addWeather(weatherCloudData!!) {
                                    data.readVal = time
                                }
                            }
                        }

                        2 -> {
                            if (octopusCloudData != null) {
                                addOctopus(octopusCloudData!!) {}
                            }
                        }

                        3 -> {
                            if (nlMontelEqData != null) {
                                val startTime = Utils.convertDate2Time(time)
                                val endTime = Utils.convertDate2Time(nlMontelEqData!!.timeEnd)
                                // The NL start must be strictly before the stored end; equal times
                                // are rejected too. Start 20:00 against end 20:00 shows the range
                                // error and leaves the data unchanged.
                                if (startTime >= endTime) {
                                    Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                } else {
                                    nlMontelEqData!!.timeStart = time
                                    addNLMontelData(nlMontelEqData!!) {
                                        data.readVal = time
                                    }
                                }
                            }
                        }
                    }
                }).setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(getColor(R.color.title_data_1))
                    .setBgColor(getColor(R.color.pure_container_card))
                    .setTextColorCenter(getColor(R.color.title_data_1))
                    .setTextColorOut(getColor(R.color.title_data_2))
                    .setTitleBgColor(getColor(R.color.pure_container_card))
                    .setSubmitColor(getColor(R.color.title_data_1))
                    .setOutSideCancelable(false)
                    .setDividerColor(getColor(R.color.option_split_color)).setType(
                        booleanArrayOf(
                            false, false, false, true, true, false
                        )
                    ).isDialog(false).isCenterLabel(true)
                // Only the NL API limits the selectable range; the other types accept any hour and
                // minute.
                if (getApiType(data!!) == 3) {
                    builder.setRangDate(startCalendar, endCalendar)
                }
                builder.build().show()
            }

            override fun onChooseEndTimeConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                val startCalendar = Calendar.getInstance()
                //控制起始时间
                startCalendar.set(Calendar.HOUR_OF_DAY, 18)
                startCalendar.set(Calendar.MINUTE, 0)
                startCalendar.set(Calendar.SECOND, 0)
                val endCalendar = Calendar.getInstance()
                endCalendar.set(Calendar.HOUR_OF_DAY, 23)
                endCalendar.set(Calendar.MINUTE, 59)
                endCalendar.set(Calendar.SECOND, 59)
                val builder = TimePickerBuilder(this@ControlMenuActivity, OnTimeSelectListener { date, v ->
                    val time = getTime(date)
                    when (getApiType(data!!)) {
                        0 -> {
                            val parseTime = Utils.convertDate2Time(time)
                            val checkTime = checkValidTime(data.actCode, parseTime.toInt(), false)
                            if (isChargeOnTime && !checkTime) {
                                Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                return@OnTimeSelectListener
                            }
                            // This mirrors the start picker: the end goes under the actCodeEnd
                            // alias. The start is resent from the first row with the same actCode
                            // (its readVal), or 0 if none matches.
                            val writeCmd = JSONObject()
                            writeCmd.put(
                                RemoteControlActivity.signal2Alias?.safeGet(data.actCodeEnd) as String, parseTime.toInt()
                            )
                            val string = RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String
                            val timeStart =
                                getInvertDatas().indexOfFirst { it.actCode == data.actCode }
                            val startTime = if (timeStart >= 0) {
                                getInvertDatas()[timeStart].readVal.toInt()
                            } else {
                                0
                            }
                            writeCmd.put(string, startTime)
                            setRemoteControl(
                                writeCmd
                            ) {
                                // In this API the end time lives in readValEnd of the same row
                                // that holds the start in readVal.
                                data.readValEnd = parseTime
                            }
                        }

                        1 -> {
                            if (weatherCloudData != null) {
                                weatherCloudData!!.weatherChargeTimeEnd = time
                                addWeather(weatherCloudData!!) {
                                    data.readValEnd = time
                                }
                            }
                        }

                        2 -> {
                            if (octopusCloudData != null) {
                                addOctopus(octopusCloudData!!) {}
                            }
                        }

                        3 -> {
                            if (nlMontelEqData != null) {
                                val startTime = Utils.convertDate2Time(nlMontelEqData!!.timeStart)
                                val endTime = Utils.convertDate2Time(time)
                                // The end must be strictly after the stored start, the same rule
                                // as the start picker.
                                if (startTime >= endTime) {
                                    Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                } else {
                                    nlMontelEqData!!.timeEnd = time
                                    addNLMontelData(nlMontelEqData!!) {
                                        // NL start and end are separate rows (NL_start_time and
                                        // NL_end_time), so the end row stores its value in
                                        // readVal, not readValEnd.
                                        data.readVal = time
                                    }
                                }
                            }
                        }
                    }
                }).setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(getColor(R.color.title_data_1))
                    .setBgColor(getColor(R.color.pure_container_card))
                    .setTextColorCenter(getColor(R.color.title_data_1))
                    .setTextColorOut(getColor(R.color.title_data_2))
                    .setTitleBgColor(getColor(R.color.pure_container_card))
                    .setSubmitColor(getColor(R.color.title_data_1))
                    .setOutSideCancelable(false)
                    .setDividerColor(getColor(R.color.option_split_color)).setType(
                        booleanArrayOf(
                            false, false, false, true, true, false
                        )
                    ).isDialog(false).isCenterLabel(true)
                if (getApiType(data!!) == 3) {
                    builder.setRangDate(startCalendar, endCalendar)
                }
                builder.build().show()
            }

            override fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                val dialog = ConfirmDialog(
                    message = StringUtils.getString(R.string.confirm_clear_data),
                )
                dialog.setOnListener(object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        // Weather start and end times are cleared together whenever weather data
                        // is loaded, whichever row was tapped.
                        if (weatherCloudData != null) {
                            weatherCloudData!!.weatherChargeTimeStart = ""
                            weatherCloudData!!.weatherChargeTimeEnd = ""
                            addWeather(weatherCloudData!!) {}
                        }
                        // An NL time is cleared only for its own row, so start and end can be
                        // cleared separately.
                        if (nlMontelEqData != null && data!!.itemCode == "NL_start_time") {
                            nlMontelEqData!!.timeStart = ""
                            addNLMontelData(nlMontelEqData!!) {
                                data.readVal = ""
                            }
                        }
                        if (nlMontelEqData != null && data!!.itemCode == "NL_end_time") {
                            nlMontelEqData!!.timeEnd = ""
                            addNLMontelData(nlMontelEqData!!) {
                                data.readVal = ""
                            }
                        }
                    }
                })
                dialog.show()
            }

            override fun onNextDataConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                title: String?
            ) {
                val numberData = mutableListOf<BleCmdBean.NumberDataDTO>()
                numberData.clear()
                // Each upgrade entry opens the same info screen with a different "device" value:
                // logger, inv or bat.
                if ("log_upgrade" == data?.itemCode) {
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, UpdateInfoActivity::class.java
                        ).apply {
                            putExtra("device", "logger")
                        })
                } else if ("inv_upgrade" == data?.itemCode) {
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, UpdateInfoActivity::class.java
                        ).apply {
                            putExtra("device", "inv")
                        })
                } else if ("bat_upgrade" == data?.itemCode) {
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, UpdateInfoActivity::class.java
                        ).apply {
                            putExtra("device", "bat")
                        })
                } else if ("view_records" == data?.itemCode) {
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, SettingRecordActivity::class.java
                        ).apply {
                            putExtra("itemCode", data?.itemCode)
                            putExtra("sn", sn)
                        })
                } else if ("montel_view_records" == data?.itemCode) {
                    val electricData = getInvertDatas().filter {
                        it?.itemCode == "OCTOPUS"
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, SettingRecordActivity::class.java
                        ).apply {
                            putExtra("itemCode", data?.itemCode)
                            putExtra("sn", sn)
                        })
                } else if ("octopus_view_records" == data?.itemCode) {
                    val electricData = getInvertDatas().filter {
                        it?.itemCode == "OCTOPUS"
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, SettingRecordActivity::class.java
                        ).apply {
                            putExtra("itemCode", data?.itemCode)
                            putExtra("sn", sn)
                            // chargeType is 1 when this menu has no OCTOPUS row, and 0 when it
                            // does.
                            putExtra(
                                "chargeType",
                                if (electricData.isEmpty()) 1 else 0
                            )
                        })
                } else if ("NL_optimize_view_records" == data?.itemCode) {
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, MontelSettingRecordActivity::class.java
                        ).apply {
                            putExtra("itemCode", data?.itemCode)
                            putExtra("sn", sn)
                        })
                } else if ("cls_reset" == data?.itemCode) {
                    // needClsRefresh records that a CLS reset was sent from this screen.
                    needClsRefresh = true
                    // The reset command carries actCode with value 1. The same 1 and the current
                    // clsState go to the confirm screen.
                    val numberDto = BleCmdBean.NumberDataDTO()
                    numberDto.k = data?.actCode
                    numberDto.v = 1
                    numberData.add(numberDto)
                    val writeCmd = BleCmdUtils.getWriteCmd(
                        "local", "10001", "3", numberData
                    )
                    this@ControlMenuActivity.startActivity(
                        Intent(
                            this@ControlMenuActivity, BleCmdConfirmActivity::class.java
                        ).apply {
                            putExtra("actCode", data?.actCode)
                            putExtra("actItemCode", data?.itemCode)
                            putExtra("title", title)
                            putExtra("clsState", clsState)
                            putExtra("sn", sn)
                            putExtra("isRemoteControl", true)
                            putExtra("actValue", 1)
                            putExtra(
                                "content", StringUtils.getString(R.string.cls_reset_content)
                            )
                            putExtra("cmd", writeCmd)
                        })
                } else if ("pcs_asw_single_dtu_ver" == data?.itemCode) {
                    // Demo accounts cannot start remote upgrades; each upgrade branch stops here
                    // with a tip.
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                        ).apply {
                            putExtra("itemCode", data.itemCode)
                            // DTU firmware upgrades target pcsDtuSn; the other upgrade items use
                            // sn.
                            putExtra("sn", pcsDtuSn)
                            putExtra(
                                "title",
                                Utils.convertLanguage2Country(
                                    data.itemName,
                                    EssSpHelp.getLanguage().language
                                )
                            )
                        })
                } else if ("pcs_asw_single_software_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                        ).apply {
                            putExtra("itemCode", data.itemCode)
                            putExtra("sn", sn)
                            putExtra(
                                "title",
                                Utils.convertLanguage2Country(
                                    data.itemName,
                                    EssSpHelp.getLanguage().language
                                )
                            )
                        })
                } else if ("pcs_asw_single_regulatory_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                        ).apply {
                            putExtra("itemCode", data.itemCode)
                            putExtra("sn", sn)
                            putExtra(
                                "title",
                                Utils.convertLanguage2Country(
                                    data.itemName,
                                    EssSpHelp.getLanguage().language
                                )
                            )
                        })
                } else if ("pcs_asw_three_dtu_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                        ).apply {
                            putExtra("itemCode", data.itemCode)
                            putExtra("sn", pcsDtuSn)
                            putExtra(
                                "title",
                                Utils.convertLanguage2Country(
                                    data.itemName,
                                    EssSpHelp.getLanguage().language
                                )
                            )
                        })
                } else if ("pcs_asw_three_software_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    // A master inverter always gets firmwareType 1. Otherwise the user picks, and
                    // master maps to 1, anything else to 0.
                    if (InverterDetailActivity.parallel == "master") {
                        startActivity(
                            Intent(
                                this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                            ).apply {
                                putExtra("itemCode", data.itemCode)
                                putExtra("firmwareType", 1)
                                putExtra("sn", sn)
                                putExtra(
                                    "title",
                                    Utils.convertLanguage2Country(
                                        data.itemName,
                                        EssSpHelp.getLanguage().language
                                    )
                                )
                            })
                    } else {
                        OtaTypeChooseDialog().apply {
                            setOnListener { isMaster ->
                                startActivity(
                                    Intent(
                                        this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                                    ).apply {
                                        putExtra("itemCode", data.itemCode)
                                        putExtra(
                                            "firmwareType", if (isMaster) {
                                                1
                                            } else {
                                                0
                                            }
                                        )
                                        putExtra("sn", sn)
                                        putExtra(
                                            "title",
                                            Utils.convertLanguage2Country(
                                                data.itemName,
                                                EssSpHelp.getLanguage().language
                                            )
                                        )
                                    })
                            }
                        }.show()
                    }
                } else if ("pcs_asw_three_regulatory_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                        ).apply {
                            putExtra("itemCode", data.itemCode)
                            putExtra("sn", sn)
                            putExtra(
                                "title",
                                Utils.convertLanguage2Country(
                                    data.itemName,
                                    EssSpHelp.getLanguage().language
                                )
                            )
                        })
                } else if ("pcs_asw_three_arm_ver" == data?.itemCode) {
                    if (AppTools.isDemoForbid()) {
                        TipsAlertDialog(
                            StringUtils.getString(R.string.tips),
                            StringUtils.getString(R.string.demo_device_deny)
                        )
                            .show()
                        return
                    }
                    if (InverterDetailActivity.parallel == "master") {
                        startActivity(
                            Intent(
                                this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                            ).apply {
                                putExtra("itemCode", data.itemCode)
                                putExtra("firmwareType", 1)
                                putExtra("sn", sn)
                                putExtra(
                                    "title",
                                    Utils.convertLanguage2Country(
                                        data.itemName,
                                        EssSpHelp.getLanguage().language
                                    )
                                )
                            })
                    } else {
                        OtaTypeChooseDialog().apply {
                            setOnListener { isMaster ->
                                startActivity(
                                    Intent(
                                        this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                                    ).apply {
                                        putExtra("itemCode", data.itemCode)
                                        putExtra(
                                            "firmwareType", if (isMaster) {
                                                1
                                            } else {
                                                0
                                            }
                                        )
                                        putExtra("sn", sn)
                                        putExtra(
                                            "title",
                                            Utils.convertLanguage2Country(
                                                data.itemName,
                                                EssSpHelp.getLanguage().language
                                            )
                                        )
                                    })
                            }
                        }.show()
                    }
                } else {
                    // Every item code not handled above becomes a single command: actCode with
                    // onVal, or 0 when onVal is null.
                    val numberDto = BleCmdBean.NumberDataDTO()
                    numberDto.k = data?.actCode
                    numberDto.v = if (data?.onVal != null) data.onVal.safeToInt() else 0
                    numberData.add(numberDto)
                    val writeCmd = BleCmdUtils.getWriteCmd(
                        "local", "10001", "3", numberData
                    )
                    this@ControlMenuActivity.startActivity(
                        Intent(
                            this@ControlMenuActivity, BleCmdConfirmActivity::class.java
                        ).apply {
                            putExtra("actCode", data?.actCode)
                            putExtra("actItemCode", data?.itemCode)
                            putExtra("title", title)
                            putExtra("sn", sn)
                            putExtra("isRemoteControl", true)
                            putExtra(
                                "actValue", if (data?.onVal != null) data.onVal.safeToInt() else 0
                            )
                            putExtra(
                                "content", StringUtils.getString(
                                    if ("P511" == data?.actCode) {
                                        R.string.battery_recovery_warning
                                    } else {
                                        R.string.clear_wifi_pwd_warning
                                    }
                                )
                            )
                            putExtra("cmd", writeCmd)
                        })
                }
            }

            override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                val dialog = ConfirmDialog(
                    message = StringUtils.getString(R.string.confirm_check_time)
                )
                dialog.setOnListener(object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        // The RTC check writes 1 to the item's alias. A null alias throws at the
                        // cast.
                        val value = JSONObject()
                        value.put(
                            RemoteControlActivity.signal2Alias?.safeGet(data?.actCode) as String, 1
                        )
                        setRemoteControl(value) {}
                    }
                })
                dialog.show()
            }
        })
        binding?.rvContent?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = invertAdapter
        }

        // Realtime device values load for every menu; the cloud queries below run only when this
        // menu needs them.
        loadInverterRealtimeData()
        // The two menu codes are exclusive, so at most one of these blocks runs. Both of them load
        // weather and octopus data; only the order differs.
        if (!isWeatherDataFinish) {
            queryWeatherData()
            queryOctopusData()
        }
        if (!isOctopusDataFinish) {
            queryOctopusData()
            queryWeatherData()
        }
        // The NL query is needed only on the price menu, and can run alongside the octopus query
        // above.
        if (!isNLData) {
            queryNLMontelData()
        }
    }

}
