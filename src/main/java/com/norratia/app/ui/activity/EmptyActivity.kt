/*
 * Shows an empty layout and finishes itself on the UI thread 200 milliseconds after its views are
 * initialised.
 */
package com.norratia.app.ui.activity

import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity

class EmptyActivity : BaseActivity(R.layout.activity_empty) {
    override fun initViews() {
        super.initViews()
        ThreadUtils.runOnUiThreadDelayed({
            finish()
        }, 200)
    }
}
