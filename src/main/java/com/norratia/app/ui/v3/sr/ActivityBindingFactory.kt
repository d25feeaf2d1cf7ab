/*
 * Builds the control-menu screen's view binding by calling the static inflate(LayoutInflater) of
 * ActivityTqControlMenuBinding through reflection with the activity's inflater, and can install
 * its root as the content view.
 */
package com.norratia.app.ui.v3.sr

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.databinding.ActivityTqControlMenuBinding

/**
 * 通过反射加载 ActivityTqControlMenuBinding，可选地设置为 Activity 的内容视图。
 */
class ActivityBindingFactory(
    private val activity: ComponentActivity,
    private val setContentView: Boolean,
) : () -> ViewBinding {

    override fun invoke(): ViewBinding {
        val inflateMethod = ActivityTqControlMenuBinding::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java
        )
        // Passing null as the receiver works because inflate is static.
        val binding: ViewBinding =
            inflateMethod.invoke(null, activity.layoutInflater) as ActivityTqControlMenuBinding
        if (setContentView) activity.setContentView(binding.root)
        // A data binding gets the activity as its lifecycle owner, so its observable data updates
        // follow the activity's lifecycle.
        if (binding is ViewDataBinding) binding.lifecycleOwner = activity
        return binding
    }
}
