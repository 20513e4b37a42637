/*
 * Closes the validation error alert; no other state is touched.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object ChangeCodeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
