package com.minetec.statusmaker.SwipeBackLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a panel (its first child) that can be dragged down to dismiss it. The drag is reported
 * as a fraction of the panel height; on release the panel counts as swiped away once it has
 * moved past half its height, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackListener swipeBackListener;
    public float downY;
    public boolean dragging;
    public int touchSlop;

    public interface SwipeBackListener {
        void onSwipeScroll(View view, float xScrollPercent, float yScrollPercent);

        void onSwipeFinish(View view, boolean isEnd);
    }

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps go on to the panel's buttons; a downward drag is taken over here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop counts. Upward and sideways moves stay
                // with the children.
                if (event.getY() - downY > touchSlop)
                    dragging = true;
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent() instead of the
        // children.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View panel = getChildAt(0);
        if (panel == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This runs only when no child took ACTION_DOWN.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The panel follows the finger downward only. Dragging above the start point holds
                // it at 0.
                panel.setTranslationY(Math.max(0, event.getY() - downY));
                if (swipeBackListener != null)
                    swipeBackListener.onSwipeScroll(panel, 0, panel.getTranslationY() / Math.max(1, panel.getHeight()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only strictly past half counts: 501 px of 1000 is away, 500 px slides back. A
                // panel that counts as away stays where it is, and the listener handles it.
                boolean isEnd = panel.getTranslationY() > panel.getHeight() / 2f;
                if (!isEnd)
                    panel.animate().translationY(0);
                if (swipeBackListener != null)
                    swipeBackListener.onSwipeFinish(panel, isEnd);
                break;
        }
        return true;
    }
}
