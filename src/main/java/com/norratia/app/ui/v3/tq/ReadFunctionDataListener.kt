/*
 * Takes a BLE read reply and writes each key/value entry into the items held in the shared Ref
 * list. A key is first matched against actCode, then against actCodeEnd. Items are changed in
 * place, so the caller's list shows the new values. After the loop it posts a read-success event,
 * closes the wait dialog and shows a one-second success tip. A failed write closes the dialog and
 * shows a short load-failed toast.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ReadFunctionDataListener(private val navItemLists: Ref.ObjectRef<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>) :
    EssBleManager.OnWriteCmdListener {


    /**
     * Nothing happens here; all UI work waits for the reply or the failure.
     */
    override fun onWriteSuccess() {
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        // 遍历回复数据，分别处理 actCode 和 actCodeEnd 的值
        for (entry in blecmd.data) {
            // 遍历 TreeList，处理 actCode 映射值
            val actCodeMatchIndex = navItemLists.element.indexOfFirst { it.actCode == entry.k }
            // If a key matches both an actCode and an actCodeEnd, only readVal is set. If several
            // items share the key, only the first one is written.
            if (actCodeMatchIndex >= 0) {
                navItemLists.element[actCodeMatchIndex].readVal = entry.v
            } else {
                // 如果没有找到 actCode 匹配，再尝试处理 actCodeEnd 的值
                val actCodeEndMatchIndex = navItemLists.element.indexOfFirst { it.actCodeEnd == entry.k }
                if (actCodeEndMatchIndex >= 0) {
                    navItemLists.element[actCodeEndMatchIndex].readValEnd = entry.v
                }
            }
        }

        // This is posted only after every entry is applied, so receivers see the filled values.
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, 2))
        com.kongzue.dialogx.dialogs.WaitDialog.dismiss()
        TipDialog.show(
            StringUtils.getString(R.string.read_success), com.kongzue.dialogx.dialogs.WaitDialog.TYPE.SUCCESS, 1000
        )



    }

    override fun onWriteFail() {
        com.kongzue.dialogx.dialogs.WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }
}
