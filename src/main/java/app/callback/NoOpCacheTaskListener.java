/*
 * Stateless LoadListener singleton whose load-start callback does nothing; BackgroundPaletteTarget
 * passes it to CacheImageTask.
 */
package app.callback;

import image.callbacks.LoadListener;

public final class NoOpCacheTaskListener implements LoadListener {

    public static final NoOpCacheTaskListener INSTANCE = new NoOpCacheTaskListener();

    private NoOpCacheTaskListener() {
    }

    @Override
    public final void onLoadStarted() {

    }
}
