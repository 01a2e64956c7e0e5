/*
 * Shows a page of eight background swatches and reports the tapped one to the host activity.
 * onAttach stores the activity as a ColorPickListener, and onCreateView makes this fragment the
 * click listener of every swatch. onClick maps the clicked view id to a fixed opaque ARGB value,
 * passes it through selectColor and then bounces the same button. The activity must implement
 * ColorPickListener, because the cast in onAttach throws ClassCastException otherwise.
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

public class BackgroundColorFragment1 extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach, which the lifecycle runs before onCreateView, so it is in place before any
	 * swatch can be tapped.
	 */
	public ColorPickListener colorPickListener;
	public ImageView blackButton, ashButton, mildTealButton, darkBlueButton, lavButton, exodusButton, purpleButton, matteButton;

	public BackgroundColorFragment1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.color_background1, container, false);
		blackButton = view.findViewById(R.id.black);
		blackButton.setOnClickListener(this);
		ashButton = view.findViewById(R.id.ash);
		ashButton.setOnClickListener(this);
		mildTealButton = view.findViewById(R.id.mildTeal);
		mildTealButton.setOnClickListener(this);
		darkBlueButton = view.findViewById(R.id.darkblue);
		darkBlueButton.setOnClickListener(this);
		lavButton = view.findViewById(R.id.lav);
		lavButton.setOnClickListener(this);
		exodusButton = view.findViewById(R.id.exodus);
		exodusButton.setOnClickListener(this);
		purpleButton = view.findViewById(R.id.purple1);
		purpleButton.setOnClickListener(this);
		matteButton = view.findViewById(R.id.matte);
		matteButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Every pick is sent with the R.string.color text as its second argument, so the listener
	 * receives the same label for all eight swatches.
	 */
	public final void selectColor(@ColorInt int color) {
		colorPickListener.onColorPicked(color, getString(R.string.color));
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		colorPickListener = (ColorPickListener) context;
	}

	/**
	 * Builds a new animator on each tap instead of reusing one, so rapid taps each start their own
	 * run on the button.
	 */
	public final void bounceView(View view) {
		ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160.0, 10.0, 0.6F, 1.0F);
		animator.delay = 50;
		animator.start(view);
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed fall through the switch with no effect. Each listed id sends one
		// color, with 0xFF as the alpha byte, and then bounces its own button.
		switch (v.getId()) {
			case R.id.black: {
				selectColor(0xFF000000);
				bounceView(blackButton);
				break;
			}
			case R.id.ash: {
				selectColor(0xFF7F8FA6);
				bounceView(ashButton);
				break;
			}
			case R.id.mildTeal: {
				selectColor(0xFF487EB0);
				bounceView(mildTealButton);
				break;
			}
			case R.id.darkblue: {
				selectColor(0xFF273C75);
				bounceView(darkBlueButton);
				break;
			}
			case R.id.lav: {
				selectColor(0xFF9C88FF);
				bounceView(lavButton);
				break;
			}
			case R.id.exodus: {
				selectColor(0xFF6C5CE7);
				bounceView(exodusButton);
				break;
			}
			case R.id.purple1: {
				selectColor(0xFF8E44AD);
				bounceView(purpleButton);
				break;
			}
			case R.id.matte: {
				selectColor(0xFF2A2A2A);
				bounceView(matteButton);
				break;
			}
		}
	}
}
