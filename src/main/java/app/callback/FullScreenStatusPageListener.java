/*
 * Pager listener for FullScreenStatusView. Each scroll callback sets the download icon's filter to
 * opaque white, and each page selection refreshes the counter through refreshCounter; scroll state
 * changes are ignored.
 */
package app.callback;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.minetec.statusmaker.activity.FullScreenStatusView;

public class FullScreenStatusPageListener implements ViewPager.OnPageChangeListener {

    public final FullScreenStatusView statusView;

    public FullScreenStatusPageListener(FullScreenStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, so the filter is reset many times during a single swipe.
        statusView.download.setColorFilter(Color.argb(255, 255, 255, 255));
    }

    @Override
    public void onPageSelected(int position) {
        FullScreenStatusView.refreshCounter(statusView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
