/*
 * Shows a base color and seven darker shades of it, and hands the tapped one to the host's
 * ColorChangeListener before removing itself. onCreateView reads the base color from the
 * arguments, builds the shade list with blendShade, paints the swatches from that list and makes
 * this fragment the click listener of all eight views. onClick maps a view id back to the base
 * color or to an index in the same list. onAttach must run before any tap, because pickColor calls
 * the listener it stores.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.image.loader.ColorContrast;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.ColorChangeListener;

import java.util.ArrayList;
import java.util.Objects;

public class ColorSwatchFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Base color in ARGB form; it stays 0 when the fragment has no arguments.
     */
    public int color;
    public ColorChangeListener listener;
    public View shade1, shade2, shade3, shade4, shade5, shade6, shade7;
    public TextView mainSwatch;
    /**
     * Shades in order from 10% to 68% darker; index i is painted on shade(i+1) and returned when
     * that view is tapped.
     */
    public ArrayList<Integer> shadeColors;

    public ColorSwatchFragment2() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ColorChangeListener, or this cast throws
        // ClassCastException during attach.
        listener = (ColorChangeListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_color_swatch, container, false);

        if (getArguments() != null) {
            color = getArguments().getInt(getString(R.string.color));
        }

        mainSwatch = root.findViewById(R.id.v1);
        shade1 = root.findViewById(R.id.v2);
        shade2 = root.findViewById(R.id.v3);
        shade3 = root.findViewById(R.id.v4);
        shade4 = root.findViewById(R.id.v5);
        shade5 = root.findViewById(R.id.v6);
        shade6 = root.findViewById(R.id.v7);
        shade7 = root.findViewById(R.id.v8);

        mainSwatch.setOnClickListener(this);
        shade1.setOnClickListener(this);
        shade2.setOnClickListener(this);
        shade3.setOnClickListener(this);
        shade4.setOnClickListener(this);
        shade5.setOnClickListener(this);
        shade6.setOnClickListener(this);
        shade7.setOnClickListener(this);

        // Only the low 24 bits are formatted, so the shades are built from RGB alone and come back
        // fully opaque from Color.rgb.
        String hex = String.format(getString(R.string.hex), color & 0xFFFFFF);

        shadeColors = new ArrayList<>(6);

        // Negative percentages darken toward black: ten-point steps from 10% to 60%, then 68% for
        // the darkest shade.
        shadeColors.add(blendShade(hex, -0.1));
        shadeColors.add(blendShade(hex, -0.2));
        shadeColors.add(blendShade(hex, -0.3));
        shadeColors.add(blendShade(hex, -0.4));
        shadeColors.add(blendShade(hex, -0.5));
        shadeColors.add(blendShade(hex, -0.6));
        shadeColors.add(blendShade(hex, -0.68));

        // Text contrast on the main swatch is chosen by ColorContrast.isDark from the base color.
        mainSwatch.setTextColor(ColorContrast.isDark(color) ? Color.WHITE : Color.BLACK);
        mainSwatch.setBackgroundColor(color);

        shade1.setBackgroundColor(shadeColors.get(0));
        shade2.setBackgroundColor(shadeColors.get(1));
        shade3.setBackgroundColor(shadeColors.get(2));
        shade4.setBackgroundColor(shadeColors.get(3));
        shade5.setBackgroundColor(shadeColors.get(4));
        shade6.setBackgroundColor(shadeColors.get(5));
        shade7.setBackgroundColor(shadeColors.get(6));

        ViewAnimator background = new ViewAnimator(AnimationType.SCALEXY, 200, 15, 0.4f, 1f);

        background.start(mainSwatch);

        background.listener = new ViewAnimationSequence(this);

        return root;
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here do nothing, and each shade case reads the same index it was painted
        // from, so the two must stay in step.
        switch (v.getId()) {
            case R.id.v1: //main color

                pickColor(color);

                break;
            case R.id.v2: //shade 1

                pickColor(shadeColors.get(0));

                break;
            case R.id.v3: //shade 2

                pickColor(shadeColors.get(1));

                break;
            case R.id.v4: //shade 3

                pickColor(shadeColors.get(2));

                break;
            case R.id.v5: //shade 4

                pickColor(shadeColors.get(3));

                break;
            case R.id.v6: //shade 5

                pickColor(shadeColors.get(4));

                break;
            case R.id.v7: //shade 6

                pickColor(shadeColors.get(5));

                break;
            case R.id.v8: //shade 7

                pickColor(shadeColors.get(6));

                break;
        }

    }

    /**
     * The listener is told first, while the fragment is still attached, and then the removal is
     * committed; requireNonNull throws if getActivity() is null.
     */
    public final void pickColor(int newColor) {
        //pass the picked color to the host
        listener.onColorChanged(newColor);

        //close this fragment
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    /**
     * Take a hexadecimal color code and darken/lighten it based on a percentage
     *
     * @param hex  Hex color code to modify
     * @param perc Percentage to darken
     * @return A darkened/lightened shade of color
     */
    public static int blendShade(String hex, double perc) {

        // Everything after the first character is parsed as base-16, and Long.parseLong throws
        // NumberFormatException if that text is not hex.
        long color = Long.parseLong(hex.substring(1), 16);

        //target will be either 0 or 255 depending on whether color is to be lightened or darkened
        double target = perc < 0 ? 0 : 255;

        // p is the absolute fraction, so -0.3 and 0.3 move by the same amount toward black or
        // white.
        double p = perc < 0 ? perc * -1 : perc;

        long R1 = color >> 16;
        // >> binds tighter than &, so this is (color >> 8) & 0xFF, the green byte.
        long G1 = color >> 8 & 0x00FF;
        long B1 = color & 0x0000FF;

        // Each channel moves p of the way to target: red 200 at -0.1 gives (0 - 200) * 0.1 = -20,
        // so 180; at 0.1 it gives 55 * 0.1 = 5.5, which rounds to 6, so 206.
        int newR = (int) (Math.round((target - R1) * p) + R1);
        int newG = (int) (Math.round((target - G1) * p) + G1);
        int newB = (int) (Math.round((target - B1) * p) + B1);

        return Color.rgb(newR, newG, newB);
    }

}
