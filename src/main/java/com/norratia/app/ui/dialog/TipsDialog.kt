/*
 * Shows a bottom popup with a success or failure icon, a message and one button, and passes that
 * button's click to an optional listener. The popup library calls onCreate after inflating the
 * layout from getImplLayoutId; onCreate then binds that view, fills it and wires the click.
 * Because binding is only set there, initViews and addActions work only after onCreate.
 */
package com.norratia.app.ui.dialog

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogTipsBinding
import com.norratia.app.utils.clickWithLimit
import com.lxj.xpopup.core.BottomPopupView

class TipsDialog(
    context: Context,
    private val content: String,
    private val btnText: String = StringUtils.getString(R.string.ok),
    private val succ: Boolean = true
) :
    BottomPopupView(context) {
    private lateinit var binding: DialogTipsBinding

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Caps the popup's height at 275dp, converted to pixels for the device.
     */
    override fun getMaxHeight(): Int {
        return SizeUtils.dp2px(275f)
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogTipsBinding.bind(popupImplView)
        initViews()
        addActions()
    }

    fun initViews() {
        if (succ) {
            binding.image.setImageResource(R.mipmap.ic_tips_success)
        } else {
            binding.image.setImageResource(R.mipmap.ic_tips_failed)
        }
        binding.content.text = content
        binding.finished.text = btnText
    }

    fun addActions() {
        binding.finished.clickWithLimit {
            // The dialog does not dismiss itself here; the listener gets the dialog so it can
            // close it.
            onItemClickListener?.onFinishClick(this)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_tips
    }

    interface OnItemClickListener {
        fun onFinishClick(dialog: TipsDialog)
    }
}
