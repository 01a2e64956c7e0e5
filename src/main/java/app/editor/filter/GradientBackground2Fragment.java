/*
 * Second page of gradient swatches: each of nine image views reports a fixed gradient index to the
 * host activity when tapped, then plays a short scale animation. onAttach takes the host as a
 * ColorPickListener, onCreateView binds the swatches and gives each this fragment as its click
 * listener, and onClick chooses the index by view id before calling selectGradient and
 * animateView. This page reports 7 to 13, 15 and 17, the values the first gradient page leaves
 * out, so the two pages never send the same index.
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

public class GradientBackground2Fragment extends Fragment implements View.OnClickListener {
    public ImageView lauvView;
    public ImageView cherryView;
    public ImageView hqView;
    public ImageView extra1View;
    public ImageView extra2View;
    public ImageView extra3View;
    public ImageView extra4View;
    public ImageView extra5View;
    public ImageView extra7View;
    public ColorPickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById must find each of these ids in gradient_background2, because a null result
        // makes the setOnClickListener call right after it throw.
        final View view = inflater.inflate(R.layout.gradient_background2, container, false);
        hqView = view.findViewById(R.id.hq);
        hqView.setOnClickListener(this);
        lauvView = view.findViewById(R.id.lauv);
        lauvView.setOnClickListener(this);
        cherryView = view.findViewById(R.id.cherry);
        cherryView.setOnClickListener(this);
        extra1View = view.findViewById(R.id.extra1);
        extra1View.setOnClickListener(this);
        extra2View = view.findViewById(R.id.extra2);
        extra2View.setOnClickListener(this);
        extra3View = view.findViewById(R.id.extra3);
        extra3View.setOnClickListener(this);
        extra4View = view.findViewById(R.id.extra4);
        extra4View.setOnClickListener(this);
        extra5View = view.findViewById(R.id.extra5);
        extra5View.setOnClickListener(this);
        extra7View = view.findViewById(R.id.extra7);
        extra7View.setOnClickListener(this);
        return view;
    }

    public final void animateView(View view) {
        // Each call builds its own animator, so taps on two swatches in a row animate
        // independently; the start waits for the delay assigned next.
        ViewAnimator imageScaler = new ViewAnimator(AnimationType.SCALEXY, 160, 10, 0.6f, 1.0F);
        imageScaler.delay = 50;
        imageScaler.start(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the host here means an activity that does not implement ColorPickListener fails
        // with ClassCastException as soon as it attaches this fragment.
        listener = (ColorPickListener) context;
    }

    @Override
    public void onClick(View view) {
        // Unknown ids fall through without effect. Example: a tap on cherry sends index 9, then
        // animates cherryView.
        switch (view.getId()) {
            case R.id.cherry:
                selectGradient(9);
                animateView(cherryView);
                break;
            case R.id.hq:
                selectGradient(7);
                animateView(hqView);
                break;
            case R.id.lauv:
                selectGradient(8);
                animateView(lauvView);
                break;
            case R.id.extra1:
                selectGradient(10);
                animateView(extra1View);
                break;
            case R.id.extra2:
                selectGradient(11);
                animateView(extra2View);
                break;
            case R.id.extra3:
                selectGradient(12);
                animateView(extra3View);
                break;
            case R.id.extra4:
                selectGradient(13);
                animateView(extra4View);
                break;
            case R.id.extra5:
                selectGradient(15);
                animateView(extra5View);
                break;
            case R.id.extra7:
                selectGradient(17);
                animateView(extra7View);
                break;
        }
    }

    public final void selectGradient(int which) {
        // The second argument is the R.string.gradient text looked up on each call, which needs
        // the fragment attached to a context.
        listener.onColorPicked(which, getString(R.string.gradient));
    }
}
