/*
 * Click handler that toggles the item's isShowPwd flag, redraws tv_pwd through Utils.setPwdText
 * with the new flag, and swaps the eye icon to match.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * visibility 密码显示和隐藏
 */
internal class PwdVisibilityClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val holder: BaseViewHolder
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        // isShowPwd must be non-null before the first click.
        itemData.isShowPwd = !itemData.isShowPwd!!
        Utils.setPwdText(holder.get<TextView>(R.id.tv_pwd), itemData.isShowPwd)
        // A shown password gets ic_psw_hide, and a hidden one gets ic_pwd_show.
        holder.get<ImageView>(R.id.iv_pwd_show)?.setImageResource(
            if (itemData.isShowPwd!!) R.mipmap.ic_psw_hide
            else R.mipmap.ic_pwd_show
        )
    }
}
