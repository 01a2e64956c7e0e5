package com.minetec.statusmaker.DrawingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import image.callbacks.TaskController;

/**
 * Doodle pen canvas. Strokes are drawn in the pen color into bgBitmap, which starts filled with
 * backgroundColor. Color 0 turns the pen off: a touch then runs the gesture control on the canvas
 * instead of drawing.
 */
public class DrawingView extends View {

    public Bitmap bgBitmap;
    public Canvas drawCanvas;
    public Paint penPaint;
    public Path curDoodlePath;
    public PointF startPoint, endPoint;
    public float lastX, lastY;
    public int canvasWidth, canvasHeight, oldCanvasWidth, oldCanvasHeight;
    public int backgroundColor = Color.TRANSPARENT;
    public int penColor = Color.WHITE;

    public TaskController choicesListener;
    public OnGestureControl gestureControl;

    /**
     * Work done on the drawing canvas by a touch while the pen is off.
     */
    public interface OnGestureControl {
        void onGesture(Canvas canvas);
    }

    public DrawingView(Context context) {
        super(context);
        initialize();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setColor(penColor);
        // 10 dp, the size bar's start value.
        penPaint.setStrokeWidth(10 * getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the drawing bitmap at the given size, filled with backgroundColor.
     */
    public void setupCanvas(int width, int height, int oldWidth, int oldHeight) {
        canvasWidth = width;
        canvasHeight = height;
        oldCanvasWidth = oldWidth;
        oldCanvasHeight = oldHeight;
        // The sizes are stored even when a zero size returns early without a bitmap.
        if (width <= 0 || height <= 0)
            return;
        // Each call makes a fresh bitmap, so ink drawn before a size change is not carried over.
        bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bgBitmap);
        // backgroundColor is read only here, so a change to it shows from the next setupCanvas().
        drawCanvas.drawColor(backgroundColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCanvas(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap != null)
            canvas.drawBitmap(bgBitmap, 0, 0, null);
        // The stroke in progress goes into the bitmap on lift; until then it is drawn on top.
        if (curDoodlePath != null)
            canvas.drawPath(curDoodlePath, penPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (choicesListener != null) choicesListener.hideChoices();
                startPoint = new PointF(x, y);
                // The pen-off test reads the paint color, not penColor. With color 0 no path is
                // started, and ACTION_UP then goes to the gesture control.
                if (penPaint.getColor() != 0) {
                    curDoodlePath = new Path();
                    curDoodlePath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (curDoodlePath != null) {
                    // Curves through the midpoints keep the line smooth between touch samples.
                    endPoint = new PointF((lastX + x) / 2, (lastY + y) / 2);
                    // The last touch point is the control point and the midpoint is the end. From
                    // (10,10) to (20,30), the curve is controlled by (10,10) and ends at (15,20).
                    curDoodlePath.quadTo(lastX, lastY, endPoint.x, endPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (curDoodlePath != null) {
                    // The line to the lift point adds the last half-segment that the midpoint
                    // curves leave out.
                    curDoodlePath.lineTo(x, y);
                    if (drawCanvas != null) {
                        drawCanvas.drawPath(curDoodlePath, penPaint);
                        // A tap without moving leaves an empty path; it is drawn as a dot.
                        if (endPoint == null && startPoint != null)
                            drawCanvas.drawPoint(startPoint.x, startPoint.y, penPaint);
                    }
                    curDoodlePath = null;
                } else if (gestureControl != null && drawCanvas != null) {
                    // Whatever the gesture draws goes into bgBitmap, and the invalidate() below
                    // shows it.
                    gestureControl.onGesture(drawCanvas);
                }
                // Both points are cleared so the next tap's dot test does not see this gesture's
                // endPoint.
                startPoint = endPoint = null;
                if (choicesListener != null) choicesListener.showChoices();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Sets the pen color; 0 turns the pen off and keeps the last color for getPenColor().
     */
    public void setColor(int color) {
        penPaint.setColor(color);
        // penColor keeps the last real color, so switching the pen back on can restore it.
        if (color != 0)
            penColor = color;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenSize(float size) {
        // The size is in pixels. The default is 10 dp scaled by the screen density.
        penPaint.setStrokeWidth(size);
    }

    public Bitmap getSignatureBitmap() {
        // This is the view's own bitmap, which later strokes keep drawing into.
        return bgBitmap;
    }

    public void setOnChoicesVisible(TaskController listener) {
        choicesListener = listener;
    }

    public void setOnGestureControl(OnGestureControl control) {
        gestureControl = control;
    }
}
