package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** An AppCompatCheckBox usable in layouts under the app's own class name; no font file is named, so it keeps the default typeface. */
public class FontCheckBoxView extends AppCompatCheckBox {

    public FontCheckBoxView(Context context) {
        super(context);
    }

    public FontCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
