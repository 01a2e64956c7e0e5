package app.editor.core.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Cross-fades the pages: each page stays in place and fades with its distance from the centre. */
public class FadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Cancels the pager's slide, so every page sits in the centre.
        page.setTranslationX(-position * page.getWidth());
        // Position 0 is opaque, and ±1 or beyond is transparent. For example, 0.25 gives alpha
        // 0.75.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
