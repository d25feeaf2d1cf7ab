/*
 * Inflates the BMS control menu binding each time it is invoked and can install its root as the
 * activity's content view. For data binding classes, it makes the activity the lifecycle owner, so
 * LiveData used in the layout follows the activity's lifecycle.
 */
package com.norratia.app.ui.v2.bms

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.databinding.ActivityBmsControlMenuBinding

class ControlMenuBindingInflater(
    private val activity: ComponentActivity,
    private val setContentView: Boolean
) : Function0<ViewBinding> {
    override fun invoke(): ViewBinding {
        // Inflates the generated binding through its static inflate(LayoutInflater) method
        val binding: ViewBinding = ActivityBmsControlMenuBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ActivityBmsControlMenuBinding
        // When this is false, the caller must attach binding.root itself.
        if (setContentView) {
            activity.setContentView(binding.root)
        }
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = activity
        }
        return binding
    }
}
