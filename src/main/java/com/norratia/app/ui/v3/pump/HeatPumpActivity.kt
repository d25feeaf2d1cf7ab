/*
 * Displays one heat pump, identified by the "sn" intent extra, and sends control commands to it.
 * Each resume and each pull-to-refresh calls getPumpDetail, which parses a PumpDetail and rewrites
 * the shared state: currentPumpStatus, isPowerOn, tempMin/tempMax/tempSet, currentInDoorTemp, and
 * the enabled and selected flags of the mode and function items. Mode and function taps, and
 * debounced setpoint changes, all go through setRemoteControl. It posts one key/value pair, runs
 * its callback on success, then calls getPumpDetail again, so the device's reply always has the
 * final say over local changes. Nothing is sent unless onlineStatus is "1".
 */
package com.norratia.app.ui.v3.pump

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.PumpFunctionAdapter
import com.norratia.app.adapter.PumpModeAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.PumpDetail
import com.norratia.app.databinding.ActivityHeatPumpBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class HeatPumpActivity : BaseActivity(R.layout.activity_heat_pump) {
    private val binding by binding<ActivityHeatPumpBinding>()

    private var modeAdapter: PumpModeAdapter? = null
    private var functionAdapter: PumpFunctionAdapter? = null

    /**
     * Copied from pumpDetail.mode on every refresh. requestRunnable uses it to choose the setpoint
     * key. Auto mode sets it to "4", and that value, like "0", makes requestRunnable send nothing.
     */
    private var currentPumpStatus: String = "0" // 0 待机 1 热水 2 制热 3 制冷
    /**
     * Only the exact value "0" blocks the temperature buttons. Any other string from the server,
     * including an empty one, lets them act.
     */
    private var isPowerOn: String = "0" // 0 关机 1 开机
    /**
     * List order is the on-screen order in a 4-column grid, so the four modes fill one row. After
     * a successful mode tap exactly one item is selected.
     */
    private val modes: ArrayList<PumpMode> =
        arrayListOf(PumpMode.cool, PumpMode.heat.reset(), PumpMode.hot_water.reset(), PumpMode.auto.reset())
    /**
     * Six items in a 2-column grid give three rows. Unlike modes, each function toggles on its
     * own.
     */
    private val functions: ArrayList<PumpFunction> = arrayListOf(
        PumpFunction.sleep,
        PumpFunction.power.reset(),
        PumpFunction.vacation.reset(),
        PumpFunction.quiet.reset(),
        PumpFunction.antiLegion.reset(),
        PumpFunction.fastHot.reset(),
    )

    /**
     * The +/- buttons and the dial work within these bounds. getPumpDetail switches them to 25..75
     * in hot water mode and back to 15..35 otherwise.
     */
    private var tempMin = 15
    private var tempMax = 35
    /**
     * A value of 0 means there is no setpoint for the current mode and is shown as "-".
     */
    private var tempSet = 25

    private var sn: String = ""
    /**
     * Must equal "1" for setRemoteControl to send anything.
     */
    private var onlineStatus: String = ""

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        onlineStatus = intent.getStringExtra("onlineStatus") ?: ""
        // Only the first hyphen is removed: "AB-12-3" is shown as "AB12-3".
        binding.tvSn.text = sn.replaceFirst("-", "")
        // Any value other than "1", including the empty default when the extra is missing, shows
        // the offline look and half-transparent content.
        if (onlineStatus == "1") {
            binding.tvOnlineState.text = StringUtils.getString(R.string.online)
            val drawable = getDrawable(R.mipmap.ic_charger_online)
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without this the icon would have zero size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvOnlineState.setCompoundDrawables(drawable, null, null, null)
            binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle)
            binding.nsContent.alpha = 1.0f
        } else {
            binding.tvOnlineState.text = StringUtils.getString(R.string.offline)
            val drawable = getDrawable(R.mipmap.ic_charger_offline)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvOnlineState.setCompoundDrawables(drawable, null, null, null)
            binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_offline)
            binding.nsContent.alpha = 0.5f
        }
        modeAdapter = PumpModeAdapter(modes, this).apply {
            onItemClickListener = object : PumpModeAdapter.OnItemClickListener {
                override fun onItemClick(mode: PumpMode) {
                    var param: String = ""
                    var value: String = ""
                    // The mode codes sent here (cool 3, heat 2, hot water 1, auto 4) are the same
                    // codes that getPumpDetail reads back into currentPumpStatus.
                    when (mode.name) {
                        PumpMode.cool.name -> {
                            param = "mode"
                            value = "3"
                        }

                        PumpMode.heat.name -> {
                            param = "mode"
                            value = "2"
                        }

                        PumpMode.hot_water.name -> {
                            param = "mode"
                            value = "1"
                        }

                        PumpMode.auto.name -> {
                            param = "mode"
                            value = "4"
                        }

                        else -> {
                            param = ""
                            value = ""
                        }
                    }
                    // Selection changes only after the server accepts the command, and the refresh
                    // that follows then resets it from the device's reported mode.
                    setRemoteControl(param, value) {
                        for (mode in modes) {
                            mode.isSelected = false
                        }
                        mode.isSelected = true
                        modeAdapter?.notifyDataSetChanged()
                    }

                }

            }
        }
        binding.rvMode.layoutManager = GridLayoutManager(this, 4)
        binding.rvMode.adapter = modeAdapter

        functionAdapter = PumpFunctionAdapter(functions, this).apply {
            onItemClickListener = object : PumpFunctionAdapter.OnItemClickListener {
                override fun onItemClick(mode: PumpFunction) {
                    var param: String
                    var value: String
                    // The value sent is the requested new state: "0" if the item is selected now,
                    // "1" if it is not. For example, tapping an unselected quiet item sends lnM=1.
                    when (mode.name) {
                        PumpFunction.sleep.name -> {
                            param = "slpM"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        PumpFunction.power.name -> {
                            param = "pwr"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        PumpFunction.vacation.name -> {
                            param = "hdM"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        PumpFunction.quiet.name -> {
                            param = "lnM"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        PumpFunction.antiLegion.name -> {
                            param = "stF"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        PumpFunction.fastHot.name -> {
                            param = "qHw"
                            value = if (mode.isSelected()) "0" else "1"
                        }

                        else -> {
                            param = ""
                            value = ""
                        }
                    }
                    // This local flip is only provisional, because setRemoteControl's refresh
                    // reassigns isSelected from the server flags.
                    setRemoteControl(param, value) {
                        mode.setSelected(!mode.isSelected())
                        functionAdapter?.notifyDataSetChanged()
                    }
                }

            }
        }
        binding.rvFunction.layoutManager = GridLayoutManager(this, 2)
        binding.rvFunction.adapter = functionAdapter
        binding.tvTempMin.text = tempMin.toString()
        binding.tvTempMax.text = tempMax.toString()

    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, so requestRunnable
     * runs on the main thread and may touch views.
     */
    private val handler: Handler = Handler()
    private var requestPending = false
    /**
     * Data is reloaded every time the screen returns to the foreground, not only on first
     * creation.
     */
    override fun onResume() {
        super.onResume()
        getPumpDetail()
    }

    override fun onPause() {
        // Callbacks are cancelled only when finishing. A screen that is merely paused still sends
        // its pending setpoint when the 800 ms delay ends.
        if (isFinishing) {
            handler.removeCallbacks(requestRunnable)
            requestPending = false
        }
        super.onPause()
    }


    /**
     * Reads tempSet when it runs, not when it is posted, so a burst of taps sends only the last
     * value. The key depends on the mode: hot water hwST, heat htRIt, cool clRIt. Standby and auto
     * send nothing but still clear the pending flag.
     */
    private val requestRunnable = Runnable {
        when (currentPumpStatus) {
            "1" -> {
                setRemoteControl("hwST", tempSet.toString()) {
                    updateTemperature()
                }
            }

            "2" -> {
                setRemoteControl("htRIt", tempSet.toString()) {
                    updateTemperature()
                }
            }

            "3" -> {
                setRemoteControl("clRIt", tempSet.toString()) {
                    updateTemperature()
                }
            }
        }
        requestPending = false
    }

    /**
     * Each tap restarts the 800 ms wait. Taps at 0, 300 and 600 ms produce one request at about
     * 1400 ms carrying the final tempSet.
     */
    private fun debounceRequest() {
        // 如果已经有请求在等待，就移除它
        if (requestPending) {
            handler.removeCallbacks(requestRunnable)
        }
        // 发送新的请求
        handler.postDelayed(requestRunnable, 800L) // 800毫秒后执行请求
        requestPending = true
    }

    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit { finish() }

        binding.ivTempMinus.setOnClickListener {
            if (isPowerOn == "0") return@setOnClickListener
            // The lower bound is exclusive here, so 15 cannot go to 14. A tempSet of 0 (standby or
            // auto) is below tempMin, so neither button changes it.
            if (tempSet > tempMin && tempSet <= tempMax) {
                tempSet--
                updateTemperature()
                debounceRequest()
            }
        }
        binding.ivTempAdd.setOnClickListener {
            if (isPowerOn == "0") return@setOnClickListener
            // Mirrors the minus check: the upper bound is exclusive, so 35, or 75 in hot water
            // mode, is the highest value reachable.
            if (tempSet >= tempMin && tempSet < tempMax) {
                tempSet++
                updateTemperature()
                debounceRequest()
            }
        }
        binding.smartRefresh.setOnRefreshListener {
            getPumpDetail()
            // The spinner stops after 1.5 s whether or not the request has finished or failed.
            binding.smartRefresh.finishRefresh(1500)
        }

    }

    /**
     * Filled in from the hot water or indoor reading, with the fraction dropped. A value of 0 is
     * treated as "no reading" by updateTemperature.
     */
    private var currentInDoorTemp = 0

    /**
     * Redraws the setpoint label and turns the dot so the middle of the range sits at 0° and each
     * end at ±90°. For 15..35: average 25, half-span 10, so 30 gives (30-25)/10*90 = 45°. For
     * 25..75, a water temperature of 60 gives (60-50)/25*90 = 36°. Readings outside the range give
     * more than ±90°.
     */
    internal fun updateTemperature() {
        Log.d("luckylucky", "updateTemperature : ${currentInDoorTemp}")
        if (tempSet == 0) {
            binding.tvSetTemp.text = "-"
        } else {
            binding.tvSetTemp.text = "${tempSet}°"
        }
        if (currentInDoorTemp == 0) {
            binding.ivTempDot.rotation = 0f
        } else {
            val average = ((tempMax + tempMin) / 2)
            // The multiplication by 1.0f comes before the division, so the division is done in
            // floating point even though both average and the span are integers.
            val rorate = ((currentInDoorTemp - average) * 1.0f / (average - tempMin) * 90)
            Log.d("luckylucky", "rorate : ${rorate}")
            binding.ivTempDot.rotation = rorate
        }
    }

    internal fun getPumpDetail() {
        // The wait dialog is dismissed on both error and response. A null response leaves every
        // view and field unchanged.
        WaitDialog.show("")
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        EssHttp.post(EssHttpApi.heatPumpDetail.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                Toaster.showShort(msg)
                WaitDialog.dismiss()
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                if (data == null) return
                val pumpDetail = JSON.parseObject(data.toString(), PumpDetail::class.java)
                binding.tvAmbientTemperature.text =
                    if (TextUtils.isEmpty(pumpDetail.outDoorTemp)) "-°" else pumpDetail.outDoorTemp + "°"
                isPowerOn = pumpDetail.power
                // The range is set before updateTemperature runs at the end, so the dial is
                // computed against the new bounds.
                if (pumpDetail.mode == "1") {
                    // 如果模式为热水，需要将当前应该显示的温度更改为自定义范围
                    binding.tvTempMin.text = "25"
                    binding.tvTempMax.text = "75"
                    tempMin = 25
                    tempMax = 75
                    currentInDoorTemp = pumpDetail.hotWaterTemp.safeToFloat().toInt()
                    binding.tvCurrentTemp.text =
                        if (TextUtils.isEmpty(pumpDetail.hotWaterTemp)) "-" else pumpDetail.hotWaterTemp
                } else {
                    // 如果模式不为热水，则温度范围为默认
                    binding.tvTempMin.text = "15"
                    binding.tvTempMax.text = "35"
                    tempMin = 15
                    tempMax = 35
                    currentInDoorTemp = pumpDetail.inDoorTemp.safeToFloat().toInt()
                    binding.tvCurrentTemp.text =
                        if (TextUtils.isEmpty(pumpDetail.inDoorTemp)) "-" else pumpDetail.inDoorTemp
                }
                // Keeping this up to date makes a later debounced setpoint use the key that
                // matches the device's mode.
                currentPumpStatus = pumpDetail.mode
                // A mode outside "0".."4" leaves tempSet, the labels and the circle image as they
                // were before this refresh.
                when (pumpDetail.mode) {
                    "0" -> {//待机
                        binding.tvCurrentMode.text = getString(R.string.idle)
                        binding.tvCurrentMode.setTextColor(Color.parseColor("#262626"))
                        tempSet = 0
                        binding.tvTempDes.text = getString(R.string.room_temp)
                        binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_offline)
                        binding.tvSetTemp.text = "-"
                    }

                    "1" -> {//热水
                        binding.tvCurrentMode.text = getString(R.string.mode_hot_water)
                        binding.tvCurrentMode.setTextColor(Color.parseColor("#262626"))
                        tempSet = pumpDetail.hotWaterSettingTemp.safeToFloat().toInt()
                        binding.tvTempDes.text = getString(R.string.water_temp)
                        binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_hotwater)
                        binding.tvSetTemp.text = "${tempSet}°"
                    }

                    "2" -> {//制热
                        binding.tvCurrentMode.text = getString(R.string.mode_heat)
                        binding.tvCurrentMode.setTextColor(Color.parseColor("#FF5B24"))
                        tempSet = pumpDetail.heatingSettingTemp.safeToFloat().toInt()
                        binding.tvTempDes.text = getString(R.string.room_temp)
                        binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_heat)
                        binding.tvSetTemp.text = "${tempSet}°"
                    }

                    "3" -> {//制冷
                        binding.tvCurrentMode.text = getString(R.string.mode_cool)
                        binding.tvCurrentMode.setTextColor(Color.parseColor("#1362FB"))
                        tempSet = pumpDetail.coldingSettingTemp.safeToFloat().toInt()
                        binding.tvTempDes.text = getString(R.string.room_temp)
                        binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle)
                        binding.tvSetTemp.text = "${tempSet}°"
                    }

                    "4" -> {//自动
                        binding.tvCurrentMode.text = getString(R.string.mode_auto)
                        binding.tvCurrentMode.setTextColor(Color.parseColor("#262626"))
                        tempSet = 0
                        binding.tvTempDes.text = getString(R.string.room_temp)
                        binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_hotwater)
                        binding.tvSetTemp.text = "-"
                    }
                }

                // This runs after the mode branch on purpose, so a powered-off pump always shows
                // the grey circle whatever its mode.
                if (isPowerOn == "0") {
                    binding.ivTempCircle.setImageResource(R.mipmap.ic_temp_circle_offline)
                }

                // The power function stays enabled when the pump is off, because it is the only
                // way to turn it back on. Every other item is disabled and deselected, and the
                // temperature area is dimmed.
                if (pumpDetail.power == "1") {
                    //如果打开总开关，其他开关都可以点击
                    for (mode in functions) {
                        mode.isEnable = true
                    }
                    for (mode in modes) {
                        mode.isEnable = true
                    }
                    //根据当前模式，判断哪个模式选中
                    for (mode in modes) {
                        when (mode.name) {
                            PumpMode.cool.name -> {
                                mode.isSelected = pumpDetail.mode == "3"
                            }

                            PumpMode.heat.name -> {
                                mode.isSelected = pumpDetail.mode == "2"
                            }

                            PumpMode.hot_water.name -> {
                                mode.isSelected = pumpDetail.mode == "1"
                            }

                            PumpMode.auto.name -> {
                                mode.isSelected = pumpDetail.mode == "4"
                            }
                        }

                    }
                    //根据每一个模式标志，判断哪个作息模式选中
                    for (mode in functions) {
                        when (mode.name) {
                            PumpFunction.sleep.name -> {
                                mode.isSelected = pumpDetail.sleepFunction == "1"
                            }

                            PumpFunction.power.name -> {
                                mode.isSelected = pumpDetail.power == "1"
                            }

                            PumpFunction.vacation.name -> {
                                mode.isSelected = pumpDetail.holidayFunction == "1"
                            }

                            PumpFunction.quiet.name -> {
                                mode.isSelected = pumpDetail.lowNoiseFunction == "1"
                            }

                            PumpFunction.antiLegion.name -> {
                                mode.isSelected = pumpDetail.bactericidalFunction == "1"
                            }

                            PumpFunction.fastHot.name -> {
                                mode.isSelected = pumpDetail.rapidHotWaterFunction == "1"
                            }
                        }

                    }
                    binding.rlTempArea.isEnabled = true
                    binding.rlTempArea.setAlpha(1.0f)
                } else {
                    //如果总开关是关的，那么除了总开关可以点击，其他的不可以
                    for (mode in functions) {
                        if (mode.name == PumpFunction.power.name) {
                            mode.isEnable = true
                        } else {
                            mode.isEnable = false
                        }
                        mode.isSelected = false
                    }
                    for (mode in modes) {
                        mode.isEnable = false
                        mode.isSelected = false
                    }
                    binding.rlTempArea.isEnabled = false
                    binding.rlTempArea.setAlpha(0.5f)
                }

                // This is the single redraw point after every refresh: the dial, the setpoint
                // label and both grids are updated from the fields set above.
                updateTemperature()
                modeAdapter?.notifyDataSetChanged()
                functionAdapter?.notifyDataSetChanged()

            }

        })
    }


    /**
     * @param actCode 参数名
     * @param actValue 参数值
     */
    fun setRemoteControl(actCode: String, actValue: String, onReplySuccess: () -> Unit) {
        // When offline the method returns silently: no dialog is shown, no request is made, and
        // the callback never runs.
        if (onlineStatus != "1") return
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        // The request body has the form {"sn": sn, "value": {actCode: actValue}}, so each call
        // carries exactly one setting.
        val param = JSONObject()
        param.put(actCode, actValue)
        jsonObject.put("value", param)
        EssHttp.post(EssHttpApi.heatPumpRemoteControl.url, jsonObject, object : EssHttp.RequestCallback {
            // Shows a generic failure text instead of msg, and skips the callback, so the local
            // selection stays as it was.
            override fun onError(msg: String) {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            // The success tip lasts 800 ms. The callback runs first, then getPumpDetail reloads
            // the device state and overwrites any values the callback changed.
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )
                onReplySuccess.invoke()
                getPumpDetail()
            }

        })

    }

}
