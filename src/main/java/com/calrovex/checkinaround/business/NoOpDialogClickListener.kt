/*
 * A shared singleton dialog button handler whose click does nothing at all.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

    }
}
