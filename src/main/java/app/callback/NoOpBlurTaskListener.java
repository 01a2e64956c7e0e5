/*
 * Stateless LoadListener singleton whose load-start callback does nothing; BackgroundPaletteTarget
 * passes it to BlurTask.
 */
package app.callback;

import image.callbacks.LoadListener;

public final class NoOpBlurTaskListener implements LoadListener {

    public static final NoOpBlurTaskListener INSTANCE = new NoOpBlurTaskListener();

    private NoOpBlurTaskListener() {
    }

    @Override
    public final void onLoadStarted() {

    }
}
