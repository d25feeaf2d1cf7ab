/*
 * Callback for addNLMontelData that copies the cached NL montel open flag into the item's readVal
 * without refreshing the display.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class NlMontelReadAction(
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        item?.readVal = activity.nlMontelEqData?.open
    }
}
