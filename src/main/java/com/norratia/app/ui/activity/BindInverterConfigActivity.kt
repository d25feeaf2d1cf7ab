/*
 * Hosts InverterSettingFragment in the container view and passes it the "canBack" extra, which
 * defaults to true. It also records the "isBind" extra, which defaults to true, in a companion
 * flag. The flag is reset when the activity is destroyed.
 */
package com.norratia.app.ui.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityBindInverterConfigBinding
import com.norratia.app.ui.fragment.InverterSettingFragment

class BindInverterConfigActivity :
    BaseActivity(
        R.layout.activity_bind_inverter_config,
        true
    ) {

    companion object {
        /**
         * Shared by all instances; set in initViews and cleared in onDestroy, so it is false
         * outside that span of any instance's life.
         */
        var isBindInverterConfig = false
    }

    // Inflates the layout, sets it as content view and binds the lifecycle owner for data binding.
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityBindInverterConfigBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityBindInverterConfigBinding
    }

    override fun initViews() {
        super.initViews()
        val canBack = intent.getBooleanExtra("canBack", true)
        isBindInverterConfig = intent.getBooleanExtra("isBind", true)
        supportFragmentManager.beginTransaction().let { transaction ->
            val settingFragment = InverterSettingFragment.getInstance(canBack)
            transaction.add(R.id.container, settingFragment)
            // Caps the fragment at RESUMED, so it can go through its full lifecycle along with the
            // activity.
            transaction.setMaxLifecycle(settingFragment, Lifecycle.State.RESUMED)
            transaction.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isBindInverterConfig = false
    }
}
