/*
 * Lists ChargerInfo entries and sends taps on a row area or on its delete icon to
 * onItemClickListener. The delete icons follow editMode, which only notifyEditModeChanged sets,
 * and that call rebinds every row. On bind, each icon is shown, hidden, or faded by a 300 ms
 * animation that changes alpha and slides it 40 px along X. Visibility becomes final only when the
 * animation ends.
 */
package com.norratia.app.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.adapter.viewholder.ChargerViewHolder
import com.norratia.app.bean.ChargerInfo
import com.norratia.app.utils.clickWithLimit

/**
 * datas is a fixed reference to a mutable list, so callers change its contents in place and must
 * notify the adapter themselves.
 */
class ChargerListAdapter(
    val mContext: Context?,
    val datas: MutableList<ChargerInfo>
) : RecyclerView.Adapter<ChargerViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(device: ChargerInfo)
        fun onItemDelete(device: ChargerInfo)
    }

    // 1: show delete buttons, 0: hide them animated, otherwise hidden
    private var editMode = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargerViewHolder {
        return ChargerViewHolder(mContext, parent)
    }

    override fun onBindViewHolder(holder: ChargerViewHolder, position: Int) {
        if (datas.isNullOrEmpty() || datas.size < position) {
            return
        }
        val item = datas[position]
        // Mode 1 makes the button visible first so the animation can be seen. In mode 0 only a
        // button still shown fades out, and it becomes GONE when its fade-out ends.
        if (editMode == 1) {
            holder.ivDelete.visibility = View.VISIBLE
            animateDeleteVisible(holder.ivDelete)
        } else if (editMode == 0) {
            if (holder.ivDelete.visibility == View.VISIBLE) animateDeleteGone(holder.ivDelete)
        } else {
            holder.ivDelete.visibility = View.GONE
        }
        holder.setup(item)
        // Both listeners are set again on each bind and capture this row's item, so a recycled
        // holder reports the charger it now shows.
        holder.rlChargerArea.clickWithLimit {
            onItemClickListener?.onItemClick(item)
        }
        holder.ivDelete.clickWithLimit {
            onItemClickListener?.onItemDelete(item)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * This rebinds every row so each holder picks up the new mode. Because binding replays the
     * animation, any rebind while the mode is 1 animates again.
     */
    fun notifyEditModeChanged(editMode: Int) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    /**
     * The view ends at alpha 0 and translationX 40. Because animateDeleteVisible starts from those
     * same values, a later switch back to mode 1 has no jump. Animator also calls onAnimationEnd
     * after a cancel, so a cancelled fade still leaves the icon GONE.
     */
    private fun animateDeleteGone(view: View) {
        val animatorSet = AnimatorSet()
        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val moveAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f)
        animatorSet.playTogether(alphaAnim, moveAnim)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * This reverses animateDeleteGone, going from alpha 0 and an offset of 40 px to alpha 1 at its
     * normal place. onBindViewHolder has already made the view VISIBLE, so the end listener only
     * confirms that state.
     */
    private fun animateDeleteVisible(view: View) {
        val animatorSet = AnimatorSet()
        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        val moveAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 40f, 0f)
        animatorSet.playTogether(alphaAnim, moveAnim)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }
}
