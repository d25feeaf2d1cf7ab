/*
 * A no-op callback for places that require a () -> Unit.
 */
package com.norratia.app.ui.v3.sr

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
