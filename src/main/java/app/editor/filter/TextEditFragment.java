/*
 * Hosts the text tool: an editable text field with cycling background modes, cycling fonts,
 * numbered color templates, coloring of the selected range, and an image color picker, and turns
 * the finished text into a cropped bitmap. onAttach takes the host activity as both the
 * TextSaveListener and the EditorCallback. onCreateView binds the views, restores any
 * TextStyleData passed in the arguments, and builds a two-page color pager of child fragments.
 * onClick drives the tool buttons, while onTouch arms colorSelector so that a later color applies
 * only to the selected range. Style state (bgMode, fontIndex, colorStyle, spanEnabled and the
 * shared backgroundSpan) lives in fields, is changed by onColorChanged, applyColors and
 * applyBackground, and is handed to the host when the tick saves.
 */
package app.editor.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.image.loader.ColorContrast;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.StatusEditingTools.ImageColorPickerView;
import com.minetec.statusmaker.StatusEditingTools.SdCustomEditText;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.filter.adapter.TabAdapter;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import image.callbacks.TextSaveListener;
import text.span.TextStyleData;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import app.image.loader.TextBackgroundSpan;
import app.image.loader.DensityUtils;

import java.util.Objects;

/**
 * This {@link Fragment} Contains Text Tools to Edit Text Bitmap
 * <p>
 * Summary of this class:
 *  - Handles Keyboard visibility and EditText selection
 *  - Handles Text Formatting and EditText UI
 *  - Img Color Picker UI Handler
 *  - InputEvent Listeners
 * </p>
 */

public class TextEditFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ColorChangeListener, EditorCallback {

    /**
     * This field and toolListener both hold the host activity, cast in onAttach.
     */
    public TextSaveListener textSaveListener;


    public ImageView textBgButton, colorPickerButton, dropColorButton;
    public ViewPager colorPager;
    public LinearLayout toolsLayout;
    public FrameLayout textParent, colorPagerFrame;

    // img picker view variables
    public ImageColorPickerView colorPickerView;

    public TextView fontButton;
    public DotsIndicator dotsIndicator;
    public SdCustomEditText editText;
    public ViewAnimator animator;

    /**
     * Read from the arguments. When it is true, the image color picker gets no bitmap and the
     * picker button only shows a toast.
     */
    public boolean isPicture = false;

    //text vars
    public int colorStyle = 1;
    public Typeface typeface;
    /**
     * An index from 0 to 9 into the font list. The font-button cycle in onClick and the restore
     * switch in onCreateView use the same order, so the two switches must stay in step.
     */
    public int fontIndex = 0;

    /**
     * Background mode: 0 is none, 1 is a single color and 2 is a gradient. The text_bg button
     * cycles it 0→1→2→0.
     */
    public int bgMode = 0;
    /**
     * True while backgroundSpan is attached. It decides whether the picker hides the text (GONE)
     * or only disables it, and whether a picked color goes to the span or to the text.
     */
    public boolean backgroundEnabled = false;

    // just a check for single background applying feature
    public boolean backgroundApplied;

    // span objects
    public TextBackgroundSpan backgroundSpan;
    /**
     * True while a numbered template (1–12) colors the text. A free picked color or gradient mode
     * sets it false, and its value is sent to the host on save.
     */
    public boolean spanEnabled = false;

    /**
     * Null until onTouch sees a finger lift while text is selected. onColorChanged calls it
     * whenever editText has a selection.
     */
    public ColorSelector colorSelector;

    public EditorCallback toolListener;

    /**
     * The host activity receives the saved text and the tool events.
     */
    @Override
    public void onAttach(Context context) {
        // Both casts below throw ClassCastException if the activity does not implement
        // TextSaveListener and EditorCallback.
        super.onAttach(context);
        textSaveListener = (TextSaveListener) context;
        toolListener = (EditorCallback) context;
    }

    /**
     * Handles the tool buttons; the done tick creates the Text Crop bitmap, set Crop padding here
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.done_tick: {
                // redraw text onto new Text Crop Canvas

                if (!Objects.requireNonNull(editText.getText()).toString().equals("")) {

                    // forcing edit text to get rid of cursor before drawing it into a Bitmap
                    editText.setCursorVisible(false);
                    editText.clearComposingText();
                    editText.buildDrawingCache();

                    // The crop below assumes the text lines sit vertically centered in this bitmap
                    // and cuts a band around its middle.
                    Bitmap bitmap = Bitmap.createBitmap(editText.getDrawingCache());
                    // Only the plain string is kept. Spans such as the background and selection
                    // colors are not carried into spanCopy.
                    SpannableString spanCopy = new SpannableString(editText.getText().toString());

                    Bitmap textBitmap;

                    // Switch for maxline crop
                    if (editText.getLineCount() > 4) {
                        // Keeps exactly lineHeight × lineCount rows, centered. Example: bitmap
                        // height 1000, line height 50 and 6 lines give top = 500 − 150 = 350 and
                        // height 300.
                        textBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() / 2) - (editText.getLineHeight() * editText.getLineCount() / 2),
                                (int) bitmap.getWidth(), editText.getLineHeight() * editText.getLineCount());
                    } else {
                        // With 4 or fewer lines, bitmap_padding is added to the height, as far as
                        // the bitmap bottom allows.
                        int top = (bitmap.getHeight() / 2) - (editText.getLineHeight() * editText.getLineCount() / 2);
                        // Example: bitmap height 1000, line height 50, 3 lines and padding 20 give
                        // top = 500 − 75 = 425 and height = min(150 + 20, 1000 − 425) = 170. The
                        // min keeps top + height inside the bitmap.
                        textBitmap = Bitmap.createBitmap(bitmap, 0, top,
                                (int) bitmap.getWidth(), Math.min(editText.getLineHeight() * editText.getLineCount() + ((int) getResources().getDimension(R.dimen.bitmap_padding)), bitmap.getHeight() - top));
                    }

                    // send bitmap to the activity
                    textSaveListener.onTextSaved(textBitmap, spanCopy, editText.getCurrentTextColor(), spanEnabled, colorStyle, bgMode, backgroundSpan.getColor(), fontIndex);
                }
            }
            // in case of no text in editText layer
            // no need to set any result at all
            case R.id.done_close: {

                // The tick case has no break, so after saving, or when the text is empty, control
                // falls into this case. The keyboard is hidden first, while editText is still
                // attached and has a window token.
                hideKeyboard();
                // removes the current fragment
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment removes itself through the activity's fragment manager, then the
                // host's hideTextContainer is called.
                transaction.remove(this);
                transaction.commit();

                // notify the host that the tool closed
                toolListener.hideTextContainer();
                break;
            }
            case R.id.text_bg: {
                pulse(textBgButton);

                // Moves to the next mode, wrapping from 2 back to 0.
                if (bgMode < 2) {
                    bgMode = bgMode + 1;
                } else bgMode = 0;

                switch (bgMode) {

                    // remove background
                    case 0: {
                        // Leaving a background: the span's color becomes the text color again.
                        // This reverses applyBackground, which moved the text color into the span
                        // and whitened the text.
                        editText.setTextColor(backgroundSpan.getColor());
                        Objects.requireNonNull(editText.getText()).removeSpan(backgroundSpan);
                        textBgButton.setImageResource(2131165463);
                        backgroundEnabled = false;
                        backgroundApplied = false;
                        break;
                    }
                    // apply single colored background
                    case 1: {
                        // Moves the current text color into the span and turns the text white.
                        applyBackground();
                        break;
                    }
                    // apply gradient background
                    case 2: {
                        // set bg mode to gradient
                        backgroundSpan.gradient = true;
                        // Mode 2 keeps the color chosen in mode 1 and only switches the span to
                        // gradient. The span is then set again over the whole text.
                        int currentColor = backgroundSpan.getColor();

                        // set span color as picked color
                        backgroundSpan.paint.setColor(currentColor);
                        editText.setTextColor(Color.WHITE);
                        Objects.requireNonNull(editText.getText()).setSpan(backgroundSpan, 0, editText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        textBgButton.setImageResource(2131165460);
                        backgroundEnabled = true;
                        // Gradient mode turns off template coloring, so a template is not reported
                        // as active on save.
                        spanEnabled = false;
                        break;
                    }

                }
                break;
            }
            case R.id.font: {
                pulse(fontButton);
                // Moves to the next font index, wrapping from 9 back to 0.
                if (fontIndex < 9) {
                    fontIndex = fontIndex + 1;
                } else fontIndex = 0;

                switch (fontIndex) {
                    case 0:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.montserrat_extrabolditalic);
                        break;
                    case 1:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.avenir_heavy);
                        break;
                    case 2:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.bebas);
                        break;
                    case 3:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.nickainley);
                        break;
                    case 4:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.texgyrecursor_bold);
                        break;
                    case 5:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.bangers);
                        break;
                    case 6:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.lobster);
                        break;
                    case 7:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.pacifico);
                        break;
                    case 8:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.comic_releif);
                        break;
                    case 9:
                        typeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.sunset);
                }
                editText.setTypeface(typeface);
                fontButton.setTypeface(typeface);

                // this is supposed to force redraw editText to apply typeface onto all max number lines
                if (editText.length() > 0) {
                    // The text ends up unchanged: a space is appended at the end and the last
                    // character is removed again.
                    Objects.requireNonNull(editText.getText()).insert(editText.length(), " ");
                    editText.getText().delete(editText.length() - 1, editText.length());
                }
                // Returns instead of breaking; nothing follows the switch either way.
                return;
            }
            case R.id.colorPicker: {
                // The picker needs the source bitmap, which is only loaded from the arguments when
                // isPicture is false.
                if (!isPicture) {
                    hideKeyboard();

                    // remove / hide editText if theres background applied
                    if (backgroundEnabled) {
                        // important to set it gone and not invisible
                        editText.setVisibility(View.GONE);
                    } else {
                        // Without a background the text stays on screen but cannot be focused or
                        // edited while picking. hideTextContainer undoes this.
                        editText.setFocusableInTouchMode(false);
                        editText.setCursorVisible(false);
                        editText.setEnabled(false);
                    }

                    // reset imgview point to center
                    colorPickerView.xTracker.value = colorPickerView.xTracker.target = colorPickerView.getWidth() / 2;
                    colorPickerView.yTracker.value = colorPickerView.yTracker.target = colorPickerView.getHeight() / 2;
                    colorPickerView.postInvalidate();
                    toolsLayout.setVisibility(View.GONE);
                    colorPagerFrame.setVisibility(View.GONE);
                    colorPickerView.setVisibility(View.VISIBLE);

                    animator = new ViewAnimator(AnimationType.ALPHA, 200, 20, 0, 1);
                    animator.start(colorPickerView);
                } else {
                    Toast.makeText(getContext(), getString(R.string.color_gradient1), Toast.LENGTH_SHORT).show();
                }
                // Both buttons pulse whether or not the picker opened.
                pulse(colorPickerButton);
                pulse(dropColorButton);
                return;
            }
        }
    }

    /**
     * Inflates Layout, initiates ViewPager resources and theme of UI
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_text, container, false);

        ImageView tickButton = (ImageView) view.findViewById(R.id.done_tick);
        ImageView closeButton = (ImageView) view.findViewById(R.id.done_close);
        textBgButton = (ImageView) view.findViewById(R.id.text_bg);
        textParent = (FrameLayout) view.findViewById(R.id.text_parent);

        fontButton = (TextView) view.findViewById(R.id.font);

        editText = view.findViewById(R.id.testedittext);

        colorPager = view.findViewById(R.id.viewpager_color);
        dotsIndicator = view.findViewById(R.id.dots1);

        colorPickerButton = view.findViewById(R.id.colorPicker);
        dropColorButton = view.findViewById(R.id.drop_color);

        toolsLayout = view.findViewById(R.id.top_tools);
        colorPagerFrame = view.findViewById(R.id.view_pager_color);

        //set-up img picker view
        colorPickerView = view.findViewById(R.id.color_image);

        //open keyboard
        showKeyboard();

        // text background span
        backgroundSpan = new TextBackgroundSpan(DensityUtils.dpToPx(5f), DensityUtils.dpToPx(7f));

        colorPickerButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textBgButton.setOnClickListener(this);

        tickButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // touch listener for coloring the text selection
        editText.setOnTouchListener(this);

        // receiving image pick request
        if (getArguments() != null) {

            // A missing key reads as false, so by default the picker bitmap setup below runs.
            isPicture = getArguments().getBoolean(getString(R.string.isPic));

            if (!isPicture) {
                Bitmap bitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
                colorPickerView.bitmap = bitmap;
                // fitBitmap is only called when the view already has a width. Before the first
                // layout the width is 0, so only requestLayout is issued.
                if (colorPickerView.getWidth() > 0) {
                    colorPickerView.fitBitmap();
                }
                colorPickerView.requestLayout();
                // Registers this fragment as both the picker's colorListener and its
                // touchListener.
                colorPickerView.colorListener = this;
                colorPickerView.touchListener = this;
            }

            // restore the previous text style
            TextStyleData textStyleData = getArguments().getParcelable(getString(R.string.isText));

            // Replays a previous edit. The text is set first, so the span ranges set below cover
            // the whole restored string.
            if (textStyleData != null) {

                // everything regarding editText is here
                editText.setText(textStyleData.text.toString());
                spanEnabled = textStyleData.spanEnabled;

                // A template restore goes through applyColors, which also attaches the background
                // span. Otherwise the saved bgMode and background color are replayed directly.
                if (spanEnabled) {

                    // The same 1–12 table of (background, font) pairs as in onColorChanged; keep
                    // both in step.
                    colorStyle = textStyleData.colorStyle;
                    switch (textStyleData.colorStyle) {
                        case 1:
                            applyColors(0xFFFEE715, 0xFF101820);
                            break;
                        case 2:
                            applyColors(0xFF8AAAE5, 0xFFFFFFFF);
                            break;
                        case 3:
                            applyColors(0xFFFCF6F5, 0xFF2BAE66);
                            break;
                        case 4:
                            applyColors(0xFF2F2F2B, 0xFFFF7129);
                            break;
                        case 5:
                            applyColors(0xFF4831D4, 0xFFCCF381);
                            break;
                        case 6:
                            applyColors(0xFF00203F, 0xFFADEFD1);
                            break;
                        case 7:
                            applyColors(0xFF2BAE66, 0xFFFCF6F5);
                            break;
                        case 8:
                            applyColors(0xFF292826, 0xFFF9D342);
                            break;
                        case 9:
                            applyColors(0xFF3D155F, 0xFFDF678C);
                            break;
                        case 10:
                            applyColors(0xFFFBEAEB, 0xFF2F3C7E);
                            break;
                        case 11:
                            applyColors(0xFF0F4F94, 0xFFEBC7AA);
                            break;
                        case 12:
                            applyColors(0xFF6F688A, 0xFFFFFFFF);
                            break;
                    }

                } else {

                    bgMode = textStyleData.bgMode;
                    // Set true up front; only the mode 0 case clears it again.
                    backgroundEnabled = true;
                    int color = textStyleData.backgroundColor;

                    switch (bgMode) {

                        case 0:
                            Objects.requireNonNull(editText.getText()).removeSpan(backgroundSpan);
                            backgroundEnabled = false;
                            backgroundApplied = false;
                            textBgButton.setImageResource(2131165463);
                            break;
                        case 1:
                            backgroundSpan.gradient = false;
                            backgroundSpan.paint.setColor(color);
                            Objects.requireNonNull(editText.getText()).setSpan(backgroundSpan, 0, editText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            textBgButton.setImageResource(2131165459);
                            backgroundEnabled = true;
                            break;
                        case 2:
                            backgroundSpan.gradient = true;
                            backgroundSpan.paint.setColor(color);
                            Objects.requireNonNull(editText.getText()).setSpan(backgroundSpan, 0, editText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            textBgButton.setImageResource(2131165460);
                            backgroundEnabled = true;
                            spanEnabled = false;
                            break;
                    }
                }

                fontIndex = textStyleData.fontIndex;

                // The default font, kept if the saved fontIndex is outside 0–9.
                Typeface styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.montserrat_extrabolditalic);
                switch (textStyleData.fontIndex) {

                    case 0:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.montserrat_extrabolditalic);
                        break;
                    case 1:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.avenir_heavy);
                        break;
                    case 2:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.bebas);
                        break;
                    case 3:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.nickainley);
                        break;
                    case 4:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.texgyrecursor_bold);
                        break;
                    case 5:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.bangers);
                        break;
                    case 6:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.lobster);
                        break;
                    case 7:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.pacifico);
                        break;
                    case 8:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.comic_releif);
                        break;
                    case 9:
                        styleTypeface = ResourcesCompat.getFont(Objects.requireNonNull(getContext()), R.font.sunset);
                }

                fontButton.setTypeface(styleTypeface);
                editText.setTypeface(styleTypeface);
                editText.setTextColor(textStyleData.textColor);

                // place cursor at end of received string
                editText.setSelection(editText.length());
            }
        }
        //setting up color picker fragment
        // Create an adapter that knows which fragment should be shown on each page
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), 1);

        // Both pages are registered with the same title string; the dots indicator shows the
        // position.
        TextColorFragment1 colorFragment1 = new TextColorFragment1();
        adapter.fragments.add(colorFragment1);
        adapter.titles.add(getString(R.string.color1));
        TextColorFragment2 colorFragment2 = new TextColorFragment2();
        adapter.fragments.add(colorFragment2);
        adapter.titles.add(getString(R.string.color1));

        colorPager.setAdapter(adapter);
        dotsIndicator.setViewPager(colorPager);
        colorPager.setOffscreenPageLimit(1);

        // page effect for the color pager
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(colorPager), 5, 1.7f, -.5f);

        //for animation
        animator = new ViewAnimator(AnimationType.ALPHA, 75, 15, 0, 1);
        // The shared animator field is reused. The first animation is already started before the
        // field is replaced.
        animator.start(textParent);
        animator = new ViewAnimator(AnimationType.TRANSLATEY, 200, 20, 250, 0);
        animator.delay = 50;
        animator.start(editText);
        return view;
    }

    // apply color to the edit Text according to preference

    @Override
    public void onColorChanged(int color) {

        // When there's a selection on editText
        // only the selected characters get the color.
        if (editText.hasSelection()) {
            // With a selection, the value goes only to the selected range through colorSelector,
            // which onTouch sets. Template numbers are not checked on this path.
            colorSelector.select(color);
        } else {
            // What's the color applies to.
            // Bgmode or Not

            colorStyle = color;
            // Check whether span mode is enabled or disabled
            spanEnabled = bgMode != 2;

            // Values 1–12 are template numbers, each mapped to a (background, font) pair for
            // applyColors, which returns early. Any other int is used as an ARGB color.
            switch (color) {

                case 1:
                    applyColors(0xFFFEE715, 0xFF101820);
                    return;
                case 2:
                    applyColors(0xFF8AAAE5, 0xFFFFFFFF);
                    return;
                case 3:
                    applyColors(0xFFFCF6F5, 0xFF2BAE66);
                    return;
                case 4:
                    applyColors(0xFF2F2F2B, 0xFFFF7129);
                    return;
                case 5:
                    applyColors(0xFF4831D4, 0xFFCCF381);
                    return;
                case 6:
                    applyColors(0xFF00203F, 0xFFADEFD1);
                    return;
                case 7:
                    applyColors(0xFF2BAE66, 0xFFFCF6F5);
                    return;
                case 8:
                    applyColors(0xFF292826, 0xFFF9D342);
                    return;
                case 9:
                    applyColors(0xFF3D155F, 0xFFDF678C);
                    return;
                case 10:
                    applyColors(0xFFFBEAEB, 0xFF2F3C7E);
                    return;
                case 11:
                    applyColors(0xFF0F4F94, 0xFFEBC7AA);
                    return;
                case 12:
                    applyColors(0xFF6F688A, 0xFFFFFFFF);
                    return;
            }
            // color picker from color picker mode
            // performed when no color template is applied
            spanEnabled = false;

            // tint the color buttons
            dropColorButton.setImageTintList(ColorStateList.valueOf(color));

            // The picker button is tinted white when ColorContrast.isDark reports the color as
            // dark, and black otherwise.
            colorPickerButton.setImageTintList(ColorStateList.valueOf(ColorContrast.isDark(color) ? Color.WHITE : Color.BLACK));

            // With a background, the picked color fills the span and the text stays white. Without
            // one, the color goes on the text itself.
            if (backgroundEnabled) {
                editText.setTextColor(Color.WHITE);
                backgroundSpan.paint.setColor(color);

            } else {
                // directly applying color on auto layout's text
                editText.setTextColor(color);
            }
        }     }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // On a finger lift while text is selected, colorSelector is replaced with a lambda. It
        // reads the selection bounds when it runs, not when it is created.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (editText.hasSelection()) {

                colorSelector = color -> {
                    dropColorButton.setImageTintList(ColorStateList.valueOf(color));

                    colorPickerButton.setImageTintList(ColorStateList.valueOf(ColorContrast.isDark(color) ? Color.WHITE : Color.BLACK));

                    // selection part here
                    ForegroundColorSpan selectionSpan = new ForegroundColorSpan(color);
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the
                    // selection color. Each call adds another span over older ones.
                    Objects.requireNonNull(editText.getText()).setSpan(selectionSpan, editText.getSelectionStart(), editText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                };

            }
        }

        // Returning false leaves the touch to the EditText itself, so selecting and placing the
        // cursor still work.
        return false;
    }

    /**
     * This changes the color of {@link #editText} and its current background mode.
     * Called from {@link #onCreateView} and {@link #onColorChanged(int)}
     *
     * @param fontColor Font color to apply on view's textColor.
     * @param bgColor   Span color to apply on view's background.
     */
    public final void applyColors(int bgColor, int fontColor) {

        // The drop button shows the background color, and the picker button gets a contrasting
        // white or black tint.
        dropColorButton.setImageTintList(ColorStateList.valueOf(bgColor));

        colorPickerButton.setImageTintList(ColorStateList.valueOf(ColorContrast.isDark(bgColor) ? Color.WHITE : Color.BLACK));

        // apply background even if it wasn't there before
        if (!backgroundApplied) {

            // basically sets atributes and drawables
            applyBackground();
            pulse(textBgButton);

            bgMode = 1;
            backgroundApplied = true;
        }

        // Runs after applyBackground, so the template colors override the span and text colors
        // that it set.
        backgroundSpan.paint.setColor(bgColor);
        editText.setTextColor(fontColor);
    }

    /*
     * This method applies the single colored background span to the text
     * using the current text color, and switches the text to white.
     */

    public final void applyBackground() {

        // Always switches to single-color mode, even from gradient.
        backgroundSpan.gradient = false;

        // Current TextView color check
        if (editText.getCurrentTextColor() == Color.WHITE) {
            // Simple reset
            backgroundSpan.paint.setColor(0xFFED0014);
        } else {
            // setting bg color
            int selectedColor = editText.getCurrentTextColor();
            backgroundSpan.paint.setColor(selectedColor);

            editText.setTextColor(Color.WHITE);
        }
        // INCLUSIVE_INCLUSIVE lets the span grow as text is typed at either end.
        Objects.requireNonNull(editText.getText()).setSpan(backgroundSpan, 0, editText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Fields and the button icon are set for mode 1. Callers are responsible for setting
        // bgMode themselves.
        textBgButton.setImageResource(2131165459);
        backgroundEnabled = true;
    }

    /**
     * Called when the color picker closes; restores the layout's visibility
     */
    @Override
    public void hideTextContainer() {

        // Reverses the colorPicker branch of onClick: the tools come back and the picker view is
        // hidden.
        toolsLayout.setVisibility(View.VISIBLE);
        colorPagerFrame.setVisibility(View.VISIBLE);
        colorPickerView.setVisibility(View.INVISIBLE);

        // Check if span background is applied
        if (backgroundEnabled) {
            // Only the setting changed when the picker opened is undone: GONE back to VISIBLE, or
            // disabled back to enabled. Focus and cursor return through showKeyboard.
            editText.setVisibility(View.VISIBLE);
        } else {
            // what happens when theres no background
            editText.setEnabled(true);
        }
        showKeyboard();
    }

    /**
     * Controls keyboard visibility
     * Setting appropriate flags, showing keyboard etc
     */
    public final void showKeyboard() {

        // Focus is restored before the keyboard is requested, because the colorPicker branch
        // turned focusable-in-touch-mode off.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);

        // toggleSoftInput flips the current keyboard state, with SHOW_FORCED as the flag used when
        // it shows.
        Objects.requireNonNull(((InputMethodManager) Objects.requireNonNull(getActivity())
                .getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Controls keyboard
     * Setting appropriate flags, hiding keyboard etc
     */
    public final void hideKeyboard() {

        // Needs editText to be attached so it has a window token. onClick calls it before the
        // fragment is removed.
        Objects.requireNonNull((InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Calls {@link ViewAnimator} with prefixed
     * values to pulsate given {@link View}
     */
    public final void pulse(final View view) {

        // Replaces the shared animator field, so after this it holds the latest animation started.
        animator = new ViewAnimator(AnimationType.SCALEXY, 200, 13, 0.7f, 1.0f);
        animator.start(view);
    }

    // applies a color to the current text selection
    public interface ColorSelector {
        /**
         * Implemented by the lambda built in onTouch and called from onColorChanged when text is
         * selected.
         */
        void select(int color);
    }
}
