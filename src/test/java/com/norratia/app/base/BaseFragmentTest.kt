/*
 * Checks BaseFragment on a fragment added to a plain FragmentActivity. The fragment's view turns
 * out to be the root of the SampleBinding built by its static inflate. The setup hooks run once,
 * in order, as the fragment is added, and MessageEvent posts to the default EventBus reach it only
 * until it is removed.
 */
package com.norratia.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.norratia.app.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseFragmentTest {

    class SampleBinding(private val view: FrameLayout) : ViewBinding {
        override fun getRoot(): View = view

        companion object {
            /**
             * JvmStatic gives the class a static inflate(LayoutInflater, ViewGroup, boolean), the
             * form generated bindings have; the parent and attach flag are ignored.
             */
            @JvmStatic
            fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SampleBinding {
                return SampleBinding(FrameLayout(inflater.context))
            }
        }
    }

    class SampleFragment : BaseFragment<SampleBinding?>() {
        val calls = mutableListOf<String>()
        val events = mutableListOf<MessageEvent.Type>()

        override fun initViews() {
            // Calls super so the base class's own view setup still runs before the call is
            // recorded.
            super.initViews()
            calls.add("initViews")
        }

        override fun addActions() {
            calls.add("addActions")
        }

        override fun addObserves() {
            calls.add("addObserves")
        }

        override fun fetchData() {
            calls.add("fetchData")
        }

        override fun onMessageEvent(event: MessageEvent?) {
            // Calls super first so the base class's handling still runs, then records the event
            // type.
            super.onMessageEvent(event)
            event?.let { events.add(it.type) }
        }
    }

    @Test
    fun bindingComesFromTheTypeArgumentAndHooksRunInOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SampleFragment()
        // commitNow runs the fragment's lifecycle before it returns, so the hooks have already run
        // when the checks below look.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertSame(fragment.view, fragment.binding?.root)
        assertEquals(listOf("initViews", "addActions", "addObserves", "fetchData"), fragment.calls)

        // events reach the screen while it exists, and stop once it is destroyed
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab))
        assertEquals(listOf(MessageEvent.Type.BleReadTab), fragment.events)
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Removing the fragment destroys it, and this shows it is no longer registered with the
        // bus.
        assertFalse(EventBus.getDefault().isRegistered(fragment))
    }
}
