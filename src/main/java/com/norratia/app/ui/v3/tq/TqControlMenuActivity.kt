/*
 * Shows one remote-control menu for the device `sn`, built from the group of the shared config
 * tree whose menuCode matches the intent extra. It fills its rows with device values from the
 * realtime endpoint and, when the menu holds such rows, from the weather, Octopus and NL Montel
 * cloud queries. After each reply, updateDisplayData rebuilds the visible groups. Edits from the
 * adapter callbacks are routed by getApiType. Type 0 goes to a device write through
 * setRemoteControl, and the cloud types go to addWeather, addOctopus or addNLMontelData, which
 * re-run the cloud queries on success. The flat row list, the visible groups, the cached cloud
 * objects and the three finish flags are shared by all of these paths; the wait dialog closes only
 * once all three flags are true.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.ActivityTqControlMenuBinding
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
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.v2.RemoteControlActivity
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
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Date
import org.json.JSONObject
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.net.EssHttp.RequestCallback
import org.json.JSONException
import kotlin.jvm.internal.Ref
import android.util.Log
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.toIntArrayList

class TqControlMenuActivity : BaseActivity(R.layout.activity_tq_control_menu) {
    /**
     * The first read inflates the layout and calls setContentView. The first read happens in
     * initViews when the title is set, so every later read reuses that same inflated view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTqControlMenuBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    /**
     * Visible rows, one inner list per config group, with rows whose isDisplay is 1 or that are
     * hidden left out. The adapter holds this same list instance, and updateDisplayData clears and
     * refills it in place rather than replacing it.
     */
    var invertItems : MutableList<MutableList<DataDTO.ItemsDTO>>  = mutableListOf()
    /**
     * Created in initViews before any load starts, so the network callbacks can call
     * notifyDataChanged on it.
     */
    lateinit var invertAdapter: InvertConfigGroupAdapter

    /**
     * Every row of the menu across all groups, hidden ones included. Realtime and cloud replies
     * write into these row objects by itemCode or actCode, and the validity checks and lookups
     * read from them.
     */
    var invertDatas : MutableList<DataDTO.ItemsDTO>   = mutableListOf()

    /**
     * Position of this menu inside the config tree. It is null when the tree has no config and -1
     * when no entry has this menuCode; in both cases both row lists stay empty.
     */
    private var indexOfFirst: Int? = 0

    /**
     * Device serial from the intent. It is sent as "sn" or "pcsId" in every request and passed on
     * to the record and command screens.
     */
    private var sn:String?=null
    /**
     * Picks the config group and decides whether the weather query and the strategy tip apply.
     */
    private var menuCode:String?=null

    // Default SOC values, comma separated
    private var defaultSocSet: String = "50,50,50,50,50,50,50"

    /**
     * Last value read for the row whose actCode is L052. It is handed to the command confirmation
     * screen when the cls_reset item is opened.
     */
    private var clsState: String = ""

    /**
     * Enabled time-of-use periods rebuilt from the T558+0 to T558+5 rows. A new charge or
     * discharge policy is checked against these before it is sent.
     */
    val miscPeriods: MutableList<TimePeriod> = mutableListOf()

    /**
     * Set from RATED_POWER on every realtime read. If the reply has no such key, it becomes the
     * text "null".
     */
    var limitPower = "0"

    /**
     * Each of these three stays null until its cloud query has returned.
     */
    var nlMontelEqData: NLMontelEqData? = null
    var octopusCloudData: OctopusCloudData? = null
    var weatherCloudData: WeatherCloudData? = null

    /**
     * Gates the time-range check when a start or end time is picked for a type-0 item. While it is
     * false, the picked time is written without calling checkValidTime's result into account.
     */
    private var isChargeOnTime = false

    /**
     * These three flags drive when the wait dialog closes. Each reply handler sets its own flag
     * and shows the success tip only when all three are true, so a failed or never-sent query must
     * start true or the dialog stays up.
     */
    private var isInvDataFinish = false
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    /**
     * Set when the cls_reset command screen is opened, and consumed once in onResume to re-read
     * the device.
     */
    private var needClsRefresh = false

    /**
     * Rows handled by the Octopus or NL Montel cloud queries. When it is empty, both queries are
     * skipped and their flag starts as finished.
     */
    private var filterOctopus : List<DataDTO.ItemsDTO> = ArrayList()


    /**
     * These values live in the companion object, so they are shared by every instance and outlive
     * the activity; onDestroy resets termFlag.
     */
    companion object {
        // Protocol key read with every realtime request and written with every charge or discharge
        // policy commit.
        var termCode = "FLAG_ENABLE_CYCLE"
        // Enable flags for the six time-of-use periods, in T558+0 to T558+5 order. It is
        // overwritten from each realtime reply and parsed by updateMiscPeriods.
        var termFlag = "[0,0,0,0,0,0]"
    }

    /**
     * The order matters here. The row lists are filled from the config tree first, the finish
     * flags are decided from them, and the adapter is attached before the realtime read and any
     * cloud queries are sent.
     */
    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        val title = intent.getStringExtra("title")
        binding.title.text = title
        // The config tree is read from RemoteControlActivity's static field, so this screen
        // expects that field to be loaded before it opens.
        indexOfFirst = RemoteControlActivity.invertsConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }
        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            // Both lists are cleared before refilling, so a second call does not duplicate rows.
            invertItems.clear()
            invertDatas.clear()
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.forEach {
                // The same row objects go into both lists, filtered into invertItems and
                // unfiltered into invertDatas. A value written through one list is therefore seen
                // through the other.
                invertItems.add(it.filter { it.isDisplay != 1 && !it.isHidden }.toMutableList())
                invertDatas.addAll(it)
            }
        }
        // Only used to decide whether the weather query is needed at start.
        val weatherInverts = invertDatas.filter { it?.itemCode == "WEATHER_COM" }
        // Collects the OCTOPUS, montel_eq and NL_Optimize rows; any one of them is enough to start
        // both the Octopus and the NL Montel queries.
        filterOctopus = invertDatas.filter { it?.itemCode == "OCTOPUS"||it?.itemCode =="montel_eq"||it?.itemCode=="NL_Optimize" }
        if(menuCode=="tq_pcs_weather_optimize"||menuCode=="tq_pcs_electricity_price_optimize"){
            binding.tvTips.visibility=View.VISIBLE
            binding.tvTips.setText(R.string.all_strategy_tips)
        }else{
            binding.tvTips.visibility=View.GONE
        }

        // The weather flag starts as finished unless this is the weather-optimize menu and it
        // holds a WEATHER_COM row. For example, a weather menu without that row never waits on the
        // weather query.
        isWeatherDataFinish = menuCode!="tq_pcs_weather_optimize" || weatherInverts.isNullOrEmpty()
        // When no Octopus or NL rows exist, the shared flag is already true and neither cloud
        // query is sent.
        isOctopusDataFinish = filterOctopus.isNullOrEmpty()
        // The adapter gets the invertItems list itself, so later in-place rebuilds show up after
        // notifyDataChanged.
        invertAdapter = InvertConfigGroupAdapter(invertItems,this,false)
        invertAdapter!!.onItemClickListener = object : InvertConfigGroupAdapter.OnItemClickListener {
            // Registers a result handler under the key "800" on each tap and launches the postcode
            // search. On RESULT_OK it shows the returned "postcode" extra (or "" when missing). If
            // the Octopus data is loaded, it also stores the postcode and saves it through
            // addOctopus, with a lambda that sets the row's readVal.
            override fun onSearchPostCode(data: ItemsDTO?, tvResult: TextView?) {
                activityResultRegistry.register("800", ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == RESULT_OK) {
                        val postCode = result.data?.getStringExtra("postcode") ?: ""
                        tvResult?.text = postCode
                        // Without a loaded octopusCloudData, the postcode is only shown in the
                        // text view and is not saved.
                        octopusCloudData?.let { octopusInv ->
                            octopusInv.postalCode = postCode
                            addOctopus(octopusInv) {
                                data?.readVal = postCode
                            }
                        }
                    }

                }.launch(Intent(this@TqControlMenuActivity, SearchPostCodeActivity::class.java))
            }

            // Opens a text input for one row, checks it against the row's defVal range, and routes
            // the value by getApiType. Type 1 goes to weather, 3 to NL Montel, 2 to Octopus, and 0
            // to a device write or a local-only edit.
            override fun onInputDataConfirm(data: ItemsDTO?, tvContent: TextView?) {
                // The country row is display-only here, so no dialog is opened for it.
                if ("country" == data?.itemCode) {
                    return
                }
                val message = "${Utils.convertLanguage2Country(data?.itemName, EssSpHelp.getLanguage().language)}"
                // The row's defVal doubles as the input hint and as the range passed to
                // Utils.checkInRange. When defVal is empty, the range check is skipped.
                InputDialog(message, "", getString(R.string.confirm), getString(R.string.cancel),"")
                    .setInputHintText(data?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (!Utils.checkInRange(inputStr,data?.defVal)&&!TextUtils.isEmpty(data?.defVal)) {
                            // A value outside the defVal range shows a toast and no request is
                            // sent.
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            return@setOkButton false
                        }
                        // The `data!!` here assumes the adapter never passes a null row to this
                        // callback.
                        when (getApiType(data!!)) {
                            1 -> {
                             weatherCloudData?.let {
                                 // Only the first matching weather entry is changed. A "101" row
                                 // matches by its extFields equal to the entry's cloud value. Any
                                 // other row matches when its itemCode equals the entry's code and
                                 // it has no extFields.
                                 for (weather in it.weathers) {
                                     if(data.itemCode=="101"&&data.extFields==weather.cloud){
                                         weather.soc=inputStr
                                         break
                                     }
                                     if(data.itemCode==weather.code&&TextUtils.isEmpty(data.extFields)){
                                         weather.soc=inputStr
                                         break
                                     }
                                 }
                                 // The whole weather object is posted even when no entry matched,
                                 // in which case it goes out unchanged.
                                 addWeather(it) {
                                     data.readVal = inputStr
                                 }
                             }
                            }

                            3 -> {
                                nlMontelEqData?.let {
                                    // The peak limit applies one value to every day. For example,
                                    // minSoc "50,60,50,50,50,50,50" with input 70 becomes seven
                                    // entries of 70.
                                    if(data.itemCode=="NL_peak_SOC_limit"){
                                        it.minSoc=it.minSoc.split(",").joinToString(",") { inputStr }
                                        addNLMontelData(it) {
                                            data.readVal = inputStr
                                        }
                                        return@let
                                    }
                                    try {
                                        // minSoc is a comma list indexed from Sunday at 0 to
                                        // Saturday at 6. For example, "50,50,50,50,50,50,50" with
                                        // NL_tuesday set to 30 becomes "50,50,30,50,50,50,50".
                                        val socSetLimits: MutableList<String> = it.minSoc.split(",").toMutableList()
                                        // An itemCode outside the seven days leaves the list
                                        // unchanged, and the unchanged value is still posted. A
                                        // minSoc with fewer than seven entries makes the index
                                        // assignment throw, which the empty catch absorbs, so
                                        // nothing is sent.
                                        when(data.itemCode){
                                            "NL_sunday"->socSetLimits[0]=inputStr
                                            "NL_monday"->socSetLimits[1]=inputStr
                                            "NL_tuesday"->socSetLimits[2]=inputStr
                                            "NL_wednesday"->socSetLimits[3]=inputStr
                                            "NL_thursday"->socSetLimits[4]=inputStr
                                            "NL_friday"->socSetLimits[5]=inputStr
                                            "NL_saturday"->socSetLimits[6]=inputStr
                                        }
                                        it.minSoc=socSetLimits.joinToString(",")
                                        addNLMontelData(it) {
                                            // The lambda gives the row the whole joined seven-day
                                            // string, not just the typed value.
                                            data.readVal = socSetLimits.joinToString(",")
                                        }

                                    }catch (e:Exception)  {
                                    }
                                }
                            }

                            2 -> {
                                // The plain and montel variants write the same fields of the
                                // shared octopus object. The two quantity codes use the first and
                                // second octopuses entries, and a non-integer quantity shows a
                                // toast and stops before addOctopus.
                                octopusCloudData?.let { octopusInv ->

                                    when(data.itemCode){
                                        "quantity_of_low_tariffs_0_8"->octopusInv.octopuses[0].num=inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                        "quantity_of_low_tariffs_12_19"->octopusInv.octopuses[1].num=inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                        "charging_price"->octopusInv.octopusPrice=inputStr
                                        "discharging_price"->octopusInv.octopusDischargePrice=inputStr
                                        "montel_quantity_of_low_tariffs_0_8"->octopusInv.octopuses[0].num=inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                        "montel_quantity_of_low_tariffs_12_19"->octopusInv.octopuses[1].num=inputStr.toIntOrNull() ?: run { Toaster.showShort(StringUtils.getString(R.string.invalid_data)); return@setOkButton false }
                                        "montel_charging_price"->octopusInv.octopusPrice=inputStr
                                        "montel_discharging_price"->octopusInv.octopusDischargePrice=inputStr
                                        "postcode"->{
                                            // An empty postcode stops here without a toast or a
                                            // request.
                                            if(TextUtils.isEmpty(inputStr)){
                                                return@setOkButton false
                                            }
                                            octopusInv.postalCode=inputStr
                                        }
                                     }
                                    // Codes not listed above still post the octopus object
                                    // unchanged.
                                    addOctopus(octopusInv) {
                                        data.readVal = inputStr
                                    }
                                }
                            }

                            // For type 0, an actCode beginning with "T554+" is only edited on
                            // screen and in readVal, and no device write is sent. Every other row
                            // sends its itemCode with the value.
                            0 -> {
                                val writeCmd = JSONObject()
                                if(data.actCode.startsWith("T554+")){
                                    data.readVal=inputStr
                                    tvContent?.text=inputStr
                                }else{
                                    // A numeric input is sent as an Int and any other text as a
                                    // String. For example, "25" goes out as 25 and "abc" as "abc".
                                    writeCmd.put(data.itemCode, if(Utils.isNumeric(inputStr)) Integer.parseInt(inputStr) else inputStr)
                                    setRemoteControl(writeCmd) {
                                        data.readVal = inputStr
                                    }
                                }
                            }
                        }
                        // Every path that reaches the end of the handler returns false, the same
                        // value the range and parse failures return.
                        return@setOkButton false
                    }.show()


            }

            // The enable flag is taken from the cached octopus object, so nothing happens when the
            // Octopus data has not loaded yet.
            override fun onInputSwitchDataConfirm(data: ItemsDTO?) {
                super.onInputSwitchDataConfirm(data)
                octopusCloudData?.let { octopusInv ->
                    val octopusPriceEnable = octopusInv.octopusPriceEnable
                    val octopusDischargeEnable = octopusInv.octopusDischargeEnable
                    var enable = 0
                    // Price-side items toggle octopusPriceEnable, and discharge-side items toggle
                    // octopusDischargeEnable. Any value other than 1 becomes 1. An unlisted
                    // itemCode still calls addOctopus and sets readValEnd to "0".
                    when(data?.itemCode){
                        "quantity_of_low_tariffs_0_8"->{ enable=if(octopusPriceEnable==1) 0 else 1; octopusInv.octopusPriceEnable=enable }
                        "quantity_of_low_tariffs_12_19"->{ enable=if(octopusDischargeEnable==1) 0 else 1; octopusInv.octopusDischargeEnable=enable }
                        "charging_price"->{ enable=if(octopusPriceEnable==1) 0 else 1; octopusInv.octopusPriceEnable=enable }
                        "discharging_price"->{ enable=if(octopusDischargeEnable==1) 0 else 1; octopusInv.octopusDischargeEnable=enable }
                        "montel_discharging_price"->{ enable=if(octopusDischargeEnable==1) 0 else 1; octopusInv.octopusDischargeEnable=enable }
                        "montel_charging_price"->{ enable=if(octopusPriceEnable==1) 0 else 1; octopusInv.octopusPriceEnable=enable }
                        "montel_quantity_of_low_tariffs_0_8"->{ enable=if(octopusPriceEnable==1) 0 else 1; octopusInv.octopusPriceEnable=enable }
                        "montel_quantity_of_low_tariffs_12_19"->{ enable=if(octopusDischargeEnable==1) 0 else 1; octopusInv.octopusDischargeEnable=enable }
                    }
                    // The new flag is wrapped in a Ref.IntRef and passed with the row to
                    // InputSwitchReadValEnd, which is the action handed to addOctopus.
                    addOctopus(octopusInv, InputSwitchReadValEnd(data, Ref.IntRef().apply { element = enable }))
                }
            }

            // Builds a picker from the row's optVal list and preselects the current choice. The
            // chosen option is then written as a device value, a signed sibling value for RT rows,
            // or an Octopus field.
            override fun onChooseDataConfirm(
                data: ItemsDTO?,
                tvContent: TextView?,
                groupPosition: Int, childPosition: Int,
            ) {
                // A missing row or a missing option list means there is nothing to pick, so no
                // picker opens.
                data ?: return
                data.optVal ?: return

                try {
                    // optVal is converted to JSON text and parsed back, which turns whatever list
                    // shape it holds into ItemDefValBean objects.
                    var sinceSeconds = JSON.toJSON(data.optVal).toString()
                    val options = JSON.parseArray(sinceSeconds, ItemDefValBean::class.java)
                    // For a T704 row, the option with value "13" is removed while the first T702
                    // row reads "3". Indexes picked later refer to this shortened list.
                    if (data.actCode == "T704") {
                        val timeRtIndex = invertDatas.indexOfFirst { it.actCode == "T702" }
                        if (timeRtIndex >= 0 && invertDatas[timeRtIndex].readVal == "3") {
                            options.removeIf {
                                it.value.equals("13")
                            }
                        }

                    }
                    // options1 is the index into the possibly shortened options list, and every
                    // branch below reads options[options1] from it.
                    val pickerView = OptionsPickerBuilder(this@TqControlMenuActivity) { options1, option2, options3, v ->
                        if (data?.actCode.toString().startsWith("RT")) {
                            try {
                                // RT rows do not hold the value themselves. They change the sign
                                // of the row one position above in the same visible group. For
                                // example, a sibling reading "-5.0" with option 0 is sent as
                                // "5.0", and with any other option as "-5.0".
                                val array = invertItems?.get(groupPosition)
                                // A tap on the first row of a group asks for index -1, which
                                // throws; the empty catch then leaves the value unchanged.
                                val dto = array?.get(childPosition - 1)
                                if (dto != null) {
                                    val readVal = dto.readVal
                                    val pVal = readVal.safeToFloat(0f)
                                    val writeCmd = JSONObject()
                                    // The sibling's readVal is parsed with a fallback of 0f. An
                                    // unparsable value is therefore sent as "0.0" or "-0.0".
                                    writeCmd.put(
                                        dto.itemCode, if (options1 == 0) Math.abs(pVal).toString()
                                        else (-Math.abs(pVal)).toString()
                                    )

                                    setRemoteControl(writeCmd) {
                                        dto.readVal = if (options1 == 0) Math.abs(pVal).toString()
                                        else (-Math.abs(pVal)).toString()
                                    }
                                }
                            } catch (e: Exception) {
                            }

                        }else{
                            // Type 1 only re-posts the cached weather object, so the picked option
                            // does not change it.
                            when (getApiType(data!!)) {
                                1 -> {
                                    weatherCloudData?.let {
                                        addWeather(it) {
                                        }
                                    }
                                }

                                2 -> {
                                    // The type and charge plan fields take the option's value
                                    // string. Other item codes re-post the octopus object
                                    // unchanged and still store the picked value in readVal
                                    // through the lambda.
                                    octopusCloudData?.let { octopusInv ->

                                        when(data.itemCode){
                                            "octopus_type"->octopusInv.octopusType=options[options1].value
                                            "montel_type"->octopusInv.octopusType=options[options1].value
                                            "charge_plan_choose"->octopusInv.weatherOctopusRepeatSelect=options[options1].value
                                            "montel_charge_plan_choose"->octopusInv.weatherOctopusRepeatSelect=options[options1].value

                                        }
                                        addOctopus(octopusInv) {
                                            data.readVal = options[options1].value
                                            invertAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }

                                0 -> {
                                    val writeCmd = JSONObject()
                                    // A "T552+" row is a local-only edit. It stores the option
                                    // value in readVal and shows the option's picker text, and no
                                    // device write is sent.
                                    if(data.actCode.startsWith("T552+")){
                                        data.readVal=options[options1].value
                                        tvContent?.text=options[options1].pickerViewText
                                    }else {
                                        // The option value goes out as an Int when numeric and as
                                        // text otherwise, the same rule as the text input path.
                                        writeCmd.put(
                                            data.itemCode,
                                            if (Utils.isNumeric(options[options1].value)) Integer.parseInt(options[options1].value) else options[options1].value
                                        )
                                        // The options list travels in a Ref.ObjectRef with the
                                        // picked index to SetItemFromOptionAction, which is the
                                        // action handed to setRemoteControl.
                                        setRemoteControl(writeCmd, SetItemFromOptionAction(data, Ref.ObjectRef<List<ItemDefValBean>>().apply { element = options }, options1, this@TqControlMenuActivity))
                                    }

                                }
                            }
                        }

                    }
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setCancelColor(getColor(R.color.title_data_1))
                        .setBgColor(getColor(R.color.pure_container_card))

                        .setTextColorCenter(getColor(R.color.title_data_1))
                        .setTextColorOut(getColor(R.color.title_data_2))
                        .setTitleBgColor(getColor(R.color.pure_container_card))
                        .setSubmitColor(getColor(R.color.title_data_1))
                        .setDividerColor(getColor(R.color.option_split_color))//设置分割线颜色
                        .build<ItemDefValBean>()
                    // The preselection below runs after the options are set, because
                    // setSelectOptions refers to positions in this list.
                    pickerView.setPicker(options)
                    var index=0
                    // RT items preselect by the sign of the sibling one row earlier: index 0 for
                    // zero or positive, 1 for negative. An unparsable readVal counts as 0f, so
                    // index 0.
                    if(data?.actCode?.startsWith("RT") == true) {
                        try {
                            val array = invertItems?.get(groupPosition)
                            val dto = array?.get(childPosition - 1)
                            if (dto != null) {
                                val readVal = dto.readVal.safeToFloat(0f)
                                index= if (readVal >= 0f) 0 else  1
                            }
                        } catch (e: Exception) {
                        }

                    }else{
                        // Other rows preselect the first option whose value matches readVal under
                        // isSameControlValue.
                        index=options.indexOfFirst { isSameControlValue(it.value, data?.readVal) }
                    }
                    // A readVal with no matching option gives -1, and the picker then opens
                    // without a preselected entry.
                    if(index>=0){
                        pickerView.setSelectOptions(index)
                    }
                    pickerView.show()
                } catch (e: Exception) {
                }
            }

            // Asks for confirmation before a switch row is written; the confirm and cancel
            // handling goes through the DataCheckListener set just before show.
            override fun onDataCheck(data: ItemsDTO?, switchDeviceStatus: Switch?) {
                var tips= StringUtils.getString(R.string.confirm_switch)
                val dialog = ConfirmDialog(tips)
                dialog.onListener = object : ConfirmDialog.OnListener{
                    override fun onConfirm() {
                        val writeCmd = JSONObject()
                        writeCmd.put(data?.itemCode,if (data?.readVal=="0") 1 else 0)
                        setRemoteControl(writeCmd) {
                            val indexOfFirst = invertDatas.indexOfFirst {
                                it.actCode == data?.actCode
                            }
                            if(indexOfFirst>=0){
                                invertDatas[indexOfFirst].readVal=data?.readVal
                            }
                            invertAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onCancel(isCancel: Boolean) {
                        if (switchDeviceStatus != null) {
                            switchDeviceStatus.isChecked=!switchDeviceStatus.isChecked
                            data?.readVal=if(switchDeviceStatus.isChecked) "1" else "0"
                        }

                    }

                }
                // DataCheckListener gets the activity, the row and the switch view, so it can
                // write the row and flip the switch back.
                dialog.onListener = DataCheckListener(this@TqControlMenuActivity, data, switchDeviceStatus)
                dialog.show()

            }

            // Opens an hour-and-minute picker, since the boolean type array enables only the hour
            // and minute columns. It stores the picked start for the row by its api type.
            override fun onChooseStartTimeConfirm(itemData: ItemsDTO?, tvContent: TextView?) {

                TimePickerBuilder(
                     this@TqControlMenuActivity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(
                            date: Date,
                            v: View,
                        ) {
                            // getTime gives 24-hour "HH:mm", for example "07:30". The picked
                            // seconds and date are dropped.
                            val time = getTime(date)
                            when (getApiType(itemData!!)) {
                                1 -> {
                                    weatherCloudData?.let {
                                        // The cached weather object is changed before the post, so
                                        // it keeps the new start even if the save fails.
                                        it.weatherChargeTimeStart = time
                                        addWeather(it) {
                                            itemData.readVal = time
                                        }
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        // Both sides go through Utils.convertDate2Time and are
                                        // compared as strings with >=, which means lexicographic
                                        // order.
                                        val timeStart = Utils.convertDate2Time(time)
                                        val timeEnd = Utils.convertDate2Time(it.timeEnd)
                                        // This check compares the time just picked with the end
                                        // already stored in nlMontelEqData. The new value
                                        // replaces timeStart only when the pair passes.
                                        if(timeStart>=timeEnd){
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@onTimeSelect
                                        }
                                        // The new start goes into the cached NL object only after
                                        // the range check passes.
                                        it.timeStart=time
                                        addNLMontelData(it) {
                                            itemData.readVal = time
                                        }
                                    }
                                }

                                2 -> {
                                    // Octopus rows have no start time field here, so the cached
                                    // object is only re-posted unchanged.
                                    octopusCloudData?.let {
                                        addOctopus(it) {
                                        }
                                    }
                                }

                                0 -> {
                                    // Rows whose actCode begins with "T55" are local-only. readVal
                                    // gets the time without its colon, so "07:30" becomes "0730",
                                    // and no device write is sent.
                                    if(itemData.actCode.startsWith("T55")){
                                   itemData?.readVal=time.replace(":","")
                                   tvContent?.text=time
                                    }else {
                                        // The converted time must be an integer string, because
                                        // Integer.parseInt is applied to it both for the check and
                                        // for the payload.
                                        val timeDiff = Utils.convertDate2Time(time)
                                       // checkValidTime is called with isStart set to true, so the
                                       // picked value is treated as the row's new start and the
                                       // stored end is kept.
                                       val checkValidTime = checkValidTime(itemData.actCode,Integer.parseInt(timeDiff), true)
                                       // The range result only blocks the write while
                                       // isChargeOnTime is true.
                                       if(isChargeOnTime&&!checkValidTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@onTimeSelect
                                        }

                                        val writeCmd = JSONObject()
                                    // The command carries the picked start. The value parsed from
                                    // the picked time is only stored into readVal after success.
                                        writeCmd.put(itemData?.itemCode, Integer.parseInt(timeDiff))
                                    setRemoteControl(writeCmd) {
                                        itemData.readVal = timeDiff
                                    }
                                }}

                            }
                        }

                    })
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setCancelColor(getColor(R.color.title_data_1))
                        .setBgColor(getColor(R.color.pure_container_card))

                        .setTextColorCenter(getColor(R.color.title_data_1))
                        .setTextColorOut(getColor(R.color.title_data_2))
                        .setTitleBgColor(getColor(R.color.pure_container_card))
                        .setSubmitColor(getColor(R.color.title_data_1))
                        .setDividerColor(getColor(R.color.option_split_color))//设置分割线颜色
                        .setOutSideCancelable(false)
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .isDialog(false)
                        .isCenterLabel(true)
                        .build<Date>().show()
            }

            // Mirrors the start-time picker for the end of a range. It writes readValEnd or the
            // end fields, and for device rows it sends the stored start along with the new end.
            override fun onChooseEndTimeConfirm(itemData: ItemsDTO?, tvContent: TextView?) {

                TimePickerBuilder(
                    this@TqControlMenuActivity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(
                            date: Date,
                            v: View,
                        ) {
                            // The picked time is formatted as "HH:mm", the same as for the start.
                            val time = getTime(date)
                            when (getApiType(itemData!!)) {

                                1 -> {
                                    weatherCloudData?.let {
                                        // As with the start, the cached weather object takes the
                                        // end before the save is attempted.
                                        it.weatherChargeTimeEnd = time
                                        addWeather(it) {
                                            itemData.readValEnd = time
                                        }
                                    }
                                }
                                3 -> {
                                    nlMontelEqData?.let {
                                        // The stored NL start is converted the same way as the
                                        // picked end, so both sides of the comparison have the
                                        // same form.
                                        val timeStart = Utils.convertDate2Time(it.timeStart)
                                        val timeEnd = Utils.convertDate2Time(time)
                                        // This validates the stored start against the picked end
                                        // before timeEnd is overwritten with it.
                                        if(timeStart>=timeEnd){
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@onTimeSelect
                                        }
                                        // A picked end at or before the stored start leaves the
                                        // cached NL object unchanged.
                                        it.timeEnd=time
                                        addNLMontelData(it) {
                                            itemData.readValEnd = time
                                        }
                                    }
                                }

                                2 -> {
                                    octopusCloudData?.let {

                                        addOctopus(it) {
                                        }
                                    }

                                }
                                0 -> {
                                    // This is the same "T55" local-only rule as the start picker,
                                    // but it writes readVal, not readValEnd.
                                    if(itemData.actCode.startsWith("T55")){
                                        itemData?.readVal=time.replace(":","")
                                        tvContent?.text=time
                                    }else {
                                   val timeDiff = Utils.convertDate2Time(time)
                                   val checkValidTime = checkValidTime(itemData.actCode,Integer.parseInt(timeDiff), false)
                                    if(isChargeOnTime&&!checkValidTime) {
                                        Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                        return@onTimeSelect
                                    }
                                    val writeCmd = JSONObject()
                                    // itemCodeEnd names the end register; the start register named
                                    // by itemCode is filled just below so both go out in one
                                    // write.
                                    writeCmd.put(itemData?.itemCodeEnd, Integer.parseInt(timeDiff))
                                    val indexOfFirst = (invertDatas.indexOfFirst {
                                        it.actCode == itemData?.actCode
                                    })
                                    // The picked end goes under itemCodeEnd and the start under
                                    // itemCode: the current readVal of the first item with the
                                    // same actCode, or 0 when none matches. The picked end time
                                    // only goes into readValEnd after success.
                                    writeCmd.put(
                                        itemData?.itemCode,
                                        if (indexOfFirst >= 0)
                                          Integer.parseInt( invertDatas[indexOfFirst].readVal)
                                        else 0
                                    )
                                    setRemoteControl(writeCmd) {
                                        itemData.readValEnd = timeDiff
                                    }
                                }
                                }

                            }
                        }

                    })
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(getColor(R.color.title_data_1))
                    .setBgColor(getColor(R.color.pure_container_card))


                    .setTextColorCenter(getColor(R.color.title_data_1))
                    .setTextColorOut(getColor(R.color.title_data_2))
                    .setTitleBgColor(getColor(R.color.pure_container_card))
                    .setSubmitColor(getColor(R.color.title_data_1))
                    .setOutSideCancelable(false)
                    .setDividerColor(getColor(R.color.option_split_color))//设置分割线颜色
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true)
                    .build<Date>().show()
            }

            // Asks before clearing a time range. Weather rows clear both cloud charge times. Any
            // other row writes 1 to its itemCode together with a "dev" value taken from a paired
            // row.
            override fun onClearTime(itemData: ItemsDTO?) {
                val tip = StringUtils.getString(R.string.confirm_clear_data)
                val dialog = ConfirmDialog(tip)
                dialog.onListener = object : ConfirmDialog.OnListener {
                         override fun onConfirm() {
                            // Any row whose api type is not 1, NL and Octopus rows included, goes
                            // through the device-write branch.
                            if ( getApiType(itemData!!) == 1) {
                                weatherCloudData?.let {
                                    it.weatherChargeTimeStart = ""
                                    it.weatherChargeTimeEnd = ""
                                    addWeather(it) {
                                    }
                                }
                            } else {
                                // The value 1 is the fixed payload for the cleared item's own
                                // code.
                                val writeCmd = JSONObject()
                                writeCmd.put(itemData?.itemCode, 1)
                                // Only T619 pairs with T625 and T620 with T626. Any other actCode
                                // finds no pair, and "dev" is then 1.
                                val indexOfFirst = invertDatas.indexOfFirst {
                                    it.actCode=="T625"&&itemData?.actCode=="T619"
                                            ||it.actCode=="T626"&&itemData?.actCode=="T620"
                                }
                                // deviceType is read as hex after removing "0x". For example,
                                // "0x1A" gives 26. Text that does not parse gives 0, and an empty
                                // deviceType or a missing pair gives 1.
                                val dev = if(indexOfFirst>=0&& invertDatas[indexOfFirst].deviceType.isNotEmpty()){
                                    invertDatas[indexOfFirst].deviceType.replace("0x","").toLongOrNull(16) ?: 0
                                }else { 1L }
                                 writeCmd.put("dev", dev)
                                setRemoteControl(writeCmd) {
                                    // The paired row's start and end are zeroed in the lambda, and
                                    // the adapter is refreshed from there.
                                    if (indexOfFirst >= 0) {
                                        invertDatas[indexOfFirst].readVal = "0"
                                        invertDatas[indexOfFirst].readValEnd = "0"
                                    }
                                    invertAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onCancel(isCancel: Boolean) {

                        }

                    }
                dialog.show()
            }



            // Sends one time-of-use period as a bracketed text array, after checking that it
            // overlaps none of the enabled periods. The enable flags always go in the same write.
            override fun onCommitChargeDischargePolicy(data: ItemsDTO?) {
                super.onCommitChargeDischargePolicy(data)
                // miscPeriods is rebuilt from the current rows first, so the overlap check sees
                // the latest values read from the device.
                updateMiscPeriods()
                val writeCmd = JSONObject()
                when(data?.itemCode){
                    "TCT_DISCHG0"->{
                        // For discharge rows, structure 0 is the start, 1 is the end and 2 is the
                        // third field of the payload. A readVal that toTimeString cannot turn into
                        // a valid LocalTime throws out of this handler.
                        val start = LocalTime.parse(data!!.structure.get(0).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_DISCHG0",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        // The discharge payload always begins with 2 and 0. For example, structure
                        // values s, e and p give [2,0,"p","s","e"], which is the same layout the
                        // realtime parser splits.
                        val content = "[2,0,\"${data.structure.get(2).readVal}\",\"${data.structure.get(0).readVal}\",\"${data.structure.get(1).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }
                    "TCT_DISCHG1"->{
                        val start = LocalTime.parse(data!!.structure.get(0).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_DISCHG1",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        val content = "[2,0,\"${data.structure.get(2).readVal}\",\"${data.structure.get(0).readVal}\",\"${data.structure.get(1).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }
                    "TCT_DISCHG2"->{
                        val start = LocalTime.parse(data!!.structure.get(0).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_DISCHG2",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        val content = "[2,0,\"${data.structure.get(2).readVal}\",\"${data.structure.get(0).readVal}\",\"${data.structure.get(1).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }

                    "TCT_CHG0"->{
                        // Charge rows are laid out differently. Structure 1 is the start, 2 is the
                        // end, 0 is an unquoted second field and 3 is the quoted third field.
                        val start = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(2).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_CHG0",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        // For example, structure values n, s, e and p give [1,n,"p","s","e"]. n is
                        // inserted unquoted, so it must already be valid JSON text such as a
                        // number.
                        val content = "[1,${data.structure.get(0).readVal},\"${data.structure.get(3).readVal}\",\"${data.structure.get(1).readVal}\",\"${data.structure.get(2).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }
                    "TCT_CHG1"->{
                        val start = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(2).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_CHG1",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        val content = "[1,${data.structure.get(0).readVal},\"${data.structure.get(3).readVal}\",\"${data.structure.get(1).readVal}\",\"${data.structure.get(2).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }
                    "TCT_CHG2"->{
                        val start = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(2).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_CHG2",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
                        val content = "[1,${data.structure.get(0).readVal},\"${data.structure.get(3).readVal}\",\"${data.structure.get(1).readVal}\",\"${data.structure.get(2).readVal}\"]"
                        writeCmd.put(data?.itemCode, content)
                    }
                }

                // This runs for every itemCode, so an itemCode not listed above sends only the
                // enable flags.
                writeCmd.put(termCode,termFlag)
                // After the write, the device is read again, which refreshes the rows, termFlag
                // and miscPeriods.
                setRemoteControl(writeCmd) {
                    loadInverterRealtimeData()
                }
            }

            // The upgrade check reuses the next-page routing and passes the itemCode as the title.
            override fun onCheckUpdate(data: ItemsDTO?) = onNextDataConfirm(data, data?.itemCode)

            // Routes a tap either to another screen or to a one-entry command screen. Upgrade and
            // record rows are matched by itemCode. Command rows are matched by actCode, and any
            // row that matches neither falls through to the generic command at the end.
            override fun onNextDataConfirm(data: ItemsDTO?, title: String?) {
                val contentData = mutableListOf<BleCmdBean.NumberDataDTO>()
                // The three upgrade codes differ only in the "device" extra, which is "logger",
                // "inv" or "bat".
                if ("log_upgrade" == data?.itemCode) {
                    val intent = Intent(this@TqControlMenuActivity, UpdateInfoActivity::class.java)
                    intent.putExtra("device","logger")
                    startActivity(intent)
                } else if ("inv_upgrade" == data?.itemCode) {
                    val intent = Intent(this@TqControlMenuActivity, UpdateInfoActivity::class.java)
                    intent.putExtra("device","inv")
                    startActivity(intent)
                }else if ("bat_upgrade" == data?.itemCode) {
                    val intent = Intent(this@TqControlMenuActivity, UpdateInfoActivity::class.java)
                    intent.putExtra("device","bat")
                    startActivity(intent)
                } else if ("view_records" == data?.itemCode) {
                    var intent = Intent(this@TqControlMenuActivity , SettingRecordActivity::class.java)
                    intent.putExtra("itemCode", data?.itemCode)
                    intent.putExtra("sn",sn)
                    startActivity(intent)
                }else if ("montel_view_records" == data?.itemCode) {
                    // chargeType is 1 when the menu has no OCTOPUS row and 0 when it has one. The
                    // montel and octopus record paths compute it the same way.
                    var octopus=invertDatas.filter { it?.itemCode=="OCTOPUS" }
                    var intent = Intent(this@TqControlMenuActivity , SettingRecordActivity::class.java)
                    intent.putExtra("itemCode", data?.itemCode)
                    intent.putExtra("sn",sn)
                    intent.putExtra("chargeType",if(octopus.isNullOrEmpty()) 1 else 0)
                    startActivity(intent)
                }else if ("octopus_view_records" == data?.itemCode) {
                    var octopus=invertDatas.filter { it?.itemCode=="OCTOPUS" }
                    var intent = Intent(this@TqControlMenuActivity , SettingRecordActivity::class.java)
                    intent.putExtra("itemCode", data?.itemCode)
                    intent.putExtra("sn",sn)
                    intent.putExtra("chargeType",if(octopus.isNullOrEmpty()) 1 else 0)
                    startActivity(intent)
                }else if ("NL_optimize_view_records" == data?.itemCode) {
                    var intent = Intent(this@TqControlMenuActivity , MontelSettingRecordActivity::class.java)
                    intent.putExtra("itemCode", data?.itemCode)
                    intent.putExtra("sn",sn)
                    intent.putExtra("isTq",true)
                    startActivity(intent)
                }else if ("cls_reset" == data?.itemCode) {
                    // Set before the command screen opens, so the device is re-read when this
                    // screen resumes.
                    needClsRefresh=true
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    dataDTO.v = 1

                    contentData.add(dataDTO)
                    // Each command is one entry of actCode to value, built through
                    // BleCmdUtils.getWriteCmd with the same fixed arguments on every path. For
                    // cls_reset the value is always 1, and the last read L052 state goes along
                    // with it.
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
                    // clsState is whatever the last realtime read gave, or "" before any read has
                    // returned.
                    bleCmdIntent.putExtra("clsState", clsState)
                    bleCmdIntent.putExtra("sn", sn)
                    bleCmdIntent.putExtra("isRemoteControl",true)
                    bleCmdIntent.putExtra("actValue", 1)
                    bleCmdIntent.putExtra(
                        "content",
                        StringUtils.getString(
                            R.string.cls_reset_content
                        )
                    )
                    bleCmdIntent.putExtra("cmd", bleCmdData)
                    startActivity(bleCmdIntent);
                }
                else if ("T312" == data?.actCode) {//重启
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    // The command value is the row's onVal as an Int, or 0 when onVal is missing.
                    // The T312, L000 and L022 paths differ from each other only in the
                    // confirmation text and in which extras they add.
                    dataDTO.v = data?.onVal?.safeToInt() ?: 0

                    contentData.add(dataDTO)
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
                    bleCmdIntent.putExtra(
                        "content",
                        StringUtils.getString(
                            R.string.confirm_restart_inv
                        )
                    )
                    bleCmdIntent.putExtra("cmd", bleCmdData)
                    bleCmdIntent.putExtra("isRemoteControl",true)
                    startActivity(bleCmdIntent);
                }
                else if ("L000" == data?.actCode) {//重启
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    dataDTO.v = data?.onVal?.safeToInt() ?: 0

                    contentData.add(dataDTO)
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
                    bleCmdIntent.putExtra(
                        "content",
                        StringUtils.getString(
                            R.string.confirm_restart_logger
                        )
                    )
                    bleCmdIntent.putExtra("cmd", bleCmdData)
                    bleCmdIntent.putExtra("isRemoteControl",true)
                    startActivity(bleCmdIntent);
                }
                else if ("L022" == data?.actCode) {
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    dataDTO.v = data?.onVal?.safeToInt() ?: 0

                    contentData.add(dataDTO)
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
                    bleCmdIntent.putExtra("isRemoteControl",true)
                    bleCmdIntent.putExtra(
                        "content",
                        StringUtils.getString(
                            R.string.confirm_reset_logger
                        )
                    )
                    bleCmdIntent.putExtra("cmd", bleCmdData)
                    startActivity(bleCmdIntent);
                }
                else {
                    // The fallback command also sends sn and actValue. Its text is the battery
                    // recovery warning for P511 and the Wi-Fi password warning for any other
                    // actCode.
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    dataDTO.v = data?.onVal?.safeToInt() ?: 0

                    contentData.add(dataDTO)
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
                    bleCmdIntent.putExtra("sn", sn)
                    bleCmdIntent.putExtra("isRemoteControl",true)
                    bleCmdIntent.putExtra("actValue", data?.onVal?.safeToInt() ?: 0)
                    bleCmdIntent.putExtra(
                        "content",
                        StringUtils.getString(
                            if("P511" == data?.actCode) R.string.battery_recovery_warning else R.string.clear_wifi_pwd_warning
                        )
                    )
                    bleCmdIntent.putExtra("cmd", bleCmdData)
                    startActivity(bleCmdIntent);
                }


            }

            // After confirmation, writes the phone's current local time to the row's itemCode.
            override fun onCheckRTC(data: ItemsDTO?) {
                        val msg = StringUtils.getString(R.string.confirm_check_time)
                        val dialog = ConfirmDialog(msg)
                dialog.onListener = object : ConfirmDialog.OnListener {
                                    override fun onConfirm() {
                                            val writeCmd = JSONObject()
                                        // The pattern stops at the hour, so minutes and seconds
                                        // are never sent. The time comes from the phone's default
                                        // time zone.
                                        val dateFormat = SimpleDateFormat("yyyyMMddHH")
                                        writeCmd.put(data?.itemCode, dateFormat.format(Date()))
                                        setRemoteControl(writeCmd) {

                                        }
                                }

                                    override fun onCancel(isCancel: Boolean) {

                                    }
                                }
                                dialog.show()

            }
        }
        // The list gets a vertical layout and the adapter built above. The adapter must exist
        // before the loads below reach notifyDataChanged.
        binding?.let {
            it.rvContent?.let { rv->
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.itemAnimator = DefaultItemAnimator()
                rv.adapter=invertAdapter
            }

        }

        // The device read always runs. The cloud queries run only when their flags were left
        // unfinished above.
        loadInverterRealtimeData();
        if(!isWeatherDataFinish){
             queryWeatherData();
        }
        // A pending octopus/Montel state triggers the Octopus and NL queries.
        if(!isOctopusDataFinish){
            // Both replies set isOctopusDataFinish, so the first of the two to return marks both
            // as done.
            queryOctopusData()
            queryNLMontelData();
        }
    }

    /**
     * The re-read runs once after returning from the cls_reset command screen, then the flag is
     * cleared.
     */
    override fun onResume() {
        super.onResume()
        if (needClsRefresh) {
            needClsRefresh = false
            loadInverterRealtimeData()
        }
    }

    /**
     * Back closes the screen, and re-read repeats the startup loads with freshly reset flags.
     */
    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.reRead.clickWithLimit {
            isInvDataFinish = false
            // This recomputes the weather flag from the menu code alone, unlike initViews, which
            // also requires a WEATHER_COM row.
            isWeatherDataFinish = menuCode != "tq_pcs_weather_optimize"
            // Both cloud queries are sent again whenever there are Octopus or NL rows.
            isOctopusDataFinish = filterOctopus.isEmpty()
            loadInverterRealtimeData()
            if (!isWeatherDataFinish)
                queryWeatherData()
            if (!isOctopusDataFinish) {
                queryOctopusData()
                queryNLMontelData()
            }
        }
    }

    /**
     * 读取逆变器的实时数据
     */
    fun loadInverterRealtimeData() {
        // Requests the device values for every row, then writes them back into the rows. It also
        // unpacks the six time-of-use arrays into their structure fields and rebuilds the visible
        // groups.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val json = JSONObject()
        json.put("sn", sn)
        // FLAG_ENABLE_CYCLE and RATED_POWER are always asked for, before the menu's own codes.
        val arr = JSONArray()
        arr.put("FLAG_ENABLE_CYCLE")
        arr.put("RATED_POWER")
        // Rows with an empty actCode belong to the cloud queries and are not requested. RP rows
        // and the L000 row are skipped as well.
        for (item in invertDatas) {
            if (!TextUtils.isEmpty(item.actCode)) {
                if (item.actCode.startsWith("RP") || item.actCode == "L000") continue
                arr.put(item.itemCode)
            }
        }
        json.put("protoSems", arr)
        // The request body has the form {"sn": sn, "protoSems": [codes]}, and the reply is a JSON
        // object keyed by item code.
        EssHttp.post(EssHttpApi.realtimeData.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(any: Any?) {
                // The flag is set before parsing, so the success tip can show even if the parse
                // below fails.
                isInvDataFinish = true
                // If a cloud query is still pending, the wait dialog stays up and the last reply
                // to arrive dismisses it.
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                }
                // The reply is parsed with fastjson from its string form, so each value is later
                // stored as its text.
                val jsonObject = JSON.parseObject("$any")
                // Only the first row with a given itemCode receives the value. Keys with no row
                // are skipped, except the enable flag key, which updates termFlag.
                for (code in jsonObject.keys) {
                    val index = invertDatas.indexOfFirst { it.itemCode == code }
                    if (index >= 0) {
                        invertDatas[index].readVal = "${jsonObject[code]}"
                        // clsState tracks only the row whose actCode is L052.
                        if (invertDatas[index].actCode == "L052")
                            clsState = "${jsonObject[code]}"
                    }
                    if (code == termCode) {
                        termFlag = "${jsonObject[code]}"
                    }
                }
                //限流功率
                limitPower = "${jsonObject["RATED_POWER"]}"
                //尖峰平谷 0时段
                val tct_chg0 = jsonObject["TCT_CHG0"]
                // Each time-of-use array is matched to its row by actCode rather than by itemCode,
                // and the six arrays map to T558+0 to T558+5 in order.
                val tct_chg0_index = invertDatas.indexOfFirst { it.actCode == "T558+0" }
                // A missing key turns into the text "null", which is not empty and so passes this
                // check.
                if (tct_chg0_index >= 0 && !TextUtils.isEmpty("$tct_chg0")) {
                    // The array is stripped of its brackets, split on commas and unquoted. For
                    // example, [1,60,"p","s","e"] gives structure 0 to 3 the values 60, s, e and
                    // p.
                    invertDatas[tct_chg0_index].structure[0].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[1].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[2].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[3].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 1时段
                val tct_chg1 = jsonObject["TCT_CHG1"]
                val tct_chg1_index = invertDatas.indexOfFirst { it.actCode == "T558+1" }
                if (tct_chg1_index >= 0 && !TextUtils.isEmpty("$tct_chg1")) {
                    invertDatas[tct_chg1_index].structure[0].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[1].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[2].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[3].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 2时段
                val tct_chg2 = jsonObject["TCT_CHG2"]
                val tct_chg2_index = invertDatas.indexOfFirst { it.actCode == "T558+2" }
                if (tct_chg2_index >= 0 && !TextUtils.isEmpty("$tct_chg2")) {
                    invertDatas[tct_chg2_index].structure[0].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[1].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[2].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[3].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电0时段
                val tct_discharge0 = jsonObject["TCT_DISCHG0"]
                // Discharge arrays fill three fields. For example, [2,0,"p","s","e"] gives
                // structure 0 to 2 the values s, e and p. This matches the layout that
                // onCommitChargeDischargePolicy builds.
                val tct_discharge0_index = invertDatas.indexOfFirst { it.actCode == "T558+3" }
                if (tct_discharge0_index >= 0 && !TextUtils.isEmpty("$tct_discharge0")) {
                    invertDatas[tct_discharge0_index].structure[0].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge0_index].structure[1].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge0_index].structure[2].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电1时段
                val tct_discharge1 = jsonObject["TCT_DISCHG1"]
                val tct_discharge1_index = invertDatas.indexOfFirst { it.actCode == "T558+4" }
                if (tct_discharge1_index >= 0 && !TextUtils.isEmpty("$tct_discharge1")) {
                    invertDatas[tct_discharge1_index].structure[0].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge1_index].structure[1].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge1_index].structure[2].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电2时段
                val tct_discharge2 = jsonObject["TCT_DISCHG2"]
                val tct_discharge2_index = invertDatas.indexOfFirst { it.actCode == "T558+5" }
                if (tct_discharge2_index >= 0 && !TextUtils.isEmpty("$tct_discharge2")) {
                    invertDatas[tct_discharge2_index].structure[0].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge2_index].structure[1].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge2_index].structure[2].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                // The visible groups are rebuilt from the updated rows, which also rebuilds
                // miscPeriods from the new termFlag.
                updateDisplayData()
                invertAdapter?.notifyDataChanged()
            }

            // A failed read leaves isInvDataFinish false and closes the wait dialog itself.
            override fun onError(mess: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(mess ?: StringUtils.getString(R.string.load_failed))
            }
        })
    }

    /**
     * Reads the cloud weather settings for this device into weatherCloudData. It then copies the
     * open flag, the charge window and each weather entry's soc into the matching rows.
     */
    fun queryWeatherData() {
        val obj = JSONObject()
        // The cloud endpoints take the serial as "pcsId", while the device endpoints take it as
        // "sn".
        obj.put("pcsId", sn)
        EssHttp.post(EssHttpApi.queryWeather.getUrl(), obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // As with the device read, the flag is set before parsing, so a parse failure
                // still counts as finished.
                isWeatherDataFinish = true
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    // The cached object is replaced with each reply, so edits made since the last
                    // read and not saved are lost.
                    weatherCloudData = JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                    // Update Weather Open status - look up by itemCode
                    val weatherOpenIndex = invertDatas.indexOfFirst { it?.itemCode == "WEATHER_COM" }
                    if (weatherOpenIndex >= 0) {
                        // weatherOpen is copied as it is into the WEATHER_COM row.
                        invertDatas[weatherOpenIndex]?.readVal = weatherCloudData?.weatherOpen
                    }
                    // Update Weather Charge Time
                    val chargeTimeIndex = invertDatas.indexOfFirst { it?.itemCode == "CHARGE_TIME" }
                    if (chargeTimeIndex >= 0) {
                        // The charge window is stored in converted form in the CHARGE_TIME row,
                        // the start in readVal and the end in readValEnd.
                        invertDatas[chargeTimeIndex]?.readVal = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                        invertDatas[chargeTimeIndex]?.readValEnd = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                    }
                    // Update Weather data list
                    weatherCloudData!!.weathers!!.forEach { weatherData ->
                        when (weatherData?.code) {
                            "101" -> {
                                // Code "101" items are matched by itemCode and cloud value
                                val index = invertDatas.indexOfFirst { it?.itemCode == "101" && it?.extFields == weatherData.cloud }
                                // Several "101" rows can exist, each tied through extFields to one
                                // cloud value. Only the first row with the matching cloud value
                                // gets the soc.
                                if (index >= 0) {
                                    invertDatas[index]?.readVal = weatherData.soc
                                }
                            }
                            else -> {
                                // Other weather codes - look up by itemCode
                                val index = invertDatas.indexOfFirst { it?.itemCode == weatherData?.code }
                                if (index >= 0) {
                                    invertDatas[index]?.readVal = weatherData?.soc
                                }
                            }
                        }
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Reads the cloud Octopus settings into octopusCloudData and copies them into the rows. The
     * plain and montel variants of each field share one lookup.
     */
    fun queryOctopusData() {
        val obj = JSONObject()
        obj.put("pcsId", sn)
        EssHttp.post(EssHttpApi.queryOctopus.getUrl(), obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // This flag is shared with the NL Montel reply, so this reply alone can complete
                // the three-flag check.
                isOctopusDataFinish = true
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    // Each lookup below takes the first row whose itemCode is in the pair, so a
                    // menu holding both variants only updates the first one found.
                    octopusCloudData = JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                    // Item codes for octopus items, plain and Montel variants
                    val octopusOpenCodes = arrayOf("OCTOPUS", "montel_eq")
                    val octopusTypeCodes = arrayOf("octopus_type", "montel_type")
                    val chargingPriceCodes = arrayOf("charging_price", "montel_charging_price")
                    val dischargePriceCodes = arrayOf("discharging_price", "montel_discharging_price")
                    val quantity0812Codes = arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
                    val quantity1219Codes = arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
                    val chargePlanChooseCodes = arrayOf("charge_plan_choose", "montel_charge_plan_choose")

                    // Update OCTOPUS Open
                    val octopusOpenIndex = invertDatas.indexOfFirst { octopusOpenCodes.contains(it?.itemCode) }
                    // The readVal values below come straight from the reply object, and a null
                    // field is stored as null.
                    if (octopusOpenIndex >= 0) {
                        invertDatas[octopusOpenIndex]?.readVal = octopusCloudData?.octopusOpen
                    }
                    // Update OCTOPUS Type
                    val octopusTypeIndex = invertDatas.indexOfFirst { octopusTypeCodes.contains(it?.itemCode) }
                    if (octopusTypeIndex >= 0) {
                        invertDatas[octopusTypeIndex]?.readVal = octopusCloudData?.octopusType
                    }
                    // Update Postal Code
                    val postalCodeIndex = invertDatas.indexOfFirst { it?.itemCode == "postcode" }
                    if (postalCodeIndex >= 0) {
                        invertDatas[postalCodeIndex]?.readVal = octopusCloudData?.postalCode
                    }
                    // Update Country
                    val countryIndex = invertDatas.indexOfFirst { it?.itemCode == "country" }
                    if (countryIndex >= 0) {
                        // The country rows are fixed localized labels and do not depend on the
                        // reply.
                        invertDatas[countryIndex]?.readVal = StringUtils.getString(R.string.EN)
                    }
                    // Update Montel Country
                    val montelCountryIndex = invertDatas.indexOfFirst { it?.itemCode == "montel_country" }
                    if (montelCountryIndex >= 0) {
                        invertDatas[montelCountryIndex]?.readVal = StringUtils.getString(R.string.netherlands)
                    }
                    // Update Charging Price
                    val chargingPriceIndex = invertDatas.indexOfFirst { chargingPriceCodes.contains(it?.itemCode) }
                    if (chargingPriceIndex >= 0) {
                        invertDatas[chargingPriceIndex]?.readVal = octopusCloudData?.octopusPrice
                        // The enable flags go into readValEnd as text. The price rows and the
                        // quantity rows both show the price flag or the discharge flag.
                        invertDatas[chargingPriceIndex]?.readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                    }
                    // Update Discharging Price
                    val dischargingPriceIndex = invertDatas.indexOfFirst { dischargePriceCodes.contains(it?.itemCode) }
                    if (dischargingPriceIndex >= 0) {
                        invertDatas[dischargingPriceIndex]?.readVal = octopusCloudData?.octopusDischargePrice
                        invertDatas[dischargingPriceIndex]?.readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                    }
                    // Update Quantity of low tariffs (0-8) and (12-19) from octopuses array
                    if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses?.size!! > 1) {
                        // The quantities are only copied when octopuses has at least two entries.
                        // The first entry feeds the 0_8 row and the second the 12_19 row.
                        val octopus0812Index = invertDatas.indexOfFirst { quantity0812Codes.contains(it?.itemCode) }
                        if (octopus0812Index >= 0) {
                            invertDatas[octopus0812Index]?.readVal = octopusCloudData?.octopuses!![0].num.toString()
                            invertDatas[octopus0812Index]?.readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                        }
                        val octopus1219Index = invertDatas.indexOfFirst { quantity1219Codes.contains(it?.itemCode) }
                        if (octopus1219Index >= 0) {
                            invertDatas[octopus1219Index]?.readVal = octopusCloudData?.octopuses!![1].num.toString()
                            invertDatas[octopus1219Index]?.readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                        }
                    }
                    // If octopusType is empty, default to "1"
                    if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                        // The default of "1" is written into the cached object, so the next
                        // addOctopus sends it. Only the octopus_type row is updated, and the
                        // montel_type row is left as read.
                        octopusCloudData?.octopusType = "1"
                        // The lookup uses only the plain octopus_type code.
                        val nlOctopusTypeIndex = invertDatas.indexOfFirst { it?.itemCode == "octopus_type" }
                        if (nlOctopusTypeIndex >= 0) {
                            invertDatas[nlOctopusTypeIndex]?.readVal = "1"
                        }
                    }
                    // Update charge plan choice
                    val octopusFunIndex = invertDatas.indexOfFirst { chargePlanChooseCodes.contains(it?.itemCode) }
                    // The charge plan row takes weatherOctopusRepeatSelect, in either its plain or
                    // montel variant.
                    if (octopusFunIndex >= 0) {
                        invertDatas[octopusFunIndex]?.readVal = octopusCloudData?.weatherOctopusRepeatSelect
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Reads the NL Montel settings, fills in defaults for blank fields, then copies the open flag,
     * the peak window and the seven daily SOC values into their rows.
     */
    fun queryNLMontelData() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        // The query sends the serial as "sn" with searchType "2", unlike the Octopus and weather
        // queries, which send pcsId.
        jsonObject.put("searchType", "2")
        EssHttp.post(
            EssHttpApi.queryNLMotelEq.getUrl(),
            jsonObject,
            object : RequestCallback {
                override fun onResponse(response: Any?) {
                    // This sets the flag it shares with the Octopus reply.
                    isOctopusDataFinish = true
                    if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                        WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800
                        )
                    }
                    try {
                        nlMontelEqData = JSON.parseObject(
                            response.toString(), NLMontelEqData::class.java
                        )
                        // Defaults are applied before anything is copied, so the rows never show a
                        // blank open flag, window or SOC list.
                        setupDefaultNLData()
                        //NL Optimize是否打开
                        var index = -1
                        // Each item code is looked up separately, and only its first matching row
                        // is updated. Codes that are missing from invertDatas are skipped
                        // silently.
                        for (i in invertDatas.indices) {
                            if (invertDatas[i].itemCode == "NL_Optimize") {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            invertDatas[index].readVal = nlMontelEqData?.open
                        }
                        //peak_consumption_time 识别时间
                        index = -1
                        for (i in invertDatas.indices) {
                            if (invertDatas[i].itemCode == "NL_peak_consumption_time") {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            invertDatas[index].readVal =
                                Utils.convertDate2Time(nlMontelEqData?.timeStart)
                            invertDatas[index].readValEnd =
                                Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                        }
                        //每天设置的
                        defaultSocSet = if (nlMontelEqData?.minSoc != null) {
                            // After the defaults above, minSoc is only null when the whole parse
                            // produced no object.
                            nlMontelEqData?.minSoc!!
                        } else {
                            "50,50,50,50,50,50,50"
                        }
                        // The days are read in Sunday-to-Saturday order. A list shorter than seven
                        // throws at the first missing day, leaving the later rows as they were;
                        // the inner catch keeps the display refresh below running.
                        try {
                            val dayArr =
                                defaultSocSet.split(",").toTypedArray()
                            //每天设置的
                            var index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_sunday") {
                                    index = i
                                    break
                                }
                            }
                            // For example, minSoc "40,50" sets Sunday to 40 and Monday to 50, and
                            // the remaining days keep their earlier values.
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[0]
                            }

                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_monday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[1]
                            }
                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_tuesday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[2]
                            }
                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_wednesday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[3]
                            }

                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_thursday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[4]
                            }

                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_friday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[5]
                            }

                            index = -1
                            for (i in invertDatas.indices) {
                                if (invertDatas[i].itemCode == "NL_saturday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = dayArr[6]
                            }

                        } catch (exception: Exception) {
                        }
                        // The display is refreshed even when the day parsing failed part way.
                        updateDisplayData()
                        if (invertAdapter != null) {
                            invertAdapter!!.notifyDataChanged()
                        }
                    } catch (exception: Exception) {
                    }
                }

                // On error the flag stays false, so the success tip does not show; the wait dialog
                // is still dismissed here.
                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }

    /**
     * 判断是否有默认值
     */
    fun setupDefaultNLData() {

        // Replaces only blank fields. The open flag becomes "1", the window becomes "19:00" to
        // "21:00", and minSoc becomes seven entries of 50. Fields that already have values are
        // kept.
        try {
            if (nlMontelEqData != null) {
                // TextUtils.isEmpty treats null and "" alike, so a missing field and an empty
                // field both get the default.
                if (TextUtils.isEmpty(nlMontelEqData?.open)) {
                    nlMontelEqData?.open = "1"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.timeStart)) {
                    nlMontelEqData?.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.timeEnd)) {
                    nlMontelEqData?.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.minSoc)) {
                    nlMontelEqData?.minSoc = "50,50,50,50,50,50,50"
                }
            }

        } catch (exception: Exception) {
        }
    }

    /**
     * Chooses where an edit is sent. Any row with an actCode is type 0, a device write. Rows
     * without one are type 2 for the Octopus and montel codes, type 3 for codes starting with
     * "NL_", and type 1, weather, otherwise.
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        var apiType = 0
        // For example, itemCode "NL_monday" with no actCode gives 3, "WEATHER_COM" with no actCode
        // gives 1, and any row with actCode "L005" gives 0.
        if (TextUtils.isEmpty(data.actCode)) {//Other API
            if (data.itemCode == "OCTOPUS" || data.itemCode == "octopus_type" || data.itemCode == "quantity_of_low_tariffs_0_8" || data.itemCode == "quantity_of_low_tariffs_12_19" ||
                data.itemCode == "country" || data.itemCode == "postcode" || data.itemCode == "charge_plan_choose" || data.itemCode == "charging_price" ||
                data.itemCode == "discharging_price" ||
                data.itemCode == "montel_eq" || data.itemCode == "montel_type" || data.itemCode == "montel_quantity_of_low_tariffs_0_8" || data.itemCode == "montel_quantity_of_low_tariffs_12_19" ||
                data.itemCode == "montel_country" || data.itemCode == "montel_charge_plan_choose" || data.itemCode == "montel_charging_price" ||
                data.itemCode == "montel_discharging_price"
            ) {
                // The country and postcode codes also count as Octopus rows, so their edits go
                // through addOctopus.
                apiType = 2
            } else {
                //暂时不是天气和OCTOPUS数据
                if (data.itemCode.startsWith("NL_")) {
                    // The prefix test only runs for codes outside the Octopus list.
                    apiType = 3
                } else {
                    apiType = 1
                }

            }
        }
        return apiType
    }

    /**
     * Posts a device write of the form {"sn": sn, "protoSemMap": writeCmd}. The wait dialog is
     * opened here, and the reply, with the success lambda, is handled by
     * RemoteControlRequestCallback.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        // The wait dialog is shown before the post, so the callback is left to dismiss it.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        // writeCmd can hold several codes, which are all sent in one request, as the end-time and
        // policy writes do.
        jsonObject.put("protoSemMap", writeCmd)
        // The activity is passed along so the callback can reach this screen's state.
        EssHttp.post(
            EssHttpApi.remoteControl.getUrl(),
            jsonObject,
            RemoteControlRequestCallback(onReplySuccess, this)
        )
    }

    /**
     * 发送天气数据
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        // Posts the whole weather object as JSON text. On success, it shows the success tip and
        // re-runs all three cloud queries, so the rows show what the cloud now holds.
        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // pcsId is overwritten with devId before serializing, so the post uses whatever devId the
        // last query returned.
        weatherCloudData.pcsId = weatherCloudData.devId
        // The object is serialized with fastjson as a whole, so every field, edited or not, is
        // sent.
        val jsonString = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addWeather.getUrl(),
            jsonString,
            object : RequestCallback {
                // None of the finish flags are reset here, so the re-run queries do not reopen the
                // read dialog.
                override fun onResponse(response: Any?) {
                    WaitDialog.dismiss()

                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    // The Octopus and NL queries run as well even on a weather-only menu, because
                    // this callback does not check the menu type.
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }

                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }

    /**
     * 发送Octopus数据
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        // Posts the Octopus object after filling type-specific defaults. The reply and the success
        // lambda go to AddOctopusRequestCallback.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // As with weather, devId is copied into pcsId before the post.
        octopusCloudData.pcsId = octopusCloudData.devId

        // Type "1" with no price gets "14", and type "2" with no octopuses list gets two fixed
        // entries. The defaults are written into the cached object itself.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = "14"
            }
        } else if (octopusCloudData.octopusType == "2") {
            //固定类型的，octopuses一般一起有，并且数量也是2个
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses.size == 0) {
                // The two default entries cover "00:00-08:00" with num 4 and "12:00-19:00" with
                // num 2. These are the positions the quantity inputs edit as entries 0 and 1.
                octopusCloudData.octopuses = ArrayList()

                var data = OctopusDataBean()
                data.timeStr = "00:00-08:00"
                data.num = 4
                octopusCloudData.octopuses.add(data)

                data = OctopusDataBean()
                data.timeStr = "12:00-19:00"
                data.num = 2
                octopusCloudData.octopuses.add(data)
            }
        }
        // The object is serialized after the defaults have been filled in, so the post includes
        // them.
        val jsonString = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addOctopus.getUrl(),
            jsonString,
            AddOctopusRequestCallback(onReplySuccess, this)
        )
    }

    /**
     * 发送NLMontel数据
     */
    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {
        // Posts the NL Montel object and, on success, re-runs all three cloud queries.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // A null serial is sent as "".
        nlMontelEqData.sn = sn?:""
        val jsonString = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.getUrl(),
            jsonString,
            object : RequestCallback {
                // The success path re-reads the cloud data, which refreshes the day and window
                // rows.
                override fun onResponse(response: Any?) {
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

                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }

    // Charge periods (L005, L007, L009) must not overlap or enclose any discharge period
    // (L011, L013, L015), and the other way round. A start or end of 0 means unset.
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Reads the six charge and discharge rows from the first visible group that has a
        // work_mode row, treating empty values as 0. It returns false when no such group or row
        // exists, because the lookup then throws and the catch falls through.
        try {
            if (invertItems != null) {
                // index stays -1 when no group holds work_mode, and the get(-1) below then throws.
                var index = -1
                for (i in 0 until invertItems!!.size) {
                    val list = invertItems?.get(i)
                    val pos = list?.indexOfFirst { it.itemCode == "work_mode" } ?: -1
                    if (pos >= 0) {
                        index = i
                        break
                    }
                }
                // A missing L code gives -1 here, and reading its values then throws, which also
                // makes the result false.
                val l005_index = invertItems?.get(index)?.indexOfFirst { "L005" == it?.actCode } ?: -1
                val l007_index = invertItems?.get(index)?.indexOfFirst { "L007" == it?.actCode } ?: -1
                val l009_index = invertItems?.get(index)?.indexOfFirst { "L009" == it?.actCode } ?: -1
                val l011_index = invertItems?.get(index)?.indexOfFirst { "L011" == it?.actCode } ?: -1
                val l013_index = invertItems?.get(index)?.indexOfFirst { "L013" == it?.actCode } ?: -1
                val l015_index = invertItems?.get(index)?.indexOfFirst { "L015" == it?.actCode } ?: -1

                // The values are parsed with toInt, so a non-numeric readVal throws and gives
                // false as well.
                val l005_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l005_index)?.readVal)) invertItems?.get(index)?.get(l005_index)?.readVal!!.toInt() else 0
                val l005_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l005_index)?.readValEnd)) invertItems?.get(index)?.get(l005_index)?.readValEnd!!.toInt() else 0
                val l007_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l007_index)?.readVal)) invertItems?.get(index)?.get(l007_index)?.readVal!!.toInt() else 0
                val l007_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l007_index)?.readValEnd)) invertItems?.get(index)?.get(l007_index)?.readValEnd!!.toInt() else 0
                val l009_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l009_index)?.readVal)) invertItems?.get(index)?.get(l009_index)?.readVal!!.toInt() else 0
                val l009_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l009_index)?.readValEnd)) invertItems?.get(index)?.get(l009_index)?.readValEnd!!.toInt() else 0
                val l011_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l011_index)?.readVal)) invertItems?.get(index)?.get(l011_index)?.readVal!!.toInt() else 0
                val l011_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l011_index)?.readValEnd)) invertItems?.get(index)?.get(l011_index)?.readValEnd!!.toInt() else 0
                val l013_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l013_index)?.readVal)) invertItems?.get(index)?.get(l013_index)?.readVal!!.toInt() else 0
                val l013_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l013_index)?.readValEnd)) invertItems?.get(index)?.get(l013_index)?.readValEnd!!.toInt() else 0
                val l015_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l015_index)?.readVal)) invertItems?.get(index)?.get(l015_index)?.readVal!!.toInt() else 0
                val l015_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l015_index)?.readValEnd)) invertItems?.get(index)?.get(l015_index)?.readValEnd!!.toInt() else 0

                // Any actCode outside the six L codes leaves the when without a return and falls
                // through to false.
                when (actCode) {
                    "L005" -> {
                        val set_start_hour = if (isStart) time else l005_start_hour
                        val set_end_hour = if (isStart) l005_end_hour else time
                        // The inside test uses start plus 1, so a time equal to a discharge start
                        // is allowed. For example, with L011 from 8 to 12, times 8 and 12 pass and
                        // 10 fails. Enclosure is checked on the completed range: setting L005 from
                        // 6 to 14 fails because it covers 8 to 12.
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L007" -> {
                        val set_start_hour = if (isStart) time else l007_start_hour
                        val set_end_hour = if (isStart) l007_end_hour else time
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L009" -> {
                        val set_start_hour = if (isStart) time else l009_start_hour
                        val set_end_hour = if (isStart) l009_end_hour else time
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L011" -> {
                        val set_start_hour = if (isStart) time else l011_start_hour
                        val set_end_hour = if (isStart) l011_end_hour else time
                        // This is the same test in reverse: discharge rows are checked against the
                        // three charge ranges.
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L013" -> {
                        val set_start_hour = if (isStart) time else l013_start_hour
                        val set_end_hour = if (isStart) l013_end_hour else time
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L015" -> {
                        val set_start_hour = if (isStart) time else l015_start_hour
                        val set_end_hour = if (isStart) l015_end_hour else time
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        // Reaching here means an exception was thrown or the actCode was not one of the six.
        return false
    }

    /**
     * Tells whether a picked time would invert a range. A new start at or after the stored end
     * returns true, and a new end at or before the stored start returns true. Stored values of 0
     * count as unset and never return true.
     */
    fun checkStartAndEndTime(actCode:String ,time:Int, isStart:Boolean) : Boolean{
        try {
            // Only the first visible group is searched, unlike checkValidTime, which looks for the
            // work_mode group.
            invertItems?.let {

                var charge1StartTime = 0
                val index1 = it[0].indexOfFirst { it?.actCode == "L005" }
                var charge2StartTime = 0
                val index2 = it[0].indexOfFirst { it?.actCode == "L007" }
                var charge3StartTime = 0
                val index3 = it[0].indexOfFirst { it?.actCode == "L009" }
                var discharge1StartTime = 0
                val index4 = it[0].indexOfFirst { it?.actCode == "L011" }
                var discharge2StartTime = 0
                val index5 = it[0].indexOfFirst { it?.actCode == "L013" }
                var discharge3StartTime = 0
                val index6 = it[0].indexOfFirst { it?.actCode == "L015" }

                // A missing row gives index -1, and the access here throws into the catch, which
                // returns false.
                val charge1EndTime = if(!TextUtils.isEmpty(it[0][index1].readValEnd)) it[0][index1].readValEnd.toInt() else 0
                val charge2EndTime = if(!TextUtils.isEmpty(it[0][index2].readValEnd)) it[0][index2].readValEnd.toInt() else 0
                val charge3EndTime = if(!TextUtils.isEmpty(it[0][index3].readValEnd)) it[0][index3].readValEnd.toInt() else 0
                val discharge1EndTime = if(!TextUtils.isEmpty(it[0][index4].readValEnd)) it[0][index4].readValEnd.toInt() else 0
                val discharge2EndTime = if(!TextUtils.isEmpty(it[0][index5].readValEnd)) it[0][index5].readValEnd.toInt() else 0
                val discharge3EndTime = if(!TextUtils.isEmpty(it[0][index6].readValEnd)) it[0][index6].readValEnd.toInt() else 0

                charge1StartTime = if(!TextUtils.isEmpty(it[0][index1].readVal)) it[0][index1].readVal.toInt() else 0
                charge2StartTime = if(!TextUtils.isEmpty(it[0][index2].readVal)) it[0][index2].readVal.toInt() else 0
                charge3StartTime = if(!TextUtils.isEmpty(it[0][index3].readVal)) it[0][index3].readVal.toInt() else 0
                discharge1StartTime = if(!TextUtils.isEmpty(it[0][index4].readVal)) it[0][index4].readVal.toInt() else 0
                discharge2StartTime = if(!TextUtils.isEmpty(it[0][index5].readVal)) it[0][index5].readVal.toInt() else 0
                discharge3StartTime = if(!TextUtils.isEmpty(it[0][index6].readVal)) it[0][index6].readVal.toInt() else 0


                // For example, with the L005 end stored as 12, a start of 13 returns true and a
                // start of 10 returns false.
                when(actCode){

                    "L005" -> {
                        if(isStart) {
                            if(charge1EndTime != 0 && time >= charge1EndTime) return true
                        }else{
                            if(charge1StartTime != 0 && time <= charge1StartTime) return true
                        }
                    }
                    "L007" -> {
                        if(isStart) {
                            if(charge2EndTime != 0 && time >= charge2EndTime) return true
                        }else{
                            if(charge2StartTime != 0 && time <= charge2StartTime) return true
                        }                    }
                    "L009" -> {
                        if(isStart) {
                            if(charge3EndTime != 0 && time >= charge3EndTime) return true
                        }else{
                            if(charge3StartTime != 0 && time <= charge3StartTime) return true
                        }                    }
                    "L011" -> {
                        if(isStart) {
                            if(discharge1EndTime != 0 && time >= discharge1EndTime) return true
                        }else{
                            if(discharge1StartTime != 0 && time <= discharge1StartTime) return true
                        }
                    }
                    "L013" -> {
                        if(isStart) {
                            if(discharge2EndTime != 0 && time >= discharge2EndTime) return true
                        }else{
                            if(discharge2StartTime != 0 && time <= discharge2StartTime) return true
                        }
                    }
                    "L015" -> {
                        if(isStart) {
                            if(discharge3EndTime != 0 && time >= discharge3EndTime) return true
                        }else{
                            if(discharge3StartTime != 0 && time <= discharge3StartTime) return true
                        }
                    }
                }
            }
        }catch (e :Exception){
        }
        return false
    }

    /**
     * The format is 24-hour and uses the default locale and time zone.
     */
    private fun getTime(date: Date): String {
        return SimpleDateFormat("HH:mm").format(date)
    }

    /**
     * Rebuilds invertItems from the menu's config group. It applies the T330 and T339 pairing and
     * hides rows whose listener condition fails, then drops rows marked not displayed. It ends by
     * rebuilding miscPeriods.
     */
    fun updateDisplayData(){
        // This reuses the menu position found in initViews. The rows come from the same config
        // lists invertDatas was filled from, so values read into invertDatas appear here.
        val index = indexOfFirst
        if(index != null && index >= 0) {
            // The list is cleared in place because the adapter holds this same instance.
            invertItems.clear()

            // The config lists themselves are never shortened. Only the copies built below leave
            // rows out, and isShowing is the one flag written back to each row.
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(index)?.items?.let { allItems ->
                allItems.forEach { itemList  ->
                    var items = itemList
                    // Only a group whose first row is T330 gets the pairing, and it reads the
                    // first T339 row in that same group.
                    if(items[0].actCode == "T330"){
                        //如果限功率的时候把下面的listener的关联项给隐藏了需要不更改显示
                        val t339Index  = items.indexOfFirst { "T339" == it.actCode }
                        // When T330 reads its onVal, its readVal is set again from T339. A T339
                        // value of 0 or below gives onVal, and any positive value gives offVal.
                        // For example, "0" keeps onVal and "3000" gives offVal.
                        if(items[0].onVal == items[0].readVal){
                            //将标签内容  设置为readVal
                            t339Index.takeIf { it >= 0 }?.let {
                                items[0].readVal = if(items[t339Index].readVal.safeToInt() <= 0) items[0].onVal else items[0].offVal
                            }

                        }else{
                            // Otherwise the T339 row shows
                            // TQLocalConfigurationFragment.limitPower.
                            t339Index.takeIf { it >= 0 }?.let {
                                items[t339Index].readVal = TQLocalConfigurationFragment.limitPower
                            }
                        }

                    }

                    for (itemsDTO in items){ //listener.code 根据该code去查找 对应后台的数据 ,并根据itemsDTO的listener的show(对应的值) 判断
                        itemsDTO.isDisable = false // the adapter greys a row again while its enable reads off
                        Log.d("luckylucky","(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                        itemsDTO.listener?.let {
                            // The controlling row is the first row with listener.code as its
                            // itemCode in any group of this menu. A code with no such row leaves
                            // the dependent row as it was.
                            val indexOfRelation = findItemCodeByItemCode(allItems, it.code)
                            Log.d("luckylucky","itemsDTO.listener.code : ${itemsDTO.listener.code}")
                            Log.d("luckylucky","itemsDTO.itemCode : ${itemsDTO.itemCode}")
                            // Rows are visited in list order, so a controlling row met later
                            // carries the isShowing value it got in the previous rebuild.
                            indexOfRelation?.let {
                                //上层关联项已隐藏时 当前项也隐藏
                                if(it.listener != null && !it.isShowing){
                                    itemsDTO.isShowing = false
                                    // Dropping the row from items only affects the copy built for
                                    // display; the row object stays in the config list and in
                                    // invertDatas.
                                    items = items.filter { itemsDTO.itemCode!= it.itemCode }
                                    return@let
                                }
                                val readVal =  it.readVal //待识别字段
                                Log.d("luckylucky","itemsDTOS[indexOfRelation].readVal : ${ readVal }")
                                // An empty controlling value hides the dependent row.
                                if(TextUtils.isEmpty(readVal)) {
                                    itemsDTO.isShowing = false
                                    items = items.filter { itemsDTO.itemCode!= it.itemCode }
                                    return@let
                                } else {
                                    val show:String = itemsDTO.listener.show //显示字段
                                    // The row shows when listener.show equals the controlling
                                    // value or is a comma list holding it. For example, show "1,2"
                                    // with value "2" shows the row, and value "3" hides it.
                                    if(areStringsEqualOrContains(show,readVal)) {
                                        itemsDTO.isShowing = true
                                        return@let //什么都不做
                                    }else{
                                        itemsDTO.isShowing = false
                                        // This removes the row unless another row with the same
                                        // itemCode has a show list that accepts the value.
                                        items = items.filter {it.itemCode != itemsDTO.itemCode || (it.itemCode == itemsDTO.itemCode &&
                                            areStringsEqualOrContains(it.listener.show,readVal)) }.toMutableList()

                                    }
                                }
                            }
                        }
                    }
                    items.let {
                        // Entries with isDisplay equal to 1, or marked hidden, are never added to invertItems.
                        val isDisplayArray = items.filter { it.isDisplay != 1 && !it.isHidden } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        invertItems.add(isDisplayArray)
                    }
                }
            }
        }
        // miscPeriods is rebuilt on every display refresh, so it follows the latest rows and
        // termFlag.
        updateMiscPeriods()
    }

    //字符串是否相等,是否包含(根据逗号分割)
    fun areStringsEqualOrContains(strA:String,strB:String):Boolean {
        // Only strA is split and each piece trimmed, while strB is compared as it is. For example,
        // "1, 2" against "2" is true, but against " 2" it is false.
        if (strA == strB) {
            return true // 字符串完全相等
        } else {
            // The catch gives false if the split or comparison throws.
            return try{
                val splitStr = strA.split(",")// A字符串包含B字符串
                for (str in splitStr) {
                    if (str.trim() == strB) {
                        return true
                    }
                }
                return false
            } catch (e:Exception){
                false
            }
        }
    }

    // ##############################

    /**
     * 更新杂项时间段列表
     * 解析 T558+0 ~ T558+5 的时间参数，按启用标志生成TimePeriod对象并添加到列表中
     */
    private fun updateMiscPeriods() {
        // termFlag entry i enables T558+i. Charge rows take their start and end from structure 1
        // and 2, and discharge rows from structure 0 and 1.
        try {
            // 解析启用标志数组
            val invertCodeStatus = termFlag.toIntArrayList()
            // The list is cleared first, so periods that are now disabled or zeroed do not remain
            // from the last rebuild.
            miscPeriods.clear()

            // T558+0
            val indexT558Plus0 = invertDatas.indexOfFirst {  it.actCode == "T558+0" }
            // A missing row skips its period, and an index past the end of termFlag throws. The
            // catch then leaves only the periods added before that point.
            if (indexT558Plus0 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus0].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus0].structure[2].readVal.toTimeString()
                // A period whose start or end is "00:00" counts as unset and is never added, even
                // when its flag is 1.
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第一个启用标志位
                    if (invertCodeStatus[0] == 1) {
                        // 创建并添加第一个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG0",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+1
            val indexT558Plus1 = invertDatas.indexOfFirst { it.actCode == "T558+1" }
            if (indexT558Plus1 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus1].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus1].structure[2].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第二个启用标志位
                    if (invertCodeStatus[1] == 1) {
                        // 创建并添加第二个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG1",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+2
            val indexT558Plus2 = invertDatas.indexOfFirst { it.actCode == "T558+2" }
            if (indexT558Plus2 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus2].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus2].structure[2].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第3个启用标志位
                    if (invertCodeStatus[2] == 1) {
                        // 创建并添加第3个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG2",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+3
            val indexT558Plus3 = invertDatas.indexOfFirst {it.actCode == "T558+3"}
            // The period names match the keys used in onCommitChargeDischargePolicy, so a
            // committed period can be compared with the stored one under the same name.
            if (indexT558Plus3 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus3].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus3].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第4个启用标志位
                    if (invertCodeStatus[3] == 1) {
                        // 创建并添加第4个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG0",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+4
            val indexT558Plus4 = invertDatas.indexOfFirst { it.actCode == "T558+4" }
            if (indexT558Plus4 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus4].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus4].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第5个启用标志位
                    if (invertCodeStatus[4] == 1) {
                        // 创建并添加第5个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG1",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+5
            val indexT558Plus5 = invertDatas.indexOfFirst { it.actCode == "T558+5" }
            if (indexT558Plus5 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus5].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus5].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第6个启用标志位
                    if (invertCodeStatus[5] == 1) {
                        // 创建并添加第6个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG2",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

        } catch (e: Exception) {
            // 捕获并忽略异常
        }
    }

    /**
     * 检查新时间段是否与现有时间段重叠
     * @param newPeriod 要检查的新时间段
     * @return Boolean 如果没有重叠返回true，否则返回false
     */
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // An empty miscPeriods list means every new period passes; the overlap rule itself is
        // TimePeriod.overlaps.
        return miscPeriods.none { it.overlaps(newPeriod) }
    }

    /**
     * 根据itemCode从二维列表的DataDTO中查找item
     */
    fun findItemCodeByItemCode(list: MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        // Groups are searched in order, and the first row with the code is returned; null means no
        // row has it.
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
     * 替换字符串中指定下标的值
     */
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        // Strips the outer brackets, splits on commas, sets the given index and joins again with
        // ", ". For example, "[1,1,0,0,0,0]" with index 2 and value 1 gives "[1, 1, 1, 0, 0, 0]".
        try {
            // 1. 去掉最外层的方括号
            val trimmed = array.substring(1, array.length - 1)
            // 2. 按逗号分割
            val elements = trimmed.split(",").map { it.trim() }.toMutableList()
            // 3. 替换指定下标的值
            elements[index] = value.toString()
            // 4. 重新包装成数组字符串
            return elements.joinToString(prefix = "[", postfix = "]")
        }catch (e : Exception){
            // Any failure, such as an index past the end or a string too short to strip, returns
            // six zero flags instead of the input.
            return "[0,0,0,0,0,0]"
        }
    }

    /**
     * termFlag lives in the companion object and would otherwise carry this device's flags into
     * the next instance until its own read returns.
     */
    override fun onDestroy() {
        super.onDestroy()
        termFlag = "[0,0,0,0,0,0]"
    }

    // =====================================
    /**
     * 显示电价类型提示对话框，确认后修改电价类型
     */
    fun showPriceTypeDialog() {
        // On confirm, the dialog calls setPriceType, which switches the station's price type to
        // "2".
        val msg = getString(R.string.octopus_price_type_tips)
        // Only the confirm action is handled, so dismissing the dialog sends nothing.
        val dialog = NewConfirmDialog(msg)
        dialog.onListener = object : NewConfirmDialog.OnListener {
            override fun onConfirm() {
                // 设置更新
                setPriceType()
            }
        }
        dialog.show()
    }

    /**
     * 查询电价的价格类型，为 1 时弹出提示对话框
     */
    fun queryPriceType() {
        // Without a station id on the home screen, no query is sent.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) {
            return
        }
        val requestParam = JSONObject()
        requestParam.put("stationId", StationHomeFragment.homeStationId)
        // Only a priceType of "1" opens the dialog. Other values, parse failures and request
        // errors do nothing.
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, requestParam, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try{
                    val resData = data.toString()
                    val response: com.alibaba.fastjson.JSONObject = JSON.parseObject(resData)
                    val priceType = response.getString("priceType")
                    // getString on the parsed reply returns the field as text, so a numeric 1 in
                    // the JSON also matches "1".
                    if (priceType == "1") {
                        showPriceTypeDialog()
                    }
                }catch (e: Exception) { }
            }

            override fun onError(msg: String?) {
                // nothing

            }
        })
    }

    /**
     * 将电价类型修改为 2
     */
    private fun setPriceType() {
        // The same station id check as the query applies here.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) {
            return
        }
        val requestParam = JSONObject()
        requestParam.put("stationId", StationHomeFragment.homeStationId)
        // The new type is always "2", whatever the current type is.
        requestParam.put("priceType", "2")
        // The reply goes to TQInvertConfigFragmentPriceTypeCallback; this method shows no wait
        // dialog of its own.
        EssHttp.post(EssHttpApi.updateElectricityPriceType.url, requestParam, TQInvertConfigFragmentPriceTypeCallback())
    }
}
