package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmBmsSocLambda(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        // The input only becomes readVal when the reply has an entry keyed by this item's actCode;
        // otherwise the old value stays.
        val validateIndex = reply.data.indexOfFirst { it.k == data?.actCode }
        if (validateIndex >= 0) {
            data!!.readVal = inputStr
            // R150 also carries the BMS SOC warning value shown on the local configuration screen
            if ("R150" == data.actCode) {
                SRLocalConfigurationFragment.bmsSocWarnValue = inputStr
            }
        }
    }
}
