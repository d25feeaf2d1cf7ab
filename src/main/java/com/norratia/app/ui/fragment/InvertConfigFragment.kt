/*
 * Shows one tab of inverter settings as grouped, filtered rows, and turns each user edit into
 * either a BLE write to the device or an HTTP update of the weather, octopus or NL cloud records.
 * The rows come from LocalConfigurationFragment.configDetailDatas at tabIndex. invertDatas holds
 * the same item objects in one flat list, so readVal values written by the cloud queries are seen
 * by updateDisplayData, which rebuilds invertItems from those groups and decides which rows are
 * shown. getApiType picks the path for each item: setWriteCmd for device writes, or addWeather,
 * addOctopus and addNLMontelData, each of which starts all three cloud queries again once the post
 * succeeds. The first onResume asks for a BLE read of the tab, and the matching BleReadDataSuccess
 * event refreshes the display and starts whichever cloud queries the tab's rows call for.
 */
package com.norratia.app.ui.fragment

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
import com.norratia.app.bean.MessageEvent
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.HyperLogHelper
import com.kongzue.dialogx.dialogs.TipDialog
import org.json.JSONObject
import kotlin.jvm.JvmStatic
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {

    /**
     * Bundle key for the tab index. Because it is an instance property, getInstance has to build
     * the fragment before it can use the key.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    /**
     * Index into configDetailDatas for this tab. It is also compared with the Int value of
     * BleReadDataSuccess events, so only the read for this tab is handled. It stays 0 when no
     * argument was set.
     */
    private var tabIndex = 0
    /**
     * Read progress: 0 before any request, 1 once onResume has posted BleReadTab, and 2 after the
     * read for this tab succeeded. Only state 0 sends a request, so later resumes do not ask
     * again.
     */
    private var bleReadState = 0
    /**
     * Set to true once a P651 row is found, in onMessageEvent or in updateDisplayData. The start
     * and end time pickers reject a time that fails checkValidTime only while this is true;
     * otherwise any picked time is written.
     */
    private var isChargeOnTime = false
    /**
     * Set in initViews to true when the tab has no montel_eq or NL_Optimize row. While it is
     * false, each successful BLE read of this tab starts queryNLMontelData.
     */
    private var isNLData = false
    /**
     * True when the tab has no OCTOPUS row. While it is false, a successful BLE read starts both
     * the weather and the octopus query.
     */
    private var isOctopusDataFinish = false
    /**
     * Written by updateDisplayData from the most recent strategy header group it passed
     * (WEATHER_COM, OCTOPUS, NL_Optimize or montel_eq). It is read later in the same pass to hide
     * plan_choose rows, so its value depends on the order of the groups.
     */
    private var isSpecialPolicyOpen = false
    /**
     * True when the tab has no WEATHER_COM row. While it is false, a successful BLE read starts
     * both the weather and the octopus query.
     */
    private var isWeatherDataFinish = false
    /**
     * Groups as displayed. Each inner list is a filtered copy of a group from configDetailDatas
     * and is recomputed by updateDisplayData. Adapter click callbacks index into it by group and
     * position.
     */
    var invertItems =
        mutableListOf<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>()
    /**
     * Flat list of every row of the tab, hidden ones included. Its elements are the same objects
     * as in configDetailDatas, so setting readVal here changes what updateDisplayData filters on.
     */
    var invertDatas = mutableListOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
    /**
     * Last weather record from queryWeatherData. It is null until the query answers, and weather
     * edits made before that do nothing.
     */
    var weatherCloudData: WeatherCloudData? = null
    /**
     * Last octopus record from queryOctopusData. Edits, switch taps and postcode searches for
     * octopus rows are dropped while it is null.
     */
    var octopusCloudData: OctopusCloudData? = null
    /**
     * Last NL record from queryNLMontelData, with its blanks filled by setupDefaultNLData. NL
     * edits are ignored while it is null.
     */
    var nlMontelEqData: NLMontelEqData? = null
    /**
     * Assigned only in initViews, and only when the tab has data. Reading an unassigned lateinit
     * property throws, so the code that calls notifyDataChanged on it depends on initViews having
     * built it first.
     */
    lateinit var invertAdapter: InvertConfigGroupAdapter
    /**
     * Registered in the property initializer, early enough for the result API, which rejects
     * registration once a fragment is past creation. Its callback is empty, so results of screens
     * opened with startActivity.launch are ignored. Plain startActivity(intent) calls in this
     * class resolve to the Fragment method, because this launcher type has no invoke operator.
     */
    val startActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    /**
     * Shared by every instance: workModeCmb holds the last work mode read from a P651 row,
     * whichever tab wrote it.
     */
    companion object {
        /**
         * Stays empty until a P651 row has been read.
         */
        var workModeCmb = ""

        /**
         * Creates a fragment whose arguments carry the tab index; onCreate reads it back.
         */
        @JvmStatic
        fun getInstance(index: Int): InvertConfigFragment {
            val fragment = InvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 向外暴露 获取 workModeCmb 字段的方法
         * @return 返回当前 workModeCmb 的字符串值
         */
        @JvmName("getWorkModeCmbValue")
        fun getWorkModeCmb(): String {
            return workModeCmb
        }

        /**
         * The JvmName annotations give these accessors their own JVM names. Without them they
         * would clash with the getter and setter generated for the workModeCmb property.
         */
        @JvmName("setWorkModeCmbValue")
        fun setWorkModeCmb(workModeCmb: String) {
            // Here `this` is the companion object, so the shared value is replaced for every
            // instance.
            this.workModeCmb = workModeCmb
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle leaves tabIndex at 0. Bundle.getInt also returns 0 when the
        // key is absent.
        arguments?.let {
            this.tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }
    }

    /**
     * Builds the group lists and the adapter for this tab, then decides whether the strategy tip
     * is visible. When configDetailDatas or its entry for tabIndex is null, no adapter is created
     * and invertDatas stays empty, so all three strategy flags become true and the tip is hidden.
     */
    override fun initViews() {
        super.initViews()
        LocalConfigurationFragment.configDetailDatas?.let { datas ->
            datas.get(this.tabIndex)?.let { list ->
                invertItems.clear()
                invertDatas.clear()
                list.forEach {
                    // Displayed groups start without rows whose isDisplay is 1; updateDisplayData
                    // shows them again when the work mode allows it. invertDatas keeps every row.
                    invertItems.add(it.filter { it?.isDisplay != 1 }.toMutableList())
                    invertDatas.addAll(it)
                }
                // The adapter gets invertItems and the click callbacks below. Successful writes
                // and finished cloud queries redraw it through notifyDataChanged.
                invertAdapter = InvertConfigGroupAdapter(invertItems, context)
                invertAdapter.onItemClickListener = object :
                    InvertConfigGroupAdapter.OnItemClickListener {
                    // These two overrides only delegate to the interface defaults.
                    override fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                        super.onCommitChargeDischargePolicy(data)
                    }

                    override fun onSetPassword(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        super.onSetPassword(data, textView)
                    }

                    // Opens the postcode search screen. On RESULT_OK it shows the returned
                    // postcode and saves it to the octopus record through addOctopus.
                    override fun onSearchPostCode(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {
                        // Declared before registering so that the result callback can refer to it
                        // and unregister the one-off entry once the result arrives.
                        var launcher: ActivityResultLauncher<Intent>? = null
                        // Registered on the activity's registry because a fragment may not call
                        // registerForActivityResult after creation. If activity is null, nothing
                        // is registered and nothing is launched.
                        launcher = activity?.activityResultRegistry?.register(
                            "801",
                            ActivityResultContracts.StartActivityForResult()
                        ) { result ->
                            launcher?.unregister()
                            if (result.resultCode == Activity.RESULT_OK) {
                                // A missing postcode extra becomes an empty string, which is still
                                // written to the text view and posted.
                                val code = result.data?.getStringExtra("postcode") ?: ""
                                textView?.text = code
                                // The text view changes even when octopusCloudData is null; in
                                // that case nothing is posted.
                                octopusCloudData?.apply {
                                    this.postalCode = code
                                    addOctopus(this, PostCodeReadValAction(data, code))
                                }
                            }
                        }
                        launcher?.launch(Intent(context, SearchPostCodeActivity::class.java))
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

                        // For grid_pwr_lmt the allowed range is rebuilt from the current limit
                        // before the dialog opens, and the new range stays on the item. With
                        // limitPower "9000" the range is "[1,9000]", or "[1,3000]" when
                        // restrictMode is "2". Integer division makes "10000" give "[1,3333]".
                        if ("grid_pwr_lmt" == data?.itemCode) {
                            val value = (if (LocalConfigurationFragment.restrictMode == "2") {
                                (LocalConfigurationFragment.limitPower.safeToInt() / 3)
                            } else {
                                LocalConfigurationFragment.limitPower.safeToInt()
                            })
                            data?.defVal = "[1,$value]"
                        }
                        // The title is the item name converted for the app language, and the hint
                        // shows defVal, which holds the allowed range checked below.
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

                                    // getApiType decides where the value goes: 0 writes it to the
                                    // device, 1 to the weather record, 2 to the octopus record and
                                    // 3 to the NL record. The !! throws if the adapter passed a
                                    // null item.
                                    when (getApiType(data!!)) {
                                        0 -> {
                                            var writeCmd: ByteArray
                                            // Numeric text is sent as an Int value; any other text
                                            // is sent as a string value under the same actCode
                                            // key.
                                            if (Utils.isNumeric(s)) {
                                                val writeDatas = mutableListOf<Any>()
                                                val numberData =
                                                    BleCmdBean.NumberDataDTO()
                                                numberData.k = data.actCode
                                                numberData.v = s.toInt()
                                                writeDatas.add(numberData)
                                                // Every getWriteCmd call in this fragment passes
                                                // these same three leading arguments. The returned
                                                // command is turned into bytes for the BLE layer.
                                                writeCmd = BleCmdUtils.getWriteCmd(
                                                    "local",
                                                    "10001",
                                                    "3",
                                                    writeDatas
                                                ).toByteArray()
                                            } else {
                                                val writeDatas = mutableListOf<Any>()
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
                                            // On a success reply, InputReplyHandler receives the
                                            // reply together with the item and the entered text.
                                            // setWriteCmd logs the attempt whatever the outcome.
                                            setWriteCmd(
                                                writeCmd,
                                                data,
                                                s,
                                                onReplySuccess = InputReplyHandler(
                                                    data,
                                                    s
                                                )
                                            )
                                        }

                                        1 -> {
                                            // The first weather entry that matches gets the new
                                            // soc. For item code "101" the entry's cloud value
                                            // must equal the item's extFields; otherwise the entry
                                            // code must equal the item code and extFields must be
                                            // empty. The record is posted even when no entry
                                            // matched.
                                            weatherCloudData?.let {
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
                                                addWeather(it, InputReadValAction1(data, s))
                                            }
                                        }

                                        2 -> {
                                            // Stores the text in the octopus field chosen by
                                            // itemCode, then posts the whole record. Plain and
                                            // montel_ codes map to the same fields, as in
                                            // queryOctopusData.
                                            octopusCloudData?.let {
                                                when (data.itemCode) {
                                                    "discharging_price" -> {
                                                        it.octopusDischargePrice = s
                                                    }

                                                    "montel_quantity_of_low_tariffs_0_8" -> {
                                                        // Tariff counts must parse as Int. Index 0 of
                                                        // octopuses is the 0_8 slot and index 1 the 12_19
                                                        // slot, the same order queryOctopusData reads and
                                                        // addOctopus creates. Text that is not an integer
                                                        // shows a toast and returns before anything is
                                                        // posted.
                                                        it.octopuses.get(0).num = s.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                                    }

                                                    "montel_discharging_price" -> {
                                                        it.octopusDischargePrice = s
                                                    }

                                                    "montel_charging_price" -> {
                                                        it.octopusPrice = s
                                                    }

                                                    "quantity_of_low_tariffs_0_8" -> {
                                                        it.octopuses.get(0).num = s.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                                    }

                                                    "quantity_of_low_tariffs_12_19" -> {
                                                        it.octopuses.get(1).num = s.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                                    }

                                                    "charging_price" -> {
                                                        it.octopusPrice = s
                                                    }

                                                    "postcode" -> {
                                                        // An empty postcode returns before anything is
                                                        // posted.
                                                        if (TextUtils.isEmpty(s)) {
                                                            return@setOkButton false
                                                        } else {
                                                            it.postalCode = s
                                                        }
                                                    }

                                                    "montel_quantity_of_low_tariffs_12_19" -> {
                                                        it.octopuses.get(1).num = s.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                                    }
                                                }
                                                // Codes not listed above still post the record,
                                                // unchanged.
                                                addOctopus(it, InputReadValAction2(data, s))
                                            }
                                        }

                                        3 -> {
                                            // Only NL_peak_SOC_limit and NL_charge_power are
                                            // written. Any other NL item leaves the record
                                            // untouched and posts nothing.
                                            nlMontelEqData?.let {

                                                if ("NL_peak_SOC_limit" == data.itemCode) {
                                                    it.minSoc = s
                                                    addNLMontelData(
                                                        it,
                                                        InputReadValAction3(
                                                            data,
                                                            s
                                                        )
                                                    )
                                                } else {
                                                    if ("NL_charge_power" == data.itemCode) {
                                                        it.chargePower = s
                                                        addNLMontelData(
                                                            it,
                                                            InputReadValAction4(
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
                                    // Reached when the range check fails.
                                    Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                }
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
                        // Switch rows flip one of the two octopus enable flags. checkPrice and
                        // checkDischarge hold the flipped values: 1 becomes 0 and any other value
                        // becomes 1. The charge price and 0_8 tariff codes flip
                        // octopusPriceEnable; the discharge price and 12_19 tariff codes flip
                        // octopusDischargeEnable. This matches the readValEnd values that
                        // queryOctopusData sets on those rows. Taps are ignored while
                        // octopusCloudData is null.
                        octopusCloudData?.let {
                            val checkPrice = if(it.octopusPriceEnable == 1) 0 else 1
                            val checkDischarge = if(it.octopusDischargeEnable == 1) 0 else 1
                            // Stays 0 for a code not listed below. Neither flag changes in that
                            // case, but the record is still posted.
                            var checked = 0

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
                            // The new flag value goes to SwitchReadValEndAction wrapped in an
                            // IntRef. Example: with octopusPriceEnable 1, a charging_price tap
                            // posts octopusPriceEnable 0.
                            addOctopus(it, SwitchReadValEndAction(data, Ref.IntRef().apply { element = checked }))
                        }
                    }

                    override fun onChooseDataConfirm(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        view: TextView?,
                        group: Int,
                        position: Int
                    ) {
                        // Nothing happens when the item or its optVal is null. Any exception while
                        // building or showing the picker is swallowed and no picker appears. This
                        // includes a missing context reaching the !! colour lookups.
                        data?.let { data ->
                            data.optVal?.let { optVal ->
                                try {
                                    // optVal is round-tripped through fastjson so that it is
                                    // parsed as a list of ItemDefValBean options.
                                    val json = JSON.toJSON(optVal)
                                    val pickerDatas =
                                        JSON.parseArray(json.toString(), ItemDefValBean::class.java)
                                    val optionsPickerView = OptionsPickerBuilder(
                                        context
                                    ) { options1, option2, options3, v ->

                                        if (data.actCode?.startsWith("RP") == true) {
                                            try {
                                                var control =
                                                    invertItems.get(group).get(position - 1)
                                                var lastData = control.readVal.safeToFloat(0.0f)
                                                val writeDatas = mutableListOf<Any>()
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
                                                // The attempt is logged against the RP item, while
                                                // ItemReadValReply gets the row whose value was
                                                // written. Bad indices end in the empty catch with
                                                // nothing sent.
                                                setWriteCmd(writeCmd,
                                                    data,
                                                    dataStringData.v,
                                                    onReplySuccess = ItemReadValReply(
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
                                                    // Numeric option values go out as Int; all others go
                                                    // out as strings.
                                                    if (Utils.isNumeric(pickerDatas[options1].value)) {
                                                        val writeDatas = mutableListOf<Any>()
                                                        val numberData =
                                                            BleCmdBean.NumberDataDTO()
                                                        numberData.k = data.actCode
                                                        numberData.v =
                                                            pickerDatas[options1].value.toInt()
                                                        writeDatas.add(numberData)
                                                        // 特殊灭活功率模式，需要同时设置额定功率
                                                        if ("P497" == data.actCode) {
                                                            // restrictMode is updated first so that the P652
                                                            // value below uses the newly picked mode. P652 is
                                                            // computed like the grid_pwr_lmt range: limitPower,
                                                            // or a third of it when the mode is "2". Both keys
                                                            // travel in one command.
                                                            LocalConfigurationFragment.restrictMode =
                                                                pickerDatas[options1].value

                                                            var value =
                                                                (if (LocalConfigurationFragment.restrictMode == "2") {
                                                                    (LocalConfigurationFragment.limitPower.safeToInt() / 3)
                                                                } else {
                                                                    LocalConfigurationFragment.limitPower.safeToInt()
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
                                                    // ItemSelectReply receives the option list, wrapped
                                                    // in an ObjectRef, and the picked index.
                                                    setWriteCmd(
                                                        writeCmd,
                                                        data,
                                                        pickerDatas[options1].value,
                                                        onReplySuccess = ItemSelectReply(
                                                            data,
                                                            Ref.ObjectRef<MutableList<ItemDefValBean>>().apply { element = pickerDatas },
                                                            options1,
                                                            this@InvertConfigFragment
                                                        )
                                                    )
                                                }

                                                1 -> {
                                                    // For weather rows the picked option is not stored;
                                                    // the current record is posted with
                                                    // NoOpChooseAction.
                                                    weatherCloudData?.let {
                                                        addWeather(it, NoOpChooseAction)
                                                    }
                                                }

                                                2 -> {
                                                    // octopus_type and montel_type update octopusType,
                                                    // and the two plan-choose codes update
                                                    // weatherOctopusRepeatSelect. Any other code posts
                                                    // the record unchanged.
                                                    octopusCloudData?.let {
                                                        if ("octopus_type" == data.itemCode || "montel_type" == data.itemCode) {
                                                            it.octopusType =
                                                                pickerDatas[options1].value
                                                        } else if ("charge_plan_choose" == data.itemCode || "montel_charge_plan_choose" == data.itemCode) {
                                                            it.weatherOctopusRepeatSelect =
                                                                pickerDatas[options1].value
                                                        }
                                                        addOctopus(
                                                            it,
                                                            ItemValueAction(
                                                                data,
                                                                Ref.ObjectRef<MutableList<ItemDefValBean>>().apply { element = pickerDatas },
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
                                        .build<ItemDefValBean>()
                                    optionsPickerView.setPicker(pickerDatas)
                                    // Initial selection. For RP items it is 0 when the related
                                    // row's value is zero or positive and 1 when it is negative,
                                    // falling back to 0 on any error. For other items it is the
                                    // first option equal to readVal under isSameControlValue.
                                    var selection = if (data.actCode?.startsWith("RP") == true) {
                                        try {
                                            var control =
                                                invertItems.get(group).get(position - 1)
                                            if (control.readVal.safeToFloat(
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
                                    // -1 means no option matched, so the picker keeps its default
                                    // row.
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
                        // The switch change is confirmed first; DataCheckConfirmListener receives
                        // the item and the switch to act on the answer.
                        ConfirmDialog(StringUtils.getString(R.string.confirm_switch)).apply {
                            onListener =
                                DataCheckConfirmListener(
                                    this@InvertConfigFragment,
                                    data,
                                    view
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
                        // Bounds of 18:00:00 to 23:59:59 today. They limit the picker only for NL
                        // items (type 3); other types may pick any hour and minute.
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
                                    // Utils.convertDate2Time turns the text into the value the
                                    // device rows use. It is sent as an Int and logged as text.
                                    val startTime =
                                        Utils.convertDate2Time(time)
                                    // invalidDate holds checkValidTime's result, which is true for
                                    // an allowed time. The toast appears only when the check fails
                                    // while isChargeOnTime is set.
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
                                        val numberData =
                                            BleCmdBean.NumberDataDTO()
                                        // Start times are written under actCode; the end picker
                                        // writes under actCodeEnd.
                                        numberData.k = itemData.actCode
                                        numberData.v = startTime.toInt()
                                        writeDatas.add(numberData)
                                        var writeCmd = BleCmdUtils.getWriteCmd(
                                            "local",
                                            "10001",
                                            "3",
                                            writeDatas
                                        ).toByteArray()
                                        // StartTimeReplyHandler gets the item and the converted
                                        // start time on a success reply.
                                        setWriteCmd(
                                            writeCmd,
                                            itemData,
                                            startTime,
                                            onReplySuccess = StartTimeReplyHandler(
                                                itemData,
                                                startTime
                                            )
                                        )
                                    }
                                }

                                1 -> {
                                    // Weather rows store the "HH:mm" text itself, not the
                                    // converted value, and then post the record.
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeStart = time
                                        addWeather(it, SetStartTimeAction(itemData, time))
                                    }

                                }

                                2 -> {
                                    // Octopus rows post the record unchanged with NoOpTimeAction;
                                    // the picked time is not stored.
                                    octopusCloudData?.let {
                                        addOctopus(it, NoOpTimeAction)
                                    }
                                }

                                3 -> {
                                    // An NL start must come before the stored timeEnd, both
                                    // converted the same way, and equal times are rejected too: a
                                    // start of 21:00 against an end of 21:00 only shows the toast.
                                    // Only a valid start is stored and posted.
                                    nlMontelEqData?.let {
                                        val startTime =
                                            Utils.convertDate2Time(time)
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
                                            addNLMontelData(it, SetStartTimeValAction(itemData, time))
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
                                // The NL range applies only to type 3. itemData!! here also throws
                                // for a null item before the picker is shown.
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
                        // Same bounds as the start picker, again applied only to NL items.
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
                                    // Converted the same way as the start time before it is
                                    // checked and sent.
                                    val endTime =
                                        Utils.convertDate2Time(time)
                                    val invalidDate =
                                        checkValidTime(itemData.actCode, endTime.toInt(), false)
                                    // Same rule as the start picker, with checkValidTime told that
                                    // this is an end time.
                                    if (isChargeOnTime && !invalidDate) {
                                        Toaster.show(
                                            StringUtils.getString(
                                                R.string.invalid_date_range
                                            )
                                        )
                                    } else {
                                        val writeDatas = mutableListOf<Any>()
                                        val numberData =
                                            BleCmdBean.NumberDataDTO()
                                        // End times go under actCodeEnd rather than actCode.
                                        numberData.k = itemData.actCodeEnd
                                        numberData.v = endTime.toInt()
                                        writeDatas.add(numberData)
                                        val writeCmd = BleCmdUtils.getWriteCmd(
                                            "local",
                                            "10001",
                                            "3",
                                            writeDatas
                                        ).toByteArray()
                                        // EndTimeReply gets the item and the converted end time on
                                        // a success reply.
                                        setWriteCmd(
                                            writeCmd,
                                            itemData,
                                            endTime,
                                            onReplySuccess = EndTimeReply(
                                                itemData,
                                                endTime
                                            )
                                        )
                                    }
                                }

                                1 -> {
                                    // Weather end times are stored as "HH:mm" text and posted.
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeEnd = time
                                        addWeather(it, SetEndTimeAction(itemData, time))
                                    }

                                }

                                2 -> {
                                    // Octopus rows post the record unchanged with NoOpAction.
                                    octopusCloudData?.let {
                                        addOctopus(it, NoOpAction)
                                    }
                                }

                                3 -> {
                                    // An NL end must come after the stored timeStart. Picking
                                    // 19:00 against a start of 19:00 is rejected.
                                    nlMontelEqData?.let {
                                        val startTime =
                                            Utils.convertDate2Time(it.timeStart)
                                        val endTime =
                                            Utils.convertDate2Time(time)
                                        if (startTime >= endTime) {
                                            Toaster.show(
                                                StringUtils.getString(
                                                    R.string.nl_invalid_date_range
                                                )
                                            )
                                        } else {
                                            it.timeEnd = time
                                            addNLMontelData(it, SetEndTimeValAction(itemData, time))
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

                    override fun onClearTime(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?
                    ) {
                        // Clearing needs confirmation first; ClearTimeListener gets the item and
                        // this fragment to act on the answer.
                        ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data)).apply {
                            onListener = ClearTimeListener(data, this@InvertConfigFragment)
                        }.show()
                    }

                    // Handles a tap on a row that leads elsewhere, by itemCode; M055 and M056 are
                    // matched by actCode only after every itemCode branch. Upgrade rows open
                    // UpdateInfoActivity, and record and test rows open their screens with the
                    // device SN. Command rows open BleCmdConfirmActivity with a prebuilt write
                    // command and the text to show.
                    override fun onNextDataConfirm(
                        data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        title: String?
                    ) {
                        val writeDatas = mutableListOf<Any>()
                        if ("log_upgrade" == data?.itemCode) {
                            val intent = Intent(context, UpdateInfoActivity::class.java)
                            // Upgrade screens learn which device through the "device" extra:
                            // "logger", "inv" or "bat".
                            intent.putExtra("device", "logger")
                            startActivity.launch(intent)
                        } else if ("inv_upgrade" == data?.itemCode) {
                            // With isThreeModelType 1 and no selected parallel inverter,
                            // OtaTypeChooseDialog picks the route first. With a selected inverter,
                            // the screen opens directly with firmwareType 1.
                            if (1 == LocalConfigurationFragment.isThreeModelType) {
                                // 三相机并机、单独设置
                                if (TextUtils.isEmpty(InverterParallelActivity.selectedInverterSN)) {
                                    OtaTypeChooseDialog().apply {
                                        onListener = UpdateInfoLauncher(this@InvertConfigFragment)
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
                            // The SN choice used throughout: the parallel configuration's deviceSN
                            // when it is not empty, otherwise the local one.
                            var sn = if (TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
                                LocalConfigurationFragment.deviceSN
                            } else {
                                ParallelLocalConfigurationFragment.deviceSN
                            }
                            intent.putExtra("sn", sn)
                            startActivity(intent)
                        } else if ("octopus_view_records" == data?.itemCode) {
                            // chargeType is 1 when the tab has no OCTOPUS row and 0 when it has
                            // one.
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
                            // The reset is not written here. The command built with value 1 is
                            // handed to BleCmdConfirmActivity as the "cmd" extra, without the
                            // toByteArray conversion used for direct writes, together with the
                            // current clsState.
                            val writeDatas = mutableListOf<Any>()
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
                                // ParallelDeviceLauncher, given this fragment, handles what the
                                // scan dialog reports.
                                onListener = ParallelDeviceLauncher(this@InvertConfigFragment)
                            }.show()
                        } else if ("M055" == data?.actCode) {
                            // 清除电表电量
                            val writeDatas = mutableListOf<Any>()
                            // M055 and M056 follow the cls_reset pattern: value 1, built here and
                            // passed to BleCmdConfirmActivity with isRemoteControl false and the
                            // matching confirmation text.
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
                            intent.putExtra("content", StringUtils.getString(R.string.confirm_clear_meter_power))
                            intent.putExtra("isRemoteControl", false)
                            intent.putExtra("cmd", writeCmd)
                            startActivity(intent)
                        } else if ("M056" == data?.actCode) {
                            // 重置电表数据
                            val writeDatas = mutableListOf<Any>()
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
                            // Any other row sends its onVal parsed as Int, or 0 when onVal is
                            // null. P511 gets the battery recovery warning text and every other
                            // code gets the other warning.
                            val writeDatas = mutableListOf<Any>()
                            val numberData =
                                BleCmdBean.NumberDataDTO()
                            numberData.k = data?.actCode
                            numberData.v = data?.onVal?.let { it.safeToInt() } ?: 0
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
                            intent.putExtra(
                                "content",
                                if ("P511" == data?.actCode)
                                    StringUtils.getString(R.string.battery_recovery_warning)
                                else
                                    StringUtils.getString(R.string.clear_wifi_pwd_warning)
                            )
                            intent.putExtra("cmd", writeCmd)
                            // Unlike the other confirmation screens, this one goes through the
                            // result launcher, whose callback ignores the result.
                            startActivity.launch(intent)
                        }
                    }

                    override fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {
                        // The RTC check needs confirmation; CheckRtcConfirmListener receives the
                        // item and this fragment.
                        ConfirmDialog(StringUtils.getString(R.string.confirm_check_time)).apply {
                            onListener = CheckRtcConfirmListener(data, this@InvertConfigFragment)
                        }.show()
                    }
                }
                // The list is wired only when the binding exists.
                binding?.rvContent?.let {
                    it.layoutManager = LinearLayoutManager(it.context)
                    it.itemAnimator = DefaultItemAnimator()
                    it.adapter = invertAdapter
                }
            }
        }
        // Each strategy flag is true when the tab has none of its rows, meaning there is nothing
        // to query. The tip stays hidden only when all three flags are true; a single WEATHER_COM,
        // OCTOPUS, montel_eq or NL_Optimize row is enough to show it.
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


    /**
     * The first resume requests a BLE read through EventBus. onMessageEvent then waits for a
     * BleReadDataSuccess event whose value equals this tabIndex.
     */
    override fun onResume() {
        super.onResume()
        if (bleReadState == 0) {
            bleReadState = 1
            EventBus.getDefault().post(
                MessageEvent(MessageEvent.Type.BleReadTab, null)
            )
        }
    }

    /**
     * Runs on the main thread. For this tab's successful read it refreshes the work mode, rebuilds
     * and redraws the rows, starts the cloud queries the tab needs and closes the wait dialog.
     * Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let {
            when(it.type){
                MessageEvent.Type.BleReadDataSuccess ->{
                    // The event value must be an Int tab index; reads for other tabs are ignored.
                    if (tabIndex == (it.value as Int)){
                        bleReadState = 2
                        //设置当前的mode
                        var data = LocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                        // Only the first group is searched for P651. When it is present, its
                        // readVal becomes the shared workModeCmb and the time checks are switched
                        // on.
                        if (data != null){
                            var index = -1
                            for (i in data[0].indices) {
                                if (data[0][i]?.actCode == "P651"){
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0){
                                isChargeOnTime = true
                                workModeCmb = data[0][index].readVal
                            }
                            else{
                                isChargeOnTime = false
                            }
                        }

                        // The rows are rebuilt from the freshly read values before they are
                        // redrawn.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                        // A pending weather or octopus record starts both queries. The NL query
                        // runs only when the tab has an NL row.
                        if (!isWeatherDataFinish )
                        {
                            queryWeatherData()
                            queryOctopusData()
                        }
                        if (!isOctopusDataFinish )
                        {
                            queryWeatherData()
                            queryOctopusData()
                        }
                        if (!isNLData)
                        {
                            queryNLMontelData()
                        }
                        WaitDialog.dismiss()
                    }
                }
                else -> {}
            }

        }
    }

    /**
     * Formats with the default locale and time zone on a 24-hour clock; a date at 18:05 gives
     * "18:05".
     */
    private fun getTime(date: Date): String{
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    // A charge slot must not overlap or enclose any discharge slot, and vice versa
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Returns true when the slot may take the time. The schedule comes from the first group
        // that contains a work_mode row. Charge slots are L005, L007 and L009, and discharge slots
        // are L011, L013 and L015, each with its start in readVal and its end in readValEnd. Any
        // failure, such as a missing slot row or a non-numeric value, ends in the catch and
        // returns false.
        try {
            var data = LocalConfigurationFragment.configDetailDatas?.get(tabIndex) ?: return false
            // Stays -1 when no group has a work_mode row; indexing with it throws, so the method
            // returns false.
            var modeIndex = -1
            for (i in data.indices)
            {
                var index = -1
                for (k in data[i].indices) {
                    if (data[i][k].itemCode == "work_mode"){
                        index = k
                        break
                    }
                }
                if (index >= 0){
                    modeIndex = i
                    break
                }
            }
            var charge1Index = -1
            var charge2Index = -1
            var charge3Index = -1
            var discharge1Index = -1
            var discharge2Index = -1
            var discharge3Index = -1
            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L005"){
                    charge1Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L007"){
                    charge2Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L009"){
                    charge3Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L011"){
                    discharge1Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L013"){
                    discharge2Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L015"){
                    discharge3Index = i
                    break
                }
            }
            // Empty values count as 0, which also marks the slot as unset in the tests below.
            var charge1Start = if (!TextUtils.isEmpty(data[modeIndex][charge1Index].readVal)){
                data[modeIndex][charge1Index].readVal.toInt()
            }else{
                0
            }
            var charge1End = if (!TextUtils.isEmpty(data[modeIndex][charge1Index].readValEnd)){
                data[modeIndex][charge1Index].readValEnd.toInt()
            }else{
                0
            }
            var charge2Start = if (!TextUtils.isEmpty(data[modeIndex][charge2Index].readVal)){
                data[modeIndex][charge2Index].readVal.toInt()
            }else{
                0
            }
            var charge2End = if (!TextUtils.isEmpty(data[modeIndex][charge2Index].readValEnd)){
                data[modeIndex][charge2Index].readValEnd.toInt()
            }else{
                0
            }
            var charge3Start = if (!TextUtils.isEmpty(data[modeIndex][charge3Index].readVal)){
                data[modeIndex][charge3Index].readVal.toInt()
            }else{
                0
            }
            var charge3End = if (!TextUtils.isEmpty(data[modeIndex][charge3Index].readValEnd)){
                data[modeIndex][charge3Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge1Start = if (!TextUtils.isEmpty(data[modeIndex][discharge1Index].readVal)){
                data[modeIndex][discharge1Index].readVal.toInt()
            }else{
                0
            }
            var discharge1End = if (!TextUtils.isEmpty(data[modeIndex][discharge1Index].readValEnd)){
                data[modeIndex][discharge1Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge2Start = if (!TextUtils.isEmpty(data[modeIndex][discharge2Index].readVal)){
                data[modeIndex][discharge2Index].readVal.toInt()
            }else{
                0
            }
            var discharge2End = if (!TextUtils.isEmpty(data[modeIndex][discharge2Index].readValEnd)){
                data[modeIndex][discharge2Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge3Start = if (!TextUtils.isEmpty(data[modeIndex][discharge3Index].readVal)){
                data[modeIndex][discharge3Index].readVal.toInt()
            }else{
                0
            }
            var discharge3End = if (!TextUtils.isEmpty(data[modeIndex][discharge3Index].readValEnd)){
                data[modeIndex][discharge3Index].readValEnd.toInt()
            }else{
                0
            }
            // The picked time replaces one end of its own slot and is then tested against the
            // three opposite slots. It is rejected when it lies strictly inside one of them, that
            // is start + 1 <= time < end. It is also rejected when both ends of the edited slot
            // are set and the slot covers an opposite slot whose end is above 0. Unset opposite
            // slots (0 to 0) never match the first test.
            when(actCode){
                "L005" ->{
                    // Example: discharge1 runs from 600 to 900. A charge1 start of 700 fails,
                    // since 601 <= 700 < 900. Starts of 900 and 600 both pass, so slots may touch
                    // at their ends. A charge1 of 500 to 1000 fails the covering test.
                    if (isStart){
                        charge1Start = time
                    }else{
                        charge1End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge1Start != 0 && charge1End != 0 && (
                         (charge1Start <= discharge1Start && charge1End >= discharge1End && discharge1End > 0)||
                         (charge1Start <= discharge2Start && charge1End >= discharge2End && discharge2End > 0)||
                         (charge1Start <= discharge3Start && charge1End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L007" ->{
                    if (isStart){
                        charge2Start = time
                    }else{
                        charge2End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge2Start != 0 && charge2End != 0 && (
                         (charge2Start <= discharge1Start && charge2End >= discharge1End && discharge1End > 0)||
                         (charge2Start <= discharge2Start && charge2End >= discharge2End && discharge2End > 0)||
                         (charge2Start <= discharge3Start && charge2End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L009" ->{
                    if (isStart){
                        charge3Start = time
                    }else{
                        charge3End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge3Start != 0 && charge3End != 0 && (
                         (charge3Start <= discharge1Start && charge3End >= discharge1End && discharge1End > 0)||
                         (charge3Start <= discharge2Start && charge3End >= discharge2End && discharge2End > 0)||
                         (charge3Start <= discharge3Start && charge3End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L011" ->{
                    // Mirror of the charge cases: discharge slots are tested against the three
                    // charge slots.
                    if (isStart){
                        discharge1Start = time
                    }else{
                        discharge1End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge1Start != 0 && discharge1End != 0 && (
                         (discharge1Start <= charge1Start && discharge1End >= charge1End && charge1End > 0)||
                         (discharge1Start <= charge2Start && discharge1End >= charge2End && charge2End > 0)||
                         (discharge1Start <= charge3Start && discharge1End >= charge3End && charge3End > 0))
                        )
                    )
                        return false
                }
                "L013" ->{
                    if (isStart){
                        discharge2Start = time
                    }else{
                        discharge2End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge2Start != 0 && discharge2End != 0 && (
                                (discharge2Start <= charge1Start && discharge2End >= charge1End && charge1End > 0)||
                                        (discharge2Start <= charge2Start && discharge2End >= charge2End && charge2End > 0)||
                                        (discharge2Start <= charge3Start && discharge2End >= charge3End && charge3End > 0)
                                )
                                )
                    )
                        return false
                }
                "L015" ->{
                    if (isStart){
                        discharge3Start = time
                    }else{
                        discharge3End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge3Start != 0 && discharge3End != 0 && (
                                (discharge3Start <= charge1Start && discharge3End >= charge1End && charge1End > 0)||
                                        (discharge3Start <= charge2Start && discharge3End >= charge2End && charge2End > 0)||
                                        (discharge3Start <= charge3Start && discharge3End >= charge3End && charge3End > 0)
                                )
                                )
                    )
                        return false
                }
                else -> return false
            }

            // Reached only for the six slot codes when no test failed; any other actCode returns
            // false above.
            return true
        }
        catch (e: Exception){

        }
       // Reached after any exception in the lookups.
       return false
    }

    /**
     * Checks a charge/discharge time against the other end of its range.
     * A start time has to lie before the end time, an end time after the start time; 0 means unset.
     */
    fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Unlike checkValidTime, the slots are always read from the second group (index 1) of the
        // tab. A missing slot row gives index -1, which throws and leads to false; an unknown
        // actCode also returns false.
        try {
            val mutableLists = LocalConfigurationFragment.configDetailDatas?.get(tabIndex)
            if (mutableLists != null) {
                val charge1 = mutableLists[1].indexOfFirst { it?.actCode == "L005" }
                val charge2 = mutableLists[1].indexOfFirst { it?.actCode == "L007" }
                val charge3 = mutableLists[1].indexOfFirst { it?.actCode == "L009" }
                val discharge1 = mutableLists[1].indexOfFirst { it?.actCode == "L011" }
                val discharge2 = mutableLists[1].indexOfFirst { it?.actCode == "L013" }
                val discharge3 = mutableLists[1].indexOfFirst { it?.actCode == "L015" }

                val charge1Start = if (!TextUtils.isEmpty(mutableLists[1][charge1].readVal)) mutableLists[1][charge1].readVal.toInt() else 0
                val charge1End = if (!TextUtils.isEmpty(mutableLists[1][charge1].readValEnd)) mutableLists[1][charge1].readValEnd.toInt() else 0
                val charge2Start = if (!TextUtils.isEmpty(mutableLists[1][charge2].readVal)) mutableLists[1][charge2].readVal.toInt() else 0
                val charge2End = if (!TextUtils.isEmpty(mutableLists[1][charge2].readValEnd)) mutableLists[1][charge2].readValEnd.toInt() else 0
                val charge3Start = if (!TextUtils.isEmpty(mutableLists[1][charge3].readVal)) mutableLists[1][charge3].readVal.toInt() else 0
                val charge3End = if (!TextUtils.isEmpty(mutableLists[1][charge3].readValEnd)) mutableLists[1][charge3].readValEnd.toInt() else 0
                val discharge1Start = if (!TextUtils.isEmpty(mutableLists[1][discharge1].readVal)) mutableLists[1][discharge1].readVal.toInt() else 0
                val discharge1End = if (!TextUtils.isEmpty(mutableLists[1][discharge1].readValEnd)) mutableLists[1][discharge1].readValEnd.toInt() else 0
                val discharge2Start = if (!TextUtils.isEmpty(mutableLists[1][discharge2].readVal)) mutableLists[1][discharge2].readVal.toInt() else 0
                val discharge2End = if (!TextUtils.isEmpty(mutableLists[1][discharge2].readValEnd)) mutableLists[1][discharge2].readValEnd.toInt() else 0
                val discharge3Start = if (!TextUtils.isEmpty(mutableLists[1][discharge3].readVal)) mutableLists[1][discharge3].readVal.toInt() else 0
                val discharge3End = if (!TextUtils.isEmpty(mutableLists[1][discharge3].readValEnd)) mutableLists[1][discharge3].readValEnd.toInt() else 0

                // Only the other end of the same slot matters, and equal times fail. Example: an
                // L005 start of 800 returns false when the end is 600 and true when the end is 0.
                when (actCode) {
                    "L005" -> return if (isStart) charge1End == 0 || time < charge1End else charge1Start == 0 || time > charge1Start
                    "L007" -> return if (isStart) charge2End == 0 || time < charge2End else charge2Start == 0 || time > charge2Start
                    "L009" -> return if (isStart) charge3End == 0 || time < charge3End else charge3Start == 0 || time > charge3Start
                    "L011" -> return if (isStart) discharge1End == 0 || time < discharge1End else discharge1Start == 0 || time > discharge1Start
                    "L013" -> return if (isStart) discharge2End == 0 || time < discharge2End else discharge2Start == 0 || time > discharge2Start
                    "L015" -> return if (isStart) discharge3End == 0 || time < discharge3End else discharge3Start == 0 || time > discharge3Start
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Sends a device write and reports the outcome. Nothing is sent while BLE is disconnected; the
     * error tip shows and no log entry is made. A wait dialog opens with its own 5-second dismiss
     * timer, separate from the reply.
     */
    fun setWriteCmd(
        writeCmd: ByteArray,
        data: ItemsDTO,
        setValue: String,
        onReplySuccess: (BleCmdBean) -> Unit,
    ) {
        if (!EssBleManager.instance.isConnected()) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800L,
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)
        // onReplySuccess here means only that the device answered; the first data entry of the
        // answer decides the result.
        EssBleManager.instance.writeCommonCMD(
            writeCmd,
            object : EssBleManager.OnWriteCmdListener {
                // Sending alone changes nothing; the UI waits for the reply.
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    // A failed send is logged with result "0".
                    pushDeviceOperate(data, setValue, "0")
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    // 判断是否修改成功
                    if (blecmd.data[0].v == "0") {
                        TipDialog.show(
                            StringUtils.getString(R.string.set_successfully),
                            WaitDialog.TYPE.SUCCESS,
                            800L,
                        )

                        // The caller's handler runs before the redraw, so any row changes it makes
                        // are shown by notifyDataChanged.
                        onReplySuccess(blecmd)

                        invertAdapter?.notifyDataChanged()
                        // Logged as "1" on success; a rejected reply is logged as "0".
                        pushDeviceOperate(data, setValue, "1")
                    } else {
                        TipDialog.show(
                            StringUtils.getString(R.string.set_failed),
                            WaitDialog.TYPE.ERROR,
                            800,
                        )
                        pushDeviceOperate(data, setValue, "0")
                    }
                }
            },
        )
    }

    /**
     * Records one settings change through HyperLogHelper.remoteLog under "operate": device SN,
     * item id, itemCode, actCode as signal, the value sent, and "1" or "0" as the result.
     */
    fun pushDeviceOperate(data: ItemsDTO, value: String, result: String) {
        var sn = ParallelLocalConfigurationFragment.deviceSN
        // !TextUtils.isEmpty(sn).not() is the same as TextUtils.isEmpty(sn), so the local SN is
        // used only when the parallel SN is empty.
        if (!TextUtils.isEmpty(sn).not()) {
            sn = LocalConfigurationFragment.deviceSN
        }
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("deviceSN", sn)
        jsonObject.put("itemId", data.id)
        jsonObject.put("itemCode", data.itemCode)
        jsonObject.put("signal", data.actCode)
        jsonObject.put("value", value)
        jsonObject.put("result", result)
        HyperLogHelper.remoteLog("operate", jsonObject)
    }

    /**
     * 下发清除时间的指令
     * */
    fun clearTimeCmd(writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit) {
        // Unlike setWriteCmd, there is no connection check and no log entry. Any reply runs the
        // callback and the success tip without looking at the reply data.
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)
        EssBleManager.instance.writeCommonCMD(
            writeCmd,
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.set_successfully),
                            WaitDialog.TYPE.SUCCESS,
                            800L,
                        )
                        onReplySuccess(blecmd)
                        invertAdapter?.notifyDataChanged()

                }
            },
        )
    }

    /**
     * 查询天气接口数据
     */
    fun queryWeatherData() {
        // The record is looked up by pcsId, using the same SN choice as elsewhere. Failures are
        // silent: onError does nothing and parse errors are swallowed, leaving the old rows.
        val json = JSONObject()

        //获取设备SN
        if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
            json.put("pcsId", ParallelLocalConfigurationFragment.deviceSN)
        } else {
            json.put("pcsId", LocalConfigurationFragment.deviceSN)
        }
        EssHttp.post(EssHttpApi.queryWeather.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    // weatherCloudData is replaced even if the mapping below stops part way.
                    weatherCloudData = JSON.parseObject(
                        data.toString(),
                        WeatherCloudData::class.java
                    )
                    //天气开关状态
                    var idx = -1
                    // Only the first row with each code is updated.
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "WEATHER_COM") {
                            idx = i
                            break
                        }
                    }
                    if (idx >= 0) {
                        invertDatas.get(idx).readVal = weatherCloudData?.weatherOpen
                    }
                    //充电时间
                    idx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "CHARGE_TIME") {
                            idx = i
                            break
                        }
                    }
                    if (idx >= 0) {
                        // CHARGE_TIME holds the window as converted start and end values, while
                        // the record keeps "HH:mm" text.
                        invertDatas.get(idx).readVal =
                            Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                        invertDatas.get(idx).readValEnd =
                            Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                    }

                    // Entries with code "101" are matched by cloud value against extFields, so
                    // several "101" rows can each hold their own soc. Other entries match by code
                    // alone. A null weathers list throws into the catch, which skips the redraw.
                    for (bean in weatherCloudData!!.weathers) {
                        if ("101" == bean.code) {
                            //编码为101的项还需按云量字段匹配
                            var beanIdx = -1
                            for (i in invertDatas.indices) {
                                val itemsDTO = invertDatas.get(i)
                                if (("101" == itemsDTO.itemCode)
                                    && itemsDTO.extFields == bean.cloud
                                ) {
                                    beanIdx = i
                                    break
                                }
                            }
                            if (beanIdx >= 0) {
                                invertDatas.get(beanIdx).readVal = bean.soc
                            }
                        } else {
                            var beanIdx = -1
                            for (i in invertDatas.indices) {
                                val itemsDTO = invertDatas.get(i)
                                if (itemsDTO.itemCode == bean.code) {
                                    beanIdx = i
                                    break
                                }
                            }
                            if (beanIdx >= 0) {
                                invertDatas.get(beanIdx).readVal = bean.soc
                            }
                        }
                    }
                    // The rows are rebuilt after the values change, so switch states take effect
                    // on visibility.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: java.lang.Exception) {

                }
            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * 查询章鱼云数据
     */
    fun queryOctopusData() {
        // Same pcsId choice and silent failure handling as queryWeatherData.
        val json = JSONObject()

        //获取设备SN
        if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
            json.put("pcsId", ParallelLocalConfigurationFragment.deviceSN)
        } else {
            json.put("pcsId", LocalConfigurationFragment.deviceSN)
        }
        EssHttp.post(EssHttpApi.queryOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    octopusCloudData = JSON.parseObject(
                        data.toString(),
                        OctopusCloudData::class.java
                    )

                    // Each list pairs a plain code with its montel_ counterpart. The first row
                    // matching either code is filled from the same cloud field.
                    val octopusItems: MutableList<String?> =
                        ArrayList<String?>()
                    octopusItems.add("OCTOPUS")
                    octopusItems.add("montel_eq")
                    val octopusTypeItems: MutableList<String?> =
                        ArrayList<String?>()
                    octopusTypeItems.add("octopus_type")
                    octopusTypeItems.add("montel_type")
                    val chargingPriceItems: MutableList<String?> =
                        ArrayList<String?>()
                    chargingPriceItems.add("charging_price")
                    chargingPriceItems.add("montel_charging_price")
                    val disChargingPriceItems: MutableList<String?> =
                        ArrayList<String?>()
                    disChargingPriceItems.add("discharging_price")
                    disChargingPriceItems.add("montel_discharging_price")
                    val lowTariffsItems08: MutableList<String?> =
                        ArrayList<String?>()
                    lowTariffsItems08.add("quantity_of_low_tariffs_0_8")
                    lowTariffsItems08.add("montel_quantity_of_low_tariffs_0_8")
                    val lowTariffsItems1219: MutableList<String?> =
                        ArrayList<String?>()
                    lowTariffsItems1219.add("quantity_of_low_tariffs_12_19")
                    lowTariffsItems1219.add("montel_quantity_of_low_tariffs_12_19")
                    val weatherOctopusRepeatSelectItems: MutableList<String?> =
                        ArrayList<String?>()
                    weatherOctopusRepeatSelectItems.add("charge_plan_choose")
                    weatherOctopusRepeatSelectItems.add("montel_charge_plan_choose")
                    //octopus
                    var octopusIdx = -1
                    for (i in invertDatas.indices) {
                        if (octopusItems.contains(invertDatas.get(i).itemCode)) {
                            octopusIdx = i
                            break
                        }
                    }
                    if (octopusIdx >= 0) {
                        invertDatas.get(octopusIdx).readVal =
                            octopusCloudData?.octopusOpen
                    }
                    //类型
                    var octopusTypeIdx = -1
                    for (i in invertDatas.indices) {
                        if (octopusTypeItems.contains(invertDatas.get(i).itemCode)) {
                            octopusTypeIdx = i
                            break
                        }
                    }
                    if (octopusTypeIdx >= 0) {
                        invertDatas.get(octopusTypeIdx).readVal =
                            octopusCloudData?.octopusType
                    }
                    //邮编
                    var octopusPostcodeIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "postcode") {
                            octopusPostcodeIdx = i
                            break
                        }
                    }
                    if (octopusPostcodeIdx >= 0) {
                        invertDatas.get(octopusPostcodeIdx).readVal =
                            octopusCloudData?.postalCode
                    }
                    //国籍
                    var octopusCountryIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "country") {
                            octopusCountryIdx = i
                            break
                        }
                    }
                    // Country rows get a fixed localized name, not a value from the record.
                    if (octopusCountryIdx >= 0) {
                        invertDatas.get(octopusCountryIdx).readVal =
                            StringUtils.getString(R.string.EN)
                    }
                    //荷兰国籍
                    octopusCountryIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "montel_country") {
                            octopusCountryIdx = i
                            break
                        }
                    }
                    if (octopusCountryIdx >= 0) {
                        invertDatas.get(octopusCountryIdx).readVal =
                            StringUtils.getString(R.string.netherlands)
                    }
                    //充电价格
                    var octopusChargeIdx = -1
                    for (i in invertDatas.indices) {
                        if (chargingPriceItems.contains(invertDatas.get(i).itemCode)) {
                            octopusChargeIdx = i
                            break
                        }
                    }
                    if (octopusChargeIdx >= 0) {
                        invertDatas.get(octopusChargeIdx).readVal =
                            octopusCloudData?.octopusPrice
                        // readValEnd of the price rows carries the matching enable flag as text;
                        // this is the flag onInputSwitchDataConfirm flips.
                        invertDatas.get(octopusChargeIdx).readValEnd =
                            octopusCloudData?.octopusPriceEnable.toString()
                    }
                    //放电价格
                    var octopusDisChargeIdx = -1
                    for (i in invertDatas.indices) {
                        if (disChargingPriceItems.contains(invertDatas.get(i).itemCode)) {
                            octopusDisChargeIdx = i
                            break
                        }
                    }
                    if (octopusDisChargeIdx >= 0) {
                        invertDatas.get(octopusDisChargeIdx).readVal =
                            octopusCloudData?.octopusDischargePrice
                        invertDatas.get(octopusDisChargeIdx).readValEnd =
                            octopusCloudData?.octopusDischargeEnable.toString()
                    }
                    //低电价时段
                    if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses?.size!! > 1) {
                        var octopusLowTariffsIdx = -1
                        for (i in invertDatas.indices) {
                            if (lowTariffsItems08.contains(invertDatas.get(i).itemCode)) {
                                octopusLowTariffsIdx = i
                                break
                            }
                        }
                        if (octopusLowTariffsIdx >= 0) {
                            invertDatas.get(octopusLowTariffsIdx).readVal =
                                octopusCloudData!!.octopuses.get(0).num
                                    .toString()
                            invertDatas.get(octopusLowTariffsIdx).readValEnd =
                                octopusCloudData?.octopusPriceEnable.toString()
                        }

                        octopusLowTariffsIdx = -1
                        for (i in invertDatas.indices) {
                            if (lowTariffsItems1219.contains(invertDatas.get(i).itemCode)) {
                                octopusLowTariffsIdx = i
                                break
                            }
                        }
                        if (octopusLowTariffsIdx >= 0) {
                            invertDatas.get(octopusLowTariffsIdx).readVal =
                                octopusCloudData!!.octopuses.get(1).num
                                    .toString()
                            invertDatas.get(octopusLowTariffsIdx).readValEnd =
                                octopusCloudData?.octopusDischargeEnable.toString()
                        }
                    }


                    // An empty octopusType defaults to "1" in the record and on the octopus_type
                    // row only; a montel_type row keeps the empty value set above.
                    if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                        octopusCloudData?.octopusType = "1"

                        //章鱼云类型强制为1
                        var octopusTypeIdx = -1
                        for (i in invertDatas.indices) {
                            if (invertDatas.get(i).itemCode == "octopus_type") {
                                octopusTypeIdx = i
                                break
                            }
                        }
                        if (octopusTypeIdx >= 0) {
                            invertDatas.get(octopusTypeIdx).readVal = "1"
                        }
                    }

                    //重复选择
                    octopusIdx = -1
                    for (i in invertDatas.indices) {
                        if (weatherOctopusRepeatSelectItems.contains(invertDatas.get(i).itemCode)) {
                            octopusIdx = i
                            break
                        }
                    }
                    // Repeat selection is written to whichever plan-choose row appears first.
                    if (octopusIdx >= 0) {
                        invertDatas.get(octopusIdx).readVal =
                            octopusCloudData?.weatherOctopusRepeatSelect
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
     * 查询NL Montel设备对应的数据
     */
    internal fun queryNLMontelData() {
        // sn and searchType "2" select the record. Unlike the other queries, a failure closes the
        // wait dialog and shows the message.
        val requestParam = JSONObject()
        requestParam.put(
            "sn",
            if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) ParallelLocalConfigurationFragment.deviceSN else LocalConfigurationFragment.deviceSN
        )
        requestParam.put("searchType", "2")
        EssHttp.post(
            EssHttpApi.queryNLMotelEq.url,
            requestParam,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    try {
                        nlMontelEqData = JSON.parseObject(
                            data.toString(),
                            NLMontelEqData::class.java
                        )
                        // Blanks are filled before the mapping, so a new record shows its defaults
                        // on the rows.
                        setupDefaultNLData()

                        // 固定找 code 索引
                        val montelEqIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_Optimize" }
                        if (montelEqIndex >= 0) {
                            invertDatas[montelEqIndex].readVal = nlMontelEqData?.open
                        }

                        val peakConsumptionTimeIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                        // Without a NL_peak_consumption_time row, both times are cleared in the
                        // record, so later posts send empty times.
                        if (peakConsumptionTimeIndex >= 0) {
                            // 时间处理
                            invertDatas[peakConsumptionTimeIndex].readVal =
                                Utils.convertDate2Time(nlMontelEqData?.timeStart)
                            invertDatas[peakConsumptionTimeIndex].readValEnd =
                                Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                        } else {
                            // 时间处理
                            nlMontelEqData?.timeStart = ""
                            nlMontelEqData?.timeEnd = ""
                        }

                        val peakSocLimitIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_peak_SOC_limit" }
                        if (peakSocLimitIndex >= 0) {
                            invertDatas[peakSocLimitIndex].readVal = nlMontelEqData?.minSoc
                        }

                        val chargePowerIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_charge_power" }
                        if (chargePowerIndex >= 0) {
                            invertDatas[chargePowerIndex].readVal = nlMontelEqData?.chargePower
                        }

                        // Rebuilds the rows so NL switch and value changes affect visibility.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * 设置NL Montel设备对应的默认数据
     */
    fun setupDefaultNLData() {
        try {
            // Only empty fields are filled: open "1", a window from "19:00" to "21:00", and minSoc
            // "50". chargePower is left as received.
            if (nlMontelEqData != null) {
                if (TextUtils.isEmpty(nlMontelEqData!!.open)) {
                    nlMontelEqData!!.open = "1"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.timeStart)) {
                    nlMontelEqData!!.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.timeEnd)) {
                    nlMontelEqData!!.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.minSoc)) {
                    nlMontelEqData!!.minSoc = "50"
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 新增NL Montel设备对应的数据
     */
    fun addNLMontelData(
        nlMontelEqData: NLMontelEqData,
        onReplySuccess: () -> Unit
    ) {
        // The whole record is posted with the chosen SN. On success the tip shows, all three cloud
        // queries start again, and the caller's callback runs right after starting them.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        nlMontelEqData.sn =
            if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) ParallelLocalConfigurationFragment.deviceSN else LocalConfigurationFragment.deviceSN
        val result = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.url,
            result,
            object : EssHttp.RequestCallback {
                // On error the field already set by the caller stays changed in the local record,
                // but no row is updated.
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800L
                    )
                    //重新查询所有需要的数据
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                    onReplySuccess.invoke()
                }
            })
    }

    /**
     * 是否使用api
     * 0：直接使用dsp赋值
     * 1：涉及到dsp和api相关，必须落实配置
     * 2：全部使用api
     * 3：NL 相关配置项
     *
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        // Any item with a non-empty actCode gets 0, whatever its itemCode. Among items without
        // one, the listed octopus and montel_ codes give 2, codes starting "NL_" give 3, and every
        // other code gives 1. Example: "NL_charge_power" with no actCode gives 3, and with an
        // actCode gives 0.
        var apiType = 0
        if (TextUtils.isEmpty(data.actCode)) {
            if ("OCTOPUS" == data.itemCode
                || "octopus_type" == data.itemCode
                || "quantity_of_low_tariffs_0_8" == data.itemCode
                || "quantity_of_low_tariffs_12_19" == data.itemCode
                || "country" == data.itemCode
                || "postcode" == data.itemCode
                || "charge_plan_choose" == data.itemCode
                || "charging_price" == data.itemCode
                || "discharging_price" == data.itemCode
                || "montel_eq" == data.itemCode
                || "montel_type" == data.itemCode
                || "montel_quantity_of_low_tariffs_0_8" == data.itemCode
                || "montel_quantity_of_low_tariffs_12_19" == data.itemCode
                || "montel_country" == data.itemCode
                || "montel_charge_plan_choose" == data.itemCode
                || "montel_charging_price" == data.itemCode
                || "montel_discharging_price" == data.itemCode
            ) {
                //OCTOPUS直接使用api
                apiType = 2
            } else if (data.itemCode.startsWith("NL_")) {
                apiType = 3
            } else {
                apiType = 1
            }
        }
        return apiType
    }

    /**
     * Recomputes row states and rebuilds invertItems from the tab's groups in configDetailDatas,
     * so rows hidden earlier can come back. Each group passes through a chain of filters keyed on
     * its first row and on values read from other rows. Several steps also write readVal,
     * isDisable or needSpecialTip on the shared items. Call it after any readVal change and before
     * notifyDataChanged.
     */
    fun updateDisplayData() {
        invertDatas.forEach {
            // In NL mode (isNLMode 1), rows whose extParams depend on NL are disabled; otherwise
            // every row is enabled.
            if (LocalConfigurationFragment.isNLMode == 1) {
                if (it.extParams.isDependNL()) it.isDisable = true else it.isDisable = false
            } else {
                it.isDisable = false
            }
        }

        // Tip flags: a fully disabled group marks only its first row; otherwise each disabled row
        // is marked. This method only ever sets the flag to true.
        invertItems.forEach {
            if (it.isNotEmpty()) {
                val isAllDisabled = it.all { i -> i.isDisable }
                if (isAllDisabled) {
                    it[0].needSpecialTip = true
                } else {
                    it.forEach { i ->
                        if (i.isDisable) i.needSpecialTip = true
                    }
                }
            }
        }

        // 获取天气预测bean
        val weatherCom = invertDatas.filter {
            it?.itemCode == "WEATHER_COM"
        }

        // 章鱼能源
        val octopusItem =
            invertDatas.filter { it?.itemCode == "OCTOPUS" || it?.itemCode == "montel_eq" }
        // grid_set
        var readVal = ""
        // readVal of the first grid_set row, or "" when there is none. Several filters below
        // compare against it.
        try {
            readVal =
                invertDatas?.filter { it?.itemCode == "grid_set" }!![0].readVal ?: ""
        } catch (e: Exception) {
        }
        // 查找P651工作模式设置，未找到时显示全部项
        var isSetWorkMode = true
        // isSetWorkMode stays true, which also shows rows with isDisplay 1, unless a group with
        // both a work_mode row and a P651 row is found.
        var isOpenPlan = false
        var isFoundWorkMode = false
        var listModes = listOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        var index = 0
        try {
            for (items in invertItems) {
                listModes = items
                val decodes = items.map { it.itemCode }
                if (decodes.contains("work_mode")) {
                    run breaking@{
                        index = items.indexOfFirst {
                            it?.actCode == "P651"
                        }
                        if (index >= 0) {
                            isSetWorkMode = items[index].readVal == "3"
                            isFoundWorkMode = true
                            return@breaking
                        }
                    }
                    // Leaves the loop at the first group that has both a work_mode row and a P651
                    // row.
                    if (isFoundWorkMode) break
                }
            }
        } catch (e: Exception) {
        }
        // Finding P651 also switches on the time checks and updates the shared workModeCmb.
        if (isFoundWorkMode) {
            try {
                isOpenPlan = listModes[index].readVal == "4"
                isChargeOnTime = true
                workModeCmb = listModes[index].readVal
            } catch (e: Exception) {
            }
        }
        // Cleared in place; groups are added back below in configDetailDatas order.
        invertItems.clear()

        // 能源管家电费设置和运营商
        val octopusTypeIndex = invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
        val montelTypeIndex = invertDatas.indexOfFirst { it.itemCode == "montel_type" }
        LocalConfigurationFragment.configDetailDatas?.get(tabIndex)?.forEach {
            val filterList: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = when {
                // octopus_type "1" drops the two tariff count rows, "2" drops charging_price, and
                // any other value keeps the group.
                octopusTypeIndex >= 0 -> {
                    if ("1" == invertDatas[octopusTypeIndex].readVal) {
                        it.filter { item ->
                            item.itemCode!="quantity_of_low_tariffs_0_8"&&item.itemCode!="quantity_of_low_tariffs_12_19"
                        }
                    } else {
                        if ("2" == invertDatas[octopusTypeIndex].readVal) {
                            it.filter { item ->
                                item.itemCode != "charging_price"
                            }
                        } else {
                            it
                        }
                    }
                }
                else -> it
            }
            val filterList1 = when {
                // montel_type "1" drops the montel tariff count rows; any other value drops the
                // montel charging and discharging price rows.
                montelTypeIndex >= 0 -> {
                    if ("1" == invertDatas[montelTypeIndex].readVal) {
                        filterList.filter { item ->
                            item.itemCode!="montel_quantity_of_low_tariffs_0_8"&&item.itemCode!="montel_quantity_of_low_tariffs_12_19"
                        }
                    } else {
                        if ("2" == invertDatas[montelTypeIndex].readVal) {
                            filterList.filter { item ->
                                item.itemCode != "montel_charging_price"&&item.itemCode != "montel_discharging_price"
                            }
                        } else {
                            filterList.filter { item ->
                                item.itemCode!= "montel_charging_price"&&item.itemCode != "montel_discharging_price"
                            }
                        }
                    } } else -> {
                    filterList
                }
            }

            // A group headed by a strategy switch shows all its rows when the header reads "1" and
            // only the header otherwise. The state is stored in isSpecialPolicyOpen for later
            // plan_choose groups.
            val listTabFirst1: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (it[0].itemCode) {
                    "WEATHER_COM" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "WEATHER_COM"
                        }
                    }

                    "OCTOPUS" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "OCTOPUS"
                        }
                    }

                    "NL_Optimize" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "NL_Optimize"
                        }
                    }

                    "montel_eq" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "montel_eq"
                        }
                    }

                    else -> filterList1
                }
            // Groups headed by en_uf_ld or en_uv_ld collapse to the header the same way when it
            // does not read "1".
            val listTabFirst2: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst1!![0]?.itemCode) {
                    "en_uf_ld" -> if ("1" == listTabFirst1[0]?.readVal)
                        listTabFirst1
                    else listTabFirst1.filter {
                        it?.itemCode== "en_uf_ld"
                    }

                    else -> listTabFirst1
                }

            val listTabFirst3: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst2!![0]?.itemCode) {
                    "en_uv_ld" -> if ("1" == listTabFirst2[0]?.readVal)
                        listTabFirst2
                    else listTabFirst2.filter {
                        it?.itemCode== "en_uv_ld"
                    }

                    else -> listTabFirst2
                }

            // For an en_anti_rvs header that reads onVal, the header is corrected from
            // grid_pwr_lmt: a limit above 0 sets it to offVal, otherwise it stays onVal. For any
            // other header value, grid_pwr_lmt is set to limitPower. The group then collapses to
            // the header when the header reads onVal. Example: onVal "1", readVal "1" and limit
            // "500" give offVal and the full group.
            val listTabFirst4: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst3!![0]?.itemCode) {
                    "en_anti_rvs" -> run {
                        val index =
                            listTabFirst3.indexOfFirst { it?.itemCode == "grid_pwr_lmt" }
                        if (listTabFirst3[0]?.onVal == listTabFirst3[0]?.readVal) {
                            if (index >= 0) {
                                listTabFirst3[0]?.readVal =
                                    if (listTabFirst3[index].readVal.safeToInt() > 0) {
                                        listTabFirst3[0]?.offVal
                                    } else {
                                        listTabFirst3[0]?.onVal
                                    }
                            }
                        } else {
                            if (index >= 0) {
                                listTabFirst3[index]?.readVal =
                                    LocalConfigurationFragment.limitPower
                            }
                        }
                        if (listTabFirst3[0]?.onVal == listTabFirst3[0]?.readVal)
                            listTabFirst3.filter {
                                it?.itemCode=="en_anti_rvs"
                            }
                        else listTabFirst3
                    }

                    else -> listTabFirst3
                }
            // installation_place groups are complete only when grid_set reads "72" or "73".
            // Otherwise the installation_place, operational_state and cls_reset rows are dropped.
            val listTabFirst5 = when (listTabFirst4!![0]?.itemCode) {
                "installation_place" -> if ("72" == readVal || "73" == readVal)
                    listTabFirst4
                else
                    listTabFirst4.filter {
                        it?.itemCode !="installation_place" && it?.itemCode !="operational_state" && it?.itemCode !="cls_reset"
                    }

                else -> listTabFirst4
            }
            // getOrNull covers a group emptied by earlier filters. An inv_auto_check head row
            // stays only when grid_set reads "84".
            val listTabFirst6 = when (listTabFirst5.getOrNull(0)?.itemCode) {
                "inv_auto_check" -> if (readVal== "84")
                    listTabFirst5
                else
                    listTabFirst5.filter {
                       it?.itemCode != "inv_auto_check"
                    }

                else -> listTabFirst5
            }
            val listTabFirst7 = when (listTabFirst6?.getOrNull(0)?.itemCode) {
                "meter_type" -> {
                    // meter_type "11" keeps the notice row unless ac_couple_side_meter_type is
                    // "4"; "12" keeps it unless that row is "3". Any other meter type drops both
                    // rows.
                    val readVal = listTabFirst6?.getOrNull(0)?.readVal
                    when {
                        readVal == "11" -> {
                            val index = listTabFirst6.indexOfFirst { it?.itemCode=="ac_couple_side_meter_type" }
                            if (index >= 0 && "4" ==  listTabFirst6[index]?.readVal) {
                                // 如果 ac_couple_side_meter_type 的值为 "4"，则移除所有 itemCode 为 "meter_type_notice" 的项
                                listTabFirst6.filter {
                                    it?.itemCode!= "meter_type_notice"
                                }
                            } else {
                                listTabFirst6 // 否则返回原列表
                            }
                        }

                        readVal == "12" -> {
                            val index = listTabFirst6.indexOfFirst { it?.itemCode=="ac_couple_side_meter_type" }
                            if (index >= 0 && "3" ==  listTabFirst6[index]?.readVal) {
                                // 如果 ac_couple_side_meter_type 的值为 "3"，则移除所有 itemCode 为 "meter_type_notice" 的项
                                listTabFirst6.filter {
                                    it?.itemCode!= "meter_type_notice"
                                }
                            } else {
                                listTabFirst6 // 否则返回原列表
                            }
                        }

                        else -> {
                            // 当 readVal 为其他值时，移除 itemCode 为 "ac_couple_side_meter_type" 和 "meter_type_notice" 的项
                            listTabFirst6.filter {
                                it?.itemCode!= "ac_couple_side_meter_type" && it?.itemCode!= "meter_type_notice"
                            }
                        }
                    }
                }
                else -> listTabFirst6
            }
            // ac_couple_side_meter_direction stays only when INV_OPERAT_MODE reads "1".
            val listTabFirst8 = when (listTabFirst7?.getOrNull(0)?.itemCode) {
                "INV_OPERAT_MODE" -> if ("1" == listTabFirst7[0]?.readVal) listTabFirst7
                else listTabFirst7.filter {
                    it?.itemCode !="ac_couple_side_meter_direction"
                }
                else -> listTabFirst7
            }
            // The test uses the group's original first row, so plan_choose rows disappear whenever
            // the most recent strategy header before this group was off.
            val listTabFirst9 = if (it[0].itemCode.contains("plan_choose") && !isSpecialPolicyOpen) listTabFirst8.filter {
                !it.itemCode.contains("plan_choose")
            } else listTabFirst8
            // Rows with isDisplay 1 appear only when P651 reads "3" or when no P651 was found.
            when(isSetWorkMode)    {
                true ->invertItems.add(listTabFirst9)
                else-> invertItems.add(listTabFirst9.filter { it?.isDisplay != 1})
            }
        }
    }

    /**
     * 添加天气数据
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: Function0<Unit>) {
        // pcsId is copied from devId before the whole record is serialized. On success the tip
        // shows, all three queries start again and the callback runs. Errors show a toast and
        // leave the local record changed.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        weatherCloudData.pcsId = weatherCloudData.devId
        val data = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addWeather.url, data,
            object : EssHttp.RequestCallback {
                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(
                        message ?: StringUtils.getString(R.string.load_failed)
                    )
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                    onReplySuccess.invoke()
                }
            })
    }

    /**
     * 添加章鱼能源数据
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: Function0<Unit>) {
        // Before posting, type "1" turns a null or empty price into "". Type "2" gives a missing
        // or empty octopuses list two zero-count slots, "00:00-08:00" then "12:00-19:00", which is
        // the order the 0_8 and 12_19 rows read and write. Other types are posted as they are.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.pcsId = octopusCloudData.devId
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = ""
            }
        } else if (octopusCloudData.octopusType == "2") {
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses.size == 0) {
                octopusCloudData.octopuses = ArrayList<OctopusDataBean>()
                var bean: OctopusDataBean = OctopusDataBean()
                bean.timeStr = "00:00-08:00"
                bean.num = 0
                octopusCloudData.octopuses.add(bean)
                bean = OctopusDataBean()
                bean.timeStr = "12:00-19:00"
                bean.num = 0
                octopusCloudData.octopuses.add(bean)
            }
        }
        val data = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addOctopus.url, data,
            object : EssHttp.RequestCallback {
                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(
                        message ?: StringUtils.getString(R.string.load_failed)
                    )
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                    onReplySuccess.invoke()
                }
            })
    }

    /**
     * dtuVersion is parsed with its dots removed: "1.4.0" gives 140 and the getter returns false,
     * while "1.4.1" gives 141 and it returns true. A null or non-numeric version also returns
     * true.
     */
    val isTransitionVersion: Boolean
        /**
         * 判断是否为过渡版本
         */
        get() {
            try {
                if (LocalConfigurationFragment.dtuVersion != null && LocalConfigurationFragment.dtuVersion!!
                        .replace(".", "").toInt() <= 140
                ) {
                    return false
                }
            } catch (e: Exception) {
            }
            return true
        }

    /**
     * Confirming the price type tip calls setPriceType.
     */
    fun showPriceTypeDialog() {
        val tips: String = getString(R.string.octopus_price_type_tips)
        val dialog = NewConfirmDialog(tips)
        dialog.onListener =
            object : NewConfirmDialog.OnListener {
                override fun onConfirm() {
                    setPriceType()
                }
            }
        dialog.show()
    }

    /**
     * Does nothing without homeStationId. Only a priceType of "1" in the reply opens the dialog,
     * and errors are silent.
     */
    fun queryPriceType() {
        val stationId = StationHomeFragment.homeStationId
        if (TextUtils.isEmpty(stationId)) {
            return
        }
        val jsonObject = org.json.JSONObject()
        jsonObject.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.queryElectricityPriceType.url, jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    try {
                        val json = JSON.parseObject(data.toString())
                        val priceType = json.getString("priceType")
                        if ("1" == priceType) {
                            showPriceTypeDialog()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onError(message: String?) {
                }
            })
    }

    /**
     * Sends priceType "2" for the home station; both success and failure are ignored.
     */
    private fun setPriceType() {
        val stationId = StationHomeFragment.homeStationId
        if (TextUtils.isEmpty(stationId)) {
            return
        }
        val jsonObject = org.json.JSONObject()
        jsonObject.put("stationId", stationId)
        jsonObject.put("priceType", "2")
        EssHttp.post(
            EssHttpApi.updateElectricityPriceType.url, jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                }

                override fun onError(message: String?) {
                }
            }
        )
    }
}
