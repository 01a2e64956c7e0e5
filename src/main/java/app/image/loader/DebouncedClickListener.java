package app.image.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import image.callbacks.ItemActionListener;

/**
 * Tells a single click from a double one: a second click within the window is a double click;
 * otherwise the single click is reported once the window has passed.
 */
public class DebouncedClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    public final long window;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a single click waits, which marks the window as open.
     */
    public Runnable pending;

    public DebouncedClickListener(ItemActionListener listener, long window) {
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(final View v) {
        // The second click cancels the waiting single click, so only onDoubleClick fires.
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
            listener.onDoubleClick(v);
        } else {
            pending = () -> {
                // Cleared before reporting, so the next click opens a fresh window. The window is
                // in ms.
                pending = null;
                listener.onSingleClick(v);
            };
            handler.postDelayed(pending, window);
        }
    }
}
