/*
 * Shows inverters as rows with a delete icon or an arrow, and passes row, delete and refresh taps
 * to a listener. notifyEditModeChanged stores the mode in a shared field and rebinds every row, so
 * onBindViewHolder reads that field to slide the delete icon in (mode 1) or out (mode 0). Rows
 * whose parallel value is "slave" never show the delete icon. A refresh tap spins the icon for
 * 1200 ms and calls onItemRefresh 800 ms later on the UI thread.
 */
package com.norratia.app.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.adapter.viewholder.InverterViewHolder
import com.norratia.app.bean.InverterInfo
import com.norratia.app.utils.clickWithLimit

/**
 * The list is held as passed in; getItemCount reads its size on every call, so edits to it need a
 * notify call before they show.
 */
class InverterListAdapter(val mContext: Context?, val datas: MutableList<InverterInfo>) : RecyclerView.Adapter<InverterViewHolder>() {
     var onItemClickListener: OnItemClickListener? = null
     // 1 = entering edit mode, 0 = leaving edit mode, anything else = plain list
     private var editMode: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InverterViewHolder {
        return InverterViewHolder(mContext, parent)
    }

    override fun onBindViewHolder(holder: InverterViewHolder, position: Int) {
        // A position past the end returns before any binding, so the holder keeps the views and
        // click handlers of its last item.
        if (datas.isNullOrEmpty() || datas.size <= position) {
            return
        }
        val data = datas[position]
        // For these rows, editMode is ignored: the delete icon is hidden and the arrow shown.
        if (data.parallel == "slave") {
            holder.ivDelete.visibility = View.GONE
            holder.ivArrow.visibility = View.VISIBLE
        } else {
            // editMode is kept after the change, so rows bound later in mode 1, for example by
            // scrolling, play the same animation again.
            if (editMode == 1) {
                // The icon is made visible first so the fade from alpha 0 to 1 and the 40 px slide
                // to 0 can be seen.
                holder.ivDelete.visibility = View.VISIBLE
                animateDeleteVisible(holder.ivDelete)
                holder.ivArrow.visibility = View.GONE
            } else if (editMode == 0) {
                // Only an icon still shown fades out; onAnimationEnd then sets it to GONE.
                if (holder.ivDelete.visibility == View.VISIBLE) animateDeleteGone(holder.ivDelete)
                // The arrow appears at once while the delete icon takes 300 ms to fade out.
                holder.ivArrow.visibility = View.VISIBLE
            } else {
                // The starting value -1 lands here: a plain list with arrows and no delete icons.
                holder.ivDelete.visibility = View.GONE
                holder.ivArrow.visibility = View.VISIBLE
            }
        }
        holder.setup(data)
        // Handlers are set again on each bind and capture this row's item, so a recycled holder
        // reports the item it now shows.
        holder.rlInverterArea.clickWithLimit {
            onItemClickListener?.onItemClick(data)
        }
        holder.ivDelete.clickWithLimit {
            onItemClickListener?.onItemDelete(data)
        }
        holder.refreshParallel.clickWithLimit {
            animateRefresh(holder.refreshParallel)
            // The callback fires 800 ms after the tap, before the 1200 ms spin ends.
            ThreadUtils.runOnUiThreadDelayed({
                onItemClickListener?.onItemRefresh(data)
            }, 800)
        }

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun notifyEditModeChanged(editMode: Int) {
        this.editMode = editMode
        // Every row is rebound, so in mode 1 each visible row replays the slide-in.
        this.notifyDataSetChanged()
    }

    private fun animateRefresh(view: View) {
        // One full turn, pivoting on the view's centre (half its own width and height).
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 1200
        view.startAnimation(rotate)
    }

    /**
     * Fades alpha from 1 to 0 and slides right from 0 to 40 px together over 300 ms. GONE is set
     * only when the animation ends, so the icon keeps its space in the layout until then.
     */
    private fun animateDeleteGone(view: View) {
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f))
            .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f))
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    /**
     * The reverse of animateDeleteGone: from alpha 0 at 40 px back to alpha 1 at 0.
     */
    private fun animateDeleteVisible(view: View) {
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f))
            .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 40f, 0f))
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    interface OnItemClickListener {
        fun onItemClick(device: InverterInfo)
        fun onItemDelete(device: InverterInfo)
        /**
         * The empty default body means implementers need only handle click and delete.
         */
        fun onItemRefresh(device: InverterInfo) {}
    }

}
