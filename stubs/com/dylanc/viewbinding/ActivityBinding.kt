// Stand-in for com.dylanc.viewbinding (ViewBindingKTX, not served by a registry here): the activity `by binding()` delegate.
package com.dylanc.viewbinding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

/** Inflates VB through its static inflate(LayoutInflater) on first use and makes it the content view. */
inline fun <reified VB : ViewBinding> ComponentActivity.binding(): Lazy<VB> = lazy(LazyThreadSafetyMode.NONE) {
    val binding = VB::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    setContentView(binding.root)
    if (binding is ViewDataBinding) {
        binding.lifecycleOwner = this
    }
    binding
}
