/*
 * Pinch-zoom here scales the whole view through its scaleX and scaleY properties, and each touch
 * is fed to the scale detector.
 */
package com.calrovex.checkinaround.business

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** The image of the full-size image pager: an ImageView that pinch-zooms between 1x and 4x. */
class TouchImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies the current scale by this step's factor and clamps the result, e.g. 3.5 ×
            // 1.5 = 5.25 becomes 4. scaleY copies scaleX so the image never stretches.
            scaleX = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            scaleY = scaleX
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        // Returning true for every event keeps the later moves of a gesture coming to this view,
        // which the detector needs.
        return true
    }
}
