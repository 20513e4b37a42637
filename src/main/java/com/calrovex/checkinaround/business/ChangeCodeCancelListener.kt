/*
 * Closes the confirmation dialog without starting the business code update.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object ChangeCodeCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
