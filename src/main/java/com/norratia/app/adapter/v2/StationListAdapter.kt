/*
 * Shows each station as a card with its name, creator and device count, and highlights at most one
 * selected card. Taps do not change the selection here: the card and its edit button only report
 * to onItemClickListener. The selection changes when the caller passes a position to
 * notifyStationDataChanged, which stores it and rebinds every row. onBindViewHolder then reads the
 * stored position to choose each row's stroke color and icon.
 */
package com.norratia.app.adapter.v2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.StationInfo
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.lihang.ShadowLayout

class StationListAdapter(stationInfo:List<StationInfo>, private var mContext:Context) :
    RecyclerView.Adapter<StationListAdapter.ViewHolder>() {

    /**
     * -1 matches no adapter position, so no row is highlighted until notifyStationDataChanged is
     * first called.
     */
    private var selectedPosition = -1  // 标记已选择的 item
    private var stationInfoList: List<StationInfo> = stationInfo
    /**
     * Receives card and edit taps; while it is null, both handlers skip the call through the safe
     * call, so taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * position is the adapter index when the row was bound, which a caller can pass back to
         * notifyStationDataChanged.
         */
        fun onItemClick(station: StationInfo, position: Int)

        fun onEditClick(station: StationInfo)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStationName: TextView = itemView.findViewById(R.id.station_name)
        var tvUserName: TextView = itemView.findViewById(R.id.user_name)
        var tvDeviceCount: TextView = itemView.findViewById(R.id.device_count)
        var stationContent: ShadowLayout = itemView.findViewById(R.id.station_content)
        var ivStationChoose: ImageView = itemView.findViewById(R.id.iv_choose_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_station, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(isEmpty(stationInfoList)) return
        val station = stationInfoList[position]
        holder.tvStationName.text = station.stationName
        holder.tvUserName.text = station.createBy
        holder.tvDeviceCount.text = station.devNum.toString()

        // Handlers are set again on every bind, so a recycled holder reports the station and
        // position it now shows, not those of its earlier row.
        holder.stationContent.clickWithLimit {
            onItemClickListener?.onItemClick(station, position)
        }
        // Tapping the edit button asks for editing instead of selection.
        holder.itemView.findViewById<View>(R.id.tv_edit_station).clickWithLimit {
            onItemClickListener?.onEditClick(station)
        }

        // Both branches set the stroke and the icon because holders are reused. After
        // notifyStationDataChanged(2), row 2 gets the blue_dark stroke and the chosen icon. A
        // holder that last showed row 2 but now shows row 5 goes back to divider_line and the
        // unchosen icon.
        if (selectedPosition == position) {
            holder.stationContent.setStrokeColor(mContext.getColor(R.color.blue_dark))
            holder.ivStationChoose.setImageResource(R.mipmap.ic_station_choosed)
        } else {
            holder.stationContent.setStrokeColor(mContext.getColor(R.color.divider_line))
            holder.ivStationChoose.setImageResource(R.mipmap.ic_station_unchoose)
        }
    }

    override fun getItemCount(): Int {
        return stationInfoList.size
    }

    /**
     * Rebinds all rows, not just the old and new positions, because the previous index is
     * overwritten before the refresh.
     */
    fun notifyStationDataChanged(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * 动画方式淡出并隐藏 view
     */
    private fun animateDeleteGone(view: View) {
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 40f))
        set.duration = 300
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    /**
     * 动画方式淡入并显示 view
     */
    private fun animateDeleteVisible(view: View) {
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 40f, 0f))
        set.duration = 300
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

}
