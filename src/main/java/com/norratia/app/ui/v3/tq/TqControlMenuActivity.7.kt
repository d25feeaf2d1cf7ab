package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import android.util.Log
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.utils.safeToInt
import java.text.SimpleDateFormat
import java.util.Date

class TqControlMenuActivity : BaseActivity()  {

    private var invertItems  = mutableListOf<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>()
    private var indexOfFirst : Int? = null //获取逆变器小类的在集合里的索引

    /**
     * Returns true when the time conflicts with its pair. A start conflicts at or after its saved
     * end, and an end at or before its saved start. With end 1200, start 1300 gives true and 1100
     * gives false. A saved value of 0 or empty counts as unset and never conflicts.
     */
    fun checkStartAndEndTime(actCode:String ,time:Int, isStart:Boolean) : Boolean{
        try {
            invertItems?.let {

                var charge1StartTime = 0
                // Only the first group is searched. If any one of the six codes is missing, its
                // index is -1 and the access below throws. The catch then makes the method return
                // false for every actCode.
                val index1 = it[0].indexOfFirst { it?.actCode == "L005" }
                var charge2StartTime = 0
                val index2 = it[0].indexOfFirst { it?.actCode == "L007" }
                var charge3StartTime = 0
                val index3 = it[0].indexOfFirst { it?.actCode == "L009" }
                var discharge1StartTime = 0
                val index4 = it[0].indexOfFirst { it?.actCode == "L011" }
                var discharge2StartTime = 0
                val index5 = it[0].indexOfFirst { it?.actCode == "L013" }
                var discharge3StartTime = 0
                val index6 = it[0].indexOfFirst { it?.actCode == "L015" }

                val charge1EndTime = if(!TextUtils.isEmpty(it[0][index1].readValEnd)) it[0][index1].readValEnd.toInt() else 0
                val charge2EndTime = if(!TextUtils.isEmpty(it[0][index2].readValEnd)) it[0][index2].readValEnd.toInt() else 0
                val charge3EndTime = if(!TextUtils.isEmpty(it[0][index3].readValEnd)) it[0][index3].readValEnd.toInt() else 0
                val discharge1EndTime = if(!TextUtils.isEmpty(it[0][index4].readValEnd)) it[0][index4].readValEnd.toInt() else 0
                val discharge2EndTime = if(!TextUtils.isEmpty(it[0][index5].readValEnd)) it[0][index5].readValEnd.toInt() else 0
                val discharge3EndTime = if(!TextUtils.isEmpty(it[0][index6].readValEnd)) it[0][index6].readValEnd.toInt() else 0

                charge1StartTime = if(!TextUtils.isEmpty(it[0][index1].readVal)) it[0][index1].readVal.toInt() else 0
                charge2StartTime = if(!TextUtils.isEmpty(it[0][index2].readVal)) it[0][index2].readVal.toInt() else 0
                charge3StartTime = if(!TextUtils.isEmpty(it[0][index3].readVal)) it[0][index3].readVal.toInt() else 0
                discharge1StartTime = if(!TextUtils.isEmpty(it[0][index4].readVal)) it[0][index4].readVal.toInt() else 0
                discharge2StartTime = if(!TextUtils.isEmpty(it[0][index5].readVal)) it[0][index5].readVal.toInt() else 0
                discharge3StartTime = if(!TextUtils.isEmpty(it[0][index6].readVal)) it[0][index6].readVal.toInt() else 0


                when(actCode){

                    "L005" -> {
                        if(isStart) {
                            if(charge1EndTime != 0 && time >= charge1EndTime) return true
                        }else{
                            if(charge1StartTime != 0 && time <= charge1StartTime) return true
                        }
                    }
                    "L007" -> {
                        if(isStart) {
                            if(charge2EndTime != 0 && time >= charge2EndTime) return true
                        }else{
                            if(charge2StartTime != 0 && time <= charge2StartTime) return true
                        }                    }
                    "L009" -> {
                        if(isStart) {
                            if(charge3EndTime != 0 && time >= charge3EndTime) return true
                        }else{
                            if(charge3StartTime != 0 && time <= charge3StartTime) return true
                        }                    }
                    "L011" -> {
                        if(isStart) {
                            if(discharge1EndTime != 0 && time >= discharge1EndTime) return true
                        }else{
                            if(discharge1StartTime != 0 && time <= discharge1StartTime) return true
                        }
                    }
                    "L013" -> {
                        if(isStart) {
                            if(discharge2EndTime != 0 && time >= discharge2EndTime) return true
                        }else{
                            if(discharge2StartTime != 0 && time <= discharge2StartTime) return true
                        }
                    }
                    "L015" -> {
                        if(isStart) {
                            if(discharge3EndTime != 0 && time >= discharge3EndTime) return true
                        }else{
                            if(discharge3StartTime != 0 && time <= discharge3StartTime) return true
                        }
                    }
                }
            }
        }catch (e :Exception){
        }
        // Also reached on any exception, such as an empty invertItems or a non-numeric readVal or
        // readValEnd. A failed check therefore reads as no conflict.
        return false
    }

    private fun getTime(date: Date): String {
        val timeText =
            SimpleDateFormat("HH:mm").format(date)
        return timeText
    }


    fun updateDisplayData(){
        val index = indexOfFirst
        // A null or negative index leaves invertItems untouched. updateMiscPeriods below still
        // runs.
        if(index != null && index >= 0) {
            // Cleared first so each call rebuilds the groups rather than appending to them.
            invertItems.clear()

            RemoteControlActivity.invertsConfigTreeData?.data?.config?.get(index)?.items?.let { allItems ->
                allItems.forEach { itemList  ->
                    var items = itemList
                    if(items[0].actCode == "T330"){
                        //如果限功率的时候把下面的listener的关联项给隐藏了需要不更改显示
                        val limitPowerDTO  = items.indexOfFirst { "T339" == it.actCode }
                        // While T330 reads as on, its readVal becomes onVal when T339 is 0 or
                        // less, and offVal otherwise.
                        if(items[0].onVal == items[0].readVal){
                            //将标签内容  设置为readVal
                            limitPowerDTO.takeIf { it >= 0 }?.let {
                                items[0].readVal = if(safeToInt(items[limitPowerDTO].readVal) <= 0) items[0].onVal else items[0].offVal
                            }

                        }else{
                            limitPowerDTO.takeIf { it >= 0 }?.let {
                                // When T330 is not on, T339 takes the locally held limit power
                                // value.
                                items[limitPowerDTO].readVal = TQLocalConfigurationFragment.limitPower
                            }
                        }

                    }

                    // The loop walks the list captured here. Reassigning items inside only changes
                    // what is added to invertItems, not which entries are visited.
                    for (itemsDTO in items){ //listener.code 根据该code去查找 对应后台的数据 ,并根据itemsDTO的listener的show(对应的值) 判断
                        Log.d("luckylucky","(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                        itemsDTO.listener?.let {
                            val indexOfRelation = findItemCodeByItemCode(allItems, it.code)
                            Log.d("luckylucky","itemsDTO.listener.code : ${itemsDTO.listener.code}")
                            Log.d("luckylucky","itemsDTO.itemCode : ${itemsDTO.itemCode}")
                            indexOfRelation?.let {
                                //上层关联项已隐藏时 当前项也隐藏
                                if(it.listener != null && !it.isShowing){
                                    itemsDTO.isShowing = false
                                    items = items.filter { itemsDTO.itemCode!= it.itemCode }
                                    return@let
                                }
                                val readVal =  it.readVal //待识别字段
                                Log.d("luckylucky","itemsDTOS[indexOfRelation].readVal : ${ readVal }")
                                if(TextUtils.isEmpty(readVal)) {
                                    itemsDTO.isShowing = true
                                    items = items.filter { itemsDTO.itemCode!= it.itemCode }
                                    return@let
                                } else {
                                    val show:String = itemsDTO.listener.show //显示字段
                                    if(areStringsEqualOrContains(show,readVal)) {
                                        itemsDTO.isShowing = true
                                        return@let //什么都不做
                                    }else{
                                        itemsDTO.isShowing = false
                                        // Other item codes are kept. Entries sharing this item
                                        // code stay only if their own listener show matches the
                                        // parent value.
                                        items = items.filter {it.itemCode != itemsDTO.itemCode || (it.itemCode == itemsDTO.itemCode &&
                                            areStringsEqualOrContains(it.listener.show,readVal)) }.toMutableList()

                                    }
                                }
                            }
                        }
                    }
                    items.let {
                        // Entries with isDisplay equal to 1 are never added to invertItems.
                        val isDisplayArray = items.filter { it.isDisplay != 1} as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                        invertItems.add(isDisplayArray)
                    }
                }
            }
        }
        updateMiscPeriods()
    }

    //字符串是否相等,是否包含(根据逗号分割)
    fun areStringsEqualOrContains(strA:String,strB:String):Boolean {
        if (strA == strB) {
            return true // 字符串完全相等
        } else {
            return try{
                // With strA "1, 2,3" and strB "2", the parts trim to 1, 2 and 3, so the result is
                // true. strB itself is not trimmed, so "2 " would not match.
                val splitStr = strA.split(",")// A字符串包含B字符串
                for (str in splitStr) {
                    if (str.trim() == strB) {
                        return true
                    }
                }
                return false
            } catch (e:Exception){
                false
            }
        }
    }
}
