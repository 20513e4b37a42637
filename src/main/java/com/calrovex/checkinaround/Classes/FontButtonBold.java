package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** An AppCompatButton usable in layouts under the app's own class name; no font file is named, so it keeps the default typeface. */
public class FontButtonBold extends AppCompatButton {

    public FontButtonBold(Context context) {
        super(context);
    }

    public FontButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontButtonBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
