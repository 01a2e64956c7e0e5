/*
 * Runs a drawing overlay where the user doodles on a DrawingView, picks pen color and size, and
 * hands the result back to the activity. onCreateView reads the source bitmap and picture flag
 * from the arguments, wires the buttons and builds a two-page color pager whose pages call back
 * into onColorChanged. onClick handles clearing, finishing, toggling doodle mode and opening a
 * ColorPickerFragment in textContainer. Finishing sends the bitmap through the BitmapSaveListener
 * and removes this fragment. onAttach casts the activity to both BitmapSaveListener and
 * EditorCallback, so it must implement both.
 */
package app.editor.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.image.loader.ColorContrast;

import com.minetec.statusmaker.DrawingView.DrawingView;
import com.minetec.statusmaker.R;
import app.image.loader.VerticalSeekBar2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.filter.adapter.TabAdapter;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.BitmapSaveListener;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import app.image.loader.DensityUtils;

import java.util.Objects;

public class SignatureFragment extends Fragment implements View.OnClickListener, ColorChangeListener, EditorCallback {

    public DrawingView drawingView;
    /**
     * True while strokes use the pen color. options_doodle and onColorChanged both change it
     * together with the button icon.
     */
    public boolean doodleMode = true;
    public BitmapSaveListener saveListener;
    public EditorCallback visibilityListener;
    /**
     * Read from the isPic argument. When it is true, the color picker button shows a toast instead
     * of opening the picker.
     */
    public boolean isPicture = false;
    public Bitmap sourceBitmap;
    public VerticalSeekBar2 penSizeSeekBar;
    public ViewPager colorViewPager;
    public LinearLayout topLayout;
    public FrameLayout viewPagerContainer;
    public DotsIndicator dotsIndicator;
    public ImageView colorPickerButton, dropColorButton;
    public FrameLayout.LayoutParams layoutParams;
    public ImageView optionsDoodleButton;
    public ImageView penSizeButton;
    public FrameLayout textContainer;

    public SignatureFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signature_clear: {
                // Reset the current stroke and redraw an empty canvas
                drawingView.curDoodlePath = null;
                drawingView.startPoint = null;
                drawingView.endPoint = null;
                drawingView.lastX = 0.0F;
                drawingView.lastY = 0.0F;
                drawingView.setupCanvas(drawingView.canvasWidth, drawingView.canvasHeight,
                        drawingView.oldCanvasWidth, drawingView.oldCanvasHeight);
                // postInvalidate queues the redraw instead of drawing here.
                drawingView.postInvalidate();
                break;
            }
            case R.id.signature_done: {
                // Only hand the drawing over if it differs from a blank canvas
                boolean bitmapIsEmpty = false;
                if (drawingView.bgBitmap != null)
                 {
                   // The comparison bitmap copies the width, height and config of bgBitmap because
                   // Bitmap.sameAs returns false whenever any of them differ, so only the pixels
                   // decide.
                   Bitmap blankBitmap = android.graphics.Bitmap.createBitmap(drawingView.bgBitmap.getWidth(),
                          drawingView.bgBitmap.getHeight(), drawingView.bgBitmap.getConfig());
                  Canvas canvas = new Canvas(blankBitmap);
                 canvas.drawColor(drawingView.backgroundColor);
                 // Example: a bgBitmap with backgroundColor in every pixel makes sameAs true, and
                 // nothing is saved. One differing pixel makes it false.
                 bitmapIsEmpty = drawingView.bgBitmap.sameAs(blankBitmap);
                }
                // When bgBitmap is null the flag stays false, so the signature bitmap is still
                // sent.
                if (!bitmapIsEmpty) {
                    saveListener.onBitmapSaved(drawingView.getSignatureBitmap(), getString(R.string.doodle));
                }
                // Removal goes through the activity's manager, so this fragment must have been
                // added there. requireNonNull throws if the fragment is already detached.
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                // Runs whether or not a bitmap was sent, so the activity's container is hidden on
                // every finish.
                visibilityListener.hideTextContainer();
                break;
            }
            case R.id.options_doodle: {
                bounceView(optionsDoodleButton);
                // The first branch passes 0, which as a ColorInt is fully transparent, in place of
                // the pen color. The else branch reapplies getPenColor.
                if (doodleMode) {
                    optionsDoodleButton.setImageResource(R.drawable.ic_brush_grid);
                    drawingView.setColor(0);
                    doodleMode = false;
                  } else {
                    optionsDoodleButton.setImageResource(R.drawable.ic_image_edit);
                    drawingView.setColor(drawingView.getPenColor());
                    doodleMode = true;
                }
                break;
            }

            case R.id.colorPicker:{
                if(!isPicture){
                    // Uses add rather than replace, so any picker already in textContainer stays.
                    // Because the child manager is used, the picker's parent fragment is this one.
                    textContainer.setVisibility(View.VISIBLE);
                    Bundle args = new Bundle();
                    args.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                    Fragment fragment = new ColorPickerFragment();
                    fragment.setArguments(args);
                    FragmentManager subFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = subFragmentManager.beginTransaction();
                    transaction.add(R.id.textContainer, fragment);
                    transaction.commit();
                }
                else {
                    Toast.makeText(getContext(), getString(R.string.color_gradient1),Toast.LENGTH_SHORT).show();
                }
                // Both buttons bounce on every click, whether the picker opened or the toast was
                // shown.
                bounceView(colorPickerButton);
                bounceView(dropColorButton);
                break;
            }
            default:
                break;
        }
    }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, container, false);

        // Without arguments, sourceBitmap stays null and isPicture stays false, so the picker
        // would be handed a null bitmap.
        if (getArguments() != null) {
            sourceBitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
            isPicture = getArguments().getBoolean(getString(R.string.isPic));
        }

        drawingView = view.findViewById(R.id.FragmentSignature);
        TextView doneButton = view.findViewById(R.id.signature_done);
        doneButton.setOnClickListener(this);
        colorViewPager = view.findViewById(R.id.viewpager_color);
        penSizeSeekBar = view.findViewById(R.id.signature_seek_bar);
        TextView clearButton = view.findViewById(R.id.signature_clear);
        clearButton.setOnClickListener(this);
        optionsDoodleButton = view.findViewById(R.id.options_doodle);
        optionsDoodleButton.setOnClickListener(this);
        topLayout = view.findViewById(R.id.signature_top);
        dotsIndicator = view.findViewById(R.id.dots1);
        viewPagerContainer = view.findViewById(R.id.view_pager_color);
        penSizeButton = view.findViewById(R.id.penSize);
         colorPickerButton = view.findViewById(R.id.colorPicker);
         colorPickerButton.setOnClickListener(this);
         textContainer = view.findViewById(R.id.textContainer);
        textContainer.setVisibility(View.GONE);

        dropColorButton = view.findViewById(R.id.drop_color);
        dropColorButton.setOnClickListener(this);

        drawingView.setOnChoicesVisible(new ToolVisibilityListener(this));

        // Pages go into the child fragment manager, so ColorFragment1 sees this fragment as its
        // parent and can cast it to ColorChangeListener. Both pages use the color1 title.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), 1);
        ColorFragment1 colorFragment = new ColorFragment1();
        String colorTitle = getString(R.string.color1);
        adapter.fragments.add(colorFragment);
        adapter.titles.add(colorTitle);
        ColorSwatchFragment swatchFragment = new ColorSwatchFragment();
        String swatchTitle = getString(R.string.color1);
        adapter.fragments.add(swatchFragment);
        adapter.titles.add(swatchTitle);

        colorViewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(colorViewPager);
        // With only two pages, a limit of 1 keeps both page fragments alive while swiping.
        colorViewPager.setOffscreenPageLimit(1);
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(colorViewPager), 5.0F, 1.7F, -0.5F);
        // The dp values are converted to pixels, giving a pen range of 8 to 25 dp that starts at
        // 10 dp. PenSizeListener receives the bar's changes.
        penSizeSeekBar.setDefaultValue(DensityUtils.dpToPx(10.0F));
        penSizeSeekBar.setMinValue(DensityUtils.dpToPx(8.0F));
        penSizeSeekBar.setMaxValue(DensityUtils.dpToPx(25.0F));
        penSizeSeekBar.setOnSeekBarChangeListener(new PenSizeListener(this));
        // The entrance uses the same settings as slideInSeekBar, but with delay 750, so it starts
        // later than the three animators below, which set no delay.
        ViewAnimator seekBarAnimator = new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 75.0F, 0.0F);
        seekBarAnimator.delay = 750;
        seekBarAnimator.start(penSizeSeekBar);
        // The top bar starts at a negative offset, and the pager and dots start at a positive one.
        // All three end at 0.
        new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, -200.0F, 0.0F).start(topLayout);
        new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, 200.0F, 0.0F).start(viewPagerContainer);
        new ViewAnimator(AnimationType.TRANSLATEY, 150.0, 20.0, 200.0F, 0.0F).start(dotsIndicator);

        return view;
    }

    public static void fadeOutView(SignatureFragment fragment, View view) {
        new ViewAnimator(AnimationType.ALPHA, 150.0, 10.0, 1.0F, 0.0F).start(view);
    }

    public static void fadeInView(SignatureFragment fragment, View view) {
        new ViewAnimator(AnimationType.ALPHA, 50.0, 10.0, 0.0F, 1.0F).start(view);
    }

    /**
     * slideOutSeekBar and slideInSeekBar run the same animator with start and end swapped, 0 to 75
     * and 75 to 0, so calling them in turn returns the bar to its place.
     */
    public static void slideOutSeekBar(SignatureFragment fragment) {
        new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 0.0F, 75.0F).start(fragment.penSizeSeekBar);
    }

    public static void slideInSeekBar(SignatureFragment fragment) {
        new ViewAnimator(AnimationType.TRANSLATEX, 175.0, 20.0, 75.0F, 0.0F).start(fragment.penSizeSeekBar);
    }

    @Override
    public void onColorChanged(int color) {
        drawingView.setColor(color);
        // Color 0 still reaches the drawing view above, but the method returns before the tints,
        // icon, mode and gesture callback change.
        if (color == 0) {
            return;
        }
        // The picker icon is tinted white or black by the test in ColorContrast.isDark so it stays visible against
        // the chosen color.
        if (ColorContrast.isDark(color)) {
            colorPickerButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            colorPickerButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }
        dropColorButton.setImageTintList(ColorStateList.valueOf(color));
        optionsDoodleButton.setImageResource(R.drawable.ic_image_edit);
        doodleMode = true;
        // The lambda captures this color, so each call installs a new callback that fills the
        // canvas with the latest pick.
        drawingView.setOnGestureControl(canvas -> canvas.drawColor(color));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts target the same activity, so one that lacks either interface throws
        // ClassCastException here.
        saveListener = (BitmapSaveListener) context;
        visibilityListener = (EditorCallback) context;
    }

    @Override
    public void hideTextContainer() {
        // Reached through EditorCallback. It relies on onCreateView having run, because
        // textContainer is assigned only there.
        textContainer.setVisibility(View.GONE);
    }

    /**
     * Uses stronger settings than the swatch pages' bounce, and no delay.
     */
    public final void bounceView(View view){
        new ViewAnimator(AnimationType.SCALEXY, 200.0, 13.0, 0.7F, 1.0F).start(view);
    }
}
