/*
 * Stores the entered password string as the item's readVal, and does nothing when the item is
 * null.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class SetPasswordAction(private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val inputStr: String) : () -> Unit {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
