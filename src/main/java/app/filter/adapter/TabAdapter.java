/*
 * Feeds a FragmentPagerAdapter from two public lists that callers fill directly. Index i of
 * fragments and titles describes the same tab. The count comes from titles, so fragments must be
 * filled in step with it.
 */
package app.filter.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles fragment pager
 */
public class TabAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager fm, int behaviour) {
        // The behaviour flag is passed straight to FragmentPagerAdapter.
        super(fm, behaviour);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
