/*
 * Shows the progress of binding a device as a column of step rows, each a wrapper view with an
 * icon and a text, chosen by the device's current bind step. A caller passes a BleDevice to setup,
 * which stores it and its invert flag and then calls a step method that shows or hides rows. A
 * step that is still running also starts the shared rotate animation on its row's icon. The toggle
 * helpers clear that animation, show the row and swap in a success or failed icon and text,
 * reading isInvert and currentDevice, so setup must store both first. Row visibility carries over
 * between calls, because each step method sets only some of the rows.
 */
package com.norratia.app.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.ViewBindStepsBinding
import com.norratia.app.enums.DeviceBindStep

class BindStepsView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding: ViewBindStepsBinding =
        ViewBindStepsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * One rotate animation is loaded once and shared by every step icon; the linear interpolator
     * keeps the spin at a constant speed.
     */
    private val anim: Animation =
        AnimationUtils.loadAnimation(context, R.anim.rotate_anim).also {
            it.interpolator = LinearInterpolator()
        }

    private var currentDevice: BleDevice? = null

    /**
     * Only setup writes this flag. toggleBleView and toggleConnectServerView read it to choose
     * which set of string resources labels their rows.
     */
    private var isInvert = false

    /**
     * Call this again on each step change. Rows an earlier call showed stay as they were unless
     * the new step method sets them; for example, NetConfigSuccess never touches bleConnectWrap.
     */
    fun setup(data: BleDevice) {
        Log.d("BindStepsView", "${data.hashCode()}, bindStep:${data.bindStep}")
        currentDevice = data
        isInvert = data.isInvert()

        // Unbound devices that need no network configuration only go through connect and bind
        if (!data.isBinded && !data.needConfig) {
            // In this short path, BleConnecting draws the connected state with no spinner, and any
            // step not listed leaves the view unchanged.
            when (data.bindStep) {
                DeviceBindStep.BleConnecting -> bleConnectedView()
                DeviceBindStep.Binding -> {
                    // A null or blank serial shows nothing. Otherwise the SN row is shown and its
                    // text uses the untrimmed serial.
                    data.downstreamSN?.trim().also {
                        if (TextUtils.isEmpty(it).not()) {
                            toggleSNView()
                            binding.snText.text =
                                StringUtils.getString(R.string.get_downstream_device_sn) + ":" + data.downstreamSN
                        }
                    }
                }
                DeviceBindStep.BindSuccess -> bindSuccessView()
                DeviceBindStep.BindFailed -> bindFailedView()
                else -> {}
            }
            return
        }

        // Devices that are already bound or need configuration walk through every step. A step
        // that is in progress spins its row's icon until a later toggle helper clears it.
        when (data.bindStep) {
            DeviceBindStep.BleConnecting -> {
                bleConnectingView()
                binding.bleConnectImg.setAnimation(anim)
                binding.bleConnectImg.startAnimation(anim)
            }
            DeviceBindStep.BleConnected -> {
                bleConnectedView()
                binding.bleImg.setAnimation(anim)
                binding.bleImg.startAnimation(anim)
            }
            DeviceBindStep.BleConnectFailed -> bleConnectFailedView()
            DeviceBindStep.NetConfigConnecting -> {
                netConfigConnecting()
                binding.serverImg.setAnimation(anim)
                binding.serverImg.startAnimation(anim)
            }
            DeviceBindStep.NetConfigSuccess -> netConfigSuccessView()
            DeviceBindStep.NetConfigFailed -> netConfigFailedView()
            DeviceBindStep.BindSuccess -> {
                binding.bindImg.setAnimation(anim)
                binding.bindImg.startAnimation(anim)
                bindSuccessView()
            }
            DeviceBindStep.SNError -> snErrorView()
            DeviceBindStep.BindFailed -> bindFailedView()
            DeviceBindStep.GetDeviceSN -> {
                binding.snImg.setAnimation(anim)
                binding.snImg.startAnimation(anim)
                getingDeviceSNView()
            }
            DeviceBindStep.Binding -> {

                // The SN row is refreshed only if an earlier GetDeviceSN step made it visible.
                // toggleSNView stops its spinner and sets the success icon.
                if (binding.snWrap.visibility == View.VISIBLE) {
                    toggleSNView()
                    data.downstreamSN?.trim().apply {
                        if (TextUtils.isEmpty(this).not()) {
                            binding.snText.text =
                                StringUtils.getString(R.string.get_downstream_device_sn) + ":" + data.downstreamSN
                        }
                    }
                }

                // The network row serves as the running bind step here. bindingView makes it
                // visible, and nothing in bindingView clears this spin.
                binding.netImg.setAnimation(anim)
                binding.netImg.startAnimation(anim)
                bindingView()
            }
            else -> {}
        }
    }

    /**
     * bleConnectWrap and currentWrap are not touched, so they keep whatever state the previous
     * step left.
     */
    private fun snErrorView() {
        binding.run {
            bleSnErrorWrap.visibility = View.VISIBLE
            bleWrap.visibility = View.GONE
            netWrap.visibility = View.GONE
            snWrap.visibility = View.GONE
            bindWrap.visibility = View.GONE
            connectServerWrap.visibility = View.GONE
        }
    }

    private fun unknownView() {
        binding.run {
            bleWrap.visibility = View.GONE
            netWrap.visibility = View.GONE
            snWrap.visibility = View.GONE
            bindWrap.visibility = View.GONE
            connectServerWrap.visibility = View.GONE
            updateCurrent(StringUtils.getString(R.string.waiting_for_config_network))
        }
    }

    private fun bleConnectingView() {
        binding.run {
            bleSnErrorWrap.visibility = View.GONE
            bleConnectWrap.visibility = View.VISIBLE
            bleWrap.visibility = View.GONE
            netWrap.visibility = View.GONE
            snWrap.visibility = View.GONE
            bindWrap.visibility = View.GONE
            connectServerWrap.visibility = View.GONE
        }
    }

    private fun bleConnectedView() {
        binding.run {
            bleSnErrorWrap.visibility = View.GONE
            netWrap.visibility = View.GONE
            snWrap.visibility = View.GONE
            bindWrap.visibility = View.GONE
            connectServerWrap.visibility = View.GONE
            toggleBleConnectView(true)
        }
    }

    /**
     * Every row after the error row is marked failed, and toggleBindView also replaces bindText
     * with the plain failure string.
     */
    private fun bleConnectFailedView() {
        binding.run {
            bleSnErrorWrap.visibility = View.GONE
            currentWrap.visibility = View.GONE
            toggleBleConnectView(false)
            toggleBleView(false)
            toggleNetView(false)
            toggleBindView(false)
        }
    }

    private fun netConfigConnecting() {
        binding.run {
            bleSnErrorWrap.visibility = View.GONE
            netWrap.visibility = View.GONE
            snWrap.visibility = View.GONE
            bindWrap.visibility = View.GONE
            connectServerWrap.visibility = View.VISIBLE
            toggleBleConnectView(true)
            toggleBleView(true)
        }
    }

    private fun netConfigSuccessView() {
        binding.run {
            bindWrap.visibility = View.GONE
            toggleBleView(true)
            toggleConnectServerView(true)
            toggleNetView(true)
        }
    }

    private fun getingDeviceSNView() {
        binding.run {
            bindWrap.visibility = View.GONE
            toggleBleView(true)
            toggleConnectServerView(true)
            snWrap.visibility = View.VISIBLE
        }
    }

    /**
     * The Bluetooth row stays successful, while the server, network and bind rows are marked
     * failed.
     */
    private fun netConfigFailedView() {
        binding.run {
            currentWrap.visibility = View.GONE
            toggleBleView(true)
            toggleConnectServerView(false)
            toggleNetView(false)
            toggleBindView(false)
        }
    }

    /**
     * Earlier rows are marked done and netWrap is shown, so the netImg spinner started in setup
     * stays visible.
     */
    private fun bindingView() {
        binding.run {
            currentWrap.visibility = View.GONE
            netWrap.visibility = View.VISIBLE
            toggleBleConnectView(true)
            toggleBleView(true)
            toggleConnectServerView(true)
            toggleBleView(true)
        }
    }

    /**
     * The server, Bluetooth and network rows are marked successful only for a device that needs
     * configuration. If there is no such device, or currentDevice is null, only the bind row
     * changes.
     */
    private fun bindSuccessView() {
        binding.run {
            currentWrap.visibility = View.GONE
            currentDevice?.apply {
                if (needConfig) {
                    toggleConnectServerView(true)
                    toggleBleView(true)
                    toggleNetView(true)
                }
            }

            toggleBindView(true)
        }
    }

    private fun bindFailedView() {
        binding.run {
            currentWrap.visibility = View.GONE

            currentDevice?.apply {
                if (needConfig) {
                    toggleConnectServerView(true)
                    toggleBleView(true)
                    toggleNetView(true)
                }
            }
            // Order matters here. toggleBindView(false) writes the generic failure text first, and
            // a non-empty bindErrorMsg then replaces it with the message appended.
            toggleBindView(false)
            if (!TextUtils.isEmpty(currentDevice?.bindErrorMsg)) {
                bindText.text =
                    StringUtils.getString(R.string.device_bind_failed) + " : " + currentDevice?.bindErrorMsg
            }
        }
    }

    private fun updateCurrent(msg: String) {
        binding.run {
            currentWrap.visibility = View.VISIBLE
            currentText.text = msg
        }
    }

    /**
     * Each toggle helper first clears the icon's rotation so the result icon stays still, and it
     * makes the row visible whatever the result.
     */
    private fun toggleBleConnectView(success: Boolean) {
        binding.run {
            bleConnectImg.clearAnimation()
            bleConnectWrap.visibility = View.VISIBLE
            if (success) {
                bleConnectImg.setImageResource(R.mipmap.ic_success)
            } else {
                bleConnectImg.setImageResource(R.mipmap.ic_failed)
            }
        }
    }

    private fun toggleBleView(success: Boolean) {
        binding.run {
            bleImg.clearAnimation()
            bleWrap.visibility = View.VISIBLE
            if (success) {
                bleImg.setImageResource(R.mipmap.ic_success)
                // isInvert picks which pair of string resources labels the row, for both the
                // success and failure texts.
                bleText.text =
                    StringUtils.getString(if(isInvert) R.string.connect_success_tip else R.string.logger_received_wifi_config)
            } else {
                bleImg.setImageResource(R.mipmap.ic_failed)
                bleText.text =
                    StringUtils.getString(if(isInvert) R.string.connect_failed_tip else R.string.logger_fail_wifi_config)
            }
        }
    }

    private fun toggleConnectServerView(success: Boolean) {
        binding.run {
            serverImg.clearAnimation()
            connectServerWrap.visibility = View.VISIBLE
            if (success) {
                serverImg.setImageResource(R.mipmap.ic_success)
            } else {
                serverImg.setImageResource(R.mipmap.ic_failed)
            }

            // For a device that is not inverted, the text stays the same whatever the result, and
            // only the icon shows success or failure.
            if(isInvert){
                serverText.text =
                    StringUtils.getString(if(success) R.string.network_connection_succeeded else R.string.network_connection_failed)
            }else{
                serverText.text = StringUtils.getString(R.string.net_config_connecting)
            }

            // A non-empty bleErrorMsg is appended to the current text, giving "<text> ErrorCode :
            // <msg>".
            if (!TextUtils.isEmpty(currentDevice?.bleErrorMsg)) {
                serverText.text = "${serverText.text} ErrorCode : ${currentDevice?.bleErrorMsg}"
            }

        }
    }

    private fun toggleNetView(success: Boolean) {
        binding.run {
            netImg.clearAnimation()
            netWrap.visibility = View.VISIBLE
            if (success) {
                netImg.setImageResource(R.mipmap.ic_success)
                netText.text = StringUtils.getString(R.string.net_config_success)
            } else {
                netImg.setImageResource(R.mipmap.ic_failed)
                netText.text = StringUtils.getString(R.string.net_config_failed)
            }
        }
    }

    private fun toggleSNView() {
        binding.run {
            snImg.clearAnimation()
            snWrap.visibility = View.VISIBLE
            snImg.setImageResource(R.mipmap.ic_success)
            snText.text = StringUtils.getString(R.string.get_downstream_device_sn)
        }
    }

    /**
     * bindImg and bindingImg always receive the same icon, so both show one shared outcome.
     */
    private fun toggleBindView(success: Boolean) {
        binding.run {
            bindImg.clearAnimation()
            bindingImg.clearAnimation()
            bindWrap.visibility = View.VISIBLE
            if (success) {
                bindImg.setImageResource(R.mipmap.ic_success)
                bindingImg.setImageResource(R.mipmap.ic_success)
                bindText.text = StringUtils.getString(R.string.device_bind_success)
            } else {
                bindImg.setImageResource(R.mipmap.ic_failed)
                bindingImg.setImageResource(R.mipmap.ic_failed)
                bindText.text = StringUtils.getString(R.string.device_bind_failed)
            }
        }
    }
}
