/*
 * Dismisses the dialog supplied at construction whenever the listening view is clicked.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.view.View

internal class ViewPagerDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
