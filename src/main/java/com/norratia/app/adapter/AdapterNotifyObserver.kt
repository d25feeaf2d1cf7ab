package com.norratia.app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Passes every change notice on to the wrapped observer. Two wrappers of the same observer are
 * equal, so unregistering with a fresh wrapper removes the one that was registered.
 */
class AdapterNotifyObserver(
    private val observer: RecyclerView.AdapterDataObserver,
    val type: Int = 0
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        observer.onChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        observer.onItemRangeChanged(positionStart, itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        observer.onItemRangeChanged(positionStart, itemCount, payload)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        observer.onItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        observer.onItemRangeRemoved(positionStart, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        observer.onItemRangeMoved(fromPosition, toPosition, itemCount)
    }

    override fun onStateRestorationPolicyChanged() {
        observer.onStateRestorationPolicyChanged()
    }

    override fun equals(other: Any?): Boolean =
        other is AdapterNotifyObserver && other.observer == observer

    override fun hashCode(): Int = observer.hashCode()
}
