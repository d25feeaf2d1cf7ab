/*
 * Shared click handler that ignores its view and does nothing when invoked.
 */
package com.norratia.app.adapter

import android.view.View

internal object EmptyClick: (View)->Unit {

    override fun invoke(v: View) {

    }
}
