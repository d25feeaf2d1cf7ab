/*
 * Custom title bar that inflates its layout, reads the title, back-button visibility and right
 * icon from XML attributes, then later shrinks a top spacer to the status bar height. Callers
 * attach back and right-item handlers through clickWithLimit, and can fade the bar by passing
 * scroll offsets to onScrolled.
 */
package com.norratia.app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.norratia.app.R
import com.norratia.app.databinding.ViewTitleBarBinding
import com.norratia.app.utils.clickWithLimit

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ViewTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        val title = t.getString(R.styleable.TitleBar_tb_title)
        val showBack = t.getBoolean(R.styleable.TitleBar_tb_back, true)
        // The -1 default marks an unset icon; the check below needs a positive id before calling
        // setImageResource.
        val right = t.getResourceId(R.styleable.TitleBar_tb_right, -1)
        t.recycle()
        binding.back.visibility = if (showBack) VISIBLE else GONE
        setTitle(title)
        if (right > 0) {
            binding.rightItem.setImageResource(right)
        }
        // Shrink the top spacer to the actual status bar height when it is smaller than 44
        postDelayed({  val space = binding.space
            if (BarUtils.getStatusBarHeight() < 44) {
                Log.e("BarUtils",BarUtils.getStatusBarHeight().toString())
                val layoutParams = space.layoutParams
                layoutParams.height = BarUtils.getStatusBarHeight()
                space.layoutParams = layoutParams
            }

        }, 0)
    }

    fun setOnBackClickListener(l: OnClickListener?) {
        binding.back.clickWithLimit{
            // The TitleBar itself is passed as the clicked view, not the inner button.
            l?.onClick(this)
        }
    }

    fun setOnRightItemClickListener(l: OnClickListener?) {
        binding.rightItem.clickWithLimit{
            l?.onClick(this)
        }
    }

    fun onScrolled(y: Int, inc: Float = 0f) {
        val t = (height + inc)
        // Alpha tracks the scroll ratio, e.g. height 100, inc 20, y 60 gives 0.5.
        val scale: Float = y / t
        Log.d("t", "scale:$scale, ($y/${height + inc})")
        alpha = scale
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }
}
