/*
 * Shows one menu of the device's configuration tree as grouped rows, reads the current values from
 * the server, and writes the user's changes back. The menu is chosen by the menuCode extra.
 * initViews takes the matching group from RemoteControlActivity.invertsConfigTreeData and puts
 * every item, including structure children, into invertDatas and the visible items into
 * invertItems. Both lists hold the same ItemsDTO objects, so a reading stored through one is seen
 * through the other. Readings come from loadInverterRealtimeData, or from getDeviceVersion for
 * upgrade menus, and updateDisplayData then rebuilds the visible rows. Every write goes through
 * setRemoteControl, and its success callback updates the local readVal.
 */
package com.norratia.app.ui.v3.sr

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.bean.OTAInfos
import com.norratia.app.bean.TimePeriod
import com.norratia.app.databinding.ActivityTqControlMenuBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.ui.v2.SearchPostCodeActivity
import com.norratia.app.ui.v2.SettingRecordActivity
import com.norratia.app.ui.v3.montel.MontelSettingRecordActivity
import com.norratia.app.ui.v3.ota.RemoteUpgradeActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isSameControlValue
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Screen for one menu of the configuration tree. It reads its sn, pcsDtuSn, menuCode and title
 * from the launching intent. RemoteControlActivity.invertsConfigTreeData must already be loaded,
 * because this screen only reads that static tree and never fetches it.
 */
class SRControlMenuActivity : BaseActivity(R.layout.activity_sr_control_menu) {
    /**
     * View binding that supplies the title, the tips text, the rvContent list and the back and
     * reRead buttons. tvTips and rvContent are reached with safe calls, so a layout without them
     * just skips those steps.
     */
    private val binding: ActivityTqControlMenuBinding by binding()

    /**
     * Created once in initViews over the invertItems list instance. It must be told with
     * notifyDataChanged after readings or rows change, because it does not watch the list.
     */
    var invertAdapter: InvertConfigGroupAdapter? = null
    /**
     * One inner list per group row, holding only the items to display. groupPosition and
     * childPosition in the adapter callbacks index into this list, and checkValidTime searches it
     * for the row holding work_mode. updateDisplayData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    var invertItems: MutableList<MutableList<ItemsDTO>> = mutableListOf()
    /**
     * Flat list of every item in the selected group: the full rows, hidden items included, each
     * followed by the structure children of that row. Lookups by itemCode, itemCodeStart,
     * itemCodeEnd, actCode or actCodeEnd use indexOfFirst, so when two entries match, only the
     * first is read or updated.
     */
    var invertDatas: MutableList<ItemsDTO> = mutableListOf()
    /**
     * Cleared when the user taps re-read and set when a realtime response arrives.
     */
    private var isInvDataFinish: Boolean = false
    /**
     * Position of the config group whose menuCode matches the intent extra. It is -1 when no group
     * matches and null when the tree or its config list is missing. Both cases leave invertItems
     * and invertDatas empty.
     */
    private var indexOfFirst: Int? = 0

    /**
     * Device serial from the intent. It goes into every realtime read, every remote-control write
     * and most confirm or record screens.
     */
    private var sn: String? = ""
    /**
     * Serial passed only to the dtu firmware upgrade screen and to the OTA info request as dtuSn.
     */
    private var pcsDtuSn: String? = ""
    /**
     * Selects the config group. The value "tq_pcs_energy" enables the tips banner, and any value
     * containing "upgrade" switches reading to getDeviceVersion.
     */
    private var menuCode: String? = ""

    /**
     * Set when the cls_reset confirm screen is opened. onResume clears it and reloads once, so the
     * readings are refreshed after the user comes back.
     */
    private var needClsRefresh = false

    /**
     * Gates the overlap check in both time pickers. A failed checkValidTime rejects the chosen
     * time only while this is true.
     */
    private var isChargeOnTime: Boolean = false

    /**
     * Last reading of the item whose actCode is L052, stored by the realtime response. It is
     * passed to the cls_reset confirm screen as the clsState extra.
     */
    private var clsState = ""

    /**
     * Periods that checkPeriodsValid tests a new period against.
     */
    val miscPeriods = mutableListOf<TimePeriod>()

    /**
     * Text of the RATED_POWER entry in the last realtime response. When that key is absent,
     * toString on the null value gives the text "null".
     */
    var limitPower = "0"
    /**
     * Items of the group whose itemCode is OCTOPUS, montel_eq or NL_Optimize. A non-empty list
     * switches on the intelligent strategy tip.
     */
    private var filterOctopus: List<ItemsDTO> = mutableListOf()
    /**
     * Last batSocLowAlarm reading. onInputDataConfirm uses it as the upper bound of the R135
     * range, and it stays empty until a reading arrives.
     */
    var bmsSocWarnValue: String = ""

    /**
     * Builds the data lists, sets the tips banner, wires every adapter callback and then starts
     * the first read. indexOfFirst must be set here before updateDisplayData or
     * loadInverterRealtimeData can find anything.
     */
    override fun initViews() {
        super.initViews()
        menuCode = intent.getStringExtra("menuCode")
        sn = intent.getStringExtra("sn")
        pcsDtuSn = intent.getStringExtra("pcsDtuSn")

        binding.title.text = intent.getStringExtra("title")

        // The safe-call chain gives null when the tree, its data or its config is missing.
        // indexOfFirst gives -1 when no group has this menuCode.
        indexOfFirst =
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.indexOfFirst { it.menuCode == menuCode }

        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            invertItems.clear()
            invertDatas.clear()

            // For each row, the visible items go into invertItems as a new list and the whole row
            // goes into invertDatas. Structure children are appended only to invertDatas, so they
            // are never rows of their own, but realtime readings still reach them through the flat
            // list.
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.forEach { row ->
                invertItems.add(row.filter { it.isDisplay != 1 && !it.isHidden }.toMutableList())
                invertDatas.addAll(row)

                row.filter { it != null && it.structure != null && it.structure.size > 0 }
                    .forEach { item ->
                        item.structure.forEach {
                            invertDatas.add(it)
                        }
                    }
            }
        }

        // Not empty when the group contains a WEATHER_COM item. It only decides whether the
        // weather tip is shown.
        val isWeatherCompensationDisabled = invertDatas
            .filter { it?.itemCode == "WEATHER_COM" }

        filterOctopus = invertDatas.filter {
            it?.itemCode == "OCTOPUS" || it?.itemCode == "montel_eq" || it?.itemCode == "NL_Optimize"
        }

        // The tip shows only for the tq_pcs_energy menu. When the group has both a strategy item
        // and a WEATHER_COM item, the strategy tip wins.
        if ("tq_pcs_energy" == menuCode) {
            if (filterOctopus.isNotEmpty()) {
                binding.tvTips?.visibility = View.VISIBLE
                binding.tvTips?.setText(R.string.intelligent_strategy_tips)
            } else if (isWeatherCompensationDisabled.isNotEmpty()) {
                binding.tvTips?.visibility = View.VISIBLE
                binding.tvTips?.setText(R.string.weather_tips)
            } else {
                binding.tvTips?.visibility = View.GONE
            }
        } else {
            binding.tvTips?.visibility = View.GONE
        }

        invertAdapter = InvertConfigGroupAdapter(invertItems, this@SRControlMenuActivity, false)

        // Each callback turns an action on a row into one of two things: launching another screen
        // with the item's codes and sn, or building a JSON map of itemCode to value for
        // setRemoteControl.
        invertAdapter?.onItemClickListener = object : InvertConfigGroupAdapter.OnItemClickListener {
            override fun onSearchPostCode(itemData: ItemsDTO?, content: TextView?) {
                // Registers a result launcher under the fixed key "800" on each call. The returned
                // postcode is written only into the row's TextView, and itemData is left
                // unchanged.
                val launcher: ActivityResultLauncher<Intent> = activityResultRegistry.register(
                    "800",
                    ActivityResultContracts.StartActivityForResult()
                ) { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // A missing extra becomes an empty string, so the TextView is cleared
                        // rather than left holding old text.
                        val postcode = result.data?.getStringExtra("postcode") ?: ""
                        content?.text = postcode
                    }
                }
                launcher.launch(Intent(this@SRControlMenuActivity, SearchPostCodeActivity::class.java))
            }

            override fun onCheckRTC(
                data: ItemsDTO?
            ) {
                // Asks for confirmation before the RTC check. CheckRtcListener receives the item
                // and this activity to act on the confirm.
                val alertDialog = ConfirmDialog(
                    StringUtils.getString(R.string.confirm_check_time)
                )
                alertDialog.onListener = CheckRtcListener(data, this@SRControlMenuActivity)
                alertDialog.show()
            }

            // Version rows reuse the same dispatch as the action rows, with the itemCode standing
            // in as the title.
            override fun onCheckUpdate(data: ItemsDTO?) = onNextDataConfirm(data, data?.itemCode)

            // Dispatches first on itemCode: firmware versions, battery upgrade, the record screens
            // and cls_reset. Anything else falls through to a second dispatch on actCode.
            // protoSems collects the single key and value pair that BleCmdUtils.getWriteCmd
            // encodes for the confirm screen.
            override fun onNextDataConfirm(data: ItemsDTO?, title: String?) {
                val protoSems = mutableListOf<BleCmdBean.NumberDataDTO>()
                when (data?.itemCode) {
                    "pcs_sr_single_dtu_ver" -> {
                        // Demo accounts get a tips dialog and no upgrade screen. The same guard
                        // repeats for the other two firmware items.
                        if (AppTools.isDemoForbid()) {
                            TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.demo_device_deny)
                            ).show()
                            return
                        }
                        val intent = Intent(this@SRControlMenuActivity, RemoteUpgradeActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        // The dtu firmware is addressed by pcsDtuSn, while the software and bl
                        // versions below use sn.
                        intent.putExtra("sn", pcsDtuSn)
                        intent.putExtra(
                            "title",
                            Utils.convertLanguage2Country(
                                data?.itemName,
                                EssSpHelp.getLanguage().getLanguage()
                            )
                        )
                        startActivity(intent)
                    }

                    "pcs_sr_single_software_ver" -> {
                        if (AppTools.isDemoForbid()) {
                            TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.demo_device_deny)
                            ).show()
                            return
                        }
                        val intent = Intent(this@SRControlMenuActivity, RemoteUpgradeActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        intent.putExtra(
                            "title",
                            Utils.convertLanguage2Country(
                                data?.itemName,
                                EssSpHelp.getLanguage().getLanguage()
                            )
                        )
                        startActivity(intent)
                    }

                    "pcs_sr_single_bl_ver" -> {
                        if (AppTools.isDemoForbid()) {
                            TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.demo_device_deny)
                            ).show()
                            return
                        }
                        val intent = Intent(this@SRControlMenuActivity, RemoteUpgradeActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        intent.putExtra(
                            "title",
                            Utils.convertLanguage2Country(
                                data?.itemName,
                                EssSpHelp.getLanguage().getLanguage()
                            )
                        )
                        startActivity(intent)
                    }

                    "bat_upgrade" -> {
                        // Battery upgrade passes only the device type "bat" and no serial.
                        val intent = Intent(this@SRControlMenuActivity, UpdateInfoActivity::class.java)
                        intent.putExtra("device", "bat")
                        startActivity(intent)
                    }

                    "view_records" -> {
                        val intent = Intent(this@SRControlMenuActivity, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        startActivity(intent)
                    }

                    "montel_view_records" -> {
                        // chargeType is 0 when the group contains an OCTOPUS item and 1 otherwise.
                        // For example, a group holding OCTOPUS opens the records with chargeType
                        // 0.
                        val isChargeForbid = invertDatas.filter {
                            it?.itemCode == "OCTOPUS"
                        }
                        val intent = Intent(this@SRControlMenuActivity, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        intent.putExtra("chargeType", if (isChargeForbid.isNotEmpty()) 0 else 1)
                        startActivity(intent)
                    }

                    "octopus_view_records" -> {
                        // Same chargeType rule as the montel records: 0 when an OCTOPUS item
                        // exists in the group, 1 otherwise.
                        val isChargeForbid = invertDatas.filter {
                            it?.itemCode == "OCTOPUS"
                        }
                        val intent = Intent(this@SRControlMenuActivity, SettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        intent.putExtra("chargeType", if (isChargeForbid.isNotEmpty()) 0 else 1)
                        startActivity(intent)
                    }

                    "NL_optimize_view_records" -> {
                        // NL optimize records open in the montel records screen with only the
                        // itemCode and sn.
                        val intent = Intent(this@SRControlMenuActivity, MontelSettingRecordActivity::class.java)
                        intent.putExtra("itemCode", data?.itemCode)
                        intent.putExtra("sn", sn)
                        startActivity(intent)
                    }

                    "cls_reset" -> {
                        // Set before launching, so that onResume reloads the readings, including
                        // clsState, once the user returns from the confirm screen.
                        needClsRefresh = true
                        // The command carries the item's actCode with the value 1. The confirm
                        // screen gets the encoded cmd along with actCode, clsState and actValue 1.
                        val protoSem = BleCmdBean.NumberDataDTO()
                        protoSem.k = data?.actCode
                        protoSem.v = 1

                        protoSems.add(protoSem)
                        val cmd =
                            BleCmdUtils.getWriteCmd("local", "10001", "3", protoSems)
                        val intent = Intent(this@SRControlMenuActivity, BleCmdConfirmActivity::class.java)
                        intent.putExtra("actCode", data?.actCode)
                        intent.putExtra("title", title)
                        intent.putExtra("clsState", clsState)
                        intent.putExtra("sn", sn)
                        intent.putExtra("isRemoteControl", true)
                        intent.putExtra("actValue", 1)
                        intent.putExtra(
                            "content",
                            StringUtils.getString(R.string.cls_reset_content)
                        )
                        intent.putExtra("cmd", cmd)
                        startActivity(intent)
                    }

                    else -> when (data?.actCode) {
                        "R351" -> {
                            // Restart confirmation carries the actCode and actValue 1 but no
                            // encoded cmd.
                            val intent = Intent(this@SRControlMenuActivity, BleCmdConfirmActivity::class.java)
                            intent.putExtra("actCode", data?.actCode)
                            intent.putExtra("sn", sn)

                            intent.putExtra("title", title)
                            intent.putExtra(
                                "content",
                                StringUtils.getString(R.string.confirm_restart_inv)
                            )
                            intent.putExtra("actItemCode", data?.itemCode)
                            intent.putExtra("actValue", 1)
                            intent.putExtra("isRemoteControl", true)
                            startActivity(intent)
                        }

                        "L000" -> {
                            // The value comes from onVal, and a missing onVal gives 0. The confirm
                            // screen gets the encoded cmd but no sn extra.
                            val protoSem = BleCmdBean.NumberDataDTO()
                            protoSem.k = data?.actCode
                            protoSem.v = data?.onVal?.safeToInt() ?: 0

                            protoSems.add(protoSem)
                            val cmd =
                                BleCmdUtils.getWriteCmd("local", "10001", "3", protoSems)
                            val intent = Intent(this@SRControlMenuActivity, BleCmdConfirmActivity::class.java)
                            intent.putExtra("actCode", data?.actCode)
                            intent.putExtra("title", title)
                            intent.putExtra(
                                "content",
                                StringUtils.getString(R.string.confirm_restart_logger)
                            )
                            intent.putExtra("cmd", cmd)
                            intent.putExtra("isRemoteControl", true)
                            startActivity(intent)
                        }

                        "R352" -> {
                            // Reset confirmation passes the itemCode and a fixed actValue, with no
                            // sn, actCode or encoded cmd.
                            val intent = Intent(this@SRControlMenuActivity, BleCmdConfirmActivity::class.java)
                            intent.putExtra("actItemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("isRemoteControl", true)
                            intent.putExtra("actValue", 0xAA)
                            intent.putExtra(
                                "content",
                                StringUtils.getString(R.string.confirm_reset_logger)
                            )
                            startActivity(intent)
                        }

                        else -> {
                            // Default action path. onVal is parsed as an int, and a null item or
                            // null onVal gives 0. The warning text is the battery recovery one
                            // only for actCode P511; every other actCode gets the Wi-Fi password
                            // warning.
                            val protoSem = BleCmdBean.NumberDataDTO()
                            protoSem.k = data?.actCode
                            protoSem.v = if (data != null && data.onVal != null) data.onVal.safeToInt() else 0

                            protoSems.add(protoSem)
                            val cmd =
                                BleCmdUtils.getWriteCmd("local", "10001", "3", protoSems)
                            val intent = Intent(this@SRControlMenuActivity, BleCmdConfirmActivity::class.java)
                            intent.putExtra("actItemCode", data?.itemCode)
                            intent.putExtra("title", title)
                            intent.putExtra("sn", sn)
                            intent.putExtra("isRemoteControl", true)
                            intent.putExtra("actValue", if (data != null && data.onVal != null) data.onVal.safeToInt() else 0)
                            intent.putExtra(
                                "content",
                                StringUtils.getString(if (("P511" == data?.actCode)) R.string.battery_recovery_warning else R.string.clear_wifi_pwd_warning)
                            )
                            intent.putExtra("cmd", cmd)
                            startActivity(intent)
                        }
                    }
                }
            }

            // Asks for confirmation before a switch item's value is changed on the device.
            override fun onDataCheck(data: ItemsDTO?, check: Switch?) {
                val alertDialog = ConfirmDialog(
                    StringUtils.getString(R.string.confirm_switch)
                )
                alertDialog.onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        // The opposite of the switch's state is written, and readVal follows only
                        // after a successful write.
                        val switchValue = if (check?.isChecked == true) 0 else 1
                        val jsonObject = JSONObject()
                        jsonObject.put(data?.itemCode, switchValue)
                        setRemoteControl(jsonObject) {
                            data?.readVal = "$switchValue"
                            invertAdapter?.notifyDataChanged()
                        }
                    }
                }
                alertDialog.onListener = DataCheckListener(this@SRControlMenuActivity, data, check)
                alertDialog.show()
            }

            // Shows a single-column picker built from the item's optVal options. The chosen option
            // is either written as the item's value or, for "RR" actCodes, used to set the sign of
            // the neighbouring item's value.
            override fun onChooseDataConfirm(
                itemData: ItemsDTO?,
                content: TextView?,
                groupPosition: Int,
                childPosition: Int
            ) {

                itemData?.optVal?.let { optVal ->
                    try {
                        // optVal is round-tripped through fastjson to get a list of
                        // ItemDefValBean. If it does not parse as an array, the outer catch
                        // swallows the error and no picker opens.
                        val toJSON = com.alibaba.fastjson.JSONObject.toJSON(optVal)
                        val itemDefs: MutableList<ItemDefValBean> =
                            JSON.parseArray(toJSON.toString(), ItemDefValBean::class.java)
                        val pvOptions: OptionsPickerView<ItemDefValBean> = OptionsPickerBuilder(
                            this@SRControlMenuActivity
                        ) { options1, _, _, _ ->
                            if (itemData?.actCode?.startsWith("RR") == true) {
                                try {
                                    invertItems[groupPosition][childPosition - 1]?.let { itemsDTO ->
                                        val readVal = itemsDTO.readVal.safeToFloat(0f)
                                        val jsonObject = JSONObject()
                                        jsonObject.put(
                                            itemsDTO.itemCode,
                                            if (options1 == 0) Math.abs(readVal).toString()
                                            else (-Math.abs(readVal)).toString()
                                        )
                                        setRemoteControl(jsonObject) {
                                            itemsDTO.readVal =
                                                if (options1 == 0) Math.abs(readVal).toString()
                                                else (-Math.abs(readVal)).toString()
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                // Only items with an actCode (api type 0) are handled. timePeriod
                                // items just store the chosen value and label locally and send no
                                // request.
                                if (getApiType(itemData!!) == 0) {
                                    if (itemData.itemCode.contains("timePeriod")) {
                                        itemData.readVal = itemDefs[options1].value
                                        content?.text = itemDefs[options1].pickerViewText
                                    } else {
                                        // A numeric option value is sent as an Int and any other
                                        // value as a string. For example, "5" is sent as 5 and
                                        // "auto" stays "auto".
                                        val value: Any = if (Utils.isNumeric(itemDefs[options1].value)) {
                                            Integer.parseInt(itemDefs[options1].value)
                                        } else itemDefs[options1].value
                                        val jsonObject = JSONObject()
                                        jsonObject.put(itemData.itemCode, value)
                                        // PvOptionsDefAction receives the item, the option list
                                        // wrapped in a Ref.ObjectRef, the chosen index and this
                                        // activity. It runs only on a successful write.
                                        setRemoteControl(jsonObject, PvOptionsDefAction(itemData, Ref.ObjectRef<List<ItemDefValBean>>().apply { element = itemDefs }, options1, this@SRControlMenuActivity))
                                    }
                                }
                            }
                        }
                            .setCancelText(
                                getString(
                                    R.string.cancel
                                )
                            )
                            .setSubmitText(
                                getString(
                                    R.string.confirm
                                )
                            )
                            .setCancelColor(getColor(R.color.title_data_1))
                            .setBgColor(getColor(R.color.pure_container_card))
                            .setTextColorCenter(getColor(R.color.title_data_1))
                            .setTextColorOut(getColor(R.color.title_data_2))
                            .setTitleBgColor(getColor(R.color.pure_container_card))
                            .setSubmitColor(getColor(R.color.title_data_1))
                            .setDividerColor(getColor(R.color.option_split_color))
                            .build<ItemDefValBean>()

                        pvOptions.setPicker(itemDefs)
                        var defaultOption = 0
                        // The preselected option for "RR" actCodes comes from the sign of the
                        // previous row item: 0 when it is >= 0, otherwise 1. For other codes it is
                        // the option whose value matches readVal. When nothing matches the result
                        // is -1 and no preselection is made.
                        if (itemData?.actCode?.startsWith("RR") != true) {
                            defaultOption = itemDefs.indexOfFirst {
                                isSameControlValue(it.value, itemData?.readVal)
                            }
                        } else {
                            try {
                                invertItems[groupPosition][childPosition - 1]?.let { itemsDTO ->
                                    defaultOption = if (itemsDTO.readVal.safeToFloat(0f) >= 0f) 0 else 1
                                }
                            } catch (e: Exception) {
                            }
                        }
                        if (defaultOption >= 0) {
                            pvOptions.setSelectOptions(defaultOption)
                        }
                        pvOptions.show()
                    } catch (e: Exception) {

                    }
                }

            }

            override fun onInputDataConfirm(
                itemData: ItemsDTO?,
                content: TextView?
            ) {
                // Country rows ignore taps here.
                if ("country" == itemData?.itemCode) {
                    return
                }
                if ("R135" == itemData?.actCode) {
                    // The range uses the last batSocLowAlarm reading or R150 write as its maximum. For
                    // example, a reading of 20 gives "[0,20]".
                    itemData.defVal = "[0,${bmsSocWarnValue}]"
                }
                // The hint shows defVal, which doubles as the allowed range passed to
                // Utils.checkInRange.
                InputDialog(
                    Utils.convertLanguage2Country(
                        itemData?.itemName,
                        EssSpHelp.getLanguage().getLanguage()
                    ).toString(), "", getString(
                        R.string.confirm
                    ),

                    getString(
                        R.string.cancel
                    ), ""
                )
                    .setInputHintText(itemData?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (Utils.checkInRange(inputStr, itemData?.defVal) || TextUtils.isEmpty(itemData?.defVal)) {
                            // Reached only when Utils.checkInRange accepts the input against
                            // defVal, or when defVal is empty. Any other input only shows the
                            // invalid data toast. As in the picker, only items with an actCode go
                            // further.
                            if (getApiType(itemData!!) == 0) {
                                val jsonObject = JSONObject()

                                val key = itemData.itemCode
                                // timePeriod values are stored locally with the typed text and are
                                // not sent from here.
                                if (itemData.itemCode.contains("timePeriod")) {
                                    itemData.readVal = inputStr
                                    content?.setText(inputStr)
                                } else {
                                    // Numeric input is sent as an Int and other text as a string.
                                    // For example, "80" is sent as 80.
                                    jsonObject.put(
                                        key, if (Utils.isNumeric(inputStr)) {
                                            Integer.parseInt(inputStr)
                                        } else inputStr
                                    )
                                    // InputDataAction receives the item, the raw input and this
                                    // activity, and runs after a successful write.
                                    setRemoteControl(jsonObject, InputDataAction(itemData, inputStr, this@SRControlMenuActivity))
                                }
                            }
                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        false
                    }.show()
            }

            // Accepts "0" or any input of exactly four characters. The value is sent as a string,
            // so "0123" keeps its leading zero. On success only readVal is updated, and the
            // adapter is not notified here.
            override fun onSetPassword(
                itemData: ItemsDTO?,
                content: TextView?
            ) {
                super.onSetPassword(itemData, content)
                InputDialog(
                    Utils.convertLanguage2Country(
                        itemData?.itemName,
                        EssSpHelp.getLanguage().getLanguage()
                    ).toString(), "", getString(
                        R.string.confirm
                    ),

                    getString(
                        R.string.cancel
                    ), ""
                )
                    .setInputHintText(itemData?.defVal)
                    .setCancelable(false)
                    .setOkButton { baseDialog, v, inputStr ->
                        if (inputStr == "0" || inputStr.length == 4) {
                            val jsonObject = JSONObject()
                            jsonObject.put(itemData?.itemCode, inputStr)
                            setRemoteControl(jsonObject) {
                                itemData?.readVal = inputStr
                            }
                        } else {
                            Toaster.showShort(StringUtils.getString(R.string.invalid_data))
                        }
                        false
                    }.show()
            }

            // Time picker limited to hours and minutes. For items without an actCode nothing
            // happens.
            override fun onChooseStartTimeConfirm(
                itemData: ItemsDTO?, content: TextView?
            ) {
                TimePickerBuilder(
                    this@SRControlMenuActivity,
                    OnTimeSelectListener { date, v ->
                        val selectTime = getTime(date)
                        if (getApiType(itemData!!) == 0) {
                            // Items whose itemCode contains "ChgTime" (any case) only store HHmm
                            // locally. For example, "07:30" becomes "0730" and the TextView shows
                            // "07:30".
                            if (!itemData.itemCode.contains("ChgTime", true)) {
                                // The selected "HH:mm" text is converted by Utils.convertDate2Time
                                // and then parsed as an Int, both for the overlap check and for
                                // the request.
                                val time = Utils.convertDate2Time(selectTime)
                                val checkValidTime =
                                    checkValidTime(itemData.actCode, Integer.parseInt(time), true)
                                if (isChargeOnTime && !checkValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@OnTimeSelectListener
                                }
                                val jsonObject = JSONObject()
                                // Start and end are sent together. A combined "a,b" itemCode uses
                                // itemCodeStart as the start key. The end value is the readValEnd
                                // of the first invertDatas item with the same actCodeEnd, or 0
                                // when none matches.
                                jsonObject.put(if (itemData.itemCode.contains(",")) itemData.itemCodeStart else itemData.itemCode, Integer.parseInt(time))
                                val indexOfE = invertDatas.indexOfFirst { it.actCodeEnd == itemData.actCodeEnd }

                                jsonObject.put(
                                    itemData.itemCodeEnd,
                                    if (indexOfE >= 0) Integer.parseInt(invertDatas[indexOfE].readValEnd) else 0
                                )

                                // Only the start reading is updated locally, and only after the
                                // server accepts the write.
                                setRemoteControl(jsonObject) {
                                    itemData.readVal = time
                                }
                            } else {
                                itemData.readVal = selectTime.replace(":", "")
                                content?.setText(selectTime)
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
                    .setDividerColor(getColor(R.color.option_split_color))
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true).build().show()
            }

            // Mirror of the start picker. The new end is sent together with the current start,
            // which is taken from the first invertDatas item with the same actCode.
            override fun onChooseEndTimeConfirm(
                itemData: ItemsDTO?, content: TextView?
            ) {

                TimePickerBuilder(
                    this@SRControlMenuActivity,
                    OnTimeSelectListener { date, v ->
                        val selectTime = getTime(date)
                        if (getApiType(itemData!!) == 0) {
                            if (!itemData.itemCode.contains("ChgTime", true)) {
                                val time = Utils.convertDate2Time(selectTime)
                                val checkValidTime =
                                    checkValidTime(itemData.actCode, Integer.parseInt(time), false)
                                if (isChargeOnTime && !checkValidTime) {
                                    Toaster.show(StringUtils.getString(R.string.invalid_date_range))
                                    return@OnTimeSelectListener
                                }
                                val jsonObject = JSONObject()
                                jsonObject.put(itemData.itemCodeEnd, Integer.parseInt(time))
                                val indexOfE = invertDatas.indexOfFirst { it.actCode == itemData.actCode }

                                jsonObject.put(
                                    if (itemData.itemCode.contains(",")) itemData.itemCodeStart else itemData.itemCode,
                                    if (indexOfE >= 0) Integer.parseInt(invertDatas[indexOfE].readVal) else 0
                                )

                                setRemoteControl(jsonObject) {
                                    // On success only readValEnd changes.
                                    itemData.readValEnd = time
                                }
                            } else {
                                itemData.readValEnd = selectTime.replace(":", "")
                                content?.setText(selectTime)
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
                    .setDividerColor(getColor(R.color.option_split_color))
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .isDialog(false)
                    .isCenterLabel(true).build().show()

            }

            // Re-evaluates listener visibility so that rows depending on a cleared time are
            // rebuilt.
            override fun onClearTime(itemData: ItemsDTO?) {
                updateDisplayData()
            }


            // Sends every structure child of the item in one write. Each child contributes its
            // readVal under itemCodeStart (for combined codes) or itemCode, and its readValEnd
            // under itemCodeEnd when that is non-empty. Without structure children an empty map is
            // sent.
            override fun onCommitChargeDischargePolicy(
                data: ItemsDTO?
            ) {
                super.onCommitChargeDischargePolicy(data)
                val jsonObject = JSONObject()
                if (data?.structure != null && data.structure.size > 0) {
                    data.structure.forEach {
                        jsonObject.put(
                            if (it.itemCode.contains(",")) it.itemCodeStart else it.itemCode,
                            it.readVal
                        )
                        if (!TextUtils.isEmpty(it.itemCodeEnd)) {
                            jsonObject.put(it.itemCodeEnd, it.readValEnd)
                        }
                    }
                }

                // CommitChargeDischargePolicyAction receives this activity and runs after a
                // successful write.
                setRemoteControl(jsonObject, CommitChargeDischargePolicyAction(this@SRControlMenuActivity))
            }
        }

        // rvContent is nullable in the binding, so the list is set up only when the view exists.
        binding.rvContent?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.itemAnimator = DefaultItemAnimator()
            rv.adapter = invertAdapter
        }

        // First read after the adapter is attached, so the rows fill in when the response arrives.
        loadInverterRealtimeData()
    }


    /**
     * Runs on every return to the screen, the first one included. Upgrade menus therefore request
     * versions both from loadInverterRealtimeData and from here when the screen first opens.
     */
    override fun onResume() {
        super.onResume()

        if (needClsRefresh) {
            needClsRefresh = false
            loadInverterRealtimeData()
        }
        // After 500 ms, upgrade menus mark every item with itemType "99", blank its readVal and
        // ask for fresh version data.
        ThreadUtils.runOnUiThreadDelayed({
            if (menuCode?.contains("upgrade") == true) {
                WaitDialog.show(StringUtils.getString(R.string.data_reading))
                invertDatas.forEach {
                    it.itemType = "99"
                    it.readVal = ""
                }
                getDeviceVersion()
            }
        }, 500L)

    }

    /**
     * Both buttons use clickWithLimit. Re-read clears the finish flag before requesting a new
     * read.
     */
    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.reRead.clickWithLimit {

            isInvDataFinish = false
            loadInverterRealtimeData()

        }
    }

    /**
     * Requests current readings for the group's items. Items are skipped when their actCode is
     * empty, starts with "RP" or is L000, or when their itemType is "7". A combined "a,b" item
     * asks for its itemCodeStart and its itemCodeEnd. For example, items "x" and "s,e" give
     * ["x","s","e"].
     */
    fun loadInverterRealtimeData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)

        val jsonArray = JSONArray()

        invertDatas.forEach {
            if (!TextUtils.isEmpty(it.actCode) && !it.actCode.startsWith("RP") && "L000" != it.actCode && "7" != it.itemType) {
                if (it.itemCode.contains(",")) {
                    jsonArray.put(it.itemCodeStart)
                    jsonArray.put(it.itemCodeEnd)
                } else {
                    jsonArray.put(it.itemCode)
                }
            }
        }

        // Upgrade menus leave here for the OTA request after the list has been built, so the wait
        // dialog already shown is dismissed by getDeviceVersion.
        if (menuCode?.contains("upgrade") == true) {
            getDeviceVersion()
            return
        }

        // With nothing to read, the dialog is closed and no request is sent.
        if (jsonArray.length() == 0) {
            WaitDialog.dismiss()
            return
        }
        jsonObject.put("protoSems", jsonArray)
        EssHttp.post(
            EssHttpApi.realtimeData.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    msg?.let { Toaster.showShort(it) } ?: Toaster.showShort(
                        StringUtils.getString(
                            R.string.load_failed
                        )
                    )
                }

                // The wait dialog gives way to an 800 ms success tip, and then each key of the
                // response is matched to an item. A key that is an itemCode sets that item's
                // readVal. Otherwise it may set readVal of the item whose itemCodeStart matches
                // and readValEnd of the item whose itemCodeEnd matches.
                override fun onResponse(data: Any?) {
                    isInvDataFinish = true
                    if (isInvDataFinish) {
                        WaitDialog.dismiss()
                        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800L)
                    }

                    val jsonObject = JSON.parseObject(data.toString())
                    jsonObject.keys.forEach {
                        var index =
                            invertDatas.indexOfFirst { item -> item.itemCode == it }
                        if (index < 0) {
                            index =
                                invertDatas.indexOfFirst { item -> item.itemCodeStart == it }
                            if (index >= 0) {
                                invertDatas[index].readVal = jsonObject[it].toString()
                            }
                            index =
                                invertDatas.indexOfFirst { item -> item.itemCodeEnd == it }
                            if (index >= 0) {
                                invertDatas[index].readValEnd = jsonObject[it].toString()
                            }
                        } else {
                            invertDatas[index].readVal = jsonObject[it].toString()
                            // The L052 reading is kept in clsState for the cls_reset confirm
                            // screen.
                            if ("L052" == invertDatas[index].actCode) {
                                clsState = jsonObject[it].toString()
                            }
                        }
                        // batSocLowAlarm is kept whether or not an item matched the key, and later
                        // bounds the R135 input range.
                        if ("batSocLowAlarm" == it) {
                            bmsSocWarnValue = jsonObject[it].toString()
                        }
                    }

                    limitPower = jsonObject["RATED_POWER"].toString()

                    // Visibility is rebuilt from the new readings before the adapter is notified.
                    updateDisplayData()

                    invertAdapter?.notifyDataChanged()
                }
            })
    }

    /**
     * Classifies an item by how it is written. It returns 0 for any item with an actCode, 2 for
     * the listed tariff, price and country codes, 3 for itemCodes starting with "NL_", and 1
     * otherwise. For example, "NL_Optimize" with no actCode gives 3. Only type 0 items are written
     * by the picker, input and time callbacks here.
     */
    fun getApiType(data: ItemsDTO) = if (TextUtils.isEmpty(data.actCode)) {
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
            2
        } else if (data.itemCode.startsWith("NL_")) {
            3
        } else
            1
    } else 0

    /**
     * Wraps the map as {"sn": sn, "protoSemMap": writeCmd} and posts it to the remote-control
     * endpoint under a wait dialog. SetRemoteControlCallback receives onReplySuccess and this
     * activity, so the local readVal changes only through that callback.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val sendJsonObject = JSONObject()
        sendJsonObject.put("sn", sn)
        sendJsonObject.put("protoSemMap", writeCmd)
        EssHttp.post(
            EssHttpApi.remoteControl.url,
            sendJsonObject,
            SetRemoteControlCallback(onReplySuccess, this))
    }

    /**
     * Checks a new time for slot actCode against the opposite group of the six slots L005 to L015.
     * Slots 0 to 2 are compared with slots 3 to 5, and slots 3 to 5 with slots 0 to 2. It returns
     * true when there is no conflict, and false on a conflict, for an unknown actCode, or when
     * anything throws.
     */
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {
            // Finds the visible row that contains the work_mode item. If there is none, the index
            // is -1, the indexing below throws, and the method returns false.
            val indexOfO =
                invertItems.indexOfFirst { i -> i.any { it.itemCode == "work_mode" } }
            val startTimes = mutableListOf<Int>()
            val endTimes = mutableListOf<Int>()

            val indexOfL5 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L005" }
            val indexOfL7 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L007" }
            val indexOfL9 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L009" }
            val indexOfL11 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L011" }
            val indexOfL13 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L013" }
            val indexOfL15 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L015" }

            // An empty reading counts as 0, so an unset slot has start 0 and end 0. Such a slot
            // can never hold the time, because 1 <= time < 0 is impossible.
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL5].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL5].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL5].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL5].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL7].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL7].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL7].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL7].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL9].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL9].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL9].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL9].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL11].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL11].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL11].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL11].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL13].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL13].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL13].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL13].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL15].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL15].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL15].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL15].readValEnd)
            )
            when (actCode) {
                "L005" -> {
                    // The new time replaces this slot's start or end first, so the enclosure test
                    // below uses the edited window.
                    if (isStart) startTimes[0] = time else endTimes[0] = time
                    // There is a conflict when the time lies strictly after another slot's start
                    // and before its end, or when this slot has both ends set and fully encloses
                    // another slot with a positive end. For example, with L011 spanning 100 to
                    // 400, an L005 start of 200 gives 101 <= 200 < 400, so the method returns
                    // false.
                    if (((startTimes[3] + 1) <= time
                                && time < endTimes[3]) || ((startTimes[4] + 1) <= time
                                && time < endTimes[4]) || ((startTimes[5] + 1) <= time
                                && time < endTimes[5]) ||
                        (startTimes[0] != 0 && endTimes[0] != 0) && (((startTimes[0] <= startTimes[3])
                                && (endTimes[0] >= endTimes[3]) && endTimes[3] > 0) || ((startTimes[0] <= startTimes[4])
                                && (endTimes[0] >= endTimes[4]) && endTimes[4] > 0) || ((startTimes[0] <= startTimes[5])
                                && (endTimes[0] >= endTimes[5]) && endTimes[5] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }

                "L007" -> {
                    if (isStart) startTimes[1] = time else endTimes[1] = time
                    if (((startTimes[3] + 1) <= time
                                && time < endTimes[3]) || ((startTimes[4] + 1) <= time
                                && time < endTimes[4]) || ((startTimes[5] + 1) <= time
                                && time < endTimes[5]) ||
                        (startTimes[1] != 0 && endTimes[1] != 0) && (((startTimes[1] <= startTimes[3])
                                && (endTimes[1] >= endTimes[3]) && endTimes[3] > 0) || ((startTimes[1] <= startTimes[4])
                                && (endTimes[1] >= endTimes[4]) && endTimes[4] > 0) || ((startTimes[1] <= startTimes[5])
                                && (endTimes[1] >= endTimes[5]) && endTimes[5] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }

                "L009" -> {
                    if (isStart) startTimes[2] = time else endTimes[2] = time
                    if (((startTimes[3] + 1) <= time
                                && time < endTimes[3]) || ((startTimes[4] + 1) <= time
                                && time < endTimes[4]) || ((startTimes[5] + 1) <= time
                                && time < endTimes[5]) ||
                        (startTimes[2] != 0 && endTimes[2] != 0) && (((startTimes[2] <= startTimes[3])
                                && (endTimes[2] >= endTimes[3]) && endTimes[3] > 0) || ((startTimes[2] <= startTimes[4])
                                && (endTimes[2] >= endTimes[4]) && endTimes[4] > 0) || ((startTimes[2] <= startTimes[5])
                                && (endTimes[2] >= endTimes[5]) && endTimes[5] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }

                "L011" -> {
                    // Same test mirrored: slots 3 to 5 are checked against slots 0 to 2.
                    if (isStart) startTimes[3] = time else endTimes[3] = time
                    if (((startTimes[0] + 1) <= time
                                && time < endTimes[0]) || ((startTimes[1] + 1) <= time
                                && time < endTimes[1]) || ((startTimes[2] + 1) <= time
                                && time < endTimes[2]) ||
                        (startTimes[3] != 0 && endTimes[3] != 0) && (((startTimes[3] <= startTimes[0])
                                && (endTimes[3] >= endTimes[0]) && endTimes[0] > 0) || ((startTimes[3] <= startTimes[1])
                                && (endTimes[3] >= endTimes[1]) && endTimes[1] > 0) || ((startTimes[3] <= startTimes[2])
                                && (endTimes[3] >= endTimes[2]) && endTimes[2] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }

                "L013" -> {
                    if (isStart) startTimes[4] = time else endTimes[4] = time
                    if (((startTimes[0] + 1) <= time
                                && time < endTimes[0]) || ((startTimes[1] + 1) <= time
                                && time < endTimes[1]) || ((startTimes[2] + 1) <= time
                                && time < endTimes[2]) ||
                        (startTimes[4] != 0 && endTimes[4] != 0) && (((startTimes[4] <= startTimes[0])
                                && (endTimes[4] >= endTimes[0]) && endTimes[0] > 0) || ((startTimes[4] <= startTimes[1])
                                && (endTimes[4] >= endTimes[1]) && endTimes[1] > 0) || ((startTimes[4] <= startTimes[2])
                                && (endTimes[4] >= endTimes[2]) && endTimes[2] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }

                "L015" -> {
                    if (isStart) startTimes[5] = time else endTimes[5] = time
                    if (((startTimes[0] + 1) <= time
                                && time < endTimes[0]) || ((startTimes[1] + 1) <= time
                                && time < endTimes[1]) || ((startTimes[2] + 1) <= time
                                && time < endTimes[2]) ||
                        (startTimes[5] != 0 && endTimes[5] != 0) && (((startTimes[5] <= startTimes[0])
                                && (endTimes[5] >= endTimes[0]) && endTimes[0] > 0) || ((startTimes[5] <= startTimes[1])
                                && (endTimes[5] >= endTimes[1]) && endTimes[1] > 0) || ((startTimes[5] <= startTimes[2])
                                && (endTimes[5] >= endTimes[2]) && endTimes[2] > 0))
                    ) {
                        // 出现时间范围内
                    } else {
                        return true
                    }
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Checks only that a slot's start comes before its end, using the first visible row. A start
     * is valid when the slot's end is 0 or later than the time. An end is valid when the slot's
     * start is 0 or earlier than the time. For example, an L007 end of 900 rejects a start of
     * 1000.
     */
    fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {
            val indexOfO = 0
            val startTimes = mutableListOf<Int>()
            val endTimes = mutableListOf<Int>()

            val indexOfL5 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L005" }
            val indexOfL7 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L007" }
            val indexOfL9 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L009" }
            val indexOfL11 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L011" }
            val indexOfL13 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L013" }
            val indexOfL15 = invertItems[indexOfO].indexOfFirst { it?.actCode == "L015" }

            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL5].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL5].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL5].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL5].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL7].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL7].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL7].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL7].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL9].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL9].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL9].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL9].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL11].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL11].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL11].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL11].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL13].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL13].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL13].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL13].readValEnd)
            )
            startTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL15].readVal
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL15].readVal)
            )
            endTimes.add(
                if (TextUtils.isEmpty(
                        invertItems[indexOfO][indexOfL15].readValEnd
                    )
                ) 0 else Integer.parseInt(invertItems[indexOfO][indexOfL15].readValEnd)
            )
            when (actCode) {
                "L005" -> {
                    if (isStart) {
                        if (endTimes[0] == 0 || time < endTimes[0]) {
                            return true
                        }
                    } else {
                        if (startTimes[0] == 0 || time > startTimes[0]) {
                            return true
                        }
                    }
                }

                "L007" -> {
                    if (isStart) {
                        if (endTimes[1] == 0 || time < endTimes[1]) {
                            return true
                        }
                    } else {
                        if (startTimes[1] == 0 || time > startTimes[1]) {
                            return true
                        }
                    }
                }

                "L009" -> {
                    if (isStart) {
                        if (endTimes[2] == 0 || time < endTimes[2]) {
                            return true
                        }
                    } else {
                        if (startTimes[2] == 0 || time > startTimes[2]) {
                            return true
                        }
                    }
                }

                "L011" -> {
                    if (isStart) {
                        if (endTimes[3] == 0 || time < endTimes[3]) {
                            return true
                        }
                    } else {
                        if (startTimes[3] == 0 || time > startTimes[3]) {
                            return true
                        }
                    }
                }

                "L013" -> {
                    if (isStart) {
                        if (endTimes[4] == 0 || time < endTimes[4]) {
                            return true
                        }
                    } else {
                        if (startTimes[4] == 0 || time > startTimes[4]) {
                            return true
                        }
                    }
                }

                "L015" -> {
                    if (isStart) {
                        if (endTimes[5] == 0 || time < endTimes[5]) {
                            return true
                        }
                    } else {
                        if (startTimes[5] == 0 || time > startTimes[5]) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
        return false
    }


    /**
     * Formats the picked time as 24-hour "HH:mm" in the default locale and time zone. For example,
     * 7:05 pm gives "19:05".
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * Rebuilds invertItems from the config tree and applies listener visibility. An item with a
     * listener stays only if the item named by listener.code has a reading that matches
     * listener.show. Rows keep only items with isDisplay != 1 that are not isHidden.
     */
    fun updateDisplayData() {
        // Each row starts as the full config row. Every item with a listener looks up its
        // controlling item across the whole group, hidden ones included. A controller's isShowing
        // is the value from this pass if it came earlier in the walk, otherwise the value left by
        // the previous pass.
        if (indexOfFirst != null && indexOfFirst!! >= 0) {
            invertItems.clear()
            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(indexOfFirst!!)?.items?.let { items ->
                for (row in items) {
                    var filterItems: List<ItemsDTO> = row
                    for (itemsDTO in row) {
                        Log.d("luckylucky", "(itemsDTO.listener != null) : ${(itemsDTO.listener != null)}")
                        if (itemsDTO.listener != null) {
                            val itemsDTOS = findItemCodeByItemCode(items, itemsDTO.listener.code)
                            Log.d("luckylucky", "itemsDTO.listener.code : ${itemsDTO.listener.code}")
                            Log.d("luckylucky", "itemsDTO.itemCode : ${itemsDTO.itemCode}")

                            if (itemsDTOS != null) {
                                // A controller that is itself driven by a listener and currently
                                // hidden hides its dependents too, so chains of listeners cascade.
                                if (itemsDTOS.listener != null && !itemsDTOS.isShowing) {
                                    itemsDTO.isShowing = false
                                    filterItems = filterItems.filter { it.itemCode != itemsDTO.itemCode }
                                    continue
                                }

                                val itemsDTOSReadVal = itemsDTOS.readVal
                                Log.d("luckylucky", "itemsDTOS[indexOfRelation].readVal : $itemsDTOSReadVal")

                                // 关联项没有读数时，移除该项
                                if (TextUtils.isEmpty(itemsDTOSReadVal)) {
                                    itemsDTO.isShowing = false
                                    filterItems = filterItems.filter { it.itemCode != itemsDTO.itemCode }
                                    continue
                                }

                                // 使用工具函数比较字符串
                                val show = itemsDTO.listener.show
                                if (areStringsEqualOrContains(show, itemsDTOSReadVal)) {
                                    itemsDTO.isShowing = true
                                    continue
                                }
                                itemsDTO.isShowing = false

                                // 只保留同编码且listener条件满足的项
                                filterItems = filterItems.filter { listItem ->
                                    listItem.itemCode != itemsDTO.itemCode || (listItem.itemCode == itemsDTO.itemCode && listItem.listener.show.let { show ->
                                        areStringsEqualOrContains(show, itemsDTOSReadVal)
                                    })
                                }.toMutableList()
                            }
                        }
                    }
                    // Display flags are applied last, so listener logic still sees items with
                    // isDisplay 1 or isHidden.
                    invertItems.add(filterItems.filter { it.isDisplay != 1 && !it.isHidden }.toMutableList())
                }
            }
        }
    }

    /**
     * Compares a listener's show value with a reading. For example, show "1, 2" with reading "2"
     * gives true, and reading "12" gives false. Only strA is split and trimmed, so a reading with
     * surrounding spaces never matches a list entry.
     */
    fun areStringsEqualOrContains(strA: String, strB: String): Boolean {
        // 如果字符串完全相等，直接返回true
        if (strA == strB) return true

        // 检查strA是否包含"1,2"格式的多个值
        return try {
            // 按照逗号分割，检查strB是否其中之一
            val values = strA.split(",").map { it.trim() }
            values.any { it == strB }
        } catch (e: Exception) {
            false // 出现异常时认为不符合条件
        }
    }


    /**
     * True when none of the stored periods overlaps the new one, so an empty list always gives
     * true. The overlap rule itself belongs to TimePeriod.overlaps.
     */
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        return miscPeriods.none { existing ->
            existing.overlaps(newPeriod)
        }
    }

    /**
     * Scans the rows in order and returns the first item with exactly this itemCode, or null when
     * none has it.
     */
    fun findItemCodeByItemCode(
        list: List<List<ItemsDTO>>,
        itemCode: String
    ): ItemsDTO? {
        for (row in list) {
            for (itemsDTO in row) {
                if (itemsDTO.itemCode == itemCode) {
                    return itemsDTO
                }
            }
        }
        return null
    }

    /**
     * Requests firmware version data for both serials. Each of the three version items gets its
     * current version in readVal and its latest version in readValEnd. An item whose section is
     * missing from the response keeps the blank value set in onResume.
     */
    private fun getDeviceVersion() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        jsonObject.put("dtuSn", pcsDtuSn)
        EssHttp.post(
            EssHttpApi.deviceOTAInfos.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    msg?.let { Toaster.showShort(it) } ?: Toaster.showShort(
                        StringUtils.getString(
                            R.string.load_failed
                        )
                    )
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()

                    // A null response skips the update, but the adapter is still notified below.
                    data?.let {
                        val ota: OTAInfos =
                            JSON.parseObject(it.toString(), OTAInfos::class.java)
                        invertDatas.forEach { item ->
                            when (item.itemCode) {
                                "pcs_sr_single_software_ver" -> {
                                    ota.pcsSv?.run {
                                        item.readVal = currentFileVersion
                                        item.readValEnd = latestVersion
                                    }
                                }

                                "pcs_sr_single_bl_ver" -> {
                                    ota.pcsBlv?.run {
                                        item.readVal = currentFileVersion
                                        item.readValEnd = latestVersion
                                    }
                                }

                                "pcs_sr_single_dtu_ver" -> {
                                    ota.dtuSv?.run {
                                        item.readVal = currentFileVersion
                                        item.readValEnd = latestVersion
                                    }
                                }
                            }
                        }

                    }
                    invertAdapter?.notifyDataChanged()
                }
            })
    }

    /**
     * No cleanup beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
