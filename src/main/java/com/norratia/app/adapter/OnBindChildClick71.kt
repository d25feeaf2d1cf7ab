/*
 * Click handler that forwards an enabled item and the title to the listener's next-data callback.
 * The title is read from its ref at click time.
 */
package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData
import kotlin.jvm.internal.Ref

internal class OnBindChildClick71(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val title: Ref.ObjectRef<String>,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            adapter.onItemClickListener?.onNextDataConfirm(itemData, title.element)
        }
    }
}
