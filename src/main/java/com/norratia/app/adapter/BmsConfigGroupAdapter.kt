/*
 * Shows a two-level list of configuration items in a RecyclerView: each inner list of invertItems
 * is one group, and each item is one row. Each item's numeric itemType picks both the row layout
 * and the binding branch. On every bind the row is redrawn from the item's fields: a localized
 * title, the read value or the default, a switch state worked out from bits or lists, and a tip
 * icon. Clicks pass the item and the view to update to OnItemClickListener, so the host does the
 * editing. Groups have no headers, and every group except the last has a footer.
 */
package com.norratia.app.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.ui.dialog.CustomAlertDialog
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToDouble
import com.norratia.app.utils.toIntArrayList

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * invertItems is kept by reference, not copied, so changes the host makes to these lists appear on
 * the next bind or notify call.
 */
class BmsConfigGroupAdapter(private val invertItems: MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>, val context: Context?) :
    GroupedRecyclerViewAdapter(context) {

    /**
     * Each callback gets the tapped item, and most also get the TextView or Switch the host may
     * update with the new value.
     */
    interface OnItemClickListener {
        fun onInputDataConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, tvData: TextView?)
        fun onDataCheck(data: BmsConfigTreeData.DataDTO.ItemsDTO?, switchData: Switch?)
        /**
         * groupPos and childPos are the row's adapter coordinates at the moment it was bound.
         */
        fun onChooseDataConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?, tvData: TextView?,groupPos:Int,childPos:Int)
        fun onNextDataConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?,title:String?)

        fun onChooseStartTimeConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?,tvStart:TextView?)
        fun onChooseEndTimeConfirm(data: BmsConfigTreeData.DataDTO.ItemsDTO?,tvEnd: TextView?)
        fun onClearTime(data: BmsConfigTreeData.DataDTO.ItemsDTO?)

        fun onCheckRTC(data: BmsConfigTreeData.DataDTO.ItemsDTO?)

        /**
         * The default body is empty, so implementers can ignore it; pos is 0 or 1 and tells which
         * of the two schedule views was tapped, and rows of type 12 always send 0.
         */
        fun onScheduleCharge(data: BmsConfigTreeData.DataDTO.ItemsDTO?,tv:TextView?,pos:Int){
        }

    }

    /**
     * While this is null, the row click handlers still run but do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getGroupCount() = invertItems.size

    /**
     * groupPosition must be a valid index into invertItems, otherwise the list access throws.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return invertItems[groupPosition].size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return false
    }

    /**
     * Only the last group has no footer, so footers act as gaps between groups; with three groups,
     * groups 0 and 1 get one.
     */
    override fun hasFooter(groupPosition: Int): Boolean {
        if (groupPosition==groupCount-1){
            return false
        }
        return true
    }

    /**
     * Never used for inflation, because hasHeader returns false for every group.
     */
    override fun getHeaderLayout(viewType: Int): Int {
        return TYPE_EMPTY
    }

    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.footer_group_inverter
    }

    /**
     * itemType is parsed with toInt(); a non-numeric value, a null or an out-of-range position
     * makes this fall back to 1, the plain input row.
     */
    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        try {
            val childElement = invertItems[groupPosition][childPosition]
            return childElement.itemType.toInt()
        } catch (e: Exception) {

        }
        return 1
    }

    /**
     * Codes not listed here, such as 2, 8 or 9, also use the input layout.
     */
    override fun getChildLayout(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.item_config_input_data
            4 -> R.layout.item_config_switch_data
            3 -> R.layout.item_config_choose_data
            6 -> R.layout.item_config_time_data
            7 -> R.layout.item_config_next_data
            5 -> R.layout.item_config_rtc_time
            11->R.layout.item_config_schedule_charge
            12->R.layout.item_config_charge_time
            13->R.layout.item_charger_input_state
            else -> R.layout.item_config_input_data
        }
    }

    /**
     * The footer layout has no data to bind and is shown as inflated.
     */
    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    /**
     * Types that have no branch in the when below still get the background and divider styling at
     * the end.
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val itemType = getChildViewType(groupPosition, childPosition)
        // The language is read once per bind, and the type 13 branch uses this value directly.
        val language = EssSpHelp.getLanguage()
        when (itemType) {
            1 -> { // 输入
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text = title
                // A non-empty readVal goes through realShowValue with defFmt; otherwise defVal is
                // shown unchanged.
                holder?.get<TextView>(R.id.tv_data)?.text = if (!TextUtils.isEmpty(itemData?.readVal)) {
                    realShowValue(itemData?.readVal, itemData?.defFmt)
                } else {
                    itemData?.defVal
                }
                // Rows are recycled, so the click listener is cleared on read-only rows; otherwise
                // a reused view would keep the previous item's handler.
                val readonly = itemData?.extParams?.isReadonly == true
                if (readonly) {
                    holder?.itemView?.setOnClickListener(null)
                } else {
                    holder?.itemView?.clickWithLimit {
                        onItemClickListener?.onInputDataConfirm(itemData, holder.get<TextView>(R.id.tv_data))
                    }
                }
                val tip = Utils.convertLanguage2Country(itemData?.tip, language.language)
                // The tip icon is hidden when the localized tip is empty, and the dialog is built
                // only when a tip exists.
                holder?.get<ImageView>(R.id.iv_tips)?.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
                holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit {
                    if (!TextUtils.isEmpty(tip)) {
                        val tipDialog = CustomAlertDialog(title!!, tip)
                        tipDialog.show()
                    }
                }

            }
            4 -> { // 开关
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text = title
                // Only the B143 code disables the switch, and the click handler below checks the
                // same code again.
                holder?.get<Switch>(R.id.switch_data)?.isEnabled = "B143" != itemData?.actCode // B143 不可操作
                // Read-only rows clear both the row listener and the switch listener, because the
                // switch consumes its own clicks.
                val readonly = itemData?.extParams?.isReadonly == true
                if (readonly) {
                    holder?.itemView?.setOnClickListener(null)
                    holder?.get<Switch>(R.id.switch_data)?.setOnClickListener(null)
                } else {
                    holder?.get<Switch>(R.id.switch_data)?.clickWithLimit {
                        if ("B143" != itemData?.actCode) { // B143 不可操作
                            onItemClickListener?.onDataCheck(itemData, holder.get<Switch>(R.id.switch_data))
                        }
                    }
                }
                // Resets the enabled state and opacity first, because a recycled row may still be
                // dimmed from a chg_en binding.
                holder?.get<RelativeLayout>(R.id.rlParent)?.isEnabled = true
                holder?.get<RelativeLayout>(R.id.rlParent)?.alpha = 1f
                if ("B158" == itemData?.actCode) {
                    // Only the low four bits of readVal are used: "5" becomes 5 and then 0b0101,
                    // and an unparsable value becomes 0; chg_en and dschg_en rows are checked when
                    // their bit is clear (0x01, 0x02), and force_chg rows are checked when 0x04 is
                    // set.
                    val dec = itemData?.readVal?.safeToDouble()?.toInt() ?: 0
                    val value = dec and 0x0f
                    Log.d("luckylucky", "itemData?.extFields : ${itemData?.extFields}")
                    // Any other extFields value under B158 leaves the switch's checked state as
                    // the recycled view had it.
                    if ("chg_en" == itemData?.extFields) {
                        //强充使能  开关状态反转
                        if ((value and 0x04) == 0x04) { //关闭时可操作
                            holder?.get<Switch>(R.id.switch_data)?.isChecked = false
                            holder?.get<Switch>(R.id.switch_data)?.setOnClickListener(null)
                            Log.d("luckylucky", "【强充使能】 打开后")
                            holder?.get<RelativeLayout>(R.id.rlParent)?.isEnabled = false
                            holder?.get<RelativeLayout>(R.id.rlParent)?.alpha = 0.5f

                        } else {
                            holder?.get<Switch>(R.id.switch_data)?.isChecked = (value and 0x01) == 0
                            if (!readonly) holder?.get<Switch>(R.id.switch_data)?.clickWithLimit {
                                onItemClickListener?.onDataCheck(itemData, holder.get<Switch>(R.id.switch_data))
                            }
                            Log.d("luckylucky", "【强充使能】 关闭后")
                            holder?.get<RelativeLayout>(R.id.rlParent)?.isEnabled = true
                            holder?.get<RelativeLayout>(R.id.rlParent)?.alpha = 1f
                        }
                        // This runs after either branch, so for chg_en the final checked state is
                        // always bit 0x01 clear: value 6 ends checked but dimmed, and value 5 ends
                        // unchecked.
                        holder?.get<Switch>(R.id.switch_data)?.isChecked = (value and 0x01) == 0
                    } else if ("dschg_en" == itemData?.extFields) {
                        //开关状态反转
                        holder?.get<Switch>(R.id.switch_data)?.isChecked = (value and 0x02) == 0
                    } else if ("force_chg" == itemData?.extFields) {
                        //强充位 开关状态
                        holder?.get<Switch>(R.id.switch_data)?.isChecked = (value and 0x04) == 0x04
                    }
                } else if ("rackRelDetn" == itemData?.extFields) {
                    // The first rackRelDetn row in the group supplies readVal for every relay row,
                    // so all those switches show one shared list.
                    val itemIndex = invertItems[groupPosition].indexOfFirst { childItem ->
                        childItem.extFields == "rackRelDetn"
                    }
                    val item = invertItems[groupPosition].getOrNull(itemIndex)
                    val intList = item?.readVal?.toIntArrayList()
                    Log.d("luckylucky", "rackRelDetn IntArrayList : $intList")
                    // Exactly five integers are needed; itemCode picks the index, e.g. [1,0,0,1,0]
                    // checks charging_relay and shunt_relay and leaves the rest unchecked. Any
                    // other size leaves the switch untouched.
                    if (intList != null && intList.size == 5) {
                        when (itemData?.itemCode) {
                            "charging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[0] == 1
                            }
                            "discharging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[1] == 1
                            }
                            "negative_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[2] == 1
                            }
                            "shunt_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[3] == 1
                            }
                            "pre_charging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[4] == 1
                            }
                        }

                    }
                } else if ("C050" == itemData?.actCode) {
                    // Same as the rackRelDetn case, except that the source row is the first with
                    // actCode C050 and the relay name comes from extFields, not itemCode.
                    val itemIndex = invertItems[groupPosition].indexOfFirst { childItem ->
                        childItem.actCode == "C050"
                    }
                    val item = invertItems[groupPosition].getOrNull(itemIndex)
                    val intList = item?.readVal?.toIntArrayList()
                    Log.d("luckylucky", "C050 IntArrayList : $intList")
                    if (intList != null && intList.size == 5) {
                        when (itemData?.extFields) {
                            "charging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[0] == 1
                            }
                            "discharging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[1] == 1
                            }
                            "negative_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[2] == 1
                            }
                            "shunt_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[3] == 1
                            }
                            "pre_charging_relay" -> {
                                holder?.get<Switch>(R.id.switch_data)?.isChecked = intList[4] == 1
                            }
                        }
                    }
                } else {
                    // Plain switches are checked only when readVal equals onVal exactly.
                    holder?.get<Switch>(R.id.switch_data)?.isChecked = itemData?.onVal == itemData?.readVal
                }
                val tip = Utils.convertLanguage2Country(itemData?.tip, language.language)
                holder?.get<ImageView>(R.id.iv_tips)?.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
                holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit {
                    if (!TextUtils.isEmpty(tip)) {
                        val tipDialog = CustomAlertDialog(title!!, tip)
                        tipDialog.show()
                    }
                }
            }
            3 -> { // 选择
                val language = EssSpHelp.getLanguage()
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                // A null item skips all binding in this branch, so the row keeps whatever text and
                // listeners it had.
                if (itemData != null) {
                    val title = Utils.convertLanguage2Country(itemData.itemName, language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = title
                    // optVal is turned into JSON and read back as a list of ItemDefValBean; if
                    // that fails, tv_data keeps its previous text, though listeners and tip are
                    // still set below.
                    try {
                        // 数据字典
                        val optValList =
                            JSON.parseArray(JSONObject.toJSON(itemData.optVal).toString(), ItemDefValBean::class.java)
                        if (!TextUtils.isEmpty(itemData.readVal)) {
                            val currentValue = itemData.readVal
                            // Matches by exact value: readVal "2" with options whose values are
                            // "1" and "2" shows the second option's pickerViewText.
                            val selectedOptionIndex = optValList.indexOfFirst { it -> it.value == currentValue }
                            if (selectedOptionIndex >= 0) {
                                holder?.get<TextView>(R.id.tv_data)?.text = optValList[selectedOptionIndex].pickerViewText
                            } else {
                                // A readVal that matches no option is shown as the raw value.
                                holder?.get<TextView>(R.id.tv_data)?.text = itemData.readVal
                            }
                        } else if (optValList != null) {
                            // With no readVal, the first option is shown; an empty list leaves the
                            // text unchanged.
                            if (optValList.size > 0) holder?.get<TextView>(R.id.tv_data)?.text =
                                optValList[0].pickerViewText
                        }
                    } catch (e: Exception) {

                    }

                    val readonly = itemData.extParams?.isReadonly == true
                    if (readonly) {
                        holder?.itemView?.setOnClickListener(null)
                    } else {
                        // Positions are passed so the host can find the same row again after the
                        // user picks a value.
                        holder?.itemView?.clickWithLimit {
                            onItemClickListener?.onChooseDataConfirm(
                                itemData,
                                holder.get<TextView>(R.id.tv_data),
                                groupPosition,
                                childPosition
                            )
                        }
                    }

                    val tip = Utils.convertLanguage2Country(itemData.tip, language.language)
                    holder?.get<ImageView>(R.id.iv_tips)?.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit {
                        if (!TextUtils.isEmpty(tip)) {
                            val tipDialog = CustomAlertDialog(title, tip)
                            tipDialog.show()
                        }
                    }
                }

            }
            6 -> { // 时间段
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text = title
                // Time-range rows do not check isReadonly, so the start and end pickers stay
                // clickable.
                holder?.get<LinearLayout>(R.id.ll_start)?.clickWithLimit {
                    onItemClickListener?.onChooseStartTimeConfirm(itemData, holder?.get<TextView>(R.id.start_time))
                }
                holder?.get<LinearLayout>(R.id.ll_end)?.clickWithLimit {
                    onItemClickListener?.onChooseEndTimeConfirm(itemData, holder?.get<TextView>(R.id.end_time))
                }
                // The clear icon is always hidden, so its click handler is set up but cannot be
                // reached while it stays hidden.
                holder?.get<ImageView>(R.id.iv_clear)?.visibility = View.GONE
                holder?.get<ImageView>(R.id.iv_clear)?.clickWithLimit {
                    onItemClickListener?.onClearTime(itemData)
                }
                // Start and end come from readVal and readValEnd on their own; an empty one shows
                // "00:00".
                holder?.get<TextView>(R.id.start_time)?.text =
                    if (!TextUtils.isEmpty(itemData?.readVal)) Utils.convertTime2Date(itemData?.readVal) else "00:00"
                holder?.get<TextView>(R.id.end_time)?.text =
                    if (!TextUtils.isEmpty(itemData?.readValEnd)) Utils.convertTime2Date(itemData?.readValEnd) else "00:00"
            }
            7 -> { // 下一级
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text = title
                // Passes the localized title along, which the host can use to label the next level
                // it opens.
                holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit {
                    onItemClickListener?.onNextDataConfirm(itemData,title)
                }
            }
            5 -> { // RTC时间
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text=title
                holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit {
                    onItemClickListener?.onCheckRTC(itemData)
                }
                // Utils.transferFormatDate is called twice; an empty result shows "--", and an
                // exception leaves the previous text.
                try {
                    val timeString = if (TextUtils.isEmpty(Utils.transferFormatDate(itemData?.readVal))) {
                        "--"
                    } else {
                        Utils.transferFormatDate(itemData?.readVal)
                    }
                    // Any formatted time starting with "2020" is shown as "--", the same as an
                    // empty value.
                    holder?.get<TextView>(R.id.tv_data)?.text = if (timeString.startsWith("2020")) "--" else timeString
                } catch (e: Exception) {

                }

            }
            11->{ // 预约充电
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                // The localized title is written to all three views, including the two that act as
                // buttons.
                holder?.get<TextView>(R.id.tv_title_schedule_charge)?.text = title
                holder?.get<TextView>(R.id.tv_schedule_charge)?.text=title
                holder?.get<TextView>(R.id.tv_reserve_time)?.text=title
                // The schedule view sends pos 0 and the reserve-time view sends pos 1, and each
                // passes its own TextView for the host to update.
                holder?.get<TextView>(R.id.tv_schedule_charge)?.clickWithLimit {
                    onItemClickListener?.onScheduleCharge(itemData,holder?.get<TextView>(R.id.tv_schedule_charge),0)
                }
                holder?.get<TextView>(R.id.tv_reserve_time)?.clickWithLimit {
                    onItemClickListener?.onScheduleCharge(itemData,holder?.get<TextView>(R.id.tv_reserve_time),1)
                }
            }
            12->{ // 充电时间
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                val language = EssSpHelp.getLanguage()
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title_schedule_charge)?.text = title
                // Shows readVal when present, otherwise defVal; it is not formatted, unlike type
                // 1.
                val value=if(TextUtils.isEmpty(itemData?.readVal)) itemData?.defVal else itemData?.readVal
                holder?.get<TextView>(R.id.tv_reserve_time)?.text=value
                holder?.get<RelativeLayout>(R.id.rl_schedule_charge)?.clickWithLimit {
                    onItemClickListener?.onScheduleCharge(itemData,holder?.get<TextView>(R.id.tv_reserve_time),0)
                }
                // Whether the overtime label shows depends only on Utils.isOverTime for readVal
                // and is worked out again on every bind.
                holder?.get<TextView>(R.id.tv_over_time)?.visibility=if(Utils.isOverTime(itemData?.readVal)) View.VISIBLE else View.GONE
            }
            13 -> { // 充电桩输入状态
                val itemData = invertItems?.get(groupPosition)?.get(childPosition)
                // Uses the language read at the top of onBindChildViewHolder, since this branch
                // does not read it again.
                val title = Utils.convertLanguage2Country(itemData?.itemName, language.language)
                holder?.get<TextView>(R.id.tv_title)?.text = title
                val value = if (!TextUtils.isEmpty(itemData?.readVal)) {
                    itemData?.readVal
                } else {
                    itemData?.defVal
                }
                holder?.get<TextView>(R.id.tv_data)?.text=value
                // readValEnd holds the state code; "0", "1" and "2" each have their own text and
                // color, and any other value, null included, shows "--".
                val state=itemData?.readValEnd
               when (state) {
                    "0" -> {
                        holder?.get<TextView>(R.id.tv_state)?.setTextColor(Color.parseColor("#F53F3F"))
                        holder?.get<TextView>(R.id.tv_state)?.setText(StringUtils.getString(R.string.charger_network_disconnected))
                    }
                    "1" -> {
                        holder?.get<TextView>(R.id.tv_state)?.setTextColor(Color.parseColor("#35DEA7"))
                        holder?.get<TextView>(R.id.tv_state)?.setText(StringUtils.getString(R.string.charging_gun_connect))
                    }
                    "2" -> {
                        holder?.get<TextView>(R.id.tv_state)?.setTextColor(Color.parseColor("#35DEA7"))
                        holder?.get<TextView>(R.id.tv_state)?.setText(StringUtils.getString(R.string.charger_network_connected))
                    }else->{
                       holder?.get<TextView>(R.id.tv_state)?.setTextColor(Color.parseColor("#35DEA7"))
                       holder?.get<TextView>(R.id.tv_state)?.setText("--")
                   }
                }
                // The whole row opens the same input flow as type 1, with no read-only check.
                holder?.itemView?.clickWithLimit {
                    onItemClickListener?.onInputDataConfirm(itemData, holder.get<TextView>(R.id.tv_data))
                }
            }
        }
        val layouItem=holder?.itemView
        val layoutLine=holder?.get<View>(R.id.line_divide)
        // Background and divider depend on the row's place in its group and are set again on every
        // bind, so recycled views never keep old styling.
        val childeSize=invertItems[groupPosition].size
        // In a group of three, rows 0 and 1 show the divider and row 2 hides it; a group with a
        // single row gets the _8 drawable and no divider.
        if(childeSize>1){
            if(childPosition==0){
                layouItem?.setBackgroundResource(R.drawable.shape_white_solid_top)
                layoutLine?.visibility=View.VISIBLE
            }else if(childPosition==(childeSize-1)){
                layouItem?.setBackgroundResource(R.drawable.shape_white_solid_bottom)
                layoutLine?.visibility=View.GONE
            }else{
                layouItem?.setBackgroundResource(R.drawable.shape_white_solid)
                layoutLine?.visibility=View.VISIBLE
            }
        }else{
            layouItem?.setBackgroundResource(R.drawable.shape_white_solid_8)
            layoutLine?.visibility=View.GONE
        }

    }

    /**
     * Collapses a row to zero size or restores wrap height and full width. itemView must already
     * have RecyclerView.LayoutParams, or the cast throws.
     */
    private fun setItemVisibility(itemView:View?,isHide:Boolean) {
            val layoutParams = itemView?.layoutParams as RecyclerView.LayoutParams
            if (isHide) {
                layoutParams.height = 0
                layoutParams.width = 0
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            itemView?.layoutParams = layoutParams
    }


    /**
     * Formats a read value for display, e.g. "3.14159" with format "0.00" gives "3.14"; null input
     * returns null, and an empty format returns the value unformatted.
     */
    private fun realShowValue(value: String?, format: String?): String? {
        // The elvis return ends early with null, so the code below only ever sees a non-null
        // value.
        var _value: String? = value ?: return value
        try {
            // A leading minus is removed by taking the part after the first "-", so "-12.5"
            // becomes "12.5" before formatting.
            if (value?.startsWith("-") == true) {
                _value = value.split("-")[1]
            }
            if (!TextUtils.isEmpty(format)) {
                // Parsing uses English symbols, so "1,234.5" reads as 1234.5, while DecimalFormat
                // formats with the default locale's symbols.
                val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
                _value = DecimalFormat(format).format(numberFormat.parse(_value))
            }

        } catch (e: Exception) {

        }
        // After an exception, whatever was already computed is returned, such as the value with
        // its minus sign removed but not yet formatted.
        return _value
    }
}
