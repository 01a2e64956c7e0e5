/*
 * Second page of text colors, built like TextColorFragment1 but with eight fixed swatches and no
 * cycling button. onCreateView wires each button and takes the parent fragment as the
 * ColorChangeListener. onClick maps the tapped id to an opaque ARGB value, sends it to that parent
 * and bounces the button.
 */
package app.editor.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.ColorChangeListener;

public class TextColorFragment2 extends Fragment implements View.OnClickListener {
	public ColorChangeListener colorChangeListener;
	public ImageView peachButton, pinkButton, purpleButton, skinToneButton, sandelButton, sandel1Button, brownButton, matteButton;

	public TextColorFragment2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_text_color2, container, false);
		peachButton = view.findViewById(R.id.peach);
		peachButton.setOnClickListener(this);
		pinkButton = view.findViewById(R.id.pink);
		pinkButton.setOnClickListener(this);
		purpleButton = view.findViewById(R.id.purple);
		purpleButton.setOnClickListener(this);
		skinToneButton = view.findViewById(R.id.skin_tone);
		skinToneButton.setOnClickListener(this);
		sandelButton = view.findViewById(R.id.sandel);
		sandelButton.setOnClickListener(this);
		sandel1Button = view.findViewById(R.id.sandel1);
		sandel1Button.setOnClickListener(this);
		brownButton = view.findViewById(R.id.brown);
		brownButton.setOnClickListener(this);
		matteButton = view.findViewById(R.id.matte);
		matteButton.setOnClickListener(this);
		// A parent without ColorChangeListener throws ClassCastException here. With no parent, the
		// field stays null until a tap fails.
		colorChangeListener = (ColorChangeListener) getParentFragment();
		return view;
	}

	/**
	 * Each tap builds a fresh animator with delay 50 for the tapped button.
	 */
	public final void bounceView(View view) {
		ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160.0, 10.0, 0.6F, 1.0F);
		animator.delay = 50;
		animator.start(view);
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed do nothing. The peach value equals the peach swatch in
		// ColorFragment1.
		switch (v.getId()) {
			case R.id.peach: {
				colorChangeListener.onColorChanged(0xFFEE4957);
				bounceView(peachButton);
				break;
			}
			case R.id.pink: {
				colorChangeListener.onColorChanged(0xFFD1076A);
				bounceView(pinkButton);
				break;
			}
			case R.id.purple: {
				colorChangeListener.onColorChanged(0xFFA207BA);
				bounceView(purpleButton);
				break;
			}
			case R.id.skin_tone: {
				colorChangeListener.onColorChanged(0xFFED858E);
				bounceView(skinToneButton);
				break;
			}
			case R.id.sandel: {
				colorChangeListener.onColorChanged(0xFFFEDBB3);
				bounceView(sandelButton);
				break;
			}
			case R.id.sandel1: {
				colorChangeListener.onColorChanged(0xFFFDC47F);
				bounceView(sandel1Button);
				break;
			}
			case R.id.brown: {
				colorChangeListener.onColorChanged(0xFF99643A);
				bounceView(brownButton);
				break;
			}
			case R.id.matte: {
				// This matte value differs from the matte in BackgroundColorFragment1, because
				// each page keeps its own literals.
				colorChangeListener.onColorChanged(0xFF34495E);
				bounceView(matteButton);
				break;
			}
		}
	}
}
