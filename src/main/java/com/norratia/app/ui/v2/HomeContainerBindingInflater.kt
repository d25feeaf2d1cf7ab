/*
 * Supplies an ActivityHomeContainerBinding when invoked, in the shape of a zero-argument function
 * that a lazy delegate can take. It finds the static inflate(LayoutInflater) method by reflection,
 * calls it with the activity's inflater, and can also set the binding's root as the activity's
 * content view.
 */
package com.norratia.app.ui.v2

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.databinding.ActivityHomeContainerBinding

/** Reflection-based ViewBinding inflater for HomeContainerActivity. */
internal class HomeContainerBindingInflater(
    private val activity: ComponentActivity,
    private val setContentView: Boolean,
) : Function0<ViewBinding> {
    override fun invoke(): ViewBinding {
        // The method is looked up again on every call; because inflate is static, the call below
        // passes null as its receiver.
        val inflate =
            ActivityHomeContainerBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
            )
        return (inflate.invoke(null, activity.layoutInflater) as ActivityHomeContainerBinding)
            .also { binding ->
                if (setContentView) activity.setContentView(binding.root)
                // Only data-binding layouts implement ViewDataBinding; for a plain view binding
                // this step is skipped.
                if (binding is ViewDataBinding) binding.lifecycleOwner = activity
            }
    }
}
