/*
 * Offers eight fixed pen colors as one page inside another fragment's pager and forwards each tap
 * to that parent. onCreateView wires every swatch to onClick and takes the parent fragment as the
 * ColorChangeListener, so this page must be added through a parent's child fragment manager.
 * onClick turns the view id into an opaque ARGB value, calls onColorChanged on the parent and
 * bounces the tapped button.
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

public class ColorFragment1 extends Fragment implements View.OnClickListener {
	public ColorChangeListener colorChangeListener;
	public ImageView whiteButton, blackButton, redButton, blueButton, greenButton, yellowButton, orangeButton, peachButton;

	public ColorFragment1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.color_fragment1, container, false);
		whiteButton = view.findViewById(R.id.white);
		whiteButton.setOnClickListener(this);
		blackButton = view.findViewById(R.id.black);
		blackButton.setOnClickListener(this);
		redButton = view.findViewById(R.id.red);
		redButton.setOnClickListener(this);
		blueButton = view.findViewById(R.id.blue);
		blueButton.setOnClickListener(this);
		greenButton = view.findViewById(R.id.green);
		greenButton.setOnClickListener(this);
		yellowButton = view.findViewById(R.id.yellow);
		yellowButton.setOnClickListener(this);
		orangeButton = view.findViewById(R.id.orange);
		orangeButton.setOnClickListener(this);
		peachButton = view.findViewById(R.id.peach);
		peachButton.setOnClickListener(this);
		// The cast throws ClassCastException if the parent does not implement ColorChangeListener.
		// With no parent it yields null, and the first tap then fails with a NullPointerException.
		// SignatureFragment hosts this page through getChildFragmentManager and implements the
		// interface.
		colorChangeListener = (ColorChangeListener) getParentFragment();
		return view;
	}

	/**
	 * Uses the same animator settings as the other swatch pages, with the tapped view started
	 * after delay 50.
	 */
	public final void bounceView(View view) {
		ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160.0, 10.0, 0.6F, 1.0F);
		animator.delay = 50;
		animator.start(view);
	}

	@Override
	public void onClick(View v) {
		// Colors go straight to the parent and nothing is stored here, so the page keeps no record
		// of the current choice.
		switch (v.getId()) {
			case R.id.white: {
				colorChangeListener.onColorChanged(0xFFFFFFFF);
				bounceView(whiteButton);
				break;
			}
			case R.id.black: {
				colorChangeListener.onColorChanged(0xFF000000);
				bounceView(blackButton);
				break;
			}
			case R.id.red: {
				colorChangeListener.onColorChanged(0xFFED0014);
				bounceView(redButton);
				break;
			}
			case R.id.blue: {
				colorChangeListener.onColorChanged(0xFF3599EE);
				bounceView(blueButton);
				break;
			}
			case R.id.green: {
				colorChangeListener.onColorChanged(0xFF70C04F);
				bounceView(greenButton);
				break;
			}
			case R.id.yellow: {
				colorChangeListener.onColorChanged(0xFFFDCB5C);
				bounceView(yellowButton);
				break;
			}
			case R.id.orange: {
				colorChangeListener.onColorChanged(0xFFFC8D33);
				bounceView(orangeButton);
				break;
			}
			case R.id.peach: {
				colorChangeListener.onColorChanged(0xFFEE4957);
				bounceView(peachButton);
				break;
			}
		}
	}
}
