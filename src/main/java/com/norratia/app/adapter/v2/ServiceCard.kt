/*
 * Lists the service entries, each pairing a string resource for its title with a drawable for its
 * icon; both default to 0 when a constant gives none.
 */
package com.norratia.app.adapter.v2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.norratia.app.R

enum class ServiceCard(@field:StringRes val titleId: Int = 0,
                        @field:DrawableRes
                        val icon: Int = 0) {
    DataCenter(R.string.data_center, R.mipmap.ic_data),
    FAQ(R.string.FAQ, R.mipmap.ic_question),
    WarrantyReg(R.string.device_warranty, R.mipmap.ic_warranty),
    VersionGuide(R.string.version_guide, R.mipmap.ic_version_guide)
}
