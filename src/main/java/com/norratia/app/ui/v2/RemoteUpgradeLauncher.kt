/*
 * Acts on the firmware type chosen in OtaTypeChooseDialog by starting RemoteUpgradeActivity. The
 * intent carries the item's code, the chosen type, the activity's sn, and the item name converted
 * for the saved language.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.OtaTypeChooseDialog
import com.norratia.app.ui.v3.ota.RemoteUpgradeActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

internal class RemoteUpgradeLauncher(
    private val activity: ControlMenuActivity,
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO,
) : OtaTypeChooseDialog.OnListener {
    override fun onConfirm(firmwareType: Int) {
        val intent = Intent(activity, RemoteUpgradeActivity::class.java)
        // The receiving activity can only find these values under these exact string keys.
        intent.putExtra("itemCode", item.itemCode)
        intent.putExtra("firmwareType", firmwareType)
        intent.putExtra("sn", activity.sn)
        val title: String? = item.itemName
        val language: String = EssSpHelp.getLanguage().language
        // The title goes through Utils.convertLanguage2Country with the saved locale's language
        // code; itemName may be null, and that method decides what happens in that case.
        intent.putExtra("title", Utils.convertLanguage2Country(title, language))
        activity.startActivity(intent)
    }
}
