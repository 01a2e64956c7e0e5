/*
 * Runs ViewAnimator on Robolectric's paused main looper, where idle advances a fake clock, so
 * every delay is exact. The first test goes through each AnimationType and checks that only the
 * properties that type moves change, sitting at 0.25 right after start and at 0.75 once the run is
 * over, with both callbacks arriving only afterwards. The second sets a 750 ms delay and attaches
 * the listener after start, then checks the state on both sides of that delay.
 */
package app.editor.core.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewAnimator sets its property to `from` at once, moves it to `to` once `delay` has passed, and
 * calls the listener found in its field at that time, never from inside start().
 */
@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    /**
     * Shared by both tests through listener(); the first test clears it after each type.
     */
    final List<String> calls = new ArrayList<>();

    @Test
    public void eachTypeMovesItsPropertyFromTo() {
        // alpha, scaleX, scaleY, translationX, translationY
        float[][] moved = {{1, 0, 0, 0, 0}, {0, 1, 1, 0, 0}, {0, 0, 0, 1, 0}, {0, 0, 0, 0, 1}};
        // Row i of moved belongs to the type with ordinal i, so the table has to follow the enum's
        // declaration order.
        for (AnimationType type : AnimationType.values()) {
            View view = new View(RuntimeEnvironment.getApplication());
            ViewAnimator animator = new ViewAnimator(type, 200, 20, 0.25f, 0.75f);
            animator.listener = listener();
            animator.start(view);
            assertArrayEquals(type.name(), expect(moved[type.ordinal()], 0.25f), state(view), 1e-4f);
            assertEquals(0, calls.size());
            // Three seconds of fake time is enough for the run to finish and both callbacks to
            // fire.
            idle(3000);
            assertArrayEquals(type.name(), expect(moved[type.ordinal()], 0.75f), state(view), 1e-4f);
            assertEquals(List.of("start", "end"), calls);
            calls.clear();
        }
    }

    @Test
    public void listenerSetAfterStartIsCalledOnceTheDelayHasPassed() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewAnimator animator = new ViewAnimator(AnimationType.TRANSLATEX, 175, 20, 75f, 0f);
        animator.delay = 750;
        animator.start(view);
        // Assigned only after start returned; the test passes only if the field is read once the
        // delay is over.
        animator.listener = listener();
        // 700 ms is still short of the 750 ms delay, so translationX stays at the from value 75.
        idle(700);
        assertEquals(75f, view.getTranslationX(), 0);
        assertEquals(0, calls.size());
        // Another 3100 ms takes the clock past the delay and the run, to the to value 0.
        idle(3100);
        assertEquals(0f, view.getTranslationX(), 0);
        assertEquals(List.of("start", "end"), calls);
    }

    AnimationListener listener() {
        return new AnimationListener() {
            @Override
            public void onAnimationStart() {
                calls.add("start");
            }

            @Override
            public void onAnimationEnd() {
                calls.add("end");
            }
        };
    }

    static float[] state(View v) {
        return new float[]{v.getAlpha(), v.getScaleX(), v.getScaleY(), v.getTranslationX(), v.getTranslationY()};
    }

    /** The untouched state of a view, with the moved properties at the value. */
    static float[] expect(float[] moved, float value) {
        float[] state = {1, 1, 1, 0, 0};
        for (int i = 0; i < state.length; i++) {
            // For example, expect({0,1,1,0,0}, 0.25f) gives {1, 0.25, 0.25, 0, 0}.
            if (moved[i] == 1) state[i] = value;
        }
        return state;
    }

    static void idle(long ms) {
        // Advances the looper's clock and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
