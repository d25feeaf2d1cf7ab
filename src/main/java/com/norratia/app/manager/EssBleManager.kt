/*
 * Scans for, connects to and configures Bluetooth LE devices and chargers through the Nordic
 * BleManager. Scan results become a de-duplicated list whose flags are decoded from advertisement
 * bytes. joyConfig connects to the chosen device; the GATT callback then enables notifications,
 * may send a session AES key, and writes Wi-Fi credentials or reads the serial number. Incoming
 * notifications are routed by the shared isOTA and isLocalBle flags to OTA parsing, framed reply
 * reassembly or Wi-Fi report handling, each raising DeviceBindStep changes. Chargers use a
 * separate 55AA framed protocol with its own key exchange and login. All state lives on the
 * companion's instance, which the GATT callback reads directly.
 */
package com.norratia.app.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleDevice
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.utils.AesUtil
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.fromByteArray
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.toLong
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.observer.ConnectionObserver
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.json.JSONException

/**
 * Meant to be used through the companion instance: the GATT callback reads and writes
 * characteristics, flags and listeners on that instance, not on the manager that created it. A
 * second EssBleManager would therefore have its connection state written into the singleton.
 */
open class EssBleManager : BleManager(EssApplication.getInstance()) {
    var onBleListener: OnBleListener? = null
    var onConfigListener: OnConfigListener? = null
    /**
     * Device names in this list are dropped by addDevice, so they never reach the scan list or
     * onBleListener.
     */
    var highSNFilters = ArrayList<String>()
    private var isLocalConfig = false
    /**
     * Receives replies for the main flow: framed local replies, OTA progress and charger replies
     * are all delivered here. Each write method replaces it only when a non-null listener is
     * passed, so an older listener stays in place across calls that pass null.
     */
    var onWriteCmdListener: OnWriteCmdListener? = null

    /**
     * Second reply slot, used only for framed replies whose tid is "10002". This lets a parallel
     * command stream run without taking over onWriteCmdListener.
     */
    var onSecondListener: OnWriteCmdListener? = null

    /**
     * Setting this to true also ends OTA mode, so notifications stop being parsed as OTA progress.
     * While it is true, writeOTACMD returns at once; setting it back to false does not restore
     * isOTA.
     */
    var quitOTA = false
        set(isQuit) {
            field = isQuit
            if (isQuit) {
                isOTA = false
            }
        }

    private var isScanning = false
    /**
     * One entry per device address, filled by addDevice and cleared at the start of every scan and
     * in release.
     */
    private val deviceList: MutableList<BleDevice> = mutableListOf()
    /**
     * The device being configured. Its needAes, name and netType choose encryption, protocol and
     * flow for every later write and notification, so it must be set by joyConfig before
     * connecting.
     */
    private var selectDevice: BleDevice? = null

    /**
     * Characteristics of the general service, found in isRequiredServiceSupported. Notifications
     * arrive on the read one, and every write goes to the write one; when it is null, write
     * methods do nothing.
     */
    private var readCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Characteristics of the charger service, filled instead of the general pair when the selected
     * device's name identifies a charger.
     */
    private var chargerReadCharacteristic: BluetoothGattCharacteristic? = null
    private var chargerWriteCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Set to true by a success report and checked by the 60 second timeout posted in joyConfig.
     * Staying false when that timeout fires reports NetConfigFailed.
     */
    private var success = false
    /**
     * Periodic timer started after notifications are enabled; it is cancelled when services are
     * invalidated, in release, and before a new one is started.
     */
    private var checkTimer: Timer? = null

    /**
     * Set from joyConfig's isInverter and by readDeviceSN and forgetWifiInfoCmd. While true,
     * notifications on the general characteristic are parsed as framed replies, and the
     * post-connect flow skips writing Wi-Fi data.
     */
    private var isLocalBle = false
    /**
     * While true, notifications are parsed as OTA progress JSON. It is set by writeOTACMD and
     * cleared by a write failure, a parse error, the progress check or quitOTA.
     */
    private var isOTA = false

    /**
     * Progress marker for the Wi-Fi flow, appended to the timeout error text. It is 0 at start, 1
     * after the credentials write, 2 or 3 on connecting reports, and 4 on success.
     */
    private var stepCode = 0

    private var isTimeOut = true

    /**
     * Body chunks of a framed local reply, kept in arrival order until a chunk with type 0
     * completes the reply. It is cleared after parsing or on any parse error.
     */
    private val byteArrays = ArrayList<ByteArray>()

    /**
     * Hex character widths of the charger frame fields, used as offsets. The header takes 4
     * characters and the length field 4, so the serial ends at 16. The operation code spans 16 to
     * 20 and the function code 20 to 24; the data runs from 24 to the length minus the 8 CRC
     * characters.
     */
    private val HEADER_LENGTH = "55AA".length
    private val BAG_LENGTH = "000E".length
    private val SERIAL_NUM_LENGTH = "11223344".length
    private val OPERATION_CODE_LENGTH = "0200".length
    private val FUNCTION_CODE_LENGTH = "0100".length
    private val CRC32_LENGTH = "11223344".length

    /**
     * A new callback object is created on each call. Its state sits on the companion instance,
     * except for the charger reassembly fields held inside the callback.
     */
    override fun getGattCallback(): BleManagerGattCallback {
        return EssBleManagerGattCallback()
    }

    /**
     * Registered once from init. Apart from logging, it only forwards readiness to
     * onWriteCmdListener and drops the temporary AES key when a disconnect begins.
     */
    private fun addConnectionObserver() {
        setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) {
                LogUtils.v("设备 连接中")
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                LogUtils.v("设备 已连接")
            }

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                LogUtils.v("设备 连接失败 : $reason")
            }

            // Forwarded to whichever listener is stored at that moment, so a caller waiting for
            // readiness must register its listener before connecting.
            override fun onDeviceReady(device: BluetoothDevice) {
                Log.v(TAG, "设备 已准备就绪")
                onWriteCmdListener?.let {
                    it.onDeviceReady()
                }
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {
                LogUtils.v("设备 断开连接中")
                // Clears the session key as the link goes down, so the key sent for one connection
                // is not used on the next.
                AesUtil.clearTmpSecretKey()
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                LogUtils.v("设备 已经断开 : $reason")
            }
        })
    }

    /**
     * Returns without scanning when Utils.btEnable reports Bluetooth unavailable, showing a toast
     * instead. Otherwise it clears the list and stops any running scan, then starts a new one 500
     * ms later.
     */
    fun startScan(isLocalConfig: Boolean = false) {
        if (!Utils.btEnable()) {
            Toaster.showLong(R.string.plz_open_ble_location)
            return
        }

        this@EssBleManager.isLocalConfig = isLocalConfig

        this@EssBleManager.deviceList.clear()

        this@EssBleManager.stopScan()
        // Only startScan posts to this handler. Clearing it drops a scan start still pending from
        // an earlier call, so quick repeated calls start a single scan.
        this@EssBleManager.handler.removeCallbacksAndMessages(null)

        this@EssBleManager.handler.postDelayed({
            val scanner = BluetoothLeScannerCompat.getScanner()
            // Non-legacy mode also reports extended advertisements. A report delay of 0 delivers
            // each result at once instead of in batches, which the per-result handling below
            // relies on.
            val settings = ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setReportDelay(0)
                .setUseHardwareBatchingIfSupported(false)
                .build()
            // The filter list is empty, so every advertiser is reported, and name filtering
            // happens in addDevice.
            scanner.startScan(
                mutableListOf(), settings, this@EssBleManager.scanCallback
            )
            this@EssBleManager.isScanning = true
        }, 500)
    }

    /**
     * Stops the scan tied to scanCallback. It is also called by startScan before each new scan.
     */
    fun stopScan() {
        val scanner = BluetoothLeScannerCompat.getScanner()
        scanner.stopScan(scanCallback)
        this@EssBleManager.isScanning = false
    }

    /**
     * Lazy so that the same callback object is passed to both startScan and stopScan; the scanner
     * matches a scan to its callback object.
     */
    private val scanCallback by lazy {
        object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                handlerScanResult(result)
            }
        }
    }

    /**
     * Both handlers run on the main looper. handler only delays scan starts, and timeOutHandler
     * only holds the configuration timeout, so each can be cleared without affecting the other.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs at construction, so the observer is in place before any connect call.
     */
    init {
        addConnectionObserver()
    }

    /**
     * Wraps each result with its raw advertisement bytes, because addDevice decodes every status
     * flag from those bytes.
     */
    fun handlerScanResult(scanResult: ScanResult) {
        Log.d("BleManager", "==================handlerScanResult==================== : ")

        val device = BleDevice(scanResult.device, scanResult.scanRecord?.bytes)
        device.rssi = scanResult.rssi
        val isNewDevice = addDevice(device)
        if (isNewDevice) {
            // A copy of the list is passed, so the receiver cannot change deviceList itself; the
            // BleDevice objects inside are still shared.
            onBleListener?.onDeviceListChanged(deviceList.toList())
        }
    }

    /**
     * Returns false only for names rejected by Utils.checkDevice or listed in highSNFilters. Each
     * accepted advertisement returns true, so the listener hears about refreshed RSSI as well as
     * new devices.
     */
    private fun addDevice(bean: BleDevice): Boolean {
        if (!Utils.checkDevice(bean.name)) {
            return false
        }

        if (highSNFilters.contains(bean.name)) {
            return false
        }


        // In the pre_test environment, each discovered device arrives unselected.
        if (EssSpHelp.getAppEnv() == AppEnv.pre_test) {
            bean.selected = false
        }

        // Each flag is decoded from the same status byte after the "8899" marker, with parallel
        // mode also reading a second byte. A decoding error yields false or 0 for that flag.
        val needConfig = getDeviceNeedConfig(bean.scanRecord, bean.name)
        bean.needConfig = needConfig
        bean.netType = getDeviceNetType(bean.scanRecord, bean.name)
        bean.needAes = getDeviceNeedAes(bean.scanRecord)
        bean.parallelMode = getDeviceParallelMode(bean.scanRecord)
        bean.isBinded = getDeviceBindState(bean.scanRecord)
        bean.isOTA = getDeviceOTAState(bean.scanRecord)


        Log.v(
            TAG,
            "发现设备:${bean.name}" + " >>> " + bean.configStr() + " >>> needConfig : $needConfig" +
                    "    isBinded : ${bean.isBinded}  isOTA : ${bean.isOTA}"
        )

        // 获取重复设备的位置
        val repeatIndex = deviceList.indexOfFirst {
            it.address == bean.address
        }
        // A known address is refreshed in place for device, needConfig, rssi, scanRecord and
        // isBinded only. netType, needAes, parallelMode and isOTA keep the values decoded from the
        // first advertisement seen.
        if (repeatIndex < 0) {
            deviceList.add(bean)
            return true
        } else {
            val device = deviceList[repeatIndex]
            device.device = bean.device
            device.needConfig = bean.needConfig
            device.rssi = bean.rssi
            device.scanRecord = bean.scanRecord
            device.isBinded = bean.isBinded
            return true
        }
    }

    /**
     * Takes the status byte as hex characters 18 and 19 after the start of "8899", converts it
     * with Utils.hexToBinary and checks the first binary character. "0" means configuration is
     * needed. Any exception, such as a string too short for substring, returns false.
     */
    private fun getDeviceNeedConfig(bytes: ByteArray, sn: String): Boolean {
        val broadcastData = Utils.bytesToHexString(bytes)
        Log.v(TAG, "broadcastData : $broadcastData   sn : $sn")
        return try {
            val startIndex = broadcastData.indexOf("8899")
            // Example: if the marker starts at hex index 10, the status byte is substring(28, 30).
            val stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val stateBinary = Utils.hexToBinary(stateHex)
            Log.v(TAG, "stateBinary : $stateBinary    sn : $sn")
            val strNetState = stateBinary.substring(0, 1)
            Log.v(TAG, "strNetState : $strNetState    sn : $sn")
            strNetState == "0"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 根据广播字节判断网络类型
     */
    private fun getDeviceNetType(bytes: ByteArray, sn: String): Int {
        // Reads the same status byte as getDeviceNeedConfig and returns the binary character at
        // index 4 as an Int. A value of 1 sends authGreenCharger straight to preBindFinish without
        // writing Wi-Fi data, and any exception yields 0.
        val broadcastData = Utils.bytesToHexString(bytes)
        return try {
            val startIndex = broadcastData.indexOf("8899")
            val stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val stateBinary = Utils.hexToBinary(stateHex)
            val netType = stateBinary.substring(4, 5)
            Log.v(TAG, "getDeviceNetType : $netType    sn : $sn")
            netType.toInt()
        } catch (e: Exception) {
            0
        }
    }


    /**
     * 根据广播字节判断蓝牙是否需要加密  1 需要 0 不需要
     */
    private fun getDeviceNeedAes(bytes: ByteArray): Boolean {
        // Binary character at index 5 of the status byte; "1" means every later write is encrypted
        // and every notification decrypted. This is the flag that setNeedAes later overrides.
        val broadcastData = Utils.bytesToHexString(bytes)
        return try {
            val startIndex = broadcastData.indexOf("8899")
            val stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val stateBinary = Utils.hexToBinary(stateHex)
            Log.v(TAG, "getDeviceNeedAes stateBinary : $stateBinary ")
            val strNetState = stateBinary.substring(5, 6)
            Log.v(TAG, "getDeviceNeedAes strNetState : $strNetState ")
            strNetState == "1"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 根据广播字节判断蓝牙设备是否绑定
     */
    private fun getDeviceBindState(bytes: ByteArray): Boolean {
        // Binary character at index 6 of the status byte; "0" counts as bound. This decides
        // whether an inverter that needs no configuration still gets its Wi-Fi data written.
        val broadcastData = Utils.bytesToHexString(bytes)
        Log.v(TAG, "getDeviceBindState broadcastData : $broadcastData ")
        return try {
            val startIndex = broadcastData.indexOf("8899")
            val stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val stateBinary = Utils.hexToBinary(stateHex)
            Log.v(TAG, "getDeviceBindState stateBinary : $stateBinary ")
            val bindState = stateBinary.substring(6, 7)
            Log.v(TAG, "getDeviceBindState bindState : $bindState ")
            bindState == "0"
        } catch (e: Exception) {
            false
        }
    }


    /**
     * 根据广播字节判断设备的并联模式
     */
    private fun getDeviceParallelMode(bytes: ByteArray): Int {
        // Reads binary index 4 of the status byte, the same character used for netType. Only when
        // it is "1" does it read a second byte, hex characters 14 and 15 after the marker, and
        // parse binary characters 6 and 7 in base 2. Any other case or error gives 0.
        val broadcastData = Utils.bytesToHexString(bytes)
        Log.v(TAG, "getDeviceParallelMode broadcastData : $broadcastData ")
        try {
            var startIndex = broadcastData.indexOf("8899")
            var stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val readBinary = Utils.hexToBinary(stateHex)
            val readState = readBinary.substring(4, 5)
            Log.v(TAG, "getDeviceParallelMode readState : $readState ")
            if (readState == "1") {
                startIndex = broadcastData.indexOf("8899")
                stateHex = broadcastData.substring(startIndex + 14, startIndex + 16)
                val stateBinary = Utils.hexToBinary(stateHex)
                Log.v(TAG, "getDeviceParallelMode stateBinary : $stateBinary ")
                val parallelMode = stateBinary.substring(6, 8)
                Log.v(TAG, "getDeviceParallelMode parallelMode : $parallelMode ")
                // Example: a second-byte binary ending in "10" gives 2, one ending in "11" gives
                // 3.
                return parallelMode.toInt(2)
            }
        } catch (e: Exception) {
            return 0
        }
        return 0
    }


    /**
     * 根据广播字节判断设备是否在OTA中
     */
    private fun getDeviceOTAState(bytes: ByteArray): Boolean {
        // Binary character at index 3 of the status byte; "1" marks a device that is currently
        // updating.
        val broadcastData = Utils.bytesToHexString(bytes)
        Log.v(TAG, "getDeviceBindState broadcastData : $broadcastData ")
        return try {
            val startIndex = broadcastData.indexOf("8899")
            val stateHex = broadcastData.substring(startIndex + 18, startIndex + 20)
            val stateBinary = Utils.hexToBinary(stateHex)
            Log.v(TAG, "getDeviceBindState stateBinary : $stateBinary ")
            val indexOTA = stateBinary.substring(3, 4)
            Log.v(TAG, "getDeviceBindState bindState : $indexOTA ")
            indexOTA == "1"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Starts a connection and the configuration flow for one device. The step events go to
     * listener. isInverter is stored in isLocalBle, which later skips the Wi-Fi write and switches
     * notification parsing to framed replies. Returns silently when Bluetooth is unavailable.
     */
    open fun joyConfig(
        it: BleDevice,
        listener: OnConfigListener?,
        isInverter: Boolean = false,
        autoConnect: Boolean = true,
        isEthernet: Boolean = false
    ) {
        if (!Utils.btEnable()) {
            return
        }

        // Resets progress and stores the device before connecting, because the GATT callback reads
        // selectDevice while it looks up services.
        stepCode = 0
        this@EssBleManager.selectDevice = it
        this@EssBleManager.onConfigListener = listener
        this@EssBleManager.isLocalBle = isInverter

        if (listener != null) {
            listener.onDeviceConfigStepChanged(DeviceBindStep.BleConnecting)
        }

        try {
            // The Nordic request retries up to three times with 100 ms between attempts and gives
            // up after 10 s. Its failure reports BleConnectFailed.
            this@EssBleManager.connect(it.device)
                .retry(3, 100)
                .timeout(10000)
                .useAutoConnect(autoConnect)
                .done {
                    // Ethernet devices other than chargers read their serial number 2 s after the
                    // connection completes.
                    if (isEthernet && !Utils.isChargerFromSN(this@EssBleManager.selectDevice?.name)) {
                        ThreadUtils.runOnUiThreadDelayed({
                            readDeviceSN(true)
                        }, 2000)
                    }

                    // For this charger family, an unbonded device (bond state 10, BOND_NONE)
                    // starts pairing and reports BleConnectFailed 1.5 s later, so the user can
                    // retry once bonded. A bonded device goes on to key exchange or login after
                    // 500 ms.
                    if (Utils.isSpecicalChargerFromSN(this@EssBleManager.selectDevice?.name)) {
//                        绿能充电桩需要验证登录
                        var needBond =
                            this@EssBleManager.selectDevice?.device?.bondState == 10 //android.bluetooth.BluetoothDevice.BOND_NONE
                        if (needBond) {
                            this@EssBleManager.selectDevice?.device?.createBond()
                            ThreadUtils.runOnUiThreadDelayed({
                                this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                                    DeviceBindStep.BleConnectFailed
                                )
                            }, 1500)
                        } else {
                            ThreadUtils.runOnUiThreadDelayed({
                                if (this@EssBleManager.selectDevice?.needAes == true) {
                                    writeChargerAESKey()
                                } else {
                                    authGreenCharger()
                                }
                            }, 500)
                        }
                    } else if (Utils.isChargerFromSN(this@EssBleManager.selectDevice?.name)) {
                        // Other chargers skip the bonding check. After 500 ms they send an AES key
                        // when needAes is set, or else log in directly.
                        ThreadUtils.runOnUiThreadDelayed({
                            if (this@EssBleManager.selectDevice?.needAes == true) {
                                writeChargerAESKey()
                            } else {
                                authGreenCharger()
                            }
                        }, 500)
                    }
                }
                .fail { _, i ->
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.BleConnectFailed
                    )
                }
                .enqueue()
        } catch (e: Exception) {
            e.printStackTrace()
            this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.BleConnectFailed)
            return
        }

        // Reset after the connect request is queued and before the timeout is armed; only a later
        // success reply sets it.
        success = false

        this@EssBleManager.timeOutHandler.removeCallbacksAndMessages(null)

        // Fires 60000 ms after the connect call unless success was set. Example: if the last
        // report was 2, stepCode is 3 and the error message ends in "_3".
        this@EssBleManager.timeOutHandler.postDelayed({
            if (!success) {
                LogUtils.v("配网超时！")
                this@EssBleManager.selectDevice?.bleErrorMsg =
                    StringUtils.getString(R.string.ble_wifi_timeout) + "_" + stepCode
                this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                    DeviceBindStep.NetConfigFailed
                )
            }
        }, 60 * 1000)
    }

    /**
     * Queues the disconnect and forgets the selected device at once. Notifications still in flight
     * then find selectDevice null and are ignored.
     */
    fun disconnectDevice() {
        LogUtils.v("设备 主动断开蓝牙")
        this@EssBleManager.disconnect().enqueue()
        this@EssBleManager.selectDevice = null
    }

    /**
     * Sends the stored SSID and password as a JSON command with cmd "WiFi_Config" and the
     * credentials under params. Nothing is written when the general write characteristic is
     * missing.
     */
    fun writeWifiData() {
        val wifiInfo = EssSpHelp.getWifiInfo()
        val params = JSONObject().apply {
            this["ssid"] = wifiInfo.ssid
            this["pwd"] = wifiInfo.password
        }
        val cmd = JSONObject().apply {
            this["cmd"] = "WiFi_Config"
            this["params"] = params
        }

        LogUtils.v("写指令: ${cmd["cmd"]}")

        // The JSON text is encoded as bytes and encrypted only when the device asked for AES. The
        // logged size is that of the plain text.
        var write: ByteArray = cmd.toString().toByteArray()
        this@EssBleManager.writeCharacteristic?.let {
            LogUtils.v("写数据长度: ${write.size}")

            if (selectDevice?.needAes == true) {
                write = AesUtil.encryptCFB(write)
            }

            this@EssBleManager.writeCharacteristic(it, write, it.writeType)
                .fail { _, i ->
                    LogUtils.v("写数据 失败, code：$i")
                    this@EssBleManager.selectDevice?.bleErrorMsg =
                        StringUtils.getString(R.string.ble_wifi_write_error)
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.NetConfigFailed
                    )
                }
                .done { _ ->
                    LogUtils.v("写数据 成功")

                    // Marks the credentials as delivered. Later reports move stepCode on from
                    // here, and the timeout message shows how far the flow got.
                    stepCode = 1
                }
                .enqueue()
        }
    }

    /**
     * Logs in to a charger with operation and function code 0000 and the stored password. It
     * encrypts when needAes is set and then either finishes pre-binding or sends Wi-Fi data.
     */
    private fun authGreenCharger() {
        var writeByte = BleCmdUtils.getGreenWriteCmd("0000", "0000", BleCmdUtils.GreenPwd)
        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 登录写数据: ${Utils.bytesToHexString(writeByte)}")

            if (selectDevice?.needAes == true) {
                writeByte = AesUtil.encryptChargerCFB(writeByte)
            }

            LogUtils.v("绿能充电桩 登录写数据 加密后: ${Utils.bytesToHexString(writeByte)}")
            this@EssBleManager.writeCharacteristic(it, writeByte, it.writeType)
                .fail { _, i ->
                    LogUtils.v("绿能充电桩 登录写数据 失败, code：$i")
                    this@EssBleManager.selectDevice?.bleErrorMsg =
                        StringUtils.getString(R.string.ble_wifi_write_error)
                }
                .done { _ ->
                    LogUtils.v("绿能充电桩 登录写数据 成功")
                    // A netType of 1 finishes at preBindFinish right after login. Other chargers
                    // get Wi-Fi credentials unless the connection was opened in local mode.
                    if (this@EssBleManager.selectDevice?.netType == 1) {
                        this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                            DeviceBindStep.preBindFinish
                        )
                    } else {
                        if (!isLocalBle) {
                            writeGreenChargerWifiData()
                        }
                    }
                }
                .enqueue()
        }
    }

    /**
     *  绿能充电桩需要写wifi SSID和密码 操作码为0200，功能码为0100
     */
    private fun writeGreenChargerWifiData() {
        // The result of this write arrives as a 0200-0100 notification, whose data field picks the
        // NetConfig step in notifyChargerCharacteristics.
        val wifiInfo = EssSpHelp.getWifiInfo()
        //生成数据域
        val wifiData = BleCmdUtils.getGreenWifiData(
            wifiInfo.ssid, wifiInfo.password
        )
        var write = BleCmdUtils.getGreenWriteCmd(
            "0200", "0100", wifiData
        )
        if (selectDevice?.needAes == true) {
            write = AesUtil.encryptChargerCFB(write)
        }

        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 Wifi写数据长度: ${write.size}")
            this@EssBleManager.writeCharacteristic(it, write, it.writeType).fail { _, i ->
                LogUtils.v("绿能充电桩 Wifi写数据 失败, code：$i")
                this@EssBleManager.selectDevice?.bleErrorMsg =
                    StringUtils.getString(R.string.ble_wifi_write_error)
            }.done { _ ->
                LogUtils.v("绿能充电桩 Wifi写数据 成功")
            }.enqueue()
        }
    }

    /**
     * Sends a new random key to the charger unencrypted, as operation 0000 and function 0200. The
     * temporary listener set here handles the charger's answer to it.
     */
    private fun writeChargerAESKey(needSendWifi: Boolean = false) {
        this.onWriteCmdListener = object : OnWriteCmdListener {
            override fun onWriteSuccess() {

            }

            override fun onWriteFail() {

            }

            // Reached through notifyChargerCharacteristics once a full reply frame arrives. A data
            // field starting with "00" accepts the key and logs in; anything else drops the key
            // and fails the connection. The listener removes itself either way.
            override fun onChargerReplySuccess(replyHex: String) {
                WaitDialog.dismiss()
                val result = replyHex.substring(0, 2)
                if (result == "00") {
                    authGreenCharger()
                } else {
                    AesUtil.clearTmpSecretKey()
                    Log.d("luckylucky", "BleConnectFailed 3333B")
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.BleConnectFailed
                    )
                }
                this@EssBleManager.onWriteCmdListener = null
            }
        }

        // The key string's own bytes, not a decoding of it, are sent as hex. The same string is
        // saved only after the write succeeds.
        var secretKeyHex = AesUtil.generateRandomFix()
        val secretKeyBytes = secretKeyHex.toByteArray()
        var writeHex = BleCmdUtils.getGreenWriteCmdByHex("0000", "0200", AesUtil.parseByte2HexStr(secretKeyBytes))
        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 写AES秘钥")

            this@EssBleManager.writeCharacteristic(it, writeHex, it.writeType)
                .fail { _, i ->
                    LogUtils.v("绿能充电桩 写AES秘钥 失败, code：$i")
                    this@EssBleManager.selectDevice?.bleErrorMsg =
                        StringUtils.getString(R.string.ble_wifi_write_error)

                    AesUtil.clearTmpSecretKey()
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.BleConnectFailed
                    )
                }
                .done { _ ->
                    LogUtils.v("绿能充电桩 写AES秘钥 成功")
                    // Saved before the charger replies, so the reply check and login that follow
                    // can already use it.
                    AesUtil.saveChargerTmpSecretKey(secretKeyHex)
                }
                .enqueue()
        }

    }

    /**
     * 绿能充电桩系统指令发送
     */
    fun writeGreenChargerCmd(
        operationCode: String,
        functionCode: String,
        data: String,
        onWriteCmdListener: OnWriteCmdListener?
    ) {

        // A non-null listener becomes the stored reply listener. The write's own success and
        // failure go to the parameter, which shadows the field inside the lambdas below, so they
        // are reported even when the parameter differs from the stored listener.
        if (onWriteCmdListener != null) {
            this.onWriteCmdListener = onWriteCmdListener
        }
        //生成数据域
        var write = BleCmdUtils.getGreenWriteCmdByHex(
            operationCode, functionCode, data
        )
        Log.d(TAG, "writeGreenChargerCmd selectDevice?.needAes ： ${selectDevice?.needAes}")
        if (selectDevice?.needAes == true) {
            write = AesUtil.encryptChargerCFB(write)
        }
        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 Cmd写数据: ${Utils.bytesToHexString(write)}")
            // A failed write also stores a Wi-Fi write error message on the device, whatever
            // command was sent.
            this@EssBleManager.writeCharacteristic(it, write, it.writeType).fail { _, i ->
                LogUtils.v("绿能充电桩 Wifi写数据 失败, code：$i")
                this@EssBleManager.selectDevice?.bleErrorMsg =
                    StringUtils.getString(R.string.ble_wifi_write_error)
                onWriteCmdListener?.onWriteFail()
            }.done { _ ->
                LogUtils.v("绿能充电桩 Cmd写数据 成功")
                onWriteCmdListener?.onWriteSuccess()
            }.enqueue()
        }
    }

    /**
     * 绿能充电桩系统指令发送
     */
    fun writeGreenChargerCmdWithByte(
        operationCode: String,
        functionCode: String,
        data: ByteArray,
        index: Int,
        onWriteCmdListener: OnWriteCmdListener?
    ) {

        // Same flow as writeGreenChargerCmd, but the frame is built by getGreenWriteCmdForOta from
        // raw bytes and a chunk index, for firmware transfer.
        if (onWriteCmdListener != null) {
            this.onWriteCmdListener = onWriteCmdListener
        }
        //生成数据域
        var write = BleCmdUtils.getGreenWriteCmdForOta(
            operationCode, functionCode, index, data
        )
        if (selectDevice?.needAes == true) {
            write = AesUtil.encryptChargerCFB(write)
        }
        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 Cmd写数据: ${Utils.bytesToHexString(write)}")
            this@EssBleManager.writeCharacteristic(it, write, it.writeType).fail { _, i ->
                LogUtils.v("绿能充电桩 Wifi写数据 失败, code：$i")
                this@EssBleManager.selectDevice?.bleErrorMsg =
                    StringUtils.getString(R.string.ble_wifi_write_error)
                onWriteCmdListener?.onWriteFail()
            }.done { _ ->
                LogUtils.v("绿能充电桩 Cmd写数据 成功")
                onWriteCmdListener?.onWriteSuccess()
            }.enqueue()
        }
    }

    /**
     * Builds a read request from the two codes only. The answer arrives on notify as a charger
     * reply, and its data field reaches the stored listener's onChargerReplySuccess.
     */
    fun readGreenChargerCmd(
        operationCode: String,
        functionCode: String,
        onWriteCmdListener: OnWriteCmdListener?
    ) {

        if (onWriteCmdListener != null) {
            this.onWriteCmdListener = onWriteCmdListener
        }
        //生成数据域
        var write = BleCmdUtils.getGreenReadCmd(
            operationCode, functionCode
        )
        if (selectDevice?.needAes == true) {
            write = AesUtil.encryptChargerCFB(write)
        }
        this@EssBleManager.chargerWriteCharacteristic?.let {
            LogUtils.v("绿能充电桩 Cmd写数据: ${Utils.bytesToHexString(write)}")
            this@EssBleManager.writeCharacteristic(it, write, it.writeType).fail { _, i ->
                LogUtils.v("绿能充电桩 Wifi写数据 失败, code：$i")
                this@EssBleManager.selectDevice?.bleErrorMsg =
                    StringUtils.getString(R.string.ble_wifi_write_error)
                onWriteCmdListener?.onWriteFail()
            }.done { _ ->
                LogUtils.v("绿能充电桩 Cmd写数据 成功")
                onWriteCmdListener?.onWriteSuccess()
            }.enqueue()
        }
    }

    /**
     * General-device command write, encrypted when needAes is set. Write results go to the
     * parameter, while parsed replies go to the stored listener. Nothing happens, and no callback
     * fires, when the write characteristic is missing.
     */
    fun writeCommonCMD(cmd: ByteArray, onWriteCmdListener: OnWriteCmdListener?) {

        this@EssBleManager.writeCharacteristic?.let {
            LogUtils.v("writeCommonCMD 写数据: ${Utils.bytesToHexString(cmd)}")

            // Replaced only inside the let, so a missing characteristic also leaves the previous
            // listener in place.
            if (onWriteCmdListener != null) {
                this.onWriteCmdListener = onWriteCmdListener
            }

            var write = cmd

            if (selectDevice?.needAes == true) {
                write = AesUtil.encryptCFB(cmd)
            }

            this@EssBleManager.writeCharacteristic(it, write, it.writeType)
                .fail { _, i ->
                    LogUtils.v("writeCommonCMD 写数据 失败, code：$i")
                    onWriteCmdListener?.onWriteFail()
                }
                .done { _ ->
                    LogUtils.v("writeCommonCMD 写数据 成功")
                    onWriteCmdListener?.onWriteSuccess()
                }
                .enqueue()
        }
    }

    /**
     * Same as writeCommonCMD, but it stores its listener in onSecondListener. Framed replies with
     * tid "10002" are routed to it.
     */
    fun writeSecondCMD(cmd: ByteArray, onSecondCmdListener: OnWriteCmdListener?) {

        this@EssBleManager.writeCharacteristic?.let {
            LogUtils.v("writeCommonCMD 写数据: ${Utils.bytesToHexString(cmd)}")

            if (onSecondCmdListener != null) {
                this.onSecondListener = onSecondCmdListener
            }

            var write = cmd

            if (selectDevice?.needAes == true) {
                write = AesUtil.encryptCFB(cmd)
            }

            // Unlike writeCommonCMD, success and failure go to the stored onSecondListener field.
            // A null argument therefore reports to the listener set by an earlier call.
            this@EssBleManager.writeCharacteristic(it, write, it.writeType)
                .fail { _, i ->
                    LogUtils.v("writeCommonCMD 写数据 失败, code：$i")
                    this@EssBleManager.onSecondListener?.onWriteFail()
                }
                .done { _ ->
                    LogUtils.v("writeCommonCMD 写数据 成功")
                    this@EssBleManager.onSecondListener?.onWriteSuccess()
                }
                .enqueue()
        }
    }

    /**
     * OTA chunk write. Setting isOTA before writing makes the following notifications parse as OTA
     * progress JSON.
     */
    fun writeOTACMD(cmd: ByteArray, onWriteCmdListener: OnWriteCmdListener?) {
        if (quitOTA) {
            return
        }

        isOTA = true

        this@EssBleManager.writeCharacteristic?.let {
            LogUtils.v("writeCommonCMD 写数据: ${Utils.bytesToHexString(cmd)}")

            if (onWriteCmdListener != null) {
                this.onWriteCmdListener = onWriteCmdListener
            }

            var write = cmd

            if (selectDevice?.needAes == true) {
                write = AesUtil.encryptCFB(cmd)
            }

            this@EssBleManager.writeCharacteristic(it, write, it.writeType)
                .fail { _, i ->
                    LogUtils.v("writeCommonCMD 写数据 失败, code：$i")
                    onWriteCmdListener?.onWriteFail()

                    // A failed chunk ends OTA mode, so later notifications go back to the normal
                    // parsers.
                    isOTA = false
                }
                .done { _ ->
                    LogUtils.v("writeCommonCMD 写数据 成功")
                    onWriteCmdListener?.onWriteSuccess()
                }
                .enqueue()
        }
    }

    /**
     * 读取设备SN
     * 下行电池BMS SN固定key为B002
     */
    fun readDeviceSN(isInverter: Boolean) {
        // Picks the serial-number key by device family, then sends a local read. It sets
        // isLocalBle so the reply is parsed as framed data. The reply, a write failure or a 5 s
        // timer raises preBindFinish; whichever comes first clears the flag, and the rest do
        // nothing.
        Log.d("luckylucky", "selectDevice?.name ： ${selectDevice?.name}")
        // The same key values are exposed as constants in the companion; they must stay equal to
        // match the reply entry.
        val snCode =
            if (Utils.isSRInvertFromSN(selectDevice?.name)) {
                "R014"
            } else if (Utils.isTQInvertFromSN(selectDevice?.name)) {
                "T006"
            } else if (isInverter) {
                "P002"
            } else {
                "B002"
            }
        val dataList = ArrayList<BleCmdBean.DataDTO>().apply {
            val data = BleCmdBean.DataDTO().apply {
                k = snCode
            }
            add(data)
        }
        // This also overwrites the inverter choice from joyConfig, so isInverter() returns false
        // once the read finishes.
        this@EssBleManager.isLocalBle = true
        val read = BleCmdUtils.getReadCmd("local", "10001", "1", dataList)
        instance.writeCommonCMD(read.toByteArray(), object : OnWriteCmdListener {
            override fun onReplySuccess(blecmd: BleCmdBean) {
                blecmd.data?.let {
                    Log.d("luckylucky", "read sn.name onReplySuccess : " + it.toString())
                    // The serial is taken from the first reply entry whose key equals the
                    // requested one. If no entry matches, downstreamSN keeps its old value.
                    val snIndex = blecmd.data.indexOfFirst { it.k == snCode }
                    Log.d("luckylucky", "snCode : " + snCode.toString())
                    Log.d("luckylucky", "snIndex : " + snIndex.toString())

                    if (snIndex >= 0) {
                        this@EssBleManager.selectDevice?.downstreamSN =
                            blecmd.data[snIndex].v
                    }
                }

                if (this@EssBleManager.isLocalBle) {
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.preBindFinish
                    )
                }
                this@EssBleManager.isLocalBle = false
            }

            override fun onWriteSuccess() {
            }

            override fun onWriteFail() {
                if (this@EssBleManager.isLocalBle) {
                    this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(
                        DeviceBindStep.preBindFinish
                    )
                }
                this@EssBleManager.isLocalBle = false
            }
        })

        // Fallback for a device that never answers: after 5000 ms pre-binding still finishes,
        // without a serial.
        ThreadUtils.runOnUiThreadDelayed({
            if (this@EssBleManager.isLocalBle) {
                this@EssBleManager.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.preBindFinish)
            }
            this@EssBleManager.isLocalBle = false
        }, 5000)
    }

    /**
     * Has no effect when no device is selected. Changing it mid-session changes how the next
     * writes and notifications are encrypted.
     */
    fun setNeedAes(needAes: Boolean) {
        this@EssBleManager.selectDevice?.needAes = needAes
    }

    /**
     * Reports isLocalBle, which joyConfig sets from its argument and which readDeviceSN and
     * forgetWifiInfoCmd clear.
     */
    fun isInverter(): Boolean {
        return this@EssBleManager.isLocalBle
    }

    /**
     * Requests the location permissions and the XXPermissions Bluetooth group from the top
     * activity. completed gets true only when every requested permission is granted; partial
     * grants and every denial give false.
     */
    fun checkPermission(completed: (Boolean) -> Unit) {
        XXPermissions.with(ActivityUtils.getTopActivity())
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            // 申请多个权限
            .permission(
                Permission.Group.BLUETOOTH
            )
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {


                    if (!all) {
                        Log.d(
                            "DSBridge_Action",
                            "onGranted  获取部分权限成功，但部分权限未正常授予--> $permissions"
                        )
                        completed.invoke(false)
                    } else {
                        Log.d(
                            "DSBridge_Action",
                            "onGranted  ---->能使用示例云的jsbridge接口去申请权限 $permissions  申请结果 $all"
                        )
                        completed.invoke(true)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        completed.invoke(false)
                    } else {
                        completed.invoke(false)
                    }
                }
            })
    }

    /**
     * The task runs at once and then every 5000 ms on the Timer's own thread, not the main thread,
     * until cancel is called.
     */
    private fun getCheckTimer(runTask: () -> Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runTask.invoke()
            }
        }, 0, 5 * 1000)
        return timer
    }

    /**
     * Sends a local write that sets key L021 to 1. Whether the write succeeds or fails, it
     * disconnects, runs onReplyFinish and clears isLocalBle, without waiting for a device reply.
     */
    private fun forgetWifiInfoCmd(onReplyFinish: () -> Unit) {
        this@EssBleManager.isLocalBle = true
        val dataList = ArrayList<Any>().apply {
            val data = BleCmdBean.NumberDataDTO().apply {
                k = "L021"
                v = 1
            }
            add(data)
        }
        // Tid "10001" is the same one readDeviceSN uses. isLocalBle is set first so any reply is
        // parsed by the framed reader.
        val cmd = BleCmdUtils.getWriteCmd("local", "10001", "3", dataList)
        instance.writeCommonCMD(cmd.toByteArray(), object : OnWriteCmdListener {
            override fun onWriteSuccess() {
                this@EssBleManager.disconnectDevice()
                onReplyFinish.invoke()
                this@EssBleManager.isLocalBle = false
            }

            override fun onWriteFail() {
                this@EssBleManager.disconnectDevice()
                onReplyFinish.invoke()
                this@EssBleManager.isLocalBle = false
            }

            override fun onReplySuccess(blecmd: BleCmdBean) {
            }
        })
    }

    /**
     * Resets scan, selection, characteristics, flags, timer, pending handler tasks, session key
     * and filters. It does not disconnect, so disconnectDevice is needed to close the link.
     */
    fun release() {
        this@EssBleManager.isLocalConfig = false
        this@EssBleManager.isScanning = false
        this@EssBleManager.deviceList.clear()
        this@EssBleManager.selectDevice = null
        this@EssBleManager.onBleListener = null
        this@EssBleManager.onConfigListener = null
        this@EssBleManager.readCharacteristic = null
        this@EssBleManager.writeCharacteristic = null
        this@EssBleManager.chargerReadCharacteristic = null
        this@EssBleManager.chargerWriteCharacteristic = null
        this@EssBleManager.success = false
        this@EssBleManager.isTimeOut = true
        this@EssBleManager.isLocalBle = false
        this@EssBleManager.isOTA = false
        this@EssBleManager.checkTimer?.cancel()
        this@EssBleManager.checkTimer = null
        this@EssBleManager.handler.removeCallbacksAndMessages(null)
        this@EssBleManager.timeOutHandler.removeCallbacksAndMessages(null)
        AesUtil.clearTmpSecretKey()
        this@EssBleManager.highSNFilters.clear()
    }

    /**
     * Tells the Nordic library to clear the device's service cache on every disconnect, so
     * services are discovered again on the next connection.
     */
    override fun shouldClearCacheWhenDisconnected(): Boolean {
        return true
    }

    /**
     * Holds the single instance that every part of the class, including the GATT callback, works
     * through.
     */
    companion object {
        private const val TAG = "BleManager"
        private var mManager: EssBleManager? = null

        /**
         * Serial-number keys per device family; readDeviceSN picks among the same four values.
         */
        const val srSnActCode = "R014"
        const val tqSnActCode = "T006"
        const val pcsSnActCode = "P002"
        const val bmsSnActCode = "B002"
        val instance: EssBleManager
            /**
             * 获取唯一实例。
             * @return 实体类
             */
            get() {
                // The manager is created on first access, when isEmpty reports mManager as empty,
                // and the same object is returned after that.
                if (isEmpty(mManager)) {
                    mManager = EssBleManager()
                }
                return mManager!!
            }
    }

    /**
     * Default empty bodies let callers override only the events they need.
     */
    interface OnBleListener {
        fun onDeviceListChanged(devices: List<BleDevice>) {}
    }

    interface OnConfigListener {
        fun onDeviceConfigStepChanged(step: DeviceBindStep) {}
    }

    /**
     * Every method has an empty default, so a listener can handle just replies, just write results
     * or just OTA progress.
     */
    interface OnWriteCmdListener {
        @Throws(JSONException::class)
        fun onReplySuccess(bleCmd: BleCmdBean) {

        }

        @Throws(JSONException::class)
        fun onOtaReply(bleOtaBean: BleOtaBean) {

        }

        fun onWriteSuccess() {}

        fun onWriteFail() {}

        fun onDeviceReady() {

        }

        // A charger reply also reaches the listeners that take it as callback or onWriteSuccess.
        fun onChargerReplySuccess(replyHex: String) {
            callback(replyHex)
            onWriteSuccess(replyHex)
        }

        /**
         * Hooks with empty defaults, fed only by onChargerReplySuccess.
         */
        fun callback(replyCmd: String) {}

        fun onWriteSuccess(reply: String) {}
    }

    /**
     * Nested and private; it reaches the manager only through the companion instance.
     */
    private class EssBleManagerGattCallback : BleManagerGattCallback() {
        /**
         * Reassembly state for charger frames that span several notifications. It holds the
         * declared length, the hex characters collected so far, and the collected hex itself.
         */
        private var bagByteLength = 0
        private var replyLength = 0
        private var bagHex = ""

        /**
         * Asks for an MTU of 517 during setup, so longer JSON commands and frames fit in fewer
         * packets.
         */
        override fun initialize() {
            super.initialize()

            // 初始化时默认获取mtu
            instance.requestMtu(517).enqueue()
        }

        /**
         * Looks up the charger service a002 or the general service ff00, falling back to ffff. It
         * stores the read and write characteristics on the instance. A missing service makes the
         * lookup throw and the catch return false; missing characteristics still return true.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            try {
                if (Utils.isChargerFromSN(instance.selectDevice?.name)) {
                    // The charger check uses selectDevice's name, so joyConfig must set the device
                    // before the connection reaches service discovery.
                    gatt.getService(UUID.fromString("0000a002-0000-1000-8000-00805f9b34fb"))
                        .apply {
                            getCharacteristic(UUID.fromString("0000c305-0000-1000-8000-00805f9b34fb"))?.let {
                                instance.chargerReadCharacteristic = it
                            }

                            getCharacteristic(UUID.fromString("0000c304-0000-1000-8000-00805f9b34fb"))?.let {
                                instance.chargerWriteCharacteristic = it
                            }
                        }
                } else {
                    // 没有 FF00 服务时使用 FFFF
                    (gatt.getService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"))
                        ?: gatt.getService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb")))
                        .apply {
                            // ff01 is used for notifications and ff02 for writes.
                            getCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"))?.let {
                                instance.readCharacteristic = it
                            }

                            getCharacteristic(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"))?.let {
                                instance.writeCharacteristic = it
                            }
                        }
                }

                // Returning true lets the library go on to initialize and onDeviceReady.
                return true
            } catch (e: Exception) {
                return false
            }
        }

        /**
         * Stops the periodic status writes once the services go away, so the timer does not keep
         * writing to a link that has closed.
         */
        override fun onServicesInvalidated() {
            Log.d(TAG, "onServicesInvalidated")
            instance.checkTimer?.cancel()
        }

        /**
         * Enables notifications on whichever read characteristic matches the selected device's
         * family; that step starts the rest of the flow.
         */
        override fun onDeviceReady() {
            super.onDeviceReady()
            if (Utils.isChargerFromSN(instance.selectDevice?.name)) {
                instance.chargerReadCharacteristic?.let { notifyChargerCharacteristics(it) }
            } else {
                instance.readCharacteristic?.let { notifyCharacteristics(it) }
            }
        }

        /**
         * notify
         */
        private fun notifyCharacteristics(characteristic: BluetoothGattCharacteristic) {
            // Parses notifications from general devices and then enables them. Once enabled, it
            // may send the session key, starts Wi-Fi configuration or the serial read, and starts
            // the periodic status timer.
            val instance = EssBleManager.instance

            // Each notification is handled independently. State between notifications lives in
            // isOTA, isLocalBle, byteArrays and stepCode on the instance.
            instance.setNotificationCallback(characteristic).with { _, data ->
                var hex = Utils.bytesToHexString(data.value)

                var value: ByteArray? = data.value

                // Raw notifications equal to "0500", and any that arrive while no device is
                // selected, are ignored.
                if ("0500" != hex && instance.selectDevice != null) {
                    LogUtils.v("接收到数据 hex : $hex")
                    LogUtils.v("接收到数据 String : ${data.value?.decodeToString()}  isOTA : ${instance.isOTA}")

                    // Decrypts with the session key saved after the key write. Both the bytes and
                    // the hex used below are replaced by the plain text.
                    if (instance.selectDevice?.needAes == true) {
                        value = AesUtil.decryptCFB(data.value)

                        hex = Utils.bytesToHexString(value)
                        LogUtils.v("接收到加密数据 String : ${value?.decodeToString()}  isOTA : ${instance.isOTA}")
                    }

                    if (value != null) {

                        when {
                            // The branches are exclusive and checked in this order, so an OTA in
                            // progress takes priority over local framed replies, which take
                            // priority over Wi-Fi reports.
                            instance.isOTA -> {
                                try {
                                    val bleOtaBean = JSON.parseObject(
                                        value.decodeToString(),
                                        BleOtaBean::class.java
                                    )

                                    // OTA stays active while step is 0 or more, or when progress
                                    // reaches 100 for any device other than "logger". Examples:
                                    // step "-1", progress "100", device "logger" ends it; step "2"
                                    // keeps it.
                                    instance.isOTA = bleOtaBean.step.safeToFloat() >= 0 ||
                                            (bleOtaBean.progress.safeToFloat() >= 100 && bleOtaBean.device != "logger")

                                    Log.d("luckylucky", "isOTA : ${instance.isOTA}")

                                    instance.onWriteCmdListener?.onOtaReply(bleOtaBean)
                                } catch (e: Exception) {
                                    LogUtils.v("isOTA Exception : ${e.message}")
                                    instance.isOTA = false
                                }
                            }
                            // Local replies arrive in chunks; only chunks whose hex starts with
                            // "03" are read, and others are dropped.
                            instance.isLocalBle -> {
                                if (hex.startsWith("03")) {
                                    try {
                                        val bytes = value
                                        // Chunk layout: byte 1 is the type, bytes 2-3 the index,
                                        // bytes 4-5 the body length, and the body starts at byte
                                        // 6. Example: a 20-byte chunk whose length field gives 14
                                        // has its body in bytes 6 to 19.
                                        val type = bytes[1]
                                        val index = BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(bytes, 2, 2))
                                        val length = BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(bytes, 4, 2))
                                        val bodyBytes = BleCmdUtils.subByte(bytes, 6, length)


                                        LogUtils.v("蓝牙回复：>>> type ： ${type.toInt()}   index : $index   length : $length")
                                        // Chunks are appended in arrival order; the index is only
                                        // logged and is not used for ordering.
                                        instance.byteArrays.add(bodyBytes)
                                        LogUtils.v("byteArrays.size ： ${instance.byteArrays.size}")

                                        // Type 0 marks the last chunk. All collected bodies are
                                        // merged and parsed as one JSON reply.
                                        if (type.toInt() == 0) {
                                            val allBytes = BleCmdUtils.mergeBytes(instance.byteArrays)
                                            LogUtils.e("蓝牙回复：String(mergeBytes)>>> ${allBytes.decodeToString()}")
                                            // Every occurrence of the text null is replaced by a
                                            // quoted space before parsing.
                                            val bleReply = JSON.parseObject(
                                                allBytes.decodeToString().replace("null", "\" \""),
                                                BleCmdBean::class.java
                                            )
                                            // Tid "10002" replies go to the second listener, and
                                            // every other tid goes to the main one.
                                            if(bleReply.tid == "10002"){
                                                instance.onSecondListener?.onReplySuccess(bleReply)
                                            }else{
                                                instance.onWriteCmdListener?.onReplySuccess(bleReply)
                                            }
                                            instance.byteArrays.clear()

                                            LogUtils.v(
                                                "蓝牙回复：>>> bleReply.code ： ${bleReply.code}" +
                                                        "   bleReply.cmd : ${bleReply.cmd}      bleReply.act : ${bleReply.act}"
                                            )
                                        }
                                    } catch (e: Exception) {
                                        // A failure in any chunk drops the whole collected reply,
                                        // so the next chunk starts a fresh one.
                                        instance.byteArrays.clear()
                                        LogUtils.e("蓝牙回复：Error>>> ${e.message}")
                                    }
                                }
                            }
                            else -> {
                                // Wi-Fi configuration replies are JSON objects. Text that does not
                                // parse ends handling of this notification without any step
                                // change.
                                val dataStr = String(value!!, Charsets.UTF_8)
                                val jsonObj = try {
                                    org.json.JSONObject(dataStr)
                                } catch (e: JSONException) {
                                    LogUtils.e("蓝牙回复：Error>>> ${e.message}")
                                    return@with
                                }
                                LogUtils.v("蓝牙回复：>>> ${jsonObj}")
                                val cmd = jsonObj.optString("cmd")
                                val reply = jsonObj.optString("reply")
                                val report = jsonObj.optString("report")

                                // Numeric reports take priority over the other fields, but only
                                // when both cmd and report are present and report is all digits.
                                if (!TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(report)
                                    && TextUtils.isDigitsOnly(report)
                                ) {
                                    when (report.toInt()) {
                                        0 -> {
                                            instance.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.NetConfigConnecting)
                                            // Each report number moves the flow to a fixed step.
                                            // Reports 0 and 2 mean connecting and set stepCode 2
                                            // and 3; 1 fails. 3 and 4 retry once. 5 succeeds and
                                            // reads the serial; 6 clears the stored credentials
                                            // and fails.
                                            instance.stepCode = 2
                                        }
                                        1 -> {
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.ble_wifi_receive_error)
                                            instance.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.NetConfigFailed)
                                        }
                                        2 -> {
                                            instance.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.NetConfigConnecting)
                                            instance.stepCode = 3
                                        }
                                        3 -> {
                                            // canRetry allows one credentials rewrite per device.
                                            // The second report of 3 or 4 clears the device's
                                            // Wi-Fi settings and then fails.
                                            if (instance.selectDevice?.canRetry == true) { // 配网重试机制
                                                instance.selectDevice?.canRetry = false

                                                instance.writeWifiData()
                                            } else {
                                                instance.selectDevice?.bleErrorMsg =
                                                    StringUtils.getString(R.string.ble_wifi_auth_error)

                                                // NetConfigFailed is raised only after the clearing
                                                // write finishes and the link is dropped.
                                                instance.forgetWifiInfoCmd {
                                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                                        DeviceBindStep.NetConfigFailed
                                                    )
                                                }
                                            }
                                        }
                                        4 -> {
                                            if (instance.selectDevice?.canRetry == true) { // 配网重试机制
                                                instance.selectDevice?.canRetry = false

                                                instance.writeWifiData()
                                            } else {
                                                instance.selectDevice?.bleErrorMsg =
                                                    StringUtils.getString(R.string.ble_wifi_find_error)

                                                instance.forgetWifiInfoCmd {
                                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                                        DeviceBindStep.NetConfigFailed
                                                    )
                                                }
                                            }
                                        }
                                        // Setting success keeps the 60 s timeout from reporting
                                        // failure. The serial read then finishes the flow with
                                        // preBindFinish.
                                        5 -> {
                                            instance.success = true
                                            instance.selectDevice?.bleErrorMsg = ""
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigSuccess
                                            )
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.GetDeviceSN
                                            )
                                            // With no device selected, the read uses the inverter
                                            // key.
                                            instance.readDeviceSN(instance.selectDevice?.isInvert() ?: true)
                                            instance.stepCode = 4
                                        }
                                        // Report 6 clears the credentials right away, with no
                                        // retry.
                                        6 -> {
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.ble_wifi_connect_error)

                                            instance.forgetWifiInfoCmd {
                                                instance.onConfigListener?.onDeviceConfigStepChanged(
                                                    DeviceBindStep.NetConfigFailed
                                                )
                                            }
                                        }
                                        else -> Log.d("luckylucky", "wifi report : $report")
                                    }
                                } else if (cmd == "WiFi_Config") {
                                    // Case-insensitive. "OK" means the credentials were accepted;
                                    // "has configured!!" means the device was already set up and
                                    // finishes pre-binding at once.
                                    if (reply.equals("OK", true)) {
                                        instance.onConfigListener?.onDeviceConfigStepChanged(
                                            DeviceBindStep.BleConnected
                                        )
                                    } else if (reply.equals("has configured!!", true)) {
                                        instance.success = true
                                        instance.onConfigListener?.onDeviceConfigStepChanged(
                                            DeviceBindStep.NetConfigSuccess
                                        )
                                        instance.onConfigListener?.onDeviceConfigStepChanged(
                                            DeviceBindStep.preBindFinish
                                        )
                                    }
                                } else if (report == "CONN_WIFI_OK") {
                                    // Text reports are a second reply form. CONN_WIFI_OK means
                                    // still connecting, and CONN_CLOUD_OK means success.
                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                        DeviceBindStep.NetConfigConnecting
                                    )
                                } else if (report == "CONN_CLOUD_OK") {
                                    instance.success = true
                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                        DeviceBindStep.NetConfigSuccess
                                    )
                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                        DeviceBindStep.preBindFinish
                                    )
                                } else {
                                    // Any other JSON reply counts as a configuration failure.
                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                        DeviceBindStep.NetConfigFailed
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Runs after notifications are on, so no reply to the writes below can be missed.
            instance.enableNotifications(characteristic).done {
                if (instance.selectDevice?.needAes == true) {
                    var secretKeyHex = AesUtil.generateRandomFix()
                    val secretKeyBytes = secretKeyHex.toByteArray()
                    // The key write is "05" followed by the hex of the key string's bytes, sent
                    // unencrypted. The key is saved only after the write succeeds, so earlier
                    // traffic stays plain.
                    var writeHex = BleCmdUtils.hexStringToBytes("05${AesUtil.parseByte2HexStr(secretKeyBytes)}")
                    instance.writeCharacteristic?.let { writeCharacteristic ->
                        LogUtils.v("传输AES秘钥")

                        instance.writeCharacteristic(writeCharacteristic, writeHex, writeCharacteristic.writeType)
                            .fail { _, i ->
                                LogUtils.v("写AES秘钥 失败, code：$i")
                                AesUtil.clearTmpSecretKey()
                                instance.onConfigListener?.onDeviceConfigStepChanged(
                                    DeviceBindStep.BleConnectFailed
                                )
                            }
                            .done { _ ->
                                LogUtils.v("写AES秘钥 成功")
                                // From here on, writes are encrypted and notifications decrypted
                                // with this key, until a disconnect or release clears it.
                                AesUtil.saveTmpSecretKey(secretKeyHex)
                                instance.onConfigListener?.onDeviceConfigStepChanged(
                                    DeviceBindStep.BleConnected
                                )
                                // Local sessions stop after connecting. Others branch: an Ethernet
                                // device that needs no configuration reads its serial, and an
                                // inverter that needs none gets Wi-Fi data only when bound. All
                                // other devices get Wi-Fi data.
                                if (!instance.isLocalBle) {
                                    if (instance.selectDevice?.isEthernetType() == true
                                        && instance.selectDevice?.needConfig == false
                                    ) {
                                        instance.readDeviceSN(true)
                                    } else if (Utils.isInvertFromSN(instance.selectDevice?.name)) {
                                        if (instance.selectDevice?.needConfig == false) {
                                            if (instance.selectDevice == null || instance.selectDevice?.isBinded == true) {
                                                instance.writeWifiData()
                                            }
                                        } else {
                                            instance.writeWifiData()
                                        }
                                    } else {
                                        instance.writeWifiData()
                                    }
                                }
                                LogUtils.e("逆变器 isInverter : ${instance.isLocalBle}")
                                instance.checkTimer?.cancel()
                                // Every 5 s it writes two tid "10003" commands, with "r" then "f";
                                // the unencrypted branch below sends only "f". The last argument
                                // null keeps the stored reply listener.
                                instance.checkTimer = instance.getCheckTimer {
                                    instance.writeCommonCMD(BleCmdUtils.getWriteCmdOnlyTid(false, "10003", "r"), null)
                                    instance.writeCommonCMD(BleCmdUtils.getWriteCmdOnlyTid(false, "10003", "f"), null)
                                }
                            }
                            .enqueue()
                    }
                } else {
                    // Same post-connect branching as the encrypted path, without a key exchange.
                    instance.onConfigListener?.onDeviceConfigStepChanged(DeviceBindStep.BleConnected)
                    if (!instance.isLocalBle) {
                        if (instance.selectDevice?.isEthernetType() == true
                            && instance.selectDevice?.needConfig == false
                        ) {
                            instance.readDeviceSN(true)
                        } else if (Utils.isInvertFromSN(instance.selectDevice?.name)) {
                            if (instance.selectDevice?.needConfig == false) {
                                if (instance.selectDevice == null || instance.selectDevice?.isBinded == true) {
                                    instance.writeWifiData()
                                }
                            } else {
                                instance.writeWifiData()
                            }
                        } else {
                            instance.writeWifiData()
                        }
                    }
                    LogUtils.e("逆变器 isInverter : ${instance.isLocalBle}")
                    instance.checkTimer?.cancel()
                    instance.checkTimer = instance.getCheckTimer {
                        instance.writeCommonCMD(BleCmdUtils.getWriteCmdOnlyTid(false, "10003", "f"), null)
                    }
                }
            }.fail { _, i ->
                instance.onConfigListener?.onDeviceConfigStepChanged(
                    DeviceBindStep.BleConnectFailed
                )
            }.enqueue()
        }


        /**
         * notify
         */
        private fun notifyChargerCharacteristics(characteristic: BluetoothGattCharacteristic) {
            // Parses charger notifications, reassembling frames that span several packets in the
            // callback's bag fields. A complete frame's data field is passed to
            // onWriteCmdListener.
            val instance = EssBleManager.instance

            instance.setNotificationCallback(characteristic).with { _, data ->
                instance.selectDevice?.let {
                    val hex0 = Utils.bytesToHexString(data.value)

                    var value: ByteArray? = data.value
                    var hex = hex0
                    if (instance.selectDevice?.needAes == true) {
                        // The codes are read from the raw frame first: an encrypted device's reply
                        // to the key transfer, 0000-0200, is left undecrypted, and every other
                        // frame is decrypted.
                        val operationCode = hex.substring(
                            instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH,
                            instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH
                        )

                        val functionCode = hex.substring(
                            instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH,
                            instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH + instance.FUNCTION_CODE_LENGTH
                        )

                        if (operationCode == "0000" && functionCode == "0200") {
                        } else {
                            LogUtils.v("接收到加密前原数据 String : ${Utils.bytesToHexString(value)}")
                            value = AesUtil.decryptChargerCFB(data.value)
                            hex = Utils.bytesToHexString(value)

                            LogUtils.v("接收到加密数据 String : ${value?.decodeToString()}  isOTA : ${instance.isOTA}")
                        }
                    }

                    LogUtils.v("绿能充电桩 接收到数据 hex : $hex")

                    if (value != null) {
                        // A chunk starting with lowercase "55aa" begins a new frame and replaces
                        // any frame still being collected.
                        if (hex.startsWith("55aa")) {
                            // The two bytes of the length field are reversed before conversion, so
                            // the field is read with its low byte first.
                            val bagHex = hex.substring(instance.HEADER_LENGTH, instance.HEADER_LENGTH + instance.BAG_LENGTH)
                            var bagBytes = bagHex
                                .chunked(2)
                                .map { it.toInt(16).toByte() } // Hex to Byte
                            bagByteLength =
                                bagBytes.reversed().toByteArray().toLong().fromByteArray()
                                    .toInt()
                            // The first chunk's length starts the count that the completion check
                            // below compares against the declared length.
                            replyLength = hex.length
                            this.bagHex = hex
                            val operationCode = hex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH,
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH
                            )

                            val functionCode = hex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH,
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH + instance.FUNCTION_CODE_LENGTH
                            )

                            // The data field runs from hex index 24 to the length minus 8.
                            // Example: a 40-character first chunk gives substring(24, 32).
                            val dataField = hex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH + instance.FUNCTION_CODE_LENGTH,
                                hex.length - instance.CRC32_LENGTH
                            )

                            LogUtils.v("绿能充电桩 notify 操作码 : $operationCode")
                            LogUtils.v("绿能充电桩 notify 功能码 : $functionCode")
                            LogUtils.v("绿能充电桩 notify 数据域 : $dataField")

                            // These steps act on the first chunk alone, before the frame is
                            // complete. A login reply reports BleConnected, and a Wi-Fi reply's
                            // data field picks the step.
                            when ("$operationCode-$functionCode") {
                                "0000-0200" -> {
                                    LogUtils.v("绿能充电桩 密钥传输")
                                }
                                "0000-0000" -> {
                                    LogUtils.v("绿能充电桩 登录认证")
                                    instance.onConfigListener?.onDeviceConfigStepChanged(
                                        DeviceBindStep.BleConnected
                                    )
                                }
                                "0200-0100" -> {
                                    LogUtils.v("绿能充电桩 Wifi配网 : $dataField")

                                    // "00" succeeds. "02", "03", "04" and "07" fail with a
                                    // specific message, and "06" means still connecting. Any other
                                    // value fails and shows the raw code as the message.
                                    when (dataField) {
                                        "00" -> {
                                            instance.success = true
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.preBindFinish
                                            )
                                        }
                                        "02" -> {
                                            instance.success = false
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.password_has_error)
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigFailed
                                            )
                                        }
                                        "03" -> {
                                            instance.success = false
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.ble_wifi_find_error)
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigFailed
                                            )
                                        }
                                        "04" -> {
                                            instance.success = false
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.connect_failed_tip)
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigFailed
                                            )
                                        }
                                        "06" -> {
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigConnecting
                                            )
                                        }
                                        "07" -> {
                                            instance.success = false
                                            instance.selectDevice?.bleErrorMsg =
                                                StringUtils.getString(R.string.ble_wifi_receive_error)
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigFailed
                                            )
                                        }
                                        else -> {
                                            instance.success = false
                                            instance.selectDevice?.bleErrorMsg = dataField
                                            instance.onConfigListener?.onDeviceConfigStepChanged(
                                                DeviceBindStep.NetConfigFailed
                                            )
                                        }
                                    }
                                }
                                else -> {
                                }
                            }
                        } else if (bagHex.isNotEmpty()) {
                            // A chunk without the header continues the frame in progress. A chunk
                            // arriving when no frame is open is dropped.
                            replyLength += hex.length
                            bagHex += hex
                        }

                        // The frame is complete once the collected hex reaches twice the declared
                        // byte length plus the 4 header characters. Example: a declared length of
                        // 14 needs 32 hex characters. A single-chunk frame can complete in the
                        // same notification.
                        if (bagHex.isNotEmpty() && bagByteLength * 2 + instance.HEADER_LENGTH <= replyLength) {
                            val operationCode = bagHex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH,
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH
                            )

                            val functionCode = bagHex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH,
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH + instance.FUNCTION_CODE_LENGTH
                            )
                            val dataField = bagHex.substring(
                                instance.HEADER_LENGTH + instance.BAG_LENGTH + instance.SERIAL_NUM_LENGTH + instance.OPERATION_CODE_LENGTH + instance.FUNCTION_CODE_LENGTH,
                                bagHex.length - instance.CRC32_LENGTH
                            )
                            LogUtils.v("充电桩报文最终响应 onChargerReplySuccess ： operationCode : $operationCode  functionCode: $functionCode  dataField: $dataField")
                            // The bag fields are reset before the listener runs, so a reply sent
                            // from inside the listener starts with empty state.
                            bagHex = ""
                            replyLength = 0
                            bagByteLength = 0

                            // Login replies, 0000-0000, are left out here because the first-chunk
                            // switch already handled them. The key transfer reply still reaches
                            // the listener set by writeChargerAESKey.
                            if (!("0000" == operationCode && "0000" == functionCode)) {
                                instance.onWriteCmdListener?.onChargerReplySuccess(dataField)
                            }
                        }
                    }
                }
            }

            // Unlike general devices, nothing is sent once charger notifications are on. Key
            // exchange or login is started by joyConfig's delayed task instead.
            instance.enableNotifications(characteristic).done {
            }.fail { _, _ ->
                instance.onConfigListener?.onDeviceConfigStepChanged(
                    DeviceBindStep.BleConnectFailed
                )
            }.enqueue()
        }
    }
}
