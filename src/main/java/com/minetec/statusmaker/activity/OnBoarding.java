/*
 * Reads the same Mode and textSize preferences as the other screens before inflating. It then
 * feeds the images array and the title and description lists, paired by index, to a SliderAdapter.
 * Users move between pages by swiping or with the buttons. Finishing from the last page starts
 * MainActivity and closes this screen with no exit animation.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.filter.adapter.SliderAdapter;

import java.util.ArrayList;

/**
 * This is a five-page intro pager. The Next and Back buttons follow the page index reported to
 * onPageSelected.
 */
public class OnBoarding extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ViewPager slider;
    public Button nextButton;
    public Button backButton;
    /**
     * Both lists get exactly five entries in onCreate. Their order must match images, since the
     * adapter receives all three.
     */
    public ArrayList<String> titles = new ArrayList<>(5);
    public ArrayList<String> descriptions = new ArrayList<>(5);
    /**
     * Starts at 0 to match the pager's first page. That page is not reported to onPageSelected
     * when the listener is added, so the value only changes on the first page change.
     */
    public int currentPage;
    /**
     * These five images line up by index with the five titles and descriptions added in onCreate.
     * Index 4 is the last page checked in onPageSelected and onClick.
     */
    public int[] images = {2131165413, 2131165414, 2131165415, 2131165416, 2131165417};

    /**
     * The theme and text-size styles are applied before super.onCreate so the layout inflates with
     * them. A textSize outside 0 to 8 keeps txtSizeLeveDefault. The page listener is added after
     * the adapter and dots are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //setting Theme of the window from preference
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int checkedTheme = sharedPreferences.getInt("Mode", 0);
        switch (checkedTheme) {
            case 0:
                setTheme(R.style.LightAppTheme_NoActionBarMain);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // lower api
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:
                setTheme(R.style.DarkAppTheme_NoActionBarMain);
                break;
            case 2:
                setTheme(R.style.DarkBlueAppTheme_NoActionBarMain);
                break;
        }
        //setting text size
        int checkedTextSize = sharedPreferences.getInt("textSize", 1);
        int size = R.style.txtSizeLeveDefault;
        switch (checkedTextSize) {
            case 0:
                size = R.style.txtSizeLevel0;
                break;
            case 1:
                size = R.style.txtSizeLevel1;
                break;
            case 2:
                size = R.style.txtSizeLevel2;
                break;
            case 3:
                size = R.style.txtSizeLevel3;
                break;
            case 4:
                size = R.style.txtSizeLevel4;
                break;
            case 5:
                size = R.style.txtSizeLevel5;
                break;
            case 6:
                size = R.style.txtSizeLevel6;
                break;
            case 7:
                size = R.style.txtSizeLevel7;
                break;
            case 8:
                size = R.style.txtSizeLevel8;
                break;
        }
        setTheme(size);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        // Sets no enter animation for this screen and a fade for the outgoing one.
        overridePendingTransition(0, R.anim.fragment_fade_exit);
        slider = findViewById(R.id.slider_pager);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        DotsIndicator dotsIndicator = findViewById(R.id.dots);
        // taking titles and description from strings res
        titles.add(getString(R.string.bt1));
        titles.add(getString(R.string.bt2));
        titles.add(getString(R.string.bt3));
        titles.add(getString(R.string.bt4));
        titles.add(getString(R.string.bt5));
        descriptions.add(getString(R.string.bd1));
        descriptions.add(getString(R.string.bd2));
        descriptions.add(getString(R.string.bd3));
        descriptions.add(getString(R.string.bd4));
        descriptions.add(getString(R.string.bd5));
        // initializing the adapter
        SliderAdapter sliderAdapter = new SliderAdapter(this, images, titles, descriptions);
        slider.setAdapter(sliderAdapter);
        dotsIndicator.setViewPager(slider);
        slider.addOnPageChangeListener(this);
    }

    /**
     * Scroll progress is not used; only the settled page reported to onPageSelected matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Three button states. Page 0 disables and hides Back. Page 4 shows Back and relabels Next as
     * finish. Every other page shows Back with the Next label. Next stays enabled everywhere, and
     * on page 4 onClick turns it into leaving the intro.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (currentPage == 0) { //first page of the slider
            nextButton.setEnabled(true);
            backButton.setEnabled(false);
            backButton.setVisibility(View.INVISIBLE);
            nextButton.setText(getString(R.string.next));
        } else if (currentPage == 4) { //last page
            nextButton.setEnabled(true);
            backButton.setEnabled(true);
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getString(R.string.finish));
            backButton.setText(getString(R.string.back));
        } else { //other pages
            nextButton.setEnabled(true);
            backButton.setEnabled(true);
            backButton.setVisibility(View.VISIBLE);
            nextButton.setText(getString(R.string.next));
            backButton.setText(getString(R.string.back));
        }
    }

    /**
     * Overrides the exit transition with none. The call comes after super.finish, where
     * overridePendingTransition takes effect for the closing screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The 4 is tied to the five-entry arrays. Adding a page requires changing this and
                // the check in onPageSelected.
                if (currentPage == 4) { // last page of slider goto main page
                    // MainActivity starts before finish, so the intro leaves the back stack and
                    // Back from home does not return here.
                    startActivity(new Intent(OnBoarding.this, MainActivity.class));
                    finish();
                } else {
                    slider.setCurrentItem(currentPage + 1);
                }
                break;
            case R.id.back:
                // ViewPager clamps indexes outside its page range to the first or last page, so an
                // index of -1 leaves the pager on page 0.
                slider.setCurrentItem(currentPage - 1);
                break;
        }
    }
}
