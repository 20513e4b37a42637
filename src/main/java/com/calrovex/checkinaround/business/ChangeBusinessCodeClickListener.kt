/*
 * Validates a new business code typed by the user. If the code passes, a confirmation dialog is
 * shown, and its OK button starts the update task on the activity.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class ChangeBusinessCodeClickListener(internal val activity: ActivityRegisterBusiness_) : View.OnClickListener {
    override fun onClick(v: View) {
        // Hides the soft keyboard using the button's window token; this is skipped when the button
        // is absent.
        if (activity.btn_changebusinesscode != null)
        {
            val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.btn_changebusinesscode!!.windowToken, 0)
        }

        // strError is reset on each click, and later checks overwrite earlier ones, so only the
        // last failing message is shown.
        activity.strError = ""
        val finalBusinessCode = activity.edtTxt_BusinessCode!!.text.toString().uppercase(java.util.Locale.getDefault())

        if (finalBusinessCode == "") activity.strError = "Please enter business code"
        if (finalBusinessCode != "") {
            // Only codes shorter than 7 characters are rejected here; for example, "ABC12" has
            // length 5.
            if (finalBusinessCode.length < 7) activity.strError = "Valid business code length is 7 alphabets only"

            val finalBusinessCode1 = finalBusinessCode.uppercase(java.util.Locale.getDefault())
            // The comparison ignores case because both sides are uppercased, and
            // businessSerialNumber must be non-null once the input is non-empty. Example: old code
            // "abcdefg" and input "ABCDEFG" give the same-code error.
            val oldBusinesscode = activity.businessSerialNumber!!.uppercase(java.util.Locale.getDefault())
            if (finalBusinessCode1 == oldBusinesscode) {
                activity.strError = "Please enter different business code to update"
            }
        }

        if (activity.strError != "") {
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle("Alert")
            alertDialog.setMessage(activity.strError)
            alertDialog.setPositiveButton("OK", ChangeCodeDismissListener)
            alertDialog.create().show()
        } else {
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle("Alert")
            alertDialog.setMessage(activity.codeChanBusinessCodeCountMsg)
            alertDialog.setPositiveButton("OK", ChangeCodeConfirmListener(this, finalBusinessCode))
            alertDialog.setNegativeButton("Cancel", ChangeCodeCancelListener)
            alertDialog.create().show()
        }
    }
}
