/*
 * Checks how the web view's file chooser hands a picked file back to the page. The client sends
 * the chooser intent out through the activity callback. The result that later reaches
 * uploadMessage.onActivityResult is then passed to the value callback that onShowFileChooser was
 * given. Both tests expect that callback to be answered exactly once: with the picked URI, or with
 * null on cancel.
 */
package com.norratia.app.ui.webclient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileChooserWebChromeClientTest {

    private val chooserIntent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
    private val started = mutableListOf<Intent>()

    /**
     * Only FileChooserBack matters here: it records each intent the client asks the activity to
     * start, so a test can check which one went out.
     */
    private val client = FileChooserWebChromeClient.createBuild(object : FileChooserWebChromeClient.ActivityCallBack {
        override fun FileChooserBack(intent: Intent) {
            started += intent
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {}
        override fun onTitleChanged(view: WebView?, title: String?) {}
    })

    /**
     * Fixed params whose createIntent returns chooserIntent, so the started intent can be compared
     * with it.
     */
    private val params = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("*/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = chooserIntent
    }

    /** Opens the chooser and returns the values the page receives. */
    private fun choose(): MutableList<Array<Uri>?> {
        val received = mutableListOf<Array<Uri>?>()
        // The WebView is passed as null; received gains one entry per answer the page gets.
        client.onShowFileChooser(null, { received += it }, params)
        return received
    }

    @Test
    fun aPickedFileReachesThePageOnce() {
        val received = choose()
        assertEquals(listOf(chooserIntent), started)

        val file = Uri.parse("content://docs/report.pdf")
        // The same result is delivered twice, but the page must see it only once, so received
        // holds a single array.
        client.uploadMessage.onActivityResult(10000, Activity.RESULT_OK, Intent().setData(file))
        client.uploadMessage.onActivityResult(10000, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(1, received.size)
        assertArrayEquals(arrayOf(file), received[0])
    }

    @Test
    fun aCancelledChooserAnswersNull() {
        val received = choose()
        // A cancel with no data intent still answers the page, with null rather than an empty
        // array.
        client.uploadMessage.onActivityResult(10000, Activity.RESULT_CANCELED, null)
        assertEquals(1, received.size)
        assertNull(received[0])
    }
}
