/*
 * Pages through a list of bitmaps in a ViewPager. Each page is a freshly inflated item layout
 * whose image view shows the bitmap at that position. The page is added to the container when it
 * is created and removed when it is destroyed.
 */
package app.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.minetec.statusmaker.R;

import java.util.ArrayList;

public class BackgroundAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<Bitmap> bitmaps;

    public BackgroundAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and added explicitly below, because the
        // pager expects instantiateItem to add its own page.
        final View view = LayoutInflater.from(context).inflate(R.layout.choose_background_item, container, false);
        final ImageView button = view.findViewById(R.id.cb_item);
        button.setImageBitmap(bitmaps.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
