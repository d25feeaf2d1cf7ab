/*
 * Handles the reply to a nav-page read and fills the shared item list the same way
 * NavReadCmdListener does, matching actCode first and then actCodeEnd. For page 0 it also records
 * the device serial and clsState on the fragment's shared state. It then chains a write that sends
 * the phone's time and time zone to the selected inverter. That write's reply goes to
 * NavReadDoneListener, which closes the wait dialog. Unlike NavReadCmdListener, this method never
 * dismisses the dialog itself.
 */
package com.norratia.app.ui.parallel

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import java.util.TimeZone

class NavReadDeviceInfoListener(
    private val index: Int,
    private val navItemLists: Ref.ObjectRef<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
    private val fragment: ParallelLocalConfigurationFragment
) : EssBleManager.OnWriteCmdListener {

    override fun onWriteSuccess() {
    }

    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        if (index == 0 && null != blecmd.data) {
            // The value of key "P002" becomes the shared deviceSN, and only when that key is
            // present in the reply.
            val snIndex = blecmd.data.indexOfFirst { it.k == "P002" }
            if (snIndex >= 0) {
                ParallelLocalConfigurationFragment.deviceSN = blecmd.data[snIndex].v
            }
            
            val staticIndex = blecmd.data.indexOfFirst {
                it.k == ParallelLocalConfigurationFragment.clsStateCode
            }
            if (staticIndex >= 0) {
                ParallelLocalConfigurationFragment.clsState = blecmd.data[staticIndex].v
            }
        }
        
        for (item in blecmd.data) {
            val actCodeIndex = navItemLists.element.indexOfFirst {
                it.actCode == item.k
            }
            if (actCodeIndex >= 0) {
                navItemLists.element[actCodeIndex].readVal = item.v
            } else {
                val actCodeEndIndex = navItemLists.element.indexOfFirst {
                    it.actCodeEnd == item.k
                }
                if (actCodeEndIndex >= 0) {
                    navItemLists.element[actCodeEndIndex].readValEnd = item.v
                }
            }
        }

        // The timeout is cleared before the events are posted, so a late timeout cannot fire after
        // the success event.
        fragment.timeOutHandler.removeCallbacksAndMessages(null)
        Log.d("devtag", "readDataByNavIndex 333")
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, index))
        // The device-info event for page 0 is posted on the UI thread after 500 ms, not at once as
        // in NavReadCmdListener.
        if (index == 0) ThreadUtils.runOnUiThreadDelayed({
            EventBus.getDefault()
                .post(MessageEvent(MessageEvent.Type.ReadParallelDeviceInfo, null))
        }, 500)

        if (index == 0) {
            // Values of different types share one list, so each entry uses the DTO class that fits
            // its value: a string, a Long or a number.
            val datas: MutableList<Any> = arrayListOf()
            datas.add(BleCmdBean.DataDTO().apply {
                this.k = "L020"
                this.v = TimeZone.getDefault().id
            })
            datas.add(BleCmdBean.LongNumberDataDTO().apply {
                this.k = "L094"
                // Epoch seconds, truncated. For example, 1700000000999 ms becomes 1700000000.
                this.v = System.currentTimeMillis() / 1000
            })
            datas.add(BleCmdBean.NumberDataDTO().apply {
                this.k = "L096"
                this.v = Utils.getTimezoneOffsetMinute()
            })
            datas.add(BleCmdBean.DataDTO().apply {
                this.k = "P501"
                this.v = Utils.getTimeZoneFormatTime()
            })

            val cmdParallelTimezone = BleCmdUtils.getWriteCmdBySN("local", "10001", "3", InverterParallelActivity.selectedInverterSN, datas)
            // The wait dialog stays open until this write replies or fails, and
            // NavReadDoneListener then dismisses it.
            EssBleManager.instance.writeCommonCMD(cmdParallelTimezone.toByteArray(), NavReadDoneListener())
        }
    }
}
