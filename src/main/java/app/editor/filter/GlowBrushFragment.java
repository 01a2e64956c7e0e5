/*
 * Glow brush editor drawn over the host activity. onCreateView binds the controls and wires a
 * two-page color pager. It also wires a size seek bar handled by BrushSizeListener and a listener
 * the drawing view calls to fade controls out and in, then plays entry animations. Colors come
 * back through onColorChanged, and onClick handles undo, clear, turning the color off, opening a
 * color picker child fragment, and finishing. Finishing hands the drawing to the host's
 * BitmapSaveListener, removes this fragment and tells the host to hide its text container.
 */
package app.editor.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.image.loader.ColorContrast;

import com.minetec.statusmaker.DrawingView.GlowDrawingView;
import com.minetec.statusmaker.R;
import app.image.loader.VerticalSeekBar2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.filter.adapter.TabAdapter;
import app.image.loader.DensityUtils;
import app.image.loader.PaintPathHolder;

import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import image.callbacks.BitmapSaveListener;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

import java.util.Objects;

public class GlowBrushFragment extends Fragment implements View.OnClickListener, ColorChangeListener, EditorCallback {
    public VerticalSeekBar2 seekBar;
    public FrameLayout viewPagerContainer, textContainer;
    public LinearLayout topLayout;
    public DotsIndicator dotsIndicator;
    public ImageView  colorPickerButton, undoButton, optionsButton, penSizeButton, dropColorButton;
    public ViewPager viewPager;
    public FrameLayout.LayoutParams brushLayoutParams;
    public Bitmap sourceBitmap;
    public EditorCallback callback;
    public BitmapSaveListener choicesCallback;
    /**
     * colorEnabled records which of the two options icons is showing; isPic comes from the
     * arguments and blocks the color picker.
     */
    public boolean colorEnabled = true, isPic = false;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both interfaces, or these casts throw
        // ClassCastException when the fragment attaches.
        callback = (EditorCallback) context;
        choicesCallback = (BitmapSaveListener) context;
    }

    @Override
    public void onColorChanged(int newColor) {
        glowView.setBrushColor(newColor);
        // A zero color still reaches the drawing view but leaves the button tints, the icon and
        // colorEnabled unchanged.
        if (newColor != 0) {
            boolean isDark;
            isDark = ColorContrast.isDark(newColor);
            // A dark chosen color gets a white icon tint and a light one gets black.
            colorPickerButton.setImageTintList(ColorStateList.valueOf(isDark ? Color.WHITE : Color.BLACK));
            dropColorButton.setImageTintList(ColorStateList.valueOf(newColor));
            // Restores the same icon that the options toggle sets when it turns color back on.
            optionsButton.setImageResource(2131165426);
            colorEnabled = true;
        }
    }

    @Override
    public void hideTextContainer() {
        // Hides the container that the color picker child fragment is added into.
        textContainer.setVisibility(View.GONE);
    }

    public GlowDrawingView glowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View glowingView = inflater.inflate(R.layout.fragment_glowing_brush, container, false);

        if (getArguments() != null) {
            // Both values are optional; without arguments sourceBitmap stays null and isPic stays
            // false.
            sourceBitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
            isPic = getArguments().getBoolean(getString(R.string.isPic));
        }

        glowView = (GlowDrawingView) glowingView.findViewById(R.id.glowing_brush);
        seekBar = glowingView.findViewById(R.id.seek_bar);
        TextView done =  glowingView.findViewById(R.id.done_glow);

        done.setOnClickListener(this);
        undoButton = glowingView.findViewById(R.id.undo);
        undoButton.setOnClickListener(this);
        TextView clear = glowingView.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        optionsButton = glowingView.findViewById(R.id.options);
        optionsButton.setOnClickListener(this);
        viewPager = glowingView.findViewById(R.id.viewpager_color);
        topLayout = glowingView.findViewById(R.id.top);
        dotsIndicator = glowingView.findViewById(R.id.dots1);
        viewPagerContainer = glowingView.findViewById(R.id.view_pager_color);
        penSizeButton = glowingView.findViewById(R.id.penSize);
        colorPickerButton =  glowingView.findViewById(R.id.colorPicker);
        colorPickerButton.setOnClickListener(this);
        textContainer =  glowingView.findViewById(R.id.textContainer);
        textContainer.setVisibility(View.GONE);
        dropColorButton = glowingView.findViewById(R.id.drop_color);
        dropColorButton.setOnClickListener(this);
        // The drawing view calls this listener to fade the top bar, seek bar and color pager out
        // or in.
        glowView.setOnChoicesVisible(new ChoicesVisibilityListener(this));

        // The pager gets a color page and a swatch page, both labeled with the same title string.
        TabAdapter pagerAdapter = new TabAdapter(getChildFragmentManager(), 2);
        pagerAdapter.fragments.add(new ColorFragment1());
        pagerAdapter.titles.add(getString(R.string.color1));
        pagerAdapter.fragments.add(new ColorSwatchFragment());
        pagerAdapter.titles.add(getString(R.string.color1));
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);
        // With only two pages, a limit of one keeps both color pages built.
        viewPager.setOffscreenPageLimit(1);
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager),5f, 1.7f, -0.5f);

        // The brush size range runs from 10 to 15 dp converted to pixels and starts at the
        // minimum; BrushSizeListener reads progress in those pixels.
        seekBar.setDefaultValue(DensityUtils.dpToPx(10));
        seekBar.setMinValue(DensityUtils.dpToPx(10));
        seekBar.setMaxValue(DensityUtils.dpToPx(15));

        seekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));

        // On entry the seek bar slides in from 75 along x after a 750 delay, the top bar drops in
        // from -200, and the pager and dots rise from 200.
        ViewAnimator seekBarAnimator = new ViewAnimator(AnimationType.TRANSLATEX, 175, 20, 75f, 0);
        seekBarAnimator.delay = 750;
        seekBarAnimator.start(seekBar);
        new ViewAnimator(AnimationType.TRANSLATEY, 150, 20, -200f, 0).start(topLayout);
        new ViewAnimator(AnimationType.TRANSLATEY, 150, 20, 200f, 0).start(viewPagerContainer);
        new ViewAnimator(AnimationType.TRANSLATEY, 150, 20, 200f, 0).start(dotsIndicator);

        return glowingView;
    }

    // fade in and out functions
    public static void fadeOut(GlowBrushFragment fragment, View view) {
        new ViewAnimator(AnimationType.ALPHA, 150,10,1f,0f).start(view);
    }
    public static void fadeIn(GlowBrushFragment fragment, View view) {
        new ViewAnimator(AnimationType.ALPHA, 50,10,0f,1f).start(view);
    }
    /**
     * Moves the seek bar 75 along x while it is dragged; slideInPicker plays the same move in
     * reverse.
     */
    public static void slideOutPicker(GlowBrushFragment fragment) {
        new ViewAnimator(AnimationType.TRANSLATEX, 175,20,0f,75f).start(fragment.seekBar);
    }
    public static void slideInPicker(GlowBrushFragment fragment) {
        new ViewAnimator(AnimationType.TRANSLATEX, 175,20,75f,0f).start(fragment.seekBar);
    }

    /**
     * Button feedback that grows the view from 0.7 to full scale.
     */
    public final void scaleIn(View v) {
        new ViewAnimator(AnimationType.SCALEXY, 200,13, 0.7f,1f).start(v);
    }

    @Override
    public void onClick(View p1)
    {
        switch(p1.getId()) {
            case R.id.undo:
                // Undo rebuilds the canvas: it clears it, pops the newest path, then replays each
                // remaining path with its fill paint and then its stroke paint. With three paths
                // stored, two are redrawn, and isUndoing stays raised during the replay.
                if (!glowView.pathHistory.empty()) {
                    // drop the last path and redraw the remaining ones
                    glowView.isUndoing = true;
                    glowView.clearCanvas();
                    glowView.pathHistory.pop();
                    for (PaintPathHolder holder : glowView.pathHistory) {
                        glowView.drawCanvas.drawPath(holder.pathCopy, holder.fillPaint);
                        glowView.drawCanvas.drawPath(holder.pathCopy, holder.strokePaint);
                    }
                    glowView.invalidate();
                    glowView.isUndoing = false;
                } else {
                    // With an empty history only a toast shows; the undo button still animates
                    // below.
                    Toast.makeText(glowView.getContext(), R.string.thundo, Toast.LENGTH_SHORT).show();
                }
                scaleIn(undoButton);
                break;
            case R.id.clear:
                // Clear calls only clearCanvas; pathHistory is not touched in this method.
                glowView.clearCanvas();
                break;
            case R.id.options:
                scaleIn(optionsButton);
                // Toggles between a brush color of 0 and the color the view reports, swapping the
                // icon and flipping colorEnabled to match.
                if (colorEnabled) {
                    optionsButton.setImageResource(2131165429);
                    glowView.setBrushColor(0);
                    colorEnabled = false;
                } else {
                    optionsButton.setImageResource(2131165426);
                    glowView.setBrushColor(glowView.getBrushColor());
                    colorEnabled = true;
                }
                break;
            case R.id.colorPicker:
                // The picker receives the source bitmap and goes into textContainer, which is made
                // visible first; hideTextContainer hides it again. When isPic is set, only a toast
                // shows.
                if (!isPic) {
                    textContainer.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);

                    Fragment fragment = new ColorPickerFragment();
                    fragment.setArguments(bundle);
                    FragmentManager childFragMan =  getChildFragmentManager();
                    FragmentTransaction fragTransaction = childFragMan.beginTransaction();
                    fragTransaction.add(R.id.textContainer, fragment);
                    fragTransaction.commit();
                } else {
                    Toast.makeText(getContext(), getString(R.string.color_gradient1),
                            Toast.LENGTH_SHORT).show();
                }
                scaleIn(colorPickerButton);
                scaleIn(dropColorButton);
                break;
            case R.id.done_glow:
                // Only a drawing with undo history is exported: the drawing cache is copied into a
                // new bitmap and sent with the glow label. The fragment is removed either way, and
                // requireNonNull throws if it is no longer attached to an activity.
                if (glowView.getUndoSize() > 0) {
                    glowView.buildDrawingCache();
                    Bitmap bmp = Bitmap.createBitmap(glowView.getDrawingCache());
                    choicesCallback.onBitmapSaved(bmp, getString(R.string.glow));
                }
                FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commit();
                callback.hideTextContainer();

                break;

        }
    }

}
