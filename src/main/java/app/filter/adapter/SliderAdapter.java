/*
 * Builds ViewPager slides from three parallel sources indexed by page position: drawable ids in
 * images, headings, and descriptions. The page count comes from headings alone, so images and
 * descriptions need at least as many entries. Each page is inflated from slider_item, added to the
 * container and removed again on destroy.
 */
package app.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.minetec.statusmaker.R;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    public Context context;
    public int[] images;
    public ArrayList<String> headings;
    public ArrayList<String> descriptions;

    public SliderAdapter(Context context, int[] images, ArrayList<String> headings, ArrayList<String> descriptions) {
        this.context = context;
        this.images = images;
        this.headings = headings;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        return headings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated root returned by instantiateItem serves as the page key, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
        ImageView slideImage = view.findViewById(R.id.slider_image);
        TextView slideHeading = view.findViewById(R.id.slider_heading);
        TextView slideDesc = view.findViewById(R.id.slider_desc);
        // A shorter images array throws ArrayIndexOutOfBoundsException for the later pages.
        slideImage.setImageResource(images[position]);
        slideHeading.setText(headings.get(position));
        slideDesc.setText(descriptions.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires slider_item's root view to be a FrameLayout; any other root throws
        // ClassCastException here.
        container.removeView((FrameLayout) object);
    }
}
