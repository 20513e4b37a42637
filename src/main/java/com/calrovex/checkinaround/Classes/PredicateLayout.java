/*
 * Flow layout that places visible children in rows from the top left, starting a new row when the
 * next child would pass the right padding edge. onMeasure measures every child against the inner
 * width, then runs place without positioning anything to get the height. onLayout runs place again
 * with the assigned width and positions the children, so both passes share one wrapping rule.
 * Spacing comes only from this class's own LayoutParams, which every child gets through the
 * generate methods.
 */
package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit the width.
 * Each child's LayoutParams give the space after it (horizontal) and below its line (vertical);
 * plain ViewGroup.LayoutParams(w, h) added here are read the same way, so (2, 0) means 2 px apart.
 */
public class PredicateLayout extends ViewGroup {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing, verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            // Negative spacings are clamped to 0, so (-3, 5) stores 0 and 5.
            this.horizontalSpacing = Math.max(horizontalSpacing, 0);
            this.verticalSpacing = Math.max(verticalSpacing, 0);
        }
    }

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // A foreign params object's width and height become the spacings, so MATCH_PARENT (-1)
        // ends up as 0 spacing.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    /** Places the children from the top left; returns the height used. */
    private int place(int width, boolean layout) {
        int left = getPaddingLeft(), right = width - getPaddingRight();
        int x = left, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wraps only when it is not first on its line, so a child wider than the inner
            // width gets a line to itself. Example: inner width 100, a 60 px child with spacing 10
            // leaves x at 70; a 40 px child then gives 70 + 40 > 100 and moves down by the line
            // height.
            if (x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            x += w + lp.horizontalSpacing;
            // A line's height is the largest height plus vertical spacing among its children, so
            // the gap below a line comes from whichever child sets that maximum.
            lineHeight = Math.max(lineHeight, h + lp.verticalSpacing);
        }
        // The last line's vertical spacing is counted too, before the bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit a very large width is used so nothing wraps; half of
        // Integer.MAX_VALUE leaves room for the additions in place.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE / 2;
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(width - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.AT_MOST);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int used = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, childHeight);
            // The summed widths and spacings give the single-line width reported when the width
            // spec is unspecified.
            if (child.getVisibility() != GONE) used += child.getMeasuredWidth() + ((LayoutParams) child.getLayoutParams()).horizontalSpacing;
        }
        // resolveSize caps the needed height under AT_MOST and replaces it with the given size
        // under EXACTLY.
        int height = resolveSize(place(width, false), heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = used;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width the parent assigned; positions are relative to this view.
        place(r - l, true);
    }
}
