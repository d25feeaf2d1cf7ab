/*
 * Stateless do-nothing action, usable wherever a () -> Unit is required.
 */
package com.norratia.app.ui.fragment

internal object NoOpChooseAction : () -> Unit {
    override fun invoke() {}
}
