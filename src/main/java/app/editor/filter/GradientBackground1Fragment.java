/*
 * Lets the user pick one of nine gradients by tapping its swatch, and passes the choice to the
 * host activity. onAttach keeps the host as a ColorPickListener, and onCreateView registers this
 * fragment as the click handler on every swatch. onClick maps the tapped id to a fixed gradient
 * index, reports it through selectGradient and then scale-animates that swatch. This page uses
 * indices 0 to 6, 14 and 16, and the second gradient page uses 7 to 13, 15 and 17, so across both
 * pages each index from 0 to 17 appears once.
 */
package app.editor.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import image.callbacks.ColorPickListener;

public class GradientBackground1Fragment extends Fragment implements View.OnClickListener {
    public ImageView pinkyView;
    public ImageView rainbowView;
    public ImageView timberView;
    public ImageView shifuView;
    public ImageView blushView;
    public ImageView mauiView;
    public ImageView stellarView;
    public ImageView uVoiletView;
    public ImageView spidyView;
    public ColorPickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every swatch id must exist in this layout, because a missing one makes findViewById
        // return null and the setOnClickListener call after it throw.
        final View view = inflater.inflate(R.layout.gradient_background1, container, false);
        spidyView = view.findViewById(R.id.spidy);
        spidyView.setOnClickListener(this);
        shifuView = view.findViewById(R.id.shifu);
        shifuView.setOnClickListener(this);
        rainbowView = view.findViewById(R.id.rainbow);
        rainbowView.setOnClickListener(this);
        mauiView = view.findViewById(R.id.maui);
        mauiView.setOnClickListener(this);
        stellarView = view.findViewById(R.id.stellar);
        stellarView.setOnClickListener(this);
        blushView = view.findViewById(R.id.blush);
        blushView.setOnClickListener(this);
        timberView = view.findViewById(R.id.timber);
        timberView.setOnClickListener(this);
        pinkyView = view.findViewById(R.id.pinky);
        pinkyView.setOnClickListener(this);
        uVoiletView = view.findViewById(R.id.uVoilet);
        uVoiletView.setOnClickListener(this);
        return view;
    }

    public final void animateView(View view) {
        // A new animator is created on every tap, so each tap runs its own animation, which begins
        // after the delay set below.
        ViewAnimator imageScaler = new ViewAnimator(AnimationType.SCALEXY, 160, 10, 0.6f, 1.0F);
        imageScaler.delay = 50;
        imageScaler.start(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ColorPickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (ColorPickListener) context;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored. Example: tapping the blush swatch reports index 5 and
        // then animates blushView.
        switch (view.getId()) {
            case R.id.blush:
                selectGradient(5);
                animateView(blushView);
                break;
            case R.id.maui:
                selectGradient(3);
                animateView(mauiView);
                break;
            case R.id.pinky:
                selectGradient(14);
                animateView(pinkyView);
                break;
            case R.id.rainbow:
                selectGradient(2);
                animateView(rainbowView);
                break;
            case R.id.shifu:
                selectGradient(1);
                animateView(shifuView);
                break;
            case R.id.spidy:
                selectGradient(0);
                animateView(spidyView);
                break;
            case R.id.stellar:
                selectGradient(4);
                animateView(stellarView);
                break;
            case R.id.timber:
                selectGradient(6);
                animateView(timberView);
                break;
            case R.id.uVoilet:
                selectGradient(16);
                animateView(uVoiletView);
                break;
        }
    }

    public final void selectGradient(int which) {
        // Pairs the index with the text of R.string.gradient, read on each call, so getString
        // needs the fragment to be attached.
        listener.onColorPicked(which, getString(R.string.gradient));
    }
}
