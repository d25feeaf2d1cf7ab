/*
 * Finds every ViewBinding class compiled into this package and calls each one's static inflate
 * with a real activity's inflater. It gathers one message per failing layout, so a single run
 * reports them all. bindingClasses supplies the candidates from the class path directories, and
 * the test loop calls inflate by reflection. rootCause reduces each wrapped exception to its
 * innermost class and the first line of its message.
 */
package com.norratia.app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Inflates every layout through its binding class: a missing id, a view of another class than the
 * binding casts, or a view that cannot be built from its layout breaks a screen here first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutInflationTest {

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // The inflater comes from a set-up AppCompatActivity, so layouts resolve against an
        // activity context and its theme rather than the bare application.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val parent = FrameLayout(activity)
        val bindings = bindingClasses()
        // With an empty list the loop would pass without checking anything, for instance when the
        // classes sit in a jar that bindingClasses skips.
        assertTrue("no binding classes found", bindings.isNotEmpty())

        val failures = bindings.mapNotNull { binding ->
            try {
                val inflate = binding.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                )
                // inflate is static, so the receiver is null; with attachToParent false the parent
                // only supplies layout params.
                val result = inflate.invoke(null, inflater, parent, false) as ViewBinding
                if (result.root.parent != null) "${binding.simpleName}: root attached although attachToParent is false" else null
            } catch (e: InvocationTargetException) {
                "${binding.simpleName}: ${rootCause(e)}"
            }
        }
        if (failures.isNotEmpty()) {
            fail("${failures.size} of ${bindings.size} layouts fail to inflate:\n" + failures.joinToString("\n"))
        }
    }

    /**
     * Only directories reached through file URLs are scanned, and nested classes (a '$' in the
     * name) are dropped. Classes load without running their static initialisers, and only those
     * implementing ViewBinding are kept.
     */
    private fun bindingClasses(): List<Class<*>> {
        val pkg = LayoutInflationTest::class.java.`package`!!.name
        val loader = LayoutInflationTest::class.java.classLoader!!
        return loader.getResources(pkg.replace('.', '/')).toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).listFiles().orEmpty().toList() }
            .map { it.name }
            .filter { it.endsWith("Binding.class") && '$' !in it }
            .distinct()
            .sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}", false, loader) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
    }

    private fun rootCause(e: Throwable): String {
        var cause: Throwable = e
        // The identity check stops on a throwable that names itself as its cause, which would
        // otherwise loop forever.
        while (cause.cause != null && cause.cause !== cause) {
            cause = cause.cause!!
        }
        return "${cause.javaClass.simpleName}: ${cause.message?.lineSequence()?.first()}"
    }
}
