/*
 * Shows one tab of inverter configuration items taken from TQLocalConfigurationFragment's shared
 * lists and turns most edits into either a device write command or a cloud request. initViews
 * splits the tab's groups into invertDatas, which holds every item flat, and invertItems, which
 * holds the displayed subset the adapter draws; both are filled from the same cached item objects,
 * so a readVal changed through one is seen through the other. Each adapter callback routes an edit
 * by getApiType. Code 0 builds a JSON command with BleCmdUtils and sends it through setWriteCmd.
 * Codes 1, 2 and 3 change weatherCloudData, octopusCloudData or nlMontelEqData and post it with
 * addWeather, addOctopus or addNLMontelData. onResume asks once for a BLE read of this tab; the
 * matching BleReadDataSuccess event rebuilds the display with updateDisplayData and, for tabs
 * holding cloud-backed items, starts the weather, octopus and NL queries, whose responses copy
 * values back into invertDatas and redraw.
 */
package com.norratia.app.ui.v3.tq

import android.os.Bundle
import androidx.activity.result.ActivityResult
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
import android.content.Intent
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
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.ItemDefValBean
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
import com.norratia.app.bean.MessageEvent
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.HyperLogHelper
import com.kongzue.dialogx.dialogs.TipDialog
import org.json.JSONObject
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import android.util.Log
import kotlin.jvm.JvmStatic
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.toIntArrayList

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    // 用于控制某些数据源接收完成，才进入到对应接口执行数据解析
    private var isWeatherDataFinish: Boolean = false
    /**
     * Together with isWeatherDataFinish above, these flags say whether a cloud source still has to
     * be read for this tab. initViews sets each to true when the tab has no item needing that
     * source, and queryWeatherData and queryNLMontelData set them to true on their first response.
     * onMessageEvent skips a query whose flag is already true, and the read-success tip in the
     * query responses appears only once both are true.
     */
    private var isOctopusDataFinish: Boolean = false

    /**
     * Position of this tab, taken from the arguments in onCreate. It indexes
     * TQLocalConfigurationFragment.configDetailDatas and the nav list, and is compared with the
     * tab index carried by BleReadDataSuccess events.
     */
    private var tabIndex: Int = 0

    /**
     * Enabled charge and discharge windows of the T558+0 to T558+5 items, rebuilt from invertDatas
     * and termFlag by updateMiscPeriods. onCommitChargeDischargePolicy rejects a new window that
     * overlaps any entry here.
     */
    val miscPeriods = mutableListOf<TimePeriod>()

    /**
     * Bundle key shared by getInstance and onCreate; because it is an instance property,
     * getInstance reads it through the new instance.
     */
    private val FRAGMENT_TAB_INDEX = "index"

    private var isSpecialPolicyOpen:Boolean = false
    /**
     * True when the tab's first group holds a P651 item after a BLE read. Only then do the start
     * and end time pickers let checkValidTime block a write.
     */
    private var isChargeOnTime:Boolean = false
    /**
     * Rebuilt by initViews and updateDisplayData. Each inner list is one group holding only items
     * whose isDisplay is not 1 and that are not hidden; the adapter is built over this same list
     * object, so clearing and refilling it changes what is drawn after a notify.
     */
    var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()  // 逆变器配置子项目
    /**
     * Every item of the tab in group order, hidden ones included. Lookups by itemCode or actCode
     * and the cloud responses write into these objects.
     */
    var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()  // 逆变器配置子项数据
    /**
     * Assigned in initViews only when the tab has cached detail data.
     */
    lateinit var invertAdapter: InvertConfigGroupAdapter

    /**
     * The NL, weather and octopus records each stay null until their query parses a response, and
     * edits of that kind do nothing while the record is null.
     */
    internal var nlMontelEqData: NLMontelEqData? = null
    internal var weatherCloudData: WeatherCloudData? = null
    internal var octopusCloudData: OctopusCloudData? = null
    /**
     * Per-day minimum values as last read: seven comma-separated entries, ordered Sunday to
     * Saturday as the NL day items map them. It falls back to this string when the response has no
     * minSoc.
     */
    private var defaultSocSet = "50,50,50,50,50,50,50"

    /**
     * 0 before the first read request, 1 once onResume has posted BleReadTab, and 2 after the
     * matching BleReadDataSuccess. onResume posts only while it is 0, so the read is requested
     * once per fragment instance.
     */
    private  var bleReadState = 0
    /**
     * Menu code of this tab's nav entry, set in initViews.
     */
    private var menuCode: String? = null

    /**
     * Items that need the octopus or NL cloud data; an empty result makes isOctopusDataFinish true
     * in initViews.
     */
    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()

    companion object {
        // Latest P651 read value, set in onMessageEvent. Because it lives in the companion, every
        // instance of this fragment reads and writes the same value; it starts as
        // CODE_AI_SELF_CONSUME.
        var workModeCmb = CODE_AI_SELF_CONSUME

        /**
         * Work mode code of self-consumption (workModeCmb 1).
         */
        const val CODE_AI_SELF_CONSUME = "1"

        /**
         * @param index 当前Fragment在Activity中所处的位置
         */
        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            // Stores the tab position under FRAGMENT_TAB_INDEX for onCreate to read back. A
            // fragment made with the plain constructor keeps tab 0.
            val f = TQInvertConfigFragment()
            val args = Bundle()
            args.putInt(f.FRAGMENT_TAB_INDEX, index)
            f.arguments = args
            return f
        }

    }

    /**
     * getInt returns 0 when the key is missing, so tabIndex defaults to the first tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }
    }

    /**
     * Launcher for the OTA and confirmation screens. It is created as a property so it is
     * registered while the fragment is being constructed, which the AndroidX result API requires
     * before the fragment reaches the created state.
     */
    val startActivity =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
        }

    /**
     * Builds the tab's lists, wires the adapter callbacks and decides whether the cloud-data tip
     * is shown. The callbacks below read invertDatas, invertItems and the three cloud records, so
     * they depend on this having run first.
     */
    override fun initViews() {
        super.initViews()
        menuCode = TQLocalConfigurationFragment.invertsConfigTreeData?.nav?.get(tabIndex)?.menuCode
        // Nothing is built when configDetailDatas has no entry for this tab; invertAdapter then
        // stays unassigned.
        TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex)?.let { rawList ->
            invertItems.clear()
            invertDatas.clear()
            // For each group, the adapter gets only rows whose isDisplay is not 1 and that are not
            // hidden, while invertDatas keeps every row. Example: a group of five items with one
            // hidden gives a four-item group in invertItems and five entries in invertDatas.
            rawList.forEach { list ->
                list.filter { it.isDisplay != 1 && !it.isHidden }
                    .let {
                        invertItems.add(it.toMutableList())
                    }
                invertDatas.addAll(list)
            }
            // The adapter is built over invertItems, so the group and child positions it reports
            // index into that list, not into invertDatas.
            invertAdapter = InvertConfigGroupAdapter(invertItems, context)
            invertAdapter.onItemClickListener = object : InvertConfigGroupAdapter.OnItemClickListener {
                override fun onSetPassword(dto: InvertsConfigTreeData.DataDTO.ItemsDTO?, view: TextView?) {
                    super.onSetPassword(dto, view)
                }

                override fun onSearchPostCode(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    // The callback is registered under key "801" on the activity's registry at
                    // click time. It captures this click's item and text view, and is
                    // unregistered once the result arrives.
                    var registerForActivityResult: ActivityResultLauncher<Intent>? = null
                    registerForActivityResult = activity?.activityResultRegistry?.register(
                        "801", ActivityResultContracts.StartActivityForResult()
                    ) { result ->
                        registerForActivityResult?.unregister()
                        // Only an OK result is used. The text view shows the postcode at once, but
                        // the cloud record is changed and saved only when octopusCloudData has
                        // been read, and the item's readVal changes after addOctopus succeeds. A
                        // missing extra gives an empty postcode.
                        if (result.resultCode == Activity.RESULT_OK) {
                            var postcode: String = result.data?.getStringExtra("postcode") ?: ""
                            textView?.text = postcode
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
                    // Asks for a value with the item's default as hint. Input passes when
                    // Utils.checkInRange accepts it against defVal or when defVal is empty;
                    // otherwise a toast is shown and nothing is sent. Accepted input is routed by
                    // getApiType: 0 writes to the device, and 1 to 3 edit a cloud record.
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
                                // data is treated as non-null from here; getApiType returns 0 for
                                // any item that has an actCode.
                                when (getApiType(data!!)) {
                                    0 -> {
                                        // T554+ values are kept only in readVal and the text view;
                                        // no write is sent from here.
                                        if (data.actCode.startsWith("T554+")) {
                                            data.readVal = inputText
                                            textView?.text = inputText
                                        } else if (Utils.isNumeric(inputText)) {
                                            var list = ArrayList<Any>()
                                            list.add(BleCmdBean.NumberDataDTO().apply {
                                                k = data.actCode
                                                v = inputText.toInt()
                                            })
                                            val toJSONString =
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            // readVal changes only after the device replies with
                                            // success; setWriteCmd also logs the attempt with
                                            // inputText as the value.
                                            setWriteCmd(toJSONString.toByteArray(), data, inputText) {
                                                data.readVal = inputText
                                            }
                                        } else {
                                            var list = ArrayList<Any>()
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
                                        // Weather entries are matched in two ways: itemCode 101
                                        // with extFields equal to the entry's cloud, or itemCode
                                        // equal to the entry's code when extFields is empty. Only
                                        // the first match gets the new value, and the record is
                                        // posted even when nothing matched.
                                        weatherCloudData?.let {
                                            for (weather in it.weathers) {
                                                if (data.itemCode == "101" && data.extFields == weather.cloud) {
                                                    weather.soc = inputText
                                                    break
                                                } else if (data.itemCode == weather.code && TextUtils.isEmpty(data.extFields)) {
                                                    weather.soc = inputText
                                                    break
                                                }
                                            }
                                            // After a successful save addWeather reloads all three
                                            // cloud records, which refreshes the rows.
                                            addWeather(it) {
                                                data.readVal = inputText
                                            }
                                        }
                                    }

                                    2 -> {
                                        // Price items set the charge or discharge price. The two
                                        // tariff-count items write into octopuses, slot 0 for 0_8
                                        // and slot 1 for 12_19, matching the order in which
                                        // addOctopus creates the slots and queryOctopusData reads
                                        // them.
                                        octopusCloudData?.let {
                                            when (data.itemCode) {
                                                "montel_discharging_price", "discharging_price" -> {
                                                    it.octopusDischargePrice = inputText
                                                }

                                                "montel_charging_price", "charging_price" -> {
                                                    it.octopusPrice = inputText
                                                }

                                                "montel_quantity_of_low_tariffs_12_19", "quantity_of_low_tariffs_12_19" -> {
                                                    // Non-integer input shows invalid_data and returns
                                                    // from the listener, so nothing is saved. Example:
                                                    // "3" sets num to 3, while "3.5" is rejected.
                                                    it.octopuses[1].num = inputText.toIntOrNull() ?: run {
                                                        Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                                        return@setOkButton false
                                                    }
                                                }

                                                "montel_quantity_of_low_tariffs_0_8", "quantity_of_low_tariffs_0_8" -> {
                                                    it.octopuses[0].num = inputText.toIntOrNull() ?: run {
                                                        Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                                        return@setOkButton false
                                                    }
                                                }

                                                "postcode" -> {
                                                    // An empty postcode closes the dialog without
                                                    // saving.
                                                    if (TextUtils.isEmpty(inputText)) {
                                                        return@setOkButton false
                                                    } else {
                                                        it.postalCode = inputText
                                                    }
                                                }
                                            }
                                            // Posted for every itemCode, including ones not
                                            // matched above; readVal becomes the input after
                                            // success.
                                            addOctopus(it) {
                                                data.readVal = inputText
                                            }
                                        }
                                    }

                                    3 -> {
                                        nlMontelEqData?.let {
                                            // NL_peak_SOC_limit sets every value in minSoc to
                                            // the input. The day block below is then skipped.
                                            if (data.itemCode == "NL_peak_SOC_limit") {
                                                // The number of entries is kept. Example: minSoc
                                                // "50,50,50,50,50,50,50" with input 60 becomes
                                                // "60,60,60,60,60,60,60".
                                                it.minSoc = it.minSoc.split(",").joinToString(",") { inputText }
                                                addNLMontelData(it) {
                                                    data.readVal = inputText
                                                }
                                                return@let
                                            }
                                            // Day items map to positions Sunday 0 through Saturday
                                            // 6. Example: minSoc "50,50,50,50,50,50,50" with
                                            // NL_wednesday set to 30 gives "50,50,50,30,50,50,50".
                                            // A list shorter than the index throws, the exception
                                            // is swallowed and nothing is posted.
                                            try {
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
                            // Returning false lets the dialog close, here and in the early returns
                            // above.
                            false
                        }.show()
                }

                // Flips an enable flag of octopusCloudData: 1 becomes 0 and any other value
                // becomes 1. The discharge price and the 12_19 count share octopusDischargeEnable,
                // and the charge price and the 0_8 count share octopusPriceEnable, so toggling one
                // row of a pair changes the flag the other row shows.
                override fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    super.onInputSwitchDataConfirm(data)
                    octopusCloudData?.let {
                        val octopusPriceEnable = it.octopusPriceEnable
                        val octopusDischargeEnable = it.octopusDischargeEnable
                        // Stays 0 for an itemCode not listed below; the record is still posted,
                        // and onVal becomes "0" after success.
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
                    // The item's options are converted through fastjson into ItemDefValBean
                    // entries. Any exception while parsing or building the picker is swallowed, so
                    // no picker appears.
                    data?.getOptVal()?.let { optVal ->
                        try {
                            val toJSONString = JSON.toJSON(optVal)
                            val options: MutableList<ItemDefValBean> =
                                JSON.parseArray(toJSONString.toString(), ItemDefValBean::class.java)
                            // When the T702 item reads "3", T704 options with a value above 3 are
                            // removed from the parsed list. Example: values 1 to 5 leave 1, 2 and
                            // 3.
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
                                        // For RT codes this picker sets the sign of the row just
                                        // before it in the same displayed group: option 0 writes
                                        // the absolute value and any other option writes its
                                        // negative. Example: a previous row reading "-12.5" with
                                        // option 0 writes "12.5". The write uses that row's
                                        // actCode and updates its readVal, while the log record
                                        // names the picked item. A failed lookup is swallowed.
                                        val childData =
                                            invertItems[groupPosition][childPosition - 1]
                                        val readVal = childData.readVal
                                        val readValInt = readVal.safeToFloat(0.0f)
                                        var list = ArrayList<Any>()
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
                                        setWriteCmd(toJSONString.toByteArray(), data, dataDTO.v) {
                                            childData.readVal = dataDTO.v
                                        }
                                    } catch (e: Exception) {

                                    }
                                } else {
                                    // Non-RT picks are routed by getApiType in the same way as
                                    // text input.
                                    when (getApiType(data)) {
                                        0 -> {
                                            // T552+ picks are kept only in readVal and the text
                                            // view. The empty string marks them so no write is
                                            // sent for them.
                                            val toJSONString = if (data.actCode.startsWith("T552+")) {
                                                data.readVal = options[options1].value
                                                textView?.text = options[options1].pickerViewText
                                                ""
                                            } else if (Utils.isNumeric(options[options1].value)) {
                                                var list = ArrayList<Any>()
                                                list.add(BleCmdBean.NumberDataDTO().apply {
                                                    k = data.actCode
                                                    v = options[options1].value.toInt()
                                                })
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            } else {
                                                var list = ArrayList<Any>()
                                                list.add(BleCmdBean.DataDTO().apply {
                                                    k = data.actCode
                                                    v = options[options1].value
                                                })
                                                BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                            }
                                            // Numeric option values go out as integers and others
                                            // as strings. The reply handler is an
                                            // ItemDefSelectHandler built from the item, the option
                                            // list and the picked index.
                                            if (toJSONString.isNotEmpty()) setWriteCmd(toJSONString.toByteArray(), data, options[options1].value, ItemDefSelectHandler(data, options, options1, this@TQInvertConfigFragment))
                                        }

                                        1 -> {
                                            // Weather items re-save the current weather record
                                            // unchanged; the pick itself is not stored in it.
                                            this@TQInvertConfigFragment.weatherCloudData?.let {
                                                addWeather(it) {}
                                            }
                                        }

                                        2 -> {
                                            octopusCloudData?.let {
                                                // octopus_type and montel_type both set octopusType,
                                                // and the two plan-choice codes both set
                                                // weatherOctopusRepeatSelect. Any other code posts
                                                // the record unchanged.
                                                if (data.itemCode == "octopus_type") {
                                                    it.octopusType = options[options1].value
                                                } else if (data.itemCode == "montel_type") {
                                                    it.octopusType = options[options1].value
                                                } else if (data.itemCode == "charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect = options[options1].value
                                                } else if (data.itemCode == "montel_charge_plan_choose") {
                                                    it.weatherOctopusRepeatSelect = options[options1].value
                                                }
                                                // After success the picked value becomes readVal and
                                                // the whole list is redrawn.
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
                                    // For RT codes the initial selection follows the sign of the
                                    // item at childPosition - 1. It is 0 when that value parses to
                                    // 0 or more, otherwise 1. Any lookup failure falls back to 0.
                                    val selectedIndex = if (data.actCode?.startsWith("RT") == true) {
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
                                        // Non-RT pickers preselect the first option that
                                        // isSameControlValue treats as equal to getReadVal. With
                                        // no match the index is -1, and the picker keeps its own
                                        // default.
                                        options.indexOfFirst {
                                            isSameControlValue(it.value, data.getReadVal())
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

                // Toggles a switch item after confirmation. The listener the dialog holds when
                // shown is the TQInvertConfigFragmentOnDataCheck set last, built from this
                // fragment, the item and the switch.
                override fun onDataCheck(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    dataCheck: Switch?
                ) {
                    val tips = StringUtils.getString(R.string.confirm_switch)
                    ConfirmDialog(tips).apply {
                        onListener = object : ConfirmDialog.OnListener {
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
                        }
                        onListener = TQInvertConfigFragmentOnDataCheck(this@TQInvertConfigFragment, data, dataCheck)
                    }.show()
                }

                override fun onChooseStartTimeConfirm(
                    itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    // The picker shows hours and minutes only, and getTime turns the pick into
                    // "HH:mm", for example "07:30".
                    TimePickerBuilder(context, { date, _ ->
                        val timeSB: String = getTime(date)
                        itemData!!.apply {
                            when (getApiType(this)) {
                                0 -> {
                                    if (actCode.startsWith("T55")) { // 多时间段启动时间
                                        // T55 codes store the time locally with the colon removed,
                                        // so "07:30" becomes "0730", and send nothing here.
                                        readVal = timeSB.replace(":", "")
                                        textView?.text = timeSB
                                    } else {
                                        // Other codes convert the time with Utils.convertDate2Time
                                        // and send it as an integer under actCode.
                                        val time = Utils.convertDate2Time(timeSB)
                                        val validTime = checkValidTime(actCode, time.toInt(), true)
                                        // checkValidTime runs on every pick, but it blocks the
                                        // write only when isChargeOnTime is set.
                                        if (isChargeOnTime && !validTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@TimePickerBuilder
                                        }
                                        var list = ArrayList<Any>()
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
                                        // The weather record takes the "HH:mm" text and is saved.
                                        it.weatherChargeTimeStart = timeSB
                                        addWeather(it) {
                                            itemData.readVal = timeSB
                                        }
                                    }
                                }

                                2 -> {
                                    // Octopus items re-save the record unchanged; the picked time
                                    // is not stored in it.
                                    octopusCloudData?.let {
                                        addOctopus(it) {}
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val start = Utils.convertDate2Time(timeSB)
                                        val end = Utils.convertDate2Time(it.timeEnd)
                                        // The NL start must be earlier than the stored end once
                                        // both pass through Utils.convertDate2Time. An equal or
                                        // later start shows nl_invalid_date_range and saves
                                        // nothing.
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

                override fun onChooseEndTimeConfirm(
                    itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?
                ) {
                    TimePickerBuilder(context, { date, _ ->
                        val timeSB: String = getTime(date)
                        itemData!!.apply {
                            when (getApiType(this)) {
                                0 -> {
                                    if (actCode.startsWith("T55")) { // 多时间段结束时间
                                        readVal = timeSB.replace(":", "")
                                        textView?.text = timeSB
                                    } else {
                                        // Same as the start picker, except that the device write
                                        // goes under actCodeEnd and its reply is handled by an
                                        // EndTimeReplyHandler holding the item and the converted
                                        // time.
                                        val time = Utils.convertDate2Time(timeSB)
                                        val validTime = checkValidTime(actCode, time.toInt(), false)
                                        if (isChargeOnTime && !validTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@TimePickerBuilder
                                        }
                                        var list = ArrayList<Any>()
                                        list.add(BleCmdBean.NumberDataDTO().apply {
                                            k = itemData.actCodeEnd
                                            v = time.toInt()
                                        })
                                        val toJSONString =
                                            BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                                        setWriteCmd(toJSONString.toByteArray(), itemData, time, EndTimeReplyHandler(itemData, time))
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
                                        // Here the picked end is checked against the stored start,
                                        // and the same equal-or-later rule rejects it.
                                        val start = Utils.convertDate2Time(it.timeStart)
                                        val end = Utils.convertDate2Time(timeSB)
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
                // command. After success, readVal and readValEnd are "0".
                override fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    // The write goes through setWriteCmd with "0" as the logged value, so a
                    // disconnected link stops it before anything is sent.
                    val confirmDialog =
                        ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data))
                    confirmDialog.onListener = object : ConfirmDialog.OnListener {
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
                                    it.readValEnd = "0"
                                }
                            }
                        }
                    }
                    confirmDialog.show()
                }

                // Routes a row that opens another screen. itemCode is checked first, then the
                // actCodes T312, L000 and L022, and anything else falls to the last branch.
                override fun onNextDataConfirm(
                    data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                    title: String?
                ) {
                    var list = ArrayList<Any>()
                    // Both upgrade rows open the OTA screen through the registered launcher, with
                    // the device extra set to "logger" or "inv".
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
                        // chargeType is 1 when this tab has no OCTOPUS item and 0 otherwise; the
                        // montel branch computes it the same way.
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
                        // The command is built here and handed to BleCmdConfirmActivity as the cmd
                        // extra; this fragment does not send it. This screen is started directly
                        // rather than through the launcher, and it also gets clsState.
                        var list = ArrayList<Any>()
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
                        // Restart and reset rows put onVal as an integer into a command passed to
                        // the confirmation screen, using 0 when onVal is null, each with a warning
                        // text chosen for its code.
                        var list = ArrayList<Any>()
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
                                // The fallback branch shows battery_recovery_warning for P511 and
                                // clear_wifi_pwd_warning for every other code.
                                putExtra("content", StringUtils.getString(if ("P511" == data?.actCode) R.string.battery_recovery_warning else R.string.clear_wifi_pwd_warning))
                                putExtra("cmd", toJSONString)
                            }
                        )
                    }
                }

                // After confirmation, writes the phone's current time, formatted "HH:mm", as a
                // string value under the item's actCode; readVal takes the same text after
                // success.
                override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    val tips = StringUtils.getString(R.string.confirm_check_time)
                    ConfirmDialog(tips).apply {
                        onListener = object : ConfirmDialog.OnListener {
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
                        }
                    }.show()
                }

                // Saves one charge or discharge window. It refreshes miscPeriods, builds the
                // T558+n value from the item's structure rows, rejects a window that overlaps an
                // enabled one, and then writes the window and the term flags together.
                override fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                    super.onCommitChargeDischargePolicy(data)
                    updateMiscPeriods()
                    var list = ArrayList<Any>()
                    var json : BleCmdBean.DataDTO? = null
                    when (data?.itemCode) {
                        "TCT_CHG0" -> {
                            json = BleCmdBean.DataDTO().apply {
                                k = "T558+0"
                                // Charge windows put 1 first, then structure row 0, then row 3,
                                // start row 1 and end row 2, the last three quoted. Example: rows
                                // 0 to 3 reading 80, 0100, 0500 and 30 give
                                // [1,80,"30","0100","0500"].
                                v = "[1," + data?.structure?.get(0)?.readVal + ",\"" + data?.structure?.get(3)?.readVal + "\",\"" + data?.structure?.get(1)?.readVal + "\",\"" + data?.structure?.get(2)?.readVal + "\"]"
                            }
                            // LocalTime.parse needs toTimeString to give ISO text such as "01:00";
                            // a value it cannot parse throws and stops the save before any write.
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
                                // Discharge windows start with 2 and 0, then quoted row 2, start
                                // row 0 and end row 1. Example: rows 0 to 2 reading 0100, 0500 and
                                // 20 give [2,0,"20","0100","0500"].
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
                    // json is non-null only when itemCode is one of the six window codes, and this
                    // line requires that.
                    list.add(json!!)
                    // T550 carries termFlag from TQLocalConfigurationFragment in the same command,
                    // so the window and the flag set arrive together; the value logged is the
                    // window text.
                    list.add(BleCmdBean.DataDTO().apply {
                        k = "T550"
                        v = TQLocalConfigurationFragment.termFlag
                    })
                    val toJSONString = BleCmdUtils.getWriteCmd("local", "10001", "3", list)
                    // onVal becomes "1" only after the device reports success.
                    setWriteCmd(toJSONString.toByteArray(), data!!, json.v) {
                        data.onVal = "1"
                    }
                }
            }
            // Vertical list with the default item animator.
            binding?.rvContent?.apply {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                adapter = invertAdapter
            }
        }
        // A tab without a WEATHER_COM item has nothing to read from the weather cloud, so its flag
        // starts true and onMessageEvent never queries it.
        isWeatherDataFinish = invertDatas.filter {
            it.itemCode == "WEATHER_COM"
        }.isEmpty()
        filterOctopus = invertDatas.filter {
            it.itemCode == "OCTOPUS" || it.itemCode == "montel_eq" || it.itemCode == "NL_Optimize"
        }
        isOctopusDataFinish = filterOctopus.isEmpty()
        // The tip stays visible while either cloud source is pending; nothing else in this class
        // changes its visibility.
        if (isWeatherDataFinish && isOctopusDataFinish) {
            binding?.tvTips?.visibility = View.GONE
        } else {
            binding?.tvTips?.visibility = View.VISIBLE
            binding?.tvTips?.setText(R.string.all_strategy_tips)
        }

    }

    // 页面可见事件触发
    override fun onResume() {
        super.onResume()

        if (bleReadState == 0) {
            bleReadState = 1
            // BleReadTab carries no tab index; the reply this fragment waits for is a
            // BleReadDataSuccess whose value equals tabIndex.
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
    }

    //时间格式转换
    private fun getTime(date: Date?): String {
        // Uses the device's default locale and time zone. Example: 7:05 pm gives "19:05".
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(date)
    }

    /**
     * Runs on the main thread and handles only BleReadDataSuccess events for this tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event != null) {
            if (event.type == MessageEvent.Type.BleReadDataSuccess) {
                // The event value must be an Int tab index, because any other type makes the cast
                // throw.
                val value = event.value as Int
                if (tabIndex == value) {
                    bleReadState = 2
                    //判断是否有充电时间数据
                    val configDetailDatas = TQLocalConfigurationFragment.configDetailDatas
                    if (configDetailDatas != null) {
                        val configDetailDataCacheList = configDetailDatas[tabIndex]
                        if (configDetailDataCacheList != null) {
                            //工作模式数据
                            val workModeIndex = configDetailDataCacheList[0].indexOfFirst { it?.actCode == "P651" }
                            // P651 is looked for in the first group only. Its presence turns on
                            // the time overlap checks, and its read value becomes workModeCmb.
                            if (workModeIndex >= 0) {
                                isChargeOnTime = true
                                workModeCmb = configDetailDataCacheList[0][workModeIndex].readVal
                            } else {
                                isChargeOnTime = false
                            }
                        }
                    }

                    // Visibility is recomputed from the fresh read before the adapter redraws.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()

                    //天气数据
                    if (!isWeatherDataFinish) {
                        // Cloud queries run only while their flag is false, so later BLE reads do
                        // not query again; the reloads in the add methods keep the records
                        // current. It is the NL query that sets isOctopusDataFinish.
                        queryWeatherData()
                    }

                    //Octopus数据
                    if (!isOctopusDataFinish) {
                        queryOctopusData()
                        queryNLMontelData()
                    }

                    // Closes the read's wait dialog; for cloud tabs the success tip comes from the
                    // query responses.
                    WaitDialog.dismiss()
                }
            }
        }
    }

    /**
     * 检查时间是否有效（是否在充电时间内/重叠）
     * 充电时间段只与放电时间段比较，放电时间段只与充电时间段比较
     * @param actCode 时间段对应的控制代码
     * @param time 输入的时间
     * @param isStart 是否为开始时间
     */
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Times are compared as the integers stored in readVal and readValEnd. The charge windows
        // L005, L007 and L009 and the discharge windows L011, L013 and L015 are read from the
        // group that holds work_mode.
        try {
            // A missing cache, a missing work_mode group or a missing L code makes a lookup throw,
            // and the catch at the end turns that into false.
            val configDetailDataCacheList = TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex) ?: return false

            //查询work_mode的位置集合
            val rowIndex = configDetailDataCacheList.indexOfFirst { list -> list.any { it.itemCode == "work_mode" } }

            //充放电开始时间
            val chargePeriod1Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L005" }
            val chargePeriod2Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L007" }
            //充放电开始时间
            val chargePeriod3Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L009" }
            //充放电开始时间
            val dischargePeriod1Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L011" }

            //充放电开始时间
            val dischargePeriod2Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L013" }

            //充放电开始时间
            val dischargePeriod3Index = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L015" }

            // 充电时间段1
            var chargePeriod1Start = 0
            // An empty readVal or readValEnd counts as 0, which the checks below treat as an unset
            // end; a non-numeric value throws, giving false.
            var chargePeriod1End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod1Index].readVal)) {
                chargePeriod1Start = configDetailDataCacheList[rowIndex][chargePeriod1Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod1Index].readValEnd)) {
                chargePeriod1End = configDetailDataCacheList[rowIndex][chargePeriod1Index].readValEnd.toInt()
            }

            // 充电时间段2
            var chargePeriod2Start = 0
            var chargePeriod2End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod2Index].readVal)) {
                chargePeriod2Start = configDetailDataCacheList[rowIndex][chargePeriod2Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod2Index].readValEnd)) {
                chargePeriod2End = configDetailDataCacheList[rowIndex][chargePeriod2Index].readValEnd.toInt()
            }

            // 充电时间段3
            var chargePeriod3Start = 0
            var chargePeriod3End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod3Index].readVal)) {
                chargePeriod3Start = configDetailDataCacheList[rowIndex][chargePeriod3Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][chargePeriod3Index].readValEnd)) {
                chargePeriod3End = configDetailDataCacheList[rowIndex][chargePeriod3Index].readValEnd.toInt()
            }

            // 放电时间段1
            var dischargePeriod1Start = 0
            var dischargePeriod1End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod1Index].readVal)) {
                dischargePeriod1Start = configDetailDataCacheList[rowIndex][dischargePeriod1Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod1Index].readValEnd)) {
                dischargePeriod1End = configDetailDataCacheList[rowIndex][dischargePeriod1Index].readValEnd.toInt()
            }

            // 放电时间段2
            var dischargePeriod2Start = 0
            var dischargePeriod2End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod2Index].readVal)) {
                dischargePeriod2Start = configDetailDataCacheList[rowIndex][dischargePeriod2Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod2Index].readValEnd)) {
                dischargePeriod2End = configDetailDataCacheList[rowIndex][dischargePeriod2Index].readValEnd.toInt()
            }

            // 放电时间段3
            var dischargePeriod3Start = 0
            var dischargePeriod3End = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod3Index].readVal)) {
                dischargePeriod3Start = configDetailDataCacheList[rowIndex][dischargePeriod3Index].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dischargePeriod3Index].readValEnd)) {
                dischargePeriod3End = configDetailDataCacheList[rowIndex][dischargePeriod3Index].readValEnd.toInt()
            }

            // The new time first replaces the matching end of the edited window, so the enclosure
            // check sees the window as it would be after the change.
            when (actCode) {
                "L005" -> {

                    // A charge time fails when it falls strictly after a discharge window's start
                    // and before its end. Example: with discharge L011 from 900 to 1200, a new
                    // L005 time of 1000 fails because 901 <= 1000 < 1200, while 900 and 1200 both
                    // pass.
                    if (isStart) {
                        chargePeriod1Start = time.toInt()
                    } else {
                        chargePeriod1End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((dischargePeriod1Start + 1 <= time && time < dischargePeriod1End) || (dischargePeriod2Start + 1 <= time && time < dischargePeriod2End) || (dischargePeriod3Start + 1 <= time && time < dischargePeriod3End)) {//重叠
                        return false
                    }
                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (chargePeriod1Start != 0 && chargePeriod1End != 0) {

                        // Once both ends of the edited window are set, it also fails when it
                        // encloses a discharge window that has an end. Example: L005 from 800 to
                        // 1300 around L011 from 900 to 1200 fails, because 800 <= 900 and 1300 >=
                        // 1200.
                        if ((chargePeriod1Start <= dischargePeriod1Start && chargePeriod1End >= dischargePeriod1End && dischargePeriod1End > 0) || (chargePeriod1Start <= dischargePeriod2Start && chargePeriod1End >= dischargePeriod2End && dischargePeriod2End > 0) || (chargePeriod1Start <= dischargePeriod3Start && chargePeriod1End >= dischargePeriod3End && dischargePeriod3End > 0)) { // 包含关系
                            return false
                        }
                    }
                }

                "L007" -> {

                    if (isStart) {
                        chargePeriod2Start = time.toInt()
                    } else {
                        chargePeriod2End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((dischargePeriod1Start + 1 <= time && time < dischargePeriod1End) || (dischargePeriod2Start + 1 <= time && time < dischargePeriod2End) || (dischargePeriod3Start + 1 <= time && time < dischargePeriod3End)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (chargePeriod2Start != 0 && chargePeriod2End != 0) {
                        if ((chargePeriod2Start <= dischargePeriod1Start && chargePeriod2End >= dischargePeriod1End && dischargePeriod1End > 0) || (chargePeriod2Start <= dischargePeriod2Start && chargePeriod2End >= dischargePeriod2End && dischargePeriod2End > 0) || (chargePeriod2Start <= dischargePeriod3Start && chargePeriod2End >= dischargePeriod3End && dischargePeriod3End > 0)) { // 包含关系
                            return false
                        }
                    }
                }

                "L009" -> {

                    if (isStart) {
                        chargePeriod3Start = time.toInt()
                    } else {
                        chargePeriod3End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((dischargePeriod1Start + 1 <= time && time < dischargePeriod1End) || (dischargePeriod2Start + 1 <= time && time < dischargePeriod2End) || (dischargePeriod3Start + 1 <= time && time < dischargePeriod3End)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (chargePeriod3Start != 0 && chargePeriod3End != 0) {
                        if ((chargePeriod3Start <= dischargePeriod1Start && chargePeriod3End >= dischargePeriod1End && dischargePeriod1End > 0) || (chargePeriod3Start <= dischargePeriod2Start && chargePeriod3End >= dischargePeriod2End && dischargePeriod2End > 0) || (chargePeriod3Start <= dischargePeriod3Start && chargePeriod3End >= dischargePeriod3End && dischargePeriod3End > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L011" -> {

                    // Discharge codes run the same two checks against the three charge windows.
                    if (isStart) {
                        dischargePeriod1Start = time.toInt()
                    } else {
                        dischargePeriod1End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((chargePeriod1Start + 1 <= time && time < chargePeriod1End) || (chargePeriod2Start + 1 <= time && time < chargePeriod2End) || (chargePeriod3Start + 1 <= time && time < chargePeriod3End)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (dischargePeriod1Start != 0 && dischargePeriod1End != 0) {
                        if ((dischargePeriod1Start <= chargePeriod1Start && dischargePeriod1End >= chargePeriod1End && chargePeriod1End > 0) || (dischargePeriod1Start <= chargePeriod2Start && dischargePeriod1End >= chargePeriod2End && chargePeriod2End > 0) || (dischargePeriod1Start <= chargePeriod3Start && dischargePeriod1End >= chargePeriod3End && chargePeriod3End > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L013" -> {

                    if (isStart) {
                        dischargePeriod2Start = time.toInt()
                    } else {
                        dischargePeriod2End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((chargePeriod1Start + 1 <= time && time < chargePeriod1End) || (chargePeriod2Start + 1 <= time && time < chargePeriod2End) || (chargePeriod3Start + 1 <= time && time < chargePeriod3End)) {//重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (dischargePeriod2Start != 0 && dischargePeriod2End != 0) {
                        if ((dischargePeriod2Start <= chargePeriod1Start && dischargePeriod2End >= chargePeriod1End && chargePeriod1End > 0) || (dischargePeriod2Start <= chargePeriod2Start && dischargePeriod2End >= chargePeriod2End && chargePeriod2End > 0) || (dischargePeriod2Start <= chargePeriod3Start && dischargePeriod2End >= chargePeriod3End && chargePeriod3End > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L015" -> {

                    if (isStart) {
                        dischargePeriod3Start = time.toInt()
                    } else {
                        dischargePeriod3End = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((chargePeriod1Start + 1 <= time && time < chargePeriod1End) || (chargePeriod2Start + 1 <= time && time < chargePeriod2End) || (chargePeriod3Start + 1 <= time && time < chargePeriod3End)) {//重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (dischargePeriod3Start != 0 && dischargePeriod3End != 0) {
                        if ((dischargePeriod3Start <= chargePeriod1Start && dischargePeriod3End >= chargePeriod1End && chargePeriod1End > 0) || (dischargePeriod3Start <= chargePeriod2Start && dischargePeriod3End >= chargePeriod2End && chargePeriod2End > 0) || (dischargePeriod3Start <= chargePeriod3Start && dischargePeriod3End >= chargePeriod3End && chargePeriod3End > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                else -> {
                    return false // 如果输入的actCode不在预定义组中，返回结果为false
                }
            }

            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * isStart 时开始时间需早于已设置的结束时间，否则结束时间需晚于已设置的开始时间；另一端为0时不限制
     * */
     fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Checks one window's order in group 1 of the cached tab: a start must be earlier than a
        // set end and an end later than a set start, while a 0 on the other side allows any time.
        // Example: L005 with end 1800 lets a start of 1700 pass and rejects 1800 or 1900.
        tabIndex.let {
            try {
                TQLocalConfigurationFragment.configDetailDatas?.let {
                    it[tabIndex]?.let {
                        val l005Index = it[1].indexOfFirst {item -> "L005" == item?.actCode }
                        val l007Index = it[1].indexOfFirst {item -> "L007" == item?.actCode }
                        val l009Index = it[1].indexOfFirst {item -> "L009" == item?.actCode }
                        val l011Index = it[1].indexOfFirst {item -> "L011" == item?.actCode }
                        val l013Index = it[1].indexOfFirst {item -> "L013" == item?.actCode }
                        val l015Index = it[1].indexOfFirst { item -> "L015" == item?.actCode }
                        val L005Start = if (!TextUtils.isEmpty(it[1][l005Index].readVal)) it[1][l005Index].readVal!!.toInt() else 0
                        val L005End = if (!TextUtils.isEmpty(it[1][l005Index].readValEnd)) it[1][l005Index].readValEnd!!.toInt() else 0
                        val L007Start = if (!TextUtils.isEmpty(it[1][l007Index].readVal)) it[1][l007Index].readVal!!.toInt() else 0
                        val L007End = if (!TextUtils.isEmpty(it[1][l007Index].readValEnd)) it[1][l007Index].readValEnd!!.toInt() else 0
                        val L009Start = if (!TextUtils.isEmpty(it[1][l009Index].readVal)) it[1][l009Index].readVal!!.toInt() else 0
                        val L009End = if (!TextUtils.isEmpty(it[1][l009Index].readValEnd)) it[1][l009Index].readValEnd!!.toInt() else 0
                        val L011Start = if (!TextUtils.isEmpty(it[1][l011Index].readVal)) it[1][l011Index].readVal!!.toInt() else 0
                        val L011End = if (!TextUtils.isEmpty(it[1][l011Index].readValEnd)) it[1][l011Index].readValEnd!!.toInt() else 0
                        val L013Start = if (!TextUtils.isEmpty(it[1][l013Index].readVal)) it[1][l013Index].readVal!!.toInt() else 0
                        val L013End = if (!TextUtils.isEmpty(it[1][l013Index].readValEnd)) it[1][l013Index].readValEnd!!.toInt() else 0
                        val L015Start = if (!TextUtils.isEmpty(it[1][l015Index].readVal)) it[1][l015Index].readVal!!.toInt() else 0
                        val L015End = if (!TextUtils.isEmpty(it[1][l015Index].readValEnd)) it[1][l015Index].readValEnd!!.toInt() else 0
                        when (actCode) {
                            "L005" -> {
                                return if (isStart) !(L005End != 0 && time >= L005End) else !(L005Start != 0 && time <= L005Start)
                            }
                            "L007" -> {
                                return if (isStart) !(L007End != 0 && time >= L007End) else !(L007Start != 0 && time <= L007Start)
                            }
                            "L009" -> {
                                return if (isStart) !(L009End != 0 && time >= L009End) else !(L009Start != 0 && time <= L009Start)
                            }
                            "L011" -> {
                                return if (isStart) !(L011End != 0 && time >= L011End) else !(L011Start != 0 && time <= L011Start)
                            }
                            "L013" -> {
                                return if (isStart) !(L013End != 0 && time >= L013End) else !(L013Start != 0 && time <= L013Start)
                            }
                            "L015" -> {
                                return if (isStart) !(L015End != 0 && time >= L015End) else !(L015Start != 0 && time <= L015Start)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Returned for an unknown actCode, a missing cache, or any failed lookup or parse.
        return false
    }

    /**
     * 当前操作, 结果
     * */
    fun pushDeviceOperate(data: InvertsConfigTreeData.DataDTO.ItemsDTO, value: String, result: String) {
        // Sends one operate record through HyperLogHelper with the device serial, the item id and
        // code, the actCode as signal, the value tried, and result "1" or "0".
        val sn = TQLocalConfigurationFragment.deviceSN
        val param = JSONObject()
        param.put("deviceSN", sn)
        param.put("itemId", data.id)
        param.put("itemCode", data.itemCode)
        param.put("signal", data.actCode)
        param.put("value", value)
        param.put("result", result)
        HyperLogHelper.remoteLog("operate", param)
    }

    /**
     * 写入设置指令并上报操作结果
     * */
    fun setWriteCmd(writeCmd: ByteArray, data: InvertsConfigTreeData.DataDTO.ItemsDTO, setValue: String, onReplySuccess: (BleCmdBean) -> Unit) {
        // Refuses with an error tip when the BLE link is down; nothing is written or logged then.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800)
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The wait dialog is dismissed after 5 seconds even with no reply, and this timer also
        // closes any wait dialog showing at that moment.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)
        EssBleManager.instance.writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener{
            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                // A first reply entry of "0" means success: the caller's update runs, the adapter
                // redraws and a success record is logged. Any other value logs failure without
                // touching the item.
                if (blecmd.data[0].v == "0"){
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    onReplySuccess.invoke(blecmd)
                    invertAdapter?.notifyDataChanged()
                    pushDeviceOperate(data, setValue, "1")
                }else{
                    TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
                    pushDeviceOperate(data, setValue, "0")
                }
            }

            // A failed write shows load_failed and logs failure. onWriteSuccess does nothing, so
            // only the reply decides success.
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
                pushDeviceOperate(data, setValue, "0")
            }

            override fun onWriteSuccess() {

            }

        })
    }

    /**
     * 清除时间
     * */
    fun clearTimeCmd(writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit) {
        // Same write and reply handling as setWriteCmd, but without the connection check or an
        // operation record.
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)
        EssBleManager.instance.writeCommonCMD(writeCmd, ClearTimeCmdListener(onReplySuccess, this))
    }

    /**
     * Reply listener for clearTimeCmd; it keeps the fragment so it can redraw the adapter after a
     * successful reply.
     */
    private class ClearTimeCmdListener(
        private val onReplySuccess: (BleCmdBean) -> Unit,
        private val fragment: TQInvertConfigFragment
    ) : EssBleManager.OnWriteCmdListener {

        override fun onWriteSuccess() {

        }

        override fun onReplySuccess(blecmd: BleCmdBean) {
            // A first reply entry of "0" runs the caller's update and redraws; any other value
            // shows set_failed.
            if (blecmd.data[0].v == "0"){
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                onReplySuccess.invoke(blecmd)
                fragment.invertAdapter?.notifyDataChanged()
            }else{
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
            }
        }

        override fun onWriteFail() {
            WaitDialog.dismiss()
            Toaster.showShort(StringUtils.getString(R.string.load_failed))
        }


    }

    /**
     * Reads the weather cloud record for this device and copies it into the matching rows.
     */
    fun queryWeatherData() {
        val json = JSONObject()
        json.put("pcsId", TQLocalConfigurationFragment.deviceSN)
        
        EssHttp.post(EssHttpApi.queryWeather.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // The flag is set before parsing, so a response that fails to parse still counts
                // as done and is not queried again. The success tip appears here only if the NL
                // query has already answered.
                isWeatherDataFinish = true
                if (isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    // The parsed record replaces weatherCloudData, so later weather edits post
                    // this latest copy.
                    weatherCloudData = JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                    var index = invertDatas.indexOfFirst { it.itemCode == "WEATHER_COM" }
                    if (index >= 0) {
                        invertDatas[index].readVal = weatherCloudData?.weatherOpen
                    }
                    index = invertDatas.indexOfFirst { it.itemCode == "CHARGE_TIME" }
                    if (index >= 0) {
                        // CHARGE_TIME gets the weather start and end after Utils.convertDate2Time,
                        // the same conversion the time pickers use.
                        invertDatas[index].readVal = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                        invertDatas[index].readValEnd = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                    }
                    
                    // Code 101 entries are matched to rows by extFields equal to the entry's
                    // cloud, and other entries by itemCode equal to the code. Only the first
                    // matching row takes the soc value.
                    weatherCloudData!!.weathers.forEach { weatherModel ->
                        if ("101" == weatherModel.code) {
                            index = invertDatas.indexOfFirst {
                                (it.itemCode == "101" && it.extFields == weatherModel.cloud)
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = weatherModel.soc
                            }
                        } else {
                            index = invertDatas.indexOfFirst { it.itemCode == weatherModel.code }
                            if (index >= 0) {
                                invertDatas[index].readVal = weatherModel.soc
                            }
                        }
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                    
                }
            }

            // Errors leave the flag false, so the next BleReadDataSuccess tries again.
            override fun onError(msg: String?) {
                
            }
        })
    }

    /**
     * Reads the octopus record and copies its fields into rows under either their plain or montel_
     * item codes. It does not change isOctopusDataFinish.
     */
    fun queryOctopusData() {
        val json = JSONObject()
        json.put("pcsId", TQLocalConfigurationFragment.deviceSN)
        
        EssHttp.post(EssHttpApi.queryOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    octopusCloudData = JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                    // Each lookup fills only the first row whose itemCode matches either name.
                    var index = invertDatas.indexOfFirst { arrayOf("OCTOPUS", "montel_eq").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusOpen
                    }
                    index = invertDatas.indexOfFirst { arrayOf("octopus_type", "montel_type").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusType
                    }
                    index = invertDatas.indexOfFirst { "postcode" == it.itemCode }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.postalCode
                    }
                    // The country rows show fixed strings, not a value from the record.
                    index = invertDatas.indexOfFirst { "country" == it.itemCode }
                    if (index >= 0) {
                        invertDatas[index].readVal = StringUtils.getString(R.string.EN)
                    }
                    index = invertDatas.indexOfFirst { "montel_country" == it.itemCode }
                    if (index >= 0) {
                        invertDatas[index].readVal = StringUtils.getString(R.string.netherlands)
                    }
                    // Price rows keep the price in readVal and the enable flag as text in
                    // readValEnd, for example "1".
                    index = invertDatas.indexOfFirst { arrayOf("charging_price", "montel_charging_price").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusPrice
                        invertDatas[index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                    }
                    index = invertDatas.indexOfFirst { arrayOf("discharging_price", "montel_discharging_price").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusDischargePrice
                        invertDatas[index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                    }
                    // Tariff counts are copied only when the record has at least two slots: slot 0
                    // goes to the 0_8 row and slot 1 to the 12_19 row, each with the enable flag
                    // it shares with a price row.
                    if (octopusCloudData?.octopuses != null) {
                        if (octopusCloudData?.octopuses?.size!! > 1) {
                            index = invertDatas.indexOfFirst { arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8").contains(it.itemCode) }
                            if (index >= 0) {
                                invertDatas[index].readVal = octopusCloudData!!.octopuses[0].num.toString()
                                invertDatas[index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                            }
                            index = invertDatas.indexOfFirst { arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19").contains(it.itemCode) }
                            if (index >= 0) {
                                invertDatas[index].readVal = octopusCloudData!!.octopuses[1].num.toString()
                                invertDatas[index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                            }
                        }
                    }
                    // An empty type is treated as "1" in the record and in the octopus_type row; a
                    // montel_type row keeps the empty value set above.
                    if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                        octopusCloudData?.octopusType = "1"
                        index = invertDatas.indexOfFirst { "octopus_type" == it.itemCode }
                        if (index >= 0) {
                            invertDatas[index].readVal = "1"
                        }
                    }
                    index = invertDatas.indexOfFirst { arrayOf("charge_plan_choose", "montel_charge_plan_choose").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.weatherOctopusRepeatSelect
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                    
                }
            }

            override fun onError(msg: String?) {
                
            }
        })
    }

    /**
     * Reads the NL record with searchType "2" and fills the NL rows once setupDefaultNLData has
     * filled any blank fields.
     */
    internal fun queryNLMontelData() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", TQLocalConfigurationFragment.deviceSN)
        jsonObject.put("searchType", "2")

        EssHttp.post(EssHttpApi.queryNLMotelEq.url, jsonObject, object : EssHttp.RequestCallback {
            // On error the wait dialog closes and the message shows; isOctopusDataFinish stays as
            // it was.
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // As in queryWeatherData, the flag is set before parsing; this is where
                // isOctopusDataFinish becomes true.
                isOctopusDataFinish = true
                if(isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)

                    setupDefaultNLData()
                    val montelOpenIndex = invertDatas.indexOfFirst { it.itemCode == "NL_Optimize" }
                    if(montelOpenIndex >= 0) invertDatas[montelOpenIndex].readVal = nlMontelEqData?.open
                    val montelOptimizeIndex = invertDatas.indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                    if(montelOptimizeIndex >= 0) {

                        // The peak time row gets the start and end after Utils.convertDate2Time.
                        invertDatas[montelOptimizeIndex].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        invertDatas[montelOptimizeIndex].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    }
                    // defaultSocSet keeps the minSoc text just read; setupDefaultNLData has
                    // already replaced a blank one.
                    defaultSocSet = nlMontelEqData?.minSoc ?: "50,50,50,50,50,50,50"
                    try {
                        // Values fill Sunday to Saturday in order and stop at the first missing
                        // one. Example: minSoc "40,45" sets Sunday to 40 and Monday to 45, then
                        // index 2 throws and the other days keep their previous values.
                        val defaultSetList = defaultSocSet.split(",")
                        val montelSundayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_sunday" }
                        if(montelSundayIndex >= 0) invertDatas[montelSundayIndex].readVal = defaultSetList[0]
                        val montelMondayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_monday" }
                        if(montelMondayIndex >= 0) invertDatas[montelMondayIndex].readVal = defaultSetList[1]
                        val montelTuesdayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_tuesday" }
                        if(montelTuesdayIndex >= 0) invertDatas[montelTuesdayIndex].readVal = defaultSetList[2]
                        val montelWednesdayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_wednesday" }
                        if(montelWednesdayIndex >= 0) invertDatas[montelWednesdayIndex].readVal = defaultSetList[3]
                        val montelThursdayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_thursday" }
                        if(montelThursdayIndex >= 0) invertDatas[montelThursdayIndex].readVal = defaultSetList[4]
                        val montelFridayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_friday" }
                        if(montelFridayIndex >= 0) invertDatas[montelFridayIndex].readVal = defaultSetList[5]
                        val montelSaturdayIndex = invertDatas.indexOfFirst { it.itemCode == "NL_saturday" }
                        if(montelSaturdayIndex >= 0) invertDatas[montelSaturdayIndex].readVal = defaultSetList[6]

                    }catch (e: Exception){

                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception){

                }
            }
        })
    }
    fun setupDefaultNLData(){
        //防止接口未返回部分数据时，使用默认值兜底
        try {
            // Blank fields get open "1", a window from 19:00 to 21:00 and seven entries of 50 for
            // minSoc; fields that already hold text are kept.
            nlMontelEqData?.apply {
                if(TextUtils.isEmpty(open)) open = "1"
                if(TextUtils.isEmpty(timeStart)) timeStart = "19:00"
                if(TextUtils.isEmpty(timeEnd)) timeEnd = "21:00"
                if(TextUtils.isEmpty(minSoc)) minSoc = "50,50,50,50,50,50,50"
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Posts the NL record as JSON after stamping it with the device serial, or an empty string
     * when none is known. On success all three cloud records are read again, which refreshes the
     * rows.
     */
    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        nlMontelEqData.sn = TQLocalConfigurationFragment.deviceSN ?: ""
        // The server gets the whole record, so fields the edit did not touch are sent back as last
        // read.
        val jsonStr = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(EssHttpApi.addNLMotelEq.url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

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
     * Any item with an actCode is a device item and gives 0. Without one, the listed octopus and
     * montel codes give 2, codes starting with NL_ give 3, and every other code gives 1, the
     * weather cloud. Example: itemCode "101" with no actCode gives 1.
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        if (TextUtils.isEmpty(data.actCode)) {
            when (data.itemCode) {
                "OCTOPUS", "octopus_type", "quantity_of_low_tariffs_0_8", "quantity_of_low_tariffs_12_19",
                "country", "postcode", "charge_plan_choose", "charging_price", "discharging_price",
                "montel_eq", "montel_type", "montel_quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_12_19",
                "montel_country", "montel_charge_plan_choose", "montel_charging_price", "montel_discharging_price" -> return 2
                else -> {
                    return if(data.itemCode.startsWith("NL_")) 3
                    else 1
                }
            }


        }

        return 0
    }

    /**
     * Rebuilds invertItems from the cached groups of this tab. It first applies the T330 rule,
     * then hides items whose related item lacks the value they listen for, then drops rows with
     * isDisplay 1 or isHidden, and finally refreshes miscPeriods.
     */
    internal fun updateDisplayData() {
        invertItems.clear()
        val list = TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
        if (list != null) {
            list.forEach { itemsDTOS ->
                var filteredItems = itemsDTOS

                // Applies only when the group's first item is T330, and acts only when T339 is
                // found in the same group.
                if("T330" == filteredItems[0].actCode) {
                    val t339Index = filteredItems.indexOfFirst { "T339" == it.actCode }
                    // When T330 reads its on value, a T339 reading above 0 switches it to its off
                    // value, and any other reading keeps it on. Example: T339 reading "500" makes
                    // T330 read offVal.
                    if(filteredItems[0].onVal == filteredItems[0].readVal) {
                        if(t339Index >= 0) {
                            //根据T339的读值同步T330的写值
                            if(filteredItems[t339Index].readVal.safeToInt() > 0) {
                                filteredItems[0].readVal = filteredItems[0].offVal
                            } else {
                                filteredItems[0].readVal = filteredItems[0].onVal
                            }
                        }
                    } else {
                        // When T330 does not read its on value, T339 is overwritten with
                        // limitPower from TQLocalConfigurationFragment.
                        if(t339Index >= 0) {
                            //用限制功率回填T339
                            filteredItems[t339Index].readVal = TQLocalConfigurationFragment.limitPower
                        }
                    }
                }

                // Iterates the group as it stood before this loop; reassigning filteredItems
                // inside does not change which items are visited.
                filteredItems.forEach { itemsDTO ->
                    itemsDTO.isDisable = false // the adapter greys a row again while its enable reads off
                    Log.d("luckylucky", "(itemsDTO.listener != null) : " + (itemsDTO.listener != null))
                    // The related item is searched for by listener.code across every group of the
                    // tab, and the first match is used. Its isShowing is the value last set on it,
                    // which reflects this pass only if it was visited earlier.
                    if(itemsDTO.listener != null) {
                        //有relation key时

                        val indexOfRelation = findItemCodeByItemCode(list, itemsDTO.listener.code)
                        Log.d("luckylucky", "itemsDTO.listener.code : " + itemsDTO.listener.code)
                        Log.d("luckylucky", "itemsDTO.itemCode : " + itemsDTO.itemCode)
                        if(indexOfRelation != null) {
                            // An item whose related item is itself dependent and not showing is
                            // hidden too.
                            if(indexOfRelation.listener != null && !indexOfRelation.isShowing) {
                                //有relation key并且relation key所在项没有被展示时，自己不展示
                                itemsDTO.isShowing = false
                                filteredItems = filteredItems.filter { it.itemCode != itemsDTO.itemCode }.toMutableList()
                            }else {
                                val relationKeyValue = indexOfRelation.readVal
                                Log.d("luckylucky", "itemsDTOS[indexOfRelation].readVal : $relationKeyValue")
                                // When the related item has no value, this item is marked not
                                // showing and dropped from this group's list, so items that
                                // depend on it are hidden too.
                                if(TextUtils.isEmpty(relationKeyValue)) {
                                    //没有根值
                                    itemsDTO.isShowing = false
                                    filteredItems = filteredItems.filter { it.itemCode != itemsDTO.itemCode }.toMutableList()
                                }else {
                                    // Shown when listener.show equals the related value or lists
                                    // it among comma-separated entries.
                                    if(areStringsEqualOrContains(itemsDTO.listener.show, relationKeyValue)) {
                                        //根值对应自己，显示自己
                                        itemsDTO.isShowing = true
                                    }else {
                                        //根值不对应自己，自己不展示

                                        itemsDTO.isShowing = false
                                        // Keeps items with other codes, and any item with the same
                                        // code whose own listener.show matches. Example: two items
                                        // with code X listening for "1" and "2,3", with related
                                        // value "2": the first is dropped and the second stays.
                                        filteredItems = filteredItems.filter { (it.itemCode != itemsDTO.itemCode || (it.itemCode == itemsDTO.itemCode && areStringsEqualOrContains(it.listener.show, relationKeyValue))) }.toMutableList()
                                    }
                                }
                            }

                        }

                    }
                }
                // Items with isDisplay 1 or isHidden keep their visibility state but are left out
                // of the adapter data.
                val displayItems = filteredItems.filter { it.isDisplay != 1 && !it.isHidden } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                invertItems.add(displayItems)
            }
        }
        // miscPeriods is refreshed after each rebuild, so the overlap check sees the current
        // readVals.
        updateMiscPeriods()
    }

    // 用于判断字符串是否相同，或者包含另一单独字符串，例如：A1,B2,C2,D4 包含 B2
    fun areStringsEqualOrContains(strA: String, strB: String): Boolean {
        // Entries of strA are trimmed before comparison, but strB is not. Example: "A1, B2,C2"
        // with "B2" gives true, while "A1,B2" with " B2" gives false.
        if (strA == strB) return true
        try {
            val sList = strA.split(",")
            for (i in sList.indices) {
                if (sList[i].trim() == strB) {
                    return true
                }
            }
        } catch (_: Exception) {
        }
        return false
    }

    // 根据itemCode来查找对象
    fun findItemCodeByItemCode(
        list: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String
    ): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        // Searches the groups in order and returns the first item with the code, or null.
        for (subList in list) {
            for (item in subList) {
                if (item.itemCode == itemCode) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * 添加或修改新的气象云
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId before the record is serialised.
        weatherCloudData.pcsId = weatherCloudData.devId

        val jsonString = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(EssHttpApi.addWeather.url,
            jsonString,
            object : EssHttp.RequestCallback {
                // On success all three cloud records are read again, which refreshes the rows; on
                // error the message, or load_failed, is shown.
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            })
    }

    /**
     * 添加或修改新的章鱼云
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId, as in addWeather.
        octopusCloudData.pcsId = octopusCloudData.devId
        // Type "1" turns a null or empty price into an empty string before sending.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = ""
            }
        } else if (octopusCloudData.octopusType == "2") {
            // Type "2" with no slots gets two slots with a count of 0, 00:00-08:00 first and
            // 12:00-19:00 second. The input handler and queryOctopusData rely on this order when
            // they use index 0 for the 0_8 row and index 1 for 12_19.
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses?.size == 0) {
                octopusCloudData.octopuses = arrayListOf()
                val octopusData1 = OctopusDataBean().apply {
                    timeStr = "00:00-08:00"
                    num = 0
                }
                octopusCloudData.octopuses!!.add(octopusData1)
                val octopusData2 = OctopusDataBean().apply {
                    timeStr = "12:00-19:00"
                    num = 0
                }
                octopusCloudData.octopuses!!.add(octopusData2)
            }
        }

        val jsonString = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(EssHttpApi.addOctopus.url,
            jsonString,
            object : EssHttp.RequestCallback {
                // The caller's update runs on success, and then only the octopus record is read
                // again.
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    onReplySuccess()
                    queryOctopusData()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            }
        )
    }

    // 替换数组字符串中指定索引的元素，例如：将[0,1,2,3,4,0]中的索引2的元素2替换成1
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        // Drops the first and last character, splits on commas and rejoins with ", ". Example:
        // "[0,1,2,3,4,0]" with index 2 and value 1 gives "[0, 1, 1, 3, 4, 0]". An index outside
        // the list, or a string too short to strip, returns "[0,0,0,0,0,0]".
        try {
            val input = array.substring(1, array.lastIndex).split(",")
                .map{ it.trim()}.toMutableList()
            input[index] = value.toString()
            return input.joinToString(prefix = "[", postfix = "]")
        } catch (_: Exception) {}
        return "[0,0,0,0,0,0]"
    }

    private fun updateMiscPeriods() {
        try {
            // termFlag is read as a list of integers in which position k enables window T558+k,
            // and a window is added only when its flag is 1. Any exception, such as a termFlag
            // list that is too short, stops with the windows added so far.
            val iOct = TQLocalConfigurationFragment.termFlag.toIntArrayList()

            // 给miscPeriods赋值之前，要清空
            miscPeriods.clear()

            // 时间段 T558+0 --> TCT_CHG0
            val index1 = invertDatas.indexOfFirst { it.actCode == "T558+0" }
            if (index1 >= 0) {
                val startTime: String = invertDatas[index1].structure[1].readVal.toTimeString()
                val endTime: String = invertDatas[index1].structure[2].readVal.toTimeString()
                // A window whose start or end reads "00:00" is treated as unset and left out.
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[0] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG0", startT, endT))
                    }
                }
            }

            // 时间段 T558+1 --> TCT_CHG1
            val index2 = invertDatas.indexOfFirst { it.actCode == "T558+1" }
            if (index2 >= 0) {
                val startTime: String = invertDatas[index2].structure[1].readVal.toTimeString()
                val endTime: String = invertDatas[index2].structure[2].readVal.toTimeString()
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[1] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG1", startT, endT))
                    }
                }
            }

            // 时间段 T558+2 --> TCT_CHG2
            val index3 = invertDatas.indexOfFirst { it.actCode == "T558+2" }
            if (index3 >= 0) {
                val startTime: String = invertDatas[index3].structure[1].readVal.toTimeString()
                val endTime: String = invertDatas[index3].structure[2].readVal.toTimeString()
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[2] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG2", startT, endT))
                    }
                }
            }

            // 时间段 T558+3 --> TCT_DISCHG0
            val index4 = invertDatas.indexOfFirst { it.actCode == "T558+3" }
            // Discharge items keep start and end in structure rows 0 and 1, and charge items in
            // rows 1 and 2, matching onCommitChargeDischargePolicy.
            if (index4 >= 0) {
                val startTime: String = invertDatas[index4].structure[0].readVal.toTimeString()
                val endTime: String = invertDatas[index4].structure[1].readVal.toTimeString()
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[3] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG0", startT, endT))
                    }
                }
            }

            // 时间段 T558+4 --> TCT_DISCHG1
            val index5 = invertDatas.indexOfFirst { it.actCode == "T558+4" }
            if (index5 >= 0) {
                val startTime: String = invertDatas[index5].structure[0].readVal.toTimeString()
                val endTime: String = invertDatas[index5].structure[1].readVal.toTimeString()
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[4] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG1", startT, endT))
                    }
                }
            }

            // 时间段 T558+5 --> TCT_DISCHG2
            val index6 = invertDatas.indexOfFirst { it.actCode == "T558+5" }
            if (index6 >= 0) {
                val startTime: String = invertDatas[index6].structure[0].readVal.toTimeString()
                val endTime: String = invertDatas[index6].structure[1].readVal.toTimeString()
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[5] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG2", startT, endT))
                    }
                }
            }
        } catch (_: Exception) {}
    }

    // 添加新的时间段前，验证是否重复
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // True when no stored window overlaps the new one, as judged by TimePeriod.overlaps; an
        // empty list accepts any window.
        if (miscPeriods.isNotEmpty()) {
            for (existingPeriod in miscPeriods) {
                if (existingPeriod.overlaps(newPeriod)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    // region 章鱼云 - 电价类型弹窗提醒
    /**
     * 电价类型弹窗
     */
    fun showPriceTypeDialog() {
        // Confirming the dialog asks the server to change the price type through setPriceType.
        val content = getString(R.string.octopus_price_type_tips)
        val dialog = NewConfirmDialog(content)
        dialog.onListener = object : NewConfirmDialog.OnListener {
            override fun onConfirm() {
                setPriceType()
            }
        }
        dialog.show()
    }

    /**
     * 电价类型查询
     *
     * “priceType”为1时，弹窗提示
     */
    fun queryPriceType() {
        // Needs the home station id from StationHomeFragment and sends nothing without it. A
        // priceType of "1" in the response opens the dialog; errors and unparsable responses are
        // ignored.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) return

        val jsonObject = JSONObject().put("stationId", StationHomeFragment.homeStationId)
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    val root = JSON.parseObject(data.toString())
                    val priceType = root.getString("priceType")
                    if (priceType == "1") {
                        showPriceTypeDialog()
                    }
                } catch (e: Exception) {}
            }

            override fun onError(msg: String?) {}
        })
    }

    /**
     * 电价类型修改
     */
    private fun setPriceType() {
        // Sends priceType "2" for the home station, and the reply goes to a
        // TQInvertConfigFragmentPriceTypeCallback.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) return
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        jsonObject.put("priceType", "2")
        EssHttp.post(
            EssHttpApi.updateElectricityPriceType.url,
            jsonObject,
            TQInvertConfigFragmentPriceTypeCallback()
        )
    }
    // endregion
}
