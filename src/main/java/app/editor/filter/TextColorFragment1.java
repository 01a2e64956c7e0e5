/*
 * Offers a page of text colors whose taps go to the parent fragment as a ColorChangeListener.
 * Seven buttons send fixed opaque ARGB values. The bg_auto button instead sends the small integers
 * 1 to 12 in turn, using autoColorIndex as a counter kept between taps. The parent is taken in
 * onCreateView, so a fragment implementing ColorChangeListener must host this page.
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

public class TextColorFragment1 extends Fragment implements View.OnClickListener {
	public ColorChangeListener colorChangeListener;
	public ImageView whiteButton, blackButton, redButton, blueButton, greenButton, yellowButton, orangeButton, autoButton;

	public TextColorFragment1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_text_color1, container, false);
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
		autoButton = view.findViewById(R.id.bg_auto);
		autoButton.setOnClickListener(this);
		// A missing parent yields null here and a NullPointerException on the first tap. A parent
		// without the interface throws ClassCastException at once.
		colorChangeListener = (ColorChangeListener) getParentFragment();
		return view;
	}

	/**
	 * Uses the same animator settings as the other swatch pages, with a new animator per tap.
	 */
	public final void bounceView(View view) {
		ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 160.0, 10.0, 0.6F, 1.0F);
		animator.delay = 50;
		animator.start(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The first seven values equal ColorFragment1's values for the same ids.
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
			case R.id.bg_auto: {
				bounceView(autoButton);
				// Small values select preset backgrounds, cycled on each click
				switch (autoColorIndex) {
					case 1: {
						colorChangeListener.onColorChanged(1);
						break;
					}
					case 2: {
						colorChangeListener.onColorChanged(2);
						break;
					}
					case 3: {
						colorChangeListener.onColorChanged(3);
						break;
					}
					case 4: {
						colorChangeListener.onColorChanged(4);
						break;
					}
					case 5: {
						colorChangeListener.onColorChanged(5);
						break;
					}
					case 6: {
						colorChangeListener.onColorChanged(6);
						break;
					}
					case 7: {
						colorChangeListener.onColorChanged(7);
						break;
					}
					case 8: {
						colorChangeListener.onColorChanged(8);
						break;
					}
					case 9: {
						colorChangeListener.onColorChanged(9);
						break;
					}
					case 10: {
						colorChangeListener.onColorChanged(10);
						break;
					}
					case 11: {
						colorChangeListener.onColorChanged(11);
						break;
					}
					case 12: {
						colorChangeListener.onColorChanged(12);
						break;
					}
				}
				// Advances after sending and wraps after 12. Starting at 1, successive taps send
				// 1, 2, and so on up to 12, then 1 again.
				if (autoColorIndex < 12) {
					autoColorIndex++;
				} else {
					autoColorIndex = 1;
				}
				break;
			}
		}
	}

	/**
	 * Starts at 1 for each new instance and is kept only in this field, so a recreated fragment
	 * restarts the cycle at 1.
	 */
	public int autoColorIndex = 1;
}
