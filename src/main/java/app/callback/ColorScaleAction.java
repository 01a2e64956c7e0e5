/*
 * An animation listener that, when the animation it is attached to starts, launches a SCALEXY-type
 * ViewAnimator on its view with the arguments 200, 3, 1 and 0.7f; its end callback does nothing.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.activity.ColorPickerHome;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

public class ColorScaleAction implements AnimationListener {
    public final ColorPickerHome activity;
    public final View view;

    public ColorScaleAction(ColorPickerHome activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        new ViewAnimator(AnimationType.SCALEXY, 200, 3, 1, 0.7f).start(view);
    }

    @Override
    public void onAnimationEnd() {

    }
}
