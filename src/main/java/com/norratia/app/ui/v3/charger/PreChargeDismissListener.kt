/*
 * Click handler that closes the picker in the shared reference without returning a selection; null
 * is ignored.
 */
package com.norratia.app.ui.v3.charger

import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import kotlin.jvm.internal.Ref

class PreChargeDismissListener(val preChargePickView: Ref.ObjectRef<OptionsPickerView<String>>) :
    ((View) -> Unit) {
    override fun invoke(it: View) {
        preChargePickView.element?.dismiss()
    }
}
