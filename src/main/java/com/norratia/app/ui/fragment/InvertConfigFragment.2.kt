package com.norratia.app.ui.fragment

import android.text.TextUtils
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {

    var tabIndex = 0
    var invertAdapter: InvertConfigGroupAdapter?=null

    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    private var isNLData = false
    private var isChargeOnTime = false


    private var bleReadState = 0

    override fun onResume() {
        super.onResume()
        // The state moves 0 → 1 here and 1 → 2 when this tab's data arrives, so the read request
        // is posted only on the first resume of this instance.
        if (bleReadState == 0) {
            bleReadState = 1
            EventBus.getDefault().post(
                MessageEvent(MessageEvent.Type.BleReadTab, null)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let {
            when(it.type){
                MessageEvent.Type.BleReadDataSuccess ->{
                    // The event value is the index of the tab whose read finished. Events for
                    // other tabs are ignored, so the wait dialog stays open until this tab's data
                    // is ready.
                    if (tabIndex == (it.value as Int)){
                        bleReadState = 2
                        //设置当前的mode
                        var data = LocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                        if (data != null){
                            var index = -1
                            // The first item in group 0 with actCode "P651" decides whether
                            // isChargeOnTime is set, and its value becomes the current mode.
                            for (i in data[0].indices) {
                                if (data[0][i]?.actCode == "P651"){
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0){
                                isChargeOnTime = true
                                // workModeCmb is in the companion object, so every instance of
                                // this fragment shares the last value read.
                                workModeCmb = data[0][index].readVal
                            }
                            else{
                                isChargeOnTime = false
                            }
                        }

                        // Display data is refreshed after the mode is captured, so the adapter
                        // shows the new state.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                        // Either unfinished flag triggers both the weather and the Octopus
                        // queries.
                        if (!isWeatherDataFinish )
                        {
                            queryWeatherData()
                            queryOctopusData()
                        }
                        if (!isOctopusDataFinish )
                        {
                            queryWeatherData()
                            queryOctopusData()
                        }
                        if (!isNLData)
                        {
                            queryNLMontelData()
                        }
                        // Dismissed only after a successful read for this tab.
                        WaitDialog.dismiss()
                    }
                }
            }

        }
    }

    private fun getTime(date: Date): String{
        // 24-hour hours and minutes in the default locale and time zone, for example 14:05.
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    // A charge slot must not overlap or enclose any discharge slot, and vice versa
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {
            // Without loaded data for this tab, every proposed time is rejected.
            var data = LocalConfigurationFragment.configDetailDatas?.get(tabIndex) ?: return false
            var modeIndex = -1
            // Finds the first group that holds the "work_mode" item; the slot items are looked up
            // only in that group. If no group has it, modeIndex stays -1 and the first indexing
            // below throws, so the method returns false.
            for (i in data.indices)
            {
                var index = -1
                for (k in data[i].indices) {
                    if (data[i][k].itemCode == "work_mode"){
                        index = k
                        break
                    }
                }
                if (index >= 0){
                    modeIndex = i
                    break
                }
            }
            var charge1Index = -1
            var charge2Index = -1
            var charge3Index = -1
            var discharge1Index = -1
            var discharge2Index = -1
            var discharge3Index = -1
            // Each slot code is looked up separately in that group. A code that is absent leaves
            // its index at -1, the read below throws, and the time is rejected.
            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L005"){
                    charge1Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L007"){
                    charge2Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L009"){
                    charge3Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L011"){
                    discharge1Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L013"){
                    discharge2Index = i
                    break
                }
            }

            for (i in data[modeIndex].indices) {
                if (data[modeIndex][i]?.actCode == "L015"){
                    discharge3Index = i
                    break
                }
            }
            // An empty or null start or end counts as 0, meaning the slot is unset. A value that
            // is not an integer throws NumberFormatException, which the catch turns into false.
            var charge1Start = if (!TextUtils.isEmpty(data[modeIndex][charge1Index].readVal)){
                data[modeIndex][charge1Index].readVal.toInt()
            }else{
                0
            }
            var charge1End = if (!TextUtils.isEmpty(data[modeIndex][charge1Index].readValEnd)){
                data[modeIndex][charge1Index].readValEnd.toInt()
            }else{
                0
            }
            var charge2Start = if (!TextUtils.isEmpty(data[modeIndex][charge2Index].readVal)){
                data[modeIndex][charge2Index].readVal.toInt()
            }else{
                0
            }
            var charge2End = if (!TextUtils.isEmpty(data[modeIndex][charge2Index].readValEnd)){
                data[modeIndex][charge2Index].readValEnd.toInt()
            }else{
                0
            }
            var charge3Start = if (!TextUtils.isEmpty(data[modeIndex][charge3Index].readVal)){
                data[modeIndex][charge3Index].readVal.toInt()
            }else{
                0
            }
            var charge3End = if (!TextUtils.isEmpty(data[modeIndex][charge3Index].readValEnd)){
                data[modeIndex][charge3Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge1Start = if (!TextUtils.isEmpty(data[modeIndex][discharge1Index].readVal)){
                data[modeIndex][discharge1Index].readVal.toInt()
            }else{
                0
            }
            var discharge1End = if (!TextUtils.isEmpty(data[modeIndex][discharge1Index].readValEnd)){
                data[modeIndex][discharge1Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge2Start = if (!TextUtils.isEmpty(data[modeIndex][discharge2Index].readVal)){
                data[modeIndex][discharge2Index].readVal.toInt()
            }else{
                0
            }
            var discharge2End = if (!TextUtils.isEmpty(data[modeIndex][discharge2Index].readValEnd)){
                data[modeIndex][discharge2Index].readValEnd.toInt()
            }else{
                0
            }
            var discharge3Start = if (!TextUtils.isEmpty(data[modeIndex][discharge3Index].readVal)){
                data[modeIndex][discharge3Index].readVal.toInt()
            }else{
                0
            }
            var discharge3End = if (!TextUtils.isEmpty(data[modeIndex][discharge3Index].readValEnd)){
                data[modeIndex][discharge3Index].readValEnd.toInt()
            }else{
                0
            }
            // The edited bound is replaced with the proposed time first, so the enclosure test
            // checks the slot as it would be after the change. Only slots of the opposite kind are
            // compared: charge slots against discharge slots and discharge slots against charge
            // slots. Same-kind slots may overlap. Any other actCode returns false.
            when(actCode){
                "L005" ->{
                    // "start + 1 <= time < end" rejects a time strictly inside a slot, while both
                    // endpoints are allowed. With discharge 600..900, a time of 600 or 900 passes,
                    // and 601 or 899 fails. An unset slot (0..0) can never contain a time, so it
                    // never blocks. Once both bounds of the edited slot are set, the slot also
                    // fails if it covers another slot whose end is above 0. Charge 500..1000
                    // around discharge 600..900 is rejected.
                    if (isStart){
                        charge1Start = time
                    }else{
                        charge1End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge1Start != 0 && charge1End != 0 && (
                         (charge1Start <= discharge1Start && charge1End >= discharge1End && discharge1End > 0)||
                         (charge1Start <= discharge2Start && charge1End >= discharge2End && discharge2End > 0)||
                         (charge1Start <= discharge3Start && charge1End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L007" ->{
                    if (isStart){
                        charge2Start = time
                    }else{
                        charge2End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge2Start != 0 && charge2End != 0 && (
                         (charge2Start <= discharge1Start && charge2End >= discharge1End && discharge1End > 0)||
                         (charge2Start <= discharge2Start && charge2End >= discharge2End && discharge2End > 0)||
                         (charge2Start <= discharge3Start && charge2End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L009" ->{
                    if (isStart){
                        charge3Start = time
                    }else{
                        charge3End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((discharge1Start + 1 <= time && time < discharge1End)  ||
                        (discharge2Start + 1 <= time && time < discharge2End) ||
                        (discharge3Start + 1 <=  time && time < discharge3End) ||
                        (charge3Start != 0 && charge3End != 0 && (
                         (charge3Start <= discharge1Start && charge3End >= discharge1End && discharge1End > 0)||
                         (charge3Start <= discharge2Start && charge3End >= discharge2End && discharge2End > 0)||
                         (charge3Start <= discharge3Start && charge3End >= discharge3End && discharge3End > 0))
                        )
                    )
                        return false
                }
                "L011" ->{
                    // Same rules as the charge cases, with the two kinds of slot swapped.
                    if (isStart){
                        discharge1Start = time
                    }else{
                        discharge1End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge1Start != 0 && discharge1End != 0 && (
                         (discharge1Start <= charge1Start && discharge1End >= charge1End && charge1End > 0)||
                         (discharge1Start <= charge2Start && discharge1End >= charge2End && charge2End > 0)||
                         (discharge1Start <= charge3Start && discharge1End >= charge3End && charge3End > 0))
                        )
                    )
                        return false
                }
                "L013" ->{
                    if (isStart){
                        discharge2Start = time
                    }else{
                        discharge2End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge2Start != 0 && discharge2End != 0 && (
                                (discharge2Start <= charge1Start && discharge2End >= charge1End && charge1End > 0)||
                                        (discharge2Start <= charge2Start && discharge2End >= charge2End && charge2End > 0)||
                                        (discharge2Start <= charge3Start && discharge2End >= charge3End && charge3End > 0)
                                )
                                )
                    )
                        return false
                }
                "L015" ->{
                    if (isStart){
                        discharge3Start = time
                    }else{
                        discharge3End = time
                    }
                    //选择的时间不能在其他时间段以内
                    if ((charge1Start + 1 <= time && time < charge1End)  ||
                        (charge2Start + 1 <= time && time < charge2End) ||
                        (charge3Start + 1 <=  time && time < charge3End) ||
                        (discharge3Start != 0 && discharge3End != 0 && (
                                (discharge3Start <= charge1Start && discharge3End >= charge1End && charge1End > 0)||
                                        (discharge3Start <= charge2Start && discharge3End >= charge2End && charge2End > 0)||
                                        (discharge3Start <= charge3Start && discharge3End >= charge3End && charge3End > 0)
                                )
                                )
                    )
                        return false
                }
                else -> return false
            }

            // Reached only when the proposed time lies inside no opposite slot and the edited slot
            // encloses none.
            return true
        }
        catch (e: Exception){

        }
       // Reached after any exception, so malformed or incomplete data always rejects the time.
       return false
    }

    companion object{
        private var workModeCmb = ""

    }

}
