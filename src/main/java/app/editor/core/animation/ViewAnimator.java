/*
 * Each start() call first sets the view to the start value through a property adapter over the
 * chosen field. It then posts a runnable to the main thread, which turns the Origami constants
 * into a SpringForce and runs a SpringAnimation. The listener is told when the animation starts
 * and when it ends.
 */
package app.editor.core.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Springs one property of a view from {@code from} to {@code to}. The two doubles are the spring's
 * tension and friction on the Origami scale (200/20 settles smoothly, 100/3 bounces). The view is
 * set to {@code from} at once; the motion begins {@link #delay} ms later. Both callbacks come after
 * {@link #start(View)} has returned and read {@link #listener} at that time, so callers may attach
 * the listener after start().
 */
public class ViewAnimator {
    /**
     * One handler on the main looper is shared by every animator, so the spring is built and the
     * listener is called on the UI thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public final AnimationType type;
    public final double tension;
    public final double friction;
    public final float from;
    public final float to;
    /**
     * A delay of 0 still posts the work, so the motion and onAnimationStart come only after
     * start() has returned.
     */
    public int delay;
    public AnimationListener listener;

    public ViewAnimator(AnimationType type, double tension, double friction, float from, float to) {
        this.type = type;
        this.tension = tension;
        this.friction = friction;
        this.from = from;
        this.to = to;
    }

    public void start(final View view) {
        // The property is named after the enum constant, and each switch picks the view field; the
        // default branch serves TRANSLATEY.
        final FloatPropertyCompat<View> property = new FloatPropertyCompat<View>(type.name()) {
            @Override
            public float getValue(View v) {
                switch (type) {
                    case ALPHA:
                        return v.getAlpha();
                    case SCALEXY:
                        // For SCALEXY only scaleX is read, because setValue always writes the same
                        // value to both axes.
                        return v.getScaleX();
                    case TRANSLATEX:
                        return v.getTranslationX();
                    default:
                        return v.getTranslationY();
                }
            }

            @Override
            public void setValue(View v, float value) {
                switch (type) {
                    case ALPHA:
                        v.setAlpha(value);
                        break;
                    case SCALEXY:
                        v.setScaleX(value);
                        v.setScaleY(value);
                        break;
                    case TRANSLATEX:
                        v.setTranslationX(value);
                        break;
                    default:
                        v.setTranslationY(value);
                }
            }
        };
        // The jump to from happens right away, before the delay, so the view does not show its old
        // value while waiting.
        property.setValue(view, from);
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Origami tension/friction to spring stiffness and damping (unit mass).
                double stiffness = (tension - 30.0) * 3.62 + 194.0;
                double damping = (friction - 8.0) * 3.0 + 25.0;
                SpringForce spring = new SpringForce(to);
                spring.setStiffness((float) stiffness);
                spring.setDampingRatio((float) (damping / (2.0 * Math.sqrt(stiffness))));
                SpringAnimation animation = new SpringAnimation(view, property);
                animation.setSpring(spring);
                // The spring starts again from from, so changes made to the view during the delay
                // are overridden.
                animation.setStartValue(from);
                if (type == AnimationType.ALPHA) {
                    // Alpha and scale have fine ranges, so they get smaller visible-change
                    // thresholds; the translations keep the default pixel threshold.
                    animation.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_ALPHA);
                } else if (type == AnimationType.SCALEXY) {
                    animation.setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);
                }
                animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation anim, boolean canceled, float value, float velocity) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                });
                animation.start();
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
        }, delay);
    }
}
