/*
 * Shows service cards as tappable RecyclerView rows with an icon and title, and marks the warranty
 * and version-guide cards with a hint border while their stored first-visit flags are true. The
 * flags are read from EssSpHelp on every bind, so a flag cleared elsewhere hides the border only
 * once the row is rebound. Taps pass through clickWithLimit to the optional onItemClickListener,
 * which the caller can set before or after binding.
 */
package com.norratia.app.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty

import java.util.ArrayList

class ServiceListAdapter(services: List<ServiceCard>, var mContext: Context) : RecyclerView.Adapter<ServiceListAdapter.ViewHolder>() {
    /**
     * This is public and mutable: replacing it changes what getItemCount and binding see, but
     * visible rows refresh only after the adapter is notified.
     */
    var serviceCards: List<ServiceCard> = services
    private val list: List<*> = ArrayList<Any?>()
    var onItemClickListener: OnItemClickListener? = null

    /**
     * 点击事件接口
     */
    fun interface OnItemClickListener {
        fun onItemClick(serviceCard: ServiceCard, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(serviceCards)) {
            return
        }
        val serviceCard = serviceCards[position]
        holder.ivService.setImageResource(serviceCard.icon)
        holder.serviceName.setText(serviceCard.titleId)
        //根据是否第一次进入页面判断，是：展示
        val first_warranty: Boolean = EssSpHelp.getInstance().getBoolean("guide_warranty", true)
        val first_version: Boolean = EssSpHelp.getInstance().getBoolean("guide_version", true)
        val isWarranty: Boolean = serviceCard == ServiceCard.WarrantyReg
        val isVersion: Boolean = serviceCard == ServiceCard.VersionGuide
        // For example, guide_warranty false and guide_version true gives the border only to
        // VersionGuide. GONE is set explicitly because a recycled holder may still show a border
        // from an earlier card.
        if ((first_warranty && isWarranty) || (first_version && isVersion)) {
            holder.rlHintBorder.visibility = View.VISIBLE
        } else {
            holder.rlHintBorder.visibility = View.GONE
        }

        // The listener is read at tap time, so a null one makes the tap do nothing; position is
        // the value captured at bind time.
        holder.itemView.clickWithLimit {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(serviceCard, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return serviceCards.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivService: ImageView = itemView.findViewById(R.id.iv_service)
        var serviceName: TextView = itemView.findViewById(R.id.service_name)
        var rlHintBorder: RelativeLayout = itemView.findViewById(R.id.rl_hint_border)
    }
}
