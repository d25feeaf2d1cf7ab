package com.norratia.app.ui.v3.tq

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
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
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

/**
 * This screen shows one remote-control menu. It is chosen by the "menuCode" extra and built from
 * the config tree already held by RemoteControlActivity. Edits go to the device or to the weather,
 * octopus or NL cloud settings.
 */
class TqControlMenuActivity : BaseActivity() {
    companion object {
        /**
         * These are shared by all instances and used as the extra key and value on every
         * charge/discharge policy commit.
         */
        var termCode =""
        var termFlag =""
    }
    private var invertItems: MutableList<MutableList<ItemsDTO>> = mutableListOf()
    private var invertDatas: MutableList<ItemsDTO> = mutableListOf()
    private var invertAdapter: InvertConfigGroupAdapter? = null
    private var needClsRefresh = false
    var weatherCloudData: WeatherCloudData? = null
    var nlMontelEqData: NLMontelEqData? = null
    private var indexOfFirst: Int? = null
    var octopusCloudData: OctopusCloudData? = null
    private var sn:String?=null
    private var menuCode:String?=null
    private var clsState:String?=null
    private var filterOctopus: List<ItemsDTO> = mutableListOf()
    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        val title = intent.getStringExtra("title")
        getBinding().title.text = title
        // indexOfFirst is null when the config tree is absent and -1 when menuCode is not in it.
        // In both cases both lists stay empty.
        indexOfFirst = RemoteControlActivity.invertsConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }
        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            invertItems.clear()
            invertDatas.clear()
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.forEach {
                // invertItems keeps only displayable rows for each group. invertDatas below keeps
                // every item, hidden ones included, so lookups by actCode or itemCode can reach
                // rows the user never sees.
                invertItems.add(it.filter { it.isDisplay != 1 && !it.isHidden }.toMutableList())
                invertDatas.addAll(it)
            }
        }
        val weatherInverts = invertDatas.filter { it?.itemCode == "WEATHER_COM" }
        // The cloud-backed optimisation items present in this menu decide whether cloud data must
        // be queried.
        filterOctopus = invertDatas.filter { it?.itemCode == "OCTOPUS"||it?.itemCode =="montel_eq"||it?.itemCode=="NL_Optimize" }
        if(menuCode=="tq_pcs_weather_optimize"||menuCode=="tq_pcs_electricity_price_optimize"){
            getBinding().tvTips.visibility=View.VISIBLE
            getBinding().tvTips.setText(R.string.all_strategy_tips)
        }else{
            getBinding().tvTips.visibility=View.GONE
        }

        // Weather data is only needed on the weather menu when a WEATHER_COM item exists.
        // Otherwise it counts as already finished.
        isWeatherDataFinish = menuCode!="tq_pcs_weather_optimize" || weatherInverts.isNullOrEmpty()
        // Any OCTOPUS, montel_eq or NL_Optimize item marks the cloud data as still to be loaded.
        isOctopusDataFinish = filterOctopus.isNullOrEmpty()
        invertAdapter = InvertConfigGroupAdapter(invertItems,this,false)
        invertAdapter!!.setOnItemClickListener(object : InvertConfigGroupAdapter.OnItemClickListener {
            override fun onSearchPostCode(data: ItemsDTO?, tvResult: TextView?) {
                // This registers on activityResultRegistry at click time under the fixed key
                // "800", instead of a launcher created at startup.
                activityResultRegistry.register("800", ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == RESULT_OK) {
                        // A missing extra gives an empty postcode. It is applied to octopus data
                        // only once octopusCloudData is loaded.
                        val postCode = result.data?.getStringExtra("postcode") ?: ""
                        tvResult?.text = postCode
                        octopusCloudData?.let { octopusInv ->
                            octopusInv.postalCode = postCode
                            addOctopus(octopusInv) {
                                data?.readVal = postCode
                            }
                        }
                    }

                }.launch(Intent(this@TqControlMenuActivity, SearchPostCodeActivity::class.java))
            }

            override fun onInputDataConfirm(data: ItemsDTO?, tvContent: TextView?) {
                if ("country" == data?.itemCode) {
                    return
                }
                val message = "${Utils.convertLanguage2Country(data?.itemName, EssSpHelp.getLanguage().language)}"
                InputDialog(message, "", getString(R.string.confirm), getString(R.string.cancel),"")
                    .setInputHintText(data?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (!Utils.checkInRange(inputStr,data?.defVal)&&!TextUtils.isEmpty(data?.defVal)) {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            return@setOkButton false
                        }
                        // Branches are keyed on getApiType: 1 edits weatherCloudData, 2 edits
                        // octopusCloudData, 3 edits nlMontelEqData, and 0 writes straight to the
                        // device. Each cloud branch does nothing while its data object is still
                        // null.
                        when (getApiType(data!!)) {
                            1 -> {
                             weatherCloudData?.let {
                                 for (weather in it.weathers) {
                                     // Item "101" matches the weather entry whose cloud equals
                                     // extFields. Other items match by code only when extFields is
                                     // empty. The first match wins.
                                     if(data.itemCode=="101"&&data.extFields==weather.cloud){
                                         weather.soc=inputStr
                                         break
                                     }
                                     if(data.itemCode==weather.code&&TextUtils.isEmpty(data.extFields)){
                                         weather.soc=inputStr
                                         break
                                     }
                                 }
                                 // addWeather is called even when no weather entry matched the
                                 // item.
                                 addWeather(it) {
                                     data.readVal = inputStr
                                 }
                             }
                            }

                            3 -> {
                                nlMontelEqData?.let {
                                    if(data.itemCode=="NL_peak_SOC_limit"){
                                        it.minSoc=inputStr
                                        addNLMontelData(it) {
                                            data.readVal = inputStr
                                        }
                                    }
                                    // This block also runs for NL_peak_SOC_limit, because no
                                    // branch returns above. For that code the split and join
                                    // rebuild the same string and addNLMontelData is called again.
                                    try {
                                        // minSoc is a comma list of seven values indexed Sunday=0
                                        // to Saturday=6. For example, "10,10,20,20,20,20,10" with
                                        // NL_monday set to 30 becomes "10,30,20,20,20,20,10". A
                                        // list shorter than the index throws, the empty catch
                                        // swallows it, and nothing is sent.
                                        val socSetLimits: MutableList<String> = it.minSoc.split(",").toMutableList()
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
                                            data.readVal = socSetLimits.joinToString(",")
                                        }

                                    }catch (e:Exception)  {
                                    }
                                }
                            }

                            2 -> {
                                octopusCloudData?.let { octopusInv ->

                                    when(data.itemCode){
                                        "quantity_of_low_tariffs_0_8"->octopusInv.octopuses[0].num=Integer.parseInt(inputStr)
                                        "quantity_of_low_tariffs_12_19"->octopusInv.octopuses[1].num=Integer.parseInt(inputStr)
                                        "charging_price"->octopusInv.octopusPrice=inputStr
                                        "discharging_price"->octopusInv.octopusDischargePrice=inputStr
                                        "montel_quantity_of_low_tariffs_0_8"->octopusInv.octopuses[0].num=Integer.parseInt(inputStr)
                                        "montel_quantity_of_low_tariffs_12_19"->octopusInv.octopuses[1].num=Integer.parseInt(inputStr)
                                        "montel_charging_price"->octopusInv.octopusPrice=inputStr
                                        "montel_discharging_price"->octopusInv.octopusDischargePrice=inputStr
                                        "postcode"->{
                                            // An empty postcode stops here, and nothing is sent.
                                            if(TextUtils.isEmpty(inputStr)){
                                                return@setOkButton false
                                            }
                                            octopusInv.postalCode=inputStr
                                        }
                                     }
                                    addOctopus(octopusInv) {
                                        data.readVal = inputStr
                                    }
                                }
                            }

                            0 -> {
                                val writeCmd = JSONObject()
                                // T554+ items are only staged in readVal and the text view. No
                                // command is sent from here.
                                if(data.actCode.startsWith("T554+")){
                                    data.readVal=inputStr
                                    tvContent?.text=inputStr
                                }else{
                                    // Numeric input is sent as an int and anything else as a
                                    // string. The displayed value changes only once the write
                                    // succeeds.
                                    writeCmd.put(data.itemCode, if(Utils.isNumeric(inputStr)) Integer.parseInt(inputStr) else inputStr)
                                    setRemoteControl(writeCmd) {
                                        data.readVal = inputStr
                                    }
                                }
                            }
                        }
                        return@setOkButton false
                    }.show()


            }

            override fun onInputSwitchDataConfirm(data: ItemsDTO?) {
                super.onInputSwitchDataConfirm(data)
                octopusCloudData?.let { octopusInv ->
                    val octopusPriceEnable = octopusInv.octopusPriceEnable
                    val octopusDischargeEnable = octopusInv.octopusDischargeEnable
                    var enable = 0
                    // Price-side items toggle octopusPriceEnable, and discharge-side items toggle
                    // octopusDischargeEnable. Any value other than 1 becomes 1. An unlisted
                    // itemCode still calls addOctopus and sets readVal to "0".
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
                    addOctopus(octopusInv) {
                        data?.readVal = enable.toString()
                    }
                }
            }

            override fun onChooseDataConfirm(
                data: ItemsDTO?,
                tvContent: TextView?,
                groupPosition: Int, childPosition: Int,
            ) {
                data ?: return
                data.optVal ?: return

                try {
                    // optVal is round-tripped through fastjson so it parses as a list of
                    // ItemDefValBean whatever object form it was stored in. Any failure here or
                    // below ends in the outer catch, and no picker appears.
                    var sinceSeconds = JSON.toJSON(data.optVal).toString()
                    val options = JSON.parseArray(sinceSeconds, ItemDefValBean::class.java)
                    if (data.actCode == "T704") {
                        // For T704, option "13" is dropped while the T702 item reads "3". The
                        // lookup uses invertDatas, so it also finds a T702 that is hidden from the
                        // list.
                        val timeRtIndex = getInvertDatas().indexOfFirst { it.actCode == "T702" }
                        if (timeRtIndex >= 0 && getInvertDatas()[timeRtIndex].readVal == "3") {
                            options.removeIf {
                                it.value.equals("13")
                            }
                        }

                    }
                    val pickerView = OptionsPickerBuilder(this@TqControlMenuActivity) { options1, option2, options3, v ->
                        if (data?.actCode.toString().startsWith("RT")) {
                            try {
                                val array = getInvertItems()?.get(groupPosition)
                                // The value whose sign is chosen is the sibling one row earlier in
                                // the same group, not the clicked item. Option 0 sends +|value|
                                // and any other option sends -|value| as a string. For example,
                                // readVal "-5" with option 0 sends "5.0". When childPosition is 0
                                // the lookup throws, and nothing is sent.
                                val dto = array?.get(childPosition - 1)
                                if (dto != null) {
                                    val readVal = dto.readVal
                                    val pVal = readVal.safeToFloat(0f)
                                    val writeCmd = JSONObject()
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
                            when (getApiType(data!!)) {
                                1 -> {
                                    weatherCloudData?.let {
                                        addWeather(it) {
                                        }
                                    }
                                }

                                2 -> {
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
                                    // T552+ items only stage the chosen value and its label
                                    // locally. No command is sent from here.
                                    if(data.actCode.startsWith("T552+")){
                                        data.readVal=options[options1].value
                                        tvContent?.text=options[options1].pickerViewText
                                    }else {
                                        writeCmd.put(
                                            data.itemCode,
                                            if (Utils.isNumeric(options[options1].value)) Integer.parseInt(options[options1].value) else options[options1].value
                                        )
                                        setRemoteControl(writeCmd) {
                                            data.readVal = options[options1].value
                                            invertAdapter?.notifyDataSetChanged()
                                        }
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
                    pickerView.setPicker(options)
                    var index=0
                    // RP items preselect by the sign of the sibling one row earlier: index 0 for
                    // zero or positive, 1 for negative. An unparsable readVal counts as 0f, so
                    // index 0.
                    if(data?.actCode?.startsWith("RP") == true) {
                        try {
                            val array = getInvertItems()?.get(groupPosition)
                            val dto = array?.get(childPosition - 1)
                            if (dto != null) {
                                val readVal = dto.readVal.safeToFloat(0f)
                                index= if (readVal >= 0f) 0 else  1
                            }
                        } catch (e: Exception) {
                        }

                    }else{
                        // Other items preselect the option whose value matches readVal. When
                        // nothing matches, index is -1 and the picker keeps its default selection.
                        index=options.indexOfFirst { it.value.isSameControlValue(data?.readVal) }
                    }
                    if(index>=0){
                        pickerView.setSelectOptions(index)
                    }
                    pickerView.show()
                } catch (e: Exception) {
                }
            }

            override fun onDataCheck(data: ItemsDTO?, switchDeviceStatus: Switch?) {
                var tips= StringUtils.getString(R.string.confirm_switch)
                val dialog = ConfirmDialog(tips)
                dialog.setOnListener(object : ConfirmDialog.OnListener{
                    override fun onConfirm() {
                        val writeCmd = JSONObject()
                        // A readVal of "0" writes 1, and any other value writes 0.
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

                    override fun onCancel() {
                        if (switchDeviceStatus != null) {
                            // On cancel, the switch is flipped back and readVal follows the
                            // reverted state.
                            switchDeviceStatus.isChecked=!switchDeviceStatus.isChecked
                            data?.readVal=if(switchDeviceStatus.isChecked) "1" else "0"
                        }

                    }

                })
                dialog.show()

            }

            override fun onChooseStartTimeConfirm(itemData: ItemsDTO?, tvContent: TextView?) {

                TimePickerBuilder(
                     this@TqControlMenuActivity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(
                            date: Date,
                            v: View,
                        ) {
                            val time = getTime(date)
                            when (getApiType(itemData!!)) {
                                1 -> {
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeStart = time
                                        addWeather(it) {
                                            itemData.readVal = time
                                        }
                                    }
                                }

                                3 -> {
                                    nlMontelEqData?.let {
                                        val timeStart = Utils.convertDate2Time(it.timeStart)
                                        val timeEnd = Utils.convertDate2Time(it.timeEnd)
                                        // This check compares the start and end already stored in
                                        // nlMontelEqData, not the time just picked. The new value
                                        // replaces timeStart only when the stored pair passes.
                                        if(timeStart>=timeEnd){
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@onTimeSelect
                                        }
                                        it.timeStart=time
                                        addNLMontelData(it) {
                                            itemData.readVal = time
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
                                    // T55-prefixed items are only staged locally: the time is kept
                                    // without its colon (for example, "08:30" becomes "0830") and
                                    // no command is sent from here.
                                    if(itemData.actCode.startsWith("T55")){
                                   itemData?.readVal=time.replace(":","")
                                   tvContent?.text=time
                                    }else {
                                        val timeDiff = Utils.convertDate2Time(time)
                                       val checkValidTime = checkValidTime(itemData.actCode,Integer.parseInt(timeDiff), true)
                                       // The range check only blocks the write while
                                       // isChargeOnTime is true. Otherwise the time is sent
                                       // unchecked.
                                       if(isChargeOnTime&&!checkValidTime) {
                                            Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                            return@onTimeSelect
                                        }

                                        val writeCmd = JSONObject()
                                        writeCmd.put(itemData?.itemCode, Integer.parseInt(timeDiff))
                                    val indexOfFirst = getInvertDatas().indexOfFirst {
                                        it.actCodeEnd == itemData.actCodeEnd
                                    }
                                    // The second put on the same key replaces the first value in
                                    // JSONObject, so the command carries the readValEnd of the
                                    // first item sharing this actCodeEnd, or 0 when there is none.
                                    // The value parsed from the picked time is only stored into
                                    // readVal after success.
                                    writeCmd.put(itemData?.itemCode,if(indexOfFirst>=0) Integer.parseInt(getInvertDatas()[indexOfFirst].readValEnd) else 0)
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

            override fun onChooseEndTimeConfirm(itemData: ItemsDTO?, tvContent: TextView?) {

                TimePickerBuilder(
                    this@TqControlMenuActivity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(
                            date: Date,
                            v: View,
                        ) {
                            val time = getTime(date)
                            when (getApiType(itemData!!)) {

                                1 -> {
                                    weatherCloudData?.let {
                                        it.weatherChargeTimeEnd = time
                                        addWeather(it) {
                                            itemData.readValEnd = time
                                        }
                                    }
                                }
                                3 -> {
                                    nlMontelEqData?.let {
                                        val timeStart = Utils.convertDate2Time(it.timeStart)
                                        val timeEnd = Utils.convertDate2Time(it.timeEnd)
                                        // This validates the stored start and end before timeEnd
                                        // is overwritten with the picked time.
                                        if(timeStart>=timeEnd){
                                            Toaster.show(StringUtils.getString(R.string.nl_invalid_date_range))
                                            return@onTimeSelect
                                        }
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
                                    writeCmd.put(itemData?.itemCode, Integer.parseInt(timeDiff))
                                    val indexOfFirst = (getInvertDatas().indexOfFirst {
                                        it.actCode == itemData?.actCode
                                    })
                                    // This put replaces the value from the line above, so the
                                    // command sends the current readVal of the first item with the
                                    // same actCode, or 0 when none matches. The picked end time
                                    // only goes into readValEnd after success.
                                    writeCmd.put(
                                        itemData?.itemCode,
                                        if (indexOfFirst >= 0)
                                          Integer.parseInt( getInvertDatas()[indexOfFirst].readVal)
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

            override fun onClearTime(itemData: ItemsDTO?) {
                val tip = StringUtils.getString(R.string.confirm_clear_data)
                val dialog = ConfirmDialog(tip)
                dialog.setOnListener(object : ConfirmDialog.OnListener {
                         override fun onConfirm() {
                            if ( getApiType(itemData!!) == 1) {
                                weatherCloudData?.let {
                                    it.weatherChargeTimeStart = ""
                                    it.weatherChargeTimeEnd = ""
                                    addWeather(it) {
                                    }
                                }
                            } else {
                                val writeCmd = JSONObject()
                                // Clearing writes 1 under the item's own code. The partner's
                                // readVal and readValEnd are reset to "0" locally only after the
                                // write succeeds.
                                writeCmd.put(itemData?.itemCode, 1)
                                val indexOfFirst = invertDatas.indexOfFirst {
                                    // Clearing T619 resets its partner T625, and clearing T620
                                    // resets T626. No other actCode has a partner, so indexOfFirst
                                    // stays -1 for them.
                                    it.actCode=="T625"&&itemData?.actCode=="T619"
                                            ||it.actCode=="T626"&&itemData?.actCode=="T620"
                                }
                                // dev comes from the partner's deviceType read as hex. For
                                // example, "0x0A" becomes 10, and unparsable text gives 0. With no
                                // partner, or an empty deviceType, dev is 1.
                                val dev = if(indexOfFirst>=0&& invertDatas[indexOfFirst].deviceType.isNotEmpty()){
                                    invertDatas[indexOfFirst].deviceType.replace("0x","").toLongOrNull(16) ?: 0
                                }else { 1L }
                                 writeCmd.put("dev", dev)
                                setRemoteControl(writeCmd) {
                                    if (indexOfFirst >= 0) {
                                        invertDatas[indexOfFirst].readVal = "0"
                                        invertDatas[indexOfFirst].readValEnd = "0"
                                    }
                                    invertAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onCancel() {

                        }

                    })
                dialog.show()
            }



            override fun onCommitChargeDischargePolicy(data: ItemsDTO?) {
                super.onCommitChargeDischargePolicy(data)
                // This runs before any period is parsed or checked in the when below.
                updateMiscPeriods()
                val writeCmd = JSONObject()
                when(data?.itemCode){
                    "TCT_DISCHG0"->{
                        // Discharge slots use structure[0] as start, [1] as end and [2] as the
                        // extra value. The content sent is the text [2,0,"<s2>","<s0>","<s1>"].
                        val start = LocalTime.parse(data!!.structure.get(0).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_DISCHG0",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            // An invalid period returns before anything is sent, and that includes
                            // the term pair below.
                            return
                        }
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
                        // Charge slots shift by one position: structure[0] is a leading value
                        // written unquoted, [1] is start, [2] is end and [3] is the extra value.
                        // The content is [1,<s0>,"<s3>","<s1>","<s2>"], so s0 must be numeric text
                        // for the array to stay valid JSON.
                        val start = LocalTime.parse(data!!.structure.get(1).readVal.toTimeString())
                        val end = LocalTime.parse(data!!.structure.get(2).readVal.toTimeString())
                        if(!checkPeriodsValid(TimePeriod("TCT_CHG0",start,end))){
                            ToastUtils.showShort(
                                StringUtils.getString(R.string.invalid_date_range))
                            return
                        }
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

                // Every policy commit adds the shared termCode→termFlag pair. An itemCode outside
                // the TCT cases sends only this pair.
                writeCmd.put(termCode,termFlag)
                setRemoteControl(writeCmd) {
                    // After a successful commit, all realtime values are reloaded instead of
                    // patching the single item.
                    loadInverterRealtimeData()
                }
            }

            override fun onNextDataConfirm(data: ItemsDTO?, title: String?) {
                val contentData = mutableListOf<BleCmdBean.NumberDataDTO>()
                contentData.clear()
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
                    var octopus=getInvertDatas().filter { it?.itemCode=="OCTOPUS" }
                    var intent = Intent(this@TqControlMenuActivity , SettingRecordActivity::class.java)
                    intent.putExtra("itemCode", data?.itemCode)
                    intent.putExtra("sn",sn)
                    // chargeType is 0 when this menu contains an OCTOPUS item and 1 otherwise.
                    intent.putExtra("chargeType",if(octopus.isNullOrEmpty()) 1 else 0)
                    startActivity(intent)
                }else if ("octopus_view_records" == data?.itemCode) {
                    var octopus=getInvertDatas().filter { it?.itemCode=="OCTOPUS" }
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
                    needClsRefresh=true
                    var dataDTO = BleCmdBean.NumberDataDTO()
                    dataDTO.k =data?.actCode
                    // cls_reset always sends 1, whatever onVal holds.
                    dataDTO.v = 1

                    contentData.add(dataDTO)
                    val bleCmdData =
                        BleCmdUtils.getWriteCmd("local", "10001", "3", contentData)
                    val bleCmdIntent =
                        Intent(this@TqControlMenuActivity, BleCmdConfirmActivity::class.java)
                    bleCmdIntent.putExtra("actCode", data?.actCode)
                    bleCmdIntent.putExtra("title", title)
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
                    // A null onVal sends 0.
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

            override fun onCheckRTC(data: ItemsDTO?) {
                        val msg = StringUtils.getString(R.string.confirm_check_time)
                        val dialog = ConfirmDialog(msg)
                dialog.setOnListener(object : ConfirmDialog.OnListener {
                                    override fun onConfirm() {
                                            val writeCmd = JSONObject()
                                        // The format has hour precision in the default time zone,
                                        // so minutes and seconds are not sent.
                                        val dateFormat = SimpleDateFormat("yyyyMMddHH")
                                        writeCmd.put(data?.itemCode, dateFormat.format(Date()))
                                        setRemoteControl(writeCmd) {

                                        }
                                }

                                    override fun onCancel() {

                                    }
                                })
                                dialog.show()

            }
        })
        getBinding()?.let {
            it.rvContent?.let { rv->
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.itemAnimator = DefaultItemAnimator()
                rv.adapter=invertAdapter
            }

        }

        // Realtime values always load. The cloud queries run only when the flags set above say
        // data is still missing.
        loadInverterRealtimeData();
        if(!isWeatherDataFinish){
             queryWeatherData();
        }
        // A pending octopus/Montel state triggers queryNLMontelData.
        if(!isOctopusDataFinish){
            queryNLMontelData();
        }
    }

    /**
     * This gates the time-range checks in both time pickers.
     */
    private var isChargeOnTime = false
    private var isWeatherDataFinish: Boolean = false
    private var isOctopusDataFinish: Boolean = false
}
