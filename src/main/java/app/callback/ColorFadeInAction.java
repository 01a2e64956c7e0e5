/*
 * An animation listener that, when the animation it is attached to starts, launches an ALPHA-type
 * ViewAnimator on its view with the arguments 200, 20, 0 and 1; its end callback does nothing.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.activity.ColorPickerHome;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

public class ColorFadeInAction implements AnimationListener {
    public final ColorPickerHome activity;
    public final View view;

    public ColorFadeInAction(ColorPickerHome activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        new ViewAnimator(AnimationType.ALPHA, 200, 20, 0, 1).start(view);
    }

    @Override
    public void onAnimationEnd() {

    }
}
