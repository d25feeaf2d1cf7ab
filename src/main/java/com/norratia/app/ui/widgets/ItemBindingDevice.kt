/*
 * Shows one BLE device as a list row: its serial label, type, icon, network status, any error text
 * and the state of the bind process. setup() is the only entry point and redraws every child view
 * from the passed BleDevice each time it is called, so a row can be filled again with other data.
 * Changes to DeviceBindStep need a matching branch in the when block, or the row falls into the
 * default in-progress look.
 */
package com.norratia.app.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.ItemBindingDeviceBinding
import com.norratia.app.enums.DeviceBindStep

class ItemBindingDevice @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * The row layout is inflated straight into this ConstraintLayout (attachToRoot is true), so
     * this view is the layout's parent and no separate addView is needed.
     */
    private val binding: ItemBindingDeviceBinding =
        ItemBindingDeviceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Passing null hides the row but keeps its space; a device sets every field again, including
     * those a failed or finished state turned on earlier.
     */
    fun setup(data: BleDevice?) {
        if (data != null) {
            this.visibility = VISIBLE
            // Show the device name with its "XHC"/"HC" prefix replaced by "SN"
            binding.sn.text = data.name.replaceFirst("XHC", "SN", false)
                .replaceFirst("HC","SN",false)
            binding.type.text = data.typeName
            binding.img.setImageResource(data.typeIcon)
            // This status is set first and can be overwritten below: BindSuccess forces the
            // networked text and colour even when needConfig is true.
            if (data.needConfig) {
                val drawableBefore = context.getDrawable(R.mipmap.ic_device_unnetwork)
                // setCompoundDrawables draws nothing unless the drawable already has bounds, so
                // they are set to its minimum size here.
                drawableBefore?.setBounds(
                    0,
                    0,
                    drawableBefore.minimumWidth,
                    drawableBefore.minimumHeight
                )
                binding.tvBindStatus.setCompoundDrawables(drawableBefore, null, null, null)
                binding.tvBindStatus.text = StringUtils.getString(R.string.device_unnetworked)
                binding.tvBindStatus.setTextColor(context.getColor(R.color.color_device_unnetwork))
            } else {
                val drawableBefore = context.getDrawable(R.mipmap.ic_device_network)
                drawableBefore?.setBounds(
                    0,
                    0,
                    drawableBefore.minimumWidth,
                    drawableBefore.minimumHeight
                )
                binding.tvBindStatus.setCompoundDrawables(drawableBefore, null, null, null)
                binding.tvBindStatus.text = StringUtils.getString(R.string.device_networked)
                binding.tvBindStatus.setTextColor(context.getColor(R.color.color_device_network))
            }
            // A BLE error takes priority: when both messages are set, only bleErrorMsg is shown.
            if (!TextUtils.isEmpty(data.bleErrorMsg)) {
                binding.errorCode.text = "Error:${data.bleErrorMsg}"
                binding.errorCode.visibility = VISIBLE
            } else if (!TextUtils.isEmpty(data.bindErrorMsg)) {
                binding.errorCode.text = "Error:${data.bindErrorMsg}"
                binding.errorCode.visibility = VISIBLE
            } else {
                // Clearing the text as well as hiding the view removes a message left by an
                // earlier setup() call.
                binding.errorCode.text = ""
                binding.errorCode.visibility = GONE
            }

            // Steps that are still running hide the checkbox and show the progress bar at a fixed
            // value (10, 20, 40, 60, 80). End states do the reverse and set a checkbox icon
            // instead.
            when (data.bindStep) {
                DeviceBindStep.Unknown -> {
                    binding.checkbox.visibility = VISIBLE
                    binding.checkbox.setImageResource(R.mipmap.ic_unselected)
                    binding.pbBinding.visibility = GONE
                }

                DeviceBindStep.BleConnecting -> {
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 10
                }

                DeviceBindStep.BleConnected -> {
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 20
                }

                DeviceBindStep.NetConfigConnecting -> {
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 40
                }

                DeviceBindStep.NetConfigSuccess, DeviceBindStep.GetDeviceSN -> {
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 60
                }

                DeviceBindStep.preBindFinish, DeviceBindStep.Binding -> {
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 80
                }

                DeviceBindStep.NetConfigFailed,
                DeviceBindStep.SNError,
                DeviceBindStep.BleConnectFailed, DeviceBindStep.BindFailed -> {
                    binding.checkbox.visibility = VISIBLE
                    binding.pbBinding.visibility = GONE
                    binding.checkbox.setImageResource(R.mipmap.ic_failed_new)
                }

                // The icon is replaced but the compound drawable set above stays, so a needConfig
                // device keeps its unnetworked icon next to the networked text.
                DeviceBindStep.BindSuccess -> {
                    binding.checkbox.visibility = VISIBLE
                    binding.pbBinding.visibility = GONE
                    binding.checkbox.setImageResource(R.mipmap.ic_done)
                    binding.tvBindStatus.text = StringUtils.getString(R.string.device_networked)
                    binding.tvBindStatus.setTextColor(context.getColor(R.color.color_device_network))
                }

                else -> {
                    // Any step not listed above looks like an early connection, with progress at
                    // 10.
                    binding.checkbox.visibility = GONE
                    binding.pbBinding.visibility = VISIBLE
                    binding.pbBinding.progress = 10
                }
            }
        } else {
            // INVISIBLE rather than GONE, so an empty row still takes up its height in the layout.
            this.visibility = INVISIBLE
        }
    }
}
