/*
 * Copies open from the fragment's nlMontelEqData into readVal, storing null if that data is
 * missing; the display is not refreshed.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

internal class NlMontelEqAction(
                                private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val fragment: InvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = fragment.nlMontelEqData?.open
    }
}
