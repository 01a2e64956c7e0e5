/*
 * Pager listener for FullScreenImageView. Each scroll callback sets the download icon's filter to
 * opaque white, and each page selection refreshes the counter through refreshCounter; scroll state
 * changes are ignored.
 */
package app.callback;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.minetec.statusmaker.activity.FullScreenImageView;

public class FullScreenImagePageListener implements ViewPager.OnPageChangeListener {

    public final FullScreenImageView imageView;

    public FullScreenImagePageListener(FullScreenImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, so the filter is reset many times during a single swipe.
        imageView.download.setColorFilter(Color.argb(255, 255, 255, 255));
    }

    @Override
    public void onPageSelected(int position) {
        FullScreenImageView.refreshCounter(imageView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
