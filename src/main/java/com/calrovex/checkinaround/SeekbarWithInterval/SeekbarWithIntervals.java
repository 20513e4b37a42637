/*
 * Compound control: a SeekBar stacked above a row of labels, both built in code. setIntervals
 * rebuilds the label row and sets the bar's range to match. The progress methods and the listener
 * pass straight through to the bar, so progress is the index of the selected interval.
 */
package com.calrovex.checkinaround.SeekbarWithInterval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * A seek bar with one stop per interval and the intervals' labels spread evenly below it.
 */
public class SeekbarWithIntervals extends LinearLayout {
    private final SeekBar seekBar;
    private final LinearLayout labels;

    /**
     * Only the two-argument constructor exists, the one used when inflating from a layout.
     */
    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        labels = new LinearLayout(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIntervals(List<String> intervals) {
        labels.removeAllViews();
        for (String interval : intervals) {
            TextView label = new TextView(getContext());
            label.setText(interval);
            label.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives every label an equal share of the row.
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // n intervals give stops 0 to n - 1; four labels allow progress 0, 1, 2 or 3.
        seekBar.setMax(intervals.size() - 1);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
