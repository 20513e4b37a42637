/*
 * Input filter that drops inserted text lacking any ASCII letter; returning null keeps the edit.
 */
package com.calrovex.checkinaround.business

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.Regex

internal object LettersOnlyInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The whole source is tested, so "a5" passes while "5" becomes "".
        for (i in start..<end) {
            val s = source.toString()
            if (!Regex("[a-zA-Z]+").containsMatchIn(s)) return ""
        }
        return null
    }
}
