/*
 * Lists BatteryInfo rows with tap and delete callbacks, and animates each row's delete icon when
 * edit mode changes. notifyEditModeChanged stores the mode and rebinds every row, then
 * onBindViewHolder chooses fade-in, fade-out or hidden from that stored mode. Each animation lasts
 * 300 ms and moves the icon 40 px along x while changing its alpha; an end listener then fixes the
 * final visibility.
 */
package com.norratia.app.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.viewholder.BatteryViewHolder
import com.norratia.app.bean.BatteryInfo
import com.norratia.app.utils.clickWithLimit

class BatteryListAdapter(val mContext: Context?, val datas: List<BatteryInfo>) :
    RecyclerView.Adapter<BatteryViewHolder>() {

    // 1: animate delete icon in, 0: animate it out, otherwise hidden
    private var editMode: Int = -1

    /**
     * Remains null until the owner sets it; taps made while it is null do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(device: BatteryInfo)
        fun onItemDelete(device: BatteryInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatteryViewHolder {
        return BatteryViewHolder(mContext, parent)
    }

    override fun onBindViewHolder(holder: BatteryViewHolder, position: Int) {
        if (datas.isNotEmpty() && datas.size >= position) {
            val batteryInfo = datas[position]

            // The fade-in runs on every bind, so rows bound later while the mode stays at 1
            // play it again.
            when (editMode) {
                1 -> {
                    // Made visible before the animation so the fade can be seen; the animation
                    // starts it transparent and 40 px to the right.
                    holder.ivDelete.visibility = View.VISIBLE
                    animateDeleteVisible(holder.ivDelete)
                }

                0 -> {
                    // Only a view still shown fades out; onAnimationEnd then sets it to GONE.
                    if (holder.ivDelete.visibility == View.VISIBLE) animateDeleteGone(holder.ivDelete)
                }

                else -> holder.ivDelete.visibility = View.GONE
            }

            holder.setup(batteryInfo)
            // Handlers are set again on every bind, so recycled holders report the BatteryInfo of
            // their current row.
            holder.rlBatteryArea.clickWithLimit {
                onItemClickListener?.onItemClick(batteryInfo)
            }

            holder.ivDelete.clickWithLimit {
                onItemClickListener?.onItemDelete(batteryInfo)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Value 1 fades icons in, 0 fades out the ones still visible, and any other value hides them
     * at once. After a 0, rows end GONE, so a later rebind with 0 leaves them alone.
     */
    fun notifyEditModeChanged(editMode: Int) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    private fun animateDeleteGone(view: View) {
        val propertyValuesHolder0 = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        // Fade-out runs alpha 1 to 0 while sliding 0 to 40 px right, then ends GONE so the icon
        // takes no space and no taps.
        val propertyValuesHolder1 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f)
        val animatorSet = AnimatorSet()
        animatorSet.play(propertyValuesHolder0).with(propertyValuesHolder1)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            // A cancelled animation leaves visibility unchanged, because the GONE step runs only
            // in onAnimationEnd.
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet.start()
    }

    private fun animateDeleteVisible(view: View) {
        val propertyValuesHolder1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        // Reverse of the fade-out: it moves from 40 px right and transparent to its rest position,
        // fully opaque.
        val propertyValuesHolder2 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 40f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(propertyValuesHolder1).with(propertyValuesHolder2)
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
