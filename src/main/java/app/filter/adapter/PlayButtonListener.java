/*
 * Follow-up for VideoAdapter's bounce. When the bounce starts, the icon view fades in. When it
 * ends, the padding is restored from play_btn_padding and the image resource is set back to a
 * fixed resource id, undoing what SaveVideoListener changed before the bounce.
 */
package app.filter.adapter;

import android.widget.ImageView;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

public class PlayButtonListener implements AnimationListener {

    public final ImageView view;

    public PlayButtonListener(VideoAdapter adapter, ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        final ViewAnimator animator = new ViewAnimator(AnimationType.ALPHA, 200, 20, 0, 1);
        animator.start(view);
    }

    @Override
    public void onAnimationEnd() {
        // Restore the play icon with its padding
        int padding = (int) view.getContext().getResources().getDimension(R.dimen.play_btn_padding);
        view.setPadding(padding, padding, padding, padding);
        // The id is a literal, not an R reference, so it must keep matching the generated id of
        // the intended drawable.
        view.setImageResource(2131165450);
    }
}
