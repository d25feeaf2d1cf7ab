/*
 * Shows a not-found-verification screen whose only action is the header's back button, which
 * closes it.
 */
package com.norratia.app.ui.activity

import androidx.databinding.ViewDataBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityNotFoundVerificationBinding

class NotFoundVerificationActivity : BaseActivity(R.layout.activity_not_found_verification) {
    // Inflates the layout, sets it as content view and binds the lifecycle for data-binding layouts
    private val binding: ActivityNotFoundVerificationBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding = ActivityNotFoundVerificationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        (viewBinding as? ViewDataBinding)?.lifecycleOwner = this
        viewBinding
    }


    override fun initViews() {
        super.initViews()
    }

    override fun addActions() {
        super.addActions()

        // This first use of `binding` runs the lazy initializer, which inflates the layout and
        // sets it as the content view.
        binding.header.setOnBackClickListener {
            finish()
        }
    }
}
