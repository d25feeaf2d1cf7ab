/*
 * Checks that AdapterNotifyObserver passes adapter notices on to the observer it wraps, and that a
 * second wrapper around the same observer stands for the registered one. The test adapter wraps
 * each observer as it is registered and again as it is unregistered. RecyclerView.Adapter finds
 * the observer to remove by equals and throws when none matches, so the unregister step only
 * succeeds if two wrappers of one observer are equal.
 */
package com.norratia.app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdapterNotifyObserverTest {

    /** Wraps observers the way the BLE device list adapters do. */
    private class WrappingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        /**
         * The item count does not matter; the notices are sent regardless.
         */
        override fun getItemCount() = 0

        override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            super.registerAdapterDataObserver(AdapterNotifyObserver(observer, type = 1))
        }

        override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            // A new wrapper, not the stored one, is what reaches the adapter's unregister.
            super.unregisterAdapterDataObserver(AdapterNotifyObserver(observer, type = 1))
        }
    }

    /**
     * Records only the two notices the test sends; any other callback keeps the default that does
     * nothing.
     */
    private class CountingObserver : RecyclerView.AdapterDataObserver() {
        val calls = mutableListOf<String>()
        override fun onChanged() {
            calls += "changed"
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            calls += "inserted $positionStart $itemCount"
        }
    }

    @Test
    fun noticesReachTheWrappedObserverUntilAFreshWrapperUnregistersIt() {
        val adapter = WrappingAdapter()
        val observer = CountingObserver()
        adapter.registerAdapterDataObserver(observer)
        adapter.notifyDataSetChanged()
        adapter.notifyItemRangeInserted(2, 3)
        assertEquals(listOf("changed", "inserted 2 3"), observer.calls)

        // Throws "was not registered" unless the fresh wrapper equals the registered one.
        adapter.unregisterAdapterDataObserver(observer)
        adapter.notifyDataSetChanged()
        // Still 2: the notice sent after unregistering reached nothing.
        assertEquals(2, observer.calls.size)
    }
}
