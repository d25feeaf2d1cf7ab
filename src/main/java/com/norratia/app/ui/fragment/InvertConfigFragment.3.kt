package com.norratia.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
import com.norratia.app.utils.HyperLogHelper
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import kotlin.jvm.JvmStatic

// Holds the time-range check for the charge and discharge items, the device operation push,
// and the write-command flows.
class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {
    var invertAdapter: InvertConfigGroupAdapter? = null
    private var tabIndex = 0

    /**
     * Checks a charge/discharge time against the other end of its range.
     * A start time has to lie before the end time, an end time after the start time; 0 means unset.
     */
    fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {
            // Any lookup that misses (indexOfFirst gives -1) or a value that is not a whole number
            // throws into the catch below, so the check then returns false.
            val mutableLists = LocalConfigurationFragment.configDetailDatas?.get(tabIndex)
            if (mutableLists != null) {
                val charge1 = mutableLists[1].indexOfFirst { it?.actCode == "L005" }
                val charge2 = mutableLists[1].indexOfFirst { it?.actCode == "L007" }
                val charge3 = mutableLists[1].indexOfFirst { it?.actCode == "L009" }
                val discharge1 = mutableLists[1].indexOfFirst { it?.actCode == "L011" }
                val discharge2 = mutableLists[1].indexOfFirst { it?.actCode == "L013" }
                val discharge3 = mutableLists[1].indexOfFirst { it?.actCode == "L015" }

                // An empty readVal or readValEnd counts as 0, meaning that end of the range is
                // unset.
                val charge1Start = if (!TextUtils.isEmpty(mutableLists[1][charge1].readVal)) mutableLists[1][charge1].readVal.toInt() else 0
                val charge1End = if (!TextUtils.isEmpty(mutableLists[1][charge1].readValEnd)) mutableLists[1][charge1].readValEnd.toInt() else 0
                val charge2Start = if (!TextUtils.isEmpty(mutableLists[1][charge2].readVal)) mutableLists[1][charge2].readVal.toInt() else 0
                val charge2End = if (!TextUtils.isEmpty(mutableLists[1][charge2].readValEnd)) mutableLists[1][charge2].readValEnd.toInt() else 0
                val charge3Start = if (!TextUtils.isEmpty(mutableLists[1][charge3].readVal)) mutableLists[1][charge3].readVal.toInt() else 0
                val charge3End = if (!TextUtils.isEmpty(mutableLists[1][charge3].readValEnd)) mutableLists[1][charge3].readValEnd.toInt() else 0
                val discharge1Start = if (!TextUtils.isEmpty(mutableLists[1][discharge1].readVal)) mutableLists[1][discharge1].readVal.toInt() else 0
                val discharge1End = if (!TextUtils.isEmpty(mutableLists[1][discharge1].readValEnd)) mutableLists[1][discharge1].readValEnd.toInt() else 0
                val discharge2Start = if (!TextUtils.isEmpty(mutableLists[1][discharge2].readVal)) mutableLists[1][discharge2].readVal.toInt() else 0
                val discharge2End = if (!TextUtils.isEmpty(mutableLists[1][discharge2].readValEnd)) mutableLists[1][discharge2].readValEnd.toInt() else 0
                val discharge3Start = if (!TextUtils.isEmpty(mutableLists[1][discharge3].readVal)) mutableLists[1][discharge3].readVal.toInt() else 0
                val discharge3End = if (!TextUtils.isEmpty(mutableLists[1][discharge3].readValEnd)) mutableLists[1][discharge3].readValEnd.toInt() else 0

                // The comparison is strict: with an end of 1200, a start of 800 passes, but 1200
                // or 1300 fails. If the end is 0, any start passes.
                when (actCode) {
                    "L005" -> return if (isStart) charge1End == 0 || time < charge1End else charge1Start == 0 || time > charge1Start
                    "L007" -> return if (isStart) charge2End == 0 || time < charge2End else charge2Start == 0 || time > charge2Start
                    "L009" -> return if (isStart) charge3End == 0 || time < charge3End else charge3Start == 0 || time > charge3Start
                    "L011" -> return if (isStart) discharge1End == 0 || time < discharge1End else discharge1Start == 0 || time > discharge1Start
                    "L013" -> return if (isStart) discharge2End == 0 || time < discharge2End else discharge2Start == 0 || time > discharge2Start
                    "L015" -> return if (isStart) discharge3End == 0 || time < discharge3End else discharge3Start == 0 || time > discharge3Start
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        // Reached for an unknown actCode, a missing config list, or a caught exception.
        return false
    }

    /**
     * Sends one write command and reports the outcome to the operation log as "1" for success or
     * "0" for failure.
     */
    fun setWriteCmd(
        writeCmd: ByteArray,
        data: ItemsDTO,
        setValue: String,
        onReplySuccess: (BleCmdBean) -> Unit,
    ) {
        // When disconnected, only the error tip shows. Nothing is sent and nothing is logged.
        if (!EssBleManager.getInstance().isConnected()) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800L,
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // Closes the wait dialog after 5 s even if no callback arrives.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)
        EssBleManager.getInstance().writeCommonCMD(
            writeCmd,
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    pushDeviceOperate(data, setValue, "0")
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    // 判断是否修改成功
                    if (blecmd.data[0].v == "0") {
                        TipDialog.show(
                            StringUtils.getString(R.string.set_successfully),
                            WaitDialog.TYPE.SUCCESS,
                            800L,
                        )

                        // The caller's callback runs before the adapter refresh, so the refresh
                        // shows whatever the callback changes.
                        onReplySuccess(blecmd)

                        invertAdapter?.notifyDataChanged()
                        pushDeviceOperate(data, setValue, "1")
                    } else {
                        TipDialog.show(
                            StringUtils.getString(R.string.set_failed),
                            WaitDialog.TYPE.ERROR,
                            800,
                        )
                        pushDeviceOperate(data, setValue, "0")
                    }
                }
            },
        )
    }

    /**
     * Logs one operation remotely under the "operate" tag, with the item, the value sent and the
     * result flag.
     */
    fun pushDeviceOperate(data: ItemsDTO, value: String, result: String) {
        var sn = ParallelLocalConfigurationFragment.deviceSN
        // The double negation is true only when the parallel SN is empty. In that case the local
        // configuration's SN is used.
        if (!TextUtils.isEmpty(sn).not()) {
            sn = LocalConfigurationFragment.deviceSN
        }
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("deviceSN", sn)
        jsonObject.put("itemId", data.id)
        jsonObject.put("itemCode", data.itemCode)
        jsonObject.put("signal", data.actCode)
        jsonObject.put("value", value)
        jsonObject.put("result", result)
        HyperLogHelper.remoteLog("operate", jsonObject)
    }

    companion object {
        /**
         * Shared by every instance through the companion object. It starts as "0".
         */
        var workModeCmb: String = "0"

        @JvmStatic
        fun getInstance(index: Int): InvertConfigFragment {
            val newFragment = InvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(newFragment.FRAGMENT_TAB_INDEX, index)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    /**
     * 下发清除时间的指令
     * */
    fun clearTimeCmd(writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit) {
        // Same 5 s safety dismiss as in setWriteCmd. Nothing is pushed to the operation log here.
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)
        EssBleManager.getInstance().writeCommonCMD(
            writeCmd,
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                        // Every reply leads to the success tip here. The reply's data values are
                        // not read.
                        TipDialog.show(
                            StringUtils.getString(R.string.set_successfully),
                            WaitDialog.TYPE.SUCCESS,
                            800L,
                        )
                        onReplySuccess(blecmd)
                        invertAdapter?.notifyDataChanged()

                }
            },
        )
    }
}
