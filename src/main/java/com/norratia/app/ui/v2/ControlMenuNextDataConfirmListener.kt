/*
 * When a firmware type is chosen in the OTA dialog, this opens RemoteUpgradeActivity with the
 * item's code, the chosen firmwareType and the activity's sn. It also passes a title: the item's
 * name, converted by Utils.convertLanguage2Country using the language stored in EssSpHelp.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO
import com.norratia.app.ui.dialog.OtaTypeChooseDialog
import com.norratia.app.ui.v3.ota.RemoteUpgradeActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

class ControlMenuNextDataConfirmListener(
    private val activity: ControlMenuActivity,
    private val item: DataDTO.ItemsDTO,
) : OtaTypeChooseDialog.OnListener {
    override fun onConfirm(firmwareType: Int) {
        val intent = Intent(activity, RemoteUpgradeActivity::class.java)
        intent.putExtra("itemCode", item.itemCode)
        intent.putExtra("firmwareType", firmwareType)
        intent.putExtra("sn", activity.sn)
        intent.putExtra("title", Utils.convertLanguage2Country(item.itemName, EssSpHelp.getLanguage().language))
        activity.startActivity(intent)

    }
}
