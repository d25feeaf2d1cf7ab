/*
 * RecyclerView adapter that shows a flat list of config items, one InverterDetailViewHolder per
 * item. Before each bind it rewrites some items' readVal in place, then lets the view holder
 * render the item. The datas list can be replaced, and getItemCount follows its current size.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.viewholder.InverterDetailViewHolder
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.toIntArrayList

class InverterDetailAdapter(
    var context: Context?,
    datas: List<InvertsConfigTreeData.DataDTO.ItemsDTO>,
) : RecyclerView.Adapter<InverterDetailViewHolder>() {

    var datas: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = datas

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): InverterDetailViewHolder =
        InverterDetailViewHolder(context, parent)

    override fun onBindViewHolder(
        holder: InverterDetailViewHolder,
        position: Int,
    ) {
        if (datas.isNotEmpty() && datas.size >= position) {
            val itemData = datas[position]
            // Both code spellings map the values 0 to 4 to string resources, and any other value
            // stays as it is. The label is written into the item itself, so a later bind of the
            // same item finds the label and keeps it.
            if (itemData.itemCode == "BAT_STS" || itemData.itemCode == "batSts") {
                when(itemData.readVal) {
                    "0" -> itemData.readVal = StringUtils.getString(R.string.not_available)
                    "1" -> itemData.readVal = StringUtils.getString(R.string.idle)
                    "2" -> itemData.readVal = StringUtils.getString(R.string.state_charging)
                    "3" -> itemData.readVal = StringUtils.getString(R.string.state_discharging)
                    "4" -> itemData.readVal = StringUtils.getString(R.string.comm_error)
                    else -> itemData.readVal = itemData.readVal
                }
            } else if (itemData.actCode == "T111") {
                try {
                    // When readVal parses to at least eight integers, the first one picks the
                    // result. For example, a list starting with 0 gives "10" and any other first
                    // value gives "5". Shorter lists and parse exceptions leave readVal unchanged.
                    if (itemData.readVal.toIntArrayList().size >= 8) {
                        if (itemData.readVal.toIntArrayList()[0] == 0) {
                            itemData.readVal = "10"
                        } else {
                            itemData.readVal = "5"
                        }
                    } else {
                        itemData.readVal = itemData.readVal
                    }
                } catch (e: Exception) {
                    itemData.readVal = itemData.readVal
                }
            } else {
                itemData.readVal = itemData.readVal
            }
            holder.setup(itemData)
        }
    }

    override fun getItemCount(): Int = datas.size
}
