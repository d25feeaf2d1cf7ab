/*
 * No-op callback for places that need an options action but no effect.
 */
package com.norratia.app.ui.v3.sr

internal object EmptyOptionsAction : () -> Unit {
    override fun invoke() {
    }
}
