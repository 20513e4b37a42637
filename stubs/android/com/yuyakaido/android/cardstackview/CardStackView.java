// Stand-in for the card stack library (1.x), written for this project: the adapter's next cards stacked, swiped by drag or by swipe().
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.CardContainerView;

public class CardStackView extends FrameLayout {
    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    /**
     * Fixed at three cards here, where the library lets setVisibleCount change how many are
     * stacked.
     */
    private static final int VISIBLE_COUNT = 3;
    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private int topIndex, lastCount;
    private boolean paginationReserved;
    private CardContainerView topView;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The stack starts over when the count changes, unless setPaginationReserved() came first.
            if (paginationReserved) paginationReserved = false;
            else if (adapter.getCount() != lastCount) topIndex = 0;
            lastCount = adapter.getCount();
            showCards();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topIndex = 0;
        lastCount = adapter.getCount();
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    /** Adapter position of the top card; equals the count once every card is swiped. */
    public int getTopIndex() {
        return topIndex;
    }

    public CardContainerView getTopView() {
        return topView;
    }

    /** The next data change keeps the position (for cards appended at the end). */
    public void setPaginationReserved() {
        paginationReserved = true;
    }

    /** Plays the given animations on the top card, then counts it swiped. */
    public void swipe(final SwipeDirection direction, AnimatorSet cardAnimationSet, AnimatorSet overlayAnimationSet) {
        if (topView == null) return;
        cardAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swiped(direction);
            }
        });
        overlayAnimationSet.start();
        cardAnimationSet.start();
    }

    /** Brings back the last swiped card. */
    public void reverse() {
        if (topIndex == 0) return;
        topIndex--;
        showCards();
        if (listener != null) listener.onCardReversed();
    }

    private void swiped(SwipeDirection direction) {
        topIndex++;
        showCards();
        if (listener != null) listener.onCardSwiped(direction);
    }

    /** Up to VISIBLE_COUNT cards from topIndex, each lower one smaller and further down. */
    private void showCards() {
        removeAllViews();
        topView = null;
        int n = adapter == null ? 0 : Math.min(VISIBLE_COUNT, adapter.getCount() - topIndex);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = n - 1; i >= 0; i--) {
            CardContainerView card = new CardContainerView(getContext());
            ViewGroup content = card.getContentContainer();
            content.addView(adapter.getView(topIndex + i, null, content));
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            card.setTranslationY(8 * dp * i);
            addView(card);
            topView = card;
        }
        if (topView != null) topView.setOnTouchListener(new DragListener());
    }

    /** Drags the top card; released past a quarter of the view it flies out, else it goes back. A tap is a click. */
    private class DragListener implements OnTouchListener {
        private float downX, downY;

        @Override
        public boolean onTouch(View card, MotionEvent e) {
            float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
            float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(20 * dx / w);
                    if (listener != null) listener.onCardDragging(dx / w, dy / h);
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        card.setTranslationX(0);
                        card.setTranslationY(0);
                        card.setRotation(0);
                        if (listener != null) listener.onCardClicked(topIndex);
                        return true;
                    }
                    // Any release past a quarter of the width or height swipes the card, in any of
                    // the four directions. This stub has no counterpart to the library's
                    // swipe-threshold and swipe-direction settings.
                    if (Math.abs(dx) > w / 4 || Math.abs(dy) > h / 4) {
                        final SwipeDirection d = Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                                : (dy < 0 ? SwipeDirection.Top : SwipeDirection.Bottom);
                        float k = 2 * Math.max(w, h) / Math.max(Math.abs(dx), Math.abs(dy));
                        card.setOnTouchListener(null);
                        card.animate().translationX(dx * k).translationY(dy * k).setDuration(300).withEndAction(() -> swiped(d));
                        return true;
                    }
                    // fall through: back to the middle
                case MotionEvent.ACTION_CANCEL:
                    card.animate().translationX(0).translationY(0).rotation(0).setDuration(300).withEndAction(() -> {
                        if (listener != null) listener.onCardMovedToOrigin();
                    });
                    return true;
            }
            return false;
        }
    }
}
