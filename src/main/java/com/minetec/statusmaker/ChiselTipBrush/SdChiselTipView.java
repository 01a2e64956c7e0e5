package com.minetec.statusmaker.ChiselTipBrush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import image.callbacks.TaskController;

/**
 * Chisel-tip pen: the nib is a flat slanted edge reaching penRadius across and tipRadius up from
 * its centre, swept along the finger, so strokes are wide or thin by their direction. Strokes are
 * kept for undo and replay. With the pen color transparent the view ignores touches (touch mode).
 */
public class SdChiselTipView extends View {

    public float tipRadius, penRadius;
    public int penColor = Color.WHITE;

    public Bitmap bitmap;
    public Canvas drawCanvas;
    public Paint inkPaint;
    public Path strokePath;
    public float lastX, lastY;

    public ArrayList<Path> strokes = new ArrayList<>();
    public ArrayList<Integer> strokeColors = new ArrayList<>();

    public TaskController choicesListener;

    public SdChiselTipView(Context context) {
        super(context);
        initialize();
    }

    public SdChiselTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        inkPaint = new Paint();
        inkPaint.setAntiAlias(true);
        // The outline stroke closes the seams between sweeps and makes a tap leave the nib's mark.
        inkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        inkPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // The nib reaches equally far across and up, so its edge slants at 45 degrees. At density
        // 2 each reach is 15 px.
        tipRadius = penRadius = 7.5F * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old bitmap and its ink.
        if (w <= 0 || h <= 0)
            return;
        // A new size starts a blank bitmap, and replay() then redraws the kept strokes into it at
        // their old coordinates.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bitmap);
        replay();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of the gesture is not sent here, so
        // touches reach the views beneath.
        if (penColor == Color.TRANSPARENT)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (choicesListener != null) choicesListener.hideChoices();
                strokePath = new Path();
                // The first sweep has zero length. lastX and lastY are set after the switch, so
                // the first ACTION_MOVE sweeps on from this point.
                stamp(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                stamp(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                stamp(lastX, lastY, x, y);
                // strokes and strokeColors grow and shrink together. Index i in one belongs to
                // index i in the other, which replay() and undo() rely on.
                strokes.add(strokePath);
                strokeColors.add(penColor);
                if (choicesListener != null) choicesListener.showChoices();
                break;
        }
        // This is updated for every action, so each sweep starts where the previous event ended.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Sweeps the nib from (x0, y0) to (x1, y1): the four corners are both ends of the slanted edge
     * at both points, always wound the same way so overlapping sweeps fill as one.
     */
    public final void stamp(float x0, float y0, float x1, float y1) {
        float ax = penRadius, ay = -tipRadius;
        // The sign of the cross product of the motion and the edge decides which end of the edge
        // leads, so the quad is always wound the same way. Moving right flips the edge, since dx
        // times -tipRadius is below 0. A move parallel to the edge gives a zero-area quad, so only
        // the outline stroke shows: the thinnest line.
        if ((x1 - x0) * ay - (y1 - y0) * ax < 0) {
            ax = -ax;
            ay = -ay;
        }
        Path sweep = new Path();
        sweep.moveTo(x0 - ax, y0 - ay);
        sweep.lineTo(x0 + ax, y0 + ay);
        sweep.lineTo(x1 + ax, y1 + ay);
        sweep.lineTo(x1 - ax, y1 - ay);
        sweep.close();
        strokePath.addPath(sweep);
        if (drawCanvas != null) {
            // The color is set for each sweep because replay() leaves inkPaint in the last kept
            // stroke's color.
            inkPaint.setColor(penColor);
            drawCanvas.drawPath(sweep, inkPaint);
        }
    }

    /**
     * Sets the ink color; Color.TRANSPARENT is touch mode.
     */
    public void setPenColor(int color) {
        penColor = color;
    }

    /**
     * Empties the canvas but keeps the strokes for replay().
     */
    public void reset() {
        if (bitmap != null)
            bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * Draws every kept stroke again, oldest first.
     */
    public void replay() {
        if (drawCanvas == null)
            return;
        for (int i = 0; i < strokes.size(); i++) {
            inkPaint.setColor(strokeColors.get(i));
            drawCanvas.drawPath(strokes.get(i), inkPaint);
        }
        invalidate();
    }

    public void undo() {
        if (strokes.isEmpty())
            return;
        strokes.remove(strokes.size() - 1);
        strokeColors.remove(strokeColors.size() - 1);
        // The last stroke is dropped, then the rest are drawn again from an empty bitmap.
        reset();
        replay();
    }

    public void clear() {
        strokes.clear();
        strokeColors.clear();
        // The kept strokes are dropped first, so a later replay() draws nothing.
        reset();
    }

    /**
     * The ink on a transparent background.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setOnChoicesVisible(TaskController listener) {
        choicesListener = listener;
    }
}
