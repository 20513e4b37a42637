package com.calrovex.checkinaround.util

import android.content.Context
import android.util.AttributeSet

/** The flow layout of Classes.PredicateLayout under the name the business screens import. */
class PredicateLayout : com.calrovex.checkinaround.Classes.PredicateLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
