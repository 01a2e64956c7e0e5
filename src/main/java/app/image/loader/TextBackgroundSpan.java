/*
 * Android calls drawBackground for each laid-out line. Each call trims trailing whitespace,
 * measures what is left and centres a rounded box on the line.
 */
package app.image.loader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.LineBackgroundSpan;

import androidx.core.graphics.ColorUtils;

/**
 * Draws a rounded box in {@link #paint}'s colour behind each line of centred text, or a gradient
 * from that colour to a lighter one when {@link #gradient} is set.
 */
public class TextBackgroundSpan implements LineBackgroundSpan {
    public final int padding;
    public final int radius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean gradient;
    /**
     * One rect is reused for every line, and each call overwrites it.
     */
    public final RectF box = new RectF();

    public TextBackgroundSpan(int padding, int radius) {
        this.padding = padding;
        this.radius = radius;
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void drawBackground(Canvas canvas, Paint textPaint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        // Trailing spaces and the newline are left out, so the box fits only the visible text.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        // An empty or all-whitespace line gets no box.
        if (end == start) {
            return;
        }
        // Example: with text 100px wide, padding 8, left 0 and right 300, halfWidth is 58 and the
        // box runs from 92 to 208.
        float halfWidth = textPaint.measureText(text, start, end) / 2 + padding;
        float center = (left + right) / 2f;
        box.set(center - halfWidth, top, center + halfWidth, bottom);
        int color = paint.getColor();
        // The shader is cleared when gradient is off, because the paint is shared between calls.
        paint.setShader(gradient ? new LinearGradient(box.left, 0, box.right, 0, color,
                ColorUtils.blendARGB(color, Color.WHITE, 0.5f), Shader.TileMode.CLAMP) : null);
        canvas.drawRoundRect(box, radius, radius, paint);
    }
}
