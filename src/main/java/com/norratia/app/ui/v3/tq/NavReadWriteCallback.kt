/*
 * Reads one page of nav items in two BLE requests. The reply to the first request fills matching
 * items, and only then is the sufRead command sent. Its reply fills the rest, cancels the
 * fragment's timeout and posts BleReadDataSuccess with the page index. For page 0, clsState is
 * taken from whichever reply carries it. Unlike NavReadFinalCallback, no SN is read and no time is
 * written.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import com.norratia.app.bean.MessageEvent

/**
 * sufRead is a prebuilt command string for the second request; index selects page-0 handling and
 * is carried in the success event.
 */
class NavReadWriteCallback(
    var index: Int,
    var navItemLists: Ref.ObjectRef<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
    var sufRead: String,
    var fragment: TQLocalConfigurationFragment
) : EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {
    }

    /**
     * Failure of the first request. The second request is never sent.
     */
    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        // clsState can be set from both replies on page 0; if both carry it, the second reply's
        // value remains.
        if (index == 0) {
            if (blecmd.data != null) {
                var clsListIndex =
                    blecmd.data!!.indexOfFirst { it.k == TQLocalConfigurationFragment.clsStateCode }
                if (clsListIndex >= 0) {
                    TQLocalConfigurationFragment.clsState = blecmd.data!![clsListIndex].v;
                }
            }
        }

        // Values are matched by actCode first, then actCodeEnd. A key repeated in the second reply
        // overwrites the value from the first.
        blecmd.data.forEach {
            var itIndex = navItemLists.element.indexOfFirst { itItem -> itItem.actCode == it.k }
            if (itIndex >= 0) {
                navItemLists.element[itIndex].readVal = it.v
            } else {
                itIndex = navItemLists.element.indexOfFirst { itItem -> itItem.actCodeEnd == it.k }
                if (itIndex >= 0) {
                    navItemLists.element[itIndex].readValEnd = it.v
                }
            }
        }
        // Read the remaining part of the page before reporting success
        EssBleManager.instance.writeCommonCMD(
            sufRead.toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                // This path does not cancel the timeout handler, so a pending timeout can still
                // fire after it.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onWriteSuccess() {
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    if (index == 0) {

                        if (blecmd.data != null) {
                            var clsListIndex =
                                blecmd.data!!.indexOfFirst { it.k == TQLocalConfigurationFragment.clsStateCode }
                            if (clsListIndex >= 0) {
                                TQLocalConfigurationFragment.clsState = blecmd.data!![clsListIndex].v;
                            }

                        }
                    }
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

                    // The timeout is cleared only once both replies have been applied.
                    fragment.timeOutHandler.removeCallbacksAndMessages(null)

                    // Posted only after both halves of the page are filled.
                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.BleReadDataSuccess, index))

                }
            })
    }
}
