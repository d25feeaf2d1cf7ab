/*
 * A shared no-argument callback whose invocation has no effect.
 */
package com.norratia.app.ui.fragment

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
