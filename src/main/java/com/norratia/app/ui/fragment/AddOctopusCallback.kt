/*
 * Reacts to an EssHttp request's result: both paths first close the wait dialog, errors show a
 * toast, and success shows a short tip and refreshes the fragment's data.
 */
package com.norratia.app.ui.fragment

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class AddOctopusCallback(
    private val onSuccess: () -> Unit,
    private val fragment: InvertConfigFragment
) : EssHttp.RequestCallback {
    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        // A null message falls back to the load_failed string.
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }

    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
        // The caller's callback runs before the three refresh queries.
        onSuccess.invoke()
        fragment.queryWeatherData()
        fragment.queryOctopusData()
        fragment.queryNLMontelData()
    }
}
