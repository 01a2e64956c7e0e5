/*
 * Builds a filmstrip of video frames. setVideo and each size change start a background thread that
 * reads frames with MediaMetadataRetriever for the current size and posts the list to the main
 * thread, which swaps it into frames and redraws. Each call starts its own thread, and the list
 * posted last is kept.
 */
package com.minetec.statusmaker.Trimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Strip of frames taken at even steps through a video, one square cell per view height across
 * the width. Frames are read off the main thread; where none can be read the strip stays blank.
 */
public class TimeLineView extends View {

    public Uri videoUri;
    public ArrayList<Bitmap> frames = new ArrayList<>();

    public TimeLineView(Context context) {
        super(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadFrames();
    }

    public final void loadFrames() {
        // Size and uri are read here on the main thread, so the worker uses fixed values.
        final int width = getWidth(), height = getHeight();
        final Uri uri = videoUri;
        if (uri == null || width <= 0 || height <= 0)
            return;
        final Context context = getContext();
        new Thread(() -> {
            // A 1080 by 120 view gives 9 cells of 120 px; a view narrower than it is tall gets one
            // cell as wide as the view.
            int count = Math.max(1, width / height);
            int cellWidth = width / count;
            ArrayList<Bitmap> list = new ArrayList<>();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration comes in milliseconds and getFrameAtTime takes microseconds; with
                // no duration every frame is taken at time 0.
                long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                for (int i = 0; i < count; i++) {
                    // For 9 cells over 18 s, frames are taken near 0, 2, 4 … 16 s.
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / count,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame == null)
                        break;
                    list.add(ThumbnailUtils.extractThumbnail(frame, cellWidth, height));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
            post(() -> {
                frames = list;
                invalidate();
            });
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        for (Bitmap frame : frames) {
            canvas.drawBitmap(frame, x, 0, null);
            x += frame.getWidth();
        }
    }
}
