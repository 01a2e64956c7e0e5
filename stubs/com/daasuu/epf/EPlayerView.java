package com.daasuu.epf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoSize;

import com.daasuu.epf.filter.GlFilter;

/**
 * Stand-in for EPF's EPlayerView (not served here): a TextureView that shows the video of the ExoPlayer in
 * {@link #player} and, with RESIZE_FIT_WIDTH, takes the full width and the height that keeps the video's aspect
 * ratio. The GL filter is kept, not rendered.
 */
public class EPlayerView extends TextureView implements VideoListener {
    public SimpleExoPlayer player;
    public final Renderer renderer = new Renderer();
    public GlFilter glFilter;
    public PlayerScaleType scaleType;
    public float aspectRatio;

    /** Stand-in for the view's GL renderer: it only holds the player. */
    public static class Renderer {
        public SimpleExoPlayer simpleExoPlayer;
    }

    public EPlayerView(Context context) {
        super(context);
    }

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGlFilter(GlFilter filter) {
        glFilter = filter;
    }

    public void setPlayerScaleType(PlayerScaleType type) {
        scaleType = type;
        requestLayout();
    }

    public void onResume() {
        if (player != null) {
            player.setVideoTextureView(this);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        if (size.height > 0) {
            aspectRatio = size.width * size.pixelWidthHeightRatio / size.height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaleType == PlayerScaleType.RESIZE_FIT_WIDTH && aspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / aspectRatio));
        }
    }
}
