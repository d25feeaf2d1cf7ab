/*
 * Handles the reply to the first of two BLE commands for a nav page. It fills readVal or
 * readValEnd on matching items, as the other read listeners do, and then sends sufRead. The reply
 * to sufRead goes to NavReadCmdListener with the same index, list holder and fragment. The wait
 * dialog and timeout are left running until that second reply arrives. A failed first write closes
 * the dialog and shows a load-failure toast.
 */
package com.norratia.app.ui.parallel

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.internal.Ref

class NavReadThenWriteListener(
    private val index: Int,
    private val navItemLists: Ref.ObjectRef<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
    private val sufRead: String,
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

        // Both replies write into the same item objects, so values from the first command stay in
        // place unless the second reply returns the same key.
        EssBleManager.instance.writeCommonCMD(sufRead.toByteArray(), NavReadCmdListener(index, navItemLists, fragment))
    }
}
