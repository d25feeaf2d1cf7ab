/*
 * Displays the activity_nl_record layout and wires its back control through clickWithLimit to
 * finish the screen; initViews also reads the "itemCode" and "sn" string extras from the launching
 * intent.
 */
package com.norratia.app.ui.v2

import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityNlRecordBinding
import com.norratia.app.utils.clickWithLimit

class NlRecordActivity  : BaseActivity(R.layout.activity_nl_record) {

    private val binding: ActivityNlRecordBinding by binding()

    override fun initViews() {
        super.initViews()
        intent.getStringExtra("itemCode")?.let {
        }
        intent.getStringExtra("sn")?.let {
        }

    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }

    }

}
