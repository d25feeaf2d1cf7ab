/*
 * Shows a charger's read-only values and its meter data, refreshed over BLE while the fragment is
 * visible. On the first resume it copies a shared item list into the adapter's list and builds a
 * second list of the items that trigger their own BLE request. A Timer then walks that second list
 * every 28 seconds, issuing one request at a time and sending the next only from the previous
 * reply callback. Some replies fill several rows at once. After the last request it refreshes the
 * list and reads the meter JSON. The timer is cancelled on pause and destroy, and it is recreated
 * on resume.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.ChargerReadDataAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.databinding.FragmentChargerLocalDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.v2.bms.BmsDetailDataActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

class ChargerLocalDataFragment : BaseFragment<FragmentChargerLocalDataBinding>() {

    companion object {
        @JvmStatic
        fun getInstance(): ChargerLocalDataFragment {
            return ChargerLocalDataFragment()
        }
    }

    /**
     * Created once in initChargerData. Until then it is null, so the notifyDataSetChanged calls
     * below do nothing.
     */
    private var bmsDataAdapter: ChargerReadDataAdapter? = null
    /**
     * Only one timer exists at a time. It is replaced on resume and cancelled on pause and
     * destroy, so polling stops whenever the fragment is not resumed.
     */
    private var updateTimer: Timer? = null
    //定义只读数据集合
    private val chargerUiDataItems: MutableList<BmsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Holds the same items minus the six codes that are filled as side effects of other replies.
     * Its order decides the order of the BLE requests in processDataRecursively.
     */
    private val bleTabItems: MutableList<BmsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Makes the lists and the adapter get built only once per fragment instance, so resuming again
     * does not add duplicates to bleTabItems.
     */
    private var isFirstLoad = true


    override fun initViews() {
        super.initViews()
        binding?.back?.clickWithLimit {
            activity?.finish()
        }
    }


    /**
     * Each resume shows the wait dialog. It is closed by the first reply or write failure, or
     * after 3000 ms if neither arrives.
     */
    override fun onResume() {
        super.onResume()
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 3000)
        if (isFirstLoad) {
            initChargerData()
            isFirstLoad = false
        }
        // Cancelling first keeps a second timer from running alongside an older one if onResume
        // runs without onPause in between.
        updateTimer?.cancel()
        updateTimer = getUpdateTimer()
    }

    /**
     * After this the current timer cycle gets no more scheduled runs. A BLE request already in
     * flight can still call back and continue the chain.
     */
    override fun onPause() {
        super.onPause()
        updateTimer?.cancel()
        updateTimer = null
    }

    /**
     * The source list is a companion member of ChargerLocalControlFragment. Its items are copied
     * by reference, so later readVal writes go to those same objects.
     */
    private fun initChargerData() {
        chargerUiDataItems.clear()
        chargerUiDataItems.addAll(ChargerLocalControlFragment.chargerReadOnlyDatas)
        // These six codes get no request of their own. chg_c, work_pwr, charged_time and
        // charged_capacity come from the chg_v reply, gun_state from work_sts, and
        // network_con_method from network_sts.
        val filteredList = ChargerLocalControlFragment.chargerReadOnlyDatas.filterNot { item ->

            item.itemCode == "chg_c"
                    || item.itemCode == "work_pwr"
                    || item.itemCode == "charged_time"
                    || item.itemCode == "gun_state"
                    || item.itemCode == "charged_capacity"
                    || item.itemCode == "network_con_method"
        }
        bleTabItems.addAll(filteredList)
        Log.d("luckylucky", "ChargerLocalDataFragment onResume size : ${chargerUiDataItems.size}")
        Log.d("luckylucky", "ChargerLocalDataFragment bleTabItems size : ${bleTabItems.size}")
        // The adapter is given the full chargerUiDataItems list, so values written into its items
        // show up after notifyDataSetChanged.
        bmsDataAdapter = ChargerReadDataAdapter(
            context, chargerUiDataItems
        ).apply {
            onItemClickListener = object : ChargerReadDataAdapter.OnItemClickListener {
                override fun onItemClick(item: BmsConfigTreeData.DataDTO.ItemsDTO) {
                    // Passes readVal as it is at click time, so the detail screen shows a snapshot
                    // and does not update with later polls.
                    val intent = Intent(this@ChargerLocalDataFragment.context, BmsDetailDataActivity::class.java).apply {
                        putExtra("title", item.itemName)
                        putExtra("content", item.readVal)
                        putExtra("itemCode", item.itemCode)
                    }
                    this@ChargerLocalDataFragment.context?.startActivity(intent)
                }

            }
        }

        binding?.rvData?.layoutManager = LinearLayoutManager(binding?.rvData?.context)

        binding?.rvData?.itemAnimator = DefaultItemAnimator()

        binding?.rvData?.adapter = bmsDataAdapter
    }

    /**
     * Always restarts the chain at index 0, so each timer tick rereads every item from the start.
     */
    private fun reloadData() {
        processDataRecursively()
    }

    /**
     * The first run comes 1000 ms after scheduling, and later runs follow every 28000 ms. A cycle
     * waits on BLE replies, so a slow cycle can still be in progress when the next tick starts
     * another one.
     */
    private fun getUpdateTimer(): Timer {
        // 初始化定时器
        val timer = Timer()
        // 启动定时任务
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    reloadData()
                    // 初始化数据
                }
            },
            1000,
            28000
        )
        return timer
    }

    /**
     * Recursion here means chaining, not nesting. Most branches move on only inside the reply
     * callback, so requests go out one at a time. If the device is disconnected or a write fails,
     * the callback never runs and the rest of this cycle is skipped.
     */
    private fun processDataRecursively(currentIndex: Int = 0) {
        // Stops the chain for an empty list. It also handles an index past the end, which happens
        // when the last item falls into the else branch.
        if (currentIndex >= bleTabItems.size) {
            return
        }
        val item = bleTabItems[currentIndex]
        when (item.itemCode) {
            "dev_id" -> {
                //充电桩序列号
                chargerUiDataItems[currentIndex].readVal = ChargerSettingActivity.dtuSN
                processDataRecursively(currentIndex + 1)
            }

            "work_sts" -> {//充电桩工作状态
                // The reply's first byte is a result code, where "00" means success. The second
                // byte is the work status. On any other result code, neither row is changed, but
                // the chain still moves on.
                setReadCmd("0100", "0900") { replyHex ->
                    if (replyHex.substring(0, 2) == "00") {
                        val status = BleCmdUtils.hexStringToInt(replyHex.substring(2, 4))
                        val targetKey = item.itemCode
                        val statusIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == targetKey }
                        if (statusIndex >= 0) {
                            // Codes 0 to 8 each have their own string. Any other value shows the
                            // same text as 8. For example, a reply starting "0002" shows the
                            // charging string.
                            val displayStatus = when (status) {
                                0 -> StringUtils.getString(R.string.charger_available)  // 可用
                                1 -> StringUtils.getString(R.string.charger_prepare)  // 准备中
                                2 -> StringUtils.getString(R.string.charger_charging)  // 充电中
                                3 -> StringUtils.getString(R.string.charger_stop_charge)  // 停止充电
                                4 -> StringUtils.getString(R.string.charger_car_stop)   // 车辆停机
                                5 -> StringUtils.getString(R.string.charger_charge_end)   // 充电结束
                                6 -> StringUtils.getString(R.string.charger_ordered)  // 已预约
                                7 -> StringUtils.getString(R.string.not_available)  // 不可用
                                8 -> StringUtils.getString(R.string.charger_error)  // 故障
                                else -> StringUtils.getString(R.string.charger_error)    // 未知(按故障处理)
                            }
                            chargerUiDataItems[statusIndex].readVal = displayStatus
                        }

                        // 充电枪连接状态（gun_state）
                        val gunStateIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == "gun_state" }
                        if (gunStateIndex >= 0) {
                            // The gun counts as connected only for statuses 1 to 5. Available (0),
                            // ordered (6), unavailable (7), fault (8) and unknown codes all show
                            // not connected.
                            val connectStatus = when (status) {
                                in 1..5 -> getString(R.string.charging_gun_connect)  // 已连接（状态1-5）
                                else -> getString(R.string.charging_gun_not_connected)  // 未连接
                            }
                            chargerUiDataItems[gunStateIndex].readVal = connectStatus
                        }
                    }
                    // The last item ends the cycle by refreshing the list and then reading the
                    // meter. Every other index passes control to the next item.
                    if (currentIndex == bleTabItems.size - 1) {
                        // 更新适配器
                        bmsDataAdapter?.notifyDataSetChanged()
                        readMeterData()
                    } else {
                        processDataRecursively(currentIndex + 1)
                    }
                }
            }

            "network_sts" -> {//充电桩网络状态
                //充电桩网络状态(network_sts)、网络链接方式(network_con_method)
                setWriteCmd("0100", "0700", "1500") { replyHex ->
                    val networkStatusIndex =
                        chargerUiDataItems.indexOfFirst { it.itemCode == "network_sts" }
                    // No result code is checked here. The reply must hold at least 14 hex
                    // characters. The bytes at characters 8, 10 and 12 are the two link flags and
                    // the status flag.
                    val statusStrVal = replyHex.substring(12, 14)
                    val statusIntVal = BleCmdUtils.hexStringToInt(statusStrVal)


                    val connectionStrVal1 = replyHex.substring(8, 10)
                    val connectionIntVal1 = BleCmdUtils.hexStringToInt(connectionStrVal1)
                    val connectionStrVal2 = replyHex.substring(10, 12)
                    val connectionIntVal2 = BleCmdUtils.hexStringToInt(connectionStrVal2)

                    // 1. 网络状态（0=离线，1=在线）
                    if (networkStatusIndex >= 0) {
                        // Online if any one of the three flags is 1. For example, flags 0, 1, 0 at
                        // characters 8, 10 and 12 show online, with the method "4g".
                        chargerUiDataItems[networkStatusIndex].readVal =
                            if (statusIntVal == 1 || connectionIntVal1 == 1 || connectionIntVal2 == 1) {
                                StringUtils.getString(R.string.online)
                            } else {
                                StringUtils.getString(R.string.offline)
                            }
                    }

                    val connectionMethodIndex =
                        chargerUiDataItems.indexOfFirst { it.itemCode == "network_con_method" }
                    if (connectionMethodIndex >= 0) {
                        // When more than one flag is set, the first match wins, in the order
                        // Wi-Fi, then lan, then 4g. If no flag is set, the row shows "--".
                        val methodText = when {
                            statusIntVal == 1 -> "Wi-Fi"
                            connectionIntVal1 == 1 -> "lan"
                            connectionIntVal2 == 1 -> "4g"
                            else -> "--"
                        }
                        chargerUiDataItems[connectionMethodIndex].readVal = methodText
                    }

                    if (currentIndex == bleTabItems.size - 1) {
                        // 更新适配器
                        bmsDataAdapter?.notifyDataSetChanged()
                        readMeterData()
                    } else {
                        processDataRecursively(currentIndex + 1)
                    }
                }
            }

            "chg_v" -> {
                // A successful reply packs five little-endian 4-byte fields. They sit at hex
                // characters 2 (energy), 10 (voltage), 18 (current), 26 (power) and 34 (time), so
                // the reply needs at least 42 characters.
                setReadCmd("0100", "0200") { replyHex ->
                    // 电压，单位0.01V
                    Log.d("luckylucky", "充电桩电压 : $replyHex")
                    val status = replyHex.substring(0, 2)//协议解析结果（00-成功）
                    if (status == "00") {
                        val voltageKey = item.itemCode
                        val voltageIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == voltageKey }
                        if (voltageIndex >= 0) {
                            // The byte order is reversed before parsing. For example, "10270000"
                            // becomes "00002710", which is 10000, and 10000 / 100 shows "100.00".
                            val voltageHexStr = replyHex.substring(10, 10 + 8).chunked(2).reversed()
                                .joinToString("") // LSB->MSB
                            var voltageValue = BleCmdUtils.hexStringToInt(voltageHexStr) * 1.0f / 100
                            var voltageStr =
                                BigDecimal(voltageValue.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toPlainString()
                            chargerUiDataItems[voltageIndex].readVal = voltageStr
                        }

                        // 电流，单位mA
                        val targetIndex = chargerUiDataItems.indexOfFirst { it.itemCode == "chg_c" }
                        if (targetIndex >= 0) { // 确保索引有效
                            // The value is in mA and is shown in A. For example, "E8030000"
                            // becomes 0x3E8, which is 1000, shown as "1.00".
                            val restedHexStr = replyHex.substring(18, 18 + 8).chunked(2).reversed()
                                .joinToString("") // LSB->MSB
                            val restedValue = BleCmdUtils.hexStringToInt(restedHexStr) * 1.0f / 1000
                            val restedStr =
                                BigDecimal(restedValue.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toPlainString()
                            chargerUiDataItems[targetIndex].readVal = restedStr
                        }

                        // 功率，单位w
                        val powerIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == "work_pwr" }
                        if (powerIndex >= 0) { // 确保索引有效
                            // Power is shown as the raw integer in W, with no scaling or rounding.
                            val powerHexStr = replyHex.substring(26, 26 + 8).chunked(2).reversed()
                                .joinToString("") // LSB->MSB
                            val powerValue = BleCmdUtils.hexStringToInt(powerHexStr).toString()
                            chargerUiDataItems[powerIndex].readVal = powerValue
                        }

                        // 充电时间 单位秒
                        val timeIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == "charged_time" }
                        if (timeIndex >= 0) { // 确保索引有效
                            // Seconds are shown as hours with two decimals. For example,
                            // "100E0000" becomes 0x0E10, which is 3600, shown as "1.00".
                            val timeHexStr = replyHex.substring(34, 34 + 8).chunked(2).reversed()
                                .joinToString("") // LSB->MSB
                            var timeValue = BleCmdUtils.hexStringToInt(timeHexStr) * 1.0f / 3600

                            val timeStr =
                                BigDecimal(timeValue.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toPlainString()
                            chargerUiDataItems[timeIndex].readVal = timeStr
                        }

                        // 电量 单位Wh，按kWh显示
                        val capacityIndex =
                            chargerUiDataItems.indexOfFirst { it.itemCode == "charged_capacity" }
                        if (capacityIndex >= 0) { // 确保索引有效
                            // Energy comes right after the result byte and is in Wh, shown in kWh.
                            // For example, "DC050000" becomes 1500, shown as "1.50".
                            val capacityHexStr = replyHex.substring(2, 2 + 8).chunked(2).reversed()
                                .joinToString("") // LSB->MSB
                            var capacityValue = BleCmdUtils.hexStringToInt(capacityHexStr) * 1.0f / 1000

                            val capacityStr =
                                BigDecimal(capacityValue.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toPlainString()
                            chargerUiDataItems[capacityIndex].readVal = capacityStr
                        }
                    }

                    if (currentIndex == bleTabItems.size - 1) {
                        // 更新适配器
                        bmsDataAdapter?.notifyDataSetChanged()
                        readMeterData()
                    } else {
                        processDataRecursively(currentIndex + 1)
                    }
                }
            }

            else -> {
                // Items with no matching branch are skipped at once. If such an item is last, the
                // list is refreshed but the meter is not read in that cycle.
                if (currentIndex == bleTabItems.size - 1) {
                    // 更新适配器
                    bmsDataAdapter?.notifyDataSetChanged()
                } else {
                    processDataRecursively(currentIndex + 1)
                }
            }
        }
    }

    //故障事件查询
    private fun readFaultEvent() {
    }


    private fun readMeterData() {
        // Runs only at the end of a polling chain. Any failure in substring, decoding or JSON
        // parsing is caught and logged, and the meter views keep their previous text.
        setReadCmd("0500", "0a00") { replyHex ->
            try {
                val status = replyHex.substring(0, 2)

                Log.d("luckylucky", "充电故障记录 : $replyHex")
                // Drops the leading result byte. The remaining hex is decoded into the JSON text.
                val messageParsed = replyHex.substring(2, replyHex.length)

                val jsonData = BleCmdUtils.hexStringToString(messageParsed)
                Log.d("luckylucky", "电表数据 json : $jsonData  ")
                //解析jsonData
                val jsonObject = JSONObject.parseObject(jsonData)

                // 读取并处理每个字段
                val totalPower = jsonObject.getString("totalPower")
                val activePowerA = jsonObject.getString("activePowerA")
                val activePowerB = jsonObject.getString("activePowerB")
                val activePowerC = jsonObject.getString("activePowerC")
                val reactivePowerA = jsonObject.getString("reactivePowerA")
                val reactivePowerB = jsonObject.getString("reactivePowerB")
                val reactivePowerC = jsonObject.getString("reactivePowerC")
                binding?.tvMeterActivePower?.text = totalPower

                // getIntValue gives 0 for a missing key, so a reply without meterStatus shows the
                // unavailable text. Values other than 0 to 2 show "--".
                val meterStatus = jsonObject.getIntValue("meterStatus")
                binding?.tvMeterStatus?.text = when (meterStatus) {
                    0 -> getString(R.string.meter_unavailable)
                    1 -> getString(R.string.using)
                    2 -> getString(R.string.meter_fault)
                    else -> "--"
                }
            } catch (e: Exception) {
                Log.e("luckylucky", "电表数据解析失败 : $replyHex", e)
            }
        }
    }


    /**
     * 通用数据读取方法
     * @param operationCode 操作码
     * @param functionCode 功能码
     * @param onReplySuccess 可选的回调函数，在收到回复后执行自定义处理
     */
    private fun setReadCmd(
        operationCode: String,
        functionCode: String,
        onReplySuccess: ((String) -> Unit)? = null
    ) {
        // When disconnected, the request is not sent and the callback never runs, which also ends
        // the caller's polling chain for this cycle.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
            return
        }

        EssBleManager.instance.readGreenChargerCmd(
            operationCode,
            functionCode,
            object : EssBleManager.OnWriteCmdListener {
                // A successful write is not the end of the request. Control passes on only when
                // the charger reply arrives.
                override fun onWriteSuccess() {
                }

                // Shows a failure toast and does not call onReplySuccess, so whatever the callback
                // would have done next does not run.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                // The dialog is dismissed before the caller's handler runs, so every reply in a
                // cycle dismisses it, including any the handler ignores.
                override fun onChargerReplySuccess(replyHex: String) {
                    WaitDialog.dismiss()
                    onReplySuccess?.invoke(replyHex)
                }
            })
    }

    /**
     * 通用写入方法
     * @param operationCode 操作码
     * @param functionCode 功能码
     * @param data 要写入的数据
     * @param onReplySuccess 可选的回调函数，在收到回复后执行自定义处理
     */
    private fun setWriteCmd(
        operationCode: String,
        functionCode: String,
        data: String,
        onReplySuccess: ((String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
            return
        }

        // Works like setReadCmd but also sends a data payload. It is used by the network status
        // query with "1500".
        EssBleManager.instance.writeGreenChargerCmd(
            operationCode,
            functionCode,
            data,
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onChargerReplySuccess(replyHex: String) {
                    WaitDialog.dismiss()
                    onReplySuccess?.invoke(replyHex)
                }
            })
    }

    /**
     * Also cancels here in case the fragment is destroyed without a final onPause that cleared the
     * timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateTimer?.cancel()
        updateTimer = null
    }

}
