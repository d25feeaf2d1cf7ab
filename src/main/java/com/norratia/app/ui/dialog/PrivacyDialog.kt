/*
 * Shows a consent dialog for the privacy policy and the user agreement. Cancel and confirm each
 * notify the optional listener and then dismiss. Inside the content text, two localized phrases
 * become clickable links. Each link opens a web page in WebActivity, choosing the Chinese or
 * default URL from the saved language.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogPrivacyBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder

class PrivacyDialog : BaseDialog() {
    private lateinit var binding: DialogPrivacyBinding

    /**
     * Optional; when null, both buttons only dismiss the dialog.
     */
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addActions()
    }

    private fun addActions() {
        binding.cancel.clickWithLimit {
            onListener?.onCancel()
            dismiss()
        }

        binding.confirm.clickWithLimit {
            onListener?.onConfirm()
            dismiss()
        }

        // LinkBuilder searches the content TextView for each key phrase and makes it clickable,
        // and build() applies the links. A phrase that does not appear verbatim in the content
        // text stays plain.
        LinkBuilder.on(binding.content)
            .addLink(getLink(StringUtils.getString(R.string.privacy_key), object : Link.OnClickListener {
                // 隐私政策
                override fun onClick(clickedText: String) {
                    // The Chinese page is used only when the saved locale's language code is "zh",
                    // which covers both zh-CN and zh-TW. Every other language gets the default
                    // page.
                    val url = if ("zh" == EssSpHelp.getLanguage().language) EssUrls.PrivacyZh.getUrl()
                    else EssUrls.Privacy.getUrl()

                    // Opens the page from whichever activity is currently on top, not from the
                    // dialog's own context.
                    WebActivity.open(ActivityUtils.getTopActivity(), url)
                }
            }))
            .addLink(getLink(StringUtils.getString(R.string.privacy_user_key), object : Link.OnClickListener {
                // 使用协议
                override fun onClick(clickedText: String) {
                    val url = if ("zh" == EssSpHelp.getLanguage().language) EssUrls.UserPrivacyZh.getUrl()
                    else EssUrls.UserPrivacy.getUrl()

                    WebActivity.open(ActivityUtils.getTopActivity(), url)
                }
            }))
            .build()
    }

    /**
     * Styles a link dark blue in both normal and pressed states, without underline or bold.
     * Highlight alpha is 0, so a tap shows no visible highlight.
     */
    private fun getLink(text: String, onClickListener: Link.OnClickListener?): Link {
        return Link(text)
            .setTextColor(ColorUtils.getColor(R.color.blue_dark))
            .setTextColorOfHighlightedLink(ColorUtils.getColor(R.color.blue_dark))
            .setHighlightAlpha(0f)
            .setUnderlined(false)
            .setBold(false)
            .setOnClickListener(onClickListener)
    }

    //<editor-fold desc="事件回调">
    interface OnListener {
        /**
         * Both callbacks fire just before the dialog dismisses itself.
         */
        fun onCancel()

        fun onConfirm()
    }
    //</editor-fold>
}
