/*
 * Shows one menu of a charger's remote-control settings, reads the menu's current values for one
 * serial number and writes changes back through the HTTP layer. The menu is taken from the config
 * tree held statically by ChargerRemoteControlActivity and matched by menuCode. Every item of the
 * menu goes into chargerDatas, which acts as the value store. The displayed groups go into
 * chargerMenuItems, a list the adapter shares. Adapter callbacks open confirm dialogs, input
 * dialogs or pickers, build a JSON command and pass it to setRemoteControl. On success that method
 * updates the item's readVal, reruns updateDisplayData to recompute which linked items are
 * visible, and refreshes the adapter. initViews must fill chargerDatas before the first read,
 * because the read request takes its codes from that list.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.adapter.BmsConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.databinding.ActivityChargerControlMenuBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isSameControlValue
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChargerControlMenuActivity : BaseActivity(R.layout.activity_charger_control_menu) {

    /**
     * The binding is built on first access, and that access also calls setContentView with the
     * inflated root, so the first use of binding (the title in initViews) is what installs this
     * layout; the lifecycle owner is set only when the generated binding is a data binding.
     */
    private val binding: ActivityChargerControlMenuBinding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityChargerControlMenuBinding.inflate(layoutInflater)
        val viewBinding: ViewBinding = inflated
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }
    /**
     * Position of this menu in the shared config list: null when no config tree is loaded, -1 when
     * no entry has this menuCode; updateDisplayData uses it again to find the same group.
     */
    private var indexOfFirst: Int? = 0
    private var sn: String? = ""
    private var menuCode: String? = ""
    private var devModelInfo: String? = ""
    /**
     * Displayed rows per group, with isDisplay == 1 entries removed; the adapter holds this same
     * list instance, so updateDisplayData's clear-and-refill becomes visible after
     * notifyDataChanged.
     */
    var chargerMenuItems = mutableListOf<List<BmsConfigTreeData.DataDTO.ItemsDTO>>()
    private var chargerMenuAdapter: BmsConfigGroupAdapter? = null
    /**
     * Flat list of every item in the menu, hidden ones included; reads write their values here,
     * linkage lookups read from here and the read request draws its codes from it.
     */
    var chargerDatas = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()

    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        devModelInfo = intent.getStringExtra("devModelInfo")
        sn = intent.getStringExtra("sn")
        binding.title.text = intent.getStringExtra("title")
        initBmsRealData()
    }

    private fun initBmsRealData() {

        val chargerConfigTreeData = ChargerRemoteControlActivity.chargerConfigTreeData
        indexOfFirst = chargerConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }
        indexOfFirst?.let { menuPositon ->
            if (menuPositon >= 0) {
                // Both lists are cleared first so that running this again does not duplicate rows.
                chargerMenuItems.clear()
                chargerDatas.clear()
                ChargerRemoteControlActivity.chargerConfigTreeData?.data?.config?.get(
                    menuPositon
                )?.items?.forEach { itemDTOS ->
                    chargerMenuItems.add(itemDTOS.filter { it.isDisplay != 1 })
                    chargerDatas.addAll(itemDTOS)
                }
            }
        }
        // The adapter is created even when no menu matched; in that case both lists stay empty and
        // no rows are shown.
        chargerMenuAdapter = BmsConfigGroupAdapter(chargerMenuItems as MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>, this)
        chargerMenuAdapter?.onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener{
            override fun onNextDataConfirm(dto: BmsConfigTreeData.DataDTO.ItemsDTO?, title: String?) {
                val chargerCommonData = mutableListOf<Any?>()
                // Only the "ota" and "restore_factory" codes lead anywhere; any other code does
                // nothing here.
                when(dto?.itemCode){
                    "ota"->{
                        startActivity(Intent(this@ChargerControlMenuActivity, ChargerRemoteUpdateInfoActivity::class.java).apply {
                            putExtra("sn", sn)
                        })
                    }
                    "restore_factory"->{
                        // A factory restore is not written from this screen but handed to a
                        // separate confirmation screen with the serial and the confirm text.
                        startActivity(Intent(this@ChargerControlMenuActivity, ChargerCmdConfirmActivity::class.java).apply {
                            putExtra("itemCode", dto?.itemCode)
                            putExtra("sn", sn)
                            putExtra("title", title)
                            putExtra("content", StringUtils.getString(R.string.restore_factory_confirm))
                            putExtra("isRemoteControl", true)
                        })
                    }
                }
            }

            override fun onClearTime(itemData: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                var contentStr = StringUtils.getString(R.string.confirm_clear_data)
                ConfirmDialog(contentStr)
                    .apply {
                        onListener = object : ConfirmDialog.OnListener {
                            override fun onConfirm() {

                                // Clearing writes 0 under both the start and end action codes in
                                // one command; itemCode is passed only so setRemoteControl can
                                // apply its linkage rules, and the local start and end values are
                                // reset only after the server accepts.
                                val paramUpJson = JSONObject()
                                paramUpJson.put(itemData?.actCode, 0)
                                paramUpJson.put(itemData?.actCodeEnd, 0)
                                setRemoteControl(itemData?.itemCode, paramUpJson){
                                    itemData?.readVal = "0"
                                    itemData?.readValEnd = "0"
                                }
                            }
                        }
                    }.show()
            }

            override fun onDataCheck(data: BmsConfigTreeData.DataDTO.ItemsDTO?, switch: Switch?) {
                val contentStr = StringUtils.getString(R.string.confirm_switch)
                ConfirmDialog(contentStr)
                    .apply {
                        onListener = object : ConfirmDialog.OnListener {
                            override fun onConfirm() {
                                //调用接口
                                val paramUpJson = JSONObject()
                                switch?.let {
                                    // The value sent is the opposite of the switch's current
                                    // state: if it is checked, offVal is sent, otherwise onVal,
                                    // both as Int; for example onVal "1" and offVal "0" with the
                                    // switch checked sends 0.
                                    val switchVal = if (it.isChecked) {
                                        data?.offVal?.toInt()
                                    } else {
                                        data?.onVal?.toInt()
                                    }
                                    paramUpJson.put(data?.itemCode, switchVal!!)
                                }
                                setRemoteControl(data?.itemCode, paramUpJson){
                                    // The value put into the command is read back and stored as a
                                    // string, so readVal matches exactly what was sent.
                                    data?.readVal = paramUpJson.get(data?.itemCode).toString()
                                }
                            }
                        }
                    }.show()
            }

            override fun onCheckRTC(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {//校准rtc
                var contentStr = StringUtils.getString(R.string.confirm_check_time)
                ConfirmDialog(contentStr)
                    .apply {
                        onListener = object : ConfirmDialog.OnListener {
                            override fun onConfirm() {
                                // The time is taken once and used for both the command and the
                                // local value, so the two agree.
                                val time = Utils.getTimeZoneFormatTime()
                                //调用接口
                                val paramUpJson = JSONObject()
                                paramUpJson.put(data?.itemCode, time)
                                setRemoteControl(itemCode = data?.itemCode, writeCmd = paramUpJson) {
                                    data?.readVal = time
                                }

                            }
                        }
                    }.show()
            }
            override fun onInputDataConfirm(itemData: BmsConfigTreeData.DataDTO.ItemsDTO?, readVal: TextView?) {
                val inputDialog = InputDialog(
                    Utils.convertLanguage2Country(itemData?.itemName, EssSpHelp.getLanguage().language),
                    "", getString(R.string.confirm),getString(R.string.cancel), ""
                ).apply {
                    // defVal serves as the hint and as the range that Utils.checkInRange checks;
                    // an empty defVal lets any input through.
                    setInputHintText(itemData?.defVal)
                }.apply {
                    setCancelable(false)
                    setOkButton { baseDialog, v, inputStr ->
                        if (Utils.checkInRange(inputStr, itemData?.defVal)
                            || TextUtils.isEmpty(itemData?.defVal)
                        ) {
                            val paramUpJson = JSONObject()
                            // The input is sent as the entered string, with no numeric conversion.
                            paramUpJson.put(itemData?.itemCode, inputStr)
                            setRemoteControl(itemData?.itemCode, paramUpJson){
                                itemData?.readVal = inputStr
                            }
                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        // The ok handler returns false on both paths, so the dialog closes the
                        // same way whether or not the input was valid.
                        false
                    }
                }
                inputDialog.show()
            }

            override fun onChooseStartTimeConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, readVal: TextView?) {
            }

            override fun onChooseDataConfirm(
                itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                receiveView: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {
                try {
                    Log.d("chargerMenu", "下拉选择 : ${itemData?.actCode}")
                    // Without optVal no picker opens. optVal is converted through fastjson to text
                    // and parsed into ItemDefValBean entries, so the picker gets typed options
                    // however optVal is held.
                    itemData?.optVal?.let { optVal ->
                        val toJSON = com.alibaba.fastjson.JSONObject.toJSON(optVal)
                        val itemDefs: List<ItemDefValBean> =
                            JSON.parseArray(toJSON.toString(), ItemDefValBean::class.java)
                        //弹框选择
                        val options1 = OptionsPickerBuilder(
                            this@ChargerControlMenuActivity,
                            OnOptionsSelectListener { options1, options2, options3, v ->
                                val paramUpJson = JSONObject()
                                // options1 is an index into itemDefs, the same list and order
                                // later given to setPicker.
                                paramUpJson.put(itemData?.itemCode, itemDefs[options1].value)
                                setRemoteControl(itemData?.itemCode, paramUpJson){
                                    itemData?.readVal = itemDefs[options1].value
                                }
                            }
                        )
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
                        options1.setPicker(itemDefs)

                        // The current value is preselected when an option matches readVal;
                        // otherwise the picker keeps its default position.
                        val findIndex =
                            itemDefs.indexOfFirst { isSameControlValue(it.value, itemData?.readVal) }
                        if (findIndex >= 0) {
                            //当前变更参数
                            options1.setSelectOptions(findIndex)
                        }
                        options1.show()

                    }

                } catch (e: Exception) {
                    // Any failure while parsing the options or building the picker is logged, and
                    // no picker is shown.
                    Log.e("chargerMenu", "option picker setup failed", e)
                }
            }

            override fun onScheduleCharge(
                itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
                receiveView: TextView?,
                position: Int
            ) {
                super.onScheduleCharge(itemData, receiveView, position)
                //调用弹框
                val firstOptionsItems: MutableList<String> = ArrayList<String>()
                val secondOptionsItems: MutableList<String> = ArrayList<String>()
                // half-hour slots from 00:00 to 23:30 for both start and end
                for (hour in 0..23) {
                    if (hour < 10) {
                        firstOptionsItems.add("0$hour:00")
                        firstOptionsItems.add("0$hour:30")
                        secondOptionsItems.add("0$hour:00")
                        secondOptionsItems.add("0$hour:30")
                    } else {
                        firstOptionsItems.add("$hour:00")
                        firstOptionsItems.add("$hour:30")
                        secondOptionsItems.add("$hour:00")
                        secondOptionsItems.add("$hour:30")
                    }
                }

                var pvOptions: OptionsPickerView<String>? = null

                // Only an equal start and end is rejected; 08:00 and 17:30 are sent as
                // "08:00-17:30", and a range that crosses midnight, such as 22:00-06:00, is
                // accepted as well.
                val options = OptionsPickerBuilder(this@ChargerControlMenuActivity) { options1, option2, options3, v ->
                    if (firstOptionsItems[options1] == secondOptionsItems[option2]) {
                        ToastUtils.showShort(StringUtils.getString(R.string.time_period_no_overlap))
                    } else {
                        var chooseItemValue = firstOptionsItems[options1] + "-" + secondOptionsItems[option2]
                        val paramUpJson = JSONObject()
                        paramUpJson.put(itemData?.itemCode, chooseItemValue)
                        setRemoteControl(itemData?.itemCode, paramUpJson){
                            itemData?.readVal = chooseItemValue
                        }
                    }
                }
                    .setLayoutRes(R.layout.pickerview_options_for_charge) { v: View? ->
                        val ivCancel = v?.findViewById<ImageView>(R.id.iv_close)
                        ivCancel?.clickWithLimit {
                            pvOptions?.dismiss()
                        }
                        val btnSubmit = v?.findViewById<Button>(R.id.btnSubmit)
                        btnSubmit?.clickWithLimit {
                            // returnData calls the select listener above with the current wheel
                            // positions, and only then is the picker closed.
                            pvOptions?.returnData()
                            pvOptions?.dismiss()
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
                    .setDividerColor(getColor(R.color.option_split_color))
                    .build<String>()
                pvOptions = options
                pvOptions?.setNPicker(firstOptionsItems, secondOptionsItems, null)

                // A stored "08:00-17:30" splits into start index 16 and end index 35; a missing or
                // unknown part gives -1 for that wheel.
                val startTime = itemData?.readVal
                val findStartIndex =
                    firstOptionsItems.indexOfFirst { it == startTime?.split("-")?.get(0) }
                val findEndIndex =
                    secondOptionsItems.indexOfFirst { it == startTime?.split("-")?.getOrNull(1) }
                pvOptions?.setSelectOptions(findStartIndex, findEndIndex)

                pvOptions?.show()
            }

            override fun onChooseEndTimeConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, readVal: TextView?) {
            }
        }

        binding.rvContent.layoutManager = LinearLayoutManager(binding.rvContent.context)
        binding.rvContent.itemAnimator = DefaultItemAnimator()
        binding.rvContent.adapter = chargerMenuAdapter

        // The first read starts after the adapter is attached, so its result can refresh the rows.
        loadChargerRealtimeData()
    }

    private fun getTime(date: Date): String {
        // Formats only hours and minutes in 24-hour form, using the default locale.
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        // Re-reading requests every code again and overwrites the local values with the server's.
        binding.reRead.clickWithLimit {
            loadChargerRealtimeData()
        }
    }

    private fun loadChargerRealtimeData() {
        // The upgrade menu skips reading entirely: no wait dialog and no request.
        if(menuCode == "ev_charger_upgrade") return
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        var param = JSONObject()
        var snsArray = JSONArray()
        snsArray.put(sn)
        param.put("sns", snsArray)
        var protoSemsArray = JSONArray()
        // Empty codes, "date_time" and "restore_factory" are left out of the request; the body
        // looks like {"sns":[sn],"protoSems":["work_mode","charge_period",...]}.
        chargerDatas.forEach {
            if(!TextUtils.isEmpty(it.itemCode)
                && it.itemCode != "date_time"
                && it.itemCode != "restore_factory"
            ){
                protoSemsArray.put(it.itemCode)
            }

        }
        param.put("protoSems", protoSemsArray)
        EssHttp.post(EssHttpApi.chargerRealtimeData.url, param, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg?:StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.read_success),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )
                val parseObject = JSON.parseObject(data.toString())
                // The response is an object keyed by serial number, and this device's values sit
                // under its sn key.
                val snValues = parseObject.get(sn) as com.alibaba.fastjson.JSONObject
                snValues.keys.forEach {
                    val outKey = it
                    // Only the first item with a matching code receives the value. Keys with no
                    // matching item are ignored, and items missing from the response keep their
                    // old value.
                    val indexOfIt = chargerDatas.indexOfFirst { it.itemCode == outKey }
                    if(indexOfIt >= 0){
                        chargerDatas[indexOfIt].readVal = snValues.get(outKey).toString()
                    }
                }
                //更新设备数据
                updateDisplayData()
                //刷新ui
                chargerMenuAdapter?.notifyDataChanged()
            }

        })
    }

    /**
     * Android's JSONObject.put throws JSONException when the name is null, which can happen here
     * through a null item code.
     */
    @Throws(JSONException::class)
    public fun setRemoteControl(itemCode: String?, writeCmd: JSONObject, onReplySuccess:()->Unit) {
        // Before sending, the current readVal of linked fields is added to the command so the
        // device gets related settings together; a linked value that is null or empty is not
        // added.
        if (itemCode == "work_mode") {
            // The extra fields are added only when the value being written is 4, whether it is
            // held as a number or as a string.
            if (writeCmd.get("work_mode").toString() == "4") {
                //work_mode 为 4 时，同时下传当前的 charge_repeat 和 charge_period
                val findRepeatVal = chargerDatas.firstOrNull { it.itemCode == "charge_repeat" }?.readVal
                val findPeriodVal = chargerDatas.firstOrNull { it.itemCode == "charge_period" }?.readVal
                if(!TextUtils.isEmpty(findRepeatVal)){
                    writeCmd.put("charge_repeat", findRepeatVal)
                }
                if(!TextUtils.isEmpty(findPeriodVal)){
                    writeCmd.put("charge_period", findPeriodVal)
                }
            }
        } else if ("charge_repeat" == itemCode) {
            //同时下传当前的 work_mode 和 charge_period
            val findModelVal = chargerDatas.firstOrNull { it.itemCode == "work_mode" }?.readVal
            val findPeriodVal = chargerDatas.firstOrNull { it.itemCode == "charge_period" }?.readVal

            if(!TextUtils.isEmpty(findModelVal)){
                writeCmd.put("work_mode", findModelVal)
            }

            if(!TextUtils.isEmpty(findPeriodVal)){
                writeCmd.put("charge_period", findPeriodVal)
            }
        } else if ("charge_period" == itemCode) {
            //同时下传当前的 charge_repeat 和 work_mode
            val findModelVal = chargerDatas.firstOrNull { it.itemCode == "work_mode" }?.readVal
            val findRepeatVal = chargerDatas.firstOrNull { it.itemCode == "charge_repeat" }?.readVal

            if(!TextUtils.isEmpty(findRepeatVal)){
                writeCmd.put("charge_repeat", findRepeatVal)
            }

            if(!TextUtils.isEmpty(findModelVal)){
                writeCmd.put("work_mode", findModelVal)
            }
        }else if ("dynamic_switch" == itemCode) {
            // This compares the stored object with Int 1, so it matches a value put as an Int, as
            // onDataCheck does, and not the string "1".
            if(writeCmd.get("dynamic_switch") == 1){
                val findComparisonVal = chargerDatas.firstOrNull { it.itemCode == "power_limit" }?.readVal
                if(!TextUtils.isEmpty(findComparisonVal)){
                    writeCmd.put("power_limit", findComparisonVal)
                }
            }
        }else if ("power_limit" == itemCode) {
            // A power_limit write always carries the current dynamic_switch value, whether it is
            // on or off.
            val findModelVal = chargerDatas.firstOrNull { it.itemCode == "dynamic_switch" }?.readVal
            if(!TextUtils.isEmpty(findModelVal)){
                writeCmd.put("dynamic_switch", findModelVal)
            }
        }


        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The body sends the same command to the single serial, as
        // {"sns":[sn],"protoSemMap":{...}}.
        var param = JSONObject()
        var snsArray = JSONArray()
        snsArray.put(sn)
        param.put("sns", snsArray)
        param.put("protoSemMap", writeCmd)
        EssHttp.post(EssHttpApi.chargerRemoteControl.url, param, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg?:StringUtils.getString(R.string.load_failed))
            }

            // onReplySuccess runs before updateDisplayData so the visibility rules see the new
            // value; on error nothing local changes.
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                //关联字段联动
                onReplySuccess()
                updateDisplayData()
                //刷新ui
                chargerMenuAdapter?.notifyDataChanged()
            }
        })
    }

    /**
     * Rebuilds chargerMenuItems from the menu's items and shows or hides each item that has a
     * listener, based on the current readVal of the item its listener.code names.
     */
    fun updateDisplayData(){
        //查找联动关系
        ChargerRemoteControlActivity.chargerConfigTreeData?.data?.config?.getOrNull(indexOfFirst?:-1)?.items?.let { allItems ->

            chargerMenuItems.clear()
            allItems.forEach { items->
                var chargerTotalData: List<BmsConfigTreeData.DataDTO.ItemsDTO> = items.filter { item -> item.isDisplay != 1 }
                items.forEach {
                    Log.d("chargerMenu", "(itemsDTO.listener != null) : ${it.listener != null}")
                    if(it.listener != null){
                        val indexOfRelation = findItemCodeByItemCode(allItems, it.listener.code)
                        Log.d("chargerMenu", "itemsDTO.listener.code : ${it.listener.code}")
                        Log.d("chargerMenu", "itemsDTO.itemCode : ${it.itemCode}")
                        //发现关联变量
                        if(indexOfRelation != null){
                            // A controlling item that itself has a listener and is not showing
                            // hides this one too. The result depends on the iteration order: a
                            // controller that comes later still carries its isShowing from the
                            // previous pass.
                            if(indexOfRelation.listener != null && indexOfRelation.isShowing == false){
                                it.isShowing = false
                                chargerTotalData = chargerTotalData.filter { item -> item.itemCode != it.itemCode }
                                return@forEach
                            }

                            // The controller's readVal is compared as a string with listener.show.
                            val compareData = indexOfRelation.readVal
                            Log.d("chargerMenu", "itemsDTOS[indexOfRelation].readVal : ${compareData}")
                            // With no value read yet, the item is flagged as not showing and is
                            // left out of the list.
                            if(TextUtils.isEmpty(compareData)){
                                //未查询到对比值
                                it.isShowing = false
                                chargerTotalData = chargerTotalData.filter { item -> item.itemCode != it.itemCode }
                                return@forEach
                            }
                            //查找触发条件
                            if(it.listener.show == compareData){
                                //满足显示条件
                                it.isShowing = true
                            }else{
                                it.isShowing = false
                                // Several entries can share an itemCode with different show
                                // values; for example, with entries that show on "1" and on "2"
                                // and a controller reading "2", the "1" entry is dropped and the
                                // "2" entry is kept.
                                chargerTotalData = chargerTotalData.filter { item ->
                                    item.itemCode != it.itemCode
                                            || (item.itemCode == it.itemCode && item.listener.show == compareData)
                                }.toMutableList()
                            }
                        }
                    }

                }

                // A group whose items are all hidden is added as an empty list, so the group count
                // stays the same.
                chargerMenuItems.add(chargerTotalData)

            }
        }
    }

    /**
     * 根据itemCode 在所有分组中查找对应的item
     */
    fun findItemCodeByItemCode(list: List<List<BmsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String): BmsConfigTreeData.DataDTO.ItemsDTO?{

        // Linear scan over all groups; return inside the inline forEach leaves the function with
        // the first item whose code matches, and null is returned when none does.
        list.forEach { items ->
            items.forEach {
                if(it.itemCode == itemCode){
                    return it
                }
            }

        }
        return null
    }
}
