/*
 * Removes the share screen when its slide-out animation ends, after a file is deleted; the start
 * callback does nothing.
 */
package app.editor.filter;

import app.editor.core.animation.AnimationListener;

public class ShareExitListener implements AnimationListener {

    public final ShareFragment screen;

    public ShareExitListener(ShareFragment shareFragment) {
        this.screen = shareFragment;
    }

    @Override
    public void onAnimationStart() {
        // nothing to do when the animation starts
    }

    @Override
    public void onAnimationEnd() {
        ShareFragment.exitScreen(screen);
    }

}
