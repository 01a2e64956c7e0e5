package app.status.core.effect;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Over-scroll adapter for a NestedScrollView: the bounce starts when the view can scroll no
 * further up (start) or down (end).
 */
public class NestedScrollViewWrapper implements IOverScrollDecoratorAdapter {
    private final NestedScrollView view;

    public NestedScrollViewWrapper(NestedScrollView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // -1 means upward. The view sits at the start when it can scroll no further up, which
        // includes content that fits.
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        // 1 means downward. This is also true when the content fits.
        return !view.canScrollVertically(1);
    }
}
