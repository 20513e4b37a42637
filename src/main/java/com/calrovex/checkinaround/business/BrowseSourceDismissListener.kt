/*
 * Dismisses the dialog whose button was pressed; the button index is ignored.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object BrowseSourceDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
