package com.minetec.statusmaker.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch on a page can hand it pointer events it no longer
 * tracks, which makes it throw IllegalArgumentException; such events are dropped.
 */
public class ViewpagerFix extends ViewPager {

    public ViewpagerFix(Context context) {
        super(context);
    }

    public ViewpagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // A dropped event is reported as not taken, and the page keeps receiving touches.
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
