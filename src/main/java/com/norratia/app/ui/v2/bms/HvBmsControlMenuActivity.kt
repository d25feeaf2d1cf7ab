/*
 * Shows one menu of high-voltage BMS settings, taken from the config tree held statically by
 * BmsRemoteControlActivity, and lets the user read and write its values over HTTP by serial
 * number. initViews reads the intent extras. initBmsRealData then picks the config group whose
 * menuCode matches, fills the display and flat item lists, wires the adapter callbacks and starts
 * the first read. Every write goes through setRemoteControl, which posts the values and runs a
 * callback only on success; that callback stores the new readVal on the local item before the list
 * is refreshed. Reads in loadBmsRealtimeData fill readVal on the same item objects the adapter
 * draws.
 */
package com.norratia.app.ui.v2.bms

import android.content.Intent
import android.text.TextUtils
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.BmsConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.databinding.ActivityHvBmsControlMenuBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.any
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.toIntArrayList
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import org.json.JSONObject

class HvBmsControlMenuActivity : BaseActivity(R.layout.activity_hv_bms_control_menu) {

    private val binding: ActivityHvBmsControlMenuBinding by binding()
    /**
     * Groups handed to the adapter: one list per items group of the chosen menu, with entries
     * whose isDisplay is 1 left out.
     */
    private val bmsMenuItems = mutableListOf<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>()
    /**
     * Flat list of every item in the menu, hidden ones included. Reads, writes and the rackRelDetn
     * lookup all search here, so hidden items are still requested and updated.
     */
    var bmsDatas = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()
    var bmsMenuAdapter: BmsConfigGroupAdapter? = null

    /**
     * Position of the matching menu in the config list. It is null when no config tree is loaded
     * and -1 when no menu has this menuCode; in both cases the lists stay empty.
     */
    private var indexOfFirst: Int? = 0
    /**
     * Serial number sent with every read and write request and passed on to BleCmdConfirmActivity.
     */
    private var sn: String? = ""
    private var deviceId = ""
    private var menuCode: String? = ""

    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        deviceId = intent.getStringExtra("deviceId") ?: ""
        binding.title.text = intent.getStringExtra("title")

        // Must run after menuCode and sn are read, since it filters by menuCode and ends with a
        // read request that posts sn.
        initBmsRealData()
    }

    private fun initBmsRealData() {
        // Only the first menu with this menuCode is used.
        indexOfFirst = BmsRemoteControlActivity.bmsConfigTreeData?.data?.config?.indexOfFirst {
            it.menuCode == menuCode
        }
        indexOfFirst?.let {
            if (it >= 0) {
                // Both lists are emptied before refilling, so a repeated call does not duplicate
                // items.
                bmsMenuItems.clear()
                bmsDatas.clear()
                BmsRemoteControlActivity.bmsConfigTreeData?.data?.config?.get(it)?.items?.forEach {
                    // filterNot builds a new list but keeps the same item objects, so a readVal
                    // set through bmsDatas is seen by the adapter too.
                    bmsMenuItems.add(it.filterNot { it.isDisplay == 1 } as MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>)
                    bmsDatas.addAll(it)
                }
            }
        }
        bmsMenuAdapter = BmsConfigGroupAdapter(bmsMenuItems, this@HvBmsControlMenuActivity).apply {
            onItemClickListener = object : BmsConfigGroupAdapter.OnItemClickListener {
                override fun onDataCheck(data: BmsConfigTreeData.DataDTO.ItemsDTO?, s: Switch?) {
                    val string = StringUtils.getString(R.string.confirm_switch)
                    val dialog = ConfirmDialog(string)
                    dialog.onListener = object : ConfirmDialog.OnListener {
                        override fun onConfirm() {
                            val obj = JSONObject()
                            // The switch still shows its old state when the dialog confirms, so
                            // the target is its negation: a checked switch sends offVal and an
                            // unchecked one sends onVal. A null switch leaves value null.
                            val isChecked = s?.isChecked?.let { !it }
                            val value = isChecked?.let {
                                (if (it) data?.onVal else data?.offVal)?.toInt()!!
                            }
                            // The five relay switches share one array-valued point, rackRelDetn.
                            // Its current readVal is parsed into an int list so one slot can
                            // change while the others are sent back as they were.
                            val indexOfFirst = bmsDatas.indexOfFirst { dto -> dto.extFields == "rackRelDetn" }
                            val relayValue = if (indexOfFirst >= 0)
                                bmsDatas[indexOfFirst].readVal?.toIntArrayList()
                            else null
                            // Each relay code owns one slot: charging 0, discharging 1, negative
                            // 2, shunt 3, pre-charging 4. For example, turning discharging on with
                            // onVal 1 and a stored array 1,0,1,0,0 sends 1,1,1,0,0 under the
                            // item's extFields key. A null value writes 0, and the list needs
                            // enough slots for the index.
                            when (data?.itemCode) {
                                "charging_relay" -> {
                                    relayValue?.set(0, value ?: 0)
                                    obj.put(data?.extFields, relayValue?.let { JSONArray(it) })
                                }

                                "discharging_relay" -> {
                                    relayValue?.set(1, value ?: 0)
                                    obj.put(data?.extFields, relayValue?.let { JSONArray(it) })
                                }

                                "negative_relay" -> {
                                    relayValue?.set(2, value ?: 0)
                                    obj.put(data?.extFields, relayValue?.let { JSONArray(it) })
                                }

                                "shunt_relay" -> {
                                    relayValue?.set(3, value ?: 0)
                                    obj.put(data?.extFields, relayValue?.let { JSONArray(it) })
                                }

                                "pre_charging_relay" -> {
                                    relayValue?.set(4, value ?: 0)
                                    obj.put(data?.extFields, relayValue?.let { JSONArray(it) })
                                }

                                else -> {
                                    // Any other switch sends its own itemCode with the plain
                                    // number.
                                    obj.put(data?.itemCode, value)
                                }
                            }
                            // The readVal update below runs only after the server accepts the
                            // write.
                            setRemoteControl(obj) {
                                // 更新所有rackRelDetn的读取值
                                if (data?.extFields == "rackRelDetn") {
                                    bmsDatas.filter { dto -> dto.extFields == "rackRelDetn" }
                                        .forEach { it.readVal = relayValue.toString() }
                                } else {
                                    // Non-relay switches store the sent number as text.
                                    data?.readVal = value.toString()
                                }
                            }
                        }
                    }
                    dialog.show()
                }

                override fun onChooseDataConfirm(
                    dto: BmsConfigTreeData.DataDTO.ItemsDTO?,
                    textView: TextView?, groupPosition: Int, childPosition: Int
                ) {
                    // Any exception from parsing optVal or building the picker is caught, and no
                    // picker is shown in that case.
                    try {
                        dto?.optVal?.let {

                            // optVal is turned into JSON text with fastjson and parsed back as
                            // ItemDefValBean entries, one picker row each.
                            val itemDefs: MutableList<ItemDefValBean> =
                                JSON.parseArray(
                                    com.alibaba.fastjson.JSONObject.toJSON(it).toString(),
                                    ItemDefValBean::class.java
                                )

                            val pvc = OptionsPickerBuilder(
                                this@HvBmsControlMenuActivity,
                                OnOptionsSelectListener { options1, option2, options3, v ->
                                    val obj = JSONObject()
                                    // options1 is the chosen row index in itemDefs. Its value is
                                    // sent and, on success, becomes the item's readVal.
                                    obj.put(dto.itemCode, itemDefs[options1].value)
                                    setRemoteControl(obj) {
                                        dto.readVal = itemDefs[options1].value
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
                            pvc.setPicker(itemDefs)
                            // Preselects the row whose value matches the current readVal; with no
                            // match the picker keeps its default row.
                            val indexOfFirst = itemDefs.indexOfFirst { isSameControlValue(it.value, dto.readVal) }
                            if (indexOfFirst >= 0) pvc.setSelectOptions(indexOfFirst)
                            pvc.show()
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onClearTime(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {

                }

                override fun onChooseStartTimeConfirm(
                    itemData: BmsConfigTreeData.DataDTO.ItemsDTO?, textView: TextView?
                ) {

                }

                override fun onChooseEndTimeConfirm(
                    itemData: BmsConfigTreeData.DataDTO.ItemsDTO?, textView: TextView?
                ) {

                }

                override fun onInputDataConfirm(dto: BmsConfigTreeData.DataDTO.ItemsDTO?, textView: TextView?) {
                    // The title is the item name converted for the saved language. defVal serves
                    // both as the input hint and as the range passed to Utils.checkInRange.
                    InputDialog(
                        Utils.convertLanguage2Country(dto?.itemName, EssSpHelp.getLanguage().language),
                        "", getString(R.string.confirm), getString(R.string.cancel), ""
                    )
                        .setInputHintText(dto?.defVal)
                        .setCancelable(false)
                        .setOkButton { inputDialog, view, s ->
                            if (Utils.checkInRange(s, dto?.defVal) || TextUtils.isEmpty(dto?.defVal)) {
                                // Input passes when it lies in the defVal range or defVal is
                                // empty. Numeric text is then sent as an Int and anything else as
                                // a String, while readVal keeps the typed text either way.
                                if (Utils.isNumeric(s)) {
                                    val obj = JSONObject()
                                    obj.put(dto?.itemCode, s.toInt())
                                    setRemoteControl(obj) {
                                        dto?.readVal = s
                                    }
                                } else {
                                    val obj = JSONObject()
                                    obj.put(dto?.itemCode, s)
                                    setRemoteControl(obj) {
                                        dto?.readVal = s
                                    }
                                }
                            } else {
                                // Out-of-range input only shows a toast, and nothing is sent.
                                Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                            }
                            false
                        }.show()
                }

                override fun onNextDataConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, title: String?) {
                    mutableListOf<String?>().clear()
                    // Upgrade codes open UpdateInfoActivity, flagged as high-voltage BMS, with the
                    // device kind logger, inv or bat. Every other code opens BleCmdConfirmActivity
                    // with actValue 1.
                    when (data?.itemCode) {
                        "log_upgrade", "logUp" -> {
                            startActivity(
                                Intent(
                                    this@HvBmsControlMenuActivity,
                                    UpdateInfoActivity::class.java
                                ).apply {
                                    putExtra("isBms", true)
                                    putExtra("isHighBms", true)
                                    putExtra("device", "logger")
                                }
                            )
                        }

                        "inv_upgrade", "inv_up" -> {
                            startActivity(
                                Intent(
                                    this@HvBmsControlMenuActivity,
                                    UpdateInfoActivity::class.java
                                ).apply {
                                    putExtra("isBms", true)
                                    putExtra("isHighBms", true)
                                    putExtra("device", "inv")
                                }
                            )
                        }

                        "bat_upgrade", "batUp", "battery_upgrade" -> {
                            startActivity(
                                Intent(
                                    this@HvBmsControlMenuActivity,
                                    UpdateInfoActivity::class.java
                                ).apply {
                                    putExtra("isBms", true)
                                    putExtra("isHighBms", true)
                                    putExtra("device", "bat")
                                }
                            )
                        }

                        "bcuRsSwitch" -> {
                            // bcuRsSwitch sends its itemCode as actCode and shows the restart
                            // warning.
                            val it = Intent(this@HvBmsControlMenuActivity, BleCmdConfirmActivity::class.java)
                            it.putExtra("actCode", data?.itemCode)
                            it.putExtra("id", data?.id)
                            it.putExtra("actValue", 1)
                            it.putExtra("sn", sn)
                            it.putExtra("title", title)
                            it.putExtra("content", StringUtils.getString(R.string.hv_restart_content))
                            it.putExtra("isRemoteControl", true)
                            it.putExtra("isHighBms", true)
                            startActivity(it)
                        }

                        else -> {
                            val it = Intent(this@HvBmsControlMenuActivity, BleCmdConfirmActivity::class.java)
                            // Other commands send the item's actCode instead. bcuFrSwitch gets the
                            // reset warning text, and every other code gets the Wi-Fi password
                            // warning string.
                            it.putExtra("actCode", data?.actCode)
                            it.putExtra("id", data?.id)
                            it.putExtra("actValue", 1)
                            it.putExtra("sn", sn)
                            it.putExtra("title", title)
                            it.putExtra("content", StringUtils.getString(if (data?.itemCode == "bcuFrSwitch") R.string.hv_reset_content else R.string.clear_wifi_pwd_warning))
                            it.putExtra("isRemoteControl", true)
                            it.putExtra("isHighBms", true)
                            startActivity(it)
                        }
                    }
                }

                override fun onCheckRTC(data: BmsConfigTreeData.DataDTO.ItemsDTO?) {
                    val string = StringUtils.getString(R.string.confirm_check_time)
                    val dialog = ConfirmDialog(string)
                    dialog.onListener = object : ConfirmDialog.OnListener {
                        override fun onConfirm() {
                            // The time is taken once, so the same string is both sent and stored
                            // as readVal.
                            val timeZoneFormatTime = Utils.getTimeZoneFormatTime()
                            val obj = JSONObject()
                            obj.put(data?.itemCode, timeZoneFormatTime)
                            setRemoteControl(obj) {
                                data?.readVal = timeZoneFormatTime
                            }
                        }
                    }
                    dialog.show()
                }
            }
        }
        // rvContent is nullable in the binding, so the list is only set up when the view exists.
        binding.rvContent?.run {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = bmsMenuAdapter
        }

        // The first read starts after the adapter is attached, so the refresh on reply has an
        // adapter to update.
        loadBmsRealtimeData()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit { finish() }
        // Reread repeats the full request and overwrites readVal on every item the reply names.
        binding.reRead.clickWithLimit {
            loadBmsRealtimeData()
        }
    }

    private fun loadBmsRealtimeData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val obj = JSONObject()
        obj.put("sn", sn)
        val itemCodes = JSONArray()
        // An item with extFields asks for that field, while an item without one asks for its
        // itemCode unless its itemType is 7. For example, three relay items on rackRelDetn plus an
        // ems_swch item give rackRelDetn, ems_swch.
        bmsDatas.forEach {
            if (!TextUtils.isEmpty(it.extFields)) {
                // 同一extFields只请求一次
                if (!itemCodes.any { code -> code == it.extFields })
                    itemCodes.put(it.extFields)
            } else if (it.itemType != "7") {
                itemCodes.put(it.itemCode)
            }
        }
        obj.put("protoSems", itemCodes)
        EssHttp.post(EssHttpApi.hvBmsRealtimeData.url, obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.read_success),
                    WaitDialog.TYPE.SUCCESS, 800
                )
                // The reply is treated as a JSON object keyed by itemCode or extFields.
                val parseObject = JSON.parseObject(data.toString())
                // Each key is matched to the first item whose itemCode or extFields equals it. If
                // that item matched by extFields, every item sharing the field gets the value;
                // otherwise only that one item is updated. Keys with no matching item are ignored.
                parseObject.keys.forEach { key ->
                    bmsDatas.indexOfFirst { dto ->
                        dto.itemCode == key || dto.extFields == key
                    }.let {
                        if (it >= 0) {
                            if (bmsDatas[it].extFields == key) {
                                bmsDatas.filter { dto -> dto.extFields == key }
                                    .forEach { dto -> dto.readVal = parseObject[key].toString() }
                            } else {
                                bmsDatas[it].readVal = parseObject[key].toString()
                            }
                        }
                    }
                }
                // Redraws the list with the values just stored.
                bmsMenuAdapter?.notifyDataChanged()
            }
        })
    }

    /*
    * {"sn":"<sn>", "protoSemMap":{"ems_swch":0}}
    * */
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        // Posts writeCmd under protoSemMap together with sn, and the wait dialog stays open until
        // one of the callbacks dismisses it.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val obj = JSONObject()
        obj.put("sn", sn)
        obj.put("protoSemMap", writeCmd)
        EssHttp.post(EssHttpApi.hvBmsRemoteControl.url, obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                // On failure the callback is not run, so local readVal keeps its old value.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.set_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )
                // The callback writes the new readVal before the refresh, so the list redraws with
                // the value just set.
                onReplySuccess.invoke()
                bmsMenuAdapter?.notifyDataChanged()
            }
        })
    }
}
