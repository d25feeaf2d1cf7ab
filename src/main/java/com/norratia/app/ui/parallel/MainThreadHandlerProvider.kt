/*
 * Supplies, on each call, a new Handler bound to the main looper.
 */
package com.norratia.app.ui.parallel

import android.os.Handler
import android.os.Looper

internal object MainThreadHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
