/*
 * Builds a status image from a chosen background plus brush, text, picture and GIF overlays, then
 * saves it either as a PNG or, when GIF stickers are present, as a short MP4 made with FFmpeg.
 * onCreate picks the theme and background from the launching intent; tool fragments added over the
 * editing root report back through the overridden callbacks, which update the shared bitmaps and
 * overlays. Picked GIFs are downloaded into tempDir and placed in gifRoot, one slot at a time, in
 * an order tracked by layoutMode. On save, the screenshot view is captured first; with no GIF
 * children it is written as a PNG, otherwise it is written to tempDir and VideoFileExportTask
 * layers each GIF over it at its measured size and window position. The child count of gifRoot
 * decides between the image and video paths in onBackPressed, the save dialog and scanSavedMedia
 * alike.
 */
package com.minetec.statusmaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import app.image.loader.GlideApp;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.airbnb.lottie.LottieAnimationView;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.GiphyCoreUI;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

import com.minetec.statusmaker.R;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.norvonix.BlurTask;
import app.norvonix.MediaExportTask;
import app.norvonix.BitmapLoadTask;
import com.minetec.statusmaker.norvonix.BlurAsyncTask;
import app.callback.DialogDismisser;
import app.callback.EditStatusCallback;
import app.callback.EditStatusColorListener;
import app.callback.EditStatusExportListener;
import app.callback.EditStatusFadeInListener;
import app.callback.EditStatusFilterListener;
import app.callback.EditStatusPreset1Listener;
import app.callback.EditStatusPreset2Listener;
import app.callback.EditStatusPreset3Listener;
import app.callback.EditStatusPreset6Listener;
import app.callback.EditStatusSlot4Listener;
import app.callback.EditStatusSlot5Listener;
import app.callback.EditStatusStepCallback;
import app.callback.EditStatusStepListener;
import app.callback.EditStatusTextListener;
import app.callback.EditStatusVisibilityListener;
import app.panel.ColorPanel;
import app.panel.TextPanel;
import app.panel.FilterPanel;
import app.status.maker.panel.VideoFilterPanel;
import app.status.maker.panel.VideoTextPanel;
import app.sticker.DoodlePanel;
import com.minetec.statusmaker.editor.ImageTouchListener;
import com.minetec.statusmaker.editor.OverlayManager;
import com.minetec.statusmaker.editor.ViewType;
import app.editor.filter.BackgroundFragment;
import app.editor.filter.ChiselFragment;
import app.editor.filter.FilterFragment;
import app.editor.filter.GlowBrushFragment;
import app.editor.filter.ShareFragment;
import app.editor.filter.SignatureFragment;
import app.editor.filter.TextEditFragment;
import image.callbacks.BackgroundSelectListener;
import image.callbacks.BitmapSaveListener;
import image.callbacks.EditorCallback;
import image.callbacks.SaveListener;
import image.callbacks.TaskController;
import image.callbacks.ImageViewCallback;
import image.callbacks.TextSaveListener;
import text.span.TextStyleData;
import app.palette.BitmapPalette;
import app.image.loader.AppRequestBuilder;
import app.image.loader.UriPathResolver;
import app.image.loader.PrefStore;
import app.image.loader.PresetId;

import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The implemented interfaces make this activity the receiver for onBitmapSaved, onSave,
 * onBackgroundSelected, onTextSaved, hideTextContainer, onDismissed and onGifSelected, so each
 * tool reports straight into the fields below rather than returning a value. Most fields are
 * public and mutable because static helpers such as completeSave, tintRed and executeFfmpeg, and
 * the listener objects built here with this as an argument, reach into them.
 */
public class EditStatus extends AppCompatActivity implements View.OnClickListener,
        BitmapSaveListener, BackgroundSelectListener, EditorCallback,
        GiphyDialogFragment.GifSelectionListener, TextSaveListener, SaveListener {

    /**
     * Request code passed to startActivityForResult for the gallery picker and compared again in
     * onActivityResult; the two must stay equal or picked images are ignored.
     */
    public int pickFromGallery = 1;
    /**
     * Output length in seconds handed to FFmpeg as the -t value. It starts at 5, which matches
     * timeIndex 2, and the time button cycles it through 8, 10 and 5.
     */
    public int durationSeconds = 5;
    /**
     * screenshot is the captured editing area used for both save paths. originalBitmap keeps the
     * unfiltered foreground from onBackgroundSelected, and sourceBitmap is the copy currently
     * shown, filtered or not, that tool fragments receive. backgroundBitmap restores the
     * background when filters are cleared, and blurredBitmap is the output buffer of the blur
     * chain. onDestroy recycles each of them.
     */
    public Bitmap screenshot, originalBitmap, sourceBitmap, backgroundBitmap, blurredBitmap;
    public RelativeLayout gifRoot, parentView;
    /**
     * gifView to gifView6 point at the ImageView inside the most recently placed GIF layout of
     * each slot, so a second GIF in the same slot replaces the reference. deleteView is the drop
     * target given to every overlay panel.
     */
    public ImageView deleteView, blurBackground, gifView2, gifView3, gifView4, gifView5, gifView6, imgHolder, timeIcon;
    public LinearLayout choices;
    /**
     * tempDir is a cache subfolder that holds downloaded GIFs and the screenshot used as video
     * input, and it is wiped in completeSave and onDestroy. editTag is the intent's tag and picks
     * the background mode in onCreate. fileName holds the most recently generated output name.
     */
    public String tempDir, editTag, fileName;
    /**
     * frameWidth and frameHeight are refreshed in onWindowFocusChanged and stay 0 until the first
     * focus change. effectMode comes from the background picker and selects color, gradient or
     * blur in onSave. count, strength and thumbnails carry filter state into FilterFragment and
     * back, and timeIndex tracks the duration step.
     */
    public int frameHeight, frameWidth, effectMode, count = 0, strength = 100, timeIndex = 2;
    /**
     * inputFile is the screenshot PNG that becomes FFmpeg input 0, pngFile is the saved still
     * image, and videoFile is the MP4 output; scanSavedMedia reads whichever one matches the
     * current gifRoot child count.
     */
    public File inputFile, pngFile, videoFile;
    /**
     * The animation shown inside lottieParent acts as the busy overlay. Each start sets it playing
     * and makes the parent visible, and each stop reverses both.
     */
    public LottieAnimationView lottie;
    public ViewAnimator scaleAnimator;
    public FrameLayout lottieParent, editingRoot;
    /**
     * layoutMode is the slot that the next GIF is placed in. viewCounter remembers the slot to
     * resume at when pendingSwitch is set, so a refilled slot does not advance the sequence.
     */
    public PresetId layoutMode, viewCounter;
    /**
     * saved stops onBackPressed from asking to discard work after a save. isPicture is true only
     * for color and gradient backgrounds; while it is false, the tools receive sourceBitmap.
     * textSelected marks that the text editor was opened from an existing text overlay.
     */
    public boolean pendingSwitch = false, saved, isPicture = false, textSelected = false;
    public LayoutInflater inflater;
    public GPHSettings gphSettings;
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();
    /**
     * The four background tasks are kept in fields only so that onDestroy can cancel whichever of
     * them is still running.
     */
    public VideoFileExportTask videoFileExportTask;
    public BitmapLoadTask bitmapTask;
    public BlurTask blurTask;
    public BlurAsyncTask blurAsyncTask;
    public InterstitialAd interstitialAd;
    public PrefStore settings;
    public ImageView gifView;
    public View centerView;
    public TextView progressInfo;
    /**
     * Owns the brush, text and picture overlays inside parentView; its addedViews size is one of
     * the two checks that decide whether leaving needs confirmation.
     */
    public OverlayManager overlayManager;

    /** Marks the work as saved, clears the temp folder and opens the share screen for the result. */
    public static void completeSave(EditStatus editStatus) {
        // saved is set first so that a back press arriving during the share screen leaves without
        // the discard prompt.
        editStatus.saved = true;
        editStatus.lottieParent.setVisibility(View.GONE);
        editStatus.lottie.cancelAnimation();
        // tempDir holds inputFile and the downloaded GIF files that the FFmpeg command reads, so
        // it has to be deleted only after rendering is finished, never before the export runs.
        // scanSavedMedia then picks videoFile because gifRoot still has children.
        editStatus.deleteRecursively(editStatus.tempDir);
        editStatus.scanSavedMedia();
    }

    /**
     * Passes the saved file's path to the share screen under the R.string.path key and adds it
     * over EditingRootLayout on top of the editor. commitAllowingStateLoss lets the commit go
     * through even when the activity has already saved its instance state, where a plain commit
     * would throw IllegalStateException.
     */
    public final void showPathFragment(final String finalPath) {

        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.path), finalPath);
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.EditingRootLayout, shareFragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {

        // Confirmation is needed only when nothing has been saved and at least one overlay or GIF
        // exists; an empty or already saved editor falls through to the default back behavior,
        // which finishes the activity.
        if (!saved && (overlayManager.addedViews.size() > 0 || gifRoot.getChildCount() != 0)) {

            String discard = getString(R.string.discard), willBeLost = getString(R.string.will_be_lost),
                    message2 = getString(R.string.discard1);
            // Confirming closes the dialog and finishes without saving, so every unsaved overlay
            // and GIF is dropped; temp files are removed later by onDestroy.
            AlertPopupClickListener confirmListener = dialog -> {
                dialog.dialog.dismiss();
                finish();
            };
            String keep = getString(R.string.keep);
            DialogDismisser dismisser = DialogDismisser.INSTANCE;
            AlertPopup popUp = new AlertPopup(this, discard, willBeLost, true, null, false);
            // The negative "keep" button is configured only when the shared dismisser instance
            // exists; without it, the dialog shows only the discard action.
            if (dismisser != null) {
                popUp.negativeListener = dismisser;
                popUp.dialog.dismiss();
                popUp.hasNegative = true;
                popUp.negativeButton.setText(keep);
            }
            popUp.positiveListener = confirmListener;
            popUp.dialog.dismiss();
            popUp.positiveButton.setText(message2);
            popUp.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Central click dispatcher for the toolbar. The save, addImage, undo, gif and time cases act
     * directly, while the brush, text, chisel and filter cases only fill bundle and fragment,
     * which the shared block after the switch attaches and shows.
     */
    @Override
    public void onClick(View v) {

        Fragment fragment = null;
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.save:

                // The screenshot is taken before the dialog appears, so it captures the editing
                // area exactly as it looks when save is tapped, without the dialog.
                View view = getWindow().getDecorView().findViewById(R.id.screenshotView);
                view.setDrawingCacheEnabled(true);
                try {
                    // With no GIFs, the drawing cache is copied at its own size, because the cache
                    // is reused once caching is turned off. With GIFs, it is scaled to the editing
                    // root's size and the height is forced even for the yuv420p video: frameHeight
                    // 1281 gives 1281 / 2 = 640 in integer division, and 640 * 2 = 1280. An
                    // OutOfMemoryError during capture leaves screenshot null.
                    screenshot = gifRoot.getChildCount() == 0 ? Bitmap.createBitmap(view.getDrawingCache()) : Bitmap.createScaledBitmap(view.getDrawingCache(), frameWidth, Math.round(frameHeight / 2) * 2, false);
                    view.setDrawingCacheEnabled(false);
                } catch (OutOfMemoryError e) {
                    screenshot = null;
                    e.printStackTrace();
                }

                String message = getString(R.string.savedialogtitle), update = getString(R.string.save), cancel = getString(R.string.cancel);
                AlertPopup popUp = new AlertPopup(this, null, message, true, null, false);
                DialogDismisser dismisser = DialogDismisser.INSTANCE;
                if (dismisser != null) {
                    popUp.negativeListener = dismisser;
                    popUp.dialog.dismiss();
                    popUp.hasNegative = true;
                    popUp.negativeButton.setText(cancel);
                }
                // The actual save runs only when the user confirms; cancelling keeps the captured
                // screenshot in the field until the next save replaces it.
                popUp.positiveListener = dialog -> {
                    dialog.dialog.dismiss();

                    // The same child-count test that chose the capture size chooses the output
                    // here: a still PNG when gifRoot is empty, or an FFmpeg video otherwise.
                    if (gifRoot.getChildCount() == 0) {

                        saved = true;
                        Bitmap bitmap = screenshot;
                        // Still images go to a "Status Master" folder at the root of external
                        // storage, not to the app's cache, so they remain after the app's temp
                        // files are wiped.
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
                        // Both branches write the same PNG at quality 100, which PNG ignores
                        // because it is lossless. They differ only in whether the folder has to be
                        // created first, and a failed mkdirs shows the error toast and stops
                        // before any scan or share.
                        if (!dir.exists()) {
                            if (dir.mkdirs()) {

                                // The name is R.string.sd, then the current time in milliseconds,
                                // then R.string.PNG, so two saves made within the same millisecond
                                // would produce the same name.
                                fileName = getString(R.string.sd) + System.currentTimeMillis() + getString(R.string.PNG);
                                pngFile = new File(dir, fileName);
                                try (FileOutputStream out = new FileOutputStream(pngFile.getAbsolutePath())) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else {
                                // No folder to save in: nothing is written, scanned or shared.
                                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            fileName = getString(R.string.sd) + System.currentTimeMillis() + getString(R.string.PNG);
                            pngFile = new File(dir, fileName);
                            try (FileOutputStream out = new FileOutputStream(pngFile.getAbsolutePath())) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // The interstitial is shown only if its load, started in onCreate, has
                        // already finished; otherwise the save continues without it.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                        Toast.makeText(this, getString(R.string.save_photo), Toast.LENGTH_LONG).show();


                        // Registers pngFile with the media scanner and opens the share screen;
                        // this has to come after the write, since the scanner and the share screen
                        // both read the finished file.
                        scanSavedMedia();
                    } else {

                        // The video path depends on the FFmpeg binary running on this device; when
                        // it does not, only a toast is shown and nothing is written.
                        if (!FFmpeg.getInstance(getApplicationContext()).isSupported()) {
                            Toast.makeText(this, getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                        } else {
                            // The busy overlay goes up before the screenshot is written and stays
                            // visible until completeSave hides it after export.
                            lottie.playAnimation();
                            lottieParent.setVisibility(View.VISIBLE);
                            Bitmap bitmap = screenshot;
                            // The screenshot goes into tempDir under a time-based name, not into
                            // the public folder, because it serves only as FFmpeg input 0 and is
                            // deleted along with tempDir.
                            File dir = new File(tempDir);
                            if (!dir.exists()) {
                                if (dir.mkdirs()) {

                                    fileName = System.currentTimeMillis() + getString(R.string.PNG);
                                    inputFile = new File(dir, fileName);
                                    try (FileOutputStream out = new FileOutputStream(inputFile.getAbsolutePath())) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        out.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                fileName = System.currentTimeMillis() + getString(R.string.PNG);
                                inputFile = new File(dir, fileName);
                                try (FileOutputStream out = new FileOutputStream(inputFile.getAbsolutePath())) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A new task is created for every save, because an AsyncTask can be
                            // executed only once; the field lets onDestroy cancel it.
                            videoFileExportTask = new VideoFileExportTask();
                            videoFileExportTask.execute();
                        }
                    }
                };
                popUp.dialog.dismiss();
                popUp.positiveButton.setText(update);
                popUp.show();
                break;


            case R.id.glow_brush:

                // Hiding the toolbar keeps the user from opening a second tool while a fragment is
                // on screen; hideTextContainer brings the toolbar back.
                choices.setVisibility(View.GONE);
                // Picture backgrounds (color or gradient) have no source bitmap, so the tool gets
                // only the isPic flag. Imported backgrounds send the current, possibly filtered,
                // sourceBitmap.
                if (!isPicture) {
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                }
                bundle.putBoolean(getString(R.string.isPic), isPicture);
                fragment = new GlowBrushFragment();
                break;

            case R.id.normal_brush:

                choices.setVisibility(View.GONE);
                if (!isPicture) {
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                }
                bundle.putBoolean(getString(R.string.isPic), isPicture);
                fragment = new SignatureFragment();
                break;

            // Opens the system image picker; the result comes back in onActivityResult under
            // pickFromGallery and is loaded off the main thread there.
            case R.id.addImage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickFromGallery);
                break;

            case R.id.editorUndo:
                overlayManager.undo();
                break;

            case R.id.gif:

                // The Giphy dialog uses the settings built in onCreate; this activity receives the
                // chosen item through onGifSelected, and the transaction goes on the back stack so
                // back closes only the dialog.
                GiphyDialogFragment f = GiphyDialogFragment.Companion.newInstance(gphSettings);
                f.setGifSelectionListener(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                f.show(transaction, getString(R.string.gif));
                break;

            case R.id.textIt:

                choices.setVisibility(View.GONE);
                if (!isPicture) {
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                }
                bundle.putBoolean(getString(R.string.isPic), isPicture);
                fragment = new TextEditFragment();
                break;

            case R.id.chisel_brush:

                choices.setVisibility(View.GONE);
                if (!isPicture) {
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                }
                bundle.putBoolean(getString(R.string.isPic), isPicture);
                fragment = new ChiselFragment();
                break;

            case R.id.bokeh:

                // Filters need originalBitmap, which only onBackgroundSelected sets, and onCreate
                // never opens the background picker for the color and gradient tags; those modes
                // get a toast instead of the filter screen.
                if (editTag.equals(getString(R.string.color)) || editTag.equals(getString(R.string.gradient))) {
                    Toast.makeText(this, getString(R.string.color_gradient1), Toast.LENGTH_LONG).show();
                    break;
                }

                choices.setVisibility(View.GONE);
                // A fresh mutable copy of the unfiltered original is sent each time, so filters
                // always start from the clean image. count, strength and thumbnails return the
                // settings from the last onSave so the filter screen reopens where it left off.
                Bitmap imageBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                bundle.putParcelable(getString(R.string.sourceBitmap), imageBitmap);
                bundle.putInt(getString(R.string.count), count);
                bundle.putInt(getString(R.string.strength), strength);
                bundle.putParcelableArrayList(getString(R.string.thumbnails), thumbnails);
                fragment = new FilterFragment();
                break;

            case R.id.time:

                scaleAnimator = new ViewAnimator(AnimationType.SCALEXY, 200.0, 13.0, 0.7f, 1f);
                scaleAnimator.start(timeIcon);
                // The index cycles 0, 1, 2, 0 and so on. Starting from 2, the first tap gives 0
                // and 8 seconds, the next gives 1 and 10 seconds, and the third returns to 2 and 5
                // seconds.
                if (timeIndex < 2) {
                    timeIndex++;
                } else {
                    timeIndex = 0;
                }

                switch (timeIndex) {
                    case 0:
                        durationSeconds = 8;
                        timeIcon.setImageResource(2131165409);
                        break;
                    case 1:
                        durationSeconds = 10;
                        timeIcon.setImageResource(2131165407);
                        break;
                    case 2:
                        durationSeconds = 5;
                        timeIcon.setImageResource(2131165408);
                        break;
                }
                break;
        }

        // Only the tool cases assign fragment, so save, addImage, undo, gif and time skip this
        // block.
        if (fragment != null) {
            fragment.setArguments(bundle);
            showFragment(fragment);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both theme choices must be made before super.onCreate and setContentView, since views
        // inflated afterwards already use the theme in effect. Mode values other than 0 to 2 keep
        // the manifest theme, and text sizes outside 0 to 8 use the default size style.
        settings = new PrefStore(this);
        switch (settings.getMode()) {
            case 0:
                setTheme(R.style.LightMyTheme);
                break;
            case 1:
                setTheme(R.style.DarkMyTheme);
                break;
            case 2:
                setTheme(R.style.DarkBlueMyTheme);
                break;
        }

        switch (settings.getTextSize()) {

            case 0:
                setTheme(R.style.txtSizeLevel0);
                break;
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
            default:
                setTheme(R.style.txtSizeLeveDefault);
                break;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_status);

        // The ad starts loading now so it has time to finish before a still image is saved, when
        // isLoaded is checked.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        editingRoot = findViewById(R.id.EditingRootLayout);
        parentView = findViewById(R.id.parentView);
        ImageView textIt = findViewById(R.id.textIt);
        textIt.setOnClickListener(this);
        ImageView glowBrush = findViewById(R.id.glow_brush);
        glowBrush.setOnClickListener(this);
        choices = findViewById(R.id.choices);
        ImageView normalBrush = findViewById(R.id.normal_brush);
        normalBrush.setOnClickListener(this);
        ImageView save = findViewById(R.id.save);
        save.setOnClickListener(this);
        ImageView addImage = findViewById(R.id.addImage);
        addImage.setOnClickListener(this);
        ImageView editorUndo = findViewById(R.id.editorUndo);
        editorUndo.setOnClickListener(this);
        lottie = findViewById(R.id.lottie);
        lottieParent = findViewById(R.id.lottieParent);
        gifRoot = findViewById(R.id.gifRoot);
        ImageView gif = findViewById(R.id.gif);
        gif.setOnClickListener(this);
        ImageView brush = findViewById(R.id.chisel_brush);
        brush.setOnClickListener(this);
        blurBackground = findViewById(R.id.blur_bg);
        ImageView bokeh = findViewById(R.id.bokeh);
        bokeh.setOnClickListener(this);
        timeIcon = findViewById(R.id.time);
        timeIcon.setOnClickListener(this);
        deleteView = findViewById(R.id.deleteView);
        imgHolder = findViewById(R.id.img_holder);
        centerView = findViewById(R.id.view_center);
        progressInfo = findViewById(R.id.progress_info);
        // The busy overlay, trash target and center guide start hidden and the toolbar starts
        // shown, whatever the layout file declares.
        lottieParent.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        centerView.setVisibility(View.INVISIBLE);
        lottie.cancelAnimation();
        choices.setVisibility(View.VISIBLE);

        // The builder ties overlays to parentView for placement, deleteView as the drag-to-delete
        // target and centerView as the alignment guide; the visibility listener receives this
        // activity.
        OverlayManager.Builder editBuilder = new OverlayManager.Builder(this, parentView, deleteView, centerView, new EditStatusVisibilityListener(this));
        editBuilder.zoomable = true;
        overlayManager = new OverlayManager(editBuilder, null);
        Intent intent = getIntent();
        // The intent must carry this extra: the switch on editTag below throws
        // NullPointerException when the String is null.
        editTag = intent.getStringExtra(getString(R.string.tag));
        // The Giphy picker is limited to stickers, text and emoji in a waterfall grid, previews
        // use looping renditions, and the confirmation screen uses fixed-height ones.
        GiphyCoreUI.INSTANCE.configure(this.getApplicationContext(), "YOUR_GIPHY_API_KEY");
        gphSettings = new GPHSettings();
        gphSettings.setGridType(GridType.waterfall);
        gphSettings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.sticker, GPHContentType.text, GPHContentType.emoji});
        gphSettings.setRating(RatingType.r);
        gphSettings.setRenditionType(RenditionType.looping);
        gphSettings.setConfirmationRenditionType(RenditionType.fixedHeight);
        // Lives under the app cache directory, so the system may also clear it; everything written
        // there is meant to be temporary.
        tempDir = this.getCacheDir().getAbsolutePath() + "/temp/";

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The first GIF always goes into slot ONE; onGifSelected moves this forward after each
        // placement.
        layoutMode = PresetId.ONE;
        Fragment fragment;
        switch (editTag) {
            case "color":
                // A solid color background fills imgHolder directly; a missing extra falls back to
                // black.
                int color = intent.getIntExtra(getString(R.string.solidColor), Color.BLACK);
                imgHolder.setBackgroundColor(color);

                break;
            case "gradient":
                // Indexes 0 to 17 each select one gradient drawable. The fallback, Color.BLACK, is
                // -16777216 as an int and matches no case, so a missing extra leaves the
                // background unchanged.
                int gradient = intent.getIntExtra(getString(R.string.solidgrad), Color.BLACK);
                switch (gradient) {
                    case 0:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_red);
                        break;
                    case 1:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_shifu);
                        break;
                    case 2:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_rainbow_blue);
                        break;
                    case 3:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_maui);
                        break;
                    case 4:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_stellar);
                        break;
                    case 5:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_blush);
                        break;
                    case 6:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_timber);
                        break;
                    case 7:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_harley_quinn);
                        break;
                    case 8:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_lauv);
                        break;
                    case 9:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_cherry);
                        break;
                    case 10:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_extra1);
                        break;
                    case 11:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_extra2);
                        break;
                    case 12:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_extra3);
                        break;
                    case 13:
                        imgHolder.setBackgroundResource(R.drawable.statusbar_extra4);
                        break;
                    case 14:
                        imgHolder.setBackgroundResource(R.drawable.picky_fullscreen);
                        break;
                    case 15:
                        imgHolder.setBackgroundResource(R.drawable.extra5_fullscreen);
                        break;
                    case 16:
                        imgHolder.setBackgroundResource(R.drawable.extra6_fullscreen);
                        break;
                    case 17:
                        imgHolder.setBackgroundResource(R.drawable.extra7_fullscreen);
                        break;
                }

                break;
            // Both tags open the background picker and return early, which leaves isPicture false.
            // The chosen images arrive later in onBackgroundSelected.
            case "fullscreen":
            case "import":
                fragment = new BackgroundFragment();
                showFragment(fragment);
                return;
            default:
                // An unknown tag also returns early, so isPicture stays false and no background is
                // set.
                return;
        }
        // Reached only by the color and gradient tags, marking the background as plain so that
        // tools receive no source bitmap.
        isPicture = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Each bitmap is recycled and its field cleared so that its pixel memory is freed at once;
        // any later use of these fields has to allow for null.
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        // Removes GIF downloads and screenshot files left by an unfinished export or an abandoned
        // session.
        deleteRecursively(tempDir);

        if (videoFileExportTask != null) {
            // cancel(true) also interrupts a running worker thread, and clearing the field drops
            // this activity's reference to the task.
            videoFileExportTask.cancel(true);
            videoFileExportTask = null;
        }

        if (bitmapTask != null) {
            bitmapTask.cancel(true);
            bitmapTask = null;
        }

        if (blurTask != null) {
            blurTask.cancel(true);
            blurTask = null;
        }

        if (blurAsyncTask != null) {
            blurAsyncTask.cancel(true);
            blurAsyncTask = null;
        }
        // Resets the per-slot GIF scales stored in the same PrefStore that VideoFileExportTask
        // reads, so the next editing session does not inherit this one's sizes.
        settings.resetAllScales();
    }

    /** Tints the given view's drawable red. */
    public static void tintRed(EditStatus editStatus, ImageView imageView) {
        // MULTIPLY blends the drawable with the given ARGB color, darkening each channel toward
        // it; the editStatus argument is not used.
        imageView.getDrawable().setColorFilter(Color.argb(200, 234, 67, 53), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Each option and path goes in as its own array element, so paths containing spaces, such as
     * the "Status Master" folder, need no quoting. Progress and completion are delivered to
     * EditStatusExportListener.
     */
    public static void executeFfmpeg(EditStatus editStatus, String[] command) {
        FFmpeg.getInstance(editStatus.getApplicationContext()).execute(command, new EditStatusExportListener(editStatus));
    }

    /**
     * add, not replace, puts the fragment on top of the editor inside EditingRootLayout so the
     * editing state underneath stays intact. Unlike showPathFragment, a plain commit throws if the
     * state has already been saved.
     */
    public final void showFragment(final Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.EditingRootLayout, fragment);
        transaction.commit();
    }

    public final void loadImageInto(final String imagePath, final ImageView imageView) {
        try {
            // Loads the file as an animated GIF without any transformation, so it plays at its
            // intrinsic size. Disk and memory caching are turned off because the file is already
            // local in tempDir. An OutOfMemoryError while setting up the request is caught and
            // logged.
            AppRequestBuilder<GifDrawable> request = GlideApp.with(this).asGif();
            request.load(imagePath);
            request.dontTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapSaved(Bitmap overlayBitmap, String overlaidToolName) {

        // Only the "glow" and "doodle" tools produce a bitmap overlay; any other tool name is
        // ignored and the bitmap is dropped.
        switch (overlaidToolName) {
            case "glow":
            case "doodle":

                // A fresh DOODLE layout is requested each time, so every brush result becomes its
                // own movable overlay rather than replacing the previous one.
                View bitmapView = overlayManager.getLayout(ViewType.DOODLE);
                ((ImageView) bitmapView.findViewById(R.id.doodle_bitmap)).setImageBitmap(overlayBitmap);
                overlayManager.addViewToParent(bitmapView);
                break;
        }

    }

    @Override
    public void onSave(Bitmap imageBitmap, int count, int strength, ArrayList<Bitmap> thumbnails) {

        // The filter settings are saved first so the next bokeh click reopens the filter screen
        // with them, even when count is 0.
        this.count = count;
        this.strength = strength;
        this.thumbnails = thumbnails;

        // count 0 means no filter is applied. The else branch then restores the unfiltered
        // original and the background chosen in onBackgroundSelected.
        if (count != 0) {

            // An immutable copy becomes the new sourceBitmap that tools receive; the bitmap passed
            // in is displayed through Glide.
            sourceBitmap = imageBitmap.copy(imageBitmap.getConfig(), false);

            RequestBuilder request = GlideApp.with(this).asBitmap().load(imageBitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            // The palette is worked out from the filtered image when Glide delivers it and decides
            // the new background: effectMode 0 fills a solid bitmap with the vibrant color, mode 1
            // builds a top-to-bottom gradient from the vibrant and light vibrant colors, and mode
            // 2 blurs the image. A null swatch or any other mode leaves the background as it was.
            BitmapPalette palette = BitmapPalette.from(imageBitmap);
            palette.setListener(swatch -> {
                if (swatch != null) {

                    switch (effectMode) {

                        case 0:
                            int color = swatch.getVibrantColor(Color.BLACK);
                            // The solid bitmap matches the image's size, for example 1080 by 1920,
                            // so the background view scales it the same way it scales the image.
                            Bitmap colorBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            new Canvas(colorBitmap).drawColor(color);
                            blurBackground.setImageBitmap(colorBitmap);
                            break;

                        case 1:
                            int[] colors = {swatch.getVibrantColor(-1710619), swatch.getLightVibrantColor(Color.BLACK)};
                            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                            blurBackground.setImageDrawable(gradient);
                            break;

                        case 2:

                            lottie.playAnimation();
                            lottieParent.setVisibility(View.VISIBLE);
                            // The blur runs in two steps: BlurAsyncTask first yields a resized
                            // bitmap, then an output buffer of that size is allocated and BlurTask
                            // fills it. Only BlurTask's result callback shows the blurred
                            // background and hides the busy overlay.
                            blurAsyncTask = new BlurAsyncTask(EditStatus.this, imageBitmap, resized -> {

                                blurredBitmap = Bitmap.createBitmap(resized.getWidth(), resized.getHeight(), Bitmap.Config.ARGB_8888);
                                blurTask = new BlurTask(EditStatus.this, resized, blurredBitmap, () -> {
                                }, (blurred, toolName) -> {
                                    blurBackground.setImageBitmap(blurred);
                                    lottieParent.setVisibility(View.GONE);
                                    lottie.cancelAnimation();
                                });
                                blurTask.execute();
                            });
                            blurAsyncTask.execute();

                            break;
                    }
                }
            });
            // The palette listener must be enabled and attached before into() starts the load, or
            // the swatch callback above never runs.
            palette.enabled = true;
            request.listener(palette);
            request.into(imgHolder);
        } else {
            imgHolder.setImageBitmap(sourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), false));
            blurBackground.setImageBitmap(backgroundBitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBackgroundSelected(final Bitmap bitmap, final Bitmap bg, final int effectMode) {

        // Three separate copies are kept: originalBitmap for filter resets, sourceBitmap for the
        // tools and backgroundBitmap to restore the background when filters are cleared. Later
        // edits to one copy therefore do not affect the others or the passed-in bitmaps.
        originalBitmap = bitmap.copy(bitmap.getConfig(), false);
        sourceBitmap = bitmap.copy(bitmap.getConfig(), false);
        backgroundBitmap = bg.copy(bg.getConfig(), false);
        this.effectMode = effectMode;
        imgHolder.setImageBitmap(bitmap);
        blurBackground.setImageBitmap(bg);
        // The foreground scales in and then hands over to the fade-in listener; the toolbar is
        // shown again because opening the background picker left it in place.
        scaleAnimator = new ViewAnimator(AnimationType.SCALEXY, 200.0, 15.0, 0.4f, 1f);
        scaleAnimator.start(imgHolder);
        scaleAnimator.listener = new EditStatusFadeInListener(this, imgHolder);
        choices.setVisibility(View.VISIBLE);

        // The touch listener lets the user move and scale the foreground image, with centerView as
        // its alignment guide.
        final ImageTouchListener touchListener = new ImageTouchListener(true, centerView);
        imgHolder.setOnTouchListener(touchListener);
    }

    @Override
    public void onTextSaved(Bitmap bitmap, SpannableString spannableString,
                            final int textColor, boolean spanEnabled, final int colorStyle, int bgMode, int backgroundColor, int fontIndex) {

        // The rendered text arrives as a bitmap; the spannable and style values below are kept
        // only so the text can be reopened for editing.
        overlayManager.addTextBitmap(bitmap);

        final TextStyleData data = new TextStyleData(spannableString, textColor, spanEnabled, colorStyle, bgMode, backgroundColor, fontIndex);

        // The listener is replaced on every save, so the style captured in data belongs to the
        // latest text. onAttach stores it as the view's tag, and onDetach reads that tag back to
        // reopen the editor.
        overlayManager.textListener = new ImageViewCallback() {
            @Override
            public void onDetach(View view, ImageView imageView) {

                choices.setVisibility(View.GONE);
                textSelected = true;
                Fragment fragment;
                Bundle bundle = new Bundle();
                if (!isPicture) {
                    bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
                }
                bundle.putBoolean(getString(R.string.isPic), isPicture);
                // Editing reopens TextEditFragment with the stored style and removes the old
                // overlay, so saving the edit adds a new text view rather than changing the old
                // one in place.
                bundle.putParcelable(getString(R.string.isText), (TextStyleData) imageView.getTag());
                fragment = new TextEditFragment();
                fragment.setArguments(bundle);
                showFragment(fragment);
                overlayManager.removeView(view);
            }

            @Override
            public void onAttach(View view, ImageView imageView) {
                imageView.setTag(data);
            }
        };

    }



    @Override
    public void hideTextContainer() {
        // Called when a tool closes; it shows the toolbar again and clears the text-edit flag set
        // in onDetach.
        choices.setVisibility(View.VISIBLE);
        textSelected = false;
    }

    @Override
    public void onGifSelected(Media media) {
        String id = media.getId();
        // Builds a download address from the media id alone, always asking for the 200-pixel
        // fixed-height GIF rendition, whatever was previewed in the dialog.
        String imageUrl = "https://media1.giphy.com/media/" + id + "/200.gif";
        // MediaExportTask saves the GIF into tempDir under its id and returns a uri, or null on
        // failure. The TaskController below shows the busy overlay while it runs.
        MediaExportTask bitmapExportTaskGif = new MediaExportTask(this, imageUrl, id, tempDir, uri -> {
            boolean deleted = false;
            // Placement needs a downloaded file and fewer than six GIF children; a full gifRoot
            // drops the download with a toast.
            if (uri != null && gifRoot.getChildCount() < 6) {
                String path = UriPathResolver.getPath(getApplicationContext(), uri);
                // Slots are filled in the order ONE to SIX. Each slot has its own layout,
                // ImageView id and panel class, and the id later picks that slot's scale key
                // during export. For example, the first GIF goes into ONE and sets layoutMode and
                // viewCounter to TWO, and the second goes into TWO and moves both to THREE.
                switch (layoutMode) {
                    case ONE:
                        View childLayoutVie1 = inflater.inflate(R.layout.gif_view, gifRoot, false);
                        gifView = childLayoutVie1.findViewById(R.id.gif_view);
                        loadImageInto(path, gifView);
                        ColorPanel widgetListener1 = new ColorPanel(this, true, deleteView);
                        widgetListener1.dragListener = new EditStatusFilterListener(this);
                        widgetListener1.deleteListener = new EditStatusPreset1Listener(this, childLayoutVie1);
                        try {
                            childLayoutVie1.setOnTouchListener(widgetListener1);
                            addOverlayView(childLayoutVie1);
                            animateView(childLayoutVie1);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        // The local path is stored as the view's tag because VideoFileExportTask
                        // reads it back as that GIF's FFmpeg input.
                        gifView.setTag(path);
                        // When pendingSwitch is set, the slot just filled was a refill, so
                        // layoutMode returns to the remembered viewCounter instead of advancing;
                        // the flag is used once and cleared.
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        } else {
                            layoutMode = PresetId.TWO;
                            viewCounter = layoutMode;
                        }
                        break;

                    case TWO:
                        View childLayoutVie2 = inflater.inflate(R.layout.gif_view2, gifRoot, false);
                        gifView2 = childLayoutVie2.findViewById(R.id.gif_view2);
                        loadImageInto(path, gifView2);
                        TextPanel widgetListener2 = new TextPanel(this, true, deleteView);
                        widgetListener2.dragListener = new EditStatusTextListener(this);
                        widgetListener2.deleteListener = new EditStatusPreset2Listener(this, childLayoutVie2);
                        try {
                            childLayoutVie2.setOnTouchListener(widgetListener2);
                            addOverlayView(childLayoutVie2);
                            animateView(childLayoutVie2);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        gifView2.setTag(path);
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        } else {
                            layoutMode = PresetId.THREE;
                            viewCounter = layoutMode;
                        }
                        break;

                    case THREE:
                        View childLaoutView3 = inflater.inflate(R.layout.gif_view3, gifRoot, false);
                        gifView3 = childLaoutView3.findViewById(R.id.gif_view3);
                        loadImageInto(path, gifView3);
                        FilterPanel widgetListener3 = new FilterPanel(this, true, deleteView);
                        widgetListener3.dragListener = new EditStatusColorListener(this);
                        widgetListener3.deleteListener = new EditStatusPreset3Listener(this, childLaoutView3);
                        try {
                            childLaoutView3.setOnTouchListener(widgetListener3);
                            addOverlayView(childLaoutView3);
                            animateView(childLaoutView3);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        gifView3.setTag(path);
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        } else {
                            layoutMode = PresetId.FOUR;
                            viewCounter = layoutMode;
                        }
                        break;

                    case FOUR:
                        View childLayoutView4 = inflater.inflate(R.layout.gif_view4, gifRoot, false);
                        gifView4 = childLayoutView4.findViewById(R.id.gif_view4);
                        loadImageInto(path, gifView4);
                        VideoFilterPanel widgetListener4 = new VideoFilterPanel(this, true, deleteView);
                        widgetListener4.dragListener = new EditStatusStepListener(this);
                        widgetListener4.deleteListener = new EditStatusSlot4Listener(this, childLayoutView4);
                        try {
                            childLayoutView4.setOnTouchListener(widgetListener4);
                            addOverlayView(childLayoutView4);
                            animateView(childLayoutView4);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        gifView4.setTag(path);
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        } else {
                            layoutMode = PresetId.FIVE;
                            viewCounter = layoutMode;
                        }
                        break;
                    case FIVE:
                        View childLayoutView5 = inflater.inflate(R.layout.gif_view5, gifRoot, false);
                        gifView5 = childLayoutView5.findViewById(R.id.gif_view5);
                        loadImageInto(path, gifView5);
                        VideoTextPanel widgetListener5 = new VideoTextPanel(this, true, deleteView);
                        widgetListener5.dragListener = new EditStatusStepCallback(this);
                        widgetListener5.deleteListener = new EditStatusSlot5Listener(this, childLayoutView5);
                        try {
                            childLayoutView5.setOnTouchListener(widgetListener5);
                            addOverlayView(childLayoutView5);
                            animateView(childLayoutView5);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                        }
                        gifView5.setTag(path);
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        } else {
                            layoutMode = PresetId.SIX;
                            viewCounter = layoutMode;
                        }
                        break;

                    // There is no next slot after SIX, so layoutMode stays SIX unless
                    // pendingSwitch sends it back to viewCounter.
                    case SIX:
                        View childLayoutView6 = inflater.inflate(R.layout.gif_view6, gifRoot, false);
                        gifView6 = childLayoutView6.findViewById(R.id.gif_view6);
                        loadImageInto(path, gifView6);
                        DoodlePanel widgetListener6 = new DoodlePanel(this, true, deleteView);
                        widgetListener6.dragListener = new EditStatusCallback(this);
                        widgetListener6.deleteListener = new EditStatusPreset6Listener(this, childLayoutView6);
                        try {
                            childLayoutView6.setOnTouchListener(widgetListener6);
                            addOverlayView(childLayoutView6);
                            animateView(childLayoutView6);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                        }
                        gifView6.setTag(path);
                        if (pendingSwitch) {
                            pendingSwitch = false;
                            layoutMode = viewCounter;
                        }
                        break;
                    default:
                        break;
                }

            } else {
                Toast toast;
                // On a failed download, any partial file at tempDir/id plus the GIF suffix is
                // deleted. deleted is true only when such a file existed and was removed, and the
                // toast text depends on it.
                if (uri == null) {
                    String gifPath = tempDir + "/" + id + getString(R.string.GIF);
                    if (gifPath != null && !gifPath.isEmpty()) {
                        File gifFile = new File(gifPath);
                        if (gifFile.exists()) {
                            deleted = gifFile.delete();
                        }
                    } else {
                        deleted = true;
                    }
                    toast = Toast.makeText(this, getString(deleted ? R.string.inta : R.string.inte), Toast.LENGTH_LONG);
                } else {
                    // A non-null uri here means the six-GIF limit was reached; the downloaded file
                    // stays in tempDir until it is wiped.
                    toast = Toast.makeText(this, getString(R.string.gifcount), Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        }, new TaskController() {
            @Override
            public void showChoices() {
                // showChoices hides the busy animation and hideChoices shows it; MediaExportTask
                // calls them around the download.
                lottieParent.setVisibility(View.GONE);
                lottie.cancelAnimation();
            }

            @Override
            public void hideChoices() {
                lottie.playAnimation();
                lottieParent.setVisibility(View.VISIBLE);
            }
        });
        bitmapExportTaskGif.execute();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read here because views are measured only after layout. The values set the
        // screenshot size for video export, so a save made before the first focus change would use
        // 0 by 0.
        if (editingRoot != null) {
            frameWidth = editingRoot.getWidth();
            frameHeight = editingRoot.getHeight();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The image is loaded only for an OK result, the gallery request code, non-null data and a
        // uri that resolves to a file path; anything else is silently ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == pickFromGallery) {

                if (data != null) {

                    String path = UriPathResolver.getPath(EditStatus.this, data.getData());
                    if (path != null) {
                        // The first callback shows the busy overlay when loading starts. The
                        // second adds the decoded bitmap, if any, as an overlay and hides the busy
                        // overlay even when decoding failed.
                        bitmapTask = new BitmapLoadTask(path, () -> {
                            lottie.playAnimation();
                            lottieParent.setVisibility(View.VISIBLE);
                        }, bitmap -> {
                            if (bitmap != null) {
                                overlayManager.addImage(bitmap);
                            }
                            lottieParent.setVisibility(View.GONE);
                            lottie.cancelAnimation();
                        });
                        bitmapTask.execute();

                    }
                }
            }
        }
    }

    @Override
    public void onDismissed() {
    }

    public final void scanSavedMedia() {

        String string;

        // This must match the choice made at save time: GIF children mean videoFile was written,
        // otherwise pngFile. Both are registered with their resource MIME types so galleries list
        // them, and the share screen receives the same path.
        if (gifRoot.getChildCount() != 0) {
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{videoFile.getAbsolutePath()}, new String[]{this.getString(R.string.video_ext)}, null);
            string = videoFile.getAbsolutePath();
        } else {
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{pngFile.getAbsolutePath()}, new String[]{getString(R.string.img_ext)}, null);
            string = pngFile.getAbsolutePath();
        }

        this.showPathFragment(string);
    }

    public final void addOverlayView(final View overlayView) {

        // Every GIF starts centered in gifRoot at its own wrap-content size; the drag panels move
        // it from there.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gifRoot.addView(overlayView, layoutParams);
    }

    public final void deleteRecursively(final String path) {

        File file = new File(path);
        if (file.exists()) {
            // Children are deleted before their folder because File.delete fails on a non-empty
            // directory. listFiles returns null on an I/O error, in which case the folder's delete
            // simply fails, and a path that does not exist is a no-op.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child.getPath());
                    }
                }
            }
            file.delete();
        }
    }

    public final void animateView(final View v) {
        // Each newly placed GIF scales in from a smaller size; scaleAnimator is shared with the
        // other animations, so only the latest one stays referenced.
        scaleAnimator = new ViewAnimator(AnimationType.SCALEXY, 200.0, 20.0, 0.3f, 1f);
        scaleAnimator.start(v);

    }

    /** Renders the saved screenshot with every GIF overlay into an MP4 file through FFmpeg. */
    public class VideoFileExportTask extends AsyncTask<Void, Void, Void> {

        /**
         * Number of gifRoot children when the task starts; it selects the command template in
         * export and must match how many entries were collected.
         */
        public int childCount;
        /**
         * sizes holds a width and height per GIF in child order, so GIF i uses sizes[2i] and
         * sizes[2i+1]; positions holds the x and y in window coordinates with the same indexing,
         * and paths holds one file path per GIF.
         */
        public ArrayList<Float> sizes = new ArrayList<>();
        public ArrayList<Integer> positions = new ArrayList<>();
        public ArrayList<String> paths = new ArrayList<>();
        public float scaleFactor = 0.0F;


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Views are measured here on the main thread, before doInBackground, because view
            // state must not be read from a worker thread. Only ImageView children are recorded.
            for (int childIndex = 0; childIndex < gifRoot.getChildCount(); childIndex++) {

                View childView = gifRoot.getChildAt(childIndex);

                if (childView instanceof ImageView) {

                    ImageView imageView = (ImageView) childView;
                    // The view id identifies the slot and picks that slot's stored scale. An id
                    // matching no case reuses the previous child's factor, which is 0.0 for the
                    // first child.
                    switch (imageView.getId()) {
                        case R.id.gif_view:
                            scaleFactor = settings.getScale(getString(R.string.sc));
                            break;
                        case R.id.gif_view2:
                            scaleFactor = settings.getScale(getString(R.string.sc2));
                            break;
                        case R.id.gif_view3:
                            scaleFactor = settings.getScale(getString(R.string.sc3));
                            break;
                        case R.id.gif_view4:
                            scaleFactor = settings.getScale(getString(R.string.sc4));
                            break;
                        case R.id.gif_view5:
                            scaleFactor = settings.getScale(getString(R.string.sc5));
                            break;
                        case R.id.gif_view6:
                            scaleFactor = settings.getScale(getString(R.string.sc6));
                            break;
                    }

                    // The output size is the GIF's intrinsic size multiplied by its slot scale: a
                    // 200 by 150 GIF with a scale of 1.5 becomes the floats 300.0 and 225.0, which
                    // appear in the filter as scale=300.0:225.0.
                    sizes.add(imageView.getDrawable().getIntrinsicWidth() * scaleFactor);
                    sizes.add(imageView.getDrawable().getIntrinsicHeight() * scaleFactor);
                    int[] location = new int[2];
                    // The window position of the view's top-left corner becomes the overlay offset
                    // on the screenshot, which was scaled to the editing root's size.
                    imageView.getLocationInWindow(location);
                    positions.add(location[0]);
                    positions.add(location[1]);
                    String path = (String) imageView.getTag();
                    paths.add(path);
                }
            }

            childCount = gifRoot.getChildCount();
        }

        /**
         * Runs on the worker thread and starts one FFmpeg command for 1 to 6 GIFs; any other
         * childCount starts nothing. The MP4 goes in the same public folder as still images, named
         * with R.string.sd, the time in milliseconds and R.string.MP4.
         */
        public Void export() {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
            videoFile = new File(dir, getResources().getString(R.string.sd) + System.currentTimeMillis() + getString(R.string.MP4));

            // When the folder is missing it is created first; if mkdirs fails, no command runs.
            // When the folder already exists, the else branch runs the same six command templates.
            if (!dir.exists()) {
                if (dir.mkdirs()) {

                    // Every template follows one pattern: input 0 is the screenshot and inputs 1
                    // to n are the GIFs; each [k]scale produces [sk], and the overlays are chained
                    // from the screenshot so later GIFs are drawn above earlier ones.
                    switch (childCount) {
                        case 1:
                            // For one GIF, the filter is "[1]scale=w:h[s1];[0][s1]overlay=x:y". -y
                            // overwrites an existing file, -ignore_loop 0 makes the GIF input loop
                            // as the file specifies, and -t stops the output after
                            // durationSeconds. libx264 uses yuv420p, the ultrafast preset and CRF
                            // 28, and -an writes no audio.
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-t", "" + durationSeconds,
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                        case 2:
                            // For two GIFs, the first overlay is labelled [s3] and then used as
                            // the base for the second overlay; the label is only a name and does
                            // not clash with the scale labels.
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(1),
                                    "-t", "" + durationSeconds,
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[2]scale=")
                                    .append(sizes.get(2))
                                    .append(":")
                                    .append(sizes.get(3))
                                    .append("[s2];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .append("[s3];")
                                    .append("[s3][s2]overlay=")
                                    .append(positions.get(2))
                                    .append(":")
                                    .append(positions.get(3)).toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                        case 3:
                            // For three GIFs, the chain is [0][s1] to [o1], [o1][s2] to [o2], then
                            // [o2][s3] as the final unlabelled output; each GIF input gets its own
                            // -ignore_loop 0 because demuxer options apply only to the -i that
                            // follows them.
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(1),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(2),
                                    "-t", "" + durationSeconds,
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[2]scale=")
                                    .append(sizes.get(2))
                                    .append(":")
                                    .append(sizes.get(3))
                                    .append("[s2];")
                                    .append("[3]scale=")
                                    .append(sizes.get(4))
                                    .append(":")
                                    .append(sizes.get(5))
                                    .append("[s3];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .append("[o1];")
                                    .append("[o1][s2]overlay=")
                                    .append(positions.get(2))
                                    .append(":")
                                    .append(positions.get(3))
                                    .append("[o2];")
                                    .append("[o2][s3]overlay=")
                                    .append(positions.get(4))
                                    .append(":")
                                    .append(positions.get(5)).toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                        case 4:
                            // Four GIFs extend the same chain by one step; the -t value is built
                            // as durationSeconds + "", which gives the same text as the other
                            // templates.
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(1),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(2),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(3),
                                    "-t", durationSeconds + "",
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[2]scale=")
                                    .append(sizes.get(2))
                                    .append(":")
                                    .append(sizes.get(3))
                                    .append("[s2];")
                                    .append("[3]scale=")
                                    .append(sizes.get(4))
                                    .append(":")
                                    .append(sizes.get(5))
                                    .append("[s3];")
                                    .append("[4]scale=")
                                    .append(sizes.get(6))
                                    .append(":")
                                    .append(sizes.get(7))
                                    .append("[s4];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .append("[o1];")
                                    .append("[o1][s2]overlay=")
                                    .append(positions.get(2))
                                    .append(":")
                                    .append(positions.get(3))
                                    .append("[o2];")
                                    .append("[o2][s3]overlay=")
                                    .append(positions.get(4))
                                    .append(":")
                                    .append(positions.get(5))
                                    .append("[o3];")
                                    .append("[o3][s4]overlay=")
                                    .append(positions.get(6))
                                    .append(":")
                                    .append(positions.get(7)).toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                        case 5:
                            // Five GIFs read sizes indexes 0 to 9 and positions 0 to 9, so both
                            // lists must hold at least ten entries, collected from five ImageView
                            // children.
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(1),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(2),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(3),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(4),
                                    "-t", "" + durationSeconds,
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[2]scale=")
                                    .append(sizes.get(2))
                                    .append(":")
                                    .append(sizes.get(3))
                                    .append("[s2];")
                                    .append("[3]scale=")
                                    .append(sizes.get(4))
                                    .append(":")
                                    .append(sizes.get(5))
                                    .append("[s3];")
                                    .append("[4]scale=")
                                    .append(sizes.get(6))
                                    .append(":")
                                    .append(sizes.get(7))
                                    .append("[s4];")
                                    .append("[5]scale=")
                                    .append(sizes.get(8))
                                    .append(":")
                                    .append(sizes.get(9))
                                    .append("[s5];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .append("[o1];")
                                    .append("[o1][s2]overlay=")
                                    .append(positions.get(2))
                                    .append(":")
                                    .append(positions.get(3))
                                    .append("[o2];")
                                    .append("[o2][s3]overlay=")
                                    .append(positions.get(4))
                                    .append(":")
                                    .append(positions.get(5))
                                    .append("[o3];")
                                    .append("[o3][s4]overlay=")
                                    .append(positions.get(6))
                                    .append(":")
                                    .append(positions.get(7))
                                    .append("[o4];")
                                    .append("[o4][s5]overlay=")
                                    .append(positions.get(8))
                                    .append(":")
                                    .append(positions.get(9)).toString(), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                        case 6:
                            // Six GIFs, the most onGifSelected places, use inputs 1 to 6 and the
                            // chain up to [o5][s6].
                            executeFfmpeg(EditStatus.this, new String[]{
                                    "-y",
                                    "-i", inputFile.getAbsolutePath(),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(0),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(1),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(2),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(3),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(4),
                                    "-ignore_loop", "0",
                                    "-i", paths.get(5),
                                    "-t", "" + durationSeconds,
                                    "-filter_complex", new StringBuilder()
                                    .append("[1]scale=")
                                    .append(sizes.get(0))
                                    .append(":")
                                    .append(sizes.get(1))
                                    .append("[s1];")
                                    .append("[2]scale=")
                                    .append(sizes.get(2))
                                    .append(":")
                                    .append(sizes.get(3))
                                    .append("[s2];")
                                    .append("[3]scale=")
                                    .append(sizes.get(4))
                                    .append(":")
                                    .append(sizes.get(5))
                                    .append("[s3];")
                                    .append("[4]scale=")
                                    .append(sizes.get(6))
                                    .append(":")
                                    .append(sizes.get(7))
                                    .append("[s4];")
                                    .append("[5]scale=")
                                    .append(sizes.get(8))
                                    .append(":")
                                    .append(sizes.get(9))
                                    .append("[s5];")
                                    .append("[6]scale=")
                                    .append(sizes.get(10))
                                    .append(":")
                                    .append(sizes.get(11))
                                    .append("[s6];")
                                    .append("[0][s1]overlay=")
                                    .append(positions.get(0))
                                    .append(":")
                                    .append(positions.get(1))
                                    .append("[o1];")
                                    .append("[o1][s2]overlay=")
                                    .append(positions.get(2))
                                    .append(":")
                                    .append(positions.get(3))
                                    .append("[o2];")
                                    .append("[o2][s3]overlay=")
                                    .append(positions.get(4))
                                    .append(":")
                                    .append(positions.get(5))
                                    .append("[o3];")
                                    .append("[o3][s4]overlay=")
                                    .append(positions.get(6))
                                    .append(":")
                                    .append(positions.get(7))
                                    .append("[o4];")
                                    .append("[o4][s5]overlay=")
                                    .append(positions.get(8))
                                    .append(":")
                                    .append(positions.get(9))
                                    .append("[o5];")
                                    .append("[o5][s6]overlay=")
                                    .append(positions.get(10))
                                    .append(":")
                                    .append(positions.get(11)).toString(),
                                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                            });
                            break;
                    }
                }
            } else {
                // Same templates as in the folder-created branch, used when the output folder
                // already exists.
                switch (childCount) {

                    case 1:
                        // Index pairs line up with input numbers: GIF input k uses sizes and
                        // positions at 2(k-1) and 2(k-1)+1, so input 1 reads entries 0 and 1.
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;

                    case 2:
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-ignore_loop", "0",
                                "-i", paths.get(1),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[2]scale=")
                                .append(sizes.get(2))
                                .append(":")
                                .append(sizes.get(3))
                                .append("[s2];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .append("[s3];")
                                .append("[s3][s2]overlay=")
                                .append(positions.get(2))
                                .append(":")
                                .append(positions.get(3))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;

                    case 3:
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-ignore_loop", "0",
                                "-i", paths.get(1),
                                "-ignore_loop", "0",
                                "-i", paths.get(2),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[2]scale=")
                                .append(sizes.get(2))
                                .append(":")
                                .append(sizes.get(3))
                                .append("[s2];")
                                .append("[3]scale=")
                                .append(sizes.get(4))
                                .append(":")
                                .append(sizes.get(5))
                                .append("[s3];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .append("[o1];")
                                .append("[o1][s2]overlay=")
                                .append(positions.get(2))
                                .append(":")
                                .append(positions.get(3))
                                .append("[o2];")
                                .append("[o2][s3]overlay=")
                                .append(positions.get(4))
                                .append(":")
                                .append(positions.get(5))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;

                    case 4:
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-ignore_loop", "0",
                                "-i", paths.get(1),
                                "-ignore_loop", "0",
                                "-i", paths.get(2),
                                "-ignore_loop", "0",
                                "-i", paths.get(3),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[2]scale=")
                                .append(sizes.get(2))
                                .append(":")
                                .append(sizes.get(3))
                                .append("[s2];")
                                .append("[3]scale=")
                                .append(sizes.get(4))
                                .append(":")
                                .append(sizes.get(5))
                                .append("[s3];")
                                .append("[4]scale=")
                                .append(sizes.get(6))
                                .append(":")
                                .append(sizes.get(7))
                                .append("[s4];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .append("[o1];")
                                .append("[o1][s2]overlay=")
                                .append(positions.get(2))
                                .append(":")
                                .append(positions.get(3))
                                .append("[o2];")
                                .append("[o2][s3]overlay=")
                                .append(positions.get(4))
                                .append(":")
                                .append(positions.get(5))
                                .append("[o3];")
                                .append("[o3][s4]overlay=")
                                .append(positions.get(6))
                                .append(":")
                                .append(positions.get(7))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;

                    case 5:
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-ignore_loop", "0",
                                "-i", paths.get(1),
                                "-ignore_loop", "0",
                                "-i", paths.get(2),
                                "-ignore_loop", "0",
                                "-i", paths.get(3),
                                "-ignore_loop", "0",
                                "-i", paths.get(4),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[2]scale=")
                                .append(sizes.get(2))
                                .append(":")
                                .append(sizes.get(3))
                                .append("[s2];")
                                .append("[3]scale=")
                                .append(sizes.get(4))
                                .append(":")
                                .append(sizes.get(5))
                                .append("[s3];")
                                .append("[4]scale=")
                                .append(sizes.get(6))
                                .append(":")
                                .append(sizes.get(7))
                                .append("[s4];")
                                .append("[5]scale=")
                                .append(sizes.get(8))
                                .append(":")
                                .append(sizes.get(9))
                                .append("[s5];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .append("[o1];")
                                .append("[o1][s2]overlay=")
                                .append(positions.get(2))
                                .append(":")
                                .append(positions.get(3))
                                .append("[o2];")
                                .append("[o2][s3]overlay=")
                                .append(positions.get(4))
                                .append(":")
                                .append(positions.get(5))
                                .append("[o3];")
                                .append("[o3][s4]overlay=")
                                .append(positions.get(6))
                                .append(":")
                                .append(positions.get(7))
                                .append("[o4];")
                                .append("[o4][s5]overlay=")
                                .append(positions.get(8))
                                .append(":")
                                .append(positions.get(9))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;

                    case 6:
                        executeFfmpeg(EditStatus.this, new String[]{
                                "-y",
                                "-i", inputFile.getAbsolutePath(),
                                "-ignore_loop", "0",
                                "-i", paths.get(0),
                                "-ignore_loop", "0",
                                "-i", paths.get(1),
                                "-ignore_loop", "0",
                                "-i", paths.get(2),
                                "-ignore_loop", "0",
                                "-i", paths.get(3),
                                "-ignore_loop", "0",
                                "-i", paths.get(4),
                                "-ignore_loop", "0",
                                "-i", paths.get(5),
                                "-t", "" + durationSeconds,
                                "-filter_complex", new StringBuilder()
                                .append("[1]scale=")
                                .append(sizes.get(0))
                                .append(":")
                                .append(sizes.get(1))
                                .append("[s1];")
                                .append("[2]scale=")
                                .append(sizes.get(2))
                                .append(":")
                                .append(sizes.get(3))
                                .append("[s2];")
                                .append("[3]scale=")
                                .append(sizes.get(4))
                                .append(":")
                                .append(sizes.get(5))
                                .append("[s3];")
                                .append("[4]scale=")
                                .append(sizes.get(6))
                                .append(":")
                                .append(sizes.get(7))
                                .append("[s4];")
                                .append("[5]scale=")
                                .append(sizes.get(8))
                                .append(":")
                                .append(sizes.get(9))
                                .append("[s5];")
                                .append("[6]scale=")
                                .append(sizes.get(10))
                                .append(":")
                                .append(sizes.get(11))
                                .append("[s6];")
                                .append("[0][s1]overlay=")
                                .append(positions.get(0))
                                .append(":")
                                .append(positions.get(1))
                                .append("[o1];")
                                .append("[o1][s2]overlay=")
                                .append(positions.get(2))
                                .append(":")
                                .append(positions.get(3))
                                .append("[o2];")
                                .append("[o2][s3]overlay=")
                                .append(positions.get(4))
                                .append(":")
                                .append(positions.get(5))
                                .append("[o3];")
                                .append("[o3][s4]overlay=")
                                .append(positions.get(6))
                                .append(":")
                                .append(positions.get(7))
                                .append("[o4];")
                                .append("[o4][s5]overlay=")
                                .append(positions.get(8))
                                .append(":")
                                .append(positions.get(9))
                                .append("[o5];")
                                .append("[o5][s6]overlay=")
                                .append(positions.get(10))
                                .append(":")
                                .append(positions.get(11))
                                .toString(),
                                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28", "-an", videoFile.getAbsolutePath()
                        });
                        break;
                }
            }
            return null;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Only starts the FFmpeg command; completion is reported to EditStatusExportListener,
            // and onPostExecute is not overridden.
            export();
            return null;
        }
    }

}
