/*
 * Binds one inverter data item to a row: the title is the item's name localized for the saved
 * language, and the value is the raw reading reshaped according to its action code. A single
 * mutable value starts as the reading and is replaced by at most one code-specific branch. Numeric
 * branches fall back to the earlier value if parsing fails, and blank or missing results are shown
 * as "--".
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.toIntArrayList

class InverterDetailViewHolder(context:Context?,root:ViewGroup): BaseViewHolder<InvertsConfigTreeData.DataDTO.ItemsDTO>(context,R.layout.item_inverter_detail_data,root) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val tvData: TextView = itemView.findViewById(R.id.tv_data)

    val line:View=itemView.findViewById(R.id.line_divide)
    override fun setup(data: InvertsConfigTreeData.DataDTO.ItemsDTO) {
        super.setup(data)
        val curLanguageBean = EssSpHelp.getLanguage()
        val convertLanguage2Country = Utils.convertLanguage2Country(data.itemName, curLanguageBean.language)
        tvTitle.text = convertLanguage2Country.trim()
        // For P075 and P076 every minus and plus sign is stripped, so "-12.5" shows as "12.5". All
        // other codes start from the reading unchanged.
        var value = if (data.actCode != "P075"&&data.actCode != "P076") {
            data.readVal
        } else {
            data.readVal?.replace("-","")?.replace("+","")
        }
        if (data.actCode == "P063"||data.actCode == "T111"){
            // Only "10" and "5" are recognised here. Any other reading, including null, shows
            // "--".
            value = if(data.readVal == "10"){
                StringUtils.getString(R.string.comm_normal)
            }else if(data.readVal == "5"){
                StringUtils.getString(R.string.comm_error)
            }else{
                "--"
            }
        }else if (data.actCode == "P071"||data.actCode == "P072"){
            value =try {
                // Scales by 100 and rounds to a whole number, so "0.456" becomes "46". A null
                // reading passes "" to %f and throws, as does non-numeric text, so the catch keeps
                // the earlier value.
                String.format("%.0f", data.readVal?.toFloat()?.times(100) ?: "").toString()
            } catch (e:java.lang.Exception) {
               value
            }
        }else if (data.actCode == "T210"||data.actCode == "T211"){
            value = try {
                // Same scaling but with one decimal place, so "0.1234" becomes "12.3".
                String.format("%.1f", data.readVal?.toFloat()?.times(100) ?: "").toString()
            } catch (e:java.lang.Exception) {
                value
            }
        }else if (data.actCode == "R221"){
            value =
                if(data.readVal == "0"){
                    StringUtils.getString(R.string.comm_state_disable)
                }else if (data.readVal == "1"){
                    StringUtils.getString(R.string.comm_state_485)
                }else if (data.readVal == "2"){
                    StringUtils.getString(R.string.comm_state_can)
                }else{
                     "--"
                }
        }else if(data.actCode == "R051"){
            value =try {
                //判断错误码中是否有3A(58)
                if (data.readVal.toIntArrayList().contains(58)){
                    StringUtils.getString(R.string.comm_error)
                }else{
                    StringUtils.getString(R.string.comm_normal)
                }
            }catch (e:java.lang.Exception){
                value
            }
        }else if(data.actCode =="R020"||data.actCode =="R024"){
            value = try {
                String.format("%.1f", data.readVal?.toFloat()?.times(100) ?: "").toString()
            } catch (e:java.lang.Exception) {
                value
            }
        }else if(data.actCode =="T670"){
            // Unlike the other status branches, any reading other than "0" or "1", including null,
            // maps to the generator error text rather than "--".
            value = StringUtils.getString(
                    if(data.readVal == "0"){
                        R.string.generator_not_start
                    }else if (data.readVal == "1"){
                        R.string.generator_normal
                    }else{
                        R.string.generator_error
                    }
            )
        }
        // Null, empty or whitespace-only results become "--". A non-blank value is shown without
        // trimming.
        tvData.text = if(TextUtils.isEmpty(value?.trim())) "--" else value
    }
}
