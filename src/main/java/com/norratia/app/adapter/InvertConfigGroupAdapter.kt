/*
 * Binds a two-level list of device configuration items to a grouped RecyclerView. Each child row
 * is bound by its numeric itemType, which picks both its layout in getChildLayout and the branch
 * in onBindChildViewHolder that fills the row from the item's readVal, readValEnd, optVal, defFmt
 * and structure fields. Taps and switch changes are not handled here: they go to an
 * OnItemClickListener, or to click objects built from the item, this adapter and the holder.
 * Binding also writes back into the items (isDisable, isExpand, lastCommitTime), so what one bind
 * sets is seen by later binds and by the listener. After the type branch, a second step shapes
 * each row's background and divider by its position in its group, and the secondary constructor
 * and setData can replace the whole list through groupList.
 */
package com.norratia.app.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.norratia.app.ui.v3.tq.TQLocalConfigurationFragment
import com.norratia.app.ui.v3.tq.TqControlMenuActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.ToastClick
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToInt
import com.norratia.app.utils.toIntArrayList
import com.norratia.app.utils.toTimeString
import android.view.LayoutInflater
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Grouped list of configuration items, with one inner list per group. Each child's itemType picks
 * how it is bound. isLocal decides whose termFlag type 10 rows read, and it is passed on when a
 * work mode is committed.
 *
 * Grouped adapter for the inverter configuration items. It maps view types to child layouts
 * and reports row actions through [OnItemClickListener].
 */
class InvertConfigGroupAdapter(
    private var invertItems: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
    val context: Context?,
    val isLocal: Boolean = true
) : GroupedRecyclerViewAdapter(context) {
    /**
     * Holds the item of the most recently bound type 12 row. Every type 12 bind overwrites it, so
     * with several such rows it points at whichever was bound last, not necessarily the one on
     * screen.
     */
    var itemSRCache: InvertsConfigTreeData.DataDTO.ItemsDTO?=null
    /**
     * Calls made directly from this adapter use ?. on this listener, so while it is null those
     * taps and switch changes do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * One group per inner list of invertItems; after groupList is replaced, the next query returns
     * the new count.
     */
    override fun getGroupCount(): Int {
        return invertItems.size
    }

    /**
     * Child count is the size of that group's inner list; an empty inner list gives a group with
     * no rows, which still gets a footer unless it is the last group.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return invertItems[groupPosition].size
    }

    /**
     * Every group except the last gets a footer, so footers separate groups. With a single group
     * no footer is shown at all; note that groupCount here is the adapter's group count.
     */
    override fun hasFooter(groupPosition: Int): Boolean {
        return groupPosition != groupCount - 1
    }

    /**
     * No header is ever shown, since hasHeader returns false for every group.
     */
    override fun getHeaderLayout(viewType: Int): Int {
        return GroupedRecyclerViewAdapter.TYPE_EMPTY
    }

    /**
     * The view type is the item's itemType parsed as an Int. An unparsable itemType or a bad
     * position is swallowed by the catch and gives 1, so such a row gets the input layout and the
     * type 1 binding. Example: itemType "41" gives 41, itemType "x" gives 1.
     */
    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        var type = 1
        try {
            type = invertItems[groupPosition][childPosition].itemType.toInt()
        } catch (e: Exception) {
        }
        return type
    }

    /**
     * Fills one child row. The type is computed again from the item, so it matches the layout
     * getChildLayout chose for it. Each branch reads the item at [groupPosition][childPosition]
     * from invertItems. Any exception inside the branches ends the bind at once, leaving the row
     * partly filled and skipping the background step at the end.
     */
    override fun onBindChildViewHolder(
        holder: BaseViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        val viewType = getChildViewType(groupPosition, childPosition)
        // Read once per bind; its language field goes with every name, tip and title passed to
        // Utils.convertLanguage2Country below.
        val language = EssSpHelp.getLanguage()
        try {
            // A type with no branch here binds nothing but still gets the background step;
            // getChildLayout gives such types the item_config_tips layout.
            when (viewType) {
                // Type 0 is a title row: the translated name and an optional tip icon, with no row
                // click of its own.
                0 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    // TextUtils.isEmpty is true for both null and "", so a missing tip hides the
                    // icon; the icon's click is attached either way.
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))
                }

                // Type 1 is a value row. tv_data is filled by the first case that applies:
                // operational_state shows an option label, any other non-empty readVal is
                // formatted, an empty postcode shows an input hint, and everything else shows "-"
                // with defVal as the hint.
                1 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()

                    // operational_state is tested before the readVal check, so it always goes
                    // through the option list, even when readVal is empty.
                    if ("operational_state" == itemsDTO?.itemCode) {
                        holder?.get<TextView>(R.id.tv_data)?.hint = ""
                        try {

                            // optVal is turned into JSON text and parsed back as a list of
                            // ItemDefValBean. If optVal has another shape the parse throws, the
                            // inner catch swallows it, and tv_data keeps whatever text it had.
                            val pickTypeData: MutableList<ItemDefValBean> = JSON.parseArray(
                                JSONObject.toJSON(itemsDTO?.optVal).toString(),
                                ItemDefValBean::class.java
                            );

                            if (!TextUtils.isEmpty(itemsDTO?.readVal)) {
                                var index =
                                    pickTypeData.indexOfFirst { it.value == itemsDTO?.readVal }
                                // A readVal that matches no option shows the first option's label
                                // instead. With an empty option list the index lookup below throws
                                // and is swallowed by the inner catch.
                                if (index < 0) {
                                    index = 0
                                }
                                val itemDefValBean: ItemDefValBean? =
                                    pickTypeData[index]
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText(itemDefValBean?.pickerViewText)
                            } else {
                                // An empty readVal for this item shows a fixed English string, not
                                // a string resource.
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText("Run without CLS")
                            }
                        } catch (e: Exception) {

                        }
                    } else if (!TextUtils.isEmpty(itemsDTO?.readVal)) {
                        // The hint is cleared so that only the formatted value shows. Example:
                        // readVal "-3.456" with defFmt "0.00" shows "3.46", because realShowValue
                        // drops the minus and rounds to the pattern.
                        holder?.get<TextView>(R.id.tv_data)?.hint = ""
                        holder?.get<TextView>(R.id.tv_data)?.text =
                            realShowValue(itemsDTO?.readVal, itemsDTO?.defFmt)
                    } else if ("postcode" == itemsDTO?.itemCode) {
                        // Reached only when readVal is empty, since a non-empty postcode is taken
                        // by the branch above.
                        holder?.get<TextView>(R.id.tv_data)?.hint =
                            StringUtils.getString(R.string.plz_input_postcode)
                        holder?.get<TextView>(R.id.tv_data)
                            ?.setText("")
                    } else {
                        // With nothing read, the trimmed default value appears as a hint behind a
                        // literal "-".
                        holder?.get<TextView>(R.id.tv_data)?.hint =
                            itemsDTO?.defVal?.trim()
                        holder?.get<TextView>(R.id.tv_data)?.text = "-"
                    }

                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))
                    //副标题显示
                    var titleDesc =
                        Utils.convertLanguage2Country(itemsDTO?.title, language.language)

                    // The special-tip flag wins over the item's own title. A row that has both
                    // shows only the special tip text.
                    if (itemsDTO?.isNeedSpecialTip == true) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(StringUtils.getString(R.string.smart_strategy_active_tips))
                    } else if (!TextUtils.isEmpty(titleDesc)) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(titleDesc.trim().toString())
                    } else {
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setVisibility(View.GONE)
                    }
                    // Read-only rows have their click listener removed, so a recycled view cannot
                    // keep a handler from the item it showed before.
                    if (itemsDTO?.extParams?.isReadonly == true) {
                        holder?.itemView?.setOnClickListener(null)
                    } else {
                        holder?.itemView?.clickWithLimit(block = {
                            if (itemsDTO?.extParams?.isLimitTime == true) {
                                // Time-limited rows allow one commit per 60 seconds, counted in
                                // whole seconds. Example: lastCommitTime "1000" and now 1059 gives
                                // 59, so the tap is refused; at 1060 the difference is 60 and it
                                // goes through. A null or non-numeric lastCommitTime counts as 0,
                                // so the first tap always passes.
                                val time = System.currentTimeMillis() / 1000
                                val lastTime = itemsDTO?.lastCommitTime?.toLongOrNull() ?: 0L

                                if (time - lastTime >= 60) {
                                    // The new time is saved on the item before the input handler
                                    // runs, so the 60-second window starts from this tap whether
                                    // or not the user finishes the input.
                                    itemsDTO.lastCommitTime = time.toString()
                                    // InputRowClick is built from the item, this adapter and the
                                    // holder, then invoked at once with the lambda's argument.
                                    InputRowClick(itemsDTO, this, holder)(it)
                                } else {
                                    if (!PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
                                        InputRowClick(itemsDTO, this, holder)(it)
                                    } else {
                                        // The 60 is filled into the common_limit_desc format
                                        // string. It is written out separately from the check
                                        // above, so both must change together.
                                        ToastClick.showTip(
                                            right = String.format(
                                                StringUtils.getString(R.string.common_limit_desc),
                                                "60"
                                            )
                                        )
                                    }

                                }
                            } else {
                                InputRowClick(itemsDTO, this, holder)(it)
                            }
                        })
                    }
                    // Both branches set enabled state and opacity, because a recycled view may
                    // still carry the other state from an earlier row; disabled rows are drawn at
                    // half opacity.
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 41 pairs a value with an on/off switch and a status line beneath it.
                41 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()

                    // Same value rule as type 1 without its special cases: a formatted readVal, or
                    // "-" with defVal as the hint.
                    if (!TextUtils.isEmpty(itemsDTO?.readVal)) {
                        holder?.get<TextView>(R.id.tv_data)?.hint = ""
                        holder?.get<TextView>(R.id.tv_data)?.text =
                            realShowValue(itemsDTO?.readVal, itemsDTO?.defFmt)
                    } else {
                        holder?.get<TextView>(R.id.tv_data)?.hint =
                            itemsDTO?.defVal?.trim()
                        holder?.get<TextView>(R.id.tv_data)?.text = "-"
                    }
                    // Only a readValEnd of exactly "1" shows the switch as on. Any other value,
                    // including null, shows it off and sets isDisable on the item itself, so the
                    // enabled check below greys the row. The screens' updateDisplayData clears
                    // isDisable on each rebuild.
                    if (itemsDTO?.readValEnd == "1") {
                        holder?.get<ImageView>(R.id.iv_switch)
                            ?.setImageResource(R.mipmap.ic_input_switch_on)
                    } else {
                        itemsDTO?.isDisable = true
                        holder?.get<ImageView>(R.id.iv_switch)
                            ?.setImageResource(R.mipmap.ic_input_switch_off)
                    }
                    if (itemsDTO?.extParams?.isReadonly == true) {
                        holder?.get<TextView>(R.id.tv_data)?.setOnClickListener(null)
                        holder?.get<ImageView>(R.id.iv_switch)?.setOnClickListener(null)
                    } else {
                        // A tap on the row opens the value input and passes tv_data, so the
                        // listener can update the shown value.
                        holder?.itemView?.clickWithLimit {
                            onItemClickListener?.onInputDataConfirm(itemsDTO,holder?.get(R.id.tv_data))
                        }
                        // The switch icon reports through onInputSwitchDataConfirm, whose default
                        // implementation does nothing.
                        holder?.get<ImageView>(R.id.iv_switch)?.clickWithLimit {
                            onItemClickListener?.onInputSwitchDataConfirm(itemsDTO)
                        }
                    }
                    // tv_tips is visible in both states; only its color and text change below.
                    holder?.get<TextView>(R.id.tv_tips)?.visibility = View.VISIBLE
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                        holder?.get<TextView>(R.id.tv_tips)?.setTextColor(Color.parseColor("#FF8310"))
                        // The tip text depends on itemCode. Any code outside the four listed gets
                        // an empty tip, and the view still stays visible.
                        when (itemsDTO.itemCode) {
                            "charging_price" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_price_set_off_1))

                            "discharging_price" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_price_set_off_2))

                            "quantity_of_low_tariffs_0_8" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_period_set_off_1))

                            "quantity_of_low_tariffs_12_19" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_period_set_off_2))

                            else -> holder?.get<TextView>(R.id.tv_tips)?.setText("")
                        }
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                        holder?.get<TextView>(R.id.tv_tips)?.setTextColor(Color.parseColor("#00D0B2"))
                        // half is readVal as an Int divided by two, kept as a Double. Example:
                        // readVal "6" gives 3.0, which replaces "#" in the on-text; a null readVal
                        // uses "1" and gives 0.5.
                        val str = itemsDTO?.readVal ?: "1"
                        val half= str.safeToInt()*1.0/2
                        when (itemsDTO?.itemCode) {
                            "charging_price" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_price_set_on_1))

                            "discharging_price" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_price_set_on_2))

                            "quantity_of_low_tariffs_0_8" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_period_set_on_1).replace("#",half.toString()))

                            "quantity_of_low_tariffs_12_19" -> holder?.get<TextView>(R.id.tv_tips)
                                ?.setText(StringUtils.getString(R.string.octopus_period_set_on_2).replace("#",half.toString()))

                            else -> holder?.get<TextView>(R.id.tv_tips)?.setText("")
                        }
                    }
                }

                // Type 3 is a choice row. tv_data shows the label of the option whose value equals
                // readVal.
                3 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    val shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    try {
                        val pickTypeData: MutableList<ItemDefValBean> = JSON.parseArray(
                            JSONObject.toJSON(itemsDTO?.optVal).toString(),
                            ItemDefValBean::class.java
                        );
                        if (!TextUtils.isEmpty(itemsDTO?.readVal)) {
                            val index =
                                pickTypeData.indexOfFirst { it.value == itemsDTO?.readVal }
                            // Unlike type 1, a readVal that matches no option is shown as it is,
                            // not replaced by the first label.
                            if (index >= 0) {
                                val itemDefValBean: ItemDefValBean? =
                                    pickTypeData[index]
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText(itemDefValBean?.pickerViewText)
                            } else {
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText(itemsDTO?.readVal)
                            }
                        } else if (itemsDTO?.actCode?.startsWith("RP") == true
                            || itemsDTO?.actCode?.startsWith("RT") == true
                            || itemsDTO?.actCode?.startsWith("RR") == true
                        ) {
                            // the sign of the previous item's reading picks the first or second option
                            val lastVal =
                                invertItems?.get(groupPosition)?.get(childPosition - 1)?.readVal?.toFloat()
                            // If this is the first row of its group, or the previous row's readVal
                            // is null or not a number, an exception is thrown and the catch below
                            // leaves tv_data unchanged. Example: a previous reading of "-2.5"
                            // shows the second option, and "0" shows the first.
                            if (lastVal!! >= 0f) {
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText(pickTypeData[0]?.pickerViewText)
                            } else {
                                holder?.get<TextView>(R.id.tv_data)
                                    ?.setText(pickTypeData[1]?.pickerViewText)
                            }
                        } else if (pickTypeData.size > 0) {
                            // With no readVal and no RP, RT or RR code, the first option is shown;
                            // an empty option list sets nothing.
                            holder?.get<TextView>(R.id.tv_data)
                                ?.setText(pickTypeData[0]?.pickerViewText)
                        }
                    } catch (e: Exception) {

                    }
                    // Type 3 shows the special tip when flagged, but never the item's own title.
                    if (itemsDTO?.isNeedSpecialTip == true) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(StringUtils.getString(R.string.smart_strategy_active_tips))
                    } else {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.GONE)
                    }
                    if (itemsDTO?.extParams?.isReadonly == true) {
                        holder?.itemView?.setOnClickListener(null)
                    } else {
                        holder?.itemView?.clickWithLimit {
                            onItemClickListener?.onChooseDataConfirm(
                                itemsDTO,
                                holder?.get<TextView>(R.id.tv_data),
                                groupPosition,
                                childPosition
                            )
                        }
                    }
                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 4 is a switch row, with the same read-only, special-tip and disabled
                // handling as the rows above.
                4 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    val shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    // The switch is on when readVal equals onVal. Both being null also counts as
                    // on, because Kotlin's == treats two nulls as equal.
                    holder?.get<Switch>(R.id.switch_data)?.setChecked(itemsDTO?.onVal == itemsDTO?.readVal)
                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    if (itemsDTO?.extParams?.isReadonly == true) {
                        holder?.get<Switch>(R.id.switch_data)?.setOnClickListener(null)
                    } else {
                        holder?.get<Switch>(R.id.switch_data)?.clickWithLimit(block = {
                            if (itemsDTO?.extParams?.isLimitTime == true) {
                                val time = System.currentTimeMillis() / 1000
                                val lastTime = itemsDTO?.lastCommitTime?.toLongOrNull() ?: 0L

                                // The same 60-second window as type 1. When the tap is allowed,
                                // the switch, already flipped by the tap, is handed to onDataCheck
                                // together with the item.
                                if (time - lastTime >= 60) {
                                    itemsDTO.lastCommitTime = time.toString()
                                    onItemClickListener?.onDataCheck(itemsDTO, holder?.get(R.id.switch_data))
                                } else {
                                    // A Switch has already flipped its own checked state by the
                                    // time the click listener runs. This puts it back to the state
                                    // it had before the tap when the wait message is shown.
                                    if (PermissionUtils.isGranted(PermissionConstants.LOCATION)) holder?.get<Switch>(R.id.switch_data)?.setChecked(
                                        !(holder?.get<Switch>(
                                            R.id.switch_data
                                        )?.isChecked ?: false)
                                    )
                                    if (!PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
                                        onItemClickListener?.onDataCheck(itemsDTO, holder?.get(R.id.switch_data))
                                    } else {
                                        ToastClick.showTip(
                                            right = String.format(
                                                StringUtils.getString(R.string.common_limit_desc),
                                                "60"
                                            )
                                        )
                                    }

                                }


                            } else {
                                // Rows without a time limit pass every tap straight through, with
                                // the switch already showing its new state.
                                onItemClickListener?.onDataCheck(itemsDTO, holder?.get(R.id.switch_data))
                            }
                        })
                    }
                    if (itemsDTO?.isNeedSpecialTip == true) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(StringUtils.getString(R.string.smart_strategy_active_tips))
                    } else {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.GONE)
                    }
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 5 shows the device clock; tapping the row goes to onCheckRTC.
                5 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    //特殊处理rtc
                    try {
                        // An empty result from Utils.transferFormatDate shows "--". Any exception
                        // leaves tv_data unchanged and the bind continues.
                        var str =
                            if (TextUtils.isEmpty(Utils.transferFormatDate(itemsDTO?.readVal))) "--" else Utils.transferFormatDate(
                                itemsDTO?.readVal
                            )
                        // A formatted result that starts with "2020" is also shown as "--", the
                        // same as having no reading.
                        if (str.startsWith("2020")) {
                            str = "--"
                        }
                        holder?.get<TextView>(R.id.tv_data)?.text = str
                    } catch (e: Exception) {

                    }
                    // The click is attached to rlParent, and this type has no isReadonly check, so
                    // the tap is always wired.
                    holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit(block = {
                        onItemClickListener?.onCheckRTC(itemsDTO)
                    })

                    if (itemsDTO?.isNeedSpecialTip == true) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(StringUtils.getString(R.string.smart_strategy_active_tips))
                    } else {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.GONE)
                    }

                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 6 is a start/end time row. The start and end areas each get a click object
                // built from the item, this adapter and the holder.
                6 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    val shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    holder?.get<LinearLayout>(R.id.ll_start)?.clickWithLimit(block = StartTimeClick(itemsDTO, this, holder))
                    holder?.get<LinearLayout>(R.id.ll_end)?.clickWithLimit(block = EndTimeClick(itemsDTO, this, holder))
                    // The clear icon is hidden for CHARGE_TIME and for any itemCode starting with
                    // NL_. Its click is still attached, but a view that is GONE receives no taps.
                    if (itemsDTO?.itemCode == "CHARGE_TIME" || itemsDTO?.itemCode?.startsWith("NL_") == true) {
                        holder?.get<ImageView>(R.id.iv_clear)?.visibility = View.GONE
                    } else {
                        holder?.get<ImageView>(R.id.iv_clear)?.visibility = View.VISIBLE
                    }
                    holder?.get<ImageView>(R.id.iv_clear)?.clickWithLimit(block = ClearIconClick(itemsDTO, this))
                    // Empty times show "00:00"; all other values go through
                    // Utils.convertTime2Date.
                    holder?.get<TextView>(R.id.start_time)?.text =
                        if (!TextUtils.isEmpty(itemsDTO?.readVal)) Utils.convertTime2Date(itemsDTO?.readVal) else "00:00"
                    holder?.get<TextView>(R.id.end_time)?.text =
                        if (!TextUtils.isEmpty(itemsDTO?.readValEnd)) Utils.convertTime2Date(itemsDTO?.readValEnd) else "00:00"
                    // toInt throws on a non-numeric value, and the outer catch then ends the bind
                    // early, so the next-day mark, greying and background step are skipped. A null
                    // value counts as 0.
                    val startVal = itemsDTO?.readVal?.toInt() ?: 0
                    val endVal = itemsDTO?.readValEnd?.toInt() ?: 0
                    // an end not after the start means the period runs into the next day
                    if (endVal <= startVal && endVal != 0) {
                        // An end of 0 never shows the mark. Example: start 600 with end 300 shows
                        // it, start 600 with end 600 shows it too, and start 300 with end 600 does
                        // not.
                        holder?.get<TextView>(R.id.tv_next_day)?.visibility = View.VISIBLE
                    } else {
                        holder?.get<TextView>(R.id.tv_next_day)?.visibility = View.GONE
                    }
                    if (itemsDTO?.isNeedSpecialTip == true) {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.VISIBLE)
                        holder?.get<TextView>(R.id.tv_new_title)
                            ?.setText(StringUtils.getString(R.string.smart_strategy_active_tips))
                    } else {
                        holder?.get<TextView>(R.id.tv_new_title)?.setVisibility(View.GONE)
                    }
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 7 leads to a further screen. The tap hands the item and its translated name
                // to onCheckCRCEnable, whose default forwards both to onNextDataConfirm.
                7 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()

                    holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit(block = {
                        onItemClickListener?.onCheckCRCEnable(itemsDTO,shortName)
                    })
                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))

                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 8 binds no text. Its tap hands the item and its itemCode to
                // onNextDataConfirm.
                8 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit(block = {
                        onItemClickListener?.onNextDataConfirm(itemsDTO,itemsDTO?.itemCode)
                    })
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 99 is an update row. The title shows the name with readVal on a second
                // line, and a null readVal is printed as "null" by string concatenation.
                99 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text =
                        shortName.trim().toString() + "\n" + itemsDTO?.readVal
                    // Every row of this type is limited to one tap per 60 seconds, not only rows
                    // flagged isLimitTime. A refused tap shows the wait message with the row name
                    // as showStr.
                    holder?.get<RelativeLayout>(R.id.rlParent)?.clickWithLimit(
                        block = {
                            val time = System.currentTimeMillis() / 1000
                            val lastTime = itemsDTO?.lastCommitTime?.toLongOrNull() ?: 0L
                            if (time - lastTime >= 60) {
                                itemsDTO.lastCommitTime = time.toString()
                                onItemClickListener?.onCheckUpdate(itemsDTO)
                            } else {
                                ToastClick.showTip(right = String.format(StringUtils.getString(R.string.common_limit_desc),"60"), showStr = shortName)
                            }
                        }
                    )
                    // A readValEnd of "1" shows the already-latest text in grey; any other value,
                    // null included, shows the update text in another color.
                    if (itemsDTO.readValEnd == "1") {
                        holder?.get<TextView>(R.id.tv_update_info)
                            ?.setText(StringUtils.getString(R.string.latest_already))
                        holder?.get<TextView>(R.id.tv_update_info)
                            ?.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                    } else {
                        holder?.get<TextView>(R.id.tv_update_info)
                            ?.setText(StringUtils.getString(R.string.update))
                        holder?.get<TextView>(R.id.tv_update_info)
                            ?.setTextColor(ColorUtils.getColor(R.color.blue_dark))
                    }
                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 9 is a text-only notice row with an optional tip icon and no row click.
                9->{
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    val shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    if("meter_type_notice"==itemsDTO?.itemCode){
                        // context!! throws when the adapter was built with a null context; the
                        // outer catch then ends the bind.
                        holder?.get<TextView>(R.id.tv_title)?.setTextColor(context!!.getColor(R.color.gray_b3))
                    }else{
                        holder?.get<TextView>(R.id.tv_title)?.setTextColor(context!!.getColor(R.color.black))
                    }

                    val tipStr =
                        Utils.convertLanguage2Country(itemsDTO?.tip, language.language)
                    holder?.get<ImageView>(R.id.iv_tips)
                        ?.setVisibility(if (!TextUtils.isEmpty(tipStr)) View.VISIBLE else View.GONE)
                    holder?.get<ImageView>(R.id.iv_tips)?.clickWithLimit(block = TipClick(tipStr, this@InvertConfigGroupAdapter, shortName))

                    // energySetupTip rows get size 10 text and their own color. All other rows are
                    // reset to size 12, so a recycled view does not keep the smaller size.
                    if ("energySetupTip" == itemsDTO?.itemCode) {
                        holder?.get<TextView>(R.id.tv_title)
                            ?.setTextColor(Color.parseColor("#FFB800"))
                        holder?.get<TextView>(R.id.tv_title)
                            ?.setTextSize(10F)
                    } else {
                        holder?.get<TextView>(R.id.tv_title)
                            ?.setTextColor(Color.parseColor("#191919"))
                        holder?.get<TextView>(R.id.tv_title)
                            ?.setTextSize(12F)
                    }

                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }

                // Type 10 is a work-mode row: a header with a switch, and a detail area with
                // times, a power limit and, for four-part structures, a mode choice.
                10 -> {
                    val itemsDTO = invertItems[groupPosition][childPosition]
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName,language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                    // The structure size decides which index holds what. With four entries, 0 is
                    // the mode, 1 the start, 2 the end and 3 the power limit; otherwise 0 is the
                    // start, 1 the end and 2 the power limit.
                    if (itemsDTO?.structure?.size == 4) {
                        holder?.get<LinearLayout>(R.id.ll_mode)?.visibility=View.VISIBLE
                        holder?.get<View>(R.id.divider_mode)?.visibility=View.VISIBLE
                        // The mode click object also gets both positions, along with the item,
                        // this adapter and the holder.
                        holder?.get<LinearLayout>(R.id.ll_mode)?.clickWithLimit(
                            block = ModeChooseClick(itemsDTO, this, holder, groupPosition, childPosition)
                        )

                        // The power-limit and time click objects are chosen to match the index
                        // layout (At3, At1, At2 here; At2, At0, At1 in the other branch), so
                        // changing where a field sits in structure means changing both sets.
                        holder?.get<LinearLayout>(R.id.ll_power_limit)?.clickWithLimit(block = PowerLimitClickAt3(itemsDTO, this, holder))



                        holder?.get<TextView>(R.id.title_mode)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(0)?.itemName,language.language)
                        holder?.get<TextView>(R.id.title_power_limit)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(3)?.itemName,language.language)
                        holder?.get<TextView>(R.id.title_start_time)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(1)?.itemName,language.language)
                        holder?.get<TextView>(R.id.title_end_time)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(2)?.itemName,language.language)


                       // The mode options come from structure[0].optVal. An unmatched readVal
                       // falls back to the first label. There is no inner catch here, so an empty
                       // list or a bad optVal ends the bind through the outer catch.
                       val  pickTypeData: MutableList<ItemDefValBean> = JSON.parseArray(
                            JSONObject.toJSON(itemsDTO?.structure?.get(0)?.optVal).toString(),
                            ItemDefValBean::class.java
                        )
                        val selectedStr = itemsDTO?.structure?.get(0)?.readVal
                            if (!TextUtils.isEmpty(selectedStr)) {
                                var index =
                                    pickTypeData.indexOfFirst { it.value == itemsDTO?.structure?.get(0)?.readVal }
                                if (index < 0) {
                                    index = 0
                                }
                                holder?.get<TextView>(R.id.tv_mode)
                                    ?.setText(pickTypeData[index]?.pickerViewText)
                            }

                        // When the power-limit readVal is empty, nothing is written to
                        // tv_power_limit.
                        if (!TextUtils.isEmpty(itemsDTO?.structure?.get(3)?.readVal)) {
                            holder?.get<TextView>(R.id.tv_power_limit)?.setHint("")
                            holder?.get<TextView>(R.id.tv_power_limit)?.setText(
                                realShowValue(
                                    itemsDTO?.structure?.get(3)?.readVal,
                                    itemsDTO?.structure?.get(3)?.defFmt
                                )
                            )
                        }



                        // Times go through toTimeString; empty values show "00:00".
                        holder?.get<TextView>(R.id.tv_start_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(1)?.readVal)) (
                                itemsDTO?.structure?.get(1)?.readVal?: ""
                            ).toTimeString() else "00:00"
                        holder?.get<TextView>(R.id.tv_end_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(2)?.readVal)) (
                                itemsDTO?.structure?.get(2)?.readVal?: ""
                            ).toTimeString() else "00:00"
                        holder?.get<LinearLayout>(R.id.ll_start_time)?.clickWithLimit(block = StartTimeClickAt1(itemsDTO, this, holder))
                        holder?.get<LinearLayout>(R.id.ll_end_time)?.clickWithLimit(block = EndTimeClickAt2(itemsDTO, this, holder))

                    } else {
                        // In the shorter layout the mode area is hidden and its click is replaced
                        // by an empty one, so a recycled view does not keep the mode click from a
                        // four-part row.
                        holder?.get<LinearLayout>(R.id.ll_mode)?.visibility=View.GONE
                        holder?.get<LinearLayout>(R.id.ll_mode)?.clickWithLimit {

                        }
                        holder?.get<View>(R.id.divider_mode)?.visibility=View.GONE
                        holder?.get<LinearLayout>(R.id.ll_power_limit)?.clickWithLimit(block = PowerLimitClickAt2(itemsDTO, this, holder))

                        // A structure with fewer than three entries makes get throw here and ends
                        // the bind; a null structure only yields null names.
                        holder?.get<TextView>(R.id.title_power_limit)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(2)?.itemName,language.language)
                        holder?.get<TextView>(R.id.title_start_time)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(0)?.itemName,language.language)
                        holder?.get<TextView>(R.id.title_end_time)?.text=
                            Utils.convertLanguage2Country(itemsDTO?.structure?.get(1)?.itemName,language.language)

                        if (!TextUtils.isEmpty(itemsDTO?.structure?.get(2)?.readVal)) {
                            holder?.get<TextView>(R.id.tv_power_limit)?.setHint("")
                            holder?.get<TextView>(R.id.tv_power_limit)?.setText(
                                realShowValue(
                                    itemsDTO?.structure?.get(2)?.readVal,
                                    itemsDTO?.structure?.get(2)?.defFmt
                                )
                            )
                        }

                         holder?.get<TextView>(R.id.tv_start_time)?.text =
                             if (!TextUtils.isEmpty(itemsDTO?.structure?.get(0)?.readVal)) (
                                 itemsDTO?.structure?.get(0)?.readVal?: ""
                             ).toTimeString() else "00:00"
                        holder?.get<TextView>(R.id.tv_end_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(1)?.readVal)) (
                                itemsDTO?.structure?.get(1)?.readVal?: ""
                            ).toTimeString() else "00:00"
                        holder?.get<LinearLayout>(R.id.ll_start_time)?.clickWithLimit(block = StartTimeClickAt0(itemsDTO, this, holder))
                        holder?.get<LinearLayout>(R.id.ll_end_time)?.clickWithLimit(block = EndTimeClickAt1(itemsDTO, this, holder))


                    }
                    // work_time reads the two time texts back from the views as "start-end", for
                    // example "08:00-12:00", so it must stay after they are set.
                    holder?.get<TextView>(R.id.work_time)?.let {
                        it.text =
                            "${holder?.get<TextView>(R.id.tv_start_time)?.text}-${holder?.get<TextView>(
                                R.id.tv_end_time
                            )?.text}"
                    }

                    // termFlag is taken from the local fragment or the control activity according
                    // to isLocal, and turned into a list of Ints read by position below.
                    val index = if(isLocal) TQLocalConfigurationFragment.termFlag.toIntArrayList() else TqControlMenuActivity.termFlag.toIntArrayList()
                    // Each itemCode reads one slot: TCT_CHG0 to TCT_CHG2 use slots 0 to 2, and
                    // TCT_DISCHG0 to TCT_DISCHG2 use slots 3 to 5. A value of 1 turns the switch
                    // on. A list too short for the slot throws and ends the bind, and any other
                    // code leaves the switch as it was.
                    when (itemsDTO?.itemCode) {
                        "TCT_CHG0" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[0] == 1)
                        }
                        "TCT_CHG1" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[1] == 1)
                        }
                        "TCT_CHG2" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[2] == 1)
                        }
                        "TCT_DISCHG0" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[3] == 1)
                        }
                        "TCT_DISCHG1" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[4] == 1)
                        }
                        "TCT_DISCHG2" -> {
                            holder?.get<Switch>(R.id.switch_data)?.setChecked(index[5] == 1)
                        }
                    }
                    // isExpand follows the switch on every bind, so an enabled work mode always
                    // opens its detail, and any header toggle lasts only until the next bind.
                    itemsDTO?.isExpand =
                        holder?.get<Switch>(R.id.switch_data)?.isChecked
                    holder?.get<LinearLayout>(R.id.ll_work_detail)?.visibility =
                        if (itemsDTO?.isExpand == true) View.VISIBLE else View.GONE


                    // Tapping the header flips the row open or closed, like the header toggle in
                    // type 12.
                    holder?.get<LinearLayout>(R.id.ll_header)?.clickWithLimit(block = ExpandDetailClick(itemsDTO, holder))
                    // The switch has already flipped when this runs. Turning it off clears the
                    // work mode first and then commits the structure with isLocal; turning it on
                    // does nothing in this handler.
                    holder?.get<Switch>(R.id.switch_data)?.clickWithLimit{
                        if(!holder!!.get<Switch>(R.id.switch_data)!!.isChecked){
                            onItemClickListener?.onClearWorkMode(itemsDTO)
                            onItemClickListener?.onCommitWorkModeData(itemsDTO?.structure, isLocal)
                        }
                    }

                    // Clear only calls onClearWorkMode, whose default forwards to onClearTime.
                    // Unlike switching off, it commits nothing.
                    holder?.get<TextView>(R.id.tv_clear_data)?.clickWithLimit {
                        onItemClickListener?.onClearWorkMode(
                            itemsDTO
                        )
                    }

                    // Save goes through CommitPolicyClick, as type 12 does.
                    holder?.get<TextView>(R.id.tv_save)?.clickWithLimit(block = CommitPolicyClick(itemsDTO, this))


                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }
                // Type 11 is a password row. Unlike the other branches it has its own catch, which
                // logs the message and lets the background step still run.
                11->{
                    try {
                        val itemsDTO = invertItems?.get(groupPosition)?.get(childPosition)
                        if (itemsDTO != null) {
                            var shortName: String = ""
                            shortName = Utils.convertLanguage2Country(itemsDTO.itemName,language.language)
                            holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()
                            // A stored password is shown as readVal; without one, "-" appears with
                            // the trimmed defVal as the hint.
                            if (!TextUtils.isEmpty(itemsDTO.readVal)  ) {
                                holder?.get<TextView>(R.id.tv_pwd)?.hint = ""
                                holder?.get<TextView>(R.id.tv_pwd)?.text =
                                    itemsDTO.readVal
                            } else {
                                holder?.get<TextView>(R.id.tv_pwd)?.hint =
                                    itemsDTO.defVal?.trim()
                                holder?.get<TextView>(R.id.tv_pwd)?.text = "-"
                            }
                            // A row tap hands tv_pwd to onSetPassword, whose default
                            // implementation does nothing.
                            holder?.itemView?.clickWithLimit(
                                block = {
                                    onItemClickListener?.onSetPassword(
                                        itemsDTO,
                                        holder?.get<TextView>(R.id.tv_pwd)
                                    )
                                }
                            )
                            // isShowPwd is kept on the item, so the icon state survives rebinding.
                            // The tap handler updates the icon and the password text directly.
                            holder?.get<ImageView>(R.id.iv_pwd_show)
                                ?.setImageResource(if (itemsDTO.isShowPwd) R.mipmap.ic_psw_hide else R.mipmap.ic_pwd_show)
                            // holder!! throws when holder is null; the catch below then logs it.
                            holder?.get<ImageView>(R.id.iv_pwd_show)?.clickWithLimit(block = PwdVisibilityClick(itemsDTO, holder!!))
                        }
                        if (itemsDTO != null && itemsDTO.isDisable) {
                            holder?.itemView?.setEnabled(false)
                            holder?.itemView?.setAlpha(0.5f)
                        } else {
                            holder?.itemView?.setEnabled(true)
                            holder?.itemView?.setAlpha(1.0f)
                        }
                    } catch (e: Exception) {
                        // Only the exception message is logged under the devtrace tag, and the
                        // bind goes on to the background step.
                        Log.d("devtrace", "11 exception : " + e.message)
                    }
                }
                // Type 12 is a work-mode row with stop conditions and a working time, whose detail
                // area opens from the header.
                12->{
                    val itemsDTO = invertItems.get(groupPosition).get(childPosition)
                    // Stored before any field is read, so the cache is updated even if the bind
                    // later throws.
                    itemSRCache =itemsDTO
                    var shortName: String = ""
                    shortName = Utils.convertLanguage2Country(itemsDTO?.itemName, language.language)
                    holder?.get<TextView>(R.id.tv_title)?.text = shortName.trim().toString()

                    // This fixed text is replaced near the end of the branch by the real start-end
                    // times, as long as the work_time view exists.
                    holder?.get<TextView>(R.id.work_time)?.setText("11:32-13:32")

                    // With four entries, 0 is the stop SOC, 1 the stop voltage, 2 the energy
                    // source and 3 the working time, whose readVal is the start and readValEnd the
                    // end. Otherwise the energy source is hidden and 2 holds the time.
                    if (itemsDTO?.structure?.size == 4) {

                        holder?.get<RelativeLayout>(R.id.rl_energy_source)?.visibility = View.VISIBLE
                        //charge soc stop title
                        holder?.get<TextView>(R.id.tv_title_soc)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(0)?.itemName, language.language
                            )
                        //charge voltage stop title
                        holder?.get<TextView>(R.id.tv_title_voltage)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(1)?.itemName, language.language
                            )
                        //charge energy source
                        holder?.get<TextView>(R.id.tv_energy_source)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(2)?.itemName, language.language
                            )
                        //work time
                        holder?.get<TextView>(R.id.tv_title_time)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(3)?.itemName, language.language
                            )

                        // An empty SOC or voltage shows "0", not the "-" used by other row types.
                        holder?.get<TextView>(R.id.tv_stop_soc)?.setText(
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(0)?.readVal)) itemsDTO?.structure?.get(
                                0
                            )?.readVal else "0"
                        )
                        holder?.get<TextView>(R.id.tv_stop_voltage)?.setText(
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(1)?.readVal)) itemsDTO?.structure?.get(
                                1
                            )?.readVal else "0"
                        )

                        // The energy source uses the same lookup as type 1: an unmatched readVal
                        // falls back to the first label, and an empty readVal leaves the text
                        // unchanged.
                        val pickTypeData: MutableList<ItemDefValBean> = JSON.parseArray(
                            JSONObject.toJSON(itemsDTO?.structure?.get(2)?.optVal).toString(),
                            ItemDefValBean::class.java
                        );
                        if (!TextUtils.isEmpty(itemsDTO?.structure?.get(2)?.readVal)) {
                            val index =
                                pickTypeData.indexOfFirst { it.value == (itemsDTO?.structure?.get(2)?.readVal) }
                            val itemDefValBean: ItemDefValBean? =
                                pickTypeData[if (index < 0) 0 else index]
                            holder?.get<TextView>(R.id.tv_energy_source_data)
                                ?.setText(itemDefValBean?.pickerViewText)
                        }

                        holder?.get<TextView>(R.id.start_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(3)?.readVal)) (
                                itemsDTO?.structure?.get(3)?.readVal ?:""
                            ).toTimeString() else "00:00"
                        holder?.get<TextView>(R.id.end_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(3)?.readValEnd)) (
                                itemsDTO?.structure?.get(3)?.readValEnd ?:""
                            ).toTimeString() else "00:00"

                        // Each detail field hands its own structure entry to the listener, not the
                        // row item, so an edit applies to that sub-item.
                        holder?.get<LinearLayout>(R.id.ll_charge_stop_soc)?.clickWithLimit {
                            onItemClickListener?.onInputDataConfirm(
                                itemsDTO?.structure?.get(0),
                                holder?.get<TextView>(
                                    R.id.tv_stop_soc
                                )
                            )
                        }
                        holder?.get<LinearLayout>(R.id.ll_charge_stop_voltage)?.clickWithLimit {
                            onItemClickListener?.onInputDataConfirm(
                                itemsDTO?.structure?.get(1),
                                holder?.get<TextView>(R.id.tv_stop_voltage)
                            )
                        }
                        // The energy-source choice passes the row's group and child positions
                        // along with the sub-item.
                        holder?.get<RelativeLayout>(R.id.rl_energy_source)?.clickWithLimit {
                            onItemClickListener?.onChooseDataConfirm(
                                itemsDTO?.structure?.get(2),
                                holder?.get<TextView>(R.id.tv_energy_source_data),
                                groupPosition, childPosition
                            )
                        }

                        // The time click objects come in Index3 and Index2 forms to match where
                        // the working time sits in structure.
                        holder?.get<LinearLayout>(R.id.ll_start)?.clickWithLimit(block = StartTimeIndex3Click(itemsDTO, this, holder))
                        holder?.get<LinearLayout>(R.id.ll_end)?.clickWithLimit(block = EndTimeIndex3Click(itemsDTO, this, holder))

                    } else {

                        // The energy source area is hidden in this layout; a view that is GONE
                        // takes no taps, even if a recycled view still holds a click from a
                        // four-part row.
                        holder?.get<RelativeLayout>(R.id.rl_energy_source)?.visibility = View.GONE
                        //charge soc stop title
                        holder?.get<TextView>(R.id.tv_title_soc)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(0)?.itemName, language.language
                            )
                        //charge voltage stop title
                        holder?.get<TextView>(R.id.tv_title_voltage)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(1)?.itemName, language.language
                            )
                        //work time
                        holder?.get<TextView>(R.id.tv_title_time)?.text =
                            Utils.convertLanguage2Country(
                                itemsDTO?.structure?.get(2)?.itemName, language.language
                            )

                        holder?.get<TextView>(R.id.tv_stop_soc)?.setText(
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(0)?.readVal)) itemsDTO?.structure?.get(
                                0
                            )?.readVal else "0"
                        )
                        holder?.get<TextView>(R.id.tv_stop_voltage)?.setText(
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(1)?.readVal)) itemsDTO?.structure?.get(
                                1
                            )?.readVal else "0"
                        )
                        holder?.get<TextView>(R.id.start_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(2)?.readVal)) (
                                itemsDTO?.structure?.get(2)?.readVal ?:""
                            ).toTimeString() else "00:00"
                        holder?.get<TextView>(R.id.end_time)?.text =
                            if (!TextUtils.isEmpty(itemsDTO?.structure?.get(2)?.readValEnd)) (
                                itemsDTO?.structure?.get(2)?.readValEnd ?:""
                            ).toTimeString() else "00:00"

                        holder?.get<LinearLayout>(R.id.ll_charge_stop_soc)?.clickWithLimit {
                            onItemClickListener?.onInputDataConfirm(
                                itemsDTO?.structure?.get(0),
                                holder?.get<TextView>(
                                    R.id.tv_stop_soc
                                )
                            )
                        }
                        holder?.get<LinearLayout>(R.id.ll_charge_stop_voltage)?.clickWithLimit {
                            onItemClickListener?.onInputDataConfirm(
                                itemsDTO?.structure?.get(1),
                                holder?.get<TextView>(R.id.tv_stop_voltage)
                            )
                        }

                        holder?.get<LinearLayout>(R.id.ll_start)?.clickWithLimit(block = StartTimeIndex2Click(itemsDTO, this, holder))
                        holder?.get<LinearLayout>(R.id.ll_end)?.clickWithLimit(block = EndTimeIndex2Click(itemsDTO, this, holder))
                    }

                    // As in type 10, work_time is built from the time texts just written and must
                    // stay after them.
                    holder?.get<TextView>(R.id.work_time)
                        ?.let {
                            it.text =
                                "${holder?.get<TextView>(R.id.start_time)?.text}-${holder?.get<TextView>(
                                    R.id.end_time
                                )?.text}"
                        }

                    // The detail opens when either time differs from "00:00". Example: 00:00 to
                    // 06:00 opens it, 00:00 to 00:00 closes it. Since this compares the shown
                    // text, it must follow the time binding above.
                    if (holder?.get<TextView>(R.id.start_time)?.text != "00:00" ||  holder?.get<TextView>(R.id.end_time)?.text != "00:00")
                       itemsDTO?.isExpand = true
                    else
                        itemsDTO?.isExpand = false


                    holder?.get<LinearLayout>(R.id.ll_work_detail)?.visibility =
                        if (itemsDTO?.isExpand == true) View.VISIBLE else View.GONE
                    // The arrow is rotated 0 when the detail is open and 90 when it is closed.
                    holder?.get<ImageView>(R.id.iv_work_mode_arrow)?.rotation =
                        if (itemsDTO?.isExpand == true) 0f else 90f
                    // The toggle flips isExpand and updates the views directly, without a rebind;
                    // the next bind sets isExpand from the times again, so the toggle does not
                    // survive it.
                    holder?.get<RelativeLayout>(R.id.rl_header)?.clickWithLimit {
                        itemsDTO?.isExpand = !(itemsDTO?.isExpand ?:false)
                        holder?.get<LinearLayout>(R.id.ll_work_detail)?.visibility =
                            if (itemsDTO?.isExpand == true) View.VISIBLE else View.GONE
                        holder?.get<ImageView>(R.id.iv_work_mode_arrow)?.rotation =
                            if (itemsDTO?.isExpand == true) 0f else 90f

                    }
                    // Clear goes through ClearTimeClick here, whereas type 10 calls
                    // onClearWorkMode directly.
                    holder?.get<TextView>(R.id.tv_clear_data)?.clickWithLimit(block = ClearTimeClick(itemsDTO, this))
                    holder?.get<TextView>(R.id.tv_save)?.clickWithLimit(block = CommitPolicyClick(itemsDTO, this))

                    if (itemsDTO != null && itemsDTO.isDisable) {
                        holder?.itemView?.setEnabled(false)
                        holder?.itemView?.setAlpha(0.5f)
                    } else {
                        holder?.itemView?.setEnabled(true)
                        holder?.itemView?.setAlpha(1.0f)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure in any branch returns here, so the row keeps whatever background and
            // divider it had before.
            return
        }

        // 处理分组内各项的背景与分割线
        try {
            // Rows are styled by their place inside the group so that a group reads as one block;
            // any failure here is swallowed.
            val container = holder?.itemView
            // A layout without line_divide gives null, and the ?. calls below then skip it.
            val line_divide = holder?.get<View>(R.id.line_divide)
            val child = invertItems.get(groupPosition)
            // This local groupCount is the child count of the current group and hides the
            // adapter's group count inside this block.
            val groupCount = child.size
            // Example for a group of three: child 0 gets the top shape with a divider, child 1 the
            // plain shape with a divider, and child 2 the bottom shape without one. A group of one
            // gets shape_white_solid_8 and no divider.
            if (groupCount > 1) {//两个及以上
                if (childPosition == 0) {
                  container?.setBackgroundResource(R.drawable.shape_white_solid_top)
                  line_divide?.visibility=View.VISIBLE
                }else

                if (childPosition == groupCount - 1) {
                   container?.setBackgroundResource(R.drawable.shape_white_solid_bottom)
                   line_divide?.visibility=View.GONE
                } else {
                  container?.setBackgroundResource(R.drawable.shape_white_solid)
                  line_divide?.visibility=View.VISIBLE
                }
            } else {
               container?.setBackgroundResource(R.drawable.shape_white_solid_8)
               line_divide?.visibility=View.GONE
            }
        } catch (e: Exception) {
        }
    }

    private lateinit var mtypeSource:Array<String>

    /**
     * Set by setData to the model it is given. The secondary constructor's devModel parameter is a
     * separate value and is not stored here.
     */
    private var devModel:String?=null

    /**
     * The groups the group constructor and setData build; they take the place of invertItems.
     */
    private var groupList: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>
        get() = invertItems
        set(value) {
            // Writing groupList replaces invertItems, so counts and binds use the new lists from
            // then on; no refresh of the RecyclerView is triggered here.
            invertItems = value
        }

    /**
     * Builds the adapter from raw groups. It starts the primary constructor with an empty list and
     * isLocal left true, adds placeholder entries for some device models, then replaces the list
     * with the parsed groups.
     */
    constructor(
        mContext: Context?,
        groups: List<InvertsConfigTreeData.DataDTO.GroupDTO>,
        devModel: String?
    ) : this(mutableListOf(), mContext) {
        // mContext receives the same context that was passed to the base adapter.
        this.mContext=mContext
        // For the listed models every entry gets a placeholder. HSH4268 gets one only under
        // group_id 7, and only for the last entry of that group.
        groups.forEach{
            // The placeholder is added to the item's own items list, not to the group's list of
            // items.
            it.items.forEachIndexed { index, itemsDTO ->
                if(
                    (devModel == "HH71CB" || devModel=="HH100CB" || devModel=="HH120CB" || devModel=="HH93CB"
                            || devModel == "HSH4850" || devModel=="HSH6930" || devModel=="HSH9360" || devModel=="HSH4863"
                            || devModel=="HSH4250MT"|| devModel=="HSH5250MT"|| devModel=="HSH3650MT"|| devModel=="HSH6050MT"
                            || devModel=="HSH3650GI"|| devModel=="HSH5272"
                            || devModel=="HSH6270"|| devModel=="HSH4772"|| devModel=="HSH4700"|| devModel=="HSH5772"
                            || devModel=="HSH6760"|| devModel=="HSH4260"|| devModel=="HSH5260"|| devModel=="HSH5272MT"
                            || devModel=="HSH6270MT"|| devModel=="HSH4772MT"|| devModel=="HSH4700MT"|| devModel=="HSH5772MT"
                            || devModel=="HSH6760MT" || devModel=="HSH6760MT-EU" || devModel=="HSH6760GI"
                            ||devModel=="HSH5772MT-EU"|| devModel=="HSH4772MT-EU" || devModel=="HSH6270MT-EU" || devModel=="HSH6270GI" || devModel=="HSH5272MT-EU" || devModel=="HSH5272GI"
                            || devModel=="HSH6270MT-EU" || devModel=="HSH6930H" || devModel=="HSH6930L"
                            || devModel=="HSH6270HVL" || devModel=="HSH60W25KLM"
                            || devModel=="HSH6760GI" || devModel=="HSH4700MT-EU" || devModel=="HSH5260MT"
                            || devModel=="HSH5260MT-EU" || devModel=="HSH5250GI" || devModel=="HSH6270WI"
                            || devModel=="HSH5272WI" || devModel=="HSH6270EU-H" || devModel=="HSH5272MT-EU-COMBOX"
                            || devModel=="HSH6270MT-EU-COMBOX" || devModel=="HSH4772MT-EU-COMBOX"
                            || devModel=="HSH5250LVL" || devModel=="HSH5772MT-H" ||
                            devModel=="HSH4772MT-EU-H")
                    || (devModel=="HSH4268" && index==it.items.size-1 && it.group_id==7)
                ){
                    // The arguments are positional, so their order must follow ItemsDTO's
                    // constructor.
                    val item=InvertsConfigTreeData.DataDTO.ItemsDTO(
                        "--",-1,"",false,"",
                        0,"","",false,false,
                        100,0,0,0)
                    // Each placeholder is marked with layout_type 99.
                    item.layout_type=99
                    itemsDTO.items.add(item)
                }

            }
        }
        // Parsing runs after the placeholders are added, so it works on groups that already
        // contain them; its result replaces the empty start list through groupList.
        groupList=ParseCustomData.parseCustomData(groups)
    }

    private var mInflater: LayoutInflater? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext:Context?=null
    private var mValueFormat:String?=null
    private var iCallBack: CallBack? = null

    // Drops a leading minus sign and applies the decimal pattern; unparsable values stay unformatted
    private fun realShowValue(value: String?, format: String?): String? {
        var showValue = value
        try {
            // Only the part after the minus is kept. Example: "-7.5" becomes "7.5".
            if (showValue != null && showValue.startsWith("-")) {
                showValue = showValue.split("-")[1]
            }
            // A null or empty format leaves the value unformatted, apart from the sign removal and
            // the final trim.
            if (!TextUtils.isEmpty(format)) {
                val instance = NumberFormat.getInstance(Locale.ENGLISH)
                // With format "0.00", "3.14159" becomes "3.14". The device's value is parsed with
                // a dot decimal; formatting follows the default locale's separators.
                showValue = DecimalFormat(format).format(instance.parse(showValue))
            }
        } catch (e: Exception) {
        }
        // A null value comes back as null; anything else is trimmed.
        return showValue?.trim()
    }

    /**
     * The first three callbacks default to no-ops, so implementers only need to override the rest.
     * Clear, next and work-mode rows hand on to onClearTime, onNextDataConfirm and
     * onChooseDataConfirm; onCheckUpdate (which the remote menus hand to onNextDataConfirm) and
     * onCommitWorkModeData are no-ops unless overridden.
     */
    interface OnItemClickListener {
        fun onSetPassword(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?){

        }

        fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO?){

        }

        fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?){

        }

        fun onSearchPostCode(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?)
        /**
         * Called by type 41 row taps and by type 12 SOC and voltage fields, with the TextView that
         * shows the value.
         */
        fun onInputDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?)

        /**
         * Called by type 3 rows and the type 12 energy source, and by the default of
         * onInputWorkModeData.
         */
        fun onChooseDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?, groupPosition: Int, childPosition: Int)

        /**
         * Receives type 4 switch taps with the switch already showing its new state.
         */
        fun onDataCheck(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: Switch?)

        /**
         * Called when a type 5 clock row is tapped.
         */
        fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO?)

        fun onChooseStartTimeConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?)

        fun onChooseEndTimeConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?)

        fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO?)

        /**
         * Type 8 rows call it with their itemCode as title; type 7 rows reach it through
         * onCheckCRCEnable with their translated name.
         */
        fun onNextDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: String?)

        /**
         * By default, type 10 clear and switch-off actions end up in onClearTime.
         */
        fun onClearWorkMode(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) = onClearTime(data)

        fun onCheckCRCEnable(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: String?) = onNextDataConfirm(data, title)

        /**
         * Type 99 rows call this only after the 60-second check has passed and lastCommitTime has
         * been updated.
         */
        fun onCheckUpdate(data: InvertsConfigTreeData.DataDTO.ItemsDTO?) {}

        fun onInputWorkModeData(data: InvertsConfigTreeData.DataDTO.ItemsDTO?, title: TextView?, groupPosition: Int, childPosition: Int) =
            onChooseDataConfirm(data, title, groupPosition, childPosition)

        /**
         * Called when a type 10 switch is turned off, right after onClearWorkMode, with the row's
         * structure and the adapter's isLocal.
         */
        fun onCommitWorkModeData(list: List<InvertsConfigTreeData.DataDTO.ItemsDTO>?, isLocal: Boolean) {}

    }

    /**
     * Every footer uses the same layout, and onBindFooterViewHolder leaves it as inflated.
     */
    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.footer_group_inverter
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun hasHeader(groupPosition: Int): Boolean {
        return false
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {}

    /**
     * Must stay in step with the branches of onBindChildViewHolder. Type 9 and any type not listed
     * get item_config_tips, so a new type needs an entry here as well as a branch there.
     */
    override fun getChildLayout(viewType: Int): Int {
        var layout = R.layout.item_config_tips
        when (viewType) {
            0 -> {
                layout = R.layout.item_config_title
            }

            1->{
                layout = R.layout.item_config_input_data
            }

            3->{
                layout = R.layout.item_config_choose_data
            }

            4->{
                layout = R.layout.item_config_switch_data
            }

            5->{
                layout = R.layout.item_config_rtc_time
            }

            6->{
                layout = R.layout.item_config_time_data
            }

            7->{
                layout = R.layout.item_config_next_data
            }

            8->{
                layout = R.layout.item_config_view_record
            }

            10->{
                layout = R.layout.item_config_tq_workmode
            }

            12->{
                layout = R.layout.item_config_sr_workmode
            }

            11->{
                layout = R.layout.item_config_pwd_set
            }

            99->{
                layout = R.layout.item_remote_ota_info
            }

            41->{
                layout = R.layout.item_config_input_switch
            }
        }
        return layout
    }
    /**
     * Replaces all groups with the parsed UI groups and remembers the device model. Unlike the
     * secondary constructor it adds no placeholders, and it triggers no refresh.
     */
    fun setData(deviceModel: String?,list: MutableList<UIGroup>){
        groupList=ParseCustomData.parseCustomData(list)
        this.devModel=deviceModel
    }

    interface CallBack{
        fun onGetDefaultEndTime():String
    }
    /**
     * Replaces any callback set earlier.
     */
    fun setCallBack(callBack: CallBack){
        this.iCallBack=callBack
    }
}
