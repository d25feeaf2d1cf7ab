/*
 * Turns a confirmed switch change on a BMS config item into a single key/value write command, then
 * updates the cached readVal strings the menu shows once the fragment passes back the reply.
 * onConfirm builds a NumberDataDTO: B158 flag bits are rebuilt from the current readVal, each C050
 * relay gets its own C116 key, and any other code takes onVal or offVal. The reply callback edits
 * fragment.bmsMenuItems in place, and for B132 it rebuilds that list from mutableLists.
 */
package com.norratia.app.ui.v2.bms

import android.util.Log
import android.widget.Switch
import com.norratia.app.bean.BleCmdBean.NumberDataDTO
import com.norratia.app.bean.BmsConfigTreeData.DataDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.toIntArrayList

class BmsDataCheckListener(
    private val item: DataDTO.ItemsDTO?,
    private val switchView: Switch?,
    private val fragment: BmsConfigMenuFragment,
    private val mutableLists: MutableList<MutableList<DataDTO.ItemsDTO?>>
) : ConfirmDialog.OnListener {
    /**
     * isChecked is read as the requested state. With a null switchView only k is set, and v keeps
     * the value NumberDataDTO starts with.
     */
    override fun onConfirm() {
        val infoArr = arrayListOf<Any>()
        val writeItem = NumberDataDTO().apply {
            k = item?.actCode
            // B158 packs flags into one value. Bits 0 and 1 carry chg_en and dschg_en, bit 2
            // follows force_chg, bit 3 is always written as 1, and higher bits are dropped. A null
            // readVal counts as 0, and non-numeric text makes toInt throw.
            if (k == "B158") {
                // 现取出当前值
                val baseValue = item?.readVal?.toInt() ?: 0
                // 只保留低四位，并强制 bit3=1（1000）
                val baseCleaned = (baseValue and 0x0F) or 0b1000   // 清空高四位，设置bit3
                // Example: readVal 246 (0xF6) gives baseCleaned 14 (1110). Checking chg_en writes
                // 15, and unchecking dschg_en writes 12 (1100).
                if (item?.extFields == "chg_en") {
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            baseCleaned or (1 shl 0) // chg_en=1 → bit0=1 → ...1001
                        } else {
                            baseCleaned and (1 shl 0).inv() // chg_en=0 → bit0=0 → ...1000
                        }
                    }
                } else if (item?.extFields == "dschg_en") {
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            baseCleaned or (1 shl 1) // dschg_en=1 → bit1=1 → ...1010
                        } else {
                            baseCleaned and (1 shl 1).inv() // dschg_en=0 → bit1=0 → ...1000
                        }
                    }
                } else if (item?.extFields == "force_chg") {
                    // force_chg also touches bit0. With base 14, checked writes 14 and 11 = 10
                    // (1010), and unchecked writes 14 or 13 = 15.
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            baseCleaned and 0x0B // bit2=0 → ...1?0?
                        } else {
                            baseCleaned or 0x0D // bit0=1、bit2=1 → ...11?1
                        }
                    }
                }
            } else if (k == "C050") {
                // Each relay is written under C116+ followed by its position 0 to 4, the same
                // position as its slot in the five-value C050 readVal that the callback updates.
                // Checked writes 0 and unchecked writes 1.
                if (item?.extFields == "charging_relay") {

                    k = "C116+0"
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            0
                        } else {
                            1
                        }
                    }
                } else if (item?.extFields == "discharging_relay") {
                    k = "C116+1"
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            0
                        } else {
                            1
                        }
                    }
                } else if (item?.extFields == "negative_relay") {
                    k = "C116+2"
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            0
                        } else {
                            1
                        }
                    }
                } else if (item?.extFields == "shunt_relay") {
                    k = "C116+3"
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            0
                        } else {
                            1
                        }
                    }
                } else if (item?.extFields == "pre_charging_relay") {
                    k = "C116+4"
                    if (switchView != null) {
                        v = if (switchView?.isChecked == true) {
                            0
                        } else {
                            1
                        }
                    }
                }
            } else {
                // Checked writes offVal and unchecked writes onVal. A null item or a null value
                // throws here because of !!.
                if (switchView != null) {
                    v = if (switchView?.isChecked == true) {
                        item?.offVal!!.toInt()
                    } else {
                        item?.onVal!!.toInt()
                    }
                }
            }
        }

        infoArr.add(writeItem)
        val cmd = BleCmdUtils.getWriteCmd("local", "10001", "3", infoArr)
        fragment.setWriteCmd(cmd.toByteArray(), item, writeItem.v.toString()) {
            // For C050 the reply is not checked. In the first group that holds a C050 entry, its
            // readVal is parsed into ints and the relay's slot is replaced with v; for example,
            // "1,1,0,1,1" with charging_relay checked sets slot 0 to 0. The list is stored back in
            // its toString form.
            if ("C050" == item?.actCode) {
                fragment.bmsMenuItems.forEach { menulist ->
                    val index = menulist.indexOfFirst { it?.actCode == "C050" }

                    if (index >= 0) {
                        // 2. 将逗号分割的 readVal 转成 IntArray
                        val intArray: MutableList<Int>? = menulist[index]?.readVal?.toIntArrayList()
                        // A null readVal or a size other than five ends the whole callback
                        // unchanged. The labelled return also stops after the first matching
                        // group.
                        if (intArray?.size != 5) return@setWriteCmd  // 确保是 5 个元素

                        // 3. 根据 extFields 对应索引赋值
                        when (item?.extFields) {
                            "charging_relay" -> intArray[0] = writeItem.v
                            "discharging_relay" -> intArray[1] = writeItem.v
                            "negative_relay" -> intArray[2] = writeItem.v
                            "shunt_relay" -> intArray[3] = writeItem.v
                            "pre_charging_relay" -> intArray[4] = writeItem.v
                            else -> return@setWriteCmd
                        }
                        // 4. 重新赋值给 readVal
                        menulist[index]?.readVal = intArray.toString()
                        return@setWriteCmd
                    }
                }

            } else {
                // Cached values change only when the reply's data has an entry keyed by the item's
                // actCode.
                if (it.data.indexOfFirst { it.k == item?.actCode } >= 0) {
                    if ("B158" == writeItem.k) {
                        // Every B158 entry in every group gets the new value, so all copies agree.
                        fragment.bmsMenuItems.forEach { menulist ->
                            menulist.forEach {
                                if ("B158" == it?.actCode) {
                                    it?.readVal = writeItem.v.toString()
                                }
                            }
                        }

                    } else {
                        item?.readVal = writeItem.v.toString()
                    }

                    // A value of "0" hides B143, B107 and B108. Any other value shows all groups
                    // again.
                    if ("B132" == item?.actCode) {
                        Log.d("luckylucky", "B132 data?.readVal : ${item?.readVal}")
                        if ("0" == item?.readVal) {
                            //如果是关闭选项，需要过滤掉B143、B107、B108的选项
                            fragment.bmsMenuItems.clear()
                            mutableLists.forEach { menuGroup ->
                                var filteredSublist = menuGroup.filter {
                                    it?.actCode != "B143"
                                            && it?.actCode != "B107"
                                            && it?.actCode != "B108"
                                }.toMutableList()
                                // 1. 找到当前分组里 actCode == "B132" 的元素索引
                                val index = menuGroup.indexOfFirst { it?.actCode == "B132" }

                                // filter keeps the same item objects, so setting readVal through
                                // menuGroup also updates the B132 entry in filteredSublist.
                                if (index >= 0) {
                                    // 3. 修改 readVal 值这里用的是 menuGroup（索引和原列表一致）
                                    menuGroup[index]?.readVal = item?.readVal
                                }
                                // 5. 将当前分组加入结果集
                                fragment.bmsMenuItems.add(filteredSublist as MutableList<DataDTO.ItemsDTO?>)
                            }
                        } else {
                            fragment.bmsMenuItems.clear()  // 清空旧数据
                            fragment.bmsMenuItems.addAll(mutableLists)
                            // Only the first group is searched for B132 here.
                            fragment.bmsMenuItems.firstOrNull()?.let { firstList ->
                                firstList.indexOfFirst { it?.actCode == "B132" }.takeIf { it >= 0 }?.let { index ->
                                    firstList[index]?.readVal = item?.readVal
                                }
                            }
                        }
                    }
                }
            }


        }
    }
}
