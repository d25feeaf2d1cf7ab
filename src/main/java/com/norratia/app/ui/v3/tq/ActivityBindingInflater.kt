/*
 * Builds the activity's view binding by calling the binding class's static inflate(LayoutInflater)
 * through reflection with the activity's own inflater, and is used as a plain no-argument
 * function.
 */
package com.norratia.app.ui.v3.tq

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.norratia.app.databinding.ActivityTqControlMenuBinding

// Inflates the activity's binding through its static `inflate` method and
// optionally installs it as the content view.
private class ActivityBindingInflater(
    private val activity: ComponentActivity,
    private val shouldSetContentView: Boolean,
) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        val clz = ActivityTqControlMenuBinding::class.java
        val method = clz.getMethod("inflate", LayoutInflater::class.java)
        // The receiver is null because inflate is static, and the cast throws if some other type
        // comes back.
        val binding: ViewBinding = method.invoke(null, activity.layoutInflater) as ActivityTqControlMenuBinding
        if (shouldSetContentView) activity.setContentView(binding.root)
        // Only data bindings get the activity as lifecycle owner, which lets their LiveData
        // expressions update.
        if (binding is ViewDataBinding) binding.lifecycleOwner = activity as LifecycleOwner
        return binding
    }
}
