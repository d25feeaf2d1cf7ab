/*
 * Shows a dialog for choosing one of two firmware modes. It records the choice as an int and
 * reports it through OnListener when the user confirms. Each row's click handler updates both
 * rows' background and icon, so only the tapped row looks selected. Close dismisses without any
 * callback, while confirm calls the listener and then dismisses.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogOtaTypeChooseBinding
import com.norratia.app.utils.clickWithLimit

class OtaTypeChooseDialog(private val confirmMsg: String = StringUtils.getString(R.string.confirm)) : BaseDialog() {
    private lateinit var binding: DialogOtaTypeChooseBinding
    /**
     * Selection reported on confirm is 0 for the normal-mode row and 1 for the parallel-mode row.
     * It starts at 0, so confirming without tapping a row reports 0.
     */
    private var firmwareType: Int = 0

    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOtaTypeChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stretches the dialog window to full width while its height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.confirm.text = confirmMsg
        addActions()
    }

    private fun addActions() {
        // Each row handler sets firmwareType and swaps the selected and unselected drawables on
        // both rows, so the visuals always match the stored value.
        binding.rlNormalMode.clickWithLimit {
            firmwareType = 0
            binding.rlNormalMode.setBackgroundResource(R.drawable.shape_ota_selected_solid_8)
            binding.rlParallelMode.setBackgroundResource(R.drawable.shape_ota_unselected_solid_8)
            binding.ivNormalSelect.setImageResource(R.mipmap.ic_home_station_selected)
            binding.ivParallelSelect.setImageResource(R.mipmap.ic_home_station_unselect)
        }

        binding.rlParallelMode.clickWithLimit {
            firmwareType = 1
            binding.rlNormalMode.setBackgroundResource(R.drawable.shape_ota_unselected_solid_8)
            binding.rlParallelMode.setBackgroundResource(R.drawable.shape_ota_selected_solid_8)
            binding.ivNormalSelect.setImageResource(R.mipmap.ic_home_station_unselect)
            binding.ivParallelSelect.setImageResource(R.mipmap.ic_home_station_selected)
        }

        binding.close.clickWithLimit {
            dismiss()
        }

        // The listener gets the current firmwareType before dismiss. With a null listener, confirm
        // only closes the dialog.
        binding.confirm.clickWithLimit {
            onListener?.onConfirm(firmwareType)
            dismiss()
        }
    }

    //<editor-fold desc="事件回调">
    fun interface OnListener {
        /**
         * Being a fun interface, a Kotlin lambda can be assigned as the listener.
         */
        fun onConfirm(firmwareType: Int)
    }
    //</editor-fold>
}
