/*
 * Shows a list of status files in a swipeable full-screen pager and acts on whichever page is
 * current. onCreate sets a text-size theme from preferences, takes the path list and start index
 * from the intent, and attaches StatusPagerAdapter, which loads every page through Glide. A page
 * listener calls refreshCounter so the position label follows swipes, and tapping a page toggles
 * the top and bottom panels through the shared toolsVisible flag. onClick builds a File and
 * shareable Uri for the current path, then closes, copies to a public folder, reposts, shares,
 * opens the editor or deletes after a confirm popup.
 */
package com.minetec.statusmaker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minetec.statusmaker.R;
import com.minetec.statusmaker.Utils.ViewpagerFix;
import com.github.chrisbanes.photoview.PhotoView;

import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.callback.DialogDismisser;
import app.callback.FullScreenStatusPageListener;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import org.apache.commons.io.FileUtils;
import app.image.loader.GlideApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FullScreenStatusView extends AppCompatActivity implements View.OnClickListener {

    /**
     * The initial list is replaced in onCreate by the intent's list; its indexes are the pager
     * positions that onClick and updateCounter look up.
     */
    public ArrayList<String> statusPaths = new ArrayList<>(4);
    public ViewpagerFix viewPager;
    public FrameLayout propsPanel;
    public LinearLayout toolsPanel;
    public ImageView download;
    public TextView counterText;
    /**
     * True at launch since both panels start visible; one flag is shared by the tap handler of
     * every page.
     */
    public boolean toolsVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before super.onCreate and setContentView; a missing preference
        // reads as 1, and values outside 0 to 8 get the default style.
        switch (sharedPreferences.getInt("textSize", 1)) {
            case 1:
                setTheme(R.style.txtSizeLevel1);
                break;
            case 2:
                setTheme(R.style.txtSizeLevel2);
                break;
            case 3:
                setTheme(R.style.txtSizeLevel3);
                break;
            case 4:
                setTheme(R.style.txtSizeLevel4);
                break;
            case 5:
                setTheme(R.style.txtSizeLevel5);
                break;
            case 6:
                setTheme(R.style.txtSizeLevel6);
                break;
            case 7:
                setTheme(R.style.txtSizeLevel7);
                break;
            case 8:
                setTheme(R.style.txtSizeLevel8);
                break;
            case 0:
                setTheme(R.style.txtSizeLevel0);
                break;
            default:
                setTheme(R.style.txtSizeLeveDefault);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_status_view);

        findViewById(R.id.photo_delete).setOnClickListener(this);

        download = findViewById(R.id.photo_download);
        download.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);

        counterText = findViewById(R.id.count);

        findViewById(R.id.closeActivity).setOnClickListener(this);
        findViewById(R.id.repost_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.doodle).setOnClickListener(this);

        propsPanel = findViewById(R.id.props);
        toolsPanel = findViewById(R.id.tools);


        // Both extras are keyed by string resources that the launching screen must also use; a
        // missing position reads as 0.
        statusPaths = getIntent().getStringArrayListExtra(getString(R.string.paths));
        int pos = getIntent().getIntExtra(getString(R.string.pos), 0);

        StatusPagerAdapter mAdapter = new StatusPagerAdapter(statusPaths, null);

        // Set before setCurrentItem so the start index is a valid page.
        viewPager.setAdapter(mAdapter);
        // created only for its effect on the wrapped pager
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager), 5F, 1.7F, -.5F);
        viewPager.setCurrentItem(pos, true);
        // Added after the first setCurrentItem, so the label for the starting page comes from the
        // direct updateCounter call.
        viewPager.addOnPageChangeListener(new FullScreenStatusPageListener(this));
        updateCounter();
    }

    /**
     * Inner class so pages can reach the activity's panels, toolsVisible and getSystemService.
     */
    public class StatusPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public ArrayList<String> paths;

        public StatusPagerAdapter(ArrayList<String> path, FullScreenStatusPageListener pageListener) {
            paths = path;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.photo_slider_item, container, false);
            PhotoView imageView = imageLayout.findViewById(R.id.photoview);
            // Unlike the image viewer, every path goes through one Glide load with no suffix
            // check, skipping the memory cache and keeping full disk caching, with a placeholder
            // while loading.
            GlideApp.with(FullScreenStatusView.this).
                    load(paths.get(position)).placeholder(2131165367)
                    .skipMemoryCache(true)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            // Hiding moves props from 0 to -200 and tools from 0 to 200; showing runs both back to
            // 0, and the flag records which way the next tap goes.
            imageView.setOnClickListener(view -> {
                if (toolsVisible) {
                    new ViewAnimator(AnimationType.TRANSLATEY, 200F, 20F, 0F, -200F).start(propsPanel);
                    new ViewAnimator(AnimationType.TRANSLATEY, 200F, 20F, 0F, 200F).start(toolsPanel);
                    toolsVisible = false;
                } else {

                    new ViewAnimator(AnimationType.TRANSLATEY, 200F, 20F, -200F, 0F).start(propsPanel);
                    new ViewAnimator(AnimationType.TRANSLATEY, 200F, 20F, 200F, 0F).start(toolsPanel);
                    toolsVisible = true;
                }
            });
            // Added by hand because inflate used attachToRoot false; the returned layout is the
            // object matched by isViewFromObject.
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((PhotoView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return paths.size();
        }
    }

    @Override
    public void onClick(View view) {

        // Looked up for every button, close included, so each action works on the page visible at
        // click time.
        String dir = statusPaths.get(viewPager.getCurrentItem());
        File file = new File(dir);
        Uri oldUri;
        // On Android N and later a FileProvider content Uri is needed to hand a file to another
        // app; the authority is the package name plus the provider string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldUri = FileProvider.getUriForFile(this,
                    "com.minetec.statusmaker" + getString(R.string.provider), file);
        } else {
            oldUri = Uri.fromFile(file);
        }

        final Intent intent;
        switch (view.getId()) {

            case R.id.closeActivity:
                finish();
                break;
            case R.id.photo_download:

                // The copy keeps its source name inside this folder, and that combined path is
                // what the scanner is given.
                String newDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/";
                File dir2 = new File(newDir);
                try {
                    File dest = new File(dir2.getAbsolutePath());
                    // Both branches do the same tint, pulse, copy, scan and toast; the first runs
                    // only when mkdirs creates the folder.
                    if (!dir2.exists()) {
                        if (dir2.mkdirs()) {
                            download.setColorFilter(Color.argb(228, 228, 49, 90));
                            animateDownloadButton();
                            FileUtils.copyToDirectory(file, dest);
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(dest, file.getName()).getAbsolutePath()}, new String[]{getString(R.string.img_ext)}, null);
                            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        download.setColorFilter(Color.argb(228, 228, 49, 90));
                        animateDownloadButton();
                        FileUtils.copyToDirectory(file, dest);
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(dest, file.getName()).getAbsolutePath()}, new String[]{getString(R.string.img_ext)}, null);
                        Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // A failed copy skips the saved toast and shows the error toast.
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.repost_btn:
                // Send intent limited to a single app package with a read grant on the Uri; when
                // that app is not installed, ActivityNotFoundException shows the ws_error toast.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getString(R.string.img_ext));
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, oldUri);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(FullScreenStatusView.this, getString(R.string.ws_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_btn:
                // Shares the same Uri and type through the system chooser, open to any receiving
                // app.
                ShareCompat.IntentBuilder.from(this)
                        .setStream(oldUri)
                        .setType(getString(R.string.img_ext))
                        .setChooserTitle(getString(R.string.si))
                        .startChooser();
                break;

            case R.id.doodle:
                // Opens the editor with the fullscreen tag and the current status path.
                Intent intent1 = new Intent(this, EditStatus.class);
                String slideImage = statusPaths.get(viewPager.getCurrentItem());
                intent1.putExtra(getString(R.string.tag), getString(R.string.fullscreen));
                intent1.putExtra(getString(R.string.image), slideImage);
                startActivity(intent1);
                break;
            case R.id.photo_delete:
                String yesText = getString(R.string.yes);
                // On confirm it dismisses the popup, deletes the file, rescans the removed path,
                // toasts and finishes; a false return from delete leaves the screen as it is.
                AlertPopupClickListener onYes = popup -> {
                    popup.dialog.dismiss();
                    try {
                        if (file.exists()) {
                            if (file.delete()) {
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{getString(R.string.img_ext)}, null);
                                Toast.makeText(FullScreenStatusView.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                String noText = getString(R.string.no);
                DialogDismisser onNo = DialogDismisser.INSTANCE;
                // Title, subtitle and both buttons are filled in after construction, and the popup
                // appears only at show.
                AlertPopup alert = new AlertPopup(this, getString(R.string.delete), getString(R.string.delete_subtitle), true, null, false);
                if (onNo != null) {
                    alert.negativeListener = onNo;
                    alert.dialog.dismiss();
                    alert.hasNegative = true;
                    alert.negativeButton.setText(noText);
                }
                alert.positiveListener = onYes;
                alert.dialog.dismiss();
                alert.positiveButton.setText(yesText);
                alert.show();
                break;
        }
    }

    public final void animateDownloadButton() {
        new ViewAnimator(AnimationType.SCALEXY, 100, 3, 1.8F, 1).start(download);
    }

    /**
     * Static hook used by the page listener, which receives this activity in onCreate.
     */
    public static void refreshCounter(FullScreenStatusView context) {
        context.updateCounter();
    }

    public final void updateCounter() {
        // Zero-based index plus one: index 0 in a list of 3 reads "1", the "of" resource text,
        // then "3".
        int pos = viewPager.getCurrentItem() + 1;
        int no = statusPaths.size();
        String text = pos + getString(R.string.of) + no;
        counterText.setText(text);
    }
}
