/*
 * Draws one coloured block per ChartWeight. Each block's width is taken from the entry, and its
 * background colour is chosen by dgGridState. The views come from item_chart_weight and are
 * resized and recoloured on every bind.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.bean.ChartWeight
import com.norratia.app.utils.isEmpty

class ChartWeightAdapter(var chartWeights: List<ChartWeight>, var mContext: Context) : RecyclerView.Adapter<ChartWeightAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_chart_weight, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding stops when chartWeights is empty, judged by the utils isEmpty helper.
        if (isEmpty(this.chartWeights)) return
        val weight = chartWeights[position]
        val layoutParams = holder.viewWeight.layoutParams
        // The layout params are written back after changing width, so the view gets the new width.
        // The value is in pixels, as LayoutParams.width expects.
        layoutParams.width = weight.width
        holder.viewWeight.layoutParams = layoutParams
        // Maps the state to a colour: 0 gives chart_weight_1, 1 gives chart_weight_3, 2 gives
        // chart_weight_2, and any other value falls back to chart_weight_1. For example, state 1
        // gives chart_weight_3.
        if (weight.dgGridState == 0) {
            holder.viewWeight.setBackgroundColor(mContext.resources.getColor(R.color.chart_weight_1))
        } else if (weight.dgGridState == 1) {
            holder.viewWeight.setBackgroundColor(mContext.resources.getColor(R.color.chart_weight_3))
        } else if (weight.dgGridState == 2) {
            holder.viewWeight.setBackgroundColor(mContext.resources.getColor(R.color.chart_weight_2))
        } else {
            holder.viewWeight.setBackgroundColor(mContext.resources.getColor(R.color.chart_weight_1))
        }
    }

    override fun getItemCount(): Int {
        return chartWeights.size
    }

    /**
     * Keeps the view_Weight view, found once per holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var viewWeight: View

        init {
            viewWeight = itemView.findViewById(R.id.view_Weight)
        }
    }
}
