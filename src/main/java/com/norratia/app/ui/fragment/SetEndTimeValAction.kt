package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * Stores the converted end time in readValEnd; a null itemData makes this do nothing.
 * The end-time twin of SetStartTimeValAction (the NL end time).
 */
internal class SetEndTimeValAction(
                                private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
        private val date: String) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
