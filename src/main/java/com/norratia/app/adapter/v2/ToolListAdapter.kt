/*
 * Shows one titled tile per ToolBox entry and passes the tapped tile's entry to
 * onItemClickListener. The listener decides what happens next, and no tap is reported while it is
 * null.
 */
package com.norratia.app.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.ui.widgets.MineTile
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty

class ToolListAdapter(tools: List<ToolBox>, var mContext: Context) :
    RecyclerView.Adapter<ToolListAdapter.ViewHolder>() {

    var toolsData: List<ToolBox> = tools
    var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var toolTile: MineTile = itemView.findViewById(R.id.tool_tile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tool, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(isEmpty(toolsData)) return
        val tool = toolsData[position]
        // The title is resolved from the entry's string resource id, so each ToolBox constant must
        // carry a valid id.
        holder.toolTile.setTitle(StringUtils.getString(tool.titleId))
        // Set on the whole row at every bind, so a recycled holder reports the tool it now shows.
        holder.itemView.clickWithLimit {
            onItemClickListener?.onItemClick(tool)
        }
    }

    override fun getItemCount(): Int {
        return toolsData.size
    }


    interface OnItemClickListener {
        fun onItemClick(toolBox: ToolBox)
    }
}
