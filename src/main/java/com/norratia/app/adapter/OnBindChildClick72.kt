/*
 * Click handler that shows a tip. Tips starting with http, https included, open in
 * PDFViewActivity, and others appear in an alert dialog. Null or empty tips do nothing.
 */
package com.norratia.app.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.norratia.app.ui.dialog.CustomAlertDialog
import com.norratia.app.ui.v2.PDFViewActivity
import kotlin.jvm.internal.Ref

internal class OnBindChildClick72(
    private val tip: String?,
    private val adapter: InvertConfigGroupAdapter,
    private val title: Ref.ObjectRef<String>,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if(!TextUtils.isEmpty(tip)){
            if(tip!!.startsWith("http")){
                val ctx = adapter.context
                val intent = Intent(ctx, PDFViewActivity::class.java)
                intent.putExtra("title", title.element)
                intent.putExtra("url", tip)
                // The id extra is the tip's length as text, so a 30-character URL gives "30".
                intent.putExtra("id",tip.length.toString()+"")
                intent.putExtra("devModel",title.element)
                // If the adapter has no context, no activity starts.
                ctx?.startActivity(intent)
            }else{
                CustomAlertDialog(title.element, tip).show()
            }
        }
    }
}
