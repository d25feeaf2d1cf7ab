/*
 * Binds one AnalysisCard to a card row: the icon and title come from the card, and the value area
 * shows one of three things: a prompt to set the price, a symbol, or the number with its unit.
 * Only the TotalProfit type gets a trailing tips icon on the title and a click that opens a tips
 * dialog. Every other type has both cleared, so a recycled holder does not keep them.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.ui.AnalysisCard
import com.norratia.app.bean.ui.AnalysisCardType
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.utils.clickWithLimit
import com.lihang.ShadowLayout

class AnalysisCardViewHolder(val context: Context?, root: ViewGroup) :
    BaseViewHolder<AnalysisCard>(context, R.layout.item_analysis_card, root) {

    var iconIv: ImageView = itemView.findViewById(R.id.icon)
    var titleTv: TextView = itemView.findViewById(R.id.title)
    var valueTv: TextView = itemView.findViewById(R.id.value)
    var unitTv: TextView = itemView.findViewById(R.id.unit)
    var cardContainer: ShadowLayout = itemView.findViewById(R.id.card_container)

    override fun setup(data: AnalysisCard) {
        super.setup(data)
        iconIv.setImageResource(data.icon())
        titleTv.text = data.title()
        if(data.type == AnalysisCardType.TotalProfit) {
            var drawable : Drawable? = context?.getDrawable(R.mipmap.ic_tips)
            // Bounds must be set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing with empty bounds.
            drawable?.setBounds(0,0, drawable.minimumWidth,drawable.minimumHeight)
            titleTv.setCompoundDrawables(null,null,drawable,null)
            titleTv.clickWithLimit {
                TipsAlertDialog(StringUtils.getString(R.string.tips),  StringUtils.getString(R.string.click_to_change_electricity_price)).show()
            }
        } else {
            titleTv.setCompoundDrawables(null,null,null,null)
            titleTv.setOnClickListener(null)
        }

        // A negative value, e.g. -1, shows the set-price prompt with an empty unit; zero or more
        // falls to the symbol or number branch.
        if(data.value < 0) {
            valueTv.text = StringUtils.getString(R.string.set_price_plz)
            unitTv.text = ""
        } else {
            if(!TextUtils.isEmpty(data.symbol)) {
                valueTv.text = data.symbol
                unitTv.text = data.unit()
            } else {
                valueTv.text = "${data.value}"
                unitTv.text = data.unit()
            }
        }
    }
}
