/*
 * Handles a BLE command's result for function settings by copying reply values into the given item
 * list in place. On a failed write it closes the wait dialog and shows a load-failed toast. On a
 * reply it fills the list first and then posts a BleReadDataSuccess event, so subscribers read the
 * updated items, and finally shows a success tip for 1000.
 */
package com.norratia.app.ui.fragment

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

import org.greenrobot.eventbus.EventBus

class ReadFunctionDataWriteListener(private val navItemLists :  MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>): EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {

    }

    override fun onWriteFail() {
        WaitDialog.dismiss()

        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {


        // Match each reply key against the start code first, then the end code
        blecmd.data.forEach { item1 ->
            var index = navItemLists.indexOfFirst { it.actCode == item1.k }
            // A key that matches an item's actCode wins even if another item has it as actCodeEnd.
            // Only the first matching item is updated, and keys that match nothing are dropped.
            if (index >= 0){
                navItemLists[index].setReadVal(item1.v)
            }else{
                index = navItemLists.indexOfFirst { it.actCodeEnd == item1.k }
                if (index >= 0){
                    navItemLists[index].setReadValEnd(item1.v)
                }
            }

        }

        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, 2))

        WaitDialog.dismiss()

        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000);

    }
}
