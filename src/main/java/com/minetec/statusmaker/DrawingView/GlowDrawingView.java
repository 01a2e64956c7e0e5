/*
 * Neon drawing surface that keeps finished strokes both as ink in an offscreen bitmap and as
 * path-and-paint holders on pathHistory. A touch builds drawPath; on lift, drawStroke paints it
 * into the bitmap, glow first and then the solid line, and a holder is pushed. A size change
 * rebuilds the bitmap from that history, and one Xfermode shared by both paints switches between
 * drawing and erasing.
 */
package com.minetec.statusmaker.DrawingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

import app.image.loader.PaintPathHolder;
import image.callbacks.TaskController;

/**
 * Neon brush canvas: each stroke is a wide blurred glow with a solid line of the same color on
 * top. Finished strokes are drawn into drawCanvas and kept in pathHistory for undo. Color 0 erases.
 */
public class GlowDrawingView extends View {

    public Bitmap drawBitmap;
    public Canvas drawCanvas;
    public Path drawPath;
    public Paint glowPaint;
    public Paint brushPaint;
    public int brushColor = Color.WHITE;
    public float brushSize;

    public Stack<PaintPathHolder> pathHistory = new Stack<>();
    public boolean isUndoing = false;

    public TaskController choicesListener;

    public GlowDrawingView(Context context) {
        super(context);
        initialize();
    }

    public GlowDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        drawPath = new Path();

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);

        // Copying brushPaint gives the glow the same style, caps, joins and antialiasing; it must
        // exist before setBrushColor, which writes to both paints.
        glowPaint = new Paint(brushPaint);

        setBrushColor(brushColor);
        // 10 dp, the size bar's start value.
        float size = 10 * getResources().getDisplayMetrics().density;
        // With density 2 the size is 20 px: a 20 px line, a 40 px glow and a blur radius of 20.
        setBrushSize(size);
        setNeonBlurRadius(size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0)
            return;
        drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        // The new bitmap starts blank, so only strokes held in pathHistory come back, oldest
        // first, each drawn with fillPaint and then strokePaint; held eraser strokes clear again
        // in place.
        for (PaintPathHolder holder : pathHistory) {
            drawCanvas.drawPath(holder.pathCopy, holder.fillPaint);
            drawCanvas.drawPath(holder.pathCopy, holder.strokePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBitmap != null)
            canvas.drawBitmap(drawBitmap, 0, 0, null);
        // The stroke in progress is drawn on top until it is lifted; the eraser works on the
        // bitmap directly.
        if (!isErasing()) {
            canvas.drawPath(drawPath, glowPaint);
            canvas.drawPath(drawPath, brushPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (choicesListener != null) choicesListener.hideChoices();
                drawPath.reset();
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                // While erasing, the whole path so far is cleared into the bitmap on every move,
                // so the erased area shows at once; clearing the same pixels again changes
                // nothing.
                if (isErasing())
                    drawStroke();
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                drawStroke();
                // Eraser strokes are pushed too, so getUndoSize counts them and a size change
                // replays them.
                pathHistory.push(new PaintPathHolder(drawPath, glowPaint, brushPaint));
                drawPath.reset();
                if (choicesListener != null) choicesListener.showChoices();
                break;
        }
        invalidate();
        return true;
    }

    public final void drawStroke() {
        // Before the first non-empty size there is no bitmap, so a lifted stroke leaves no ink but
        // is still pushed onto pathHistory.
        if (drawCanvas == null)
            return;
        drawCanvas.drawPath(drawPath, glowPaint);
        drawCanvas.drawPath(drawPath, brushPaint);
    }

    public final boolean isErasing() {
        // Only setBrushColor sets an Xfermode here, so a non-null one means color 0 chose the
        // eraser.
        return brushPaint.getXfermode() != null;
    }

    /**
     * Sets the stroke color; 0 switches to the eraser and keeps the last color for
     * getBrushColor().
     */
    public void setBrushColor(int color) {
        // The glow paint erases as well, so an eraser stroke clears a soft band twice the brush
        // width; a non-zero color sets null and ends erasing.
        PorterDuffXfermode clear = color == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null;
        brushPaint.setXfermode(clear);
        glowPaint.setXfermode(clear);
        if (color != 0) {
            brushColor = color;
            brushPaint.setColor(color);
            glowPaint.setColor(color);
        }
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushSize(float size) {
        brushSize = size;
        brushPaint.setStrokeWidth(size);
        // A 20 px brush gives a 40 px glow, reaching 10 px past each edge of the line.
        glowPaint.setStrokeWidth(size * 2);
    }

    public void setNeonBlurRadius(float radius) {
        glowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Empties the canvas; the history is kept while an undo redraws from it.
     */
    public void clearCanvas() {
        if (drawBitmap != null)
            drawBitmap.eraseColor(Color.TRANSPARENT);
        // Outside an undo, clearing also forgets every stroke, so getUndoSize drops to 0.
        if (!isUndoing)
            pathHistory.clear();
        invalidate();
    }

    public int getUndoSize() {
        return pathHistory.size();
    }

    public void setOnChoicesVisible(TaskController listener) {
        choicesListener = listener;
    }
}
