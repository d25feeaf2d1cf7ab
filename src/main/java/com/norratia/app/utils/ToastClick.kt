package com.norratia.app.utils

import android.text.TextUtils
import com.norratia.app.ui.dialog.CustomAlertDialog

/**
 * Shows an item's tip text when its tip icon is tapped.
 */
object ToastClick {

    /**
     * right is the tip text, showStr the title (the item name); nothing is shown for an empty
     * tip.
     */
    @JvmStatic
    fun showTip(right: String?, showStr: String? = null) {
        if (TextUtils.isEmpty(right)) return
        CustomAlertDialog(showStr ?: "", right!!).show()
    }
}
