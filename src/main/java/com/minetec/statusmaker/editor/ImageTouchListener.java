package com.minetec.statusmaker.editor;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import image.callbacks.PreviewCallback;

/**
 * Drags the touched view with one finger and, when zoomable, scales it with two. The centre guide
 * shows while a finger is down. The GIF panels, the player and the overlays extend it through
 * onDown, onMove and onUp.
 */
public class ImageTouchListener implements View.OnTouchListener {
    public final boolean zoomable;
    public final View centerView;
    public ScaleGestureDetector scaleDetector;
    public View view;
    public float lastX;
    public float lastY;
    // moved: the gesture went past the touch slop, used two fingers or was cancelled, so it is no tap.
    public boolean moved;
    /**
     * rebase: pointers were added or lifted, so the next move only resets lastX and lastY instead
     * of dragging.
     */
    public boolean rebase;
    // overBin: the dragged view is over the delete target (see trackDeleteTarget).
    public boolean overBin;

    public ImageTouchListener(boolean zoomable, View centerView) {
        this.zoomable = zoomable;
        this.centerView = centerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        // Built on the first touch, since it needs a context and only the view gives one.
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The new scale comes from the X scale and is set on both axes, so the aspect
                    // ratio is kept. Example: scale 1.2 and factor 1.5 give 1.8. There is no upper
                    // or lower limit.
                    float scale = view.getScaleX() * detector.getScaleFactor();
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }
        if (zoomable) {
            // Views that are not zoomable never feed the detector, so two fingers neither scale
            // nor drag them.
            scaleDetector.onTouchEvent(event);
        }
        // Raw screen coordinates, because the view moves under the finger; view-local ones would
        // shift with every translation.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                moved = false;
                rebase = false;
                overBin = false;
                if (centerView != null) {
                    centerView.setVisibility(View.VISIBLE);
                }
                onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer may change, so the next move starts from where it is.
                moved = true;
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // While two fingers are down the view is not dragged; only the reference point
                // follows.
                if (rebase || event.getPointerCount() > 1) {
                    rebase = false;
                    lastX = x;
                    lastY = y;
                } else if (moved || Math.abs(x - lastX) + Math.abs(y - lastY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    moved = true;
                    v.setTranslationX(v.getTranslationX() + x - lastX);
                    v.setTranslationY(v.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                // Called on every move, even one that did not drag, so subclasses see each event.
                onMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture (as when onUp removed the view) is neither a tap nor a drop.
                moved = true;
                overBin = false;
                // fall through
            case MotionEvent.ACTION_UP:
                if (centerView != null) {
                    centerView.setVisibility(View.INVISIBLE);
                }
                onUp(event);
                break;
        }
        // Consumes every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void onDown(MotionEvent event) {
    }

    public void onMove(MotionEvent event) {
    }

    public void onUp(MotionEvent event) {
    }

    /**
     * For views that can be dropped on a delete target: reports whether the view is being dragged
     * and when the finger enters or leaves the target.
     */
    public void trackDeleteTarget(View target, PreviewCallback listener, MotionEvent event) {
        // Only a one-finger gesture past the slop counts as a drag.
        boolean dragging = moved && event.getPointerCount() == 1;
        // Reported on every move, not only when it changes.
        listener.onDragStarted(dragging);
        boolean over = dragging && isOver(target, event);
        // Enter and exit are sent only on a change, one call per crossing.
        if (over != overBin) {
            overBin = over;
            if (over) {
                listener.onEnterDeleteArea();
            } else {
                listener.onExitDeleteArea();
            }
        }
    }

    /** True when the finger is over the shown delete target. */
    public static boolean isOver(View target, MotionEvent event) {
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // The finger's position is tested, not the view's bounds; edges count as inside.
        return event.getRawX() >= location[0] && event.getRawX() <= location[0] + target.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() <= location[1] + target.getHeight();
    }
}
