/*
 * Shows one menu of meter settings for a device and lets the user read and change them remotely.
 * On start it looks up the config group whose menuCode matches the intent extra in the tree held
 * by MeterRemoteControlActivity. It keeps that group's items twice: per group for the list
 * adapter, and flattened for read requests. It then asks the server for their current values. Each
 * edit made through the adapter's callbacks (picker, input dialog, switch or confirm screen)
 * builds a code-to-value map and posts it through setRemoteControl. After a successful write the
 * item's readVal is updated, the visibility rules between items are re-evaluated and the adapter
 * is refreshed.
 */
package com.norratia.app.ui.v3.meter

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.norratia.app.databinding.ActivityMeterControlMenuBinding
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

/**
 * Expects the extras menuCode, sn and title. MeterRemoteControlActivity.meterConfigTreeData must
 * already hold the config tree, otherwise the list stays empty.
 */
class MeterControlMenuActivity :
    BaseActivity(R.layout.activity_meter_control_menu) {

    /**
     * Inflation and setContentView happen on the first access of binding. The lifecycle owner is
     * attached only when the generated binding is a data binding.
     */
    private val binding: ActivityMeterControlMenuBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding = ActivityMeterControlMenuBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this@MeterControlMenuActivity
        }
        viewBinding
    }
    /**
     * Created in initBmsRealData and null before it runs.
     */
    private var meterMenuAdapter: BmsConfigGroupAdapter? = null
    /**
     * Visible items per config group, in the group's order. initBmsRealData fills it, and
     * updateDisplayData clears and refills the same list object. It holds the same item objects as
     * meterDatas, so a readVal set through either one is seen by both.
     */
    var meterMenuItems =
        mutableListOf<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>()
    /**
     * Every item of the selected group, hidden ones included, in one flat list. It is used to
     * build read requests and to match the keys in read responses.
     */
    var meterDatas = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()
    /**
     * Position of the selected group in the config list. It is -1 when no group has the menuCode,
     * and null when the tree or its config is absent.
     */
    private var indexOfFirst: Int? = 0
    private var sn: String? = ""
    private var menuCode: String? = ""

    override fun initViews() {
        super.initViews()
        // menuCode must be read before initBmsRealData, which finds the group by it.
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        binding.title.text = intent.getStringExtra("title")
        initBmsRealData()
    }

    private fun initBmsRealData() {
        // The result is kept so that updateDisplayData later rebuilds the same group.
        indexOfFirst = MeterRemoteControlActivity.meterConfigTreeData?.data?.config?.indexOfFirst {
            it.menuCode == menuCode
        }


        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            meterMenuItems.clear()
            meterDatas.clear()
            // Items with isDisplay 1 are left out of the visible lists but still go into
            // meterDatas, so their values are still requested from the server.
            MeterRemoteControlActivity.meterConfigTreeData?.data?.config?.get(indexOfFirst!!)?.run {
                items?.forEach {
                    val tempList = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()
                    it.filter { it.isDisplay != 1 }.forEach {
                        tempList.add(it)
                    }
                    meterMenuItems.add(tempList)
                    meterDatas.addAll(it)
                }
            }
        }


        // The adapter shows meterMenuItems and reports every user action through the listener
        // below. Each action ends in a write or in opening a confirmation screen.
        meterMenuAdapter = BmsConfigGroupAdapter(meterMenuItems, this@MeterControlMenuActivity)
        meterMenuAdapter?.onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener {
            //点击下拉选项
            override fun onChooseDataConfirm(
                itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?,
                value: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {
                try {
                    Log.d("luckylucky","下拉选择 : ${itemsDTO?.actCode}")
                    itemsDTO?.run {
                        // optVal holds the options. It is passed through fastjson to get typed
                        // ItemDefValBean entries for the picker.
                        itemsDTO.optVal?.let {

                            // 转换 it 为 ItemDefValBean 列表
                            val jsonArray =
                                JSON.parseArray(com.alibaba.fastjson.JSONObject.toJSON(it).toString(), ItemDefValBean::class.java)

                            val pickerView = OptionsPickerBuilder(this@MeterControlMenuActivity,
                                OnOptionsSelectListener { options1, option2, options3, v ->
                                    //返回的分别是三个级别的选中位置
                                    val writeCmd = JSONObject()
                                    // Only the first picker column is used. The chosen option's
                                    // value is written under the item's itemCode and becomes
                                    // readVal once the server accepts it.
                                    writeCmd.put(itemsDTO.itemCode, jsonArray[options1].value)
                                    setRemoteControl(itemsDTO.itemCode, writeCmd, onReplySuccess = {
                                        itemsDTO.readVal = jsonArray[options1].value
                                    })
                                }).apply {
                                setCancelText(this@MeterControlMenuActivity.getString(R.string.cancel))
                                setSubmitText(this@MeterControlMenuActivity.getString(R.string.confirm))
                                // 设置弹窗文本颜色
                                setCancelColor(getColor(R.color.title_data_1))
                                setBgColor(getColor(R.color.pure_container_card))
                                setTextColorCenter(getColor(R.color.title_data_1))
                                setTextColorOut(getColor(R.color.title_data_2))
                                setTitleBgColor(getColor(R.color.pure_container_card))
                                setSubmitColor(getColor(R.color.title_data_1))
                                setDividerColor(getColor(R.color.option_split_color))
                            }.build<ItemDefValBean>()   // 创建一个选项选择器

                            pickerView.setPicker(jsonArray)
                            // The current value is preselected when isSameControlValue matches it
                            // to an option. Otherwise the picker opens at its default position.
                            val index = jsonArray.indexOfFirst { isSameControlValue(it.value, itemsDTO.readVal) }
                            if (index >= 0) {
                                pickerView.setSelectOptions(index)

                            }

                            pickerView.show()

                        }

                    }
                } catch (e: Exception) {

                }
            }

            //点击输入选项
            override fun onInputDataConfirm(
                itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?,
                value: TextView?
            ) {
                // The dialog title is the item name converted for the app's language. defVal
                // serves both as the hint and as the allowed range passed to Utils.checkInRange.
                InputDialog(
                    Utils.convertLanguage2Country(
                        itemsDTO?.itemName,
                        EssSpHelp.getLanguage().language
                    ),
                    "",
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    ""
                )
                    .setInputHintText(itemsDTO?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (Utils.checkInRange(
                                inputStr,
                                itemsDTO?.defVal
                            ) || TextUtils.isEmpty(itemsDTO?.defVal)
                        ) {
                            // Reached when checkInRange accepts the input or the item has no
                            // defVal. The raw string is sent exactly as entered.
                            val writeCmd = JSONObject()
                            writeCmd.put(itemsDTO?.itemCode, inputStr)

                            setRemoteControl(itemsDTO?.itemCode, writeCmd, onReplySuccess = {
                                itemsDTO?.readVal = inputStr
                            })

                        } else {
                            // Rejected input only shows a toast, and nothing is sent.
                            Toaster.showShort(
                                StringUtils.getString(
                                    R.string.invalid_data
                                )
                            )
                        }
                        false
                    }
                    .show()
            }

            override fun onNextDataConfirm(
                itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?,
                title: String?
            ) {
                mutableListOf<String>().clear()
                // Each branch opens MeterCmdConfirmActivity for the actual command. The three
                // known actCodes get a specific warning text, and any other actCode uses the title
                // as the text.
                if (itemsDTO?.actCode == "M055") {
                    Intent(
                        this@MeterControlMenuActivity,
                        MeterCmdConfirmActivity::class.java
                    ).apply {
                        putExtra("itemCode", itemsDTO.itemCode)
                        putExtra("sn", sn)
                        putExtra("title", title)
                        putExtra(
                            "content",
                            StringUtils.getString(
                                R.string.confirm_clear_meter_power
                            )
                        )
                        putExtra("isRemoteControl", true)


                    }.also { startActivity(it) }
                } else if (itemsDTO?.actCode == "M056") {
                    Intent(
                        this@MeterControlMenuActivity,
                        MeterCmdConfirmActivity::class.java
                    ).apply {
                        putExtra("itemCode", itemsDTO.itemCode)
                        putExtra("sn", sn)
                        putExtra("title", title)
                        putExtra(
                            "content", StringUtils.getString(
                                R.string.confirm_reset_meter_data
                            )
                        )
                        putExtra("isRemoteControl", true)


                    }.also { startActivity(it) }
                } else if (itemsDTO?.actCode == "L021") {
                    Intent(
                        this@MeterControlMenuActivity,
                        MeterCmdConfirmActivity::class.java
                    ).apply {
                        putExtra("itemCode", itemsDTO.itemCode)
                        putExtra("sn", sn)
                        putExtra("title", title)
                        putExtra(
                            "content",
                            StringUtils.getString(R.string.sure_clear_wifi_pwd)
                        )
                        putExtra("isRemoteControl", true)


                    }.also { startActivity(it) }

                } else {
                // Fallback for every other actCode. When itemsDTO is null, the itemCode extra is
                // null too.
                Intent(
                    this@MeterControlMenuActivity,
                    MeterCmdConfirmActivity::class.java
                ).apply {
                    putExtra("itemCode", itemsDTO?.itemCode)
                    putExtra("sn", sn)
                    putExtra("title", title)
                    putExtra("content", title)
                    putExtra("isRemoteControl", true)


                }.also { startActivity(it) }
                }
            }

            override fun onDataCheck(itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?, switchBtn: Switch?) {
                // Nothing is written until the user confirms the dialog.
                ConfirmDialog(StringUtils.getString(R.string.confirm_switch)).apply {
                    this.onListener = object : ConfirmDialog.OnListener{
                        override fun onConfirm() {
                            val writeCmd = JSONObject()
                            // The value sent is the opposite of the switch's current isChecked
                            // state. An unchecked switch sends onVal and a checked one sends
                            // offVal.
                            switchBtn?.let { itb ->
                                val cmdValue = if (!itb.isChecked) {
                                    // 切换为打开状态
                                    itemsDTO?.onVal
                                } else {
                                    // 切换为关闭状态
                                    itemsDTO?.offVal
                                }
                                // onVal and offVal must be numeric strings, because toInt turns
                                // for example "1" into the number 1 in the payload.
                                writeCmd.put(itemsDTO?.itemCode, cmdValue?.toInt()!!)
                            }

                            // On success, readVal becomes the string form of the number that was
                            // sent, read back from writeCmd.
                            setRemoteControl(itemsDTO?.itemCode, writeCmd, onReplySuccess = {
                                itemsDTO?.readVal = writeCmd[itemsDTO.itemCode].toString()
                            })
                        }

                    }

                }.show()
            }

            override fun onClearTime(itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                ConfirmDialog(StringUtils.getString(R.string.confirm_clear_data)).apply {
                    this.onListener = object : ConfirmDialog.OnListener{
                        override fun onConfirm() {
                            val writeCmd = JSONObject()
                            // Clearing writes 0 under both actCode and actCodeEnd, not under
                            // itemCode. On success, readVal and readValEnd are both reset to "0".
                            writeCmd.put(itemsDTO?.actCode, "0".toInt())
                            writeCmd.put(itemsDTO?.actCodeEnd, "0".toInt())

                            setRemoteControl(itemsDTO?.itemCode, writeCmd, onReplySuccess = {
                                itemsDTO?.readVal = "0"
                                itemsDTO?.readValEnd = "0"
                            })

                        }

                    }

                }.show()

            }

            // Both time-choice callbacks do nothing in this screen.
            override fun onChooseStartTimeConfirm(
                itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?,
                value: TextView?
            ) {
            }

            override fun onChooseEndTimeConfirm(itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?, value: TextView?) {
            }

            override fun onCheckRTC(itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                //点击检查RTC时间
                ConfirmDialog(StringUtils.getString(R.string.confirm_check_time)).apply {
                    this.onListener = object : ConfirmDialog.OnListener{
                        override fun onConfirm() {
                            // The time formatted by Utils.getTimeZoneFormatTime is written as the
                            // item's value and, on success, stored as readVal.
                            val rtcTime = Utils.getTimeZoneFormatTime()
                            val writeCmd = JSONObject()
                            writeCmd.put(itemsDTO?.itemCode, rtcTime)

                            setRemoteControl(itemsDTO?.itemCode, writeCmd, onReplySuccess = {
                                itemsDTO?.readVal = rtcTime
                            })
                        }

                    }

                }.show()

            }

            override fun onScheduleCharge(
                itemsDTO: BmsConfigTreeData.DataDTO.ItemsDTO?,
                value: TextView?,
                position: Int
            ) {
                super.onScheduleCharge(itemsDTO, value, position)
                // Builds 48 half-hour slots from 00:00 to 23:30. Hours under 10 get a leading
                // zero, so hour 9 gives 09:00 and 09:30 and hour 13 gives 13:00 and 13:30.
                val data1 =
                    (0..23).flatMap {
                        if (it < 10) {
                            listOf(
                                "0$it:00", "0$it:30"
                            )
                        } else {
                            listOf("$it:00", "$it:30")
                        }
                    }
                // The end column has the same 48 slots in its own list, so the start and end
                // indices are looked up independently.
                val data2 =
                    (0..23).flatMap {
                        if (it < 10) {
                            listOf(
                                "0$it:00", "0$it:30"
                            )
                        } else {
                            listOf("$it:00", "$it:30")
                        }
                    }

                // Declared before it is built so that the custom layout's button handlers can
                // refer to the picker they belong to.
                var preChargePickView: OptionsPickerView<String>? = null

                preChargePickView = OptionsPickerBuilder(
                    this@MeterControlMenuActivity,
                    OnOptionsSelectListener { chargeOptions1, chargeOptions2, _, _ ->
                        if (data1[chargeOptions1] == data2[chargeOptions2]) {
                            // Only identical start and end times, such as 08:00 and 08:00, are
                            // refused. A start later than the end is sent as it is.
                            ToastUtils.showShort(StringUtils.getString(R.string.time_period_no_overlap))
                            return@OnOptionsSelectListener
                        }
                        // Sent as start-end. For example, options 16 and 35 give 08:00-17:30.
                        val selectedTimes = "${data1[chargeOptions1]}-${data2[chargeOptions2]}"
                        val writeCmd = JSONObject()
                        writeCmd.put(itemsDTO?.itemCode, selectedTimes)

                        setRemoteControl(itemsDTO?.itemCode, writeCmd, onReplySuccess = {
                            itemsDTO?.readVal = selectedTimes
                        })

                    }
                ).setLayoutRes(R.layout.pickerview_options_for_charge) { v ->
                    // 监听自定义布局中的关闭按钮
                    v?.findViewById<ImageView>(R.id.iv_close)?.clickWithLimit {
                        preChargePickView?.dismiss()
                    }
                    // The custom submit button calls returnData, which runs the select listener
                    // above, and then closes the picker.
                    v?.findViewById<Button>(R.id.btnSubmit)?.clickWithLimit(){
                        preChargePickView?.returnData()
                        preChargePickView?.dismiss()
                    }

                }.apply {
                    setCancelText(getString(R.string.cancel))
                    setSubmitText(getString(R.string.confirm))
                    // 设置弹窗文本颜色
                    setCancelColor(getColor(R.color.title_data_1))
                    setBgColor(getColor(R.color.pure_container_card))
                    setTextColorCenter(getColor(R.color.title_data_1))
                    setTextColorOut(getColor(R.color.title_data_2))
                    setTitleBgColor(getColor(R.color.pure_container_card))
                    setSubmitColor(getColor(R.color.title_data_1))
                    setDividerColor(getColor(R.color.option_split_color))
                }.build<String>()

                // Two columns, start and end, with no third column.
                preChargePickView?.setNPicker(
                    data1,
                    data2,
                    null
                )

                // An existing value such as 08:00-17:30 splits into 08:00 and 17:30, which sit at
                // indices 16 and 35. A value without a dash has no second part, so getOrNull makes
                // the end lookup give -1.
                val originalStartTime = itemsDTO?.readVal?.split("-")
                val index1 = data1.indexOfFirst {
                    it == originalStartTime?.get(0)
                }


                val index2 = data2.indexOfFirst {
                    it == originalStartTime?.getOrNull(1)
                }
                preChargePickView?.setSelectOptions(index1, index2)
                preChargePickView?.show()
            }
        }

        // Vertical list of groups, with the default item animations.
        binding.rvContent.layoutManager = LinearLayoutManager(binding.rvContent.context)
        binding.rvContent.itemAnimator = DefaultItemAnimator()//设置item增加的动画效果为默认动画
        binding.rvContent.adapter = meterMenuAdapter
        // Called after the adapter is set, because the read response refreshes meterMenuAdapter.
        loadMeterRealtimeData()
    }

    override fun addActions() {
        super.addActions()
        // Closes this screen without saving anything further.
        binding.back.clickWithLimit {
            finish()
        }
        // Requests every value again and overwrites readVal on the matching items.
        binding.reRead.clickWithLimit {
            loadMeterRealtimeData()
        }
    }

    /**
     * Formats a Date as 24-hour hours and minutes, for example 14:05, in the default time zone.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    private fun loadMeterRealtimeData() {
        // The wait dialog stays up until either callback dismisses it.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))

        val map = JSONObject()
        map.put("sn", sn)

        // Requests every non-empty itemCode except items of itemType 7, hidden items included.
        val protoSems = JSONArray()
        meterDatas.forEach {
            if (!TextUtils.isEmpty(it.itemCode) && it.itemType != "7") {
                protoSems.put(it.itemCode)
            }
        }
        map.put("protoSems", protoSems)

        EssHttp.post(EssHttpApi.realtimeData.url, map, object : EssHttp.RequestCallback {
            // On failure, the message from the request or a generic load-failed text is shown, and
            // no readVal changes.
            override fun onError(message: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(message ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                // The response is an object keyed by itemCode. Each value is stored as a string on
                // the first item with that code, and keys with no matching item are ignored.
                val resp = JSON.parseObject(data.toString())
                for (itemCode in resp.keys) {
                    val indexOfFirst = meterDatas.indexOfFirst { it.itemCode == itemCode }
                    if (indexOfFirst >= 0) {
                        meterDatas[indexOfFirst].readVal = resp[itemCode].toString()
                    }
                }
                // Visibility rules are not re-evaluated after a read. Only updateDisplayData,
                // which runs after writes, does that.
                meterMenuAdapter?.notifyDataChanged()
            }


        })
    }

    /**
     * Posts the device sn with the code-to-value map as protoSemMap. The itemCode argument is not
     * part of the request. On error, only a toast appears and no item changes.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(itemCode: String?, writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val setCmdParam = JSONObject()
        setCmdParam.put("sn", sn)
        setCmdParam.put("protoSemMap", writeCmd)

        EssHttp.post(EssHttpApi.remoteControl.url, setCmdParam, object : EssHttp.RequestCallback {
            override fun onError(message: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(message ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                // onReplySuccess runs first so that the new readVal is what updateDisplayData
                // compares against. The adapter is refreshed afterwards.
                onReplySuccess.invoke()
                updateDisplayData()
                meterMenuAdapter?.notifyDataChanged()
            }
        })

    }

    /**
     * Rebuilds meterMenuItems from the selected config group and applies the listener rules. An
     * item whose listener names another item, searched across all groups of this config, stays
     * only while that item's readVal equals listener.show. For example, with listener code A and
     * show 1, the item stays while A reads 1 and is removed when A reads 0. Items whose listener
     * target is not found are left as they are.
     */
    fun updateDisplayData() {
        val config = MeterRemoteControlActivity.meterConfigTreeData?.data?.config
        // A null indexOfFirst falls back to the first group.
        config?.get(indexOfFirst ?: 0)?.run {
            items?.apply {
                meterMenuItems.clear()
                this.forEach {
                    // tempList starts as a copy of the group without items whose isDisplay is 1.
                    var tempList = it.filter { it.isDisplay != 1 }.toMutableList()
                    it.forEach { itemsDTO ->
                        //不需要跟随其他配置项显示或隐藏的不做处理
                        Log.d("luckylucky", "(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                        if (itemsDTO.listener != null) {
                            //查找这个code的配置项
                            val indexOfRelation = findItemCodeByItemCode(
                                this,
                                itemsDTO.listener.code
                            )

                            Log.d("luckylucky", "itemsDTO.listener.code : ${itemsDTO.listener.code}")
                            Log.d("luckylucky", "itemsDTO.itemCode : ${itemsDTO.itemCode}")
                            if (indexOfRelation != null) {
                                // Chained rule: if the referenced item is itself governed by a
                                // listener and is not showing, this item is hidden too. That
                                // isShowing value comes either from earlier in this pass or from
                                // the previous one, depending on which item the loops reach first.
                                if (indexOfRelation.listener != null && !indexOfRelation.isShowing) {
                                    itemsDTO.isShowing = false
                                    tempList =
                                        tempList.filter {
                                            it.itemCode != itemsDTO.itemCode
                                        }
                                        .toMutableList()
                                } else {

                                    //找的到这个code的配置项时与他的值作对比 -> 一致显示，不一致则隐藏
                                    val isDisplay =
                                        indexOfRelation.readVal
                                    Log.d("luckylucky", "itemsDTOS[indexOfRelation].readVal : $isDisplay")
                                    // An empty readVal on the referenced item removes this item
                                    // from the list and marks it not showing. return@forEach
                                    // skips only the current item.
                                    if (TextUtils.isEmpty(isDisplay)) {
                                        itemsDTO.isShowing = false
                                        tempList =
                                            tempList.filter {
                                                it.itemCode != itemsDTO.itemCode
                                            }
                                            .toMutableList()
                                        return@forEach
                                    }
                                    if (itemsDTO.listener.show == isDisplay) {
                                        //集合中显示
                                        itemsDTO.isShowing = true
                                    } else {
                                        //集合中隐藏
                                        itemsDTO.isShowing = false
                                        // Entries with this itemCode are dropped unless their own
                                        // listener.show equals isDisplay, which for this item it
                                        // does not. All other items are kept.
                                        tempList =
                                            tempList.filter {
                                                if (it.itemCode != itemsDTO.itemCode) {
                                                    true
                                                } else {
                                                    (it.listener.show == isDisplay)
                                                }
                                            }
                                                .toMutableList()
                                    }
                                }
                            }
                        }
                    }

                    // A group's list is added even when all of its items were filtered out, so the
                    // group positions stay aligned with the config.
                    meterMenuItems.add(tempList)
                }
            }


        }

    }

    /**
     * Linear search over all groups that returns the first item with the given itemCode, or null
     * when none matches. The caller passes the raw config groups, so items hidden by isDisplay are
     * found too.
     */
    fun findItemCodeByItemCode(
        list: MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>,
        itemCode: String
    ): BmsConfigTreeData.DataDTO.ItemsDTO? {
        for (items in list) {
            for (item in items) {
                if (item.itemCode == itemCode) {
                    return item
                }
            }
        }
        return null
    }
}
