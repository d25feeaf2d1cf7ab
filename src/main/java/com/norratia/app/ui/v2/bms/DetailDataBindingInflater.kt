/*
 * Creates the BMS detail data binding when invoked. With setContentView true, the root becomes the
 * activity's layout, and a data binding instance gets the activity as lifecycle owner so LiveData
 * in the layout is observed.
 */
package com.norratia.app.ui.v2.bms

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.databinding.ActivityBmsDetailDataBinding

class DetailDataBindingInflater(
    private val activity: ComponentActivity,
    private val setContentView: Boolean
) : Function0<ViewBinding> {
    /**
     * Each call inflates a fresh view tree; BmsDetailDataActivity invokes it once through its lazy
     * binding.
     */
    override fun invoke(): ViewBinding {
        // Inflates the generated binding through its static inflate(LayoutInflater) method
        val binding: ViewBinding = ActivityBmsDetailDataBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ActivityBmsDetailDataBinding
        if (setContentView) {
            activity.setContentView(binding.root)
        }
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = activity
        }
        return binding
    }
}
