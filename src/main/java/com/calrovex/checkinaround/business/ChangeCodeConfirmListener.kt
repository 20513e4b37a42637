/*
 * Confirms the code change: the dialog is dismissed first, then the activity's UpdateBusinessCode
 * task runs with the already validated, uppercased code.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal class ChangeCodeConfirmListener(
    private val parent: ChangeBusinessCodeClickListener,
    private val finalBusinessCode: String
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        parent.activity.UpdateBusinessCode(finalBusinessCode).execute()

    }
}
