/*
 * Resizes the edit text's font so its whole text fits the view's content area. resizeText binary
 * searches integer pixel sizes between minTextSize and just below the starting text size, asking
 * fitChecker whether a StaticLayout of the current text at that size fits inside availableBounds.
 * It runs after a width change or any text edit while autoSize is on, and layoutWidth is the state
 * it shares with the checker.
 */
package com.minetec.statusmaker.StatusEditingTools;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.image.loader.DensityUtils;

import java.util.Objects;

public class SdCustomEditText extends AppCompatEditText {

    public float minTextSize;
    public float maxTextSize;

    public int layoutWidth;
    /**
     * onTextChanged can be called from the superclass constructor before initialize runs, while
     * fitChecker is still null; ready keeps resizeText out until then.
     */
    public boolean ready = false;
    public boolean autoSize = true;

    public String lastText;

    public TextFitChecker fitChecker;
    public TextPaint textPaint = new TextPaint();

    public RectF layoutBounds = new RectF();
    public final RectF availableBounds = new RectF();

    public SdCustomEditText(Context context) {
        super(context);
        initialize();
    }

    public SdCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SdCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final void initialize() {

        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DensityUtils.dpToPx(3.0F),
                getResources().getDisplayMetrics());
        maxTextSize = getTextSize();

        // Returns -1 when the text fits and 1 when it does not, never 0, so the search always runs
        // until its range is empty.
        fitChecker = (size, availableSpace) -> {
            textPaint.setTypeface(getTypeface());
            textPaint.setTextSize(size);

            lastText = Objects.requireNonNull(getText()).toString();

            final Layout layout =
                    new StaticLayout(
                            lastText,
                            textPaint,
                            layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            layoutBounds.right = layout.getWidth();
            layoutBounds.bottom = layout.getHeight();
            // Both rectangles start at the origin, so contains compares only the layout's width
            // and height with the space available.
            layoutBounds.offsetTo(0, 0);

            if (availableSpace.contains(layoutBounds)) {
                return -1;
            }
            return 1;
        };

        ready = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        if(autoSize && w != oldW)
            resizeText();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        if(autoSize)
            resizeText();
    }

    public void resizeText() {
        if (!ready) {
            return;
        }

        int low = Math.round(minTextSize);
        int high = (int)maxTextSize - 1;
        int target = low;

        int height = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        // Kept in a field because fitChecker builds its layout with this width.
        layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        if (layoutWidth <= 0) {
            return;
        }

        availableBounds.right = layoutWidth;
        availableBounds.bottom = height;

        // Binary search over the text size against the available space
        while (low <= high) {
            // The unsigned shift gives the midpoint even if the sum overflows int.
            int size = (low + high) >>> 1;
            int comparison = fitChecker.compareToBounds(size, availableBounds);

            // Trace: with low 10 and high 13, size 11 fits (target 10, low 12), size 12 does not
            // (high 11, target 11), the loop ends and 11 is applied.
            if (comparison < 0) {
                target = low;
                low = size + 1;
            } else if (comparison > 0) {
                high = size - 1;
                target = high;
            } else {
                target = size;
                break;
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
    }

    public interface TextFitChecker {
        int compareToBounds(int size, RectF bounds);
    }

}
