/*
 * Screen hosted on BaseActivity whose binding is inflated lazily and installed as content view;
 * its initViews and addActions hooks only call the base versions.
 */
package com.norratia.app.ui.v3.ota

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityRemoteOtaInfoBinding
import kotlin.LazyThreadSafetyMode

class RemoteOtaInfoActivity: BaseActivity(R.layout.activity_remote_ota_info){

    // Inflated on first access; also becomes the content view.
    private val binding: ActivityRemoteOtaInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityRemoteOtaInfoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            // Lets data-bound LiveData expressions follow this activity's lifecycle.
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityRemoteOtaInfoBinding
    }

    override fun initViews() {
        super.initViews()

    }

    override fun addActions() {
        super.addActions()
    }
}
