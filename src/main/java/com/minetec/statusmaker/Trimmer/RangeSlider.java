package com.minetec.statusmaker.Trimmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over tickCount ticks, laid over the time line. The part outside the thumbs is
 * dimmed; dragging a thumb reports both thumbs' tick positions to the listener.
 */
public class RangeSlider extends View {

    public int tickCount;
    public int leftIndex, rightIndex;
    public float thumbWidth;
    /** The thumb being dragged: -1 none, 0 left, 1 right. */
    public int dragThumb = -1;

    public Paint thumbPaint;
    public Paint shadePaint;

    public OnRangeChangeListener rangeChangeListener;

    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider view, int leftPinIndex, int rightPinIndex);
    }

    public RangeSlider(Context context) {
        super(context);
        initialize();
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        thumbWidth = 12 * getResources().getDisplayMetrics().density;

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);

        shadePaint = new Paint();
        // An alpha of 0x99 is 153/255, so the shade is 60% black.
        shadePaint.setColor(0x99000000);
    }

    /**
     * Sets the number of ticks and puts the thumbs at both ends.
     */
    public void setTickCount(int count) {
        tickCount = count;
        leftIndex = 0;
        // rightIndex can equal count, so positions run from 0 to count: count + 1 of them.
        rightIndex = count;
        invalidate();
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    /**
     * Centre of the thumb at the given tick; the ticks run between half a thumb from either edge.
     */
    public final float tickToX(int index) {
        // Callers check that tickCount > 0 first. With width 312 px, a 12 px thumb and 10 ticks,
        // index 5 sits at 6 + 300 * 5 / 10 = 156.
        return thumbWidth / 2 + (getWidth() - thumbWidth) * index / tickCount;
    }

    public final int xToTick(float x) {
        float track = getWidth() - thumbWidth;
        if (track <= 0)
            return 0;
        // This is the inverse of tickToX(): x = 156 gives round(150 / 300 * 10) = 5. An x beyond
        // the track gives a tick below 0 or above tickCount, which moveThumb() clamps.
        return Math.round((x - thumbWidth / 2) / track * tickCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to choose from until the ticks are set.
        if (tickCount <= 0)
            return;
        float left = tickToX(leftIndex);
        float right = tickToX(rightIndex);
        float h = getHeight();
        canvas.drawRect(0, 0, left, h, shadePaint);
        canvas.drawRect(right, 0, getWidth(), h, shadePaint);
        // Frame lines along the chosen range and a bar for each thumb.
        canvas.drawLine(left, 0, right, 0, thumbPaint);
        canvas.drawLine(left, h, right, h, thumbPaint);
        canvas.drawRect(left - thumbWidth / 2, 0, left + thumbWidth / 2, h, thumbPaint);
        canvas.drawRect(right - thumbWidth / 2, 0, right + thumbWidth / 2, h, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tickCount <= 0)
            return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the finger is picked up.
                dragThumb = Math.abs(x - tickToX(leftIndex)) <= Math.abs(x - tickToX(rightIndex)) ? 0 : 1;
                // This stops the parent from taking a horizontal drag as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The lift position is applied too, before the drag ends.
                moveThumb(xToTick(x));
                if (event.getAction() == MotionEvent.ACTION_UP)
                    dragThumb = -1;
                break;
        }
        return true;
    }

    /**
     * Moves the dragged thumb to the tick, at least one tick from the other thumb, and reports
     * a change.
     */
    public final void moveThumb(int index) {
        int left = leftIndex, right = rightIndex;
        if (dragThumb == 0)
            left = Math.max(0, Math.min(index, rightIndex - 1));
        else if (dragThumb == 1)
            right = Math.min(tickCount, Math.max(index, leftIndex + 1));
        // A move that stays on the same tick reports nothing.
        if (left == leftIndex && right == rightIndex)
            return;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (rangeChangeListener != null)
            rangeChangeListener.onRangeChange(this, leftIndex, rightIndex);
    }
}
