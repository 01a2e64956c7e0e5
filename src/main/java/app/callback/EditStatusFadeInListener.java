/*
 * When the preceding animation ends, starts a new alpha animation from 0 to 1 on the given view.
 * The new animator is stored in the activity's scaleAnimator field, replacing any earlier one;
 * start events are ignored.
 */
package app.callback;

import android.view.View;

import com.minetec.statusmaker.activity.EditStatus;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

public class EditStatusFadeInListener implements AnimationListener {

    public final EditStatus activity;
    public final View view;

    public EditStatusFadeInListener(EditStatus activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        // The two double arguments are passed to ViewAnimator exactly as written.
        activity.scaleAnimator = new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0f, 1.0f);
        activity.scaleAnimator.start(view);
    }

    @Override
    public void onAnimationStart() {

    }
}
