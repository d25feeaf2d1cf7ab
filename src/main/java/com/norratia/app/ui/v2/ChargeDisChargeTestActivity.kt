/*
 * Runs timed charge and discharge tests on a battery through EssBleManager and shows its live
 * state and current. A 2-second polling timer reads the state and current, while two pickers
 * choose a 1- or 3-minute duration for each test. Starting or stopping a test sends a key/value
 * write command, and only a confirmed reply flips chargeState or dischargeState, swaps the button
 * styles and arms standBmsTimer. After the chosen duration that timer sends standBms and resets
 * the UI. Starting one test resets the other locally, and the overridden finish asks for
 * confirmation while either test is running.
 */
package com.norratia.app.ui.v2

import android.graphics.Color
import android.util.Log
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleCmdBean.DataDTO
import com.norratia.app.bean.BleCmdBean.NumberDataDTO
import com.norratia.app.databinding.ActivityChargeDisChargeTestBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.CustomAlertDialog
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask

class ChargeDisChargeTestActivity : BaseActivity(R.layout.activity_charge_dis_charge_test) {

    /**
     * The first access inflates the layout and calls setContentView, so the first binding touch in
     * initViews puts the views on screen. LazyThreadSafetyMode.NONE adds no locking, so the first
     * access is expected from a single thread.
     */
    private val binding: ActivityChargeDisChargeTestBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityChargeDisChargeTestBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // data-binding layouts additionally get this activity as lifecycle owner
            val viewBinding: ViewBinding = this
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this@ChargeDisChargeTestActivity
            }
        }
    }

    /**
     * Holds the one pending auto-stop timer. Each start, duration change and manual stop cancels
     * the previous timer before replacing it, so only the latest test's timeout can fire.
     */
    private var standBmsTimer: Timer? = null

    /**
     * A picker position where 0 means the one-minute option and anything else the three-minute
     * one. It picks both the L037 value (60 or 180) and the auto-stop delay (1 or 3 minutes).
     */
    private var chargeIndex = 0
    private var dischargeIndex = 0

    /**
     * These change only in setWriteCmd success callbacks, auto-stop timer tasks and the exit
     * confirmation, so a rejected or failed write leaves them as they were.
     */
    private var chargeState = 0 //0充电禁止 1固定电池充电
    private var dischargeState = 0 //0放电禁止 1固定电池放电

    /**
     * Each picker is built on its first tap and then reused, keeping the last selection shown.
     */
    private var chargeOptions: OptionsPickerView<String>? = null
    private var dischargeOptions: OptionsPickerView<String>? = null

    override fun initViews() {
        super.initViews()
        val isTq = intent.getBooleanExtra("isTq", false)
        // Cancels any earlier polling timer so a repeated initViews never leaves two timers
        // polling.
        checkTimer?.cancel()
        // With period 2000 and the default delay 0, the first read starts at once and then repeats
        // every 2 s on the Timer's own thread until onDestroy cancels it.
        checkTimer = getCheckTimer(2000) {
            LogUtils.e("定时获取电池状态")
            readBatteryInfo()
        }
        // The isTq branch replaces the two keys that readBatteryInfo requests. Each poll reads
        // these fields anew, so later polls use the replaced keys.
        if (isTq) {
            binding.ivHead?.setImageResource(R.mipmap.ic_tq_inverter_head)
            binding.ivBattery?.setImageResource(R.mipmap.ic_battery_footer)
            batteryStateCode = "T244"
            batteryCurrentCode = "T229"
        } else {
            if (1 == LocalConfigurationFragment.isThreeModelType) {
                binding.ivBattery?.setImageResource(R.mipmap.ic_battery_footer)
            } else {
                binding.ivBattery?.setImageResource(R.mipmap.ic_battery_footer_9k4)
            }
        }
    }

    override fun addActions() {
        super.addActions()
        // This goes through the overridden finish, so leaving during a running test first asks for
        // confirmation.
        binding.back.clickWithLimit {
            finish()
        }
        binding.llChooseCharge.clickWithLimit {
            if (null == chargeOptions) {
                chargeOptions =
                    OptionsPickerBuilder(this) { options1, option2, options3, v ->
                        if (chargeState == 1 && chargeIndex != options1) {
                            val writeList: MutableList<Any?> = ArrayList<Any?>()

                            val model1: NumberDataDTO = NumberDataDTO()
                            model1.k = "L037"
                            model1.v = if (options1 == 0) 60 else 180
                            writeList.add(model1)

                            val model2: NumberDataDTO = NumberDataDTO()
                            model2.k = "L035"
                            // chargeState is 1 inside this branch, so this always writes 2, the
                            // same L035 value the charge start sends.
                            model2.v = if (chargeState == 1) 2 else 3
                            writeList.add(model2)

                            setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                                standBmsTimer?.cancel()
                                // Worked example: options1 = 1 gives 3 * 60 * 1000 = 180000 ms.
                                // The countdown restarts from this reply, not from when charging
                                // began.
                                standBmsTimer = getCheckTimer(delay = ((if (options1 == 0) 1 else 3).toLong() * 60 * 1000)) {
                                    chargeState = 0
                                    LogUtils.e("定时关闭电池充电行为，并更新按钮样式")
                                    standBms()
                                    runOnUiThread {
                                        updateBtnStartState(binding.chargeTest)
                                        binding.chargeGif.setImageResource(R.mipmap.ic_charge_static)
                                    }
                                    // The task cancels its own Timer after its first run, so the
                                    // repeating schedule (default period 5000) fires only once.
                                    standBmsTimer?.cancel()
                                }
                            }
                        }



                        // These update whether or not a write was sent, so an idle test picks up
                        // the new duration at its next start.
                        chargeIndex = options1
                        binding.tvCharge.setText(if (options1 == 0) R.string.charge_one_minute else R.string.charge_three_minute)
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
                chargeOptions?.setPicker(mutableListOf(getString(R.string.charge_one_minute), getString(R.string.charge_three_minute)))
            }
            chargeOptions?.show()
        }
        binding.llChooseDischarge.clickWithLimit {
            if (null == dischargeOptions) {
                dischargeOptions =
                    OptionsPickerBuilder(this) { options1, option2, options3, v ->
                        if (dischargeState == 1 && dischargeIndex != options1) {
                            val writeList: MutableList<Any?> = ArrayList<Any?>()

                            val model1: NumberDataDTO = NumberDataDTO()
                            model1.k = "L037"
                            model1.v = if (options1 == 0) 60 else 180
                            writeList.add(model1)

                            val model2: NumberDataDTO = NumberDataDTO()
                            model2.k = "L035"
                            model2.v = if (dischargeState == 1) 3 else 2
                            writeList.add(model2)

                            setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                                standBmsTimer?.cancel()
                                standBmsTimer = getCheckTimer(delay = ((if (options1 == 0) 1 else 3).toLong() * 60 * 1000)) {
                                    LogUtils.e("定时关闭电池放电行为，并更新按钮样式")
                                    dischargeState = 0
                                    standBms()
                                    runOnUiThread {
                                        updateBtnStartState(binding.dischargeTest)
                                        binding.dischargeGif.setImageResource(R.mipmap.ic_charge_static)
                                    }
                                    standBmsTimer?.cancel()
                                }
                            }
                        }

                        dischargeIndex = options1
                        binding.tvDischarge.setText(if (options1 == 0) R.string.discharge_one_minute else R.string.discharge_three_minute)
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
                dischargeOptions?.setPicker(mutableListOf(getString(R.string.discharge_one_minute), getString(R.string.discharge_three_minute)))
            }
            dischargeOptions?.show()
        }
        binding.chargeTest.clickWithLimit {
            // A start writes L037 (60 or 180 by chargeIndex) and L035 = 2. Everything after it
            // waits for a reply whose first value is "0".
            if (chargeState == 0) {
                val writeList: MutableList<Any?> = ArrayList<Any?>()

                val model1: NumberDataDTO = NumberDataDTO()
                model1.k = "L037"
                model1.v = if (chargeIndex == 0) 60 else 180
                writeList.add(model1)

                val model2: NumberDataDTO = NumberDataDTO()
                model2.k = "L035"
                model2.v = 2
                writeList.add(model2)

                setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                    // Both buttons are restyled on the main thread, because the local state allows
                    // only one test at a time and starting the charge test shows the discharge
                    // test as idle.
                    runOnUiThread {
                        updateBtnStopState(binding.chargeTest)
                        binding.chargeGif.setImageResource(R.mipmap.ic_charge_dynamic)
                        updateBtnStartState(binding.dischargeTest)
                        binding.dischargeGif.setImageResource(R.mipmap.ic_charge_static)
                    }
                    chargeState = 1
                    dischargeState = 0
                    // Cancelling here also drops a pending discharge auto-stop, so it cannot later
                    // call standBms during this charge.
                    standBmsTimer?.cancel()
                    // Example: chargeIndex 0 gives 1 * 60 * 1000 = 60000 ms before standBms is
                    // sent and the button returns to Start.
                    standBmsTimer = getCheckTimer(delay = ((if (chargeIndex == 0) 1 else 3).toLong() * 60 * 1000)) {
                        chargeState = 0
                        LogUtils.e("定时关闭电池充电行为，并更新按钮样式")
                        standBms()
                        runOnUiThread {
                            updateBtnStartState(binding.chargeTest)
                            binding.chargeGif.setImageResource(R.mipmap.ic_charge_static)
                        }
                        standBmsTimer?.cancel()
                    }

                }

            } else if (chargeState == 1) {
                val writeList: MutableList<Any?> = ArrayList<Any?>()

                val model1: NumberDataDTO = NumberDataDTO()
                model1.k = "L042"
                model1.v = 2
                writeList.add(model1)

                val model2: NumberDataDTO = NumberDataDTO()
                model2.k = "L037"
                model2.v = 8
                writeList.add(model2)

                val model3: NumberDataDTO = NumberDataDTO()
                model3.k = "L035"
                model3.v = 1
                writeList.add(model3)

                setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                    standBmsTimer?.cancel()
                    runOnUiThread {
                        updateBtnStartState(binding.chargeTest)
                        binding.chargeGif.setImageResource(R.mipmap.ic_charge_static)
                    }
                    chargeState = 0
                }
            }
        }
        binding.dischargeTest.clickWithLimit {
            // Same flow as the charge start, with L035 = 3 and dischargeIndex choosing between 60
            // and 180 and between a 1- and 3-minute delay.
            if (dischargeState == 0) {
                val writeList: MutableList<Any?> = ArrayList<Any?>()

                val model1: NumberDataDTO = NumberDataDTO()
                model1.k = "L037"
                model1.v = if (dischargeIndex == 0) 60 else 180
                writeList.add(model1)

                val model2: NumberDataDTO = NumberDataDTO()
                model2.k = "L035"
                model2.v = 3
                writeList.add(model2)

                setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                    runOnUiThread {
                        updateBtnStopState(binding.dischargeTest)
                        binding.dischargeGif.setImageResource(R.mipmap.ic_charge_dynamic)
                        updateBtnStartState(binding.chargeTest)
                        binding.chargeGif.setImageResource(R.mipmap.ic_charge_static)
                    }
                    chargeState = 0
                    dischargeState = 1
                    standBmsTimer?.cancel()
                    standBmsTimer = getCheckTimer(delay = ((if (dischargeIndex == 0) 1 else 3).toLong() * 60 * 1000)) {
                        LogUtils.e("定时关闭电池放电行为，并更新按钮样式")
                        dischargeState = 0
                        standBms()
                        runOnUiThread {
                            updateBtnStartState(binding.dischargeTest)
                            binding.dischargeGif.setImageResource(R.mipmap.ic_charge_static)
                        }
                        standBmsTimer?.cancel()
                    }
                }

            } else if (dischargeState == 1) {
                val writeList: MutableList<Any?> = ArrayList<Any?>()

                val model1: NumberDataDTO = NumberDataDTO()
                model1.k = "L042"
                model1.v = 3
                writeList.add(model1)

                val model2: NumberDataDTO = NumberDataDTO()
                model2.k = "L037"
                model2.v = 8
                writeList.add(model2)

                val model3: NumberDataDTO = NumberDataDTO()
                model3.k = "L035"
                model3.v = 1
                writeList.add(model3)

                setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                    standBmsTimer?.cancel()
                    runOnUiThread {
                        updateBtnStartState(binding.dischargeTest)
                        binding.dischargeGif.setImageResource(R.mipmap.ic_charge_static)
                    }
                    dischargeState = 0
                }
            }
        }
        binding.ivTips.clickWithLimit {
            CustomAlertDialog(
                StringUtils.getString(R.string.tips), StringUtils.getString(R.string.charge_test_tips)
            ).show()
        }
    }

    /**
     * The polling timer created in initViews. It lives until onDestroy.
     */
    private var checkTimer: Timer? = null
    val currentSocCode = "P071"
    val chargeSocCode = "P647"
    val dischargeSocCode = "P648"
    var currentSoc: String = "0"
    var chargeSoc: String = "0"
    var dischargeSoc: String = "0"

    /**
     * These are the default read keys, replaced in initViews when the isTq extra is true.
     */
    private var batteryStateCode = "P064"
    private var batteryCurrentCode = "P068"

    /**
     * Applies the idle "start" style. setCompoundDrawables uses the drawable's bounds as given, so
     * setBounds is needed or the icon would have empty bounds and not show.
     */
    private fun updateBtnStartState(btn: TextView) {
        btn.setBackgroundResource(R.drawable.shape_darkble_solid_15)
        btn.setTextColor(Color.WHITE)
        btn.setText(R.string.start)
        btn.compoundDrawablePadding = SizeUtils.dp2px(12f)

        val drawable = getDrawable(R.mipmap.ic_start_test)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        btn.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Applies the running "stop" style with a dark outlined background and the stop icon, laid out
     * like updateBtnStartState.
     */
    private fun updateBtnStopState(btn: TextView) {
        btn.setBackgroundResource(R.drawable.shape_darkble_rect_15)
        btn.setTextColor(Color.parseColor("#0E357F"))
        btn.setText(R.string.stop)
        btn.compoundDrawablePadding = SizeUtils.dp2px(12f)

        val drawable = getDrawable(R.mipmap.ic_stop_test)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        btn.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Sends a write and calls onReplySuccess only when the reply's first data value is "0". A
     * disconnected link, a write failure or any other reply value never calls it, so callers keep
     * their state unchanged.
     */
    fun setWriteCmd(
        writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit
    ) {
        // When not connected, an 800 ms error tip is shown and nothing is sent.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // A fallback that closes the wait dialog after 5000 ms if neither a reply nor a failure
        // arrives.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000)
        EssBleManager.instance.writeCommonCMD(writeCmd, object :
            EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {

            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                // Only the first entry of the reply decides success. Any value other than "0" is
                // shown as a failure.
                if ("0" == blecmd.getData().get(0).v) {
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    onReplySuccess.invoke(blecmd)
                } else {
                    TipDialog.show(
                        StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800
                    )
                }
            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }
        })
    }

    /**
     * Each call creates a new Timer with its own thread, and runTask runs on that thread, which is
     * why the callers wrap UI changes in runOnUiThread. Example: delay 180000 with the default
     * period 5000 first fires after 3 minutes and then every 5 s unless the task cancels it.
     */
    private fun getCheckTimer(period: Long = 5000, delay: Long = 0, runTask: () -> Unit): Timer {
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() { // 定时任务代码
                runTask.invoke()
            }
        }
        timer.schedule(task, delay, period)
        return timer
    }

    /**
     * Builds a read request with keys only (no values) for the state and current keys, sends it
     * through writeSecondCMD and maps the matching reply entries onto the screen. Entries with
     * other keys are ignored.
     */
    private fun readBatteryInfo() {
        val writeList: MutableList<DataDTO> = ArrayList<DataDTO>()
        for (s in arrayOf(batteryStateCode, batteryCurrentCode)) {
            val model: DataDTO = DataDTO()
            model.k = s
            writeList.add(model)
        }

        val writeCmd = BleCmdUtils.getReadCmd("local", "10002", "1", writeList)

        EssBleManager.instance.writeSecondCMD(writeCmd.toByteArray(), object :
            EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {}
            override fun onReplySuccess(blecmd: BleCmdBean) {
                for (model in blecmd.getData()) {
                    if (model.k == batteryStateCode) {
                        model.v?.let {
                            // State values outside "0" to "4" leave the previous text in place.
                            when (it) {
                                "0" -> {
                                    binding.bmsState.setText(getString(R.string.not_available))
                                }

                                "1" -> {
                                    binding.bmsState.setText(getString(R.string.idle))
                                }

                                "2" -> {
                                    binding.bmsState.setText(getString(R.string.state_charging))
                                }

                                "3" -> {
                                    binding.bmsState.setText(getString(R.string.state_discharging))
                                }

                                "4" -> {
                                    binding.bmsState.setText(getString(R.string.comm_error))
                                }
                            }
                        }
                    } else if (model.k == batteryCurrentCode) {
                        // Removes the first minus sign so the current shows without direction, for
                        // example "-12.5" becomes "12.5 A".
                        binding.tvCurrent?.setText(model.v.replaceFirst("-", "") + " A")
                    }
                }
            }

            override fun onWriteFail() {}
        })
    }

    /**
     * Requests the three SOC keys and stores each matching reply value in currentSoc, chargeSoc or
     * dischargeSoc, leaving the "0" defaults for keys the reply lacks.
     */
    private fun readBatterySoc() {
        val writeList: MutableList<DataDTO> = ArrayList<DataDTO>()
        for (s in arrayOf(currentSocCode, chargeSocCode, dischargeSocCode)) {
            val model: DataDTO = DataDTO()
            model.k = s
            writeList.add(model)
        }

        val writeCmd = BleCmdUtils.getReadCmd("local", "10002", "1", writeList)

        Log.d("luckylucky", "readBatterySoc start")
        EssBleManager.instance.writeSecondCMD(writeCmd.toByteArray(), object :
            EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {}
            override fun onReplySuccess(blecmd: BleCmdBean) {
                for (model in blecmd.getData()) {
                    if (model.k == currentSocCode) {
                        currentSoc = model.v
                    } else if (model.k == chargeSocCode) {
                        chargeSoc = model.v
                    } else if (model.k == dischargeSocCode) {
                        dischargeSoc = model.v
                    }
                }
                Log.d("luckylucky", "readBatterySoc end")
            }

            override fun onWriteFail() {}
        })
    }

    /**
     * Sends L037 = 8 and L035 = 1, the same pair that ends both manual stop commands, without
     * L042. Its success callback is empty, so the calling timer task resets the state and UI
     * itself.
     */
    private fun standBms() {
        val writeList: MutableList<Any?> = ArrayList<Any?>()

        val model1: NumberDataDTO = NumberDataDTO()
        model1.k = "L037"
        model1.v = 8
        writeList.add(model1)

        val model2: NumberDataDTO = NumberDataDTO()
        model2.k = "L035"
        model2.v = 1
        writeList.add(model2)

        setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
        }
    }

    /**
     * With no test running this closes directly. Otherwise it confirms first and sends an L042
     * write to end the running test.
     */
    override fun finish() {
        if (chargeState == 0 && dischargeState == 0) {
            super.finish()
        } else {
            ConfirmDialog(
                StringUtils.getString(R.string.sure_to_exit_charge_discharge)
            ).apply {
                onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        val writeList: MutableList<Any?> = ArrayList<Any?>()

                        // Charge is checked first, so only one L042 entry is ever added, with
                        // value 2 for charging or 3 for discharging.
                        if (chargeState != 0) {
                            val model2: NumberDataDTO = NumberDataDTO()
                            model2.k = "L042"
                            model2.v = 2
                            writeList.add(model2)
                        } else if (dischargeState != 0) {
                            val model2: NumberDataDTO = NumberDataDTO()
                            model2.k = "L042"
                            model2.v = 3
                            writeList.add(model2)
                        }

                        setWriteCmd(BleCmdUtils.getWriteCmd("local", "10001", "3", writeList).toByteArray()) { // success
                        }

                        // Both states are cleared without waiting for the reply, so the recursive
                        // finish call below passes straight to super.finish.
                        chargeState = 0
                        dischargeState = 0

                        this@ChargeDisChargeTestActivity.finish()
                    }
                }
            }.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels both timers so no poll or auto-stop runs against a destroyed activity, then
        // clears EssBleManager's onSecondListener, the listener field of the manager that carries
        // writeSecondCMD.
        checkTimer?.cancel()
        checkTimer = null
        standBmsTimer?.cancel()
        standBmsTimer = null
        EssBleManager.instance.onSecondListener = null
    }
}
