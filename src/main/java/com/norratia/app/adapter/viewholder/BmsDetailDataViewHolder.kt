/*
 * Binds one BMS config tree item to a list row. The title is the item name converted for the saved
 * language. The value cell either shows text or, when readVal starts with "[" and so is nested,
 * hides the text and shows an arrow. Values of the B034 code are rendered as a percentage.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

class BmsDetailDataViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<BmsConfigTreeData.DataDTO.ItemsDTO>(
    context,
    R.layout.item_bms_detail_data,
    root
) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val tvData: TextView = itemView.findViewById(R.id.tv_data)
    val ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
    val line: View = itemView.findViewById(R.id.line_divide)

    override fun setup(data: BmsConfigTreeData.DataDTO.ItemsDTO) {
        super.setup(data)
        val language = EssSpHelp.getLanguage()
        // The conversion is given the language field of the object that EssSpHelp.getLanguage
        // returns.
        val itemName = Utils.convertLanguage2Country(data.itemName, language.language)

        tvTitle.text = itemName.trim()

        // 判断是否嵌套
        if (!TextUtils.isEmpty(data.readVal) && data.readVal.startsWith("[")) {
            // A nested value has no single text to show, so the arrow takes the place of the value
            // text.
            tvData.visibility = View.GONE
            ivArrow.visibility = View.VISIBLE
        } else {
            tvData.visibility = View.VISIBLE
            ivArrow.visibility = View.GONE
            // TextUtils.isEmpty is true for both null and "", so either one shows "--".
            tvData.text = if (TextUtils.isEmpty(data.readVal)) "--" else data.readVal.trim()

            // B034 单独处理，显示为百分比
            if ("B034" == data.actCode) {
                try {
                    // The fraction becomes a percent with one decimal, formatted in the default
                    // locale, so "0.856" gives 85.6 and then "85.6%". If readVal does not parse as
                    // a float, the empty catch keeps the trimmed raw text set above.
                    tvData.text = if (TextUtils.isEmpty(data.readVal)) "--" else String.format(
                        "%.1f",
                        java.lang.Float.valueOf(data.readVal) * 100
                    ) + "%"
                } catch (e: java.lang.Exception) {

                }
            } else {
                tvData.text = if (TextUtils.isEmpty(data.readVal)) "--" else data.readVal.trim()
            }
        }
    }

}
