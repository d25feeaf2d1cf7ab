package com.norratia.app.adapter

import android.text.TextUtils
import android.view.View
import com.norratia.app.ui.dialog.CustomAlertDialog
import kotlin.jvm.internal.Ref

/**
 * 提示弹窗
 */
internal class TipAlertClick(private val tip: String?, private val title: Ref.ObjectRef<String>) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        // A null or empty tip shows nothing; the title comes from the shared Ref at click time.
        if (!TextUtils.isEmpty(tip)) {
            CustomAlertDialog(title.element, tip!!).show()
        }
    }
}
