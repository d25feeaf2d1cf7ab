/*
 * Shows one tab of charger configuration items in a list and turns the user's edits into BLE write
 * commands. In initViews the fragment takes the shared nested list from
 * ChargerLocalControlFragment.configDetailDatas, picks the entry at tabIndex from its arguments
 * and binds it through BmsConfigGroupAdapter; the adapter's callbacks open pickers, input dialogs,
 * confirm dialogs or other activities. A confirmed edit builds a hex payload and passes it to
 * setWriteCmd. Most reply callbacks then log the operation remotely, post a DevicePushFeedback
 * event, store the value in ChargerSettingActivity.readDataJSONObj, send it to the server through
 * updateEvChargerConfig, rebuild the rows with updateDisplayData and post BleReadTab.
 * updateDisplayData also runs when a ChargerConfigReadSuccess event carries this tab's index, and
 * it hides items whose controlling item holds a value other than the one they wait for.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.adapter.BmsConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentBmsConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * One instance serves one tab; the rows, the adapter and every dialog callback below work on the
 * groups at configDetailDatas[tabIndex].
 */
class ChargerConfigMenuFragment : BaseFragment<FragmentBmsConfigBinding>(){
    /**
     * Index into the outer level of configDetailDatas. onCreate sets it from the arguments and it
     * stays 0 without them; onMessageEvent compares it with the value of ChargerConfigReadSuccess
     * events.
     */
    private var tabIndex: Int = 0
    /**
     * Bundle key for the tab index. It is an instance field, so getInstance reads it from the
     * fresh fragment before storing the index.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    /**
     * Created in initMenuData and null before that, so an updateDisplayData call that runs earlier
     * refreshes nothing on screen.
     */
    var chargerMenuAdapter: BmsConfigGroupAdapter?= null
    /**
     * The groups the adapter shows; each inner list is one group of items. The adapter gets this
     * same list object, so updateDisplayData clears and refills it in place instead of assigning a
     * new list.
     */
    var chargerMenuItems : MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()
    /**
     * Three levels: tab, then group, then item. initViews replaces the empty default with the list
     * shared with ChargerLocalControlFragment, so readVal changes made there are seen here.
     */
    var configDetailDatas : MutableList<MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>> = mutableListOf()
    private var bleReadState : Int = 1
    companion object{
        @JvmStatic
        fun getInstance(index: Int): ChargerConfigMenuFragment {
            val fragment = ChargerConfigMenuFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Reads the tab index before initViews uses it; Bundle.getInt gives 0 when the key is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabIndex = it.getInt(FRAGMENT_TAB_INDEX)
        }
    }
    override fun initViews() {
        super.initViews()
        // The shared list must already hold an entry at tabIndex, because initMenuData indexes it
        // directly and a shorter list throws.
        configDetailDatas = ChargerLocalControlFragment.configDetailDatas
        initMenuData()
    }

    override fun onResume() {
        super.onResume()
        // Posts BleReadTab at most once per change of the flag, then resets it to 1 so a later
        // resume does not post again.
        if(bleReadState!=1){
            bleReadState = 1
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
    }
    /**
     * Copies the tab's groups into chargerMenuItems as they are, with no visibility filtering
     * (only updateDisplayData filters). It then builds the adapter with the callback object below
     * and attaches it to the recycler view.
     */
    private fun initMenuData() {
        configDetailDatas?.let {_configDetailData->
            val tempData = _configDetailData[tabIndex]
            tempData?.let {
                chargerMenuItems.clear()
                chargerMenuItems.addAll(it)
                // The adapter keeps a reference to chargerMenuItems, which is why later refreshes
                // mutate that list and call notifyDataSetChanged.
                chargerMenuAdapter =BmsConfigGroupAdapter(chargerMenuItems, context)
                chargerMenuAdapter?.onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener{
                    override fun onChooseStartTimeConfirm(
                        itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {

                    }

                    override fun onChooseEndTimeConfirm(
                        itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ) {

                    }

                    override fun onClearTime(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {

                    }

                    // Handles single-choice items. optVal is turned into a list of ItemDefValBean
                    // options and shown in a one-column picker, with the current readVal
                    // preselected. On submit, the picked option's value is encoded according to
                    // itemCode and written over BLE. An exception thrown while the picker is being
                    // built is caught and nothing is shown. The select listener runs later,
                    // outside this try block.
                    override fun onChooseDataConfirm(
                        data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?,
                        groupPosition: Int,
                        childPosition: Int
                    ) {
                        try {
                            // Items without optVal open no picker.
                            data?.optVal?.let { _optVal->
                                val optValJSON = JSONObject.toJSON(_optVal)
                                val itemDefs = JSON.parseArray(
                                    optValJSON.toString(),
                                    ItemDefValBean::class.java
                                )

                                // options1 is the picked row and indexes straight into itemDefs;
                                // the other two columns are not used here.
                                val pvOptions: OptionsPickerView<ItemDefValBean> =
                                    OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                                        when (data?.itemCode) {
                                            "work_mode" -> {
                                                // The payload is "0" followed by the option value,
                                                // so a value of "2" sends "02". The wrapped callback
                                                // runs only with the device's reply string.
                                                setWriteCmd("0200", "0500", "0" +itemDefs[options1].value){
                                                    pushDeviceOperate(data.itemId, data.itemCode?:"", itemDefs.get(options1).value, "msg: cmd : $it")
                                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")
                                                    // Feedback text is the item code followed by "1"
                                                    // when iotMcuConfigCmdParse accepts the reply and
                                                    // "0" when it does not, for example "work_mode1".
                                                    var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))

                                                    // readDataJSONObj is keyed by the item id as text,
                                                    // so the new value replaces the cached one for this
                                                    // item.
                                                    val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                                    readDataJSONObj?.put(data!!.itemId.toString(),itemDefs[options1].value)
                                                    updateEvChargerConfig("workMode", itemDefs[options1].value?:"")
                                                    updateDisplayData()
                                                    // Each successful write ends by posting BleReadTab,
                                                    // after the rows have been rebuilt.
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                                }

                                            }
                                            "charge_repeat" ->{
                                                // 倒数第四个字节：00 关闭，01 打开
                                                val array = data.replyString.chunked(2).toTypedArray() // 每两个分割一次
                                                // With eight bytes "0102030405060708", index size-4
                                                // is 4, so "05" is replaced. A reply shorter than
                                                // four bytes gives a negative index and throws.
                                                array[array.size-4] = if(itemDefs[options1].value=="1") "01" else "00"
                                                setWriteCmd("0200", "0200",  array.joinToString ("")){
                                                    // Unlike work_mode, this branch updates the server
                                                    // but leaves readDataJSONObj untouched.
                                                    updateEvChargerConfig("chargeRepeat", itemDefs[options1].value?:"")
                                                    pushDeviceOperate(data.itemId, data.itemCode?:"", itemDefs.get(options1).value, "msg: cmd : $it")
                                                    var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")
                                                    updateDisplayData()
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                                }

                                            }
                                            "max_current" ->{
                                                Log.d("luckylucky", "itemDefs[options1].value : ${itemDefs[options1].value}")
                                                Log.d("luckylucky", "itemDefs hex result : ${BleCmdUtils.intToFixedLengthHexString(itemDefs[options1].value.toInt(), 2)}")
                                                // The option value must be a decimal integer string,
                                                // since toInt throws on anything else. It is encoded
                                                // by intToFixedLengthHexString with length 2.
                                                setWriteCmd("0300","0200", BleCmdUtils.intToFixedLengthHexString(itemDefs[options1].value.toInt(), 2)){
                                                    // The server key for this item is
                                                    // "chargeCMaxRepeat", not the BLE item code.
                                                    updateEvChargerConfig("chargeCMaxRepeat", itemDefs[options1].value?:"")
                                                    pushDeviceOperate(data.itemId, data.itemCode?:"", itemDefs.get(options1).value, "msg: cmd : $it")
                                                    var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")
                                                    updateDisplayData()
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                                }
                                            }
                                            "charging_mode" ->{
                                                // Sends the fixed prefix "2d00" followed by "0" and
                                                // the option value, so an option value of "1"
                                                // becomes "2d0001".
                                                setWriteCmd("0200", "0400","2d00" + "0" +itemDefs[options1].value){
                                                    pushDeviceOperate(data.itemId, data.itemCode?:"", itemDefs.get(options1).value, "msg: cmd : $it")
                                                    var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")

                                                    val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                                    readDataJSONObj?.put(data!!.itemId.toString(),itemDefs[options1].value)
                                                    updateEvChargerConfig("chargingMode", itemDefs[options1].value?:"")
                                                    updateDisplayData()
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                                }

                                            }
                                            "led_level" ->{
                                                // Puts the level, encoded with length 2, between a
                                                // fixed leading block and a run of zeros. The result
                                                // is prefixed with "0101" in the write below.
                                                var ledLevelCmd = "0000173B" + BleCmdUtils.intToFixedLengthHexString(itemDefs[options1].value.toInt(), 2) + "0000000000000000000000000000000000000000"
                                                setWriteCmd("0200", "0700","0101" + ledLevelCmd){
                                                    pushDeviceOperate(data.itemId, data.itemCode?:"", itemDefs.get(options1).value, "msg: cmd : $it")
                                                    var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")

                                                    val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                                    readDataJSONObj?.put(data!!.itemId.toString(),itemDefs[options1].value)
                                                    updateEvChargerConfig("ledLevel", itemDefs[options1].value?:"")
                                                    updateDisplayData()
                                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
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
                                        .build()

                                // The picker offers exactly the parsed options, in their parsed
                                // order.
                                pvOptions.setPicker(itemDefs)
                                // Looks for the first option that isSameControlValue matches
                                // against readVal. With no match the index is -1 and no
                                // preselection is made.
                                val indexOfRelation = itemDefs.indexOfFirst { itemDefValBean ->
                                    isSameControlValue(itemDefValBean.value,data?.readVal)
                                }
                                if(indexOfRelation >=0) pvOptions.setSelectOptions(indexOfRelation)
                                pvOptions.show()
                            }
                        } catch (e: Exception) {
                        }
                    }

                    // Handles free-text items and opens an input dialog titled with the item name
                    // converted to the user's language. Input must pass Utils.checkInRange against
                    // defVal, or defVal must be empty. Only power_limit and ocpp_setting then
                    // build and send a command; input for any other code is checked but nothing is
                    // written.
                    override fun onInputDataConfirm(
                        data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                        textView: TextView?
                    ){
                        val topTitle =
                            Utils.convertLanguage2Country(data?.itemName, EssSpHelp.getLanguage().language)
                        val subTitle = ""
                        val leftBtn = getString(R.string.confirm)
                        val rightBtn = getString(R.string.cancel)
                        // For ocpp_setting the dialog is prefilled with a URL rebuilt from the
                        // stored reply; every other code starts empty.
                        val content = if(data?.itemCode == "ocpp_setting"){
                            // Falls back to an empty object when parsing yields null, so the
                            // getString calls below return null instead of throwing.
                            val jsonObject = JSONObject.parseObject(data?.replyString) ?: JSONObject()
                            val SEC = jsonObject.getString("OCPP_SEC")
                            val IP = jsonObject.getString("OCPP_IP")
                            val PORT = jsonObject.getString("OCPP_PORT")
                            val URL = jsonObject.getString("OCPP_URL")
                            if(!SEC.isNullOrEmpty() && !IP.isNullOrEmpty()){
                                "$SEC://$IP:$PORT$URL"
                            }else{
                                ""
                            }
                        }else{
                            ""
                        }
                        // defVal doubles as the input hint and as the range checked against the
                        // input.
                        val alertDialog = InputDialog(topTitle, subTitle, leftBtn, rightBtn, content)
                            .setInputHintText(data?.defVal)
                            .setCancelable(false)
                            .setOkButton { baseDialog, v, inputStr ->
                                if (Utils.checkInRange(
                                        inputStr,
                                        data?.defVal
                                    ) || TextUtils.isEmpty(data?.defVal)
                                ) {
                                    // RESRATE and METERENABLE default to 0 and are taken from the
                                    // stored reply JSON only when replyString is not empty, so the
                                    // write sends back their current values together with the new
                                    // power.
                                    if (data?.itemCode == "power_limit") {
                                        var RESRATE = 0
                                        var METERENABLE = 0
                                        if(!TextUtils.isEmpty(data.replyString)){

                                            val updateEvChargerData = JSONObject.parseObject(data.replyString)
                                            updateEvChargerData.getIntValue("COUNT")
                                            RESRATE = updateEvChargerData.getIntValue("RESRATE")
                                            METERENABLE = updateEvChargerData.getIntValue("METERENABLE")
                                        }

                                        // Each field is encoded with length 4 and then has its
                                        // byte pairs reversed. If the encoder returns "01F4" for
                                        // 500, the value sent is "F401".
                                        val power = BleCmdUtils.intToFixedLengthHexString(inputStr.safeToInt(), 4)
                                        val resrateString = BleCmdUtils.intToFixedLengthHexString(RESRATE, 4)
                                        val meterEnableString = BleCmdUtils.intToFixedLengthHexString(METERENABLE, 4)

                                        val powerValue = power.chunked(2).reversed().joinToString("")
                                        val countValue = "0100"
                                        val resrateValue = resrateString.chunked(2).reversed().joinToString("")
                                        val meterenableValue = meterEnableString.chunked(2).reversed().joinToString("")

                                        Log.d("luckylucky", "power : $powerValue    count : $countValue" +
                                                "     resrate : $resrateValue    meterenable : $meterenableValue")
                                        // Payload order is power, then the fixed count "0100",
                                        // then RESRATE, then METERENABLE, and the whole is
                                        // prefixed with "1900" below.
                                        val dataString = powerValue + countValue + resrateValue + meterenableValue
                                        val cmd = "1900$dataString"

                                        setWriteCmd("0200", "0400",cmd){

                                            val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                            // The cache and the server receive the raw decimal
                                            // input, not the hex form.
                                            readDataJSONObj?.put(data!!.itemId.toString(),inputStr)
                                            updateEvChargerConfig("powerLimit", inputStr)

                                            pushDeviceOperate(data.itemId, data.itemCode ?: "", inputStr, "msg: cmd : $it")
                                            var reply =
                                                (data.itemCode ?: "error") + if (Utils.iotMcuConfigCmdParse(
                                                        data.itemCode,
                                                        it
                                                    )
                                                ) "1" else "0"
                                            EventBus.getDefault().post(
                                                MessageEvent(
                                                    MessageEvent.Type.DevicePushFeedback,
                                                    reply
                                                )
                                            )
                                            ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")

                                            updateDisplayData()
                                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                        }

                                    }else if (data?.itemCode == "ocpp_setting") {
                                        // Starts from the stored OCPP JSON, so any keys other than
                                        // the four replaced below are sent back unchanged.
                                        val jsonObject = JSONObject.parseObject(data?.replyString) ?: JSONObject()
                                       val regex = """(\w+)://([a-zA-Z0-9.-]+):(\d+)(/.*)""".toRegex()
                                        val matchResult = regex.matchEntire(inputStr)
                                        if (matchResult != null) {
                                           val (protocol, host, port, path) = matchResult.destructured
                                            jsonObject["OCPP_SEC"] = protocol
                                            jsonObject["OCPP_IP"] = host
                                            jsonObject["OCPP_PORT"] = port
                                            jsonObject["OCPP_URL"] = path
                                            Log.d("luckylucky", "protocol : $protocol  host : $host   port : $port   path : $path ")
                                        } else {
                                            println("Invalid URL")
                                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                            // A non-matching URL stops the OK handler before any
                                            // command is sent.
                                            return@setOkButton false
                                        }
                                        // The full JSON text is converted to hex with
                                        // BleCmdUtils.stringToHexString and prefixed with "0100".
                                        val strCmdData = BleCmdUtils.stringToHexString(jsonObject.toString())
                                        val cmd = "0100$strCmdData"
                                        setWriteCmd("0200", "0400",cmd){
                                            val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                            // The cache and the server get the JSON text, while
                                            // the remote operation log records the raw URL the
                                            // user typed.
                                            readDataJSONObj?.put(data!!.itemId.toString(),jsonObject.toString())
                                            updateEvChargerConfig("ocpp_setting", jsonObject.toString()?:"")

                                            pushDeviceOperate(data.itemId, data.itemCode ?: "", inputStr, "msg: cmd : $it")
                                            var reply =
                                                (data.itemCode ?: "error") + if (Utils.iotMcuConfigCmdParse(
                                                        data.itemCode,
                                                        it
                                                    )
                                                ) "1" else "0"
                                            EventBus.getDefault().post(
                                                MessageEvent(
                                                    MessageEvent.Type.DevicePushFeedback,
                                                    reply
                                                )
                                            )
                                            ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")

                                            updateDisplayData()
                                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                        }
                                    }

                                } else {
                                    // Out-of-range input only shows a toast; no command is built.
                                    Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                                }

                                false
                            }
                            .show()

                    }

                    // Sends nothing over BLE itself. restore_factory opens
                    // ChargerCmdConfirmActivity with the title and confirm text, and ota opens
                    // ChargerLocalUpdateInfoActivity with the device SN. Any other code does
                    // nothing.
                    override fun onNextDataConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, title: String?) {
                        if ("restore_factory" == data?.itemCode) {
                            val intent = Intent(context, ChargerCmdConfirmActivity::class.java)
                            intent.putExtra("itemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("content", StringUtils.getString(R.string.restore_factory_confirm))
                            intent.putExtra("isRemoteControl", false)
                            startActivity(intent)
                        }else if ("ota" == data?.itemCode) {
                            val intent = Intent(context, ChargerLocalUpdateInfoActivity::class.java)
                            intent.putExtra("sn", ChargerSettingActivity.dtuSN)
                            startActivity(intent)
                        }


                    }

                    // For charge_period, opens a two-column picker of start and end times. The
                    // choice is patched into the last reply and written back: start hour, start
                    // minute and duration are placed at fixed positions counted from the end.
                    override fun onScheduleCharge(
                        data: BmsConfigTreeData.DataDTO.ItemsDTO?,
                        tv: TextView?,
                        position: Int
                    ) {
                        super.onScheduleCharge(data, tv, position)
                        if (data?.itemCode == "charge_period") {
                            // Builds 48 half-hour labels, "00:00" to "23:30"; hour 7 gives "07:00"
                            // and "07:30". The end column uses an identical list.
                            val reserveStartTime = (0..23).flatMap { hour ->
                                if (hour < 10) {
                                    listOf("0$hour:00", "0$hour:30")
                                } else {
                                    listOf("$hour:00", "$hour:30")
                                }
                            }
                            val reserveEndTime = (0..23).flatMap { hour ->
                                if (hour < 10) {
                                    listOf("0$hour:00", "0$hour:30")
                                } else {
                                    listOf("$hour:00", "$hour:30")
                                }
                            }

                            var pvOptions: OptionsPickerView<Any>? = null
                            pvOptions =
                                OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
                                    if(reserveStartTime.get(options1) == reserveEndTime.get(options2)) {
                                        ToastUtils.showShort(StringUtils.getString(R.string.time_period_no_overlap))
                                        return@OnOptionsSelectListener
                                    }
                                    val selectStartTime = reserveStartTime.get(options1) + "-" + reserveEndTime.get(options2)
                                    // Splits the reply into 4-character chunks of two bytes each;
                                    // the writes below need at least eight chunks.
                                    val chargePeriodReplyArr = data.replyString.chunked(4).toTypedArray()
                                    val startTimeSplit = reserveStartTime.get(options1).split(":")
                                    val endTimeSplit = reserveEndTime.get(options2).split(":")

                                    val startMinutes = startTimeSplit[0].toInt() * 60 + startTimeSplit[1].toInt()
                                    val endMinutes = endTimeSplit[0].toInt() * 60 + endTimeSplit[1].toInt()
                                    // Handles a period that crosses midnight: 22:00 to 06:30 gives
                                    // start 1320 and end 390, so total is 390 + 1440 - 1320 = 510
                                    // minutes.
                                    val total = if(startMinutes>endMinutes) endMinutes+1440-startMinutes else  endMinutes-startMinutes
                                    // The start hour is shifted by the user's timezone offset in
                                    // whole hours, because integer division drops any half hour.
                                    // It is wrapped back into 0..23, so an offset of 480 minutes
                                    // turns a start at 05 into 21. Minutes and duration are not
                                    // shifted.
                                    val starHour = startTimeSplit[0].toInt() - (Utils.getTimezoneOffsetMinuteByUser()/60)
                                    val starHourHex = BleCmdUtils.intToFixedLengthHexString( if( starHour < 0) starHour+24 else if (starHour >= 24) starHour-24 else starHour, 2)
                                    val starMinHex = BleCmdUtils.intToFixedLengthHexString(startTimeSplit[1].toInt(), 2)

                                    val resTotalHex = BleCmdUtils.intToFixedLengthHexString(total, 4)
                                    // The duration goes out with its byte pairs reversed; if 510
                                    // encodes as "01FE", the chunk becomes "FE01".
                                    val resTotal = resTotalHex.chunked(2).reversed().joinToString("")

                                    // The first chunk is forced to "0100". With ten chunks,
                                    // indexes 2, 4 and 6 receive the start hour, the start minute
                                    // and the duration. Hour and minute each take a full chunk,
                                    // padded with "00".
                                    chargePeriodReplyArr.let {
                                        it[0] = "0100"
                                        it[it.size- 8] = starHourHex+"00"
                                        it[it.size- 6] = starMinHex+"00"
                                        it[it.size- 4] = resTotal
                                    }

                                    setWriteCmd("0200", "0200",  chargePeriodReplyArr.joinToString("")){
                                        pushDeviceOperate(data.itemId, data.itemCode ?: "", selectStartTime, "msg: cmd : $it")
                                        var reply =  (data.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data.itemCode, it)) "1"  else "0"
                                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                        ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data.itemCode, it)}")
                                        updateDisplayData()
                                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                    }

                                })
                                    .setLayoutRes(R.layout.pickerview_options_for_charge) { v ->
                                        val ivClose: ImageView? = v?.findViewById(R.id.iv_close)
                                        ivClose?.clickWithLimit {
                                            pvOptions!!.dismiss()
                                        }
                                        val btnSubmit: Button? = v?.findViewById(R.id.btnSubmit)
                                        btnSubmit?.clickWithLimit {
                                            // 调用确定回调
                                            pvOptions!!.clickSubmit()
                                            pvOptions?.dismiss()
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
                                    .build()

                            // The two columns are independent, so any start can be paired with any
                            // end.
                            pvOptions?.setNPicker(reserveStartTime, reserveEndTime, null)
                            // Preselects from a readVal of the form "HH:MM-HH:MM"; a part that is
                            // missing or does not match leaves that index at -1.
                            val readVal = data?.readVal
                            val startSel = reserveStartTime.indexOfFirst { s ->
                                s == readVal?.split("-")?.get(0)
                            }
                            val endSel = reserveEndTime.indexOfFirst { s ->
                                s == readVal?.split("-")?.getOrNull(1)
                            }
                            pvOptions?.setSelectOptions(startSel, endSel)
                            pvOptions?.show()

                        }

                    }


                    // For switch items, asks for confirmation first. On OK the switch is flipped,
                    // and then charge_soc, bms_comm_timeout, battery_count and battery_capacity
                    // are written after Utils.specialTypeCheckRules approves them, while
                    // stop_charging is written with "00". Cancel shows a toast and leaves the
                    // switch as it was.
                    override fun onDataCheck(data: BmsConfigTreeData.DataDTO.ItemsDTO?, s: Switch?) {

                        val h70Swcmd = StringUtils.getString(R.string.confirm_switch)
                        val dialog = ConfirmDialog(h70Swcmd)
                        dialog.setOnListener { ok ->

                            if (ok) {
                                s?.apply {
                                    // For stop_charging the reply callback flips the switch again,
                                    // so after a reply it is back in the state it had before this
                                    // flip.
                                    this.isChecked = !this.isChecked
                                }
                            } else {
                                ToastUtils.showShort("终止配置项 ${data?.itemCode}")
                                return@setOnListener
                            }


                            when (data?.itemCode) {
                                "charge_soc", "bms_comm_timeout", "battery_count", "battery_capacity" -> {
                                    // These four codes go through specialTypeCheckRules with this
                                    // fragment first and are only written when it returns true.
                                    if(Utils.specialTypeCheckRules(data, this@ChargerConfigMenuFragment)){
                                        val lastIndex = data?.cmdStr?.lastIndexOf("#")
                                        // Keeps the text of cmdStr before its last "#" and appends
                                        // the toggled value and a closing "#". A readVal of "0"
                                        // sends "1", and any other readVal sends "0".
                                        val cmdStr = "${data?.cmdStr?.substring(0, lastIndex ?: 0)}${if(data?.readVal== "0") "1" else "0"}#"
                                        setWriteCmd("0300","0200", cmdStr){
                                            val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                            // The cache and the server get the same toggled value
                                            // that was written. The item code is used directly as
                                            // the server key, and no remote operation log or
                                            // feedback event is posted for these codes.
                                            readDataJSONObj?.put(data?.itemId.toString(),if(data?.readVal== "0") "1" else "0")
                                            updateEvChargerConfig(data.itemCode, if(data?.readVal== "0") "1" else "0")
                                            if (it != null) {
                                                ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data?.itemCode, it)}")
                                            }
                                            updateDisplayData()
                                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
                                        }
                                    }
                                }
                                "stop_charging" -> {

                                    setWriteCmd("0200", "0800","00"){
                                        pushDeviceOperate(data!!.itemId, data!!.itemCode?:"", "0", "msg: cmd : $it")
                                        var reply =  (data?.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data?.itemCode, it)) "1"  else "0"
                                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                        ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data?.itemCode, it)}")
                                        s?.apply {
                                            this.isChecked = !this.isChecked
                                        }
                                    }

                                }
                            }
                        }
                        // DataCheckListener writes these two; it reads the switch as it stood
                        // before the tap, so they skip the flip above.
                        if (data?.itemCode == "dynamic_switch" || data?.itemCode == "charge_status") dialog.onListener = DataCheckListener(data, s, this@ChargerConfigMenuFragment)
                        dialog.show()
                    }

                    // Sends the phone's current time to the device after confirmation. The time is
                    // whole seconds since the epoch, truncated to Int and encoded with length 8.
                    // The same seconds value is logged, cached and posted to the server as
                    // "checkRtc". Unlike the other writes, this one posts no BleReadTab event.
                    override fun onCheckRTC(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                        val h70RTCcmd = StringUtils.getString(R.string.confirm_check_time)
                        val dialog = ConfirmDialog(h70RTCcmd)
                        dialog.setOnListener { ok ->
                            if (ok) {
                                val timeStamp = (Date().time / 1000)
                                val cmd  = BleCmdUtils.intToFixedLengthHexString(timeStamp.toInt(), 8)
                                setWriteCmd("0200", "0300",cmd){
                                    pushDeviceOperate(data!!.itemId, data!!.itemCode?:"",timeStamp.toLong().toString(), "msg: cmd : $it")
                                    var reply =  (data?.itemCode?:"error") + if(Utils.iotMcuConfigCmdParse(data?.itemCode, it)) "1"  else "0"
                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.DevicePushFeedback, reply))
                                    ToastUtils.showShort("下发信息：${Utils.iotMcuConfigCmdParse(data?.itemCode, it)}")

                                    val readDataJSONObj = ChargerSettingActivity.readDataJSONObj
                                    readDataJSONObj?.put(data!!.itemId.toString(),timeStamp.toLong().toString())
                                    updateEvChargerConfig("checkRtc", timeStamp.toLong().toString())
                                    updateDisplayData()
                                }
                            } else {
                                ToastUtils.showShort("终止配置项 ${data?.itemCode}")
                                return@setOnListener
                            }
                        }
                        dialog.show()
                    }

                }
                // Runs only while the view binding exists; rows are laid out in a vertical
                // LinearLayoutManager.
                binding?.rvContent?.apply {
                    this.layoutManager = LinearLayoutManager(context)
                    this.itemAnimator = DefaultItemAnimator()
                    this.adapter = chargerMenuAdapter
                }
            }
        }
    }


    private fun getTime(date: Date): String? {
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Only ChargerConfigReadSuccess is handled, and the refresh runs only when the event value
     * equals this fragment's tabIndex, so each tab rebuilds only its own rows. The value must be
     * an Int or the cast throws.
     */
    @Throws(JSONException::class)
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        when (event?.type) {
            MessageEvent.Type.ChargerConfigReadSuccess -> {
                if(tabIndex == event.value as Int){
                    updateDisplayData()

                }

            }

            else -> {}
        }

    }
    /**
     * Sends one remote log record under the "operate" tag with the device SN, the item id and
     * code, the value written and a result text that carries the reply. With org.json, putting a
     * null SN drops the key instead of storing null.
     */
    fun pushDeviceOperate(itemId: Int, itemCode: String, value: String, result: String){
        val deviceSN = ChargerSettingActivity.dtuSN

        val jsonObject = org.json.JSONObject().apply {
            put("deviceSN", deviceSN)
            put("itemId", itemId)
            put("itemCode", itemCode)
            put("value", value)
            put("result", result)
        }

        HyperLogHelper.remoteLog("operate", jsonObject)
    }

    /**
     * Used by every write in this fragment. With no BLE connection it shows an error tip for 800
     * ms and returns without calling onReplySuccess. Otherwise it shows a wait dialog that is
     * always dismissed after 5 seconds, whether or not a reply has come. onReplySuccess is passed,
     * together with this fragment, to WriteCmdListener for EssBleManager.writeGreenChargerCmd.
     */
    fun setWriteCmd(operationCode: String, functionCode: String, data: String, onReplySuccess: ((String) -> Unit)? =null) {
        if(!EssBleManager.instance.isConnected) {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR,800)
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)

        EssBleManager.instance
            .writeGreenChargerCmd(operationCode, functionCode, data, WriteCmdListener(onReplySuccess, this))
    }

    /**
     * Same connection guard and 5-second wait dialog as setWriteCmd, but the reply only dismisses
     * the dialog early and is not parsed.
     */
    fun setReadCmd(operationCode: String, functionCode: String) {
        if(!EssBleManager.instance.isConnected) {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR,800)
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)

        EssBleManager.instance
            .readGreenChargerCmd(operationCode, functionCode, object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess(reply: String) {
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * Posts a single setting to the server, nested as devConfig, then the device SN, then the code
     * and its value. Code "ledLevel" with value "3" becomes {"devConfig":{SN:{"ledLevel":"3"}}}.
     * dtuSN must be set or the !! throws, and both callbacks ignore the outcome.
     */
    fun updateEvChargerConfig(code : String,value:String){

        val dataJSONObject2 = org.json.JSONObject()
        dataJSONObject2.put(code, value)

        val dataJSONObj = org.json.JSONObject()
        dataJSONObj.put(ChargerSettingActivity.dtuSN!!, dataJSONObject2)

        val cmdJsonObject3 = org.json.JSONObject()
        cmdJsonObject3.put("devConfig", dataJSONObj)

        EssHttp.post(EssHttpApi.updateEvChargerConfig.url, cmdJsonObject3, object : EssHttp.RequestCallback {
            override fun onSuccess(response: String?) {
            }

            override fun onFailure(error: String?) {
            }
        })
    }


    /**
     * Rebuilds chargerMenuItems from configDetailDatas[tabIndex], one row list per group. An item
     * that has a listener stays only when the item named by listener.code exists, is not itself a
     * hidden dependent, and has a non-empty readVal equal to listener.show. isShowing is written
     * on the shared item objects, but removals go into filtered copies, so the source groups keep
     * every item.
     */
    fun updateDisplayData(){
        configDetailDatas?.let {_configDetailData->
            val tempData = _configDetailData[tabIndex]
            tempData?.let { _tempData->
                chargerMenuItems.clear()
                _tempData.forEach { list->
                    var itemsDTOS = list
                    itemsDTOS.forEach { itemsDTO ->
                        Log.d("luckylucky","(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                        if(itemsDTO.listener!=null){
                            val indexOfRelation = itemsDTO.listener.code
                            // The controlling item is searched for across every group of this tab,
                            // not just the current one.
                            val findItemCodeBy = findItemCodeByItemCode(_tempData, indexOfRelation)
                            Log.d("luckylucky","itemsDTO.listener.code : ${itemsDTO.listener.code}")
                            Log.d("luckylucky","itemsDTO.itemCode : ${itemsDTO.itemCode}")
                            // When no controlling item is found, the dependent stays in the row
                            // and its isShowing is left unchanged.
                            if(findItemCodeBy!=null){
                                // Hiding chains: a controller that depends on another item and is
                                // hidden hides its dependents too. A controller that appears later
                                // in the tab still carries its isShowing from the previous
                                // refresh.
                                if( findItemCodeBy?.listener!=null && !findItemCodeBy.isShowing){
                                    itemsDTO.isShowing = false
                                    itemsDTOS = itemsDTOS.filter { item -> item.itemCode != itemsDTO.itemCode }.toMutableList()
                                }else{
                                    val indexOfRelationValue = findItemCodeBy.readVal
                                    Log.d("luckylucky","itemsDTOS[indexOfRelation].readVal : $indexOfRelationValue")
                                    if(!TextUtils.isEmpty(indexOfRelationValue)){
                                        // With controller readVal "1", an item whose listener.show
                                        // is "1" is shown, while one whose listener.show is "0" is
                                        // removed.
                                        if(itemsDTO?.listener?.show == indexOfRelationValue){
                                            itemsDTO.isShowing = true
                                        }else{
                                            itemsDTO.isShowing = false
                                            // Drops only the entries that share this item code and
                                            // wait for a different value, so when several variants
                                            // share one code, the variant matching the
                                            // controller's value stays.
                                            itemsDTOS = itemsDTOS.filter { item -> item.itemCode != itemsDTO.itemCode || if(item.itemCode == itemsDTO.itemCode){item.listener.show == indexOfRelationValue}else{true} }.toMutableList()
                                        }
                                    }else{
                                        // When the controlling value is empty, the item is marked
                                        // not showing and is dropped from the row.
                                        itemsDTO.isShowing = false
                                        itemsDTOS = itemsDTOS.filter { item ->
                                            item.itemCode != itemsDTO.itemCode
                                        }.toMutableList()
                                    }


                                }
                            }

                        }
                    }
                    // The group is added even if filtering left it empty.
                    chargerMenuItems.add(itemsDTOS)
                }





            }
        }
        // Runs even when the adapter is still null, in which case nothing is redrawn.
        chargerMenuAdapter?.notifyDataSetChanged()
    }
    /**
     * Scans the groups in order and returns the first item whose itemCode matches, or null when
     * none does; with duplicate codes, later items are never returned.
     */
    fun findItemCodeByItemCode(list: List<List<BmsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String): BmsConfigTreeData.DataDTO.ItemsDTO? {
        // 遍历第一层列表
        for (innerList in list) {
            // 遍历第二层列表
            for (item in innerList) {
                // 检查 itemCode 是否匹配
                if (item.itemCode == itemCode) {
                    return item
                }
            }
        }
        // 如果没有找到匹配的元素，返回 null
        return null
    }
}
