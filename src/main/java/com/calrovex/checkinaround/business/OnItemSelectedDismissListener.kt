/*
 * Dismisses the dialog it is set on; which button was pressed is ignored.
 */
package com.calrovex.checkinaround.business

import android.content.DialogInterface

internal object OnItemSelectedDismissListener :  DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
