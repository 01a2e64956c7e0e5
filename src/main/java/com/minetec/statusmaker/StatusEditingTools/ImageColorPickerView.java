/*
 * Shows a bitmap scaled to the view's width and lets the user drag a picker over it to sample
 * colors. Touches set positions on two PickerPoint trackers, and each draw reads their values,
 * maps the point into bitmap pixels, reports the opaque pixel color to colorListener and paints a
 * preview ring and a dot. fitBitmap sets the matrix and centers the picker once the view has a
 * width, and onMeasure keeps the view's height in the bitmap's aspect ratio, so both axes map to
 * the bitmap with the same scale.
 */
package com.minetec.statusmaker.StatusEditingTools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import app.image.loader.DensityUtils;
import app.image.loader.PickerPoint;

public class ImageColorPickerView extends LinearLayout {

    public Bitmap bitmap;
    public Matrix bitmapMatrix;

    public Paint bitmapPaint;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint dotPaint;

    public ColorChangeListener colorListener;
    public EditorCallback touchListener;

    public int ringRadius;
    public int ringOffset;
    public int dotRadius;

    /**
     * A value of -1 marks a picker that has not been placed yet, so the first touch jumps straight
     * to the finger.
     */
    public PickerPoint xTracker, yTracker;

    public ImageColorPickerView(Context context){
        super(context);
        initialize();
    }

    public ImageColorPickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }

    public ImageColorPickerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize(){
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(false);

        xTracker = new PickerPoint(-1);
        yTracker = new PickerPoint(-1);

        ringRadius = DensityUtils.dpToPx(30.0F);
        dotRadius = DensityUtils.dpToPx(8.0F);
        ringOffset = DensityUtils.dpToPx(80.0F);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(3.0F));
        strokePaint.setAntiAlias(true);

        dotPaint = new Paint(fillPaint);
        dotPaint.setColor(Color.WHITE);

        bitmapMatrix = new Matrix();

        // Runs once after the first layout, when getWidth is known, and then unregisters itself; a
        // bitmap assigned later needs its own fitBitmap call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(bitmap != null)
                    fitBitmap();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void fitBitmap() {
        // Without a positive width the scale would be zero, so fitting waits until the view is
        // laid out.
        if(bitmap == null || getWidth() <= 0)
            return;

        // For a 1080 px view and a 540x960 bitmap the scale is 2: the first translate centers the
        // bitmap on the origin, scaling makes it 1080x1920, and the last translate moves its
        // center to (540, 960), so its top-left corner lands at (0, 0).
        float scale = (float) getWidth() / (float) bitmap.getWidth();

        bitmapMatrix.reset();
        bitmapMatrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
        bitmapMatrix.postScale(scale, scale);
        bitmapMatrix.postTranslate(getWidth()/2, scale*bitmap.getHeight()/2);

        // Place the picker in the middle of the view
        xTracker.value = xTracker.target = getWidth()/2;
        yTracker.value = yTracker.target = getHeight()/2;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (bitmap == null)
            return;

        xTracker.step(false, 0L);
        yTracker.step(false, 0L);

        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        // Maps view coordinates to bitmap pixels by proportion: with a 1080 px wide view and a 540
        // px wide bitmap, x = 540 reads column 270.
        int transX = (int)(bitmap.getWidth() * (float) xTracker.value / getWidth());
        int transY = (int)(bitmap.getHeight() * (float) yTracker.value / getHeight());

        // getPixel throws for coordinates outside the bitmap, so a point off the image samples
        // nothing and draws no preview.
        if (transX >= 0 && transX < bitmap.getWidth() && transY >= 0 && transY < bitmap.getHeight()) {
            int pxl = bitmap.getPixel(transX, transY);
            // Forces full alpha so transparent pixels still report and preview a solid color.
            pxl = Color.argb(255, Color.red(pxl), Color.green(pxl), Color.blue(pxl));

            fillPaint.setColor(pxl);
            // Called without a null check, so colorListener must be set before a bitmap is drawn;
            // it fires on every frame that samples a pixel, not only when the color changes.
            colorListener.onColorChanged(pxl);

            // Preview circle drawn above the finger, filled with the picked color
            canvas.drawCircle(xTracker.value, yTracker.value-ringOffset, ringRadius, fillPaint);
            canvas.drawCircle(xTracker.value, yTracker.value-ringOffset, ringRadius, strokePaint);

            canvas.drawCircle(xTracker.value, yTracker.value, dotRadius, dotPaint);
        }

        // Keeps requesting frames until both trackers reach their targets.
        if (xTracker.value != xTracker.target || yTracker.value != yTracker.target)
            postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An unplaced picker (negative x, or y at or below zero) jumps straight to the touch;
        // otherwise the touch becomes a new target with a fresh start time.
        if(xTracker.value < 0 || yTracker.value <= 0){
            xTracker.value = xTracker.target = (int) event.getX();
            yTracker.value = yTracker.target = (int) event.getY();

        } else {
            xTracker.target = (int) event.getX();
            xTracker.startTime = System.currentTimeMillis();
            yTracker.target = (int) event.getY();
            yTracker.startTime = System.currentTimeMillis();
        }

        postInvalidate();

        // touchListener is used without a null check, so it must be set before a gesture ends.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchListener.hideTextContainer();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the bitmap's aspect ratio at the measured width, e.g. width 1080 with a
        // 540x960 bitmap gives 1920; without a bitmap the normal measurement stands.
        if(bitmap != null){
            int width = getMeasuredWidth();
            float ratio = (float) width / (float) bitmap.getWidth();
            float height = bitmap.getHeight() * ratio;
            setMeasuredDimension(width, (int) height);
        }
    }

}
