/*
 * Home screen. It applies the stored theme and text size, then wires up two background pagers
 * (solid colors and gradients), several launch buttons, an adaptive banner ad and three status
 * thumbnails. Each onResume rescans a fixed statuses folder under external storage, keeps its
 * image files newest first in statusPaths, and fills up to three thumbnail slots plus a "+N"
 * counter. Color picks arrive through onColorPicked and media picks through onActivityResult, and
 * both route to editor screens through launchIntent. openFullScreen hands the whole statusPaths
 * list and a slot index to the viewer, so the list order has to match the thumbnails.
 */
package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import app.image.loader.GlideApp;

import com.minetec.statusmaker.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import app.status.core.effect.NestedScrollViewWrapper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import app.editor.filter.BackgroundColorFragment1;
import app.editor.filter.BackgroundColorFragment2;
import app.editor.filter.GradientBackground1Fragment;
import app.editor.filter.GradientBackground2Fragment;
import app.filter.adapter.TabAdapter;
import image.callbacks.ColorPickListener;
import app.image.loader.AppRequestBuilder;
import app.image.loader.UriPathResolver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ColorPickListener {
    /**
     * Shared by the callbacks and openFullScreen to start the next screen. onClick declares a
     * local of the same name that shadows it for the simple launches.
     */
    public Intent launchIntent;
    public TextView countText;
    public LinearLayout statusParent;
    public FrameLayout statusCountLayout;
    public FrameLayout statusLayout2;
    public FrameLayout statusLayout3;
    /**
     * Holds the absolute paths of status images, newest first, rebuilt on each onResume. Indexes 0
     * to 2 back the three thumbnail slots, and openFullScreen passes the whole list.
     */
    public ArrayList<String> statusPaths = new ArrayList<>(3);
    /**
     * onActivityResult tells the two pickers apart by these request codes: the import picker uses
     * 1 and the video splitter picker uses 2, so the two values must stay distinct.
     */
    public int pickImageRequest = 1;
    public int pickVideoRequest = 2;
    public ImageView statusView1;
    public ImageView statusView2;
    public ImageView statusView3;
    public AdView adView;

    /**
     * Picks the editor mode by comparing kind with the color string resource. A match sends value
     * under the solidColor key with the color tag. Any other kind is treated as a gradient and
     * sends value under the solidgrad key with the gradient tag. For example, kind equal to the
     * color string and value 0xFFFF0000 opens EditStatus tagged as color, carrying that int.
     */
    @Override
    public void onColorPicked(int value, String kind) {
        if (kind.equals(getString(R.string.color))) {
            launchIntent = new Intent(MainActivity.this, EditStatus.class);
            launchIntent.putExtra(getString(R.string.tag), getString(R.string.color));
            launchIntent.putExtra(getString(R.string.solidColor), value);
            startActivity(launchIntent);
        } else {
            launchIntent = new Intent(MainActivity.this, EditStatus.class);
            launchIntent.putExtra(getString(R.string.tag), getString(R.string.gradient));
            launchIntent.putExtra(getString(R.string.solidgrad), value);
            startActivity(launchIntent);
        }
    }

    /**
     * Both setTheme calls run before super.onCreate and setContentView, so the inflated views get
     * the base theme and then the text-size style layered over it. A Mode value outside 0 to 2
     * sets no base theme here. A missing textSize key means level 1.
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
        // This value is kept only when the stored level is outside 0 to 8, because no case of the
        // switch below matches.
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
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.fragment_fade_enter, 0);
        // The completion callback does nothing, and the banner below is requested straight after
        // initialize without waiting for it.
        OnInitializationCompleteListener listener = status -> {
        };
        MobileAds.initialize(getApplicationContext(), listener);
        FrameLayout adContainerView = findViewById(R.id.adContainerHome);
        ViewPager viewPager = findViewById(R.id.home_viewpager_color);
        ViewPager viewPager1 = findViewById(R.id.home_viewpager_gradient);
        TextView importBtn = findViewById(R.id.importBtn);
        importBtn.setOnClickListener(this);
        DotsIndicator dotsIndicator1 = findViewById(R.id.dots1);
        DotsIndicator dotsIndicator2 = findViewById(R.id.dots2);
        TextView colorPicker = findViewById(R.id.home_colorPicker);
        colorPicker.setOnClickListener(this);
        TextView videoSplitter = findViewById(R.id.videoSpliter);
        videoSplitter.setOnClickListener(this);
        ImageView settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);
        ImageView ws = findViewById(R.id.ws);
        ws.setOnClickListener(this);
        statusView1 = findViewById(R.id.s1);
        statusView2 = findViewById(R.id.s2);
        statusView3 = findViewById(R.id.s3);
        FrameLayout statusLayout1 = findViewById(R.id.s1Parent);
        statusLayout1.setOnClickListener(this);
        statusLayout2 = findViewById(R.id.s2Parent);
        statusLayout2.setOnClickListener(this);
        statusLayout3 = findViewById(R.id.s3Parent);
        statusLayout3.setOnClickListener(this);
        countText = findViewById(R.id.countNumber);
        statusCountLayout = findViewById(R.id.statusCount);
        statusCountLayout.setOnClickListener(this);
        statusParent = findViewById(R.id.statusParent);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        // Adds bounce overscroll to the vertical scroll. The same 5f, 1.7f, -0.5f tuning is reused
        // for both horizontal pagers below.
        new VerticalOverScrollBounceEffectDecorator(new NestedScrollViewWrapper(nestedScrollView), 5f, 1.7f, -0.5f);
        // The size argument differs between the pagers (4 and 5), while each pager gets exactly
        // two fragments. Each dots indicator is attached only after its pager has an adapter.
        setupPager(4, new BackgroundColorFragment1(), new BackgroundColorFragment2(), viewPager);
        dotsIndicator1.setViewPager(viewPager);
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager), 5f, 1.7f, -0.5f);
        setupPager(5, new GradientBackground1Fragment(), new GradientBackground2Fragment(), viewPager1);
        dotsIndicator2.setViewPager(viewPager1);
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager1), 5f, 1.7f, -0.5f);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize;
        // Converts the screen width from pixels to density-independent units for the adaptive
        // banner. For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates
        // to 392.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // The anchored adaptive size takes its height from the current orientation and the
        // computed width. It is set before loadAd.
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Recursively empties and removes the temp folder under the app cache each time this
        // screen is created, so nothing from an earlier session is left in it.
        String dir = getCacheDir().getAbsolutePath() + "/temp/";
        deleteFiles(dir);
    }

    /**
     * Rescans on every resume, so statuses added while another screen was in front show up on
     * return. The thumbnails and the counter are redrawn from the fresh list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // listFiles returns null if the folder is missing or unreadable. requireNonNull then
        // throws, and the catch below leaves the previous list and views as they were.
        String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File[] files = new File(path2).listFiles();
        try {
            // Sorts newest first by comparing o2 against o1. For example, files modified at 200
            // and 100 come out in the order 200, 100.
            Arrays.sort(Objects.requireNonNull(files), (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
            // Drops the previous scan's paths, so repeated resumes do not pile up duplicates.
            if (statusPaths.size() > 0) {
                statusPaths.clear();
            }
            for (File f : files) {
                // Only names ending in the JPG or PNG string resources are kept. The slot indexes
                // and the "+N" count therefore refer to images only.
                if (f.getName().endsWith(getString(R.string.JPG)) || f.getName().endsWith(getString(R.string.PNG))) {
                    statusPaths.add(f.getAbsolutePath());
                }
            }
            if (!statusPaths.isEmpty()) {
                statusParent.setVisibility(View.VISIBLE);
                // Slots hidden by an earlier scan with fewer images are shown again.
                statusLayout2.setVisibility(View.VISIBLE);
                statusLayout3.setVisibility(View.VISIBLE);
                statusCountLayout.setVisibility(View.VISIBLE);
                // With three or more images, all slots fill from indexes 0 to 2. The counter shows
                // the remainder, for example 7 images gives "+4", and it is hidden at exactly 3.
                if (statusPaths.size() >= 3) {
                    loadImage(statusPaths.get(0), statusView1);
                    loadImage(statusPaths.get(1), statusView2);
                    loadImage(statusPaths.get(2), statusView3);
                    if (statusPaths.size() == 3) {
                        statusCountLayout.setVisibility(View.INVISIBLE);
                    } else {
                        countText.setText(MessageFormat.format("+{0}", String.valueOf(statusPaths.size() - 3)));
                    }
                } else {
                    // Sizes 1 and 2 hide the unused slots and the counter. Size 0 never gets here
                    // because of the isEmpty check above.
                    switch (statusPaths.size()) {
                        case 1:
                            loadImage(statusPaths.get(0), statusView1);
                            statusLayout2.setVisibility(View.INVISIBLE);
                            statusLayout3.setVisibility(View.INVISIBLE);
                            statusCountLayout.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            loadImage(statusPaths.get(0), statusView1);
                            loadImage(statusPaths.get(1), statusView2);
                            statusLayout3.setVisibility(View.INVISIBLE);
                            statusCountLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            } else {
                // With no images, the whole status row is removed from the layout rather than left
                // blank.
                statusParent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the file at path into imageView as a center-cropped drawable, showing a placeholder
     * meanwhile. Disk caching is off, so a load that misses Glide's memory cache decodes from the
     * file again. DISABLE_ANIMATION makes animated images display still.
     */
    public final void loadImage(String path, ImageView imageView) {
        AppRequestBuilder request = GlideApp.with(this).asDrawable()
                .load(path)
                .placeholder(2131165490)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        AppRequestBuilder options = request.apply(RequestOptions.centerCropTransform());
        options.set(GifOptions.DISABLE_ANIMATION, true).into(imageView);
    }

    /**
     * Builds a TabAdapter with the given size and adds the two fragments with their titles in
     * pairs, fragment1 as page 0 and fragment2 as page 1, so index i of both lists describes the
     * same page. It then attaches the adapter to viewPager.
     */
    public final void setupPager(int size, Fragment fragment1, Fragment fragment2, ViewPager viewPager) {
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), size);
        String title1 = getString(R.string.color1);
        tabAdapter.fragments.add(fragment1);
        tabAdapter.titles.add(title1);
        String title2 = getString(R.string.color1);
        tabAdapter.fragments.add(fragment2);
        tabAdapter.titles.add(title2);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(0);
    }

    /**
     * Deletes recursively and depth-first: the children are removed before the directory itself,
     * because File.delete does not remove a non-empty directory. A missing path does nothing. A
     * null listing skips the children and still attempts the delete. The boolean results are
     * dropped, so failures pass silently.
     */
    public final void deleteFiles(String dir) {
        File f1 = new File(dir);
        if (f1.exists()) {
            if (f1.isDirectory()) {
                File[] listFiles = f1.listFiles();
                if (listFiles != null) {
                    for (File f : listFiles) {
                        deleteFiles(f.getPath());
                    }
                }
            }
            f1.delete();
        }
    }

    /**
     * pos is the slot index 0 to 2 and maps straight into statusPaths, because the thumbnails were
     * filled from the same indexes. The whole list is sent, not just the three shown, together
     * with that start index.
     */
    public final void openFullScreen(int pos) {
        launchIntent = new Intent(MainActivity.this, FullScreenStatusView.class);
        launchIntent.putStringArrayListExtra(getString(R.string.paths), statusPaths);
        launchIntent.putExtra(getString(R.string.pos), pos);
        startActivity(launchIntent);
    }

    /**
     * Acts only on RESULT_OK. A null intent, or a Uri that UriPathResolver cannot turn into a
     * path, ends silently. The import picker routes by suffix: JPG or PNG goes to EditStatus, MP4
     * goes to TrimAndChooseBgVideo, and anything else shows a toast. The video picker accepts MP4
     * only, for VideoSplitter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequest) {
                if (data == null) return;
                Uri imageUri = data.getData();
                String path = UriPathResolver.getPath(this, imageUri);
                if (path == null) return;
                if (path.endsWith(getString(R.string.JPG)) || path.endsWith(getString(R.string.PNG))) {
                    launchIntent = new Intent(MainActivity.this, EditStatus.class);
                    launchIntent.putExtra(getString(R.string.image), path);
                    launchIntent.putExtra(getString(R.string.tag), getString(R.string.import1));
                    startActivity(launchIntent);
                } else if (path.endsWith(getString(R.string.MP4))) {
                    launchIntent = new Intent(MainActivity.this, TrimAndChooseBgVideo.class);
                    launchIntent.putExtra(getString(R.string.path), path);
                    launchIntent.putExtra(getString(R.string.tag), getString(R.string.import1));
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(this, getString(R.string.uff), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == pickVideoRequest) {
                if (data == null) return;
                Uri videoUri = data.getData();
                String path = UriPathResolver.getPath(this, videoUri);
                if (path == null) return;
                if (path.endsWith(getString(R.string.MP4))) {
                    launchIntent = new Intent(MainActivity.this, VideoSplitter.class);
                    // The splitter receives its path under the image key, not under the path key
                    // that TrimAndChooseBgVideo reads.
                    launchIntent.putExtra(getString(R.string.image), path);
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(this, getString(R.string.uff), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Simple navigation targets go into the local launchIntent, which shadows the field, and are
     * started once after the switch. Cases that start for a result or open the viewer leave the
     * local null, so nothing is started twice. statusCount and ws share the same target.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent launchIntent = null;
        switch (id) {
            case R.id.importBtn:
                // Assigns the field, not the local, so the null check after the switch does not
                // start this picker a second time.
                this.launchIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The type replaces the data URI, with a MIME type each for pictures and videos, as
                // the result handler takes both.
                this.launchIntent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(this.launchIntent, pickImageRequest);
                break;
            case R.id.statusCount:
            case R.id.ws:
                launchIntent = new Intent(MainActivity.this, WsActivity.class);
                break;
            case R.id.settings:
                launchIntent = new Intent(MainActivity.this, SettingsActivity.class);
                break;
            case R.id.videoSpliter:
                // Starts the video picker directly with request code 2, which onActivityResult
                // checks for MP4.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), pickVideoRequest);
                break;
            case R.id.home_colorPicker:
                launchIntent = new Intent(MainActivity.this, ColorPickerHome.class);
                break;
            case R.id.s1Parent:
                openFullScreen(0);
                break;
            case R.id.s2Parent:
                openFullScreen(1);
                break;
            case R.id.s3Parent:
                openFullScreen(2);
                break;
        }
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }
}
