/*
 * Lists execution records, with one row per NLMontelEqExcuteRecordBean taken from records by
 * position. Each row shows the set time, the work mode and the charge state text. A state icon is
 * picked by comparing chargeState with the idle, charge and discharge string resources. A tap on a
 * row calls onItemClickListener without passing the record, so a listener cannot tell which row
 * was tapped.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.NLMontelEqExcuteRecordBean
import com.norratia.app.utils.isEmpty

/**
 * 执行记录
 */
class PolicyExcuteRecordAdapter(
    val records: MutableList<NLMontelEqExcuteRecordBean>,
    val mContext: Context
) :
    RecyclerView.Adapter<PolicyExcuteRecordAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 加载item布局并创建ViewHolder实例
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_excute_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 绑定数据至ViewHolder
        if (isEmpty(records)) return
        val data = records[position]
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick()
        }
        holder.tvTime.text = data.setTime
        holder.tvWorkMode.text = data.workMode
        holder.tvStatus.text = data.chargeState
        // The comparison is with the string resources in the current language. For example, a
        // chargeState stored in another language matches none of the three and falls to the else
        // branch.
        if (data.chargeState == StringUtils.getString(R.string.idle)) {
            // Every branch sets visibility explicitly, because a recycled holder may still carry
            // the INVISIBLE state from an earlier row.
            holder.ivState.visibility = View.VISIBLE
            holder.ivState.setImageResource(R.mipmap.ic_record_idle)
        } else if (data.chargeState == StringUtils.getString(R.string.charge)) {
            holder.ivState.visibility = View.VISIBLE
            holder.ivState.setImageResource(R.mipmap.ic_record_charge)
        } else if (data.chargeState == StringUtils.getString(R.string.discharge)) {
            holder.ivState.visibility = View.VISIBLE
            holder.ivState.setImageResource(R.mipmap.ic_record_discharge)
        } else {
            // INVISIBLE, rather than GONE, keeps the icon's layout space for states that are not
            // recognised.
            holder.ivState.setImageResource(R.mipmap.ic_record_idle)
            holder.ivState.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        // 返回数据项的数量
        return records.size
    }

    /**
     * The four views are looked up once when the holder is created, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // ViewHolder类，用于持有item布局中的视图组件
        var tvTime: TextView = itemView.findViewById(R.id.tv_time_period)
        var tvWorkMode: TextView = itemView.findViewById(R.id.tv_work_mode)
        var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        var ivState: ImageView = itemView.findViewById(R.id.iv_charge_state)
    }

    open interface OnItemClickListener {
        fun onItemClick()
    }

    var onItemClickListener: OnItemClickListener? = null
}
