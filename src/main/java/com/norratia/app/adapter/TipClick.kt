/*
 * Click handler that opens an http tip in PDFViewActivity, with the title used as both title and
 * devModel. Other non-empty tips are shown in an alert dialog.
 */
package com.norratia.app.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.norratia.app.ui.dialog.CustomAlertDialog
import com.norratia.app.ui.v2.PDFViewActivity

internal class TipClick(
    private val tip: String?,
    private val adapter: InvertConfigGroupAdapter,
    private val title: String?,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if(!TextUtils.isEmpty(tip)){
            if(tip!!.startsWith("http")){
                val ctx = adapter.context
                val intent = Intent(ctx, PDFViewActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("url", tip)
                // The id extra is the URL's length as text.
                intent.putExtra("id",tip.length.toString()+"")
                intent.putExtra("devModel",title)
                ctx?.startActivity(intent)
            }else{
                // This branch needs a non-null title, because the assertion throws otherwise.
                CustomAlertDialog(title!!, tip).show()
            }
        }
    }
}
