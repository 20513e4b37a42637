/*
 * Ignores every click; onClick returns Unit and changes nothing.
 */
package com.calrovex.checkinaround.business

import android.view.View

internal object AddTagsLayoutClickListener : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
