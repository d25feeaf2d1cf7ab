/*
 * Shows a PDF from a cached file, downloading it first when it isn't already cached. initViews
 * reads title, url, id and devModel from the intent extras, puts the title in the header, then
 * calls downloadManualPdf. That method builds a cache path from those values and either renders
 * the file right away or downloads it through EssHttp and renders it when the download reports
 * success.
 */
package com.norratia.app.ui.v2

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityPdfviewBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File
import kotlin.LazyThreadSafetyMode

class PDFViewActivity : BaseActivity(R.layout.activity_pdfview) {
    // 通过反射 inflate 布局并设置为内容视图
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityPdfviewBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityPdfviewBinding
        setContentView(inflated.root)
        (inflated as ViewBinding).let {
            if (it is ViewDataBinding) {
                it.lifecycleOwner = this
            }
        }
        inflated
    }
    var title: String? = ""
    var url: String? = ""
    var id: String? = ""
    var devModel: String? = ""

    override fun initViews() {
        super.initViews()
        // A missing extra stays null, and string concatenation writes it into the file name as
        // "null".
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        id = intent.getStringExtra("id")
        devModel = intent.getStringExtra("devModel")
        binding.tvTitle.text = title
        // This must run after the extras are read, because the cache path is built from them.
        downloadManualPdf()
    }

    override fun addActions() {
        super.addActions()
        binding.imgBack.clickWithLimit {
            finish()
        }
    }

    private fun downloadManualPdf() {
        // For example, devModel "X1", title "Guide" and id "7" give
        // cacheDir/manual/X1_Guide_7.pdf.
        val file =
            File(cacheDir.absolutePath + "/manual" + "/" + devModel + "_" + title + "_" + id + ".pdf")
        if (file.exists()) {
            loadPdf(file)
        } else {
            WaitDialog.show(StringUtils.getString(R.string.load_ing))
            EssHttp.download(url,
                cacheDir.absolutePath + "/manual",
                "${devModel}_${title}_${id}.pdf",
                object : EssHttp.RequestCallback {
                    override fun onResponse(data: Any?) {
                        TipDialog.show("", WaitDialog.TYPE.SUCCESS, 800)
                        try {
                            val file =
                                File(cacheDir.absolutePath + "/manual" + "/" + devModel + "_" + title + "_" + id + ".pdf")
                            // If no file is found after a reported success, nothing is rendered
                            // and no message is shown.
                            if (file.exists()) {
                                loadPdf(file)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toaster.showShort(e.message ?: e.toString())
                        }
                    }

                    override fun onError(msg: String) {
                        WaitDialog.dismiss()
                        Toaster.showShort(msg)
                    }

                })
        }
    }

    /**
     * Renders the file with vertical swiping and double-tap zoom.
     */
    private fun loadPdf(pdfFile: File) {
        binding.pdfView.fromFile(pdfFile)
            .enableSwipe(true) // 启用滑动
            .swipeHorizontal(false) // 纵向滑动
            .enableDoubletap(true) // 启用双击缩放
            .nightMode(false) // 关闭夜间模式
            .load()
    }
}
