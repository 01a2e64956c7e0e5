/*
 * Draws a vertical capsule filled with a top-to-bottom gradient of seven fixed colors and lets the
 * user pick a color by dragging along it. onSizeChanged builds the outline, the gradient and its
 * bounds, resets the selection to defaultColor and notifies colorListener. The first draw after
 * that captures the view into drawingCache, and touches read the selected color from that bitmap's
 * center column, so a draw must happen before touches are handled. updateIndicator places the
 * indicator line at the gradient stop that matches selectedColor, deferring through
 * positionPending until the cache exists.
 */
package com.minetec.statusmaker.StatusEditingTools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.statusmaker.R;

import app.image.Styleable;
import image.callbacks.TaskController;
import app.image.loader.DensityUtils;

import app.image.loader.ColorContrast;

public class SdVerticalColorPicker extends View {

    /**
     * Without explicit positions LinearGradient spaces these stops evenly, which updateIndicator
     * relies on to find each color's height.
     */
    public int[] gradientColors = { 0xFFDA6470, 0xFF819341, 0xFF31B370, 0xFF2392B1,
            0xFF417DA0, 0xFF8376C4, 0xFF8B387F};

    public int defaultColor = 0xFF487EB0;
    public int selectedColor = defaultColor;
    public int strokeColor;

    public int viewWidth;
    public int viewHeight;

    public float centerX;
    public float arcRadius;
    public float strokeWidth;
    public float indicatorY;

    public RectF gradientBounds;
    public Bitmap drawingCache;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint indicatorPaint;

    public Path outlinePath;

    public OnColorChangeListener colorListener;
    public TaskController choicesListener;

    public boolean positionPending;
    public boolean firstDraw = true;

    public void setChoicesVisible(TaskController listener) {
        choicesListener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChanged(int mSelectedColor);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        colorListener = listener;
    }

    /**
     * Called from initialize while drawingCache is still null, so updateIndicator only records
     * positionPending there.
     */
    private void setColor(int color) {
        if(selectedColor != color) {
            selectedColor = color;
            updateIndicator();
        }
        // The indicator is drawn white or black depending on ColorContrast.isDark of the color, to contrast with
        // the gradient behind it.
        indicatorPaint.setColor(ColorContrast.isDark(color) ? Color.WHITE : Color.BLACK);
    }

    public SdVerticalColorPicker(Context context) {
        super(context);

        initialize();
    }

    public SdVerticalColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the styled attributes; the other two leave strokeColor and
        // strokeWidth at 0 and keep the built-in defaultColor.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleable.VerticalSlideColorPicker,
                0, 0);

        try {
            strokeColor = a.getColor(
                    R.styleable.VerticalSlideColorPicker_pickerBorderColor, Color.WHITE);

            strokeWidth = a.getDimension(
                    R.styleable.VerticalSlideColorPicker_pickerBorderWidth, DensityUtils.dpToPx(2.0F));

            defaultColor = a.getColor(
                    R.styleable.VerticalSlideColorPicker_pickerDefaultColor, defaultColor);
        } finally {
            a.recycle();
        }

        initialize();
    }

    public SdVerticalColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    public final void initialize() {

        setWillNotDraw(false);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        outlinePath = new Path();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        indicatorPaint = new Paint(strokePaint);
        indicatorPaint.setStrokeWidth(DensityUtils.dpToPx(6.0F));

        // The cache enabled here is read back in onDraw as the bitmap that touches sample colors
        // from.
        this.setDrawingCacheEnabled(true);
        this.setColor(defaultColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        viewWidth = w;
        viewHeight = h;

        // For w = 60 and strokeWidth 2, centerX is 30 and arcRadius 28, so the capsule spans x 2
        // to 58 and its arcs are centered 30 px from the top and bottom; integer division drops
        // the half pixel of odd widths.
        centerX = w / 2;
        arcRadius = w / 2.0F - strokeWidth;

        gradientBounds = new RectF(centerX - arcRadius,
                strokeWidth + arcRadius,
                centerX + arcRadius,
                viewHeight - (strokeWidth + arcRadius));

        float arcTop = strokeWidth + arcRadius;
        float arcBottom = viewHeight - arcTop;

        // Rounded capsule outline: straight sides with half circles at both ends
        outlinePath.reset();
        outlinePath.moveTo(centerX - arcRadius, arcBottom);
        outlinePath.lineTo(centerX - arcRadius, arcTop);

        // Sweeping 180 degrees from the left point passes over the top of the circle, since y
        // grows downward, joining the left side to the right; the second arc returns along the
        // bottom.
        outlinePath.arcTo(new RectF(centerX - arcRadius, arcTop-arcRadius, centerX + arcRadius,
                arcTop+arcRadius), 180, 180, false);
        outlinePath.lineTo(centerX + arcRadius, arcBottom);
        outlinePath.arcTo(new RectF(centerX - arcRadius, arcBottom-arcRadius, centerX + arcRadius,
                arcBottom+arcRadius), 0, 180, false);

        outlinePath.close();

        Shader gradient = new LinearGradient(0, gradientBounds.top, 0, gradientBounds.bottom,
                gradientColors, null, Shader.TileMode.CLAMP);

        fillPaint.setShader(gradient);

        // The next frame captures the cache again at the new size.
        firstDraw = true;

        // Any earlier selection is dropped on resize.
        selectedColor = defaultColor;
        updateIndicator();

        if (colorListener != null)
            colorListener.onColorChanged(defaultColor);

        invalidate();
    }

    public final void updateIndicator() {
        if(drawingCache == null) {
            positionPending = true;
            return;
        }

        positionPending = false;
        int targetIndex;

        for(targetIndex = 0; targetIndex < gradientColors.length; targetIndex++) {
            if(gradientColors[targetIndex] == selectedColor)
                break;
        }

        if(targetIndex < gradientColors.length) {
            // With gradient bounds from 50 to 650 and seven colors, stops are 100 px apart, so the
            // color at index 3 puts the indicator at 350; a color not in the array puts it at the
            // top.
            float diff = (gradientBounds.bottom - gradientBounds.top) / (float) (gradientColors.length - 1);
            indicatorY = gradientBounds.top + (diff * targetIndex);
        } else
            indicatorY = gradientBounds.top;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(outlinePath, strokePaint);

        if(firstDraw) {
            // Cleared before the cache is taken: building the cache draws this view again.
            firstDraw = false;

            drawingCache = getDrawingCache();

            if(positionPending)
                updateIndicator();
            // A second frame is needed to draw the indicator line, which the captured frame leaves
            // out, so sampled pixels come only from the gradient and outline.
            invalidate();

        } else {
            // The line reaches 20 dp past the gradient on each side, beyond the capsule outline.
            canvas.drawLine(gradientBounds.left + (strokeWidth / 2) - DensityUtils.dpToPx(20.0F), indicatorY,
                    gradientBounds.right - (strokeWidth / 2) + DensityUtils.dpToPx(20.0F),
                    indicatorY, indicatorPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps the touch into the gradient's vertical range, so dragging past either end keeps
        // the first or last color.
        float newIndicatorY = Math.min(event.getY(), gradientBounds.bottom);
        indicatorY = Math.max(gradientBounds.top, newIndicatorY);

        // drawingCache is read without a null check, so a first draw must have happened; the
        // center column lies inside the fill for the whole clamped range.
        selectedColor = drawingCache.getPixel(viewWidth/2, (int) indicatorY);
        indicatorPaint.setColor(ColorContrast.isDark(selectedColor) ? Color.WHITE : Color.BLACK);

        if(colorListener != null) {
            colorListener.onColorChanged(selectedColor);
        }

        // Choices are hidden when a drag starts and shown again when the finger lifts; moves only
        // change the color.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(choicesListener != null) {
                    choicesListener.hideChoices();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(choicesListener != null) {
                    choicesListener.showChoices();
                }
                break;
        }

        invalidate();
        return true;
    }

}
