/*
 * With a non-null item, converts date via Utils.convertDate2Time and writes it to readVal; a null
 * item skips the conversion entirely.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class SetStartTimeValAction(
                                    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
        private val date: String,
        ) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
