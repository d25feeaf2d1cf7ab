package com.norratia.app.ui.v3.tq

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.HyperLogHelper
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment shares one value.
         */
        var workModeCmb: String = ""

        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            val fragment = TQInvertConfigFragment()
            val bundle = Bundle()
            // The tab index is stored under the key defined by BaseFragment.
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var invertAdapter: InvertConfigGroupAdapter?= null

    private var tabIndex: Int = 0

    /**
     * isStart 时开始时间需早于已设置的结束时间，否则结束时间需晚于已设置的开始时间；另一端为0时不限制
     * */
     fun checkStartAndEndTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        tabIndex.let {
            try {
                TQLocalConfigurationFragment.configDetailDatas?.let {
                    it[tabIndex]?.let {
                        // If any of the six codes is missing, indexOfFirst gives -1, the lookup
                        // below throws, and the catch makes the method return false for every
                        // actCode.
                        val I005 = it[1].indexOfFirst {item -> "L005" == item?.actCode }
                        val I007 = it[1].indexOfFirst {item -> "L007" == item?.actCode }
                        val I009 = it[1].indexOfFirst {item -> "L009" == item?.actCode }
                        val I011 = it[1].indexOfFirst {item -> "L011" == item?.actCode }
                        val I013 = it[1].indexOfFirst {item -> "L013" == item?.actCode }
                        val I015 = it[1].indexOfFirst { item -> "L015" == item?.actCode }
                        // An empty bound reads as 0, meaning unset; non-numeric text throws and
                        // also ends in false.
                        val L005Start = if (!TextUtils.isEmpty(it[1][I005].readVal)) it[1][I005].readVal!!.toInt() else 0
                        val L005End = if (!TextUtils.isEmpty(it[1][I005].readValEnd)) it[1][I005].readValEnd!!.toInt() else 0
                        val L007Start = if (!TextUtils.isEmpty(it[1][I007].readVal)) it[1][I007].readVal!!.toInt() else 0
                        val L007End = if (!TextUtils.isEmpty(it[1][I007].readValEnd)) it[1][I007].readValEnd!!.toInt() else 0
                        val L009Start = if (!TextUtils.isEmpty(it[1][I009].readVal)) it[1][I009].readVal!!.toInt() else 0
                        val L009End = if (!TextUtils.isEmpty(it[1][I009].readValEnd)) it[1][I009].readValEnd!!.toInt() else 0
                        val L011Start = if (!TextUtils.isEmpty(it[1][I011].readVal)) it[1][I011].readVal!!.toInt() else 0
                        val L011End = if (!TextUtils.isEmpty(it[1][I011].readValEnd)) it[1][I011].readValEnd!!.toInt() else 0
                        val L013Start = if (!TextUtils.isEmpty(it[1][I013].readVal)) it[1][I013].readVal!!.toInt() else 0
                        val L013End = if (!TextUtils.isEmpty(it[1][I013].readValEnd)) it[1][I013].readValEnd!!.toInt() else 0
                        val L015Start = if (!TextUtils.isEmpty(it[1][I015].readVal)) it[1][I015].readVal!!.toInt() else 0
                        val L015End = if (!TextUtils.isEmpty(it[1][I015].readValEnd)) it[1][I015].readValEnd!!.toInt() else 0
                        // Any actCode not listed here falls through to false.
                        when (actCode) {
                            "L005" -> {
                                // The bound is strict: with L005End at 1200, a start of 1200 is
                                // rejected and 1130 accepted; with L005Start at 0 any end passes.
                                return if (isStart) !(L005End != 0 && time >= L005End) else !(L005Start != 0 && time <= L005Start)
                            }
                            "L007" -> {
                                return if (isStart) !(L007End != 0 && time >= L007End) else !(L007Start != 0 && time <= L007Start)
                            }
                            "L009" -> {
                                return if (isStart) !(L009End != 0 && time >= L009End) else !(L009Start != 0 && time <= L009Start)
                            }
                            "L011" -> {
                                return if (isStart) !(L011End != 0 && time >= L011End) else !(L011Start != 0 && time <= L011Start)
                            }
                            "L013" -> {
                                return if (isStart) !(L013End != 0 && time >= L013End) else !(L013Start != 0 && time <= L013Start)
                            }
                            "L015" -> {
                                return if (isStart) !(L015End != 0 && time >= L015End) else !(L015Start != 0 && time <= L015Start)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the config or the tab entry is null, the actCode is not handled, or reading
        // a bound failed.
        return false
    }


    /**
     * 当前操作, 结果
     * */
    fun pushDeviceOperate(data: InvertsConfigTreeData.DataDTO.ItemsDTO, value: String, result: String) {
        val sn = TQLocalConfigurationFragment.deviceSN
        val param = JSONObject()
        param.put("deviceSN", sn)
        param.put("itemId", data.id)
        param.put("itemCode", data.itemCode)
        param.put("signal", data.actCode)
        param.put("value", value)
        param.put("result", result)
        HyperLogHelper.remoteLog("operate", param)
    }

    /**
     * 写入设置指令并上报操作结果
     * */
    fun setWriteCmd(writeCmd: ByteArray, data: InvertsConfigTreeData.DataDTO.ItemsDTO, setValue: String, onReplySuccess: (BleCmdBean) -> Unit) {
        // Without a connection nothing is written and no operation is logged.
        if (!EssBleManager.getInstance().isConnected) {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800)
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // Hides the wait dialog after 5 s if neither a reply nor a failure callback arrives.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)
        EssBleManager.getInstance().writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener{
            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                // A first reply value of "0" means the device accepted the setting.
                if (blecmd.data[0].v == "0"){
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    // Runs before the adapter refresh, so any change the caller makes here is
                    // drawn.
                    onReplySuccess.invoke(blecmd)
                    invertAdapter?.notifyDataChanged()
                    // The remote log records "1" for an accepted write and "0" for a rejected or
                    // failed one.
                    pushDeviceOperate(data, setValue, "1")
                }else{
                    TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
                    pushDeviceOperate(data, setValue, "0")
                }
            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
                pushDeviceOperate(data, setValue, "0")
            }

            override fun onWriteSuccess() {

            }

        })
    }

    /**
     * 清除时间
     * */
    fun clearTimeCmd(writeCmd: ByteArray, onReplySuccess: (BleCmdBean) -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)
        EssBleManager.getInstance().writeCommonCMD(writeCmd, ClearTimeCmdListener(onReplySuccess, this))
    }

    /**
     * Nested rather than inner, so it takes the fragment explicitly to reach invertAdapter. Unlike
     * setWriteCmd, these outcomes are not sent to the remote log.
     */
    private class ClearTimeCmdListener(
        private val onReplySuccess: (BleCmdBean) -> Unit,
        private val fragment: TQInvertConfigFragment
    ) : EssBleManager.OnWriteCmdListener {

        override fun onWriteSuccess() {

        }

        override fun onReplySuccess(blecmd: BleCmdBean) {
            if (blecmd.data[0].v == "0"){
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                onReplySuccess.invoke(blecmd)
                fragment.invertAdapter?.notifyDataChanged()
            }else{
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
            }
        }

        override fun onWriteFail() {
            WaitDialog.dismiss()
            Toaster.showShort(StringUtils.getString(R.string.load_failed))
        }


    }
}
