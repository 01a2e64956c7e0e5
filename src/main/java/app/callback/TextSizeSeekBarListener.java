/*
 * Maps seek bar positions 0 to 8 onto text sizes for three views. Each position reads the title
 * size from an h dimension, the subtitle size from an s dimension and the footer size from a b
 * dimension with that index. Any other position leaves all sizes unchanged. The touch callbacks
 * are empty, so sizes follow every progress change, whether set by the user or by code.
 */
package app.callback;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.TextSize;

public class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Supplies the Resources that every dimension lookup goes through.
     */
    public final TextSize size;
    /**
     * Resized from the h dimensions.
     */
    public final TextView titleView;
    /**
     * Resized from the s dimensions.
     */
    public final TextView subtitleView;
    /**
     * Resized from the b dimensions.
     */
    public final TextView footerView;

    public TextSizeSeekBarListener(TextSize size, TextView titleView, TextView subtitleView, TextView footerView) {
        this.size = size;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
        // fromUser is ignored. Position 3, for example, applies h3, s3 and b3 together; positions
        // above 8 match no case and change nothing.
        switch (progress) {
            case 0:
                // getDimension already returns pixels scaled for the screen density, so the unit
                // must be PX; the default sp unit would scale them a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h0));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s0));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b0));
                break;
            case 1:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h1));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s1));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b1));
                break;
            case 2:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h2));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s2));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b2));
                break;
            case 3:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h3));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s3));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b3));
                break;
            case 4:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h4));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s4));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b4));
                break;
            case 5:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h5));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s5));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b5));
                break;
            case 6:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h6));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s6));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b6));
                break;
            case 7:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h7));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s7));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b7));
                break;
            case 8:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.h8));
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.s8));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getResources().getDimension(R.dimen.b8));
                break;
        }
    }

    /**
     * Empty: sizes are applied in onProgressChanged as the thumb moves, not when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar s) {

    }

    /**
     * Empty: nothing is committed when the drag ends, because each step was applied already.
     */
    @Override
    public void onStopTrackingTouch(SeekBar s) {

    }
}
