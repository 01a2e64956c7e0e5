/*
 * Shows a fixed palette of eight color swatches and reports the tapped one to the parent fragment.
 * onCreateView inflates the layout, makes this fragment the click handler of every swatch
 * ImageView, and takes the parent fragment as the ColorChangeListener. onClick then maps the
 * clicked view's id to a fixed ARGB value, passes it to that listener, and plays a press animation
 * on the matching swatch.
 */
package app.editor.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.ColorChangeListener;

/**
 * Color selection fragment.
 * <p>
 * This class handles user interaction and sends the picked color to the parent Fragment via {@link ColorChangeListener}
 * </p>
 */
public class ColorSwatchFragment extends Fragment implements View.OnClickListener {

    /**
     * Each swatch view is kept in a field so onClick can animate the exact view whose id matched.
     */
    public ImageView pinkView;
    public ImageView purpleView;
    public ImageView skinToneView;
    public ImageView sandelView;
    public ImageView sandel1View;
    public ImageView brownView;
    public ImageView matteView;
    public ImageView darkGreenView;
    /**
     * Set in onCreateView from getParentFragment(). The cast throws ClassCastException if the
     * parent does not implement ColorChangeListener, and it is null when there is no parent
     * fragment. onClick calls it on every handled id, so this fragment must be hosted inside a
     * listening fragment.
     */
    public ColorChangeListener listener;

    /**
     * A new ViewAnimator with fixed SCALEXY values and a delay of 50 is built on every press, so
     * repeated taps each start a fresh animation on the given view.
     */
    public final void animatePress(final View view) {
        ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160, 10, 0.6f, 1.0f);
        animator.delay = 50;
        animator.start(view);
    }

    @Override
    public void onClick(View view) {

        // The listener is told the color before the animation starts. Ids that are not listed
        // match no case and are ignored.
        switch (view.getId()) {

            case R.id.sandel:
                listener.onColorChanged(0xFFFEDBB3);
                animatePress(sandelView);
                break;
            case R.id.sandel1:
                listener.onColorChanged(0xFFFDC47F);
                animatePress(sandel1View);
                break;
            case R.id.matte:
                listener.onColorChanged(0xFF34495E);
                animatePress(matteView);
                break;
            case R.id.dark_green:
                listener.onColorChanged(0xFF1C4928);
                animatePress(darkGreenView);
                break;
            case R.id.pink:
                listener.onColorChanged(0xFFD1076A);
                animatePress(pinkView);
                break;
            case R.id.purple:
                listener.onColorChanged(0xFFA207BA);
                animatePress(purpleView);
                break;
            case R.id.brown:
                listener.onColorChanged(0xFF99643A);
                animatePress(brownView);
                break;
            case R.id.skin_tone:
                listener.onColorChanged(0xFFED858E);
                animatePress(skinToneView);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment2, container, false);

        pinkView = view.findViewById(R.id.pink);
        pinkView.setOnClickListener(this);

        purpleView = view.findViewById(R.id.purple);
        purpleView.setOnClickListener(this);

        skinToneView = view.findViewById(R.id.skin_tone);
        skinToneView.setOnClickListener(this);

        sandelView = view.findViewById(R.id.sandel);
        sandelView.setOnClickListener(this);

        sandel1View = view.findViewById(R.id.sandel1);
        sandel1View.setOnClickListener(this);

        brownView = view.findViewById(R.id.brown);
        brownView.setOnClickListener(this);

        matteView = view.findViewById(R.id.matte);
        matteView.setOnClickListener(this);

        darkGreenView = view.findViewById(R.id.dark_green);
        darkGreenView.setOnClickListener(this);

        // Resolved after every swatch has its click listener. Clicks can only arrive once the
        // returned view is on screen, so the listener is set before any onClick runs.
        listener = (ColorChangeListener) this.getParentFragment();
        return view;
    }

}
