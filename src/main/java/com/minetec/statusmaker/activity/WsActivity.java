/*
 * Shows a three-page statuses screen: a ViewPager holding the image, video and saved-files
 * fragments, with a tab layout bound to it. The theme is applied before super.onCreate, and the
 * adapter's fragment and title lists are filled pairwise in the same order, so each title belongs
 * to the page with the same index.
 */
package com.minetec.statusmaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.minetec.statusmaker.R;

import app.editor.filter.GalleryFragment;
import app.editor.filter.PhotoFragment;
import app.editor.filter.VideoFragment;
import app.filter.adapter.TabAdapter;

/**
 * Statuses screen: tabs for image statuses, video statuses and saved files.
 */
public class WsActivity extends AppCompatActivity {

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, because the theme has to be set before any view is
        // inflated.
        DayNightActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ws);

        viewPager = findViewById(R.id.ws_viewpager);
        TabLayout tabs = findViewById(R.id.ws_tabs);
        // The saved-files page reloads in setUserVisibleHint, which only this behaviour calls.
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        // fragments and titles are parallel lists, so each add pair must stay together and in
        // order.
        tabAdapter.fragments.add(new PhotoFragment());
        tabAdapter.titles.add(getString(R.string.tab_images));
        tabAdapter.fragments.add(new VideoFragment());
        tabAdapter.titles.add(getString(R.string.tab_videos));
        tabAdapter.fragments.add(new GalleryFragment());
        tabAdapter.titles.add(getString(R.string.tab_saved));
        viewPager.setAdapter(tabAdapter);
        // Creates one tab per adapter page and keeps tab taps and page swipes in step.
        tabs.setupWithViewPager(viewPager);

        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
