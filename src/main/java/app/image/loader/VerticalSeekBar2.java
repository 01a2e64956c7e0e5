/*
 * A custom view that draws a white circular thumb on a vertical track, placed by value scaled from
 * 0..maxValue to the view height. Touches set value to y / height * maxValue, redraw, and report
 * drag start, move and stop to the SeekListener when one is set. maxValue starts at 0, so
 * setMaxValue must be called with a positive value before the thumb position is finite.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalSeekBar2 extends View {
    public Paint paint;
    public float value = 50;
    public int maxValue;
    public int minValue;

    // callbacks
    public SeekListener listener;

    public boolean touchEnabled = true;

    public boolean dragging = false;
    public boolean drawEnabled = true;

    public VerticalSeekBar2(Context context) {
        super(context);
        this.initPaint();
    }

    public VerticalSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    public VerticalSeekBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    // Render the view
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth()/6 is integer division, so a width of 65 gives 10. Adding half of that to
        // baseX centres the thumb: (65 - 10) / 2 + 5 = 32.5.
        float width = this.getWidth()/6;
        float height = this.getHeight();
        float baseX = ((this.getWidth() - width) / 2);

        float midX = width/2;
        float y = this.value * height / this.maxValue;

        if (drawEnabled){
            // The radius is half of the width left after subtracting DensityUtils.dpToPx(15); for
            // example, a width of 60 and a result of 30 give 15.
            float radius = dragging ? (getWidth() - DensityUtils.dpToPx(15)) / 2
                    : (getWidth() - DensityUtils.dpToPx(15)) / 2;

            // The clamp keeps the whole circle inside the view: with height 300 and radius 15, y
            // stays within 15..285.
            if (y < radius) y = radius;
            else if (y > height - radius) y = height - radius;
            canvas.drawCircle(baseX + midX, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.touchEnabled) return false;
        float y = motionEvent.getY();
        float height = this.getHeight();
        // Touch y is limited to minValue..height before conversion; for example, height 300,
        // maxValue 100 and y 150 give a value of 50.
        if (y < this.minValue) y = this.minValue;
        else if (y > height) y = height;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                this.value = y / height * this.maxValue;
                this.invalidate();
                if (this.listener != null) this.listener.onStartTracking(this.value);
                break;
            case MotionEvent.ACTION_MOVE:
                this.value = y / height * this.maxValue;
                this.invalidate();
                if (this.listener != null) this.listener.onProgressChanged(this.value);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                this.value = y / height * this.maxValue;
                this.invalidate();
                if (this.listener != null) this.listener.onStopTracking(this.value);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN,
        // while a disabled view returns false at the top instead.
        return true;
    }

    public void setDefaultValue(float value){
        this.value = value;
    }

    public void setMinValue(int minValue){
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue){
        this.maxValue = maxValue;
    }

    public void setTouchListenerEnabled(boolean value){
        this.touchEnabled = value;
    }

    public void setOnSeekBarChangeListener(SeekListener listener){
        this.listener = listener;
    }

}
