/*
 * A single object that dismisses the calling dialog and ignores which button fired.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object LocationDialogCancelListener9 : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
