/*
 * Binds a mutable list of HeatPumpInfo rows to a RecyclerView, with one delete-icon mode shared by
 * all rows. The caller changes the mode through notifyEditModeChanged, which stores it and rebinds
 * every row. onBindViewHolder then shows, fades in, fades out or hides each row's delete icon.
 * Taps on a row's area or its delete icon go to the optional listener, together with that row's
 * HeatPumpInfo.
 */
package com.norratia.app.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.viewholder.HeatPumpViewHolder
import com.norratia.app.bean.HeatPumpInfo
import com.norratia.app.utils.clickWithLimit

/**
 * <pre>
 *     desc   :设备列表
 * </pre>
 */
class HeatPumpListAdapter(val mContext: Context?, val datas:MutableList<HeatPumpInfo>) : RecyclerView.Adapter<HeatPumpViewHolder>() {
    //1显示删除按钮 0隐藏删除按钮
    private var editMode = -1
    var onItemClickListener:OnItemClickListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeatPumpViewHolder {
        return HeatPumpViewHolder(mContext, parent)
    }

    //onBindViewHolder方法主要完成绑定数据的功能
    override fun onBindViewHolder(holder: HeatPumpViewHolder, position: Int) {
        // Returns without binding when the list is empty, so the recycled holder keeps whatever it
        // showed last.
        if (datas.isEmpty()||datas.size<position){
            return
        }
        val info = datas[position]
        //控制删除显示
        when(editMode){
            // The icon is made visible before the fade-in starts. Every rebind in this mode,
            // including a row scrolled back into view, replays the animation from alpha 0 and
            // offset 40.
            1->{
                holder.ivDelete.visibility= View.VISIBLE
                animateDeleteVisible(holder.ivDelete)
            }
            0->{
                // Only an icon that is still shown fades out; it becomes GONE when the animation
                // ends. An icon that is already hidden stays GONE.
                if (holder.ivDelete.visibility == View.VISIBLE) {
                    animateDeleteGone(holder.ivDelete)
                } else {
                    holder.ivDelete.visibility = View.GONE
                }
            }
            else->{
                // The initial value -1, and any value other than 0 or 1, hides the icon at once
                // with no animation.
                holder.ivDelete.visibility= View.GONE
            }
        }

        //绑定设备信息
        holder.setup(info)
        // Listeners are set again on each bind, so they capture this position's info rather than a
        // row the holder showed earlier.
        holder.rlPumpArea.clickWithLimit{
            onItemClickListener?.onItemClick(info)
        }

        holder.ivDelete.clickWithLimit{
            onItemClickListener?.onItemDelete(info)
        }

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * 通知编辑模式刷新
     */
    fun notifyEditModeChanged(editMode: Int){
        // The mode must be stored before notifyDataSetChanged, because the rebinds it triggers
        // read it to pick the icon branch.
        this.editMode=editMode
        notifyDataSetChanged()
    }

    /**
     * 删除消失的动画效果
     */
    private fun animateDeleteGone(view: View) {
        // 使用ObjectAnimator动画，透明度和平移
        val scaleAnim = AnimatorSet()
        // Fades alpha from 1 to 0 while sliding 40 px right over 300 ms. These end values stay on
        // the view and match the start values of animateDeleteVisible.
        scaleAnim.play(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f))
            .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f))

        scaleAnim.duration = 300
        scaleAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            // Setting GONE only here keeps the icon's space during the fade and removes it
            // afterwards.
            override fun onAnimationEnd(animator: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })

        scaleAnim.start()
    }

    private fun animateDeleteVisible(view: View) {
        // 使用ObjectAnimator动画，透明度和平移
        val scaleAnim = AnimatorSet()
        scaleAnim.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f))
            .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X,40f, 0f))

        scaleAnim.duration = 300
        scaleAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })

        scaleAnim.start()
    }

    interface OnItemClickListener {
        fun onItemClick(device: HeatPumpInfo)
        fun onItemDelete(device: HeatPumpInfo)
    }
}
