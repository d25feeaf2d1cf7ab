/*
 * Shows one battery-management menu for the device named by the sn and deviceId extras and lets
 * the user read and change its values through server requests. The menu tree is fetched first, and
 * its first nav entry picks the menu. initBmsRealData then splits that menu's groups into
 * bmsMenuItems for the adapter and bmsDatas for reading, and a realtime read fills each row's
 * readVal and readValEnd. Adapter callbacks open pickers, input dialogs, time wheels or other
 * screens. Each write goes through setRemoteControl, which changes a row's stored value only after
 * the server accepts it. bmsMenuItems and bmsDatas share the same row objects, so values read into
 * bmsDatas appear in the shown groups once the adapter is notified.
 */
package com.norratia.app.ui.v2.bms

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.BmsConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.databinding.ActivityBmsControlMenuBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeToInt
import com.norratia.app.utils.toIntArrayList
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class BmsControlMenuActivity : BaseActivity(R.layout.activity_bms_control_menu) {

    private val binding: ActivityBmsControlMenuBinding by binding()
    /**
     * Parsed menu tree from loadBatteryCloudMenu. Its config list holds the reply's config array
     * plus one entry for each other key found under data.
     */
    var bmsConfigTreeData: BmsConfigTreeData?=null
    /**
     * Created in initBmsRealData, so it is null until the menu tree has loaded, and the ?. refresh
     * calls do nothing before then.
     */
    var bmsMenuAdapter: BmsConfigGroupAdapter?=null
    /**
     * Groups of rows given to the adapter, one inner list per group, with rows whose isDisplay is
     * 1 left out. checkValidTime and checkStartAndEndTime read group 0 of it, and
     * updateDisplayData rebuilds it.
     */
    var bmsMenuItems: MutableList<MutableList<ItemsDTO>> = mutableListOf()
    /**
     * Every row of the current menu in one flat list, hidden rows included. loadBmsRealtimeData
     * asks for these item codes and writes the reply's values into these rows. They are the same
     * objects as in bmsMenuItems, so a readVal set here changes the shown row.
     */
    var bmsDatas: MutableList<ItemsDTO>  = mutableListOf()
    /**
     * Index of the current menu in config. It is -1 when menuCode matches none and null when the
     * tree or its config is missing. updateDisplayData falls back to 0 only for null.
     */
    private var indexOfFirst: Int? = 0
    /**
     * Device serial sent as sn with every read and write, and passed on to BleCmdConfirmActivity.
     */
    private var sn: String? = ""
    /**
     * Sent as devId with the menu request, and empty when the extra is absent.
     */
    private var deviceId: String = ""
    /**
     * Set from the first nav entry once the menu tree arrives. initBmsRealData looks the menu up
     * by it.
     */
    private var menuCode:String=""
    /**
     * Item code under which protoSet choices are written. loadProtocolData sets it before its
     * request goes out.
     */
    private var protocolCode:String=""

    /**
     * The extras are read before loadBatteryCloudMenu because that request sends deviceId and
     * every later request sends sn.
     */
    override fun initViews() {
        super.initViews()

        sn = intent.getStringExtra("sn")
        deviceId = intent.getStringExtra("deviceId") ?: ""
        binding.title.text=intent.getStringExtra("title")
        loadBatteryCloudMenu()
    }

    /**
     * Runs once the menu tree is parsed. It finds the menu matching menuCode, fills bmsMenuItems
     * and bmsDatas from its groups, builds the adapter with the edit callbacks, attaches it and
     * starts the first realtime read. If no menu matches, both lists keep their previous content,
     * which is empty on the first run.
     */
    private fun initBmsRealData() {
        //目标菜单的index
        val index = bmsConfigTreeData?.data?.config?.indexOfFirst {
            it.menuCode==menuCode
        }
        indexOfFirst = index
        if(index != null && index>=0){
            // Both lists are cleared together, so the shown groups and the read list always
            // describe the same menu.
            bmsMenuItems.clear()
            bmsDatas.clear()
            bmsConfigTreeData?.data?.config?.get(index)?.items?.forEach {
                // Rows with isDisplay 1 are kept out of the shown group, but the whole group is
                // still added to bmsDatas below, so hidden rows are still read.
                it.filter {
                    it.isDisplay!=1
                }.let {
                    // filter returns a new ArrayList for each group, so this cast to MutableList
                    // succeeds.
                    bmsMenuItems.add(it as MutableList<ItemsDTO>)
                }
                it.let {
                    bmsDatas.addAll(it)
                }
            }
        }

        // The listener below handles every kind of row edit the adapter reports.
        bmsMenuAdapter = BmsConfigGroupAdapter(bmsMenuItems,this)
        bmsMenuAdapter?.onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener {
            // Picks one value from a row's optVal options. The body sits in a try block, so an
            // optVal that does not parse into ItemDefValBean entries shows an invalid-data toast.
            // The selection handlers run later, after this block has returned.
            override fun onChooseDataConfirm(dto: ItemsDTO?, textView: TextView?, groupPosition: Int, childPosition: Int) {
                try {
                    Log.d("luckylucky","下拉选择 : "+dto?.actCode)
                    // Choosing an interface sends no write to the device. It records the chosen
                    // protocol key through loadProtocolData, which reads that protocol into the
                    // protoSet row, and updates the shown value at once.
                    if("interface"==dto?.itemCode){
                        //切换接口
                        val arrayList = JSON.parseArray(JSON.toJSON(dto?.optVal).toString(), ItemDefValBean::class.java)
                        val optionsPickerView =
                            OptionsPickerBuilder(
                                this@BmsControlMenuActivity,
                                OnOptionsSelectListener { options1, option2, options3, v ->
                                    loadProtocolData(arrayList[options1].value)
                                    dto?.readVal=arrayList[options1].value
                                })
                                .setCancelText(getString(R.string.cancel))
                                .setSubmitText(getString(R.string.confirm))
                                .setCancelColor(getColor(R.color.title_data_1))
                                .setBgColor(getColor(R.color.pure_container_card))
                                .setTextColorCenter(getColor(R.color.title_data_1))
                                .setTextColorOut(getColor(R.color.title_data_2))
                                .setTitleBgColor(getColor(R.color.pure_container_card))
                                .setSubmitColor(getColor(R.color.title_data_1))
                                .setDividerColor(getColor(R.color.option_split_color))
                                .build<ItemDefValBean>()

                        optionsPickerView.setPicker(arrayList);

                        // Preselects the wheel at the entry whose value equals the row's current
                        // readVal. With no match, the wheel keeps its default position.
                        val indexOfFirst =
                            arrayList.indexOfFirst { it.value==dto?.readVal }
                        if(indexOfFirst>=0){
                            optionsPickerView.setSelectOptions(indexOfFirst);
                        }

                        optionsPickerView.show()
                    }else if("protoSet"==dto?.itemCode){
                        val arrayList = JSON.parseArray(JSON.toJSON(dto?.optVal).toString(), ItemDefValBean::class.java)
                        val optionsPickerView =
                            OptionsPickerBuilder(
                                this@BmsControlMenuActivity,
                                OnOptionsSelectListener { options1, option2, options3, v ->
                                    val jsonObject = JSONObject()
                                    // protoSet option values must be numeric, because the value is
                                    // sent as an Int and parseInt throws for anything else.
                                    jsonObject.put(protocolCode,Integer.parseInt(arrayList[options1].value))
                                    setRemoteControl(jsonObject){
                                        // readVal changes only in the success callback, so a
                                        // failed write leaves the shown value as it was.
                                        dto?.readVal=arrayList[options1].value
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
                                .setDividerColor(getColor(R.color.option_split_color))
                                .build<ItemDefValBean>()

                        optionsPickerView.setPicker(arrayList);

                        val indexOfFirst =
                            arrayList.indexOfFirst { it.value==dto?.readVal }
                        if(indexOfFirst>=0){
                            optionsPickerView.setSelectOptions(indexOfFirst);
                        }

                        optionsPickerView.show()
                    }else{

                        // Any other row: optVal is serialized and parsed back into ItemDefValBean
                        // entries. A null dto or null optVal opens no picker.
                        dto?.let {
                            it.optVal?.let { optVal ->
                                val toJSON = com.alibaba.fastjson.JSONObject.toJSON(optVal)
                                val arrayList = JSON.parseArray(toJSON.toString(), ItemDefValBean::class.java)
                                val optionsPickerView =
                                    OptionsPickerBuilder(
                                        this@BmsControlMenuActivity,
                                        OnOptionsSelectListener { options1, option2, options3, v ->
                                            val jsonObject = JSONObject()
                                            // Numeric choices go out as Int and all others as
                                            // String. For example, value "3" is sent as 3 and "A1"
                                            // as "A1".
                                            val numeric=Utils.isNumeric(arrayList[options1].value)
                                            if(numeric){
                                                jsonObject.put(dto?.itemCode,Integer.parseInt(arrayList[options1].value))
                                            }else{
                                                jsonObject.put(dto?.itemCode,arrayList[options1].value)
                                            }
                                            setRemoteControl(jsonObject){
                                                dto?.readVal=arrayList[options1].value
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
                                        .setDividerColor(getColor(R.color.option_split_color))
                                        .build<ItemDefValBean>()

                                optionsPickerView.setPicker(arrayList);

                                // This picker matches the current value with isSameControlValue
                                // instead of plain equality, unlike the interface and protoSet
                                // pickers.
                                val indexOfFirst =
                                    arrayList.indexOfFirst {
                                        isSameControlValue(it.value, dto?.readVal)
                                    }
                                if(indexOfFirst>=0){
                                    optionsPickerView.setSelectOptions(indexOfFirst);
                                }

                                optionsPickerView.show()

                            }
                        }
                    }
                } catch (e: Exception) {
                    Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                }
            }

            // Asks for a typed value, titled with the item name converted for the stored language
            // and hinted with defVal. The OK handler accepts the input when defVal is empty or
            // when checkInRange passes it against defVal. Otherwise it only shows a toast.
            override fun onInputDataConfirm(dto: ItemsDTO?, etContent: TextView?) {

                val inputDialog =
                    InputDialog(Utils.convertLanguage2Country(dto?.itemName,EssSpHelp.getLanguage().language), "", getString(R.string.confirm), getString(R.string.cancel),"")

                inputDialog.setInputHintText(dto?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (Utils.checkInRange(inputStr, dto?.defVal) || TextUtils.isEmpty(dto?.defVal)) {
                            val jsonObject = JSONObject()
                            // Same type rule as the pickers: numeric text is sent as Int and
                            // anything else as String. After success, readVal takes the raw input
                            // text.
                            if(Utils.isNumeric(inputStr)){
                                jsonObject.put(dto?.itemCode, Integer.parseInt(inputStr))
                            }else{
                                jsonObject.put(dto?.itemCode, inputStr)
                            }
                            setRemoteControl(jsonObject){
                                dto?.readVal=inputStr
                            }
                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        false
                    }.show()
            }

            // Switch rows only ask for confirmation here. What happens on confirm is left to
            // OnDataCheckListener, which gets the row, its Switch and this activity.
            override fun onDataCheck(data: ItemsDTO?, swCheck: Switch?) {
                val confirmDialog=ConfirmDialog(StringUtils.getString(R.string.confirm_switch))
                confirmDialog.onListener = OnDataCheckListener(data, swCheck, this@BmsControlMenuActivity)
                confirmDialog.show()

            }

            override fun onClearTime(data: ItemsDTO?) {
                val confirmDialog=ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data))
                confirmDialog.onListener = object : ConfirmDialog.OnListener{
                    override fun onConfirm() {

                    }

                }
                confirmDialog.show()
            }

            override fun onCheckRTC(data: ItemsDTO?) {
                val confirmDialog=ConfirmDialog(StringUtils.getString(R.string.confirm_check_time))
                confirmDialog.onListener = object : ConfirmDialog.OnListener{
                    override fun onConfirm() {

                    }

                }
                confirmDialog.show()
            }

            // Action rows. The three upgrade codes, each accepted in two spellings, open
            // UpdateInfoActivity with isBms set and a device of logger, inv or bat. Any other code
            // opens BleCmdConfirmActivity with a prepared write command.
            override fun onNextDataConfirm(dto: ItemsDTO?, title: String?) {
                val writeCmdArrayList: ArrayList<Any> = ArrayList()
                when(dto?.itemCode){
                    "log_upgrade","logUp"->{
                        val intent = Intent(this@BmsControlMenuActivity, UpdateInfoActivity::class.java).apply {
                            this.putExtra("isBms", true)
                            this.putExtra("device", "logger")
                        }
                        startActivity(intent)
                    }
                    "inv_upgrade","inv_up"->{
                        val intent = Intent(this@BmsControlMenuActivity, UpdateInfoActivity::class.java).apply {
                            this.putExtra("isBms", true)
                            this.putExtra("device", "inv")
                        }
                        startActivity(intent)
                    }
                    "bat_upgrade","batUp"->{
                        val intent = Intent(this@BmsControlMenuActivity, UpdateInfoActivity::class.java).apply {
                            this.putExtra("isBms", true)
                            this.putExtra("device", "bat")
                        }
                        startActivity(intent)
                    }else->{
                    // One key/value pair: actCode as key and onVal converted by safeToInt as
                    // value, with 0 when onVal or the conversion gives null.
                    val actionItem = BleCmdBean.NumberDataDTO()
                    actionItem.k=(dto?.actCode)
                    actionItem.v=(dto?.onVal?.safeToInt() ?: 0)
                    writeCmdArrayList.add(actionItem)
                    // BleCmdUtils builds the command from this single pair and the fixed arguments
                    // "local", "10001" and "3". The result travels as the cmd extra.
                    val writeCmd = BleCmdUtils.getWriteCmd("local", "10001", "3", writeCmdArrayList)

                    val intent = Intent(this@BmsControlMenuActivity, BleCmdConfirmActivity::class.java)
                    intent.putExtra("actCode", dto?.actCode)
                    intent.putExtra("title", title)
                    // The battery recovery warning is shown only for actCode P511. Every other
                    // action here shows the clear-WiFi-password warning.
                    intent.putExtra("content", if(dto?.actCode=="P511"){StringUtils.getString(R.string.battery_recovery_warning)} else {StringUtils.getString(R.string.clear_wifi_pwd_warning)})
                    intent.putExtra("cmd",writeCmd)
                    intent.putExtra("sn", sn)
                    intent.putExtra("isRemoteControl", true)
                    intent.putExtra("actItemCode", dto?.itemCode)
                    intent.putExtra("actValue", actionItem.v)
                    this@BmsControlMenuActivity.startActivity(intent)
                    }
                }

            }

            // Picks an end time with only the hour and minute wheels, since the setType flags hide
            // year, month, day and second. The chosen Date is formatted as HH:mm and converted by
            // Utils.convertDate2Time. After the write succeeds, the result is stored in
            // readValEnd.
            override fun onChooseEndTimeConfirm(dto: ItemsDTO?, timeEnd: TextView?) {
                val dialog = TimePickerBuilder(this@BmsControlMenuActivity, OnTimeSelectListener { stDate, v ->
                    val time = Utils.convertDate2Time(getTime(stDate))
                    var timeValue=time
                    // HMI_ES_TIME carries both bounds in one value, so the write sends
                    // "[start,end]" with the stored start, or 0 when it is empty. For example, a
                    // stored start of 480 and a new end of 600 send "[480,600]".
                    if("HMI_ES_TIME"==dto?.itemCode){
                        timeValue="["+(if (TextUtils.isEmpty(dto?.readVal)) "0" else dto?.readVal)+","+time+"]"
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put(dto?.itemCode,timeValue)
                    this@BmsControlMenuActivity.setRemoteControl(jsonObject){
                        // The end is kept in readValEnd, the same field loadBmsRealtimeData fills
                        // from the second element of HMI_ES_TIME.
                        dto?.readValEnd=time
                    }
                })
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setBgColor(this@BmsControlMenuActivity.getColor(R.color.pure_container_card))
                    .setTextColorCenter(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setTextColorOut(this@BmsControlMenuActivity.getColor(R.color.title_data_2))
                    .setTitleBgColor(this@BmsControlMenuActivity.getColor(R.color.pure_container_card))
                    .setSubmitColor(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setDividerColor(this@BmsControlMenuActivity.getColor(R.color.option_split_color))
                    .setOutSideCancelable(false)
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true)
                    .build()
                dialog.show()
            }

            // Mirror of onChooseEndTimeConfirm for the start bound. In an HMI_ES_TIME pair the new
            // time goes first and the stored readValEnd, or 0, goes second. After success, readVal
            // takes the time.
            override fun onChooseStartTimeConfirm(itemData: ItemsDTO?,timeStart: TextView?) {
                val dialog = TimePickerBuilder(this@BmsControlMenuActivity, OnTimeSelectListener { stDate, v ->
                    val time = Utils.convertDate2Time(getTime(stDate))
                    var timeValue=time
                    if("HMI_ES_TIME"==itemData?.itemCode){
                        timeValue="["+time+","+(if (TextUtils.isEmpty(itemData?.readValEnd)) "0" else itemData?.readValEnd)+"]"
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put(itemData?.itemCode,timeValue)
                    this@BmsControlMenuActivity.setRemoteControl(jsonObject){
                        itemData?.readVal=time
                    }
                })
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setBgColor(this@BmsControlMenuActivity.getColor(R.color.pure_container_card))
                    .setTextColorCenter(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setTextColorOut(this@BmsControlMenuActivity.getColor(R.color.title_data_2))
                    .setTitleBgColor(this@BmsControlMenuActivity.getColor(R.color.pure_container_card))
                    .setSubmitColor(this@BmsControlMenuActivity.getColor(R.color.title_data_1))
                    .setDividerColor(this@BmsControlMenuActivity.getColor(R.color.option_split_color))
                    .setOutSideCancelable(false)
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true)
                    .build()
                dialog.show()
            }
        }
        binding.rvContent.layoutManager = LinearLayoutManager(binding.rvContent.context)
        binding.rvContent.itemAnimator = DefaultItemAnimator()
        binding.rvContent.adapter = bmsMenuAdapter

        // The first read starts only after the adapter is attached, so its notifyDataChanged
        // reaches the list on screen.
        loadBmsRealtimeData()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.reRead.clickWithLimit {
            // Re-reading repeats the same request for the rows of the current menu, so values
            // changed on the device elsewhere show up.
            loadBmsRealtimeData()
        }
    }

    /**
     * Reads current values for the current menu. The request lists every non-empty itemCode in
     * bmsDatas except interface and protoSet, which this read never fills.
     */
    private fun loadBmsRealtimeData(){
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val jsonObject=JSONObject()
        jsonObject.put("sn",sn)
        val jsonArray=JSONArray()
        // With an empty bmsDatas, for example when no menu matched, protoSems is sent as an empty
        // array.
        bmsDatas.forEach {
            if(!TextUtils.isEmpty(it.itemCode)&&"interface"!=it.itemCode&&"protoSet"!=it.itemCode){
                jsonArray.put(it.itemCode)
            }
        }
        jsonObject.put("protoSems",jsonArray)
        EssHttp.post(EssHttpApi.bmsRealtimeData.url,jsonObject,object : EssHttp.RequestCallback{

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS,800)

                // The reply is parsed as a JSON object keyed by item code. Keys with no matching
                // row are ignored.
                var jsonData=JSON.parseObject(data.toString())
                jsonData.keys.forEach {keyRead->
                    val indexOfItem = bmsDatas.indexOfFirst {
                        it.itemCode==keyRead
                    }
                    if(indexOfItem>=0){
                        // parallelCurrFlag may sit in several rows, so every row with that code
                        // gets the value. For every other key, only the first matching row is
                        // updated.
                        if("parallelCurrFlag"==keyRead){
                            bmsDatas.filter {
                                "parallelCurrFlag"==it.itemCode
                            }.forEach {
                               it.readVal=jsonData.get(keyRead).toString()
                            }
                        }else if("HMI_ES_TIME"==keyRead){
                            try {
                                bmsDatas[indexOfItem].readVal=jsonData.get(keyRead).toString().toIntArrayList()[0].toString()
                                bmsDatas[indexOfItem].readValEnd=jsonData.get(keyRead).toString().toIntArrayList()[1].toString()
                            } catch (e: Exception) {
                                bmsDatas[indexOfItem].readVal=jsonData.get(keyRead).toString()
                            }
                        }else{
                            bmsDatas[indexOfItem].readVal=jsonData.get(keyRead).toString()
                        }
                    }
                }


                // Rows were changed in place, so one refresh redraws every group.
                bmsMenuAdapter?.notifyDataChanged()
            }

        })
    }

    /**
     * Stores the protocol key before the request is sent, so later protoSet writes use it whatever
     * the request returns. isNeedLoad controls whether the wait dialog and the reply's tip or toast
     * are shown.
     */
    private fun loadProtocolData(protocol:String="protocolIndexExpand485a",isNeedLoad:Boolean=true) {
        if(isNeedLoad){
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
        }
        protocolCode=protocol
        val jsonObject=JSONObject()
        jsonObject.put("sn",sn)
        val jsonArray=JSONArray()
        jsonArray.put(protocol)
        jsonObject.put("protoSems",jsonArray)

        // Only the one protocol item is requested. Its reply goes to ProtocolDataCallback together
        // with the same protocol and isNeedLoad.
        EssHttp.post(EssHttpApi.bmsRealtimeData.url,jsonObject,ProtocolDataCallback(isNeedLoad, this, protocol))
    }

    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject,onReplySuccess:()->Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        var params = JSONObject()
        params.put("sn", (sn))
        params.put("protoSemMap",writeCmd)

        EssHttp.post(EssHttpApi.bmsRemoteControl.url, params, object : EssHttp.RequestCallback{
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
               onReplySuccess()
                bmsMenuAdapter?.notifyDataChanged()
            }

        })
    }

    /**
     * Checks a new charge or discharge time against the periods of the other kind. Each period is
     * a row in group 0 of bmsMenuItems, found by actCode: L005, L007 and L009 for charge, L011,
     * L013 and L015 for discharge. readVal is the start, readValEnd the end, and 0 means empty. A
     * missing row, non-numeric value, empty bmsMenuItems or unknown actCode all lead to false.
     */
    fun checkValidTime(actCode:String, time:Int, isStart:Boolean):Boolean{

        try {
            bmsMenuItems?.let { mutableLists ->
                val charge1 = mutableLists[0].indexOfFirst { "L005" == it?.actCode }
                val charge2 = mutableLists[0].indexOfFirst { "L007" == it?.actCode }
                val charge3 = mutableLists[0].indexOfFirst { "L009" == it?.actCode }
                val discharge1 = mutableLists[0].indexOfFirst { "L011" == it?.actCode }
                val discharge2 = mutableLists[0].indexOfFirst { "L013" == it?.actCode }
                val discharge3 = mutableLists[0].indexOfFirst { "L015" == it?.actCode }
                var charge1Start = if (!TextUtils.isEmpty(mutableLists[0][charge1].readVal)) Integer.parseInt(mutableLists[0][charge1].readVal) else 0
                var charge1End = if (!TextUtils.isEmpty(mutableLists[0][charge1].readValEnd)) Integer.parseInt(mutableLists[0][charge1].readValEnd) else 0
                var charge2Start = if (!TextUtils.isEmpty(mutableLists[0][charge2].readVal)) Integer.parseInt(mutableLists[0][charge2].readVal) else 0
                var charge2End = if (!TextUtils.isEmpty(mutableLists[0][charge2].readValEnd)) Integer.parseInt(mutableLists[0][charge2].readValEnd) else 0
                var charge3Start = if (!TextUtils.isEmpty(mutableLists[0][charge3].readVal)) Integer.parseInt(mutableLists[0][charge3].readVal) else 0
                var charge3End = if (!TextUtils.isEmpty(mutableLists[0][charge3].readValEnd)) Integer.parseInt(mutableLists[0][charge3].readValEnd) else 0
                var discharge1Start = if (!TextUtils.isEmpty(mutableLists[0][discharge1].readVal)) Integer.parseInt(mutableLists[0][discharge1].readVal) else 0
                var discharge1End = if (!TextUtils.isEmpty(mutableLists[0][discharge1].readValEnd)) Integer.parseInt(mutableLists[0][discharge1].readValEnd) else 0
                var discharge2Start = if (!TextUtils.isEmpty(mutableLists[0][discharge2].readVal)) Integer.parseInt(mutableLists[0][discharge2].readVal) else 0
                var discharge2End = if (!TextUtils.isEmpty(mutableLists[0][discharge2].readValEnd)) Integer.parseInt(mutableLists[0][discharge2].readValEnd) else 0
                var discharge3Start = if (!TextUtils.isEmpty(mutableLists[0][discharge3].readVal)) Integer.parseInt(mutableLists[0][discharge3].readVal) else 0
                var discharge3End = if (!TextUtils.isEmpty(mutableLists[0][discharge3].readValEnd)) Integer.parseInt(mutableLists[0][discharge3].readValEnd) else 0
                // A charge period must not overlap any discharge period and vice versa
                when (actCode) {
                    "L005" -> {
                        // The edited bound is replaced by the new time before the test, so the
                        // test sees the period as it would be after the change.
                        if (isStart) charge1Start = time else charge1End = time
                        // Passes when the time lies strictly inside no discharge period, since a+1
                        // until b excludes both ends. It must also be true that one bound of this
                        // period is still 0, or that the period encloses no discharge period that
                        // has an end. Example: discharge 1 at 600–720, charge 1 start 540, new end
                        // 780. 780 is inside no period, but 540 ≤ 600 and 780 ≥ 720, so the check
                        // fails.
                        if (time !in discharge1Start + 1 until discharge1End
                            && time !in discharge2Start + 1 until discharge2End
                            && time !in discharge3Start + 1 until discharge3End
                            && (charge1Start == 0 || charge1End == 0
                                    || (charge1Start > discharge1Start || charge1End < discharge1End || discharge1End <= 0)
                                    && (charge1Start > discharge2Start || charge1End < discharge2End || discharge2End <= 0)
                                    && (charge1Start > discharge3Start || charge1End < discharge3End || discharge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    "L007" -> {
                        if (isStart) charge2Start = time else charge2End = time
                        if (time !in discharge1Start + 1 until discharge1End
                            && time !in discharge2Start + 1 until discharge2End
                            && time !in discharge3Start + 1 until discharge3End
                            && (charge2Start == 0 || charge2End == 0
                                    || (charge2Start > discharge1Start || charge2End < discharge1End || discharge1End <= 0)
                                    && (charge2Start > discharge2Start || charge2End < discharge2End || discharge2End <= 0)
                                    && (charge2Start > discharge3Start || charge2End < discharge3End || discharge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    "L009" -> {
                        if (isStart) charge3Start = time else charge3End = time
                        if (time !in discharge1Start + 1 until discharge1End
                            && time !in discharge2Start + 1 until discharge2End
                            && time !in discharge3Start + 1 until discharge3End
                            && (charge3Start == 0 || charge3End == 0
                                    || (charge3Start > discharge1Start || charge3End < discharge1End || discharge1End <= 0)
                                    && (charge3Start > discharge2Start || charge3End < discharge2End || discharge2End <= 0)
                                    && (charge3Start > discharge3Start || charge3End < discharge3End || discharge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    "L011" -> {
                        // Same test for the discharge periods, this time against the three charge
                        // periods. Periods whose end is 0 give an empty range and never block.
                        if (isStart) discharge1Start = time else discharge1End = time
                        if (time !in charge1Start + 1 until charge1End
                            && time !in charge2Start + 1 until charge2End
                            && time !in charge3Start + 1 until charge3End
                            && (discharge1Start == 0 || discharge1End == 0
                                    || (discharge1Start > charge1Start || discharge1End < charge1End || charge1End <= 0)
                                    && (discharge1Start > charge2Start || discharge1End < charge2End || charge2End <= 0)
                                    && (discharge1Start > charge3Start || discharge1End < charge3End || charge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    "L013" -> {
                        if (isStart) discharge2Start = time else discharge2End = time
                        if (time !in charge1Start + 1 until charge1End
                            && time !in charge2Start + 1 until charge2End
                            && time !in charge3Start + 1 until charge3End
                            && (discharge2Start == 0 || discharge2End == 0
                                    || (discharge2Start > charge1Start || discharge2End < charge1End || charge1End <= 0)
                                    && (discharge2Start > charge2Start || discharge2End < charge2End || charge2End <= 0)
                                    && (discharge2Start > charge3Start || discharge2End < charge3End || charge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    "L015" -> {
                        if (isStart) discharge3Start = time else discharge3End = time
                        if (time !in charge1Start + 1 until charge1End
                            && time !in charge2Start + 1 until charge2End
                            && time !in charge3Start + 1 until charge3End
                            && (discharge3Start == 0 || discharge3End == 0
                                    || (discharge3Start > charge1Start || discharge3End < charge1End || charge1End <= 0)
                                    && (discharge3Start > charge2Start || discharge3End < charge2End || charge2End <= 0)
                                    && (discharge3Start > charge3Start || discharge3End < charge3End || charge3End <= 0))
                        ) {
                            return true
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        // Reached when no case returned true, or when any lookup or parse threw, which the empty
        // catch turns into a rejection.
        return false
    }

    /**
     * Checks a new bound against the other bound of the same period. A start must come before the
     * stored end and an end after the stored start, and a stored 0 counts as unset, so anything
     * passes. For example, with L011 readValEnd 720, start 700 passes and 720 fails. Rows are
     * found and parsed as in checkValidTime, with the same failures giving false.
     */
    fun checkStartAndEndTime(actCode:String, time:Int, isStart:Boolean):Boolean{

        try {
            bmsMenuItems?.let { mutableLists ->
                val charge1 = mutableLists[0].indexOfFirst { "L005" == it?.actCode }
                val charge2 = mutableLists[0].indexOfFirst { "L007" == it?.actCode }
                val charge3 = mutableLists[0].indexOfFirst { "L009" == it?.actCode }
                val discharge1 = mutableLists[0].indexOfFirst { "L011" == it?.actCode }
                val discharge2 = mutableLists[0].indexOfFirst { "L013" == it?.actCode }
                val discharge3 = mutableLists[0].indexOfFirst { "L015" == it?.actCode }
                val charge1Start = if (!TextUtils.isEmpty(mutableLists[0][charge1].readVal)) Integer.parseInt(mutableLists[0][charge1].readVal) else 0
                val charge1End = if (!TextUtils.isEmpty(mutableLists[0][charge1].readValEnd)) Integer.parseInt(mutableLists[0][charge1].readValEnd) else 0
                val charge2Start = if (!TextUtils.isEmpty(mutableLists[0][charge2].readVal)) Integer.parseInt(mutableLists[0][charge2].readVal) else 0
                val charge2End = if (!TextUtils.isEmpty(mutableLists[0][charge2].readValEnd)) Integer.parseInt(mutableLists[0][charge2].readValEnd) else 0
                val charge3Start = if (!TextUtils.isEmpty(mutableLists[0][charge3].readVal)) Integer.parseInt(mutableLists[0][charge3].readVal) else 0
                val charge3End = if (!TextUtils.isEmpty(mutableLists[0][charge3].readValEnd)) Integer.parseInt(mutableLists[0][charge3].readValEnd) else 0
                val discharge1Start = if (!TextUtils.isEmpty(mutableLists[0][discharge1].readVal)) Integer.parseInt(mutableLists[0][discharge1].readVal) else 0
                val discharge1End = if (!TextUtils.isEmpty(mutableLists[0][discharge1].readValEnd)) Integer.parseInt(mutableLists[0][discharge1].readValEnd) else 0
                val discharge2Start = if (!TextUtils.isEmpty(mutableLists[0][discharge2].readVal)) Integer.parseInt(mutableLists[0][discharge2].readVal) else 0
                val discharge2End = if (!TextUtils.isEmpty(mutableLists[0][discharge2].readValEnd)) Integer.parseInt(mutableLists[0][discharge2].readValEnd) else 0
                val discharge3Start = if (!TextUtils.isEmpty(mutableLists[0][discharge3].readVal)) Integer.parseInt(mutableLists[0][discharge3].readVal) else 0
                val discharge3End = if (!TextUtils.isEmpty(mutableLists[0][discharge3].readValEnd)) Integer.parseInt(mutableLists[0][discharge3].readValEnd) else 0
                // A start time must lie before the stored end time, an end time after the stored start time
                when (actCode) {
                    "L005" -> {
                        if (isStart) {
                            if (charge1End == 0 || time < charge1End) return true
                        } else {
                            if (charge1Start == 0 || time > charge1Start) return true
                        }
                    }
                    "L007" -> {
                        if (isStart) {
                            if (charge2End == 0 || time < charge2End) return true
                        } else {
                            if (charge2Start == 0 || time > charge2Start) return true
                        }
                    }
                    "L009" -> {
                        if (isStart) {
                            if (charge3End == 0 || time < charge3End) return true
                        } else {
                            if (charge3Start == 0 || time > charge3Start) return true
                        }
                    }
                    "L011" -> {
                        if (isStart) {
                            if (discharge1End == 0 || time < discharge1End) return true
                        } else {
                            if (discharge1Start == 0 || time > discharge1Start) return true
                        }
                    }
                    "L013" -> {
                        if (isStart) {
                            if (discharge2End == 0 || time < discharge2End) return true
                        } else {
                            if (discharge2Start == 0 || time > discharge2Start) return true
                        }
                    }
                    "L015" -> {
                        if (isStart) {
                            if (discharge3End == 0 || time < discharge3End) return true
                        } else {
                            if (discharge3Start == 0 || time > discharge3Start) return true
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Keeps only hours and minutes in the default locale, for example 08:05.
     * Utils.convertDate2Time turns that text into the value that is written.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Rebuilds bmsMenuItems from the current menu's groups. When the B132 row in the first group
     * reads "0", the B143, B107 and B108 rows are left out of every group. Otherwise the tree's
     * own group lists are added whole. isDisplay is not checked here, and the adapter is not
     * notified.
     */
    fun updateDisplayData() {
        // Returns without change when the tree, its data, the chosen menu or its group list is
        // missing.
        val configTreeData = this.bmsConfigTreeData?.data ?:return
        val items = configTreeData.config?.get(indexOfFirst?:0) ?: return
        val mutableLists = items.items ?: return
        val b132Index = mutableLists[0].indexOfFirst {
            it?.actCode=="B132"
        }
        if(b132Index>=0){
            //处理显示
            if("0" == mutableLists[0][b132Index].readVal){
                bmsMenuItems.clear()
                mutableLists.forEach {
                    bmsMenuItems.add(it.filter {
                        it?.actCode!="B143"
                        && it?.actCode!="B107"
                        && it?.actCode!="B108"
                    } as MutableList<ItemsDTO>)
                }
            }else{
                bmsMenuItems.clear()
                bmsMenuItems.addAll(mutableLists)
            }
        }else{
            bmsMenuItems.clear()
            bmsMenuItems.addAll(mutableLists)
        }
    }

    /**
     * Fetches the menu tree for this device. It sends the app version, the roleId stored under
     * bmsCloudConfigRoleId (empty when unset), menuType 0 and devId. The reply is handled in
     * onOriginResponse, and onResponse does nothing.
     */
    private fun loadBatteryCloudMenu() {

        WaitDialog.show(StringUtils.getString(R.string.load_ing))

        val roleId = EssSpHelp.getInstance().getString("bmsCloudConfigRoleId", "")

        val jsonObject = JSONObject()
        jsonObject.put("appVer", AppUtils.getAppVersionName())
        jsonObject.put("roleId", roleId)
        jsonObject.put("menuType", "0")
        jsonObject.put("devId", deviceId)

        EssHttp.post(EssHttpApi.bmsCloudMenu.url,jsonObject,object : EssHttp.RequestCallback{
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {

            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                data?.let {
                    try {
                        // The reply is parsed twice. The typed parse gives the tree, and the raw
                        // parse below lets every key under data other than config become one more
                        // ConfigDTO appended to config. A config list that is null takes no
                        // additions.
                        bmsConfigTreeData = JSON.parseObject(data.toString(), BmsConfigTreeData::class.java)
                        val bmsConfigTree = JSON.parseObject(data.toString())
                        // A reply without a data object throws here. So does an empty nav below.
                        // Either way the catch shows load_failed and initBmsRealData does not run.
                        val dataNode=bmsConfigTree.get("data") as com.alibaba.fastjson.JSONObject
                        dataNode.keys.forEach {key->
                            if("config"!=key){
                                val dataDTO = JSON.parseObject(
                                    dataNode.get(key).toString(),
                                    BmsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                bmsConfigTreeData?.data?.config?.add(dataDTO)
                            }
                        }

                        //拿到默认的菜单
                        bmsConfigTreeData?.let {
                            menuCode=it.nav.get(0).menuCode
                        }

                        // Runs only after menuCode is set, because it looks the menu up by that
                        // code.
                        initBmsRealData()

                    } catch (e: Exception) {
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }
                }
            }

        })
    }
}
