/*
 * Keeps a stack of overlay views on top of an editor canvas. Each overlay is a frame with one
 * ImageView, added centred in the parent layout, recorded in addedViews and given its own touch
 * listener. Undo and the delete target both remove through removeView, so the layout and the list
 * stay in step. Each listener reports drag start, hovering over the delete view and drag end to
 * the builder's PreviewCallback, and a tap without movement on a text overlay goes to
 * textListener.
 */
package com.minetec.statusmaker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minetec.statusmaker.R;

import java.util.ArrayList;
import java.util.List;

import image.callbacks.ImageViewCallback;
import image.callbacks.PreviewCallback;

/**
 * The overlay layer of the editors: doodles, texts and pictures sit in {@code parentView} as
 * views that can be dragged and, when zoomable, pinched. Releasing one over the delete target
 * removes it. A tap on a text overlay is handed to {@link #textListener}.
 */
public class OverlayManager {

    /**
     * Holds what every overlay shares; zoomable is read each time an overlay is added, so changing
     * it affects only overlays added later.
     */
    public static class Builder {
        public final Context context;
        public final RelativeLayout parentView;
        public final ImageView deleteView;
        public final View centerView;
        public final PreviewCallback listener;
        public boolean zoomable;

        public Builder(Context context, RelativeLayout parentView, ImageView deleteView, View centerView, PreviewCallback listener) {
            this.context = context;
            this.parentView = parentView;
            this.deleteView = deleteView;
            this.centerView = centerView;
            this.listener = listener;
        }
    }

    public final Builder builder;
    /**
     * Kept in order of addition; undo takes from the end, so this works as a stack.
     */
    public List<View> addedViews = new ArrayList<>();
    public ImageViewCallback textListener;

    public OverlayManager(Builder builder, Object unused) {
        this.builder = builder;
    }

    /** Every overlay is a frame holding one image with the id doodle_bitmap. */
    public View getLayout(ViewType type) {
        FrameLayout root = new FrameLayout(builder.context);
        ImageView imageView = new ImageView(builder.context);
        // The id lets the add methods and the tap handler find the image again inside its frame.
        imageView.setId(R.id.doodle_bitmap);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void addViewToParent(View view) {
        add(view, false);
    }

    public void addImage(Bitmap bitmap) {
        View view = getLayout(ViewType.DOODLE);
        ((ImageView) view.findViewById(R.id.doodle_bitmap)).setImageBitmap(bitmap);
        // Image overlays are not text, so a tap on them is not reported.
        add(view, false);
    }

    /** Adds a text overlay; the text listener hears of it after this call, as callers set it next. */
    public void addTextBitmap(Bitmap bitmap) {
        final View view = getLayout(ViewType.DOODLE);
        final ImageView imageView = view.findViewById(R.id.doodle_bitmap);
        imageView.setImageBitmap(bitmap);
        add(view, true);
        // Posted to the main looper, so it runs after the current call returns, by which time the
        // caller has set textListener; if it is still null then, nothing is told.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (textListener != null) {
                    textListener.onAttach(view, imageView);
                }
            }
        });
    }

    public void removeView(View view) {
        builder.parentView.removeView(view);
        // Removing from both layout and list keeps undo from picking a view that is already gone.
        addedViews.remove(view);
    }

    /** Removes the overlay added last. */
    public void undo() {
        if (!addedViews.isEmpty()) {
            removeView(addedViews.get(addedViews.size() - 1));
        }
    }

    public final void add(View view, boolean text) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every overlay starts centred; dragging then moves it by translation while this rule
        // stays in place.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        builder.parentView.addView(view, params);
        addedViews.add(view);
        // One listener per view, because it keeps per-gesture state such as the last position,
        // moved and overBin.
        view.setOnTouchListener(new OverlayTouchListener(text));
    }

    public class OverlayTouchListener extends ImageTouchListener {
        public final boolean text;

        public OverlayTouchListener(boolean text) {
            super(builder.zoomable, builder.centerView);
            this.text = text;
        }

        @Override
        public void onDown(MotionEvent event) {
            // Each new touch starts as not dragging; onMove reports real dragging once the touch
            // slop is passed.
            builder.listener.onDragStarted(false);
        }

        @Override
        public void onMove(MotionEvent event) {
            trackDeleteTarget(builder.deleteView, builder.listener, event);
        }

        @Override
        public void onUp(MotionEvent event) {
            // overBin is true only if the last move was a one-finger drag over the visible delete
            // view; a cancel resets it, so a cancelled gesture never deletes.
            if (overBin) {
                removeView(view);
                builder.listener.onRemoved();
            } else if (!moved && text && textListener != null) {
                textListener.onDetach(view, (ImageView) view.findViewById(R.id.doodle_bitmap));
            }
            // Sent on every release, whether the overlay was deleted or not.
            builder.listener.onDragEnded();
        }
    }
}
