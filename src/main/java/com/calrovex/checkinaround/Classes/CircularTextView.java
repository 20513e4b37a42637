/*
 * Draws a filled circle with an outline behind a TextView's text, sized to the view's larger side.
 * Colors and stroke width come from the setters; until they are called, both colors are 0, which
 * Android treats as fully transparent, and the width is 0.
 */
package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
    int strokeColor;
    int solidColor;
    private float strokeWidth;


    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint circle = new Paint();
        circle.setColor(solidColor);
        circle.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint circleStroke = new Paint();
        circleStroke.setColor(strokeColor);
        circleStroke.setFlags(Paint.ANTI_ALIAS_FLAG);


        int h = this.getHeight();
        int w = this.getWidth();

        // Takes the larger side. For example, height 40 and width 60 give diameter 60 and radius
        // 30, with both circles centred at (30, 30).
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, circleStroke);
        // The fill is inset by strokeWidth so a ring of the stroke color stays visible; super.draw
        // then paints the text over both circles.
        canvas.drawCircle(radius, radius, radius - strokeWidth, circle);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels; for example, 2 dp at density 3.0 gives 6 px.
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

}
