/*
 * Runs a drawing screen over an SdChiselTipView. onCreateView reads sourceBitmap and isPic from
 * the arguments, wires the buttons, sets the pen colour and radius, and builds the two-page colour
 * pager and the pen-size seek bar along with their entry animations. Colours arrive through
 * onColorChanged, for instance from a ColorPickerFragment that the colour button adds into
 * textContainer; penColor and penEnabled carry the pen state between those calls and the pen
 * toggle. The done button saves the drawing through the host's BitmapSaveListener unless no pixel
 * was drawn, then removes this fragment and asks the host to hide its container.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.image.loader.ColorContrast;

import com.minetec.statusmaker.ChiselTipBrush.SdChiselTipView;
import com.minetec.statusmaker.R;
import app.image.loader.VerticalSeekBar2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.filter.adapter.TabAdapter;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import image.callbacks.BitmapSaveListener;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.image.loader.DensityUtils;

import java.util.Objects;

public class ChiselFragment extends Fragment implements View.OnClickListener, ColorChangeListener, EditorCallback {


    /**
     * False while the pen is switched off, which sets the view's pen colour to transparent;
     * penColor keeps the colour to restore.
     */
    public boolean penEnabled = true;

    public Bitmap sourceBitmap;
    public SdChiselTipView chiselView;
    public VerticalSeekBar2 seekBar;
    public ImageView optionsButton;
    public ViewPager colorPager;
    public LinearLayout topBar;

    public EditorCallback editorCallback;
    public FrameLayout textContainer;
    public FrameLayout colorContainer;
    public FrameLayout.LayoutParams layoutParams;

    public DotsIndicator dotsIndicator;
    public ImageView colorButton;
    public ImageView dropColorButton;
    /**
     * Last non-transparent colour chosen; white until onColorChanged stores another.
     */
    public int penColor = Color.WHITE;
    public ImageView undoButton;
    public ImageView penSizeButton;
    public BitmapSaveListener saveListener;

    /**
     * When true, the colour button shows a toast instead of opening the image colour picker.
     */
    public boolean isPic = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chisel_drawing, container, false);

        // Without arguments, sourceBitmap stays null and isPic stays false.
        if (getArguments() != null) {
            sourceBitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
            isPic = getArguments().getBoolean(getString(R.string.isPic));
        }

        chiselView = view.findViewById(R.id.chisel_view);

        seekBar = view.findViewById(R.id.chisel_seek_bar);

        TextView doneButton = view.findViewById(R.id.done_chisel);
        doneButton.setOnClickListener(this);

        optionsButton = view.findViewById(R.id.options);
        optionsButton.setOnClickListener(this);

        undoButton = view.findViewById(R.id.undo);
        undoButton.setOnClickListener(this);

        TextView clearButton = view.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        colorPager = view.findViewById(R.id.viewpager_color);

        topBar = view.findViewById(R.id.chisel_top);

        dotsIndicator = view.findViewById(R.id.dots1);
        penSizeButton = view.findViewById(R.id.penSize);

        colorButton = view.findViewById(R.id.colorPicker);
        colorButton.setOnClickListener(this);

        textContainer = view.findViewById(R.id.textContainer);
        textContainer.setVisibility(View.GONE);

        dropColorButton = view.findViewById(R.id.drop_color);
        dropColorButton.setOnClickListener(this);

        colorContainer = view.findViewById(R.id.view_pager_color);

        chiselView.setPenColor(penColor);
        // Tip and pen radius start at half of 15 dp, the seek bar's default: on a 3x screen 15 dp
        // is 45 px, which gives a 22.5 px radius.
        float radius = DensityUtils.dpToPx(15);
        chiselView.tipRadius = chiselView.penRadius = radius * 0.5f;
        chiselView.setOnChoicesVisible(new PlaybackControlListener(this));

        setUpColorPager();
        initSeekBar();

        return view;
    }

    /**
     * Fades the given view out.
     */
    public static void fadeOut(ChiselFragment fragment, View view) {
        new ViewAnimator(AnimationType.ALPHA, 150.0, 10.0, 1.0F, 0.0F).start(view);
    }

    /**
     * Fades the given view in.
     */
    public static void fadeIn(ChiselFragment fragment, View view) {

        new ViewAnimator(AnimationType.ALPHA, 50.0, 10.0, 0.0F, 1.0F).start(view);

    }

    @Override
    public void onClick(View v) {
        ImageView buttonToAnimate = null;
        switch (v.getId()) {
            case R.id.clear:
                chiselView.clear();
                break;
            case R.id.done_chisel:
                Bitmap b = chiselView.getBitmap();

                // A bitmap created with the same size and config holds only zero, fully
                // transparent pixels, so sameAs is true only when every pixel of the drawing is
                // still zero; a null bitmap counts as not empty.
                boolean isEmpty = (b != null) ? b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig())) : false;
                if (!isEmpty) {
                    Bitmap chiselBitmap = chiselView.getBitmap();
                    saveListener.onBitmapSaved(chiselBitmap, getString(R.string.glow));
                }
                // commit only schedules the removal, so hideTextContainer on the host runs before
                // this fragment is actually gone.
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
                removeTransaction.remove(this);
                removeTransaction.commit();

                editorCallback.hideTextContainer();
                break;

            // Switching the pen off paints with transparent instead of changing penColor, so
            // switching back restores the last chosen colour along with the gesture icon.
            case R.id.options:
                pulse(optionsButton);
                if (penEnabled) {
                    optionsButton.setImageResource(R.drawable.ic_baseline_touch_app_24);
                    penEnabled = false;
                    chiselView.setPenColor(Color.TRANSPARENT);
                } else {
                    optionsButton.setImageResource(R.drawable.ic_baseline_gesture_24);
                    penEnabled = true;
                    chiselView.setPenColor(penColor);
                }
                break;
            case R.id.undo:
                buttonToAnimate = undoButton;
                chiselView.undo();
                break;
            // Each tap pulses colorButton here and dropColorButton through buttonToAnimate after
            // the switch, whichever branch runs.
            case R.id.colorPicker: {
                if (!isPic) {
                    textContainer.setVisibility(View.VISIBLE);
                    Bundle args = new Bundle();
                    args.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                    ColorPickerFragment fragment = new ColorPickerFragment();
                    fragment.setArguments(args);
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction addTransaction = childFragmentManager.beginTransaction();
                    addTransaction.add(R.id.textContainer, fragment);
                    addTransaction.commit();
                } else {
                    Toast.makeText(getContext(), getString(R.string.color_gradient1), Toast.LENGTH_SHORT).show();
                }
                pulse(colorButton);
                buttonToAnimate = dropColorButton;
            }
            break;
        }

        // Only undo and the colour picker set buttonToAnimate; clear and done get no pulse, and
        // the pen toggle pulses its own button directly.
        if (buttonToAnimate != null) {
            pulse(buttonToAnimate);
        }
    }

    /**
     * Scales the view from 0.7 back to 1 on both axes as tap feedback.
     */
    public final void pulse(View view) {
        new ViewAnimator(AnimationType.SCALEXY, 200.0, 13.0, 0.7F, 1.0F).start(view);
    }

    @Override
    public void hideTextContainer() {
        textContainer.setVisibility(View.GONE);
    }

    @Override
    public void onColorChanged(int color) {
        // Colour 0, Color.TRANSPARENT, only sets the view's pen colour, and penColor, the tints
        // and penEnabled keep their old values. Any other colour is stored, tints the drop button,
        // picks a white or black picker icon and switches the pen back on.
        if (!(color == 0)) {
            penColor = color;
            chiselView.setPenColor(penColor);
            // The picker icon tint is white or black, depending on ColorContrast.isDark(color), so the icon stays
            // visible against the chosen colour.
            colorButton.setImageTintList(ColorStateList.valueOf(ColorContrast.isDark(color) ? Color.WHITE : Color.BLACK));
            dropColorButton.setImageTintList(ColorStateList.valueOf(color));
            optionsButton.setImageResource(R.drawable.ic_baseline_gesture_24);
            penEnabled = true;
        } else {
            chiselView.setPenColor(color);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity must implement both EditorCallback and BitmapSaveListener, or these
        // casts throw ClassCastException.
        super.onAttach(context);
        editorCallback = (EditorCallback) context;
        saveListener = (BitmapSaveListener) context;
    }

    /**
     * Initialize the Vertical SeekBar and the entry animations
     */
    private void initSeekBar() {
        // Range 10 to 30 dp with 15 dp as the default, the same 15 dp that onCreateView derives
        // the starting radius from.
        seekBar.setDefaultValue(DensityUtils.dpToPx(15));
        seekBar.setMinValue(DensityUtils.dpToPx(10));
        seekBar.setMaxValue(DensityUtils.dpToPx(30));
        seekBar.setOnSeekBarChangeListener(new ZoomAnimationListener(this));
        // The seek bar slides in from 75 px to the right. Its 750 ms delay overrides the
        // animator default.
        ViewAnimator seekBarAnimator = new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 75.0F, 0.0F);
        seekBarAnimator.delay = 750;
        seekBarAnimator.start(seekBar);

        // The top bar drops in from 200 px above, while the colour container and dots below rise
        // from 200 px under their place; all three end at offset 0.
        ViewAnimator topBarAnimator = new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, -200.0F, 0.0F);
        topBarAnimator.start(topBar);
        topBarAnimator.listener = new ReplayListener(this);

        new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, 200.0F, 0.0F).start(colorContainer);

        new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, 200.0F, 0.0F).start(dotsIndicator);

    }

    /**
     * Initialize the colorPager and ColorPages
     */
    private void setUpColorPager() {
        // Both pages get the color1 title; titles is filled in step with fragments, one entry per
        // page.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), 2);
        String color1 = getString(R.string.color1);
        tabAdapter.fragments.add(new ColorFragment1());
        tabAdapter.titles.add(color1);
        tabAdapter.fragments.add(new ColorSwatchFragment());
        tabAdapter.titles.add(color1);

        colorPager.setAdapter(tabAdapter);
        dotsIndicator.setViewPager(colorPager);

        // With two pages, a limit of 1 keeps the other page alive whichever one is shown.
        colorPager.setOffscreenPageLimit(1);
        // Adds a bounce when the pager is dragged past its first or last page; the decorator
        // object is not stored.
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(colorPager), 5, 1.7f, -0.5f);
    }

    /**
     * Slides the seekBar out of view.
     */

    public static void hideSeekBar(ChiselFragment fragment) {

        // Moves from offset 0 to 75, the reverse of the entry slide in initSeekBar; showSeekBar
        // below runs it back.
        new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 0.0F, 75.0F).start(fragment.seekBar);

    }

    /**
     * Slides the seekBar back into view.
     */
    public static void showSeekBar(ChiselFragment fragment) {

        // Same slide as the entry animation in initSeekBar, but without its 750 delay.
        new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 75.0F, 0.0F).start(fragment.seekBar);

    }

}
