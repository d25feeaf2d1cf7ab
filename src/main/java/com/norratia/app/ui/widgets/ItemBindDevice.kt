/*
 * Shows one device in a selectable list: its serial text, type name and icon, a network status
 * label and a checkbox image. setup fills these from a BleDevice. For null it makes the item
 * INVISIBLE, which keeps its space in the layout. Tapping the target view flips the device's own
 * selected flag, redraws the checkbox and posts BindDevicesChanged on the default EventBus. The
 * event carries no payload, so listeners must read the selection from the device objects.
 */
package com.norratia.app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ItemBindDeviceBinding

import org.greenrobot.eventbus.EventBus

class ItemBindDevice(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding =
        ItemBindDeviceBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(data: BleDevice?) {
        data?.apply {
            visibility = VISIBLE

            // Only the first "HC" becomes "SN"; for example, "HC01HC" shows as "SN01HC".
            binding.sn.text = name.replaceFirst("HC", "SN")
            binding.type.text = this.typeName
            binding.img.setImageResource(this.typeIcon)
            if (this.needConfig) {
                val drawable = context.getDrawable(R.mipmap.ic_device_unnetwork)
                drawable?.apply {
                    // setCompoundDrawables draws nothing until bounds are set, so the bounds come
                    // from the drawable's minimum size.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                binding.tvBindStatus.setCompoundDrawables(drawable, null, null, null)
                binding.tvBindStatus.text = StringUtils.getString(R.string.device_unnetworked)
                binding.tvBindStatus.setTextColor(context.getColor(R.color.color_device_unnetwork))
            }else{
                val drawable = context.getDrawable(R.mipmap.ic_device_network)
                drawable?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                binding.tvBindStatus.setCompoundDrawables(drawable, null, null, null)
                binding.tvBindStatus.text = StringUtils.getString(R.string.device_networked)
                binding.tvBindStatus.setTextColor(context.getColor(R.color.color_device_network))
            }

            setChecked(this.selected)
            // Each setup replaces the listener, so a tap always acts on the most recent device
            // passed in.
            binding.target.setOnClickListener {
                this.selected = !this.selected
                setChecked(this.selected)
                EventBus.getDefault().post(
                    MessageEvent(
                        MessageEvent.Type.BindDevicesChanged,
                        null
                    )
                )
            }
        } ?: run {
            visibility = INVISIBLE
        }
    }

    private fun setChecked(selected: Boolean) {
        binding.checkbox.setImageResource(
            if (selected) R.mipmap.ic_selected else R.mipmap.ic_unselected
        )
    }
}
