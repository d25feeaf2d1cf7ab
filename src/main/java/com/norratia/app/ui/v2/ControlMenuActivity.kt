/*
 * Shows the configuration items of one menu from the config tree held by RemoteControlActivity,
 * and sends each edit either as a signal write to the device or as an update of the weather,
 * octopus or NL settings stored on the server. initViews picks the menu by the menuCode extra,
 * fills invertItems (the visible groups) and invertDatas (every item, the same object instances),
 * wires the adapter callbacks and starts the reads. Each read callback copies server values into
 * the items' readVal/readValEnd; updateDisplayData then rebuilds invertItems from the config tree
 * according to those values, and the adapter is notified. Edits go through getApiType to choose
 * setRemoteControl (0), addWeather (1), addOctopus (2) or addNLMontelData (3). The cloud objects
 * must be loaded first, because every edit against a null object is dropped.
 */
package com.norratia.app.ui.v2

import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.ActivityControlMenuBinding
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
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.ItemDefValBean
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
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.bean.OTAInfos
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import com.norratia.app.bean.OctopusDataBean
import org.json.JSONException
import java.text.SimpleDateFormat
import java.util.Date
import android.util.Log
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.fragment.SwitchReadValEndAction
import kotlin.jvm.internal.Ref
import com.norratia.app.ui.v3.StationHomeFragment

/**
 * Screen content comes from activity_control_menu, passed to BaseActivity, which the binding
 * delegate below maps to ActivityControlMenuBinding.
 *
 * Lists the configuration items of one menu from RemoteControlActivity's config tree and sends
 * each edit to the device or to the weather, octopus or NL cloud settings, depending on the item's
 * API type.
 */
class ControlMenuActivity : BaseActivity(R.layout.activity_control_menu) {

    /**
     * True means no NL settings query is needed. initViews sets it false only for the
     * electricity_price_optimize menu when that menu contains a montel_eq or NL_Optimize item.
     * Nothing resets it afterwards, so the re-read button repeats the initial decision.
     */
    private var isNLData: Boolean = false

    private val binding: ActivityControlMenuBinding by binding()

    private var isParallel: Boolean = false

    /**
     * Set to 1 by the realtime read when DEV_TYPE equals 3, otherwise 0. Only while it is 1 do the
     * L017 and L018 items get the range [0,limitPower].
     */
    var isThreeModelType: Int = 0

    // 控制 时间段x充放电功能 是否显示， P651是否存在
    private var isChargeOnTime: Boolean = false

    /**
     * NL settings from queryNLMontelData, with empty fields filled by setupDefaultNLData. Edits
     * change this object before addNLMontelData posts it, so a failed post still leaves the edited
     * values here until the next query replaces the object.
     */
    var nlMontelEqData: NLMontelEqData? = null

    /**
     * False while a weather query is due. initViews makes it false only for weather_optimize when
     * a WEATHER_COM item exists. queryWeatherData sets it true on any response, parse failures
     * included, but not on a request error.
     */
    private var isWeatherDataFinish: Boolean =false

    /**
     * Tariff settings from queryOctopusData. The field is null until the first successful parse,
     * and each octopus edit path checks for null and does nothing while it is. Edits and the
     * defaults added by addOctopus are applied to this object in place.
     */
    var octopusCloudData: OctopusCloudData? = null

    /**
     * Weather settings from queryWeatherData. Text edits change the matching entry of weathers and
     * time edits change the charge start or end; addWeather then posts the whole object.
     */
    var weatherCloudData: WeatherCloudData? = null

    /**
     * False while a tariff query is due. initViews makes it false only for
     * electricity_price_optimize when an OCTOPUS or montel_eq item exists. Unlike the weather
     * flag, queryOctopusData does not set it back to true.
     */
    private var isOctopusDataFinish: Boolean =false

    /**
     * Set false before a re-read and true when the realtime response arrives. A failed request
     * leaves it false.
     */
    private var isInvDataFinish: Boolean =false

    /**
     * Holds the on/off state of the last optimisation switch group (WEATHER_COM, OCTOPUS,
     * NL_Optimize, montel_eq) that updateDisplayData handled. Because it is a field, a plan_choose
     * group is judged by whichever switch group came before it in the loop, or by the previous
     * call if none did.
     */
    private var isSpecialPolicyOpen:Boolean = false

    /**
     * Key of the config tree entry this screen shows. It also picks the tips text, decides which
     * cloud reads run and decides whether onResume refreshes upgrade versions.
     */
    private var menuCode: String? = null
    /**
     * Created in initViews before the first request is sent, so every response callback can use
     * it.
     */
    lateinit var invertAdapter: InvertConfigGroupAdapter
    /**
     * Visible groups, one list per config group. updateDisplayData clears and refills this same
     * instance, which is the one passed to the adapter's constructor, instead of assigning a new
     * list.
     */
    var invertItems:MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    /**
     * Every item of the menu, hidden ones included, flattened in group order. The entries are the
     * same objects as in the config tree and in invertItems, so writing readVal here changes what
     * the groups hold. Lookups by itemCode or actCode take the first match.
     */
    var invertDatas:MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Position of menuCode in the config tree. It is null when the tree or its config list is
     * absent and -1 when no entry matches. updateDisplayData rebuilds groups only when it is 0 or
     * more.
     */
    private var indexOfFirst:Int? = 0
    /**
     * Device serial. It is sent with realtime reads, writes, the version query and the NL calls,
     * and as pcsId with the weather and octopus queries.
     */
    var sn: String? = null
    /**
     * Serial used instead of sn for the two DTU upgrade items; the version query also sends it as
     * dtuSn.
     */
    private var pcsDtuSn: String? = null
    /**
     * Set when the cls_reset confirm screen is opened. The next onResume clears it and reloads
     * realtime data once, so the list shows the state after that screen.
     */
    private var needClsRefresh = false
    /**
     * Latest value read for signal L052, passed to the cls_reset confirm screen. It stays empty
     * until a realtime read returns that signal.
     */
    private var clsState = ""
    /**
     * RATED_POWER from the last realtime read, kept as text. It builds the input ranges of P652,
     * L017, L018 and grid_pwr_lmt, and becomes the grid_pwr_lmt value shown when en_anti_rvs does
     * not read its onVal.
     */
    var limitPower = "0"
    /**
     * Extra signal added to every realtime read. A returned value of 8 turns isNLMode on.
     */
    val isNLModeCode: String = "DEVICE_STATUS_INDICATION"
    /**
     * Read from RESTRICT_MODE. When it is "2", the grid_pwr_lmt range and the GRID_PWR_LMT value
     * sent with P497 use a third of limitPower by integer division. For example, "9000" gives 3000
     * and "10000" gives 3333.
     */
    var restrictMode = "1"

    /**
     * 1 while the device reports NL mode. updateDisplayData then disables every item whose
     * extParams.isDependNL() is true.
     */
    var isNLMode = 0

    /**
     * Reads the extras, builds the item lists for the chosen menu, installs the adapter callbacks
     * and starts the reads. The first invertItems comes from the raw config filter below; any
     * later read replaces it through updateDisplayData.
     */
    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        pcsDtuSn = intent.getStringExtra("pcsDtuSn")
        binding.title.text = intent.getStringExtra("title")
        // The tree is a static field of RemoteControlActivity. If it was not loaded before this
        // screen opened, both lists stay empty.
        indexOfFirst =
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }
        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            // Groups leave out items with isDisplay 1 or isHidden set. invertDatas keeps them all,
            // so realtime reads and lookups still reach hidden items.
            invertItems.clear()
            invertDatas.clear()
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.forEach {
                invertItems.add(it.filter { data ->
                    data.isDisplay != 1 && !data.isHidden
                }.toMutableList())
                invertDatas.addAll(it)
            }
        }

        // On upgrade menus every item's itemType becomes "99" and readVal is blanked. Version
        // cells stay empty until getDeviceVersion fills readVal and readValEnd.
        if (menuCode == "upgrade") {
            invertDatas.forEach { item ->
                item.itemType = "99"
                item.readVal = ""
            }
        }

        // Presence checks, used below to decide whether the weather, octopus and NL queries run
        // for this menu.
        val weatherData = invertDatas.filter {
            it?.itemCode == "WEATHER_COM"
        }
        val electricData = invertDatas.filter {
            it?.itemCode == "OCTOPUS" || it?.itemCode == "montel_eq"
        }
        val nlEqData = invertDatas.filter {
            it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize"
        }

        val nlDevice = nlEqData.isEmpty()
        val nlMontelData =
            invertDatas.filter { it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize" }
        if (menuCode == "weather_optimize" || menuCode == "electricity_price_optimize") {
            // Both optimize menus show the same all-strategy tip; every other menu hides the view.
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.setText(R.string.all_strategy_tips)
        } else {
            binding.tvTips.visibility = View.GONE
        }
        // Each flag is true when no query is needed. For example, weather_optimize with a
        // WEATHER_COM item gives isWeatherDataFinish false, so weather and octopus are both
        // queried at the end of initViews. Any other menu leaves all three true, and only the
        // realtime read runs.
        isWeatherDataFinish = !(menuCode == "weather_optimize" && weatherData.isNotEmpty())
        isOctopusDataFinish = !(menuCode == "electricity_price_optimize" && electricData.isNotEmpty())
        isNLData = !(menuCode == "electricity_price_optimize" && nlMontelData.isNotEmpty())
        // The adapter receives invertItems itself. The listener set next is its only route back
        // into this screen's edit logic, and every edit ends in setRemoteControl, addWeather,
        // addOctopus or addNLMontelData.
        invertAdapter = InvertConfigGroupAdapter(invertItems, this)
        invertAdapter.onItemClickListener = object : InvertConfigGroupAdapter.OnItemClickListener {
            override fun onSearchPostCode(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                // Uses the registry's register overload without a lifecycle owner, which may be
                // called after onCreate, and launches at once; each tap registers key "800" again.
                // On RESULT_OK the postcode text is shown at once, but readVal changes only in
                // addOctopus's success callback.
                activityResultRegistry.register(
                    "800",
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == RESULT_OK) {
                        val postcode = result.data?.getStringExtra("postcode") ?: ""
                        contentTv?.text = postcode
                        // Without loaded octopus data the picked postcode is only displayed and
                        // never sent.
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
                // The country item takes no input here; queryOctopusData fills it with a fixed
                // string.
                if ("country" == data?.itemCode) {
                    return
                }
                // The range is rebuilt from the latest limitPower and restrictMode each time the
                // dialog opens. For example, limitPower "6000" with restrictMode "2" sets defVal
                // to "[1,2000]"; with "1" it becomes "[1,6000]".
                if ("grid_pwr_lmt" == data?.itemCode) {
                    val power = if (restrictMode == "2") {
                        limitPower.safeToInt() / 3
                    } else {
                        limitPower.safeToInt()
                    }
                    data?.defVal =
                        "[1," + power + "]"
                }
                // The title is the item name converted for the current language. The hint shows
                // defVal, so the user sees the accepted range.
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
                            // Reached when Utils.checkInRange accepts the input for defVal, or
                            // when the item has no range at all. getApiType then picks the target:
                            // device write, weather, octopus or NL settings.
                            when (getApiType(data!!)) {
                                0 -> {
                                    // The signal name comes from signal2Alias. Input that
                                    // Utils.isNumeric accepts is sent as an Int, so "45" becomes
                                    // 45; other input is sent as raw text. readVal changes only
                                    // after the server answers successfully.
                                    val writeCmd = JSONObject()
                                    writeCmd.put(
                                        RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                        if (Utils.isNumeric(input)) input.toInt() else input
                                    )
                                    setRemoteControl(
                                        writeCmd
                                    ) {
                                        data.readVal = input
                                    }
                                }

                                1 -> {
                                    if (weatherCloudData != null) {
                                        // Finds the weathers entry to update. Items with itemCode
                                        // "101" are told apart by extFields equal to the entry's
                                        // cloud; other items match on code and must have empty
                                        // extFields. Only the first match changes, and the post is
                                        // sent even when nothing matched.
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
                                        // addWeather does not call its onReplySuccess argument.
                                        // The new value reaches the list through the weather,
                                        // octopus and NL re-queries that addWeather starts on
                                        // success.
                                        addWeather(
                                            weatherCloudData!!
                                        ) {
                                            data.readVal = input
                                        }
                                    }
                                }

                                2 -> {
                                    if (octopusCloudData != null) {
                                        // Copies the input into the field the item code maps to.
                                        // octopuses[0] holds the 0_8 tariff count and octopuses[1]
                                        // the 12_19 count, the same slots queryOctopusData reads
                                        // back. A count that is not an integer shows a toast and
                                        // returns false without posting.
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
                                                octopusCloudData!!.octopuses[0].num =
                                                    input.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                            }

                                            "charging_price" -> {
                                                octopusCloudData!!.octopusPrice = input
                                            }

                                            "postcode" -> {
                                                // An empty postcode is refused without a toast, and
                                                // nothing is posted.
                                                if (TextUtils.isEmpty(input)) {
                                                    return@setOkButton false
                                                }
                                                octopusCloudData!!.postalCode = input
                                            }

                                            "quantity_of_low_tariffs_12_19" -> {
                                                octopusCloudData!!.octopuses[1].num =
                                                    input.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                            }

                                            "montel_quantity_of_low_tariffs_0_8" -> {
                                                octopusCloudData!!.octopuses[0].num =
                                                    input.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                            }

                                            "montel_quantity_of_low_tariffs_12_19" -> {
                                                octopusCloudData!!.octopuses[1].num =
                                                    input.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                            }
                                        }

                                        // On success readVal takes the raw input; addOctopus then
                                        // reruns updateDisplayData and notifies the adapter.
                                        addOctopus(
                                            octopusCloudData!!
                                        ) {
                                            data.readVal = input
                                        }
                                    }
                                }

                                3 -> {
                                    // Only the SOC limit and charge power items take text here;
                                    // any other NL item code changes and posts nothing.
                                    // addNLMontelData does not invoke the callback either, so the
                                    // list is updated by its re-queries.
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
                            // Input outside defVal's range only shows a toast; no request is made.
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        // The handler returns false on every path that reaches here, whether or
                        // not a request was sent.
                        false
                    }.show()
            }

            // Toggles one enable flag of octopusCloudData and posts it. Price items and the 0_8
            // tariff items share octopusPriceEnable, while discharge items and the 12_19 tariff
            // items share octopusDischargeEnable, matching the readValEnd values that
            // queryOctopusData sets. For example, octopusPriceEnable 1 and a tap on charging_price
            // give newState 0.
            override fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                super.onInputSwitchDataConfirm(data)
                // Nothing happens until octopus data has loaded.
                if (octopusCloudData != null) {
                    val priceEnable = octopusCloudData!!.octopusPriceEnable
                    val dischargeEnable = octopusCloudData!!.octopusDischargeEnable
                    var newState = 0
                    // For an itemCode not listed here nothing is toggled. The data is still saved,
                    // and readValEnd becomes "0".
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
                    // The new state goes to SwitchReadValEndAction inside an IntRef, and
                    // addOctopus runs that action only after a successful post. The flag on
                    // octopusCloudData has already changed, even if the post fails.
                    addOctopus(octopusCloudData!!, SwitchReadValEndAction(data, Ref.IntRef().apply { element = newState }))
                }
            }

            // Shows a one-column wheel picker built from the item's optVal options and applies the
            // picked option according to the API type. Any exception while converting optVal or
            // building the picker is swallowed, so the tap then shows nothing.
            override fun onChooseDataConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {
                data?.optVal?.let { it ->
                    try {
                        // optVal is serialised with fastjson and parsed back as a list of
                        // ItemDefValBean. The picked index options1 points into this list
                        // everywhere below.
                        val json = com.alibaba.fastjson.JSONObject.toJSON(it)
                        val itemDefValBeans: MutableList<ItemDefValBean> =
                            JSON.parseArray(json.toString(), ItemDefValBean::class.java)
                        val pvOptions = OptionsPickerBuilder(
                            this@ControlMenuActivity
                        ) { options1, options2, options3, _ ->
                            var pvValue = false
                            // For items whose actCode starts with "RP", the picker sets the sign
                            // of the item just before them in the same group. Option 0 writes that
                            // item's value as positive, any other option as negative. For example,
                            // readVal "-3.5" with option 0 writes "3.5", and "2" with option 1
                            // writes "-2.0".
                            if (data?.actCode?.startsWith("RP") == true) {
                                pvValue = true
                            }
                            if (pvValue) {
                                try {
                                    // At childPosition 0 there is no previous item: get(-1)
                                    // throws, and the empty catch below drops the selection
                                    // without a message.
                                    val pvData =
                                        this@ControlMenuActivity.invertItems?.get(
                                            groupPosition
                                        )?.get(childPosition - 1) ?: return@OptionsPickerBuilder
                                    val v =
                                        pvData.readVal.safeToFloat(
                                            0F
                                        )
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
                                // For regular options, the value of the picked ItemDefValBean is
                                // sent or stored.
                                when (getApiType(data!!)) {
                                    0 -> {
                                        val writeCmd = JSONObject()
                                        // Numeric option values are sent as an Int and others as
                                        // text, the same rule used for typed input.
                                        writeCmd.put(
                                            RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                            if (Utils.isNumeric(itemDefValBeans[options1].value)) itemDefValBeans[options1].value.toInt() else itemDefValBeans[options1].value
                                        )
                                        // For P497, restrictMode is updated from the picked option
                                        // before the write is confirmed. The grid_pwr_lmt input range
                                        // therefore follows the last selection even if the write
                                        // fails.
                                        if (data.actCode == "P497") {
                                            restrictMode = itemDefValBeans[options1].value
                                        }
                                        // A P497 selection also sends GRID_PWR_LMT in the same
                                        // request, derived from limitPower and the new
                                        // restrictMode. For example, limitPower "9000" with option
                                        // value "2" sends 3000; any other value sends 9000.
                                        if (data.actCode == "P497") {
                                            writeCmd.put(
                                                "GRID_PWR_LMT", if (restrictMode == "2") {
                                                    limitPower.safeToInt() / 3
                                                } else {
                                                    limitPower.safeToInt()
                                                }
                                            )
                                        }
                                        // PvOptionsUpdateAction receives the item, the option list
                                        // and the picked index. setRemoteControl runs it only
                                        // after a successful write.
                                        setRemoteControl(
                                            writeCmd,
                                            PvOptionsUpdateAction(data, Ref.ObjectRef<List<ItemDefValBean>>().apply { element = itemDefValBeans }, options1, this@ControlMenuActivity)
                                        )
                                    }

                                    // Posts weatherCloudData as it stands; the picked option is
                                    // not stored in it here. The re-queries started by addWeather
                                    // refresh the list afterwards.
                                    1 -> {
                                        if (weatherCloudData != null) {
                                            addWeather(weatherCloudData!!) {}
                                        }
                                    }

                                    // Type and plan items store the option value on
                                    // octopusCloudData. On success readVal is set and
                                    // updateDisplayData runs, because octopus_type and montel_type
                                    // decide which price and tariff items the groups keep.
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
                                                updateDisplayData()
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
                            .setDividerColor(getColor(R.color.option_split_color)).build<ItemDefValBean>()
                        // Sets the picker's starting position. For RP items it is 1 when the
                        // previous item's value is negative, otherwise 0. For all other items it
                        // is the first option whose value matches readVal by isSameControlValue;
                        // when nothing matches (-1), the picker keeps its default position.
                        pvOptions.setPicker(itemDefValBeans)
                        var selectIndex = 0
                        if (data?.actCode?.startsWith("RP") == true) {
                            try {
                                val pvData =
                                    this@ControlMenuActivity.invertItems?.get(
                                        groupPosition
                                    )?.get(childPosition - 1)
                                if (pvData != null) {
                                    selectIndex = if (pvData.readVal.safeToFloat(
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

            // Asks for confirmation before a switch changes. ControlMenuDataCheckListener receives
            // this activity, the item and the Switch view, and handles the answer.
            override fun onDataCheck(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, s: Switch?) {
                val dialog = ConfirmDialog(
                    msg = StringUtils.getString(R.string.confirm_switch)
                )
                dialog.onListener = ControlMenuDataCheckListener(this@ControlMenuActivity, data, s)
                dialog.show()
            }

            // Start time picker, showing hours and minutes only per the setType flags. Device
            // items are checked against the other charge and discharge slots and send start and
            // end together. Weather and NL items update their cloud object, and octopus items
            // repost unchanged data.
            override fun onChooseStartTimeConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                contentTv: TextView?
            ) {
                // Today 18:00:00 to 23:59:59. This is applied as the picker range only for NL
                // items (API type 3).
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
                            // Utils.convertDate2Time turns the picked "HH:mm" text into the form
                            // stored in readVal, and that form is sent as an Int.
                            val parseTime = Utils.convertDate2Time(time)
                            // The overlap check blocks the write only while isChargeOnTime is
                            // true, which is set when a P651 item was found. Otherwise any time is
                            // sent.
                            val checkTime = checkValidTime(data.actCode, parseTime.toInt(), true)
                            if (isChargeOnTime && !checkTime) {
                                Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                return@OnTimeSelectListener
                            }
                            val writeCmd = JSONObject()
                            writeCmd.put(
                                RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String,
                                parseTime.toInt()
                            )
                            // The slot's end signal goes in the same request with its current
                            // value, taken from readValEnd of the first item with this actCodeEnd.
                            // A missing item, or a value that is not an integer, sends 0.
                            val string = RemoteControlActivity.signal2Alias?.safeGet(data.actCodeEnd) as String
                            val timeEnd =
                                invertDatas.indexOfFirst { it.actCodeEnd == data.actCodeEnd }
                            val endTime = if (timeEnd >= 0) {
                                invertDatas[timeEnd].readValEnd?.toIntOrNull() ?: 0
                            } else {
                                0
                            }
                            writeCmd.put(string, endTime)
                            setRemoteControl(
                                writeCmd
                            ) {
                                // readVal takes the converted start only after the device write
                                // succeeds.
                                data.readVal = parseTime
                            }
                        }

                        // The weather start is stored as "HH:mm" text, without conversion.
                        1 -> {
                            if (weatherCloudData != null) {
                                weatherCloudData!!.weatherChargeTimeStart = time
                                addWeather(weatherCloudData!!) {
                                    data.readVal = time
                                }
                            }
                        }

                        // Octopus items have no time field, so the current data is posted
                        // unchanged.
                        2 -> {
                            if (octopusCloudData != null) {
                                addOctopus(octopusCloudData!!) {}
                            }
                        }

                        // The NL start must come before the stored end, comparing convertDate2Time
                        // of both. An equal or later start shows a toast and sends nothing.
                        3 -> {
                            if (nlMontelEqData != null) {
                                val startTime = Utils.convertDate2Time(time)
                                val endTime = Utils.convertDate2Time(nlMontelEqData!!.timeEnd)
                                if (startTime >= endTime) {
                                    Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                } else {
                                    // The object changes only after the range check passes, so a
                                    // rejected time leaves it untouched.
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
                // The 18:00 to 23:59 range limits only NL pickers; device, weather and octopus
                // pickers allow any time of day.
                if (getApiType(data!!) == 3) {
                    builder.setRangDate(startCalendar, endCalendar)
                }
                builder.build().show()
            }

            // End time picker that mirrors onChooseStartTimeConfirm. Device items send the new end
            // together with the slot's current start, weather items store weatherChargeTimeEnd,
            // and NL items require the stored start to be earlier.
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
                            // With isStart false, checkValidTime replaces the slot's end bound
                            // instead of its start before testing.
                            val checkTime = checkValidTime(data.actCode, parseTime.toInt(), false)
                            if (isChargeOnTime && !checkTime) {
                                Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                return@OnTimeSelectListener
                            }
                            val writeCmd = JSONObject()
                            writeCmd.put(
                                RemoteControlActivity.signal2Alias?.safeGet(data.actCodeEnd) as String, parseTime.toInt()
                            )
                            val string = RemoteControlActivity.signal2Alias?.safeGet(data.actCode) as String
                            // The start comes from readVal of the first item with the same
                            // actCode. A missing value, or one that is not an integer, sends 0 as
                            // the start.
                            val timeStart =
                                invertDatas.indexOfFirst { it.actCode == data.actCode }
                            val startTime = if (timeStart >= 0) {
                                invertDatas[timeStart].readVal?.toIntOrNull() ?: 0
                            } else {
                                0
                            }
                            writeCmd.put(string, startTime)
                            setRemoteControl(
                                writeCmd
                            ) {
                                // Device end times are kept in readValEnd, the field that realtime
                                // reads fill for actCodeEnd signals.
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
                                if (startTime >= endTime) {
                                    Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                } else {
                                    nlMontelEqData!!.timeEnd = time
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
                if (getApiType(data!!) == 3) {
                    builder.setRangDate(startCalendar, endCalendar)
                }
                builder.build().show()
            }

            // Clears a time after confirmation. NL start and end are cleared separately by item
            // code and the empty value is posted. Device items have no branch here, so confirming
            // clears nothing for them.
            override fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                val dialog = ConfirmDialog(
                    msg = StringUtils.getString(R.string.confirm_clear_data),
                )
                dialog.onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        // Weather start and end times are cleared together when a weather time row
                        // is tapped.
                        if (weatherCloudData != null && data != null && getApiType(data) == 1) {
                            weatherCloudData!!.weatherChargeTimeStart = ""
                            weatherCloudData!!.weatherChargeTimeEnd = ""
                            addWeather(weatherCloudData!!) {}
                        }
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
                }
                dialog.show()
            }

            // Update checks share onNextDataConfirm, with the item code passed as the title.
            override fun onCheckUpdate(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) = onNextDataConfirm(data, data?.itemCode)

            // Routes an action item by itemCode. Upgrade and record screens open directly, remote
            // upgrade items are first refused for demo devices, and every other item builds a
            // write command and opens BleCmdConfirmActivity to confirm it. numberData collects the
            // single key/value pair for that command.
            override fun onNextDataConfirm(
                data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                title: String?
            ) {
                val numberData = mutableListOf<BleCmdBean.NumberDataDTO>()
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
                    val electricData = invertDatas.filter {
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
                    // chargeType is 1 when this menu has no OCTOPUS item and 0 when it has one.
                    val electricData = invertDatas.filter {
                        it?.itemCode == "OCTOPUS"
                    }
                    startActivity(
                        Intent(
                            this@ControlMenuActivity, SettingRecordActivity::class.java
                        ).apply {
                            putExtra("itemCode", data?.itemCode)
                            putExtra("sn", sn)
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
                    // Flags a realtime reload for when this screen resumes after the confirm
                    // screen. The command writes 1 to the item's actCode, and clsState from the
                    // last read is passed along.
                    needClsRefresh = true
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
                            // The confirm screen receives the target codes, title, clsState,
                            // serial, value 1 and the prepared command, with isRemoteControl set
                            // to true.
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
                    // Demo devices get a tip dialog and no upgrade screen. The same guard precedes
                    // every pcs_asw_* item.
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
                            // The DTU items pass pcsDtuSn; the software, regulatory and arm items
                            // pass sn.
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
                    // When InverterDetailActivity.parallel is "master", firmwareType 1 is sent
                    // directly. Otherwise OtaTypeChooseDialog asks: isMaster 1 maps to
                    // firmwareType 1 and anything else to 0.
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
                            onListener = OtaTypeChooseDialog.OnListener { isMaster ->
                                startActivity(
                                    Intent(
                                        this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                                    ).apply {
                                        putExtra("itemCode", data.itemCode)
                                        putExtra(
                                            "firmwareType", if (isMaster == 1) {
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
                    // Same master check and firmwareType choice as pcs_asw_three_software_ver.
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
                            onListener = OtaTypeChooseDialog.OnListener { isMaster ->
                                startActivity(
                                    Intent(
                                        this@ControlMenuActivity, RemoteUpgradeActivity::class.java
                                    ).apply {
                                        putExtra("itemCode", data.itemCode)
                                        putExtra(
                                            "firmwareType", if (isMaster == 1) {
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
                    // Default action: writes onVal, converted with safeToInt, or 0 when onVal is
                    // null, to the item's actCode. The warning text depends on actCode: P511 gets
                    // one message and every other item the other.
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

            // After confirmation, writes 1 to the item's signal through setRemoteControl. No local
            // value is changed on success.
            override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                val dialog = ConfirmDialog(
                    msg = StringUtils.getString(R.string.confirm_check_time)
                )
                dialog.onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        val value = JSONObject()
                        value.put(
                            RemoteControlActivity.signal2Alias?.safeGet(data?.actCode ?: "") as String, 1
                        )
                        setRemoteControl(value) {}
                    }
                }
                dialog.show()
            }
        }
        binding?.rvContent?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = invertAdapter
        }

        // The realtime read always runs. weather_optimize queries weather and octopus;
        // electricity_price_optimize queries octopus and weather, plus NL when its item exists.
        // Because the menuCode checks exclude each other, at most one of the first two blocks
        // runs.
        loadInverterRealtimeData()
        if (!isWeatherDataFinish) {
            queryWeatherData()
            queryOctopusData()
        }
        if (!isOctopusDataFinish) {
            queryOctopusData()
            queryWeatherData()
        }
        if (!isNLData) {
            queryNLMontelData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before reloading, so one return from the confirm screen triggers exactly one
        // reload.
        if (needClsRefresh) {
            needClsRefresh = false
            loadInverterRealtimeData()
        }

        // 刷新升级页面版本
        ThreadUtils.runOnUiThreadDelayed(
            {
                // For any menuCode containing "upgrade", versions are read 500 ms after every
                // resume, the first one included. getDeviceVersion's callbacks close the wait
                // dialog.
                if (!menuCode.isNullOrEmpty() && menuCode!!.contains("upgrade")) {
                    WaitDialog.show(StringUtils.getString(R.string.data_reading))
                    getDeviceVersion()
                }
            }, 500
        )
    }

    // 初始化监听
    protected override fun addActions() {
        super.addActions()
        // 设置 所有Click 防抖处理
        binding.back.clickWithLimit {
            finish()
        }

        // 重新读取
        binding.reRead.clickWithLimit {
            // Re-read rebuilds the flags from menuCode alone. Unlike initViews, it does not check
            // for WEATHER_COM or OCTOPUS items, so an optimize menu always queries again. isNLData
            // keeps its initViews value.
            isInvDataFinish = false
            isWeatherDataFinish = (menuCode != "weather_optimize")
            isOctopusDataFinish = (menuCode != "electricity_price_optimize")
            loadInverterRealtimeData()
            if (!isWeatherDataFinish) {
                // 天气数据
                queryWeatherData()
                queryOctopusData()
            }
            if (!isOctopusDataFinish) {
                queryWeatherData()
                queryOctopusData()
            }

            if (!isNLData) {
                queryNLMontelData()
            }
        }
    }

    /**
     * 获取逆变器/结构设置的当前数据
     */
    fun loadInverterRealtimeData() {
        // Builds the signal list: RATED_POWER and DEV_TYPE first, then the signal2Alias entry of
        // every non-empty actCode (RP-prefixed ones excluded) and every actCodeEnd that has an
        // entry.
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)

        val protoSems = JSONArray()
        protoSems.put("RATED_POWER")
        protoSems.put("DEV_TYPE")

        for (d in invertDatas!!) {
            if (!TextUtils.isEmpty(d.actCode) && !d.actCode.startsWith("RP")) {
                val signal = RemoteControlActivity.signal2Alias?.let {
                    it.safeGet(d.actCode)
                }
                if (signal != null) {
                    protoSems.put(signal as String)
                }
            }

            if (!TextUtils.isEmpty(d.actCodeEnd)) {
                val signal =
                    RemoteControlActivity.signal2Alias?.let { it.safeGet(d.actCodeEnd) }
                if (signal != null) {
                    protoSems.put(signal as String)
                }
            }
        }

        // The request is skipped only for an upgrade menu whose items added no signals. protoSems
        // then still holds just the two base entries, and only the wait dialog is closed. In every
        // other case the NL mode signal is added and the list is posted.
        if ((protoSems.length() != 2 || menuCode.isNullOrEmpty() || !menuCode!!.contains("upgrade"))) {
            // 查询NL配置模式
            protoSems.put(this.isNLModeCode)
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            jsonObject.put("protoSems", protoSems)
            EssHttp.post(EssHttpApi.realtimeData.url, jsonObject, object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    // The wait dialog is closed in both callbacks; only success marks the read
                    // finished and shows the brief success tip.
                    isInvDataFinish = true
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    val json = JSON.parseObject(data.toString())

                    // Each key is mapped back through alias2Signal. It fills readVal of the first
                    // item whose actCode matches; only if none matches does it fill readValEnd of
                    // the first item whose actCodeEnd matches. Later items with the same code keep
                    // their old values.
                    for (key in json.keys) {
                        // 获取协议标识
                        val alias = RemoteControlActivity.alias2Signal[key]

                        // 尝试匹配第一个协议 actCode
                        var retIndex = -1
                        var m = 0
                        for (model in invertDatas!!) {
                            if (model.actCode == alias) {
                                retIndex = m
                                break
                            }
                            m++
                        }

                        if (retIndex >= 0) {
                            // 获取对应的值
                            val `val` = json[key]
                            invertDatas!![retIndex].readVal = `val`.toString()
                            // L052 is also kept in clsState for the cls_reset screen.
                            if (alias == "L052") {
                                clsState = `val`.toString() //协议 - 读值 设置
                            }
                            continue
                        }

                        // 尝试匹配第二个协议 actCodeEnd
                        retIndex = -1
                        m = 0
                        for (model in invertDatas!!) {
                            if (model.actCodeEnd == alias) {
                                retIndex = m
                                break
                            }
                            m++
                        }

                        if (retIndex >= 0) {
                            // 获取对应的值
                            val `val` = json[key]
                            invertDatas!![retIndex].readValEnd = `val`.toString()
                            continue
                        }
                    }

                    // 保存获取到的功率 Power
                    limitPower = json["RATED_POWER"].toString()
                    // 保存获取到的设备型号
                    val DEV_TYPE = json["DEV_TYPE"].toString().safeToInt()
                    // A key absent from the response gives null, and toString on it yields "null".
                    // A RESTRICT_MODE read that way is not "2", so the full limitPower range
                    // applies.
                    val retModeModel = json[this@ControlMenuActivity.isNLModeCode].toString().safeToInt()

                    // 是否是工商业机器
                    isThreeModelType = if ((3 == DEV_TYPE)) 1 else 0
                    // 获取NL配置模式
                    isNLMode = if ((8 == retModeModel)) 1 else 0
                    // 保存获取到防逆流模式 RESTRICT_MODE
                    restrictMode = json["RESTRICT_MODE"].toString()

                    // P652 gets the range [1,limitPower], and on DEV_TYPE 3 devices L017 and L018
                    // get [0,limitPower]. The input dialog checks typed values against these
                    // defVal strings. For example, RATED_POWER 8000 makes P652 "[1,8000]".
                    var m = 0
                    var idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "P652") {
                            idx = m
                            break
                        }
                        m++
                    }

                    if (idx >= 0) {
                        // 设置默认值
                        invertDatas!![idx].defVal = "[1," + limitPower + "]"
                    }

                    m = 0
                    idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "L017") {
                            idx = m
                            break
                        }
                        m++
                    }

                    if (idx >= 0 && this@ControlMenuActivity.isThreeModelType == 1) {
                        invertDatas!![idx].defVal = "[0," + limitPower + "]"
                    }

                    m = 0
                    idx = -1
                    for (model in invertDatas!!) {
                        if (model.actCode == "L018") {
                            idx = m
                            break
                        }
                        m++
                    }

                    if (idx >= 0 && this@ControlMenuActivity.isThreeModelType == 1) {
                        invertDatas!![idx].defVal = "[0," + limitPower + "]"
                    }

                    // 第一组中是否存在 P651
                    if (this@ControlMenuActivity.invertItems != null && this@ControlMenuActivity.invertItems!!.size > 0) {
                        // isChargeOnTime follows whether the first group has a P651 item.
                        // updateDisplayData, which runs next, may set it again from the work_mode
                        // group.
                        var retIndex = -1
                        var index = 0
                        for (model in this@ControlMenuActivity.invertItems!!.get(0)) {
                            if ("P651" == model?.actCode) {
                                retIndex = index
                                break
                            }
                            index++
                        }

                        this@ControlMenuActivity.isChargeOnTime = (retIndex >= 0)
                    }

                    // Groups are rebuilt from the new values before the adapter is told.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                }
            })
        } else {
            WaitDialog.dismiss()
        }
    }

    /**
     * 获取设备的版本信息
     */
    private fun getDeviceVersion() {
        // Fills version items: readVal takes the current file version and readValEnd the latest
        // one. An error only shows a toast and leaves the items unchanged.
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        jsonObject.put("dtuSn", pcsDtuSn)
        EssHttp.post(EssHttpApi.deviceOTAInfos.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                if (data != null) {
                    val tmpOTAInfo = JSON.parseObject(data.toString(), OTAInfos::class.java)

                    // parallelFlag 0 selects the non-parallel entries (pcsSv, pcsArmv) and any
                    // other value the parallel ones. Regulatory and DTU items have a single entry
                    // each. A null entry leaves its item unchanged.
                    for (model in invertDatas!!) {
                        when (model.itemCode) {
                            "pcs_asw_single_software_ver", "pcs_asw_three_software_ver" -> if (tmpOTAInfo.parallelFlag == 0) {
                                if (tmpOTAInfo.pcsSv != null) {
                                    model.readVal = tmpOTAInfo.pcsSv!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsSv!!.latestVersion
                                }
                            } else {
                                if (tmpOTAInfo.pcsSvParallel != null) {
                                    model.readVal = tmpOTAInfo.pcsSvParallel!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsSvParallel!!.latestVersion
                                }
                            }

                            "pcs_asw_three_arm_ver" -> if (tmpOTAInfo.parallelFlag == 0) {
                                if (tmpOTAInfo.pcsArmv != null) {
                                    model.readVal = tmpOTAInfo.pcsArmv!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsArmv!!.latestVersion
                                }
                            } else {
                                if (tmpOTAInfo.pcsArmvParallel != null) {
                                    model.readVal = tmpOTAInfo.pcsArmvParallel!!.currentFileVersion
                                    model.readValEnd = tmpOTAInfo.pcsArmvParallel!!.latestVersion
                                }
                            }

                            "pcs_asw_single_regulatory_ver", "pcs_asw_three_regulatory_ver" -> if (tmpOTAInfo.pcsRv != null) {
                                model.readVal = tmpOTAInfo.pcsRv!!.currentFileVersion
                                model.readValEnd = tmpOTAInfo.pcsRv!!.latestVersion
                            }

                            "pcs_asw_single_dtu_ver", "pcs_asw_three_dtu_ver" -> if (tmpOTAInfo.dtuSv != null) {
                                model.readVal = tmpOTAInfo.dtuSv!!.currentFileVersion
                                model.readValEnd = tmpOTAInfo.dtuSv!!.latestVersion
                            }
                        }
                    }
                }
                // Notified on every successful response, whether or not data was present.
                invertAdapter?.notifyDataChanged()
            }
        })
    }

    // Loads the weather settings of the device and copies them into the matching config items.
    internal fun queryWeatherData() {
        val jsonObject = JSONObject()
        jsonObject.put("pcsId", sn)
        EssHttp.post(
            EssHttpApi.queryWeather.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    // The flag is set before parsing, so a response that fails to parse still
                    // counts as finished. The catch drops parse and mapping errors without
                    // redrawing the list.
                    isWeatherDataFinish = true
                    try {
                        weatherCloudData =
                            JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                        val weatherOpenIndex = invertDatas.indexOfFirst { it.itemCode == "WEATHER_COM" }
                        if (weatherOpenIndex >= 0) {
                            invertDatas[weatherOpenIndex].readVal = weatherCloudData?.weatherOpen
                        }

                        // CHARGE_TIME shows the start in readVal and the end in readValEnd, both
                        // through convertDate2Time.
                        val chargeTimeIndex = invertDatas.indexOfFirst { it.itemCode == "CHARGE_TIME" }
                        if (chargeTimeIndex >= 0) {
                            invertDatas[chargeTimeIndex].readVal =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                            invertDatas[chargeTimeIndex].readValEnd =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                        }
                        // weathers must be non-null. Otherwise the exception reaches the catch
                        // after the switch and charge time have already been written, and the list
                        // is not redrawn.
                        for (bean in weatherCloudData!!.weathers!!) {
                            // Entries with code "101" are paired with items by extFields equal to
                            // cloud, the same pairing the input dialog uses when writing back.
                            if ("101" == bean.code) {
                                val codeIndex = invertDatas.indexOfFirst { 
                                    it.itemCode == "101" && it.extFields == bean.cloud 
                                }
                                if (codeIndex >= 0) {
                                    invertDatas[codeIndex].readVal = bean.soc
                                }
                            } else {
                                val itemCodeIndex = invertDatas.indexOfFirst { it.itemCode == bean.code }
                                if (itemCodeIndex >= 0) {
                                    invertDatas[itemCodeIndex].readVal = bean.soc
                                }
                            }
                        }
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (ex: Exception) {

                    }
                }
            })
    }

    // Loads the tariff (Octopus / Montel) settings of the device and copies them into the matching config items.
    internal fun queryOctopusData() {
        val jsonObject = JSONObject()
        jsonObject.put("pcsId", sn)
        EssHttp.post(
            EssHttpApi.queryOctopus.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))

                }

                override fun onResponse(data: Any?) {
                    try {
                        octopusCloudData =
                            JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                        // Each array pairs the octopus and montel item codes for the same field,
                        // so one mapping serves both menus. indexOfFirst takes the first item
                        // matching either code.
                        val octopusItemCodes = arrayOf("OCTOPUS", "montel_eq")
                        val octopusTypeCodes = arrayOf("octopus_type", "montel_type")
                        val chargePriceCodes = arrayOf("charging_price", "montel_charging_price")
                        val dischargePriceCodes = arrayOf("discharging_price", "montel_discharging_price")
                        val lowTariff08Codes = arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
                        val lowTariff1219Codes = arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
                        val choosePlanCodes = arrayOf("charge_plan_choose", "montel_charge_plan_choose")
                        val octopusEqIndex = invertDatas.indexOfFirst { it.itemCode in octopusItemCodes }
                        // The first OCTOPUS or montel_eq item shows octopusOpen as its switch
                        // value.
                        if (octopusEqIndex >= 0) {
                            invertDatas[octopusEqIndex].readVal = octopusCloudData?.octopusOpen
                        }

                        val octopusTypeIndex = invertDatas.indexOfFirst { it.itemCode in octopusTypeCodes }
                        if (octopusTypeIndex >= 0) {
                            invertDatas[octopusTypeIndex].readVal = octopusCloudData?.octopusType
                        }
                        val postcodeIndex = invertDatas.indexOfFirst { it.itemCode == "postcode" }
                        if (postcodeIndex >= 0) {
                            invertDatas[postcodeIndex].readVal = octopusCloudData?.postalCode
                        }
                        val countryIndex = invertDatas.indexOfFirst { it.itemCode == "country" }
                        if (countryIndex >= 0) {
                            // country and montel_country always show fixed strings, whatever the
                            // server returned.
                            invertDatas[countryIndex].readVal = StringUtils.getString(R.string.EN)
                        }
                        val montelCountryIndex = invertDatas.indexOfFirst { it.itemCode == "montel_country" }
                        if (montelCountryIndex >= 0) {
                            invertDatas[montelCountryIndex].readVal = StringUtils.getString(R.string.netherlands)
                        }
                        val chargePriceIndex = invertDatas.indexOfFirst { it.itemCode in chargePriceCodes }
                        if (chargePriceIndex >= 0) {
                            // Price items hold the value in readVal and their enable flag in
                            // readValEnd, the flag that onInputSwitchDataConfirm toggles.
                            invertDatas[chargePriceIndex].readVal = octopusCloudData?.octopusPrice
                            invertDatas[chargePriceIndex].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                        }
                        val dischargePriceIndex = invertDatas.indexOfFirst { it.itemCode in dischargePriceCodes }
                        if (dischargePriceIndex >= 0) {
                            invertDatas[dischargePriceIndex].readVal = octopusCloudData?.octopusDischargePrice
                            invertDatas[dischargePriceIndex].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                        }
                        // Tariff counts are shown only when octopuses has at least two entries:
                        // index 0 feeds the 0_8 items and index 1 the 12_19 items.
                        if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses?.size!! > 1) {
                            val lowTariff08Index = invertDatas.indexOfFirst { it.itemCode in lowTariff08Codes }
                            if (lowTariff08Index >= 0) {
                                invertDatas[lowTariff08Index].readVal = octopusCloudData!!.octopuses!![0].num.toString()
                                invertDatas[lowTariff08Index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                            }
                            val lowTariff1219Index = invertDatas.indexOfFirst { it.itemCode in lowTariff1219Codes }
                            if (lowTariff1219Index >= 0) {
                                invertDatas[lowTariff1219Index].readVal = octopusCloudData!!.octopuses!![1].num.toString()
                                invertDatas[lowTariff1219Index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                            }
                        }
                        // An empty type defaults to "1" on the object, and only an octopus_type
                        // item gets that readVal; a montel_type item keeps the empty value.
                        if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                            octopusCloudData?.octopusType = "1"
                            val octopusTypeIndex2 = invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
                            if (octopusTypeIndex2 >= 0) {
                                invertDatas[octopusTypeIndex2].readVal = "1"
                            }
                        }
                        val choosePlanIndex = invertDatas.indexOfFirst { it.itemCode in choosePlanCodes }
                        if (choosePlanIndex >= 0) {
                            invertDatas[choosePlanIndex].readVal = octopusCloudData?.weatherOctopusRepeatSelect
                        }
                        // Rebuilding here applies octopus_type and montel_type to the groups, so
                        // the price or tariff items shown follow the loaded type.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (ex: Exception) {

                    }
                }
            })
    }

    /**
     * Loads NL settings, fills defaults, then copies the on state, time window, SOC limit and
     * charge power into the matching items. Parse and mapping errors are dropped without redrawing
     * the list.
     */
    fun queryNLMontelData() {
        val map = JSONObject()
        map.put("sn", sn)
        map.put("searchType", "2")
        EssHttp.post(EssHttpApi.queryNLMotelEq.url, map, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)
                    // Defaults are applied before mapping, so items show the setupDefaultNLData
                    // values wherever the server returned empty fields.
                    setupDefaultNLData()
                    val indexOfItem = invertDatas.indexOfFirst { it.itemCode == "NL_Optimize".toString() }
                    if (indexOfItem >= 0) {
                        invertDatas[indexOfItem].readVal = nlMontelEqData?.open
                    }
                    val indexTimeItem = invertDatas.indexOfFirst { it.itemCode == "NL_peak_consumption_time".toString() }
                    if (indexTimeItem >= 0) {
                        // The time window item shows the start in readVal and the end in
                        // readValEnd.
                        invertDatas[indexTimeItem].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        invertDatas[indexTimeItem].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    } else {
                        // 未找到对应配置项时清空起止时间
                        nlMontelEqData?.timeStart = ""
                        // The cleared times stay on nlMontelEqData, and the next addNLMontelData
                        // posts them that way.
                        nlMontelEqData?.timeEnd = ""
                    }
                    val indexItem2 = invertDatas.indexOfFirst { it.itemCode == "NL_peak_SOC_limit".toString() }
                    if (indexItem2 >= 0) {
                        invertDatas[indexItem2].readVal = nlMontelEqData?.minSoc
                    }
                    val indexItem3 = invertDatas.indexOfFirst { it.itemCode == "NL_charge_power".toString() }
                    if (indexItem3 >= 0) {
                        invertDatas[indexItem3].readVal = nlMontelEqData?.chargePower
                    }

                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Only empty fields get a default; values from the server are kept. A null nlMontelEqData is
     * left alone.
     */
    fun setupDefaultNLData() {
        try {
           
            nlMontelEqData?.let {
                if (TextUtils.isEmpty(it.open)) it.open = "1"
                if (TextUtils.isEmpty(it.timeStart)) it.timeStart = "19:00"
                if (TextUtils.isEmpty(it.timeEnd)) it.timeEnd = "21:00"
                if (TextUtils.isEmpty(it.minSoc)) it.minSoc = "50"
            }
        } catch (e: Exception) {
        }
    }

    // 有 actCode 返回 0；Octopus/Montel 云端配置项返回 2；NL_ 开头的项返回 3；其余返回 1
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        // Worked cases: an item with actCode P497 gives 0 whatever its itemCode. With an empty
        // actCode, montel_type gives 2, NL_charge_power gives 3, and WEATHER_COM or "101" gives 1.
        if (TextUtils.isEmpty(data.actCode)) {
            return if (data.itemCode == "OCTOPUS" || data.itemCode == "octopus_type" ||
                data.itemCode == "quantity_of_low_tariffs_0_8" || data.itemCode == "quantity_of_low_tariffs_12_19" ||
                data.itemCode == "country" || data.itemCode == "postcode" ||
                data.itemCode == "charge_plan_choose" || data.itemCode == "charging_price" ||
                data.itemCode == "discharging_price" || data.itemCode == "montel_eq" ||
                data.itemCode == "montel_type" ||
                data.itemCode == "montel_quantity_of_low_tariffs_0_8" ||
                data.itemCode == "montel_quantity_of_low_tariffs_12_19" ||
                data.itemCode == "montel_country" ||
                data.itemCode == "montel_charge_plan_choose" ||
                data.itemCode == "montel_charging_price" ||
                data.itemCode == "montel_discharging_price"
            ) 2 else if (data.itemCode.startsWith("NL_")) 3 else 1
        }
        return 0
    }

    /**
     * Posts sn and protoSemMap to remoteControl. On success the callback runs before the adapter
     * is notified, so any local change it makes is drawn. On error only a toast appears and local
     * values stay as they were. JSONObject.put is why JSONException is declared.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit = {}) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val map = JSONObject()
        map.put("sn", sn)
        map.put("protoSemMap", writeCmd)
        EssHttp.post(
            EssHttpApi.remoteControl.url,
            map,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    onReplySuccess()
                    invertAdapter.notifyDataChanged()
                }
            })
    }

    /**
     * pcsId is copied from devId before the object is serialised and posted as JSON. On success
     * all three cloud reads run again and refresh the items; onReplySuccess is accepted but not
     * called.
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit = {}) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        weatherCloudData.pcsId = weatherCloudData.devId
        val json: String = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(EssHttpApi.addWeather.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )

                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()

            }
        })
    }

    /**
     * Before posting, fills defaults on the shared object. Type "1" with an empty price gets "14".
     * Type "2" with no tariff entries gets two: "00:00-08:00" with num 4, then "12:00-19:00" with
     * num 2, in the order queryOctopusData reads them. These defaults stay on octopusCloudData
     * even if the post fails. Success runs the callback, updateDisplayData and a notify, with no
     * re-query.
     */
    fun addOctopus(
        octopusCloudData: OctopusCloudData,
        onReplySuccess: () -> Unit = {}
    ) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.pcsId = octopusCloudData.devId
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = "14"
            }
        } else if (octopusCloudData.octopusType == "2") {
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses!!.size == 0) {
                octopusCloudData.octopuses = arrayListOf()
                val bean = OctopusDataBean()
                bean.timeStr = "00:00-08:00"
                bean.num = 4
                octopusCloudData.octopuses!!.add(bean)
                val afternoonBean = OctopusDataBean()
                afternoonBean.timeStr = "12:00-19:00"
                afternoonBean.num = 2
                octopusCloudData.octopuses!!.add(afternoonBean)
            }
        }
        val json: String = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(EssHttpApi.addOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )
                onReplySuccess()
                updateDisplayData()
                invertAdapter.notifyDataChanged()
            }
        })
    }

    /**
     * sn, or empty text when sn is null, is written onto the object before posting. Success
     * re-queries weather, octopus and NL data; onReplySuccess is not called.
     */
    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit = {}) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        nlMontelEqData.sn = sn ?: ""
        val json: String = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(EssHttpApi.addNLMotelEq.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )

                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()

            }
        })
    }

    // Checks that a charge or discharge period edited to [time] neither starts inside
    // a period of the opposite kind nor encloses one.
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Reads all six slots from the first group that has a work_mode item. If there is no
        // work_mode group, a slot code is absent or a value is not an integer, an exception is
        // thrown and the catch turns it into false. The pickers then refuse the time whenever
        // isChargeOnTime is true.
        try{
            var workModeIndex = -1
            if (invertItems != null) {
                for (row in invertItems!!.indices) {
                    val j = invertItems!![row]
                    for (col in j.indices) {
                        if (j[col].itemCode == "work_mode") {
                            workModeIndex = row
                            break
                        }
                    }
                    if (workModeIndex >= 0) {
                        break
                    }
                }
                // An absent code leaves its index at the group size, so reading that slot below
                // throws.
                var charge1StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L005" == j?.actCode) {
                        break
                    }
                    charge1StartIndex++
                }
                var charge2StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L007" == j?.actCode) {
                        break
                    }
                    charge2StartIndex++
                }

                var charge3StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L009" == j?.actCode) {
                        break
                    }
                    charge3StartIndex++
                }

                var discharge1StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L011" == j?.actCode) {
                        break
                    }
                    discharge1StartIndex++
                }

                var discharge2StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L013" == j?.actCode) {
                        break
                    }
                    discharge2StartIndex++
                }

                var discharge3StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L015" == j?.actCode) {
                        break
                    }
                    discharge3StartIndex++
                }
                // Bounds come from readVal (start) and readValEnd (end); empty text counts as 0,
                // meaning unset.
                var charge1Start = if (!invertItems!![workModeIndex][charge1StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge1StartIndex]?.readVal!!
                ) else 0
                var charge1End =
                    if (!invertItems!![workModeIndex][charge1StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge1StartIndex]?.readValEnd!!
                    ) else 0

                var charge2Start = if (!invertItems!![workModeIndex][charge2StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge2StartIndex]?.readVal!!
                ) else 0
                var charge2End =
                    if (!invertItems!![workModeIndex][charge2StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge2StartIndex]?.readValEnd!!
                    ) else 0

                var charge3Start = if (!invertItems!![workModeIndex][charge3StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge3StartIndex]?.readVal!!
                ) else 0
                var charge3End =
                    if (!invertItems!![workModeIndex][charge3StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge3StartIndex]?.readValEnd!!
                    ) else 0

                var discharge1Start =
                    if (!invertItems!![workModeIndex][discharge1StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge1StartIndex]?.readVal!!
                    ) else 0
                var discharge1End =
                    if (!invertItems!![workModeIndex][discharge1StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge1StartIndex]?.readValEnd!!
                    ) else 0

                var discharge2Start =
                    if (!invertItems!![workModeIndex][discharge2StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge2StartIndex]?.readVal!!
                    ) else 0
                var discharge2End =
                    if (!invertItems!![workModeIndex][discharge2StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge2StartIndex]?.readValEnd!!
                    ) else 0
                var discharge3Start =
                    if (!invertItems!![workModeIndex][discharge3StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge3StartIndex]?.readVal!!
                    ) else 0
                var discharge3End =
                    if (!invertItems!![workModeIndex][discharge3StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge3StartIndex]?.readValEnd!!
                    ) else 0


                // The edited bound is replaced by time, then two tests run. First, time must not
                // lie strictly after an opposite slot's start and before its end: with L011 at 100
                // to 200, an L005 start of 150 fails (101 <= 150 < 200), while 100 or 200 passes.
                // Second, when both own bounds are non-zero, the slot must not enclose an opposite
                // slot with a non-zero end, so L005 at 100 to 300 fails. An unlisted actCode
                // returns false.
                when (actCode) {
                    "L005" -> {
                        if (isStart) {
                            charge1Start = time
                        } else {
                            charge1End = time
                        }
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge1Start == 0 || charge1End == 0 || (!(charge1Start <= discharge1Start && charge1End >= discharge1End && discharge1End > 0)) && (!(charge1Start <= discharge2Start && charge1End >= discharge2End && discharge2End > 0)) && (!(charge1Start <= discharge3Start && charge1End >= discharge3End && discharge3End > 0)))
                    }

                    "L007" -> {
                        if (isStart) {
                            charge2Start = time
                        } else {
                            charge2End = time
                        }
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge2Start == 0 || charge2End == 0 || (!(charge2Start <= discharge1Start && charge2End >= discharge1End && discharge1End > 0)) && (!(charge2Start <= discharge2Start && charge2End >= discharge2End && discharge2End > 0)) && (!(charge2Start <= discharge3Start && charge2End >= discharge3End && discharge3End > 0)))
                    }

                    "L009" -> {
                        if (isStart) {
                            charge3Start = time
                        } else {
                            charge3End = time
                        }
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge3Start == 0 || charge3End == 0 || (!(charge3Start <= discharge1Start && charge3End >= discharge1End && discharge1End > 0)) && (!(charge3Start <= discharge2Start && charge3End >= discharge2End && discharge2End > 0)) && (!(charge3Start <= discharge3Start && charge3End >= discharge3End && discharge3End > 0)))
                    }

                    "L011" -> {
                        // The L011, L013 and L015 slots run the same two tests against the L005,
                        // L007 and L009 slots.
                        if (isStart) {
                            discharge1Start = time
                        } else {
                            discharge1End = time
                        }
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge1Start == 0 || discharge1End == 0 || (!(discharge1Start <= charge1Start && discharge1End >= charge1End && charge1End > 0)) && (!(discharge1Start <= charge2Start && discharge1End >= charge2End && charge2End > 0)) && (!(discharge1Start <= charge3Start && discharge1End >= charge3End && charge3End > 0)))
                    }

                    "L013" -> {
                        if (isStart) {
                            discharge2Start = time
                        } else {
                            discharge2End = time
                        }
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge2Start == 0 || discharge2End == 0 || (!(discharge2Start <= charge1Start && discharge2End >= charge1End && charge1End > 0)) && (!(discharge2Start <= charge2Start && discharge2End >= charge2End && charge2End > 0)) && (!(discharge2Start <= charge3Start && discharge2End >= charge3End && charge3End > 0)))
                    }

                    "L015" -> {
                        if (isStart) {
                            discharge3Start = time
                        } else {
                            discharge3End = time
                        }
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge3Start == 0 || discharge3End == 0 || (!(discharge3Start <= charge1Start && discharge3End >= charge1End && charge1End > 0)) && (!(discharge3Start <= charge2Start && discharge3End >= charge2End && charge2End > 0)) && (!(discharge3Start <= charge3Start && discharge3End >= charge3End && charge3End > 0)))
                    }
                }
            }
        }catch (e: java.lang.Exception){
        }

        return false
    }

    // A start time must stay before the slot's end time and an end time after its start time;
    // a bound of 0 counts as unset. Unknown codes and lookup or parse failures yield false.
    fun checkStartAndEndTime(actCode: String, time: Int, isStart:Boolean):Boolean {
        var chargeFirst: Int
        var chargeFirstEnd: Int
        var chargeSecond: Int
        var chargeSecondEnd: Int
        var chargeThird: Int
        var chargeThirdEnd: Int
        var disChargeFirst: Int
        var disChargeFirstEnd: Int
        var disChargeSecond: Int
        var disChargeSecondEnd: Int
        var disChargeThird: Int
        var disChargeThirdEnd: Int
        try {
            if (invertItems != null) {
                // Slots are looked up in the first group only, not in the work_mode group that
                // checkValidTime uses. All six codes must exist there, because a -1 index throws
                // and ends in false. For example, L005 ending at 600 rejects a start of 600 or 700
                // and accepts 500.
                val chargeFirstIndex = invertItems!![0].indexOfFirst { "L005" == it?.actCode }
                val chargeSecondIndex = invertItems!![0].indexOfFirst { "L007" == it?.actCode }
                val chargeThirdIndex = invertItems!![0].indexOfFirst { "L009" == it?.actCode }
                val disChargeFirstIndex = invertItems!![0].indexOfFirst { "L011" == it?.actCode }
                val disChargeSecondIndex = invertItems!![0].indexOfFirst { "L013" == it?.actCode }
                val disChargeThirdIndex = invertItems!![0].indexOfFirst { "L015" == it?.actCode }

                chargeFirst =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeFirstIndex].readVal)) invertItems!![0][chargeFirstIndex].readVal.toInt() else 0
                chargeFirstEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeFirstIndex].readValEnd)) invertItems!![0][chargeFirstIndex].readValEnd.toInt() else 0

                chargeSecond =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeSecondIndex].readVal)) invertItems!![0][chargeSecondIndex].readVal.toInt() else 0
                chargeSecondEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeSecondIndex].readValEnd)) invertItems!![0][chargeSecondIndex].readValEnd.toInt() else 0

                chargeThird =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeThirdIndex].readVal)) invertItems!![0][chargeThirdIndex].readVal.toInt() else 0
                chargeThirdEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeThirdIndex].readValEnd)) invertItems!![0][chargeThirdIndex].readValEnd.toInt() else 0

                disChargeFirst =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeFirstIndex].readVal)) invertItems!![0][disChargeFirstIndex].readVal.toInt() else 0
                disChargeFirstEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeFirstIndex].readValEnd)) invertItems!![0][disChargeFirstIndex].readValEnd.toInt() else 0

                disChargeSecond =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeSecondIndex].readVal)) invertItems!![0][disChargeSecondIndex].readVal.toInt() else 0
                disChargeSecondEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeSecondIndex].readValEnd)) invertItems!![0][disChargeSecondIndex].readValEnd.toInt() else 0

                disChargeThird =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeThirdIndex].readVal)) invertItems!![0][disChargeThirdIndex].readVal.toInt() else 0
                disChargeThirdEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeThirdIndex].readValEnd)) invertItems!![0][disChargeThirdIndex].readValEnd.toInt() else 0
                when (actCode) {
                    "L005" -> {
                        if (isStart){
                            if (chargeFirstEnd != 0 && time >= chargeFirstEnd) return false
                        }else{
                            if (chargeFirst != 0 && time <= chargeFirst) return false
                        }
                        return true
                    }
                    "L007" -> {
                        if (isStart){
                            if (chargeSecondEnd != 0 && time >= chargeSecondEnd) return false
                        }else{
                            if (chargeSecond != 0 && time <= chargeSecond) return false
                        }
                        return true
                    }
                    "L009" -> {
                        if (isStart){
                            if (chargeThirdEnd != 0 && time >= chargeThirdEnd) return false
                        }else{
                            if (chargeThird != 0 && time <= chargeThird) return false
                        }
                        return true
                    }
                    "L011" -> {
                        if (isStart){
                            if (disChargeFirstEnd != 0 && time >= disChargeFirstEnd) return false
                        }else{
                            if (disChargeFirst != 0 && time <= disChargeFirst) return false
                        }
                        return true
                    }
                    "L013" -> {
                        if (isStart){
                            if (disChargeSecondEnd != 0 && time >= disChargeSecondEnd) return false
                        }else{
                            if (disChargeSecond != 0 && time <= disChargeSecond) return false
                        }
                        return true
                    }
                    "L015" -> {
                        if (isStart){
                            if (disChargeThirdEnd != 0 && time >= disChargeThirdEnd) return false
                        }else{
                            if (disChargeThird != 0 && time <= disChargeThird) return false
                        }
                        return true
                    }
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Formats hour and minute only, in 24-hour form with the default locale, matching the
     * hour/minute pickers.
     */
    private fun getTime(date: Date?): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(date)
    }

    /**
     * Recomputes the per-item disable flags, then rebuilds invertItems from the config tree using
     * current readVal values. It must run after any read or edit that changes a value controlling
     * visibility. Each group passes through a fixed chain of filters, and the first item of the
     * group decides which rule applies.
     */
    fun updateDisplayData() {
        invertDatas.forEach{
            // Items are disabled only in NL mode, and only when extParams.isDependNL() is true.
            // Every other item is re-enabled on each call.
            if(isNLMode == 1 && it.extParams.isDependNL()){
                it.isDisable = true
            }else{
                it.isDisable = false
            }
        }
        // needSpecialTip is set on the current groups before they are rebuilt. A fully disabled
        // group flags only its first item; otherwise each disabled item is flagged. Nothing here
        // sets it back to false.
        invertItems.forEach {
            if (it.size>0){
                val disableCount = it.all() { it.isDisable }
                if(disableCount){
                    it[0].needSpecialTip = true
                }else{
                    it.forEach {
                        if(it.isDisable){
                            it.needSpecialTip = true
                        }
                    }
                }

            }
        }
        val octopusTypeList = invertDatas.filter { it.itemCode == "WEATHER_COM"}
        val octopusList = invertDatas.filter { it.itemCode == "OCTOPUS" || it.itemCode == "montel_eq"}
        // gridSet is readVal of the first grid_set item. With no such item, or a null value, the
        // catch or the elvis gives empty text.
        val gridSet = try {
            invertDatas.filter { it.itemCode == "grid_set"}[0].readVal ?: ""
        } catch (e: Exception) {
            ""
        }
        // isDisplay stays true unless a work_mode group has a P651 item; then it is true only when
        // that item reads "3". When it is false, items with isDisplay 1 are removed from every
        // rebuilt group.
        var isDisplay = true
        // Stops at the first work_mode group that has a P651 item
        for (items in invertItems) {
            val codes = items.map { item -> item.itemCode }
            if(codes.contains("work_mode")){
                val indexOfFirst = items.indexOfFirst { it.actCode == "P651" }
                if(indexOfFirst >= 0){
                    isDisplay = items[indexOfFirst].readVal == "3"
                    val isDisplayTimeCharge = items[indexOfFirst].readVal == "4"
                    // Set true whenever such a P651 item exists, which makes the device time
                    // pickers start checking overlaps.
                    isChargeOnTime = indexOfFirst >= 0
                    break
                }
            }
        }
        // The rebuild starts from the raw config entry at the menu index, and groups are filtered
        // afresh. The isHidden filter from initViews is therefore not applied here.
        if(indexOfFirst !=null && indexOfFirst!! >=0){
            val int = indexOfFirst!!
            // invertItems is cleared only after the loops above have read it.
            invertItems.clear()
            // Positions of the type items in invertDatas; their readVal decides which price or
            // tariff items remain.
            val indexOfFirst1 = invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
            val indexOfFirst2 = invertDatas.indexOfFirst { it.itemCode == "montel_type" }
            val invertsConfigTreeData = RemoteControlActivity.invertsConfigTreeData?.data?.config
            invertsConfigTreeData?.let{
                val dataDTOS = it[int]?.items
                dataDTOS?.forEach {
                    var t = it
                    if(indexOfFirst1>=0){
                        // octopus_type "1" drops the two tariff count items, "2" drops the charge
                        // and discharge price items, and any other value keeps both.
                        t = if(invertDatas[indexOfFirst1].readVal == "1"){
                            t.filter {
                                it.itemCode != "quantity_of_low_tariffs_0_8" &&
                                        it.itemCode != "quantity_of_low_tariffs_12_19"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else if(invertDatas[indexOfFirst1].readVal == "2"){
                            t.filter {
                                it.itemCode != "charging_price" &&
                                        it.itemCode != "discharging_price"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else{
                            t
                        }

                    }
                    if(indexOfFirst2>=0){
                        // montel_type "1" drops the montel tariff counts; every other value, null
                        // included, drops the montel prices.
                        if(invertDatas[indexOfFirst2].readVal == "1"){
                            t = t.filter {
                                it.itemCode != "montel_quantity_of_low_tariffs_0_8" &&
                                        it.itemCode != "montel_quantity_of_low_tariffs_12_19"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }else{
                            t = t.filter {
                                it.itemCode != "montel_charging_price" &&
                                        it.itemCode != "montel_discharging_price"
                            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        }
                    }
                    // For switch groups, readVal "1" keeps the whole group and sets
                    // isSpecialPolicyOpen true; otherwise only the switch item remains. The test
                    // reads the raw group's first item, not the filtered t.
                    if(it[0].itemCode == "WEATHER_COM") {
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "WEATHER_COM"
                            }
                        }
                    }
                    if(it[0].itemCode == "OCTOPUS"){
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "OCTOPUS"
                            }
                        }
                    }
                    if(it[0].itemCode == "NL_Optimize") {
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "NL_Optimize"
                            }
                        }
                    }
                    if(it[0].itemCode == "montel_eq"){
                        if(it[0].readVal == "1"){
                            isSpecialPolicyOpen = true
                        }else{
                            isSpecialPolicyOpen = false
                            t = t.filter {
                                it.itemCode == "montel_eq"
                            }
                        }
                    }
                    // en_uf_ld and en_uv_ld groups shrink to their switch item unless it reads
                    // "1". These tests read t[0], so they rely on the filters above leaving t
                    // non-empty.
                    if(t[0].itemCode == "en_uf_ld"){
                        if(t[0].readVal!= "1"){
                            t = t.filter {
                                it.itemCode == "en_uf_ld"
                            }.toMutableList()
                        }
                    }
                    if(t[0].itemCode == "en_uv_ld"){
                        if(t[0].readVal!= "1"){
                            t = t.filter {
                                it.itemCode == "en_uv_ld"
                            }.toMutableList()
                        }
                    }
                    // If the switch reads onVal, it is shown as offVal when grid_pwr_lmt is above
                    // 0, and as onVal otherwise. If it does not read onVal, grid_pwr_lmt shows
                    // limitPower. A switch still at onVal afterwards shrinks the group to itself.
                    // For example, a switch at onVal with grid_pwr_lmt 5000 becomes offVal, and
                    // the whole group stays.
                    if(t[0].itemCode == "en_anti_rvs"){
                        val gridLimitIndex = t.indexOfFirst { it.itemCode == "grid_pwr_lmt" }
                        if(t[0].onVal == t[0].readVal){
                            if(gridLimitIndex>=0){
                                t[0].readVal = if(t[gridLimitIndex].readVal.safeToInt()>0) t[0].offVal else t[0].onVal
                            }
                        }else{
                            if(gridLimitIndex>=0){
                                t[gridLimitIndex].readVal = limitPower
                            }
                        }
                        if(t[0].onVal == t[0].readVal){
                            t = t.filter {
                                it.itemCode == "en_anti_rvs"
                            }.toMutableList()
                        }
                    }
                    // installation_place, operational_state and cls_reset are kept only when
                    // gridSet is "72" or "73".
                    if(t[0].itemCode == "installation_place"){
                        if("72" != gridSet && "73" != gridSet){
                            t = t.filter {
                                it.itemCode != "installation_place" &&
                                        it.itemCode != "operational_state" &&
                                        it.itemCode != "cls_reset"
                            }.toMutableList()
                        }
                    }
                    // meter_type "11" hides meter_type_notice when ac_couple_side_meter_type reads
                    // "4", and "12" hides it when that item reads "3". Any other meter type hides
                    // both the notice and ac_couple_side_meter_type. For example, "11" with "3"
                    // keeps the notice.
                    if(t[0].itemCode == "meter_type"){
                        if(t[0].readVal == "11"){
                            val acCoupleIndex = t.indexOfFirst { it.itemCode == "ac_couple_side_meter_type" }
                            if(acCoupleIndex>=0){
                                if("4" == t[acCoupleIndex].readVal){
                                    t = t.filter {
                                        it.itemCode != "meter_type_notice"
                                    }.toMutableList()
                                }
                            }
                        }else if(t[0].readVal == "12"){
                            val acCoupleIndex = t.indexOfFirst { it.itemCode == "ac_couple_side_meter_type" }
                            if(acCoupleIndex>=0){
                                if("3" == t[acCoupleIndex].readVal){
                                    t = t.filter {
                                        it.itemCode != "meter_type_notice"
                                    }.toMutableList()
                                }
                            }
                        }else{
                            t = t.filter {
                                it.itemCode != "meter_type_notice" &&
                                        it.itemCode != "ac_couple_side_meter_type"
                            }.toMutableList()
                        }
                    }
                    // ac_couple_side_meter_direction is shown only while INV_OPERAT_MODE reads
                    // "1".
                    if(t[0].itemCode == "INV_OPERAT_MODE"){
                        if(t[0].readVal != "1"){
                            t = t.filter {
                                it.itemCode != "ac_couple_side_meter_direction"
                            }.toMutableList()
                        }
                    }
                    // plan_choose groups depend on isSpecialPolicyOpen as left by the switch
                    // groups handled earlier in this loop, or by the previous call.
                    val code = it[0].itemCode
                    if (code.contains("plan_choose") && !isSpecialPolicyOpen) {
                        t = t.filter { !it.itemCode.contains("plan_choose") }
                    }
                    // When the P651 item does not read "3", items flagged isDisplay 1 are dropped;
                    // otherwise every filtered item is added.
                    if(isDisplay){
                        invertItems.add(t)
                    }else{
                        val newT = t.filter { it.isDisplay != 1 } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        invertItems.add(newT)
                    }
                }
            }
        }
    }
    /**
     * Returns true unconditionally.
     */
    fun isTransitionVersion(): Boolean {
        return true
    }

    /**
     * Confirming the dialog calls setPriceType.
     */
    fun showPriceTypeDialog() {
        // 创建对话框实例
        val newConfirmDialog = NewConfirmDialog(getString(R.string.octopus_price_type_tips))
        newConfirmDialog.onListener = object : NewConfirmDialog.OnListener{
            override fun onConfirm() {
                setPriceType()
            }
        }
        newConfirmDialog.show()
    }

    /**
     * Needs StationHomeFragment.homeStationId; with none set, nothing is sent. A returned
     * priceType "1" opens the dialog. Errors and parse failures are ignored.
     */
    fun queryPriceType() {
        if(TextUtils.isEmpty(StationHomeFragment.homeStationId)){
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback{
            override fun onResponse(data: Any?) {
                try {
                    val parseObject = JSON.parseObject(data.toString())
                    val priceType = parseObject.getString("priceType")
                    Log.d("luckylucky", "priceType : $priceType")
                    if("1" == priceType){
                        showPriceTypeDialog()
                    }
                }catch (e: java.lang.Exception) {
                }
            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * Posts priceType "2" for the home station. Neither success nor error is reported to the user.
     */
    private fun setPriceType() {
        if(TextUtils.isEmpty(StationHomeFragment.homeStationId)){
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        jsonObject.put("priceType", "2")
        EssHttp.post(EssHttpApi.updateElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback{
            override fun onResponse(data: Any?) {
            }

            override fun onError(msg: String?) {
            }
        })
    }
}
