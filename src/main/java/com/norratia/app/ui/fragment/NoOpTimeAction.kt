/*
 * Shared empty () -> Unit; invoking it has no effect.
 */
package com.norratia.app.ui.fragment

internal object NoOpTimeAction : () -> Unit {
    override fun invoke() {}
}
