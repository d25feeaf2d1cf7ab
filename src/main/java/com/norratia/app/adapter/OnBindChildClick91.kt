/*
 * Click handler that shows a non-empty tip in an alert dialog titled with the ref's current title,
 * read at click time.
 */
package com.norratia.app.adapter

import android.text.TextUtils
import android.view.View
import com.norratia.app.ui.dialog.CustomAlertDialog
import kotlin.jvm.internal.Ref

internal class OnBindChildClick91(
    private val tip: String?,
    private val title: Ref.ObjectRef<String>,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (!TextUtils.isEmpty(tip)) {
            CustomAlertDialog(title.element, tip!!).show()
        }
    }
}
