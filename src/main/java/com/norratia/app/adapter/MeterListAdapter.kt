/*
 * Shows a list of MeterInfo rows in a RecyclerView, where each row has a delete icon and an arrow
 * whose visibility follows one adapter-wide edit mode. notifyEditModeChanged stores the mode and
 * rebinds every row. onBindViewHolder then animates the delete icon in for mode 1, fades it out
 * for mode 0, or hides it with no animation for any other value. Taps on the row's shadow layout
 * and on the delete icon go to onItemClickListener with the bound MeterInfo. While that listener
 * is null, taps do nothing.
 */
package com.norratia.app.adapter

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.adapter.viewholder.MeterViewHolder
import com.norratia.app.bean.MeterInfo
import com.norratia.app.utils.clickWithLimit

/**
 * The lint suppression covers the notifyDataSetChanged call in notifyEditModeChanged. That call
 * redraws every row, because the mode applies to all of them.
 */
@SuppressLint("NotifyDataSetChanged")
class MeterListAdapter(
    val mContext: Context?,
    val datas: MutableList<MeterInfo>
) :
    RecyclerView.Adapter<MeterViewHolder>() {

    /**
     * The starting value -1 matches neither 0 nor 1, so the first binds take the else branch and
     * hide the icon with no animation.
     */
    private var editMode: Int = -1// 0:无操作，1：编辑，

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterViewHolder {

        return MeterViewHolder(mContext, parent)
    }

    override fun onBindViewHolder(holder: MeterViewHolder, position: Int) {
       
        if (datas.isNotEmpty() && datas.size >= position) {
            var device = datas[position]
            when (editMode) {
                1-> {
                    holder.ivDelete.visibility = View.VISIBLE
                    // The icon is set visible first, so the fade runs from alpha 0 as it slides in
                    // from 40 px on the right. Each full rebind in mode 1 plays this again on
                    // every bound row.
                    animateDeleteVisible(holder.ivDelete)
                    holder.ivArrow.visibility = View.GONE
                }

                0 -> {
                    // The fade-out plays only on a row still showing the icon. The animation end
                    // listener sets it to GONE, and a row already hidden stays GONE.
                    if (holder.ivDelete.visibility == View.VISIBLE) {
                        animateDeleteGone(holder.ivDelete)
                    }
                    holder.ivArrow.visibility = View.VISIBLE
                }
                else -> {
                    holder.ivDelete.visibility = View.GONE
                    holder.ivArrow.visibility = View.VISIBLE
                }
            }
            holder.setup(device)
            // The listeners are attached again on each bind, so a recycled holder reports the
            // MeterInfo for its current position rather than an earlier one.
            holder.shadowLayout.clickWithLimit {
                Log.d("luckylucky","shadowLayout clickWithLimit ")
                onItemClickListener?.onItemClick(device)
            }
            holder.ivDelete.clickWithLimit{
                onItemClickListener?.onItemDelete(device)
            }
        }

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * This is the only place editMode changes, and the new value only takes effect through the
     * full rebind that follows.
     */
    fun notifyEditModeChanged(mode: Int) {
        this.editMode = mode
        notifyDataSetChanged()
    }

    open interface OnItemClickListener {
        fun onItemClick(device: MeterInfo)
        fun onItemDelete(device: MeterInfo)
        /**
         * The empty default body lets implementers skip onItemRefresh, and nothing in this adapter
         * calls it.
         */
        fun onItemRefresh(device: MeterInfo) {

        }
    }

    var onItemClickListener: OnItemClickListener? = null


    /**
     * The fade (alpha 1 to 0) and the 40 px shift to the right run together for 300 ms. The icon
     * only becomes GONE when the end callback runs, so it keeps its layout space while it moves.
     */
    private fun animateDeleteGone(view: View) {
        // 删除图标消失
        val animatorSet = AnimatorSet()
        val fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f)
        val translateOutAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f)
        animatorSet.play(fadeOutAnimator).with(translateOutAnimator)
        animatorSet.duration = 300 // 设置动画时长为以毫秒为单位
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
     * This mirrors animateDeleteGone, with alpha going from 0 to 1 and translation from 40 back to
     * 0 over 300 ms.
     */
    private fun animateDeleteVisible(view: View) {
        // 删除图标出现
        val animatorSet = AnimatorSet()
        val fadeInAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
        val translateInAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 40f, 0f)
        animatorSet.play(fadeInAnimator).with(translateInAnimator)
        animatorSet.duration = 300 // 设置动画时长为以毫秒为单位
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
