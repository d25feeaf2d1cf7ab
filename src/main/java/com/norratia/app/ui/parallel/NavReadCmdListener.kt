/*
 * Handles the reply to a BLE read command for one nav page. Each returned key/value pair is copied
 * into the matching item of the shared item list. After that it closes the wait dialog, cancels
 * the fragment's pending timeout and posts a success event that carries the page index. For page 0
 * it also stores the clsState value on the fragment's shared state and posts an event to read
 * parallel device info. A failed write closes the dialog and shows a load-failure toast.
 */
package com.norratia.app.ui.parallel

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class NavReadCmdListener(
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
            val clsStateIdx = blecmd.data.indexOfFirst {
                it.k == ParallelLocalConfigurationFragment.clsStateCode
            }
            if (clsStateIdx >= 0) {
                ParallelLocalConfigurationFragment.clsState = blecmd.data[clsStateIdx].v
            }
        }
        
        for (item in blecmd.data) {
            val actCodeIndex = navItemLists.element.indexOfFirst {
                it.actCode == item.k
            }
            if (actCodeIndex >= 0) {
                // A key fills readValEnd only when no item's actCode matches it. For example, if
                // key "X" is one item's actCode and another item's actCodeEnd, only the first
                // item's readVal is set.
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

        WaitDialog.dismiss()
        Log.d("devtag", "readDataByNavIndex 111")
        // A null token removes every callback and message queued on this handler, not only the
        // read timeout.
        fragment.timeOutHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, index))
        if (index == 0) EventBus.getDefault()
            .post(MessageEvent(MessageEvent.Type.ReadParallelDeviceInfo, null))
    }
}
