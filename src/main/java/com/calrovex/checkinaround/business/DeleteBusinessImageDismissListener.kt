/*
 * Dismisses the dialog it is attached to and does nothing else.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object DeleteBusinessImageDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
