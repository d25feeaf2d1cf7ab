/*
 * Handles the BLE reply for reading one page (index) of nav items on the local configuration
 * screen. Each reply key is matched to an item in navItemLists.element by actCode, which fills
 * readVal, or else by actCodeEnd, which fills readValEnd. Items are updated in place. For page 0
 * the reply is first searched for the T006 entry, shown as the inverter SN, and for the clsState
 * entry. After filling the items, the fragment's timeout is cancelled and BleReadDataSuccess is
 * posted with the page index. For page 0 the phone's time zone and current time are then written
 * to the device.
 */
package com.norratia.app.ui.v3.tq

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * The list is read through the ObjectRef when the reply arrives, so the callback uses whatever
 * list the ref holds at that moment.
 */
class NavReadFinalCallback(
    var index: Int,
    var fragment: TQLocalConfigurationFragment,
    var navItemLists: Ref.ObjectRef<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>
) : EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {
    }

    /**
     * A failed write dismisses the wait dialog and ends the read with a toast. No event is posted.
     */
    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        if (index == 0) {

            if (blecmd.data != null) {
                var index2 = blecmd.data!!.indexOfFirst { it.k == "T006" }
                if (index2 >= 0) {
                    TQLocalConfigurationFragment.deviceSN = blecmd.data!![index2].v
                    // If the fragment's binding is null, the SN is still stored but the label is
                    // not updated.
                    fragment.binding?.inverterSn?.text =
                        StringUtils.getString(R.string.inverter) + " SN: " + blecmd.data!![index2].v

                }
                index2 = blecmd.data!!.indexOfFirst { it.k == TQLocalConfigurationFragment.clsStateCode }
                if (index2 >= 0) {
                    TQLocalConfigurationFragment.clsState = blecmd.data!![index2].v
                }
            }
        }

        // actCode is tried before actCodeEnd, only the first matching item is changed, and keys
        // matching neither are ignored. For items {actCode A1, actCodeEnd A2}, the reply {A1: 5,
        // A2: 9} sets readVal 5 and readValEnd 9.
        blecmd.data.forEach {
            var itIndex =
                navItemLists.element.indexOfFirst { itItem -> itItem.actCode == it.k }
            if (itIndex >= 0) {
                navItemLists.element[itIndex].readVal = it.v
            } else {
                itIndex =
                    navItemLists.element.indexOfFirst { itItem -> itItem.actCodeEnd == it.k }
                if (itIndex >= 0) {
                    navItemLists.element[itIndex].readValEnd = it.v
                }
            }
        }

        // Clearing every pending message stops the timeout from firing after a successful read.
        fragment.timeOutHandler.removeCallbacksAndMessages(null)
        // Posted before the time sync, so listeners do not wait on that write.
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, index))

        // After the first page is read, push the phone's time zone and current time to the device
        if (index == 0) {
            val dataLit = mutableListOf<Any>()
            val aData11 = BleCmdBean.DataDTO()
            aData11.k = "L020"
            aData11.v = TimeZone.getDefault().id
            dataLit.add(aData11)

            // Each value uses the DTO type matching its kind: a string, a long or a number.
            val aData12 = BleCmdBean.LongNumberDataDTO()
            aData12.k = "L094"
            // Whole seconds since the epoch; for example, 12,345,678 ms becomes 12,345.
            aData12.v = System.currentTimeMillis() / 1000
            dataLit.add(aData12)

            val aData13 = BleCmdBean.NumberDataDTO()
            aData13.k = "L096"
            aData13.v = Utils.getTimezoneOffsetMinute()
            dataLit.add(aData13)

            val aData14 = BleCmdBean.DataDTO()
            aData14.k = "T250"
            aData14.v = Utils.getTimeZoneFormatTime()
            dataLit.add(aData14)

            // All four entries go into one write command, which is sent as the bytes of its
            // string.
            val nCmd = BleCmdUtils.getWriteCmd(
                "local", "10001",
                "3", dataLit
            )

            // This write's failure and reply change no state; a reply is only logged.
            EssBleManager.instance.writeCommonCMD(nCmd.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    override fun onWriteFail() {
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        Log.d("luckylucky", "readDataByNavIndex onReplySuccess")
                    }
                })
        }

    }

}
