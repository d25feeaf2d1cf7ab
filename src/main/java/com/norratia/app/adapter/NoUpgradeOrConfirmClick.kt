/*
 * Click handler that picks between two actions: a NoUpgradeDialog when readValEnd is "1", and
 * otherwise the adapter listener's next-step callback.
 */
package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.NoUpgradeDialog
import kotlin.jvm.internal.Ref

/**
 * 不升级提示或下一步确认点击事件
 */
internal class NoUpgradeOrConfirmClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val adapter: InvertConfigGroupAdapter,
    private val title: Ref.ObjectRef<String>
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        if (itemData.readValEnd == "1") {
            NoUpgradeDialog().show()
        } else {
            // title is a shared reference, so its current element is read when the click happens,
            // not when this handler was built.
            adapter.onItemClickListener?.onNextDataConfirm(itemData, title.element)
        }
    }
}
