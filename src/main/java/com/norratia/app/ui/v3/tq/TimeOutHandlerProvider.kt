package com.norratia.app.ui.v3.tq

import android.os.Handler
import android.os.Looper

// Creates a new Handler bound to the main looper each time it is invoked
internal object TimeOutHandlerProvider : () -> Handler {
    /**
     * Work posted here runs on the UI thread.
     */
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
