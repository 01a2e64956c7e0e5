/*
 * Builds a background chooser. onCreateView starts a ThumbnailLoadTask for the tag and image named
 * in the host activity's intent, and its result starts a Glide load of the thumbnail whose palette
 * gives a main and a light colour. Those colours become a solid bitmap and a gradient bitmap at
 * the image's size, then a BlurTask blurs the image, and only the blur callback fills backgrounds,
 * builds the pager and tabs, and shows previewBitmap, which BackgroundBitmapTarget writes. The
 * done button hands previewBitmap and the current page's bitmap to the host's
 * BackgroundSelectListener and removes the fragment; onDestroyView cancels both tasks.
 */
package app.editor.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.image.loader.GlideApp;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;
import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.norvonix.ThumbnailLoadTask;
import app.norvonix.BlurTask;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.filter.adapter.BackgroundAdapter;
import app.palette.BitmapPalette;
import app.editor.core.util.FadePageTransformer;
import image.callbacks.BackgroundSelectListener;

import java.util.ArrayList;
import java.util.Objects;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by the blur callback in the order colour, gradient, blur, which matches the tab
     * titles at indexes 0, 1 and 2 and the page index onClick uses; it is empty until then.
     */
    public ArrayList<Bitmap> backgrounds = new ArrayList<>(3);
    public Bitmap colorBackground;
    public Bitmap gradientBackground;
    /**
     * Written by BackgroundBitmapTarget when the Glide load of the thumbnail finishes; the blur
     * callback and onClick read whatever it holds at that moment.
     */
    public Bitmap previewBitmap;

    public ViewPager viewPager;
    public ImageView dummyImage;
    public TabLayout tabLayout;
    public BackgroundSelectListener selectListener;
    public LinearLayout topBar;
    public LottieAnimationView lottieView;

    public FrameLayout lottieParent;
    public BlurTask blurTask;


    public ThumbnailLoadTask loadTask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_background, container, false);
        viewPager = view.findViewById(R.id.bg_viewpager);
        dummyImage = view.findViewById(R.id.dummy_image);

        TextView close = view.findViewById(R.id.close_bg);
        close.setOnClickListener(this);

        TextView done = view.findViewById(R.id.next_bg);
        done.setOnClickListener(this);

        topBar = view.findViewById(R.id.bg_top);

        lottieParent = view.findViewById(R.id.lottieParent);
        lottieView = view.findViewById(R.id.lottie);

        tabLayout = view.findViewById(R.id.bg_tab);

        Intent intent = Objects.requireNonNull(getActivity())
                .getIntent();
        // Both extras are keyed by string resources; getStringExtra gives null for a missing
        // extra, and that null is passed to the task as is.
        String newsTitle = intent.getStringExtra(getString(R.string.tag));
        String imagePath = intent.getStringExtra(getString(R.string.image));

        // The first callback shows the Lottie loading view; the second receives the thumbnail, the
        // full image and a flag, and drives the rest of the chain.
        loadTask = new ThumbnailLoadTask(newsTitle, imagePath, () -> {
            lottieView.playAnimation();
            lottieParent.setVisibility(View.VISIBLE);
        }, (thumb, image, isAbsolute) -> {
            try {
                // Memory and disk caches are both skipped, so each run decodes the thumbnail
                // afresh.
                RequestBuilder builder = GlideApp.with(BackgroundFragment.this)
                        .asBitmap()
                        .load(thumb)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                BitmapPalette bitmapPalette = BitmapPalette.from(thumb);
                // The listener only acts on a non-null palette; with null nothing is built,
                // backgrounds stays empty and the done button does nothing.
                bitmapPalette.setListener(palette -> {
                    if (palette != null) {
                        // getVibrantColor is the main colour, getLightVibrantColor the lighter end
                        // of the gradient. BLACK and WHITE are the fallbacks.
                        int color = palette.getVibrantColor(Color.BLACK);
                        int lightColor = palette.getLightVibrantColor(Color.WHITE);
                        // Both backgrounds take the full image's width and height, not the
                        // thumbnail's; createBackground shows the memory this costs.
                        colorBackground = createBackground(true, color, null, image.getWidth(), image.getHeight());
                        // With BOTTOM_TOP the first colour, color, sits at the bottom and
                        // lightColor at the top.
                        gradientBackground = createBackground(false, 0, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, lightColor}), image.getWidth(), image.getHeight());
                        Bitmap processedBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        blurTask = new BlurTask(getContext(), image, processedBitmap, () -> {
                        }, (resultBitmap, containerId) -> {
                            // The order of these three adds fixes which page and tab each bitmap
                            // lands on, and which one onClick returns for each index.
                            backgrounds.add(colorBackground);
                            backgrounds.add(gradientBackground);
                            backgrounds.add(resultBitmap);
                            BackgroundAdapter adapter = new BackgroundAdapter(getContext(), backgrounds);
                            viewPager.setAdapter(adapter);
                            viewPager.setOffscreenPageLimit(3);
                            tabLayout.setupWithViewPager(viewPager);
                            // requireNonNull fails fast if fewer than three tabs exist after
                            // setupWithViewPager.
                            Objects.requireNonNull(tabLayout.getTabAt(0)).setText(getString(R.string.Color));
                            Objects.requireNonNull(tabLayout.getTabAt(1)).setText(getString(R.string.Gradient));
                            Objects.requireNonNull(tabLayout.getTabAt(2)).setText(getString(R.string.Blur));
                            lottieParent.setVisibility(View.GONE);
                            lottieView.cancelAnimation();
                            dummyImage.setImageBitmap(previewBitmap);
                            fadeIn(topBar);
                            fadeIn(tabLayout);
                        });
                        blurTask.execute();
                    }
                });
                bitmapPalette.enabled = true;
                // bitmapPalette is registered as the Glide request listener before into() starts
                // the load, so it sees this request's result.
                builder.listener(bitmapPalette);
                builder.into(new BackgroundBitmapTarget(BackgroundFragment.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        loadTask.execute();
        viewPager.setPageTransformer(false, new FadePageTransformer());

        // On press the top bar and tabs fade out so the page can be seen without them, and on
        // release they fade back in; returning false leaves the touch to the ViewPager, so swiping
        // still works.
        viewPager.setOnTouchListener((view1, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    new ViewAnimator(AnimationType.ALPHA, 150.0, 10.0, 1.0F, 0.0F).start(topBar);
                    new ViewAnimator(AnimationType.ALPHA, 150.0, 10.0, 1.0F, 0.0F).start(tabLayout);
                    break;
                case MotionEvent.ACTION_UP:
                    new ViewAnimator(AnimationType.ALPHA, 50.0, 10.0, 0.0F, 1.0F).start(topBar);
                    new ViewAnimator(AnimationType.ALPHA, 50.0, 10.0, 0.0F, 1.0F).start(tabLayout);
                    break;
            }
            return false;
        });
        return view;
    }

    /**
     * Same alpha 0 to 1 fade as the touch release, but with a delay of 75; it is used once the
     * backgrounds are ready.
     */
    public final void fadeIn(View view) {
        ViewAnimator animator = new ViewAnimator(AnimationType.ALPHA, 50.0, 10.0, 0.0F, 1.0F);
        animator.delay = 75;
        animator.start(view);
    }

    /**
     * Returns a new w by h ARGB_8888 bitmap filled with ordinal as a colour when color is true, or
     * else with gradientDrawable stretched to its bounds, which must then be non-null. At 4 bytes
     * per pixel a 1080 by 1920 image gives 1080 × 1920 × 4 = 8,294,400 bytes for each such bitmap.
     */
    public final Bitmap createBackground(boolean color, int ordinal, Drawable gradientDrawable, int w, int h) {
        Bitmap colorBackground = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colorBackground);
        if (color) {
            canvas.drawColor(ordinal);
        } else {
            gradientDrawable.setBounds(0, 0, w, h);
            gradientDrawable.draw(canvas);
        }
        return colorBackground;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity must implement BackgroundSelectListener; otherwise the cast throws
        // ClassCastException on attach.
        super.onAttach(context);
        selectListener = (BackgroundSelectListener) context;
    }

    /**
     * onClick listener of the top left and right buttons
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_bg:
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.next_bg:
                // Until the blur callback has filled the backgrounds there is nothing to choose.
                if (backgrounds.isEmpty()) {
                    break;
                }
                // A value other than 0, 1 or 2 matches no case, so no listener call is made, but
                // the fragment is still removed below.
                int currentItem = viewPager.getCurrentItem();
                switch (currentItem) {
                    case 0:
                        selectListener.onBackgroundSelected(previewBitmap, backgrounds.get(0), currentItem);
                        break;
                    case 1:
                        selectListener.onBackgroundSelected(previewBitmap, backgrounds.get(1), currentItem);
                        break;
                    case 2:
                        selectListener.onBackgroundSelected(previewBitmap, backgrounds.get(2), currentItem);
                        break;
                }
                // commit schedules the removal instead of running it at once, so the selection
                // above is always reported first.
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each task is read into a local, cancelled with interruption allowed and its field
        // cleared, so a later call finds null and skips it.
        ThumbnailLoadTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
            this.loadTask = null;
        }
        BlurTask blurTask = this.blurTask;
        if (blurTask != null) {
            blurTask.cancel(true);
            this.blurTask = null;
        }
    }
}
