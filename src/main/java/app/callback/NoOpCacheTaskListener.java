package app.callback;

import app.listener.LoadListener;

/**
 * Shared listener whose onStart does nothing.
 */
public final class NoOpCacheTaskListener implements LoadListener {

    public static final NoOpCacheTaskListener INSTANCE = new NoOpCacheTaskListener();

    private NoOpCacheTaskListener() {
    }

    @Override
    public final void onStart() {

    }
}
