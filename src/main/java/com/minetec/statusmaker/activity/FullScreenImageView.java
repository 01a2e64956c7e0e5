/*
 * Shows a list of image files as a swipeable full-screen pager and acts on whichever page is
 * current. onCreate applies a text-size theme from preferences, reads the path list and start
 * index from the launching intent, and attaches ImagePagerAdapter to the pager. An external page
 * listener calls back through refreshCounter so the position label follows swipes. Tapping any
 * page slides the top and bottom panels out or back in, with toolsVisible as the one shared
 * toggle. onClick turns the current path into a File and a shareable Uri, then closes, copies to a
 * public folder, shares, opens the editor or deletes after confirmation.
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
import app.callback.FullScreenImagePageListener;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import org.apache.commons.io.FileUtils;
import app.image.loader.GlideApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class FullScreenImageView extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the list from the intent; its indexes are the pager positions, so
     * onClick and updateCounter read it with getCurrentItem.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    public ViewpagerFix viewPager;
    public TextView counterText;
    public FrameLayout propsPanel;
    /**
     * Starts true because both panels are on screen at launch; every page's tap handler reads and
     * flips this one field, so the state is shared across pages.
     */
    public boolean toolsVisible = true;
    public LinearLayout toolsPanel;
    public ImageView download;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up. A missing preference reads as 1 and gives txtSizeLevel1; any value outside 0
        // to 8 falls to the default style.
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
        setContentView(R.layout.full_screen_image_view);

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


        // The extras are keyed by string resources, so the launching screen must use the same
        // resource strings; a missing position reads as 0.
        imagePaths = getIntent().getStringArrayListExtra(getString(R.string.imgArray));
        int pos = getIntent().getIntExtra(getString(R.string.pos), 0);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(imagePaths, null);
        // The adapter is set before setCurrentItem so the requested index exists in the pager.
        viewPager.setAdapter(mAdapter);
        // created only for its effect on the wrapped pager
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager), 5F, 1.7F, -.5F);
        viewPager.setCurrentItem(pos, true);
        // The listener is added after the initial setCurrentItem and does not see it, so the label
        // for the first page comes from the explicit updateCounter call that follows.
        viewPager.addOnPageChangeListener(new FullScreenImagePageListener(this));
        updateCounter();
    }

    /**
     * Inner class so each page can reach the activity's panels, toolsVisible and getSystemService.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public ArrayList<String> paths;

        public ImagePagerAdapter(ArrayList<String> path, FullScreenImagePageListener pageListener) {
            paths = path;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand further down; the returned layout
            // is the key that isViewFromObject compares against.
            View imageLayout = inflater.inflate(R.layout.photo_slider_item, container, false);
            PhotoView imageView = imageLayout.findViewById(R.id.photoview);
            File imgFile = new File(paths.get(position));
            String name = imgFile.getName();
            Uri imageUri = Uri.fromFile(imgFile);
            // Names ending in the JPG or PNG resource strings are decoded straight from a file
            // Uri; endsWith is case-sensitive, so a suffix whose case differs from the resource
            // goes to the Glide GIF path, as does every other extension.
            if (Objects.requireNonNull(name).endsWith(getString(R.string.JPG)) || name.endsWith(getString(R.string.PNG))) {
                imageView.setImageURI(imageUri);
            } else {
                // Animated load that skips the memory cache but keeps full disk caching; the
                // placeholder shows while it decodes.
                GlideApp.with(FullScreenImageView.this).asGif().
                        loadString(paths.get(position)).placeholder(2131165367)
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true).into(imageView);
            }
            // The hide and show pairs mirror each other: hiding moves props from 0 to -200 and
            // tools from 0 to 200, showing runs the same values back to 0.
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

            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((PhotoView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Plain identity check, valid because instantiateItem returns the very layout it
            // added.
            return view == object;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

    }

    @Override
    public void onClick(View view) {

        // Resolved for every click, close included, so each branch works on the page shown at the
        // moment of the click.
        String dir = imagePaths.get(viewPager.getCurrentItem());
        File file = new File(dir);

        Uri oldUri;
        // From Android N on, a file Uri handed to another app is refused, so a FileProvider
        // content Uri is built with the package name plus the provider string as authority; older
        // versions use the file Uri.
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
                // copyToDirectory keeps the source name, so the copy lands at this folder plus
                // that name, which is the exact path passed to the media scanner.
                File dir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
                try {


                    File dest = new File(dir2.getAbsolutePath());

                    // Both branches run the same tint, pulse, copy, scan and toast; the first runs
                    // only after mkdirs reports the folder was created.
                    if (!dir2.exists()) {
                        if (dir2.mkdirs()) {
                            download.setColorFilter(Color.argb(228, 228, 49, 90));
                            animateDownloadButton();
                            FileUtils.copyToDirectory(file, dest);
                            // The scan runs on the copied file and uses the image MIME string
                            // resource.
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
                // Send intent limited to one fixed app package; the read-grant flag lets that app
                // open the content Uri, and when the app is absent startActivity throws and the
                // ws_error toast shows.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getString(R.string.img_ext));
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, oldUri);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(FullScreenImageView.this, getString(R.string.ws_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_btn:
                // Same Uri and MIME type as repost, but offered through the system chooser with no
                // package limit.
                ShareCompat.IntentBuilder.from(this)
                        .setStream(oldUri)
                        .setType(getString(R.string.img_ext))
                        .setChooserTitle(getString(R.string.si))
                        .startChooser();
                break;

            case R.id.doodle:
                // The editor gets the fullscreen tag string plus the current path, the same path
                // already held in dir.
                Intent intent1 = new Intent(this, EditStatus.class);
                String slideImage = imagePaths.get(viewPager.getCurrentItem());
                intent1.putExtra(getString(R.string.tag), getString(R.string.fullscreen));
                intent1.putExtra(getString(R.string.image), slideImage);
                startActivity(intent1);
                break;
            case R.id.photo_delete:
                String yesText = getString(R.string.yes);
                // Runs on confirm: dismisses the dialog, deletes the file, rescans the old path so
                // the media store drops it, then toasts and finishes; when delete returns false
                // the activity stays open with no message.
                AlertPopupClickListener onYes = popup -> {
                    popup.dialog.dismiss();
                    try {
                        if (file.exists()) {
                            if (file.delete()) {
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{getString(R.string.img_ext)}, null);
                                Toast.makeText(FullScreenImageView.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                String noText = getString(R.string.no);
                DialogDismisser onNo = DialogDismisser.INSTANCE;
                // The popup is built first, then its buttons, listeners and labels are filled in
                // before show.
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
     * Static entry point for the page listener, which is built with this activity in onCreate.
     */
    public static void refreshCounter(FullScreenImageView context) {
        context.updateCounter();
    }

    public final void updateCounter() {
        // getCurrentItem is zero-based, so index 2 in a list of 5 gives "3", the "of" resource
        // text, then "5".
        int pos = viewPager.getCurrentItem() + 1;
        int no = imagePaths.size();
        String text = pos + getString(R.string.of) + no;
        counterText.setText(text);
    }
}
