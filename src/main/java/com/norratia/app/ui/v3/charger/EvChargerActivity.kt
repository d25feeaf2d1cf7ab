/*
 * Shows one EV charger's live state and sends its setting changes to the server. The "sn" and
 * "devModelInfo" intent extras identify the device. While the screen is resumed, a Timer polls the
 * detail and meter endpoints every 20 seconds, and each reply redraws the status views and
 * replaces the cached evChargerConfig. Each control builds a JSONObject of fields and passes it to
 * setRemoteControl, which wraps it with the serial number. On a success reply the caller either
 * restarts polling at once or patches its label and the cached config directly. Schedule writes
 * resend the other schedule fields from evChargerConfig, so those fields only carry values after a
 * detail reply has arrived.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.AlarmEventAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.bean.ChargerConfig
import com.norratia.app.bean.ChargerDetailInfo
import com.norratia.app.bean.ChargerMeterInfo
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.databinding.ActivityEvChargerBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.toDefault
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

/**
 * Charger detail screen; the layout id goes to BaseActivity, while the binding below inflates its
 * own copy of the layout and installs it the first time it is touched.
 */
class EvChargerActivity : BaseActivity(R.layout.activity_ev_charger) {
    /**
     * Inflated on first access, which also calls setContentView with its root, so the first read
     * of binding puts this tree on screen; NONE mode takes no lock, so that first read must not
     * race across threads.
     */
    private val binding: ActivityEvChargerBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityEvChargerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The cast is checked at runtime: a data-binding layout gets this activity as lifecycle
        // owner so its bound observables follow the lifecycle, while a plain view binding skips
        // this step.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityEvChargerBinding
    }
    /**
     * Config from the last detail reply that had one; null until then. The schedule writes and the
     * picker preselection read it, and successful writes patch it locally.
     */
    var evChargerConfig: ChargerConfig? = null
    /**
     * Icons for the start/stop button; initViews sets their bounds because setCompoundDrawables
     * draws nothing for a drawable without bounds.
     */
    var startChargeIcon: Drawable? = null
    var startChargeWhiteIcon: Drawable? = null
    /**
     * Serial number from the intent, empty when the extra is missing, and sent unchanged in every
     * request.
     */
    private var sn = ""
    private var devModelInfo = ""
    /**
     * Filled by initReserveData with the same 48 half-hour labels; the wheel indices of the period
     * picker index straight into these lists.
     */
    private val reserveStartTime = mutableListOf<String>()
    private val reserveEndTime = mutableListOf<String>()
    /**
     * Shared by reference with alarmEventAdapter, so it is changed in place with clear/addAll
     * rather than replaced, which keeps the adapter and the list in step.
     */
    var alarmData = mutableListOf<AlarmEvent>()
    private var alarmEventAdapter: AlarmEventAdapter? = null
    /**
     * Assigned in initJson; reading it earlier throws UninitializedPropertyAccessException, and
     * the detail reply filters it.
     */
    lateinit var workModeItems: List<ItemDefValBean>
    lateinit var repeatItems: List<ItemDefValBean>
    /**
     * Built on the first tap of the period row and reused afterwards, so its listener and wheels
     * are set up only once.
     */
    var preChargePickView: OptionsPickerView<String>? = null
    /**
     * Copied from the last detail reply; it decides whether the start button sends stop ("0") or
     * start ("1").
     */
    private var isCharging = false
    /**
     * True when the last reply's charging_mode was "0"; the grid icon click sends the opposite
     * value.
     */
    var isGridOn = false
    /**
     * Allowed max-current values, rebuilt on every detail reply; empty before the first reply, so
     * the current picker then has no options.
     */
    var currents = mutableListOf<Int>()

    // 定时获取消息线程
    private var checkTimer: Timer? = null

    /**
     * Sets up the icons, reads the extras, attaches the alarm list and builds the option tables
     * before any poll can use them.
     */
    override fun initViews() {
        super.initViews()
        startChargeIcon = getDrawable(R.mipmap.ic_start_charge)
        // The bounds come from the drawable's minimum size, which for a bitmap resource is its
        // intrinsic size.
        startChargeIcon?.setBounds(
            0, 0, startChargeIcon!!
                .minimumWidth, startChargeIcon!!.minimumHeight
        )
        startChargeWhiteIcon = getDrawable(R.mipmap.ic_start_charge_white)
        startChargeWhiteIcon?.setBounds(
            0, 0, startChargeWhiteIcon!!
                .minimumWidth, startChargeWhiteIcon!!.minimumHeight
        )

        //接收参数
        sn = intent.getStringExtra("sn") ?: ""
        devModelInfo = intent.getStringExtra("devModelInfo") ?: ""
        binding.tvDeviceSn.text = "SN: ${sn}"
        // The list starts empty before the adapter is bound to it, so the first detail reply that
        // carries events fills it.
        alarmData.clear()
        alarmEventAdapter = AlarmEventAdapter(alarmData, this)
        binding.rvAlarms.also { view ->
            view.layoutManager = LinearLayoutManager(view.context)
            view.itemAnimator = DefaultItemAnimator()
            view.adapter = alarmEventAdapter
        }

        //初始化数据
        initJson()
        //初始化预约时间的数据
        initReserveData()
    }

    /**
     * Polling restarts with delay 0 on every resume, so returning to the screen refreshes at once
     * and then every 20 s.
     */
    override fun onResume() {
        super.onResume()
        // Cancels any timer still alive so a second resume does not add a parallel poll.
        checkTimer?.cancel()
        checkTimer = getCheckTimer(delay = 0) {
            loadChargerInfo()
            loadChargerMeter()
        }
    }

    /**
     * Polling stops while the screen is not in front; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        checkTimer?.cancel()
    }

    /**
     * Parses the built-in option tables. Each item has cn/de/en labels and the value sent to the
     * device: work modes "0", "3" and "4", where "4" is the one that reveals the schedule rows;
     * repeat values are "1" for once and "0" for daily.
     */
    private fun initJson() {
        workModeItems = JSON.parseArray(
            "[{\"cn\":\"刷卡充电\",\"de\":\"Laden mit Karte\",\"en\":\"Swipe Charge\",\"value\":\"0\"},{\"cn\":\"即插即充\",\"de\":\"Plug & Play\",\"en\":\"Plug & Charge\",\"value\":\"3\"},{\"cn\":\"定时充电\",\"de\":\"Geplantes Laden\",\"en\":\"Scheduled Charging\",\"value\":\"4\"}]",
            ItemDefValBean::class.java
        )
        repeatItems = JSON.parseArray(
            "[{\"cn\": \"单次\", \"de\": \"Einmal\", \"en\": \"Once\", \"value\": \"1\"}, {\"cn\": \"每天\", \"de\": \"Täglich\", \"en\": \"Daily\", \"value\": \"0\"}]",
            ItemDefValBean::class.java
        )

        // The first entries are only placeholders until a detail reply sets the real mode and
        // repeat.
        binding.tvWorkMode.text = convertLanguage2Country(workModeItems[0])
        binding.tvScheduleCharge.text = convertLanguage2Country(repeatItems[0])
    }

    /**
     * Wires every control on the screen; each write goes through setRemoteControl and acts only
     * after a success reply.
     */
    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit {
            finish()
        }

        // The record and remote-control screens get the same sn and devModelInfo extras this
        // screen received.
        binding.rlRecord.clickWithLimit {
            val intent = Intent(this, ChargerRecordActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("devModelInfo", devModelInfo)
            startActivity(intent)
        }

        binding.rlSetting.clickWithLimit {
            val intent = Intent(this, ChargerRemoteControlActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("devModelInfo", devModelInfo)
            startActivity(intent)
        }

        // Passes 3000 to clickWithLimit, while the other controls use its default. It sends "0" to
        // stop when isCharging is true and "1" to start otherwise, so the button stays in the
        // state set by the last poll until the restarted poll returns.
        binding.startCharge.clickWithLimit(3000) {
            val writeCmd = JSONObject()
            writeCmd.put("charge_status", if (isCharging) "0" else "1")
            setRemoteControl(writeCmd) {
                // onResume starts polling again if the screen was left before the reply arrived.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@setRemoteControl
                // A success reply restarts polling with delay 0, so the new charging state is
                // fetched at once instead of waiting up to 20 s.
                checkTimer?.cancel()
                checkTimer = getCheckTimer(delay = 0) {
                    loadChargerInfo()
                    loadChargerMeter()
                }
            }
        }

        // A new picker is built on each tap. On confirm, options1 is the wheel index into
        // workModeItems, which is the same list given to setPicker.
        binding.rlWorkMode.clickWithLimit {
            val pvView = OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                val writeCmd = JSONObject()
                writeCmd.put("work_mode", workModeItems[options1].value)
                // Scheduled mode "4" also carries repeat and period from the cache; with no cache
                // those values are null, and org.json's put with a null value removes the key
                // instead of sending null.
                if (workModeItems[options1].value == "4") {
                    writeCmd.put("charge_repeat", evChargerConfig?.charge_repeat)
                    writeCmd.put("charge_period", evChargerConfig?.charge_period)
                }
                // The label is not patched here; the restarted poll redraws the mode and shows or
                // hides the schedule rows.
                setRemoteControl(writeCmd) {
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@setRemoteControl
                    checkTimer?.cancel()
                    checkTimer = getCheckTimer(delay = 0) {
                        loadChargerInfo()
                        loadChargerMeter()
                    }
                }
            }.setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setCancelColor(getColor(R.color.title_data_1))
                .setBgColor(getColor(R.color.pure_container_card))
                .setTextColorCenter(getColor(R.color.title_data_1))
                .setTextColorOut(getColor(R.color.title_data_2))
                .setTitleBgColor(getColor(R.color.pure_container_card))
                .setSubmitColor(getColor(R.color.title_data_1))
                .setDividerColor(getColor(R.color.option_split_color))
                .build<ItemDefValBean>()
            pvView.setPicker(workModeItems)
            // indexOfFirst returns -1 when there is no cached config or its mode is not listed;
            // the wheel then stays at its default of the first item.
            val index = workModeItems.indexOfFirst { it.value == evChargerConfig?.work_mode }
            if (index >= 0) {
                pvView.setSelectOptions(index)
            }
            pvView.show()
        }

        // Picker for the schedule repeat; its value list and label mapping come from repeatItems.
        binding.rlRepeatCharge.clickWithLimit {
            val timeOptions =
                OptionsPickerBuilder(this@EvChargerActivity) { options1, _, _, _ ->
                    val writeCmd = JSONObject()
                    writeCmd.put("charge_repeat", repeatItems[options1].value)
                    // The other schedule fields are resent from the kept config. On success the label
                    // and the kept config take the new repeat, so the next write sends it too.
                    writeCmd.put("work_mode", evChargerConfig?.work_mode)
                    writeCmd.put("charge_period", evChargerConfig?.charge_period)
                    // Unlike the work-mode write, there is no re-poll here; the label is patched
                    // directly from the chosen item.
                    setRemoteControl(writeCmd) {
                        binding.tvScheduleCharge.text = convertLanguage2Country(repeatItems[options1])
                        evChargerConfig?.charge_repeat = repeatItems[options1].value
                    }
                }.setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(getColor(R.color.title_data_1))
                    .setBgColor(getColor(R.color.pure_container_card))
                    .setTextColorCenter(getColor(R.color.title_data_1))
                    .setTextColorOut(getColor(R.color.title_data_2))
                    .setTitleBgColor(getColor(R.color.pure_container_card))
                    .setSubmitColor(getColor(R.color.title_data_1))
                    .setDividerColor(getColor(R.color.option_split_color))
                    .build<ItemDefValBean>()
            timeOptions.setPicker(repeatItems)

            val index = repeatItems.indexOfFirst { it.value == evChargerConfig?.charge_repeat }
            if (index >= 0) {
                timeOptions.setSelectOptions(index)
            }
            timeOptions.show()
        }

        // Two independent wheels, start and end, over the same 48 labels; any pair is allowed
        // except two equal labels.
        binding.llChooseTime.clickWithLimit {
            if (preChargePickView == null) {
                preChargePickView =
                    OptionsPickerBuilder(this@EvChargerActivity) { options1, options2, _, _ ->
                        if (reserveStartTime[options1] == reserveEndTime[options2]) {
                            val tipsAlertDialog = TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.time_period_no_overlap)
                            )
                            tipsAlertDialog.show()
                            return@OptionsPickerBuilder
                        }
                        val writeCmd = JSONObject()
                        // Sent as "start-end"; for example, indices 44 and 12 give "22:00-06:00",
                        // because index 44 is hour 22 at :00 and index 12 is hour 6 at :00.
                        writeCmd.put(
                            "charge_period",
                            reserveStartTime[options1] + "-" + reserveEndTime[options2]
                        )
                        writeCmd.put("charge_repeat", evChargerConfig?.charge_repeat)
                        writeCmd.put("work_mode", evChargerConfig?.work_mode)
                        // The label and cached period change only after a success reply, so the
                        // next repeat or work-mode write sends this period.
                        setRemoteControl(writeCmd) {
                            binding.tvReserveTime.text =
                                reserveStartTime[options1] + "-" + reserveEndTime[options2]
                            evChargerConfig?.charge_period = reserveStartTime[options1] + "-" + reserveEndTime[options2]
                        }
                    }
                        .setLayoutRes(R.layout.pickerview_options_for_charge) { v ->
                            v?.run {
                                findViewById<ImageView>(R.id.iv_close)?.clickWithLimit {
                                    preChargePickView?.dismiss()
                                }

                                findViewById<Button>(R.id.btnSubmit)?.clickWithLimit {
                                    preChargePickView?.returnData()
                                    preChargePickView?.dismiss()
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
                        .setDividerColor(getColor(R.color.option_split_color))
                        .build()
                // Non-linked wheels: the start and end lists do not depend on each other, and
                // there is no third wheel.
                preChargePickView?.setNPicker(reserveStartTime, reserveEndTime, null)
            }
            // Preselects from the cached period, so "22:00-06:00" selects 44 and 12; a period
            // without "-" makes get(1) throw, and the catch still lets the picker open.
            try {
                val index1 =
                    reserveStartTime.indexOfFirst { it == evChargerConfig?.charge_period?.split("-")?.get(0) }
                val index2 =
                    reserveEndTime.indexOfFirst { it == evChargerConfig?.charge_period?.split("-")?.get(1) }
                preChargePickView?.setSelectOptions(index1, index2)
            } catch (e: Exception) {

            }
            preChargePickView?.show()
        }

        // The labels are the values with an "A" suffix, such as "16A", while the write sends the
        // plain Int at the same index.
        binding.rlChooseCurrent.clickWithLimit {
            val currentOptions =
                OptionsPickerBuilder(this) { options1, _, _, _ ->
                    val writeCmd = JSONObject()
                    writeCmd.put("max_current", currents[options1])
                    setRemoteControl(writeCmd) {
                        binding.tvMaxCurrent.text = "${currents[options1]}A"
                        // Stored as a string because the config field is a string; the
                        // preselection below compares against it the same way.
                        evChargerConfig?.max_current = currents[options1].toString()
                    }
                }.setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelColor(getColor(R.color.title_data_1))
                    .setBgColor(getColor(R.color.pure_container_card))
                    .setTextColorCenter(getColor(R.color.title_data_1))
                    .setTextColorOut(getColor(R.color.title_data_2))
                    .setTitleBgColor(getColor(R.color.pure_container_card))
                    .setSubmitColor(getColor(R.color.title_data_1))
                    .setDividerColor(getColor(R.color.option_split_color))
                    .build<String>()
            currentOptions.setPicker(currents.map { "${it}A" })
            // An Int is compared as a string, so a cached "16" matches 16; a value outside the
            // current range leaves the default selection.
            val indexOfFirst = currents.indexOfFirst { it.toString() == evChargerConfig?.max_current }
            if (indexOfFirst >= 0) {
                currentOptions.setSelectOptions(indexOfFirst)
            }
            currentOptions.show()
        }

        // Pull-to-refresh runs both loads once and leaves the timer alone; finishRefresh(1500)
        // closes the header after 1.5 s whether or not the replies have arrived.
        binding.smartRefresh.setOnRefreshListener {
            loadChargerInfo()
            loadChargerMeter()
            binding.smartRefresh.finishRefresh(1500)
        }

        // Toggles the grid source: with isGridOn true (mode "0") it sends "1", otherwise "0". The
        // restarted poll then redraws the icon and label from the new mode.
        binding.ivEnergyGrid.clickWithLimit {
            val writeCmd = JSONObject()
            writeCmd.put("charging_mode", if (isGridOn) "1" else "0")
            setRemoteControl(writeCmd) {
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@setRemoteControl
                checkTimer?.cancel()
                checkTimer = getCheckTimer(delay = 0) {
                    loadChargerInfo()
                    loadChargerMeter()
                }
            }
        }
    }

    /**
     * Builds 48 labels from 00:00 to 23:30 in 30-minute steps, zero-padding hours below 10; for
     * example, i = 9 gives "09:00" and "09:30". Both lists get their own copy of the same values.
     */
    private fun initReserveData() {
        reserveStartTime.clear()
        reserveEndTime.clear()
        val temp = mutableListOf<String>()
        for (i in 0..23) {
            if (i < 10) {
                temp.add("0${i}:00")
                temp.add("0${i}:30")
            } else {
                temp.add("${i}:00")
                temp.add("${i}:30")
            }
        }
        reserveStartTime.addAll(temp)
        reserveEndTime.addAll(temp)
    }

    /**
     * Posts the serial to the detail endpoint and redraws every status view from the parsed
     * ChargerDetailInfo.
     */
    private fun loadChargerInfo() {
        val params = JSONObject()
        params.put("sn", sn)
        EssHttp.post(
            EssHttpApi.chargerDetail.url, params,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    // A null reply changes nothing, so the screen keeps showing its last values.
                    data?.let {
                        val itemData =
                            JSON.parseObject(data.toString(), ChargerDetailInfo::class.java)

                        // "single" phase gives 27 choices, 6 to 32 A; any other phaseType,
                        // including null, gives 11 choices, 6 to 16 A.
                        currents.clear()
                        if (itemData.phaseType == "single") {
                            currents.addAll((6..32).toList())
                        } else {
                            currents.addAll((6..16).toList())
                        }

                        // Only "1" counts as online; "0" and any other value share the offline
                        // look, which hides the energy-source icons.
                        when (itemData.onlineStatus) {
                            "0" -> {
                                binding.tvOnlineState.text =
                                    StringUtils.getString(R.string.offline)
                                val unselected = getDrawable(R.mipmap.ic_charger_offline)
                                unselected?.setBounds(
                                    0, 0, unselected
                                        .minimumWidth, unselected.minimumHeight
                                )
                                binding.ivCharger.setImageResource(R.mipmap.ic_charger_real_offline)
                                binding.tvOnlineState.setCompoundDrawables(
                                    unselected,
                                    null,
                                    null,
                                    null
                                )
                                binding.tvEnergySource.text = "--";
                                binding.tvEnergySource.setTextColor(resources.getColor(R.color.black_50))
                                binding.ivEnergyPv.visibility = View.GONE
                                binding.ivEnergyBms.visibility = View.GONE
                                binding.ivEnergyGrid.visibility = View.GONE
                            }

                            "1" -> {
                                binding.tvOnlineState.text =
                                    StringUtils.getString(R.string.online)

                                val unselected = getDrawable(R.mipmap.ic_charger_online)
                                unselected?.setBounds(
                                    0, 0, unselected
                                        .minimumWidth, unselected.minimumHeight
                                )
                                binding.ivCharger.setImageResource(R.mipmap.ic_charger_real)

                                binding.tvOnlineState.setCompoundDrawables(
                                    unselected,
                                    null,
                                    null,
                                    null
                                )

                                binding.tvEnergySource.setTextColor(resources.getColor(R.color.green_b2))
                                binding.ivEnergyPv.visibility = View.VISIBLE
                                binding.ivEnergyBms.visibility = View.VISIBLE
                                binding.ivEnergyGrid.visibility = View.VISIBLE

                                // charging_mode "0" means the grid is included; a missing config
                                // has a null mode, so it falls to the grid-off branch.
                                if (itemData.evChargerConfig?.charging_mode == "0") {
                                    binding.tvEnergySource.text =
                                        getString(R.string.charger_enerfy_pv_bms_grid)
                                    binding.ivEnergyGrid.setImageResource(R.mipmap.ic_charger_energy_grid)
                                    isGridOn = true
                                } else {
                                    binding.tvEnergySource.text =
                                        getString(R.string.charger_enerfy_pv_bms)
                                    binding.ivEnergyGrid.setImageResource(R.mipmap.ic_charger_energy_grid_offline)
                                    isGridOn = false
                                }
                            }

                            else -> {
                                binding.tvOnlineState.text =
                                    StringUtils.getString(R.string.offline)
                                val unselected = getDrawable(R.mipmap.ic_charger_offline)
                                unselected?.setBounds(
                                    0, 0, unselected
                                        .minimumWidth, unselected.minimumHeight
                                )
                                binding.ivCharger.setImageResource(R.mipmap.ic_charger_real_offline)
                                binding.tvOnlineState.setCompoundDrawables(
                                    unselected,
                                    null,
                                    null,
                                    null
                                )
                                binding.tvEnergySource.text = "--";
                                binding.tvEnergySource.setTextColor(resources.getColor(R.color.black_50))
                                binding.ivEnergyPv.visibility = View.GONE
                                binding.ivEnergyBms.visibility = View.GONE
                                binding.ivEnergyGrid.visibility = View.GONE
                            }
                        }
                        // Status codes "0" to "8" each set a label and an icon; any other code
                        // shows "--" and keeps the previous icon.
                        when (itemData.chargerStatus) {
                            "0" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_available)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_idle)
                            }

                            "1" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_prepare)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_prepare)
                            }

                            "2" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_charging)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_charging)
                            }

                            "3" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_stop_charge)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_ev_stop)
                            }

                            "4" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_car_stop)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_car_stop)
                            }

                            "5" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_charge_end)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_end)
                            }

                            "6" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_ordered)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_ordered)
                            }

                            "7" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.not_available)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_unavailable)
                            }

                            "8" -> {
                                binding.tvStatus.text =
                                    StringUtils.getString(R.string.charger_error)
                                binding.ivStatus.setImageResource(R.mipmap.ic_charger_detail_status_error)
                            }

                            else -> binding.tvStatus.text = "--"
                        }

                        // The animation runs only while the status is "2" (charging); every other
                        // status hides it.
                        if (itemData.chargerStatus == "2") {
                            binding.ivChargerAnimation.visibility = View.VISIBLE
                            binding.ivChargerAnimation.playAnimation()
                        } else {
                            binding.ivChargerAnimation.visibility = View.GONE
                            binding.ivChargerAnimation.clearAnimation()
                        }

                        if (itemData.chargerGunStatus == "1") {
                            binding.tvChargerGun.text = getString(R.string.charging_gun_connect)
                            binding.ivChargerGun.setImageResource(R.mipmap.iv_charger_connected)
                        } else {
                            binding.tvChargerGun.text = getString(R.string.charging_gun_not_connected)
                            binding.ivChargerGun.setImageResource(R.mipmap.iv_charger_not_connect)
                        }

                        binding.tvVoltage.text = itemData.chgV.toDefault()
                        binding.tvCurrent.text = itemData.chgC.toDefault()
                        binding.tvPower.text = itemData.workPwr.toDefault()
                        binding.tvCharged.text = itemData.chgCap.toDefault()
                        // Elapsed time is the current time in milliseconds minus the start
                        // timestamp, cut to whole minutes; for example, 7500 s gives 2 h 5 min,
                        // shown as "02 h 05 min".
                        if (itemData.isCharging && itemData.chargeStartTimestamp != 0L) {
                            val totalSeconds =
                                (System.currentTimeMillis() - itemData.chargeStartTimestamp) / 1000
                            val hours = totalSeconds / 3600
                            val minutes = totalSeconds % 3600 / 60
                            val str =
                                (if (hours < 10) "0$hours" else hours.toString()) + " h " + (if (minutes < 10) "0$minutes" else minutes.toString()) + " min"
                            val spannableString = SpannableString(str)
                            // The spans assume two-digit fields: characters 0-2 and 5-7 are the
                            // hour and minute digits in 24 sp, while "h" and "min" are found by
                            // indexOf and set in 12 sp.
                            spannableString.setSpan(
                                AbsoluteSizeSpan(24, true),
                                0,
                                2,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(24, true),
                                5,
                                7,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(12, true),
                                str.indexOf("h"),
                                str.indexOf("h") + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(12, true),
                                str.indexOf("min"),
                                str.indexOf("min") + 3,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            binding.tvChargingTime.text = spannableString
                        } else {
                            // The placeholder keeps the same character layout, so the same fixed
                            // span offsets fit it.
                            val defaultStr = "-- h -- min"
                            val spannableString = SpannableString(defaultStr)
                            spannableString.setSpan(
                                AbsoluteSizeSpan(24, true),
                                0,
                                2,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(24, true),
                                5,
                                7,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(12, true),
                                defaultStr.indexOf("h"),
                                defaultStr.indexOf("h") + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(12, true),
                                defaultStr.indexOf("min"),
                                defaultStr.indexOf("min") + 3,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            binding.tvChargingTime.text = spannableString
                        }

                        // The alarm list is replaced only by a non-empty event list; a null or
                        // empty list keeps the alarms from earlier replies on screen.
                        if (itemData.events != null && itemData.events!!.isNotEmpty()) {
                            alarmData.clear()
                            alarmData.addAll(itemData.events!!)
                            alarmEventAdapter?.notifyDataSetChanged()
                        }

                        // The reply's config replaces the cache, and the schedule and repeat rows
                        // show only in work mode "4".
                        if (itemData.evChargerConfig != null) {
                            evChargerConfig = itemData.evChargerConfig!!
                            if (itemData.evChargerConfig!!.work_mode == "4") {
                                binding.rlScheduleCharge.visibility = View.VISIBLE
                                binding.rlRepeatCharge.visibility = View.VISIBLE
                                binding.dividerWorkMode.visibility = View.VISIBLE
                            } else {
                                binding.rlScheduleCharge.visibility = View.GONE
                                binding.rlRepeatCharge.visibility = View.GONE
                                binding.dividerWorkMode.visibility = View.GONE
                            }
                            // 工作模式
                            workModeItems.filter { it.value == itemData.evChargerConfig!!.work_mode }
                                .also {
                                    if (it.isNotEmpty()) {
                                        binding.tvWorkMode.text = convertLanguage2Country(it[0])
                                    }
                                }
                            // 重复
                            repeatItems.filter { it.value == itemData.evChargerConfig!!.charge_repeat }
                                .also {
                                    if (it.isNotEmpty()) {
                                        binding.tvScheduleCharge.text = convertLanguage2Country(it[0])
                                    }
                                }
                            // 最大电流限制
                            if (itemData.evChargerConfig != null && !TextUtils.isEmpty(itemData.evChargerConfig!!.max_current)) {
                                binding.tvMaxCurrent.text = itemData.evChargerConfig!!.max_current + "A"
                            } else {
                                binding.tvMaxCurrent.text = "0A"
                            }
                            // 定时充电
                            if (itemData.evChargerConfig != null && !TextUtils.isEmpty(itemData.evChargerConfig!!.charge_period)) {
                                binding.tvReserveTime.text = itemData.evChargerConfig!!.charge_period
                            } else {
                                binding.tvReserveTime.text = "00:00-00:00"
                            }
                            // The badge shows when Utils.isOverTime returns true for the displayed
                            // period.
                            binding.tvOverTime.visibility =
                                if (Utils.isOverTime(binding.tvReserveTime.text.toString())) View.VISIBLE else View.GONE
                        } else {
                            // A reply without config hides the schedule rows, while
                            // evChargerConfig keeps its previous value.
                            binding.rlScheduleCharge.visibility = View.GONE
                            binding.rlRepeatCharge.visibility = View.GONE
                            binding.dividerWorkMode.visibility = View.GONE
                        }
                        // The button styling follows the reply: filled with a white icon and
                        // "start" when idle, outlined with a dark icon and "stop" while charging.
                        isCharging = itemData.isCharging
                        if (isCharging) {
                            binding.startCharge.setBackgroundResource(R.drawable.shape_ble_rect_12)
                            binding.tvStartCharge.setTextColor(resources.getColor(R.color.blue_dark))
                            binding.tvStartCharge.setCompoundDrawables(startChargeIcon, null, null, null)
                            binding.tvStartCharge.text =
                                StringUtils.getString(R.string.stop_charge)
                        } else {
                            binding.startCharge.setBackgroundResource(R.drawable.shape_ble_solid_12)
                            binding.tvStartCharge.setTextColor(Color.WHITE)
                            binding.tvStartCharge.setCompoundDrawables(
                                startChargeWhiteIcon,
                                null,
                                null,
                                null
                            )
                            binding.tvStartCharge.text =
                                StringUtils.getString(R.string.start_charge)
                        }
                    }
                }

                // Detail errors are shown as a toast; meter errors below are silent.
                override fun onError(msg: String?) {
                    Toaster.showShort(msg)
                }
            }
        )
    }

    /**
     * Posts the serial to the meter endpoint and fills in the meter status and power.
     */
    private fun loadChargerMeter() {
        val params = JSONObject()
        params.put("sn", sn)
        EssHttp.post(
            EssHttpApi.chargerMeter.url, params,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    data?.let {
                        val itemData =
                            JSON.parseObject(data.toString(), ChargerMeterInfo::class.java)
                        // "1" means in use and "2" means fault; "0" and any other value show
                        // unavailable.
                        when (itemData.meterStatus) {
                            "0" -> binding.tvMeterStatus.text =
                                getString(R.string.meter_unavailable)

                            "1" -> binding.tvMeterStatus.text = getString(R.string.using)
                            "2" -> binding.tvMeterStatus.text = getString(R.string.meter_fault)
                            else -> binding.tvMeterStatus.text =
                                getString(R.string.meter_unavailable)
                        }
                        // The power value is shown with a "W" suffix and is not formatted further.
                        binding.tvMeterPower.text = "${itemData.totalActivePower}W"
                    }
                }

                override fun onError(msg: String?) {

                }
            }
        )
    }

    /**
     *
     * 定时查询任务
     * Timer
     *
     * @param period 间隔时间
     * @param delay  延时
     * @return Timer
     */
    private fun getCheckTimer(period: Long = 20 * 1000, delay: Long = 0, runTask: () -> Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runTask()
            }
        }, delay, period)
        return timer
    }

    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val params = JSONObject()
        val snArray = org.json.JSONArray()
        snArray.put(sn)
        params.put("sns", snArray)
        params.put("protoSemMap", writeCmd)
        EssHttp.post(
            EssHttpApi.chargerRemoteControl.url, params,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    onReplySuccess()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            }
        )
    }

    // 根据语言转换国家
    fun convertLanguage2Country(itemDefValBean: ItemDefValBean): String {
        // Chooses the label by the saved language code: "zh" gives cn, "de" gives de but falls
        // back to en when de is empty, and every other code gives en; any exception returns an
        // empty string.
        val language = EssSpHelp.getLanguage()
        return try {
            when (language.language) {
                "zh" -> itemDefValBean.cn
                "en" -> itemDefValBean.en
                "de" -> if (TextUtils.isEmpty(itemDefValBean.de)) itemDefValBean.en else itemDefValBean.de
                else -> itemDefValBean.en
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Cancels and drops the timer so no poll outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        checkTimer?.cancel()
        checkTimer = null
    }
}
