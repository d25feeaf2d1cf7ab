/*
 * Receives intercepted URLs with their intent; resource loads default to no-op.
 */
package com.norratia.app.utils

import android.content.Intent

interface EssWebviewCallBack {
    fun onIntercepted(url: String, intent: Intent)
    fun onLoadResource(url: String?) {

    }
}
