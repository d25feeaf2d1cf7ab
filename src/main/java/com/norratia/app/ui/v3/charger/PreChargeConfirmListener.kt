/*
 * Click handler that delivers the picker's current selection and then closes the picker held in
 * the shared reference.
 */
package com.norratia.app.ui.v3.charger

import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import kotlin.jvm.internal.Ref

class PreChargeConfirmListener(val preChargePickView: Ref.ObjectRef<OptionsPickerView<String>>) :
    ((View) -> Unit) {
    override fun invoke(it: View) {
        // returnData runs before dismiss so the selection is delivered while the picker is still
        // open; a null element skips both.
        preChargePickView.element?.returnData()
        preChargePickView.element?.dismiss()
    }
}
