/*
 * A shared singleton button handler that dismisses whichever dialog calls it, whatever button was
 * pressed.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object DismissDialogOnClickListener : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()

    }
}
