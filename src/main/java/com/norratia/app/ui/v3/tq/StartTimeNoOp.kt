/*
 * Singleton action with no effect, for callers that need a Function0 that does nothing.
 */
package com.norratia.app.ui.v3.tq

internal object StartTimeNoOp : Function0<Unit> {
    override fun invoke() {}
}
