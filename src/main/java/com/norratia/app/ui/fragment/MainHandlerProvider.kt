/*
 * Returns a new Handler bound to the main looper on each call.
 */
package com.norratia.app.ui.fragment

import android.os.Handler
import android.os.Looper

private object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }

}
