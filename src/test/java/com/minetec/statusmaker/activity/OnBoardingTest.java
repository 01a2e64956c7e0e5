/*
 * Drives the intro activity under Robolectric, starting it through the app's launch intent so the
 * first screen shown is also checked. Each test clicks the next and back buttons through the
 * shared click helper, then reads the pager position, the button labels and the back button's
 * visibility. The last test follows the final click to the home screen it starts.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.minetec.statusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    private OnBoarding activity;
    private ViewPager slider;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launch intent must resolve to the intro; if it resolved to another screen,
        // the app would not open on the intro.
        assertEquals(OnBoarding.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the views are laid out and the pager's first
        // page already exists as child 0.
        activity = Robolectric.buildActivity(OnBoarding.class, launcher).setup().get();
        slider = activity.findViewById(R.id.slider_pager);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so pager and button state are
        // settled before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnTheFirstOfFiveIntroPages() {
        assertEquals(5, slider.getAdapter().getCount());
        View page = slider.getChildAt(0);
        assertEquals(activity.getString(R.string.bt1), ((TextView) page.findViewById(R.id.slider_heading)).getText().toString());
        assertEquals(activity.getString(R.string.bd1), ((TextView) page.findViewById(R.id.slider_desc)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.slider_image)).getDrawable());
        // On page 0 there is nothing to go back to, so the back button is expected hidden while
        // still taking its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void nextAndBackMoveBetweenPages() {
        // Four clicks move from page 0 to the last page, index 4 of 5, where the next button's
        // label becomes the finish text.
        for (int i = 0; i < 4; i++) click(R.id.next);
        assertEquals(4, slider.getCurrentItem());
        assertEquals(activity.getString(R.string.finish), ((TextView) activity.findViewById(R.id.next)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());

        click(R.id.back);
        assertEquals(3, slider.getCurrentItem());
        assertEquals(activity.getString(R.string.next), ((TextView) activity.findViewById(R.id.next)).getText().toString());
        // Three more back clicks from page 3 reach page 0, which hides the back button again.
        for (int i = 0; i < 3; i++) click(R.id.back);
        assertEquals(0, slider.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void finishOnTheLastPageOpensHomeAndClosesTheIntro() {
        for (int i = 0; i < 4; i++) click(R.id.next);
        assertFalse(activity.isFinishing());
        // The fifth click happens on the last page, so it acts as finish: it starts the home
        // activity and finishes the intro.
        click(R.id.next);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
