// Stand-in for the card stack library (1.x), written for this project: one card, its adapter view under an overlay layer.
package com.yuyakaido.android.cardstackview.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CardContainerView extends FrameLayout {
    private final FrameLayout content, overlay;

    public CardContainerView(Context context) {
        super(context);
        content = new FrameLayout(context);
        overlay = new FrameLayout(context);
        overlay.setAlpha(0f);
        addView(content);
        addView(overlay);
    }

    public ViewGroup getContentContainer() {
        return content;
    }

    public ViewGroup getOverlayContainer() {
        return overlay;
    }
}
