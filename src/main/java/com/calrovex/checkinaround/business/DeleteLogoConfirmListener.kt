/*
 * Closes the confirmation dialog, then starts the activity's DeleteBusinessLogo task through the
 * parent listener's activity.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal class DeleteLogoConfirmListener(private val parent: DeleteLogoClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        parent.activity.DeleteBusinessLogo().execute()
    }
}
