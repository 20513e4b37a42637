/*
 * Closes the delete-logo confirmation without deleting anything; the button index is unused.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object DeleteLogoDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
