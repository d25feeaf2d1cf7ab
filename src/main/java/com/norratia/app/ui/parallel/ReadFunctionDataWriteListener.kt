/*
 * Handles the reply to a BLE read by writing each returned value into a list of config items held
 * in a Ref.ObjectRef, read through element on every reply so whatever list the holder currently
 * holds is used. A key matching an item's actCode fills readVal; otherwise a match on actCodeEnd
 * fills readValEnd; unmatched keys are dropped. After storing values it posts BleReadDataSuccess
 * with 2, dismisses the wait dialog and shows a success tip; a failed write shows only the
 * load-failed toast.
 */
package com.norratia.app.ui.parallel

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ReadFunctionDataWriteListener(private val navItemLists: Ref.ObjectRef<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>) : EssBleManager.OnWriteCmdListener {


    override fun onWriteSuccess() {

    }

    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {

        for (dataDTO in blecmd.data) {
            // Only the first item with a matching code is updated.
            var navindex = navItemLists.element.indexOfFirst { it.actCode == dataDTO.k }
            if (navindex >= 0) {
                navItemLists.element[navindex].readVal = dataDTO.v
            } else {
                // not a start code, try matching it as an end code
                navindex = navItemLists.element.indexOfFirst { it.actCodeEnd == dataDTO.k }
                if (navindex >= 0) {
                    navItemLists.element[navindex].readValEnd = dataDTO.v
                }
            }
        }
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, 2))
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000)
    }
}
