/*
 * Second page of background swatches, built like BackgroundColorFragment1 but inflating
 * color_background2 with its own eight buttons. The host activity becomes the ColorPickListener in
 * onAttach. Each tap then goes from view id to color to selectColor, and the tapped button
 * bounces.
 */
package app.editor.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.ColorPickListener;

public class BackgroundColorFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Assigned by a cast in onAttach, so an activity that does not implement ColorPickListener
	 * fails there with ClassCastException rather than on the first tap.
	 */
	public ColorPickListener colorPickListener;
	public ImageView deepRoseButton, voiletButton, flamingoButton, fbBlueButton, blueiButton, justBlueButton, orangeButton, lightBlueButton;

	public BackgroundColorFragment2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each findViewById result is used at once, so the layout must contain all eight ids, or a
		// NullPointerException follows inflation.
		View view = inflater.inflate(R.layout.color_background2, container, false);
		voiletButton = view.findViewById(R.id.voilet);
		voiletButton.setOnClickListener(this);
		flamingoButton = view.findViewById(R.id.flamingo);
		flamingoButton.setOnClickListener(this);
		deepRoseButton = view.findViewById(R.id.deep_rose);
		deepRoseButton.setOnClickListener(this);
		blueiButton = view.findViewById(R.id.bluei);
		blueiButton.setOnClickListener(this);
		justBlueButton = view.findViewById(R.id.just_blue);
		justBlueButton.setOnClickListener(this);
		lightBlueButton = view.findViewById(R.id.light_blue);
		lightBlueButton.setOnClickListener(this);
		orangeButton = view.findViewById(R.id.orange1);
		orangeButton.setOnClickListener(this);
		fbBlueButton = view.findViewById(R.id.fb_blue);
		fbBlueButton.setOnClickListener(this);
		return view;
	}

	/**
	 * getString needs the fragment to be attached to a context, which holds while its view can
	 * receive clicks.
	 */
	public final void selectColor(@ColorInt int color) {
		colorPickListener.onColorPicked(color, getString(R.string.color));
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		colorPickListener = (ColorPickListener) context;
	}

	public final void bounceView(View view) {
		ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160.0, 10.0, 0.6F, 1.0F);
		animator.delay = 50;
		animator.start(view);
	}

	@Override
	public void onClick(View v) {
		// Each case pairs one id with one fixed opaque color and bounces the field for that same
		// id. Adding a swatch therefore needs a layout id, a lookup in onCreateView and a case
		// here.
		switch (v.getId()) {
			case R.id.voilet: {
				selectColor(0xFF574B90);
				bounceView(voiletButton);
				break;
			}
			case R.id.flamingo: {
				selectColor(0xFFFD79A8);
				bounceView(flamingoButton);
				break;
			}
			case R.id.deep_rose: {
				selectColor(0xFFC44569);
				bounceView(deepRoseButton);
				break;
			}
			case R.id.bluei: {
				selectColor(0xFFBE8260);
				bounceView(blueiButton);
				break;
			}
			case R.id.just_blue: {
				selectColor(0xFF0486DB);
				bounceView(justBlueButton);
				break;
			}
			case R.id.light_blue: {
				selectColor(0xFF118C8B);
				bounceView(lightBlueButton);
				break;
			}
			case R.id.orange1: {
				selectColor(0xFF94A453);
				bounceView(orangeButton);
				break;
			}
			case R.id.fb_blue: {
				selectColor(0xFF395099);
				bounceView(fbBlueButton);
				break;
			}
		}
	}
}
