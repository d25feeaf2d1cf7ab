package com.norratia.app.ui.v3.sr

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
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class SRInvertConfigFragment :
    BaseFragment<FragmentTqInvertConfigBinding>(){
    private var tabIndex =0
    var invertAdapter: InvertConfigGroupAdapter? = null
    companion object {
        @JvmStatic
        fun getInstance(index: Int): SRInvertConfigFragment {
            val fragment = SRInvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
        fun getWorkModeCmb(): String {
            return workModeCmb
        }

        fun setWorkModeCmb(workModeCmb: String) {
            this.workModeCmb = workModeCmb
        }
    }

    /**
     * 验证充电放电开始时间和结束时间的正确性
     * @param actCode 条目的信号编码
     * @param isStart 当前条目是开始时间，当一个条目的开始时间或者结束时间修改的时候需要一起检测是否正确
     * @return 时间不正确时返回true
     */
    fun checkStartAndEndTime(actCode:String,time:Int,isStart:Boolean): Boolean {
        try{
            // Only the second group of this tab's configuration is searched for the six paired
            // items.
            var list = SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
            if (list != null) {
                // All six codes are looked up before branching, so if any of them is missing,
                // indexOfFirst gives -1 and the indexing below throws. The catch then makes the
                // method return false even when actCode is a different item.
                var charge = list[1].indexOfFirst { "L005" == it?.actCode }
                var disCharge = list[1].indexOfFirst { "L007" == it?.actCode }
                var Uvol = list[1].indexOfFirst { "L009" == it?.actCode }
                var overUvol = list[1].indexOfFirst { "L011" == it?.actCode }
                var Fvol = list[1].indexOfFirst { "L013" == it?.actCode }
                var overFvol = list[1].indexOfFirst { "L015" == it?.actCode }

                // An empty reading counts as 0, and 0 means that bound is unset, so the check
                // against it is skipped.
                var chargeStart = if (!TextUtils.isEmpty(list[1][charge].readVal)) list[1][charge].readVal.toInt() else 0
                var chargeEnd = if (!TextUtils.isEmpty(list[1][charge].readValEnd)) list[1][charge].readValEnd.toInt() else 0
                var disChargeStart = if (!TextUtils.isEmpty(list[1][disCharge].readVal)) list[1][disCharge].readVal.toInt() else 0
                var disChargeEnd = if (!TextUtils.isEmpty(list[1][disCharge].readValEnd)) list[1][disCharge].readValEnd.toInt() else 0
                var UvolStart = if (!TextUtils.isEmpty(list[1][Uvol].readVal)) list[1][Uvol].readVal.toInt()
                else 0
                var UvolEnd = if (!TextUtils.isEmpty(list[1][Uvol].readValEnd)) list[1][Uvol].readValEnd.toInt()
                else 0
                var overUvolStart = if (!TextUtils.isEmpty(list[1][overUvol].readVal)) list[1][overUvol].readVal.toInt()
                else 0
                var overUvolEnd = if (!TextUtils.isEmpty(list[1][overUvol].readValEnd)) list[1][overUvol].readValEnd.toInt()
                else 0
                var FvolStart = if (!TextUtils.isEmpty(list[1][Fvol].readVal)) list[1][Fvol].readVal.toInt()
                else 0
                var FvolEnd = if (!TextUtils.isEmpty(list[1][Fvol].readValEnd)) list[1][Fvol].readValEnd.toInt()
                else 0
                var overFvolStart = if (!TextUtils.isEmpty(list[1][overFvol].readVal)) list[1][overFvol].readVal.toInt()
                else 0
                var overFvolEnd = if (!TextUtils.isEmpty(list[1][overFvol].readValEnd)) list[1][overFvol].readValEnd.toInt()
                else 0
                // Each code follows the same rule. A start must be strictly before a set end, and
                // an end strictly after a set start. For example, with chargeEnd 1800 a start of
                // 1800 or 1900 returns true, while with chargeEnd 0 any start returns false.
                when (actCode) {
                    "L005" -> {
                        if (isStart) {
                            if (chargeEnd != 0 && time>=chargeEnd) {
                                return true
                            }
                        } else {
                            if (chargeStart != 0 && time<=chargeStart) {
                                return true
                            }
                        }
                    }
                    "L007" -> {
                        if (isStart) {
                            if (disChargeEnd != 0 && time>=disChargeEnd) {
                                return true
                            }
                        } else {
                            if (disChargeStart != 0 && time<=disChargeStart) {
                                return true
                            }
                        }
                    }
                    "L009" -> {
                        if (isStart) {
                            if (UvolEnd != 0 && time>=UvolEnd) {
                                return true
                            }
                        } else {
                            if (UvolStart != 0 && time<=UvolStart) {
                                return true
                            }
                        }
                    }
                    "L011" -> {
                        if (isStart) {
                            if (overUvolEnd != 0 && time>=overUvolEnd) {
                                return true
                            }
                        } else {
                            if (overUvolStart != 0 && time<=overUvolStart) {
                                return true
                            }
                        }
                    }
                    "L013" -> {
                        if (isStart) {
                            if (FvolEnd != 0 && time>=FvolEnd) {
                                return true

                            }
                        } else {
                            if (FvolStart != 0 && time<=FvolStart ) {
                                return true

                            }
                        }
                    }
                    "L015" -> {
                        if (isStart) {
                            if (overFvolEnd != 0 && time>=overFvolEnd) {
                                return true
                            }
                        } else {
                            if (overFvolStart != 0 && time<=overFvolStart) {
                                return true
                            }
                        }
                    }
                }
            }
        }catch ( e:Exception){
        }
        return false
    }

    /**
     * Records one write attempt remotely: value is the requested value, and result is "1" on an
     * accepted reply and "0" otherwise.
     */
    fun pushDeviceOperate(data: InvertsConfigTreeData.DataDTO.ItemsDTO, value: String, result: String) {
        val deviceSN = SRLocalConfigurationFragment.deviceSN
        val jsonObject = JSONObject().apply {
            put("deviceSN", deviceSN)
            put("itemId", data.id)
            put("itemCode", data.itemCode)
            put("signal", data.actCode)
            put("value", value)
            put("result", result)
        }
        com.norratia.app.utils.HyperLogHelper.remoteLog("operate", jsonObject)
    }

    /**
     * 设置参数
     * @param writeCmd ByteArray
     * @param data 设置的条目
     * @param setValue 设置的值
     * @param onReplySuccess 设置成功后的回调
     */
    fun setWriteCmd(writeCmd:ByteArray,data:InvertsConfigTreeData.DataDTO.ItemsDTO,setValue:String,onReplySuccess: (blecmd: BleCmdBean) -> Unit) {
        // When disconnected, nothing is written and no operation is logged.
        if (EssBleManager.getInstance().isConnected) {
            WaitDialog.show(StringUtils.getString(R.string.set_data))
            // The wait dialog closes itself after 5 seconds, so it cannot stay up if neither a
            // reply nor a failure ever arrives.
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            }, 5000)
            EssBleManager.getInstance().writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
                // Success is judged only from the device reply, so a completed write alone changes
                // nothing.
                override fun onWriteSuccess() {}

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    pushDeviceOperate(data, setValue, "0")
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    // The first reply field carries the status code: "0" is accepted, and each
                    // other known code shows its own error text.
                    when (blecmd.data[0].v) {
                        "0" -> {
                            TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                            // The caller's update runs before the adapter refresh, so the list
                            // redraws with the new value.
                            onReplySuccess.invoke(blecmd)
                            pushDeviceOperate(data, setValue, "1")
                            invertAdapter?.notifyDataChanged()
                        }

                        "1" -> {
                            TipDialog.show(getString(R.string.sr_illegal_command), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "2" -> {
                            TipDialog.show(getString(R.string.sr_illegal_data_address), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "3" -> {
                            TipDialog.show(getString(R.string.sr_illegal_data_value), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "4" -> {
                            TipDialog.show(getString(R.string.sr_operation_failed), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "5" -> {
                            TipDialog.show(getString(R.string.sr_wrong_password), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "6" -> {
                            TipDialog.show(getString(R.string.sr_frame_error), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "7" -> {
                            TipDialog.show(getString(R.string.sr_parameter_is_read_only), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "8" -> {
                            TipDialog.show(getString(R.string.sr_parameter_cannot_be_changed_while_running), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "9" -> {
                            TipDialog.show(getString(R.string.sr_password_protection), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "10" -> {
                            TipDialog.show(getString(R.string.sr_length_error), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        "11" -> {
                            TipDialog.show(getString(R.string.sr_insufficient_permission), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }

                        else -> {
                            TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
                            pushDeviceOperate(data, setValue, "0")
                        }
                    }
                }
            })
        } else {
            TipDialog.show(StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800)
        }
    }
}
