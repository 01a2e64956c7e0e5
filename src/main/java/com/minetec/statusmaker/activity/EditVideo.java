/*
 * Runs a video editing screen. The chosen clip plays paused in an ExoPlayer view over a background
 * image, and the user can layer stickers, text, drawings, picked images and up to six Giphy GIFs
 * on top, then render everything into one MP4 with ffmpeg. onCreate reads the clip and background
 * from the launching Intent, builds the player and overlay manager, and routes the tool buttons to
 * onClick. The callback methods add results to parentView (stickers) or gifRoot (GIFs), and
 * onExported swaps the previewed clip. Saving starts RenderVideoTask, which snapshots view
 * geometry and picks an ffmpeg command, and onExportFinished opens the share screen.
 */
package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.GiphyCoreUI;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.norvonix.BitmapLoadTask;
import app.norvonix.BlurTask;
import com.minetec.statusmaker.norvonix.BlurAsyncTask;
import app.norvonix.MediaExportTask;
import app.editor.filter.DismissDialogAction;
import app.callback.EditVideoCallback;
import app.callback.EditVideoFilterListener;
import app.callback.EditVideoPreset4Listener;
import app.callback.EditVideoPreset5Listener;
import app.callback.EditVideoPreset6Listener;
import app.callback.EditVideoSlot1Listener;
import app.callback.EditVideoSlot2Listener;
import app.callback.EditVideoSlot3Listener;
import app.callback.EditVideoStepCallback;
import app.callback.EditVideoStepListener;
import app.callback.EditVideoStickerListener;
import app.callback.EditVideoTextListener;
import app.callback.ExportVisibilityListener;
import app.callback.FfmpegCallback;
import app.callback.VideoBitmapTarget;
import app.editor.filter.ChiselFragment;
import app.editor.filter.GlowBrushFragment;
import app.editor.filter.ShareFragment;
import app.editor.filter.SignatureFragment;
import app.editor.filter.TextEditFragment;
import app.editor.filter.VideoFxFragment;
import app.image.loader.AppRequestBuilder;
import app.image.loader.GlideApp;
import app.image.loader.PrefStore;
import app.image.loader.PresetId;
import app.image.loader.UriPathResolver;
import image.callbacks.BitmapSaveListener;
import image.callbacks.FrameSetCallback;
import image.callbacks.EditorCallback;
import image.callbacks.ImageViewCallback;
import image.callbacks.TaskController;
import image.callbacks.TextSaveListener;
import text.span.TextStyleData;
import app.palette.BitmapPalette;
import app.panel.ColorPanel;
import app.sticker.DoodlePanel;
import app.panel.FilterPanel;
import app.sticker.PlayerTouchListener;
import com.minetec.statusmaker.editor.OverlayManager;
import com.minetec.statusmaker.editor.ViewType;
import app.panel.TextPanel;
import app.status.maker.panel.VideoFilterPanel;
import app.status.maker.panel.VideoTextPanel;
import app.util.FileNameSanitizer;
import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class EditVideo extends AppCompatActivity implements View.OnClickListener, GiphyDialogFragment.GifSelectionListener,
    TextSaveListener, EditorCallback, BitmapSaveListener, FrameSetCallback {

  /**
   * ImageView inside each of the six GIF slot layouts. onGifSelected reassigns the matching field
   * every time that slot is filled, so each field points at the latest view inflated for its slot.
   */
  public ImageView gifView;
  public ImageView gifView2;
  public ImageView gifView3;
  public ImageView gifView4;
  public ImageView gifView5;
  public ImageView gifView6;
  /**
   * Background image drawn behind the player. It starts as videoBg and is replaced in onExported
   * with a solid, gradient or blurred fill depending on bgPosition.
   */
  public ImageView blurBackground;
  /**
   * Drop target shown while something is being dragged. It is passed to the overlay manager and to
   * every GIF panel, and it starts hidden.
   */
  public ImageView deleteView;
  /**
   * Row of tool buttons. It is hidden while an editor fragment is open and shown again by
   * hideTextContainer.
   */
  public LinearLayout choices;
  /**
   * Loader animation. It is always shown and hidden together with lottieParent during blur, image
   * import, GIF download and export.
   */
  public LottieAnimationView loadingAnimation;
  public InterstitialAd interstitialAd;
  /**
   * Holds the inflated GIF slot views. Its child count caps GIFs at six and, through gifCount,
   * selects the export command.
   */
  public RelativeLayout gifRoot;
  /**
   * Sticker layer managed by stickerManager. renderVideo captures it as one full-size PNG whenever
   * it has children.
   */
  public RelativeLayout parentView;
  public LayoutInflater layoutInflater;
  public View viewCenter;
  /**
   * Whole seconds of the clip, computed when the user confirms saving.
   */
  public int videoDuration;
  public TextView progressText;
  public GPHSettings gphSettings;
  public PlayerView playerView;
  public SimpleExoPlayer player;
  /**
   * Clip path from the launching Intent. It stays fixed, while currentPath follows whichever clip
   * is being previewed and exported.
   */
  public String videoPath;
  public String currentPath;
  /**
   * Cache subfolder that holds downloaded GIFs and the PNG captures written for export.
   */
  public String tempDir;
  /**
   * Slot the next GIF is placed in. lastLayout remembers the slot that follows the last one filled
   * in order, and a pending swap restores it.
   */
  public PresetId currentLayout;
  public PresetId lastLayout;
  /**
   * Set once any export attempt finishes. While it is false and overlays exist, pressing back asks
   * before discarding them.
   */
  public boolean saved;
  /**
   * Size of the editing root, refreshed on every focus change. captureView scales its captures to
   * this size.
   */
  public int rootWidth;
  public int rootHeight;
  /**
   * Player view size. renderVideo multiplies it by the stored video scale to get the exported
   * video size.
   */
  public int playerWidth;
  public int playerHeight;
  public File videoFile;
  public File outputFile;
  public Uri videoUri;
  /**
   * Background style from the Intent, defaulting to 0. onExported reads it: 0 gives a solid
   * colour, 1 a gradient and 2 a blur.
   */
  public int bgPosition;
  /**
   * Background from the Intent, kept as this activity's own immutable copy so that onDestroy can
   * recycle it.
   */
  public Bitmap videoBg;
  public Bitmap baseBitmap;
  /**
   * Frame of the clip being shown. It is passed to the brush and text fragments and is used for
   * the palette and the blur in onExported.
   */
  public Bitmap sourceBitmap;
  public Bitmap blurredBitmap;
  /**
   * Running background tasks, kept in fields only so that onDestroy can cancel them.
   */
  public BitmapLoadTask importTask;
  public BlurTask blurTask;
  public RenderVideoTask renderTask;
  public BlurAsyncTask filterTask;
  public PrefStore settings;
  public FrameLayout editingRootLayout;
  public FrameLayout lottieParent;
  /**
   * Owns the sticker, text, drawing and picked-image overlays in parentView and their undo
   * history.
   */
  public OverlayManager stickerManager;
  /**
   * Request code that ties the gallery pick started in onClick to its result in onActivityResult.
   */
  public int pickRequestCode = 1;
  public boolean textAdded = false;
  /**
   * When true, the next GIF refills a freed slot, and currentLayout then returns to lastLayout
   * instead of advancing.
   */
  public boolean pendingSwap = false;
  /**
   * When false, the brush and text fragments also receive sourceBitmap. Every one of them receives
   * this flag under the isPic key.
   */
  public boolean isPicture = false;
  /**
   * Frame count and frames from the last onExported call. Both are forwarded to VideoFxFragment
   * the next time it opens.
   */
  public int thumbnailCount = 0;
  public ArrayList<Bitmap> thumbnails = new ArrayList<>();

  public static void tintRed(EditVideo video, ImageView view) {
    view.getDrawable().setColorFilter(Color.argb(200, 234, 67, 53), PorterDuff.Mode.MULTIPLY);
  }

  /**
   * Draw results named "doodle" or "glow" become a DOODLE layout in the sticker layer. Any other
   * filter name is ignored.
   */
  @Override
  public void onBitmapSaved(Bitmap bitmap, String filter) {
    switch (filter) {
      case "doodle":
      case "glow":
        View view = stickerManager.getLayout(ViewType.DOODLE);
        ImageView imageView = view.findViewById(R.id.doodle_bitmap);
        imageView.setImageBitmap(bitmap);
        stickerManager.addViewToParent(view);
        break;
      default:
    }
  }

  /**
   * Asks before leaving only when nothing has been saved and overlays exist in either layer.
   * Otherwise back behaves as usual.
   */
  @Override
  public void onBackPressed() {
    if (!saved && (stickerManager.addedViews.size() > 0 || gifRoot.getChildCount() != 0)) {
      String title = getString(R.string.discard);
      String message = getString(R.string.will_be_lost);
      String discard = getString(R.string.discard1);
      // Discard closes the dialog first and then finishes the activity, dropping every unsaved
      // overlay.
      AlertPopupClickListener onConfirm = dialog -> {
        dialog.dialog.dismiss();
        finish();
      };
      String keep = getString(R.string.keep);
      DismissDialogAction onKeep = DismissDialogAction.INSTANCE;
      // The dialog is built with the keep action first and the discard action second, and both
      // handlers are attached before it is shown by show().
      AlertPopup alertDialog = new AlertPopup(this, title, message, true, null, false);
      if (onKeep != null) {
        alertDialog.negativeListener = onKeep;
        alertDialog.dialog.dismiss();
        alertDialog.hasNegative = true;
        alertDialog.negativeButton.setText(keep);
      }
      alertDialog.positiveListener = onConfirm;
      alertDialog.dialog.dismiss();
      alertDialog.positiveButton.setText(discard);
      alertDialog.show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onExported(String path, int count, ArrayList<Bitmap> frames) {
    this.thumbnailCount = count;
    this.thumbnails = frames;
    if (count != 0) {
      this.currentPath = path;
      // The frame is loaded with neither disk nor memory cache, so a file rewritten at the same
      // path is not served from an older load.
      AppRequestBuilder requestBuilder = GlideApp.with(this).asBitmap();
      requestBuilder.load(path);
      RequestBuilder bitmapRequest = requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
      // The palette is built from sourceBitmap as it stands now, that is, before onResourceReady
      // below replaces it with the new clip's frame.
      BitmapPalette palette = BitmapPalette.from(sourceBitmap);
      palette.setListener(swatch -> {
        if (swatch != null) {
          // Only swatches that are not null are acted on. A bgPosition outside 0 to 2 leaves the
          // current background as it is.
          switch (bgPosition) {
            case 0: {
              // Fills a bitmap the size of sourceBitmap with the vibrant swatch colour, or with
              // black if the palette found no vibrant colour.
              int firstColor = swatch.getVibrantColor(Color.BLACK);
              Bitmap bitmap =
                  Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                      Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
              canvas.drawColor(firstColor);
              blurBackground.setImageBitmap(bitmap);
              break;
            }
            case 1: {
              // Top-to-bottom gradient from the vibrant colour to the light vibrant colour. Each
              // has its own fallback when the swatch lacks it.
              GradientDrawable gradientDrawable = new GradientDrawable(
                  GradientDrawable.Orientation.TOP_BOTTOM,
                  new int[] {swatch.getVibrantColor(0xFFE5E5E5), swatch.getLightVibrantColor(Color.BLACK)});
              blurBackground.setImageDrawable(gradientDrawable);
              break;
            }
            case 2: {
              loadingAnimation.playAnimation();
              lottieParent.setVisibility(View.VISIBLE);
              // Blurs in two stages. BlurAsyncTask yields a bitmap, and BlurTask then writes into
              // blurredBitmap, which has the same size. The loader stays up until the second stage
              // delivers. Both tasks are stored so that onDestroy can cancel them.
              filterTask = new BlurAsyncTask(this, sourceBitmap, bitmap -> {
                blurredBitmap =
                    Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                blurTask = new BlurTask(this, bitmap, blurredBitmap, () -> {
                }, (blurred, toolName) -> {
                  blurBackground.setImageBitmap(blurred);
                  lottieParent.setVisibility(View.GONE);
                  loadingAnimation.cancelAnimation();
                });
                blurTask.execute();
              });
              filterTask.execute();
              break;
            }
            default:
              break;
          }
        }
      });
      // The palette is enabled and attached as the request's listener, so its swatch callback runs
      // as part of this load.
      palette.enabled = true;
      bitmapRequest.listener(palette);

      bitmapRequest.into(new CustomTarget() {
        @Override
        public void onResourceReady(Object resource, Transition transition) {
          Bitmap bitmap = (Bitmap) resource;
          // Glide may reuse bitmaps it owns, so this activity keeps a copy that it can recycle
          // itself. Only after that is the player switched to the new clip.
          sourceBitmap = bitmap.copy(bitmap.getConfig(), false);
          loadVideo(path);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
        }
      });
    } else {
      // Back to the original clip. baseBitmap is copied rather than shared, so recycling
      // sourceBitmap later leaves baseBitmap intact.
      loadVideo(currentPath = videoPath);
      blurBackground.setImageBitmap(videoBg);
      sourceBitmap = baseBitmap.copy(baseBitmap.getConfig(), false);
    }
  }

  @Override
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    Fragment fragment;
    switch (v.getId()) {
      // Each brush and the text tool hide the toolbar and pass sourceBitmap only for video. They
      // always pass isPicture.
      case R.id.glow_brush:
        choices.setVisibility(View.GONE);
        if (!isPicture) {
          bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
        }
        bundle.putBoolean(getString(R.string.isPic), isPicture);
        fragment = new GlowBrushFragment();
        break;
      case R.id.chisel_brush:
        choices.setVisibility(View.GONE);
        if (!isPicture) {
          bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
        }
        bundle.putBoolean(getString(R.string.isPic), isPicture);
        fragment = new ChiselFragment();
        break;
      // Playback is paused first. The fragment gets the original videoFile path, not currentPath,
      // together with the thumbnails from the last onExported.
      case R.id.bokeh:
        if (isPlaying()) {
          player.setPlayWhenReady(false);
        }
        choices.setVisibility(View.GONE);
        bundle.putString(getString(R.string.path), videoFile.getAbsolutePath());
        bundle.putInt(getString(R.string.count), thumbnailCount);
        bundle.putParcelableArrayList(getString(R.string.thumbnails), thumbnails);

        fragment = new VideoFxFragment();
        break;
      case R.id.normal_brush:
        choices.setVisibility(View.GONE);
        if (!isPicture) {
          bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
        }
        bundle.putBoolean(getString(R.string.isPic), isPicture);
        fragment = new SignatureFragment();
        break;
      // Opens the Giphy picker as a dialog fragment on the back stack, with playback paused. The
      // chosen item arrives in onGifSelected.
      case R.id.gif:
        if (isPlaying()) {
          player.setPlayWhenReady(false);
        }
        GiphyDialogFragment giphyDialogFragment =
            GiphyDialogFragment.Companion.newInstance(gphSettings);
        giphyDialogFragment.setGifSelectionListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        giphyDialogFragment.show(fragmentTransaction, getString(R.string.gif));
        return;
      case R.id.textIt:
        choices.setVisibility(View.GONE);
        if (!isPicture) {
          bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
        }
        bundle.putBoolean(getString(R.string.isPic), isPicture);
        fragment = new TextEditFragment();
        break;
      // Undo acts on the sticker layer only. GIFs in gifRoot are not part of stickerManager's
      // history.
      case R.id.editorUndo:
        stickerManager.undo();
        return;
      // Opens the gallery image picker. onActivityResult turns the chosen image into a sticker.
      case R.id.addImage:
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
        return;
      // Playback is paused before the confirm dialog. Nothing is rendered until the user confirms.
      case R.id.save:
        if (isPlaying()) {
          player.setPlayWhenReady(false);
        }
        String saveTitle = getString(R.string.savedialogtitle);
        String saveText = getString(R.string.save);
        AlertPopupClickListener onSave = dialog -> {
          dialog.dialog.dismiss();
          // The ffmpeg support check runs only after confirmation. On an unsupported device the
          // user gets a toast and no task starts.
          if (!FFmpeg.getInstance(getApplicationContext()).isSupported()) {
            Toast.makeText(this, getString(R.string.device_not_supported), Toast.LENGTH_LONG).show();
          } else {
            loadingAnimation.playAnimation();
            lottieParent.setVisibility(View.VISIBLE);
            // getDuration() gives milliseconds; integer division stores whole seconds, so 12,800 ms
            // becomes 12, and a clip under a second counts as one whole second.
            videoDuration = Math.max(1, (int) player.getDuration() / 1000);
            // A new task is made for each save. execute runs onPreExecute at once on this thread,
            // which snapshots the GIF sizes and positions before any render work.
            renderTask = new RenderVideoTask();
            renderTask.execute();
          }
        };
        String cancelText = getString(R.string.cancel);
        DismissDialogAction onCancel = DismissDialogAction.INSTANCE;
        // The dialog has no title, and the save prompt string is passed as its message.
        AlertPopup saveDialog = new AlertPopup(this, null, saveTitle, true, null, false);
        if (onCancel != null) {
          saveDialog.negativeListener = onCancel;
          saveDialog.dialog.dismiss();
          saveDialog.hasNegative = true;
          saveDialog.negativeButton.setText(cancelText);
        }
        saveDialog.positiveListener = onSave;
        saveDialog.dialog.dismiss();
        saveDialog.positiveButton.setText(saveText);
        saveDialog.show();
        return;
      default:
        return;
    }
    fragment.setArguments(bundle);
    showFragment(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Preferences must be read before super.onCreate, because the themes chosen from them have to
    // be set before the layout inflates.
    settings = new PrefStore(this);

    // Mode 1 selects the dark theme, 0 the light theme and 2 the dark blue theme. Any other value
    // keeps the theme from the manifest.
    switch (settings.getMode()) {
      case 1:
        setTheme(R.style.DarkMyTheme);
        break;
      case 0:
        setTheme(R.style.LightMyTheme);
        break;
      case 2:
        setTheme(R.style.DarkBlueMyTheme);
        break;
      default:
    }

    // The text size style is set after the mode theme. Values outside 0 to 8 fall back to the
    // default size style.
    switch (settings.getTextSize()) {
      case 0: //Level 0
        setTheme(R.style.txtSizeLevel0);
        break;
      case 1: //Level 1
        setTheme(R.style.txtSizeLevel1);
        break;
      case 2: //Level 2
        setTheme(R.style.txtSizeLevel2);
        break;
      case 3: //Level 3
        setTheme(R.style.txtSizeLevel3);
        break;
      case 4: //Level 4
        setTheme(R.style.txtSizeLevel4);
        break;
      case 5: //Level 5
        setTheme(R.style.txtSizeLevel5);
        break;
      case 6: //Level 6
        setTheme(R.style.txtSizeLevel6);
        break;
      case 7: //Level 7
        setTheme(R.style.txtSizeLevel7);
        break;
      case 8: //Level 8
        setTheme(R.style.txtSizeLevel8);
        break;
      default:
        setTheme(R.style.txtSizeLeveDefault);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_video);

    interstitialAd = new InterstitialAd(getApplicationContext());
    interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
    interstitialAd.loadAd(new AdRequest.Builder().build());

    playerView = findViewById(R.id.video_view);

    editingRootLayout = findViewById(R.id.EditingRootLayout);
    parentView = findViewById(R.id.parentView);

    // Every tool button below uses this activity as its click listener, so onClick dispatches them
    // by view id.
    ImageView textIt = findViewById(R.id.textIt);
    textIt.setOnClickListener(this);
    ImageView glowBrush = findViewById(R.id.glow_brush);
    glowBrush.setOnClickListener(this);
    choices = findViewById(R.id.choices);
    ImageView doodleBrush = findViewById(R.id.normal_brush);
    doodleBrush.setOnClickListener(this);
    ImageView save = findViewById(R.id.save);
    save.setOnClickListener(this);

    ImageView addImage = findViewById(R.id.addImage);
    addImage.setOnClickListener(this);
    ImageView editorUndo = findViewById(R.id.editorUndo);
    editorUndo.setOnClickListener(this);

    loadingAnimation = findViewById(R.id.lottie);
    lottieParent = findViewById(R.id.lottieParent);
    gifRoot = findViewById(R.id.gifRoot);

    ImageView gif = findViewById(R.id.gif);
    gif.setOnClickListener(this);
    ImageView chiselBrush = findViewById(R.id.chisel_brush);
    chiselBrush.setOnClickListener(this);
    blurBackground = findViewById(R.id.blur_bg);

    ImageView videoFX = findViewById(R.id.bokeh);
    videoFX.setOnClickListener(this);

    deleteView = findViewById(R.id.deleteView);
    viewCenter = findViewById(R.id.view_center);
    progressText = findViewById(R.id.progress_info);

    // Initial state: the loader and delete target are hidden. The centre guide is INVISIBLE rather
    // than GONE, so it keeps its layout space.
    lottieParent.setVisibility(View.GONE);
    deleteView.setVisibility(View.GONE);
    viewCenter.setVisibility(View.INVISIBLE);
    loadingAnimation.cancelAnimation();

    Intent intent = getIntent();
    // A missing path extra fails here with a NullPointerException, before any player is built.
    videoPath = intent.getStringExtra(getString(R.string.path));
    videoFile = new File(Objects.requireNonNull(videoPath));

    // On API 24 and above the clip is opened through a content URI from the app's FileProvider.
    // Older versions use a plain file URI. loadVideo repeats the same choice.
    videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? FileProvider.getUriForFile(this, "com.minetec.statusmaker.provider", videoFile)
        : Uri.fromFile(videoFile);
    currentPath = videoPath;
    // The player is prepared but left paused, so the clip shows without playing until the user
    // starts it.
    final SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
    this.player = player;
    playerView.setPlayer(player);

    // Progressive media source for a single local file. The user agent is built from the app name.
    DefaultDataSourceFactory dataSourceFactory =
        new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getString(R.string.app_name)));
    DefaultExtractorsFactory extractorsFactory =
        new DefaultExtractorsFactory();
    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

    ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
        dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(videoUri));
    player.prepare(videoSource);
    player.setPlayWhenReady(false);

    bgPosition = intent.getIntExtra(getString(R.string.bgPosition), 0);
    // The bitmap from the Intent is replaced by an immutable copy. If the extra is missing, the
    // copy call throws.
    videoBg = intent.getParcelableExtra(getString(R.string.videoBg));
    videoBg = videoBg.copy(videoBg.getConfig(), false);

    // Glide decodes a frame of the clip as a bitmap, with no caching, and hands it to
    // VideoBitmapTarget.
    AppRequestBuilder requestBuilder = GlideApp.with(this).asBitmap();
    requestBuilder.load(videoUri);
    requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new VideoBitmapTarget(this));

    blurBackground.setImageBitmap(videoBg);
    choices.setVisibility(View.VISIBLE);
    // Touch handling on the player view. The centre guide is passed in for it.
    PlayerTouchListener touch =
        new PlayerTouchListener(this, true, viewCenter);
    playerView.setOnTouchListener(touch);

    // The overlay manager draws into parentView and uses the same delete target and centre guide
    // as the GIF panels, with zooming enabled.
    OverlayManager.Builder builder = new OverlayManager.Builder(this, parentView, deleteView,
        viewCenter, new ExportVisibilityListener(this));
    builder.zoomable = true;
    stickerManager = new OverlayManager(builder, null);
    // Configures the Giphy picker with a grid layout, sticker, text and emoji tabs, the r rating,
    // looping renditions in the grid and fixed-height renditions on confirmation.
    GiphyCoreUI.INSTANCE.configure(getApplicationContext(), "YOUR_GIPHY_API_KEY");
    gphSettings = new GPHSettings();
    gphSettings.setGridType(GridType.waterfall);
    gphSettings.setMediaTypeConfig(
        new GPHContentType[] {GPHContentType.sticker, GPHContentType.text, GPHContentType.emoji});
    gphSettings.setRating(RatingType.r);
    gphSettings.setRenditionType(RenditionType.looping);
    gphSettings.setConfirmationRenditionType(RenditionType.fixedHeight);
    // Downloaded GIFs and export captures are written under this cache folder. saveBitmap creates
    // it on first use.
    tempDir = getCacheDir().getAbsolutePath() + "/temp/";
    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The first GIF always goes into slot one.
    currentLayout = PresetId.ONE;
  }

  @Override
  public void onDestroy() {
    // The tasks are cancelled before the bitmaps are recycled, so no result arrives for a recycled
    // bitmap; the player is paused and then released last.
    super.onDestroy();
    if (importTask != null) {
      importTask.cancel(true);
      importTask = null;
    }
    if (blurTask != null) {
      blurTask.cancel(true);
      blurTask = null;
    }
    if (filterTask != null) {
      filterTask.cancel(true);
      filterTask = null;
    }
    if (renderTask != null) {
      renderTask.cancel(true);
      renderTask = null;
    }
    if (baseBitmap != null) {
      baseBitmap.recycle();
      baseBitmap = null;
    }
    if (sourceBitmap != null) {
      sourceBitmap.recycle();
      sourceBitmap = null;
    }
    if (videoBg != null) {
      videoBg.recycle();
      videoBg = null;
    }
    if (blurredBitmap != null) {
      blurredBitmap.recycle();
      blurredBitmap = null;
    }
    // Clears the stored scale values that RenderVideoTask reads for the GIF slots and the video.
    settings.resetAllScales();
    if (isPlaying()) {
      player.setPlayWhenReady(false);
    }
    // The player is released last, after the pause, so nothing touches it afterwards.
    player.release();
  }

  /**
   * Renders the view with the given id through its drawing cache and scales it to the root's size.
   * The height is forced even: a root height of 1081 gives 540 * 2 = 1080. An OutOfMemoryError
   * yields null.
   */
  public static Bitmap captureView(EditVideo video, int viewId) {
    View view = video.getWindow().getDecorView().findViewById(viewId);
    view.setDrawingCacheEnabled(true);
    Bitmap bitmap;
    try {
      bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), video.rootWidth,
          Math.round(video.rootHeight / 2) * 2, false);
      view.setDrawingCacheEnabled(false);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Adds rather than replaces, over EditingRootLayout, and leaves the back stack untouched. A
   * plain commit is used here, unlike onExportFinished.
   */
  public final void showFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.EditingRootLayout, fragment);
    fragmentTransaction.commit();
  }

  /**
   * Writes the bitmap as a PNG into tempDir, named with the current time in milliseconds. It
   * returns null only when the folder is missing and cannot be created.
   */
  public static File saveBitmap(EditVideo video, Bitmap bitmap) {
    File bitmapFile;
    File tempDirFile = new File(video.tempDir);
    if (!tempDirFile.exists()) {
      if (tempDirFile.mkdirs()) {
        String fileName = System.currentTimeMillis() + video.getString(R.string.PNG);
        bitmapFile = new File(tempDirFile, fileName);
      } else {
        return null;
      }
    } else {
      String fileName = System.currentTimeMillis() + video.getString(R.string.PNG);
      bitmapFile = new File(tempDirFile, fileName);
    }
    try (FileOutputStream fos = new FileOutputStream(bitmapFile.getAbsolutePath())) {
      // PNG is lossless, so the quality value of 100 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
    } catch (Exception e) {
      e.printStackTrace();
      return bitmapFile;
    }
    return bitmapFile;
  }

  /**
   * Starts ffmpeg asynchronously and returns at once. Progress and the result go to a new
   * FfmpegCallback bound to this activity.
   */
  public static void runFfmpeg(EditVideo video, String[] command) {
    FFmpeg.getInstance(video.getApplicationContext()).execute(command, new FfmpegCallback(video));
  }

  /**
   * saved is set whether or not the export worked, so a later back press never prompts. Only a
   * success scans the new file into the media store and opens the share screen with its path.
   */
  public static void onExportFinished(EditVideo video, boolean success) {
    video.saved = true;
    video.lottieParent.setVisibility(View.GONE);
    video.loadingAnimation.cancelAnimation();
    if (success) {
      MediaScannerConnection.scanFile(video.getApplicationContext(),
          new String[] {video.outputFile.getAbsolutePath()},
          new String[] {video.getString(R.string.video_ext)}, null);
      String outputPath = video.outputFile.getAbsolutePath();
      Bundle bundle = new Bundle();
      bundle.putString(video.getString(R.string.path), outputPath);
      Fragment fragment = new ShareFragment();
      fragment.setArguments(bundle);
      FragmentManager fragmentManager = video.getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(R.id.EditingRootLayout, fragment, null);
      // commitAllowingStateLoss lets the share screen be added even if this is reached after the
      // activity has saved its state, where a plain commit would throw.
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  /**
   * A new player is made for each call; the earlier instance is released first.
   */
  public final void loadVideo(String path) {
    // A null path fails here, before the current player is released.
    File videoFile = new File(Objects.requireNonNull(path));
    // The old player is released before a new one is built, so its decoder and resources are not
    // held alongside the new player's.
    if (this.player != null) {
      this.player.release();
    }

    Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? FileProvider.getUriForFile(this, "com.minetec.statusmaker.provider", videoFile)
        : Uri.fromFile(videoFile);
    final SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
    this.player = player;
    // The view is rebound to the new instance. isPlaying, onPause and onDestroy all use the player
    // field set just above.
    playerView.setPlayer(player);

    DefaultDataSourceFactory dataSourceFactory =
        new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getString(R.string.app_name)));
    DefaultExtractorsFactory extractorsFactory =
        new DefaultExtractorsFactory();
    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

    ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
        dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(videoUri));
    player.prepare(videoSource);
    player.setPlayWhenReady(false);
  }

  /**
   * Loads an animated GIF into the view with no caching and no transformation, so the frames keep
   * the decoded size. onPreExecute later reads that size from the drawable. An OutOfMemoryError
   * leaves the view as it was.
   */
  public final void loadGif(String path, ImageView view) {
    try {
      AppRequestBuilder<GifDrawable> requestBuilder = GlideApp.with(this).asGif();
      requestBuilder.load(path);
      requestBuilder.dontTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == pickRequestCode) {
        if (data != null) {
          Uri uri = data.getData();
          String path = UriPathResolver.getPath(this, uri);
          if (path != null) {
            // The first callback shows the loader when the load starts. The second adds the
            // decoded image to the sticker layer if there is one, then hides the loader and keeps
            // playback paused.
            importTask = new BitmapLoadTask(path, () -> {
              loadingAnimation.playAnimation();
              lottieParent.setVisibility(View.VISIBLE);
            }, bitmap -> {
              if (bitmap != null) {
                stickerManager.addImage(bitmap);
              }
              lottieParent.setVisibility(View.GONE);
              loadingAnimation.cancelAnimation();
              if (player != null) {
                player.setPlayWhenReady(false);
              }
            });
            importTask.execute();
          }
        }
      }
    }
  }

  @Override
  public void onDismissed() {
  }

  @Override
  public void onGifSelected(Media media) {
    String id = media.getId();
    String url = FileNameSanitizer.buildUrl(
        "https://media1.giphy.com/media/",
        id,
        "/200.gif");
    new MediaExportTask(this, url, id, tempDir,
        uri -> {
          if (uri != null) {
            // Six children is the limit because there are six slots, ONE to SIX. A seventh GIF
            // only gets a toast.
            if (gifRoot.getChildCount() < 6) {
              String path = UriPathResolver.getPath(getApplicationContext(), uri);
              View inflatedView;
              // Slots are filled in order ONE to SIX. Each slot has its own layout, its own
              // ImageView field, its own panel type, and drag and delete listeners bound to the
              // inflated view.
              switch (currentLayout) {
                case ONE: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view, gifRoot, false);
                  gifView = inflatedView.findViewById(R.id.gif_view);
                  loadGif(path, gifView);
                  ColorPanel panel =
                      new ColorPanel(this, true, deleteView);
                  panel.dragListener = new EditVideoStepListener(this);
                  panel.deleteListener = new EditVideoSlot1Listener(this, inflatedView);
                  // An OutOfMemoryError skips the rest of these three steps, but the tag and the
                  // slot change below still run.
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }

                  // The tag keeps the local GIF path. onPreExecute reads it back as that GIF's
                  // ffmpeg input.
                  gifView.setTag(path);
                  // A pending swap refills a freed slot and returns to the slot saved in
                  // lastLayout. Otherwise both move on to the next slot.
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    currentLayout = PresetId.TWO;
                    lastLayout = PresetId.TWO;
                  }
                  break;
                }
                case TWO: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view2, gifRoot, false);
                  gifView2 = inflatedView.findViewById(R.id.gif_view2);
                  loadGif(path, gifView2);
                  TextPanel panel = new TextPanel(this, true, deleteView);
                  panel.dragListener = new EditVideoStepCallback(this);
                  panel.deleteListener = new EditVideoSlot2Listener(this, inflatedView);
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }

                  // Same tag and slot rule as slot one. Without a swap, the next GIF goes to slot
                  // THREE.
                  gifView2.setTag(path);
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    currentLayout = PresetId.THREE;
                    lastLayout = PresetId.THREE;
                  }
                  break;
                }
                case THREE: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view3, gifRoot, false);
                  gifView3 = inflatedView.findViewById(R.id.gif_view3);
                  loadGif(path, gifView3);
                  FilterPanel panel =
                      new FilterPanel(this, true, deleteView);
                  panel.dragListener = new EditVideoCallback(this);
                  panel.deleteListener = new EditVideoSlot3Listener(this, inflatedView);
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }

                  // Without a swap, the next GIF goes to slot FOUR.
                  gifView3.setTag(path);
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    currentLayout = PresetId.FOUR;
                    lastLayout = PresetId.FOUR;
                  }
                  break;
                }
                case FOUR: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view4, gifRoot, false);
                  gifView4 = inflatedView.findViewById(R.id.gif_view4);
                  loadGif(path, gifView4);
                  VideoFilterPanel panel =
                      new VideoFilterPanel(this, true, deleteView);
                  panel.dragListener = new EditVideoFilterListener(this);
                  panel.deleteListener = new EditVideoPreset4Listener(this, inflatedView);
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }
                  // Without a swap, the next GIF goes to slot FIVE.
                  gifView4.setTag(path);
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    currentLayout = PresetId.FIVE;
                    lastLayout = PresetId.FIVE;
                  }
                  break;
                }
                case FIVE: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view5, gifRoot, false);
                  gifView5 = inflatedView.findViewById(R.id.gif_view5);
                  loadGif(path, gifView5);
                  VideoTextPanel panel =
                      new VideoTextPanel(this, true, deleteView);
                  panel.dragListener = new EditVideoTextListener(this);
                  panel.deleteListener = new EditVideoPreset5Listener(this, inflatedView);
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }

                  // Without a swap, the next GIF goes to slot SIX.
                  gifView5.setTag(path);
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    currentLayout = PresetId.SIX;
                    lastLayout = PresetId.SIX;
                  }
                  break;
                }
                case SIX: {
                  inflatedView = layoutInflater.inflate(R.layout.gif_view6, gifRoot, false);
                  gifView6 = inflatedView.findViewById(R.id.gif_view6);
                  loadGif(path, gifView6);
                  DoodlePanel panel =
                      new DoodlePanel(this, true, deleteView);
                  panel.dragListener = new EditVideoStickerListener(this);
                  panel.deleteListener = new EditVideoPreset6Listener(this, inflatedView);
                  try {
                    inflatedView.setOnTouchListener(panel);
                    addGifView(inflatedView);
                    animateView(inflatedView);
                  } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                  }
                  // In the last slot, with no pending swap, the method returns and currentLayout
                  // stays at SIX. The six-child check above then refuses more GIFs while gifRoot
                  // is full.
                  gifView6.setTag(path);
                  if (pendingSwap) {
                    pendingSwap = false;
                    currentLayout = lastLayout;
                  } else {
                    return;
                  }
                  break;
                }
                default:
              }
            } else {
              Toast.makeText(this, getString(R.string.gifcount), Toast.LENGTH_SHORT).show();
            }
          } else {
            // With no URI, the file this id would have been saved under in tempDir is deleted if
            // it exists. The toast differs depending on whether a deletion happened.
            String path = tempDir + "/" + id + getString(R.string.GIF);
            boolean gifDeleted = false;
            if (path != null && !path.isEmpty()) {
              File fileGIF = new File(path);
              if (fileGIF.exists()) gifDeleted = fileGIF.delete();
            } else {
              gifDeleted = true;
            }
            Toast.makeText(this, getString(gifDeleted ? R.string.inta : R.string.inte),
                Toast.LENGTH_LONG).show();
          }
        }, new TaskController() {
      @Override
      public void showChoices() {
        lottieParent.setVisibility(View.GONE);
        loadingAnimation.cancelAnimation();
      }

      @Override
      public void hideChoices() {
        loadingAnimation.playAnimation();
        lottieParent.setVisibility(View.VISIBLE);
      }
    }).execute();
  }

  /**
   * True only when the player is ready and set to play. A paused or buffering player counts as not
   * playing.
   */
  public final boolean isPlaying() {
    return player.getPlaybackState() == Player.STATE_READY
        && player.getPlayWhenReady();
  }

  /**
   * Playback is stopped whenever the activity leaves the foreground.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (isPlaying()) {
      player.setPlayWhenReady(false);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (editingRootLayout != null) {
      rootWidth = editingRootLayout.getWidth();
      rootHeight = editingRootLayout.getHeight();
    }
    if (playerView != null) {
      playerWidth = playerView.getWidth();
      playerHeight = playerView.getHeight();
    }
  }

  @Override
  public void onTextSaved(Bitmap bitmap, SpannableString text, int textColor, boolean spanEnabled, int colorStyle,
                          int bgMode, int backgroundColor, int fontIndex) {
    stickerManager.addTextBitmap(bitmap);
    TextStyleData textStyleData = new TextStyleData(text, textColor, spanEnabled,
        colorStyle, bgMode, backgroundColor, fontIndex);
    stickerManager.textListener = new ImageViewCallback() {
      @Override public void onDetach(View stickerView, ImageView imageView) {
        choices.setVisibility(View.GONE);
        textAdded = true;
        Bundle bundle = new Bundle();
        if (!isPicture) {
          bundle.putParcelable(getString(R.string.sourceBitmap), sourceBitmap);
        }
        bundle.putBoolean(getString(R.string.isPic), isPicture);
        TextStyleData selectedStyle = (TextStyleData) imageView.getTag();
        bundle.putParcelable(getString(R.string.isText), selectedStyle);
        Fragment fragment = new TextEditFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
        stickerManager.removeView(stickerView);
      }

      @Override public void onAttach(View stickerView, ImageView imageView) {
        imageView.setTag(textStyleData);
      }
    };
  }

  /**
   * Called when a text or brush editor closes. It restores the toolbar and clears textAdded.
   */
  @Override
  public void hideTextContainer() {
    choices.setVisibility(View.VISIBLE);
    textAdded = false;
  }

  /**
   * Each GIF view is centred in gifRoot at its natural size. A view added later is drawn above
   * earlier ones.
   */
  public final void addGifView(View view) {
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    gifRoot.addView(view, params);
  }

  /**
   * Plays a SCALEXY animation on a freshly added GIF view.
   */
  public final void animateView(View view) {
    ViewAnimator viewAnimator = new ViewAnimator(AnimationType.SCALEXY, 200.0, 20.0, 0.3f, 1.0f);
    viewAnimator.start(view);
  }

  /**
   * Builds and starts the ffmpeg export, which runs in the background. The command is chosen by
   * whether stickers exist in parentView and how many GIFs sit in gifRoot, from 0 to 6.
   */
  public class RenderVideoTask extends AsyncTask<Void, Void, Void> {

    /**
     * Number of children in gifRoot at save time. It stays 0 when gifRoot is empty, which matches
     * no command case.
     */
    public int gifCount;
    public File parentFile;
    /**
     * Two entries per GIF, width then height, in gifRoot child order, so GIF k (from 0) sits at
     * indices 2k and 2k + 1.
     */
    public ArrayList<Float> sizes = new ArrayList<>();
    /**
     * x then y window coordinates per GIF, indexed the same way as sizes.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    /**
     * Local file path of each GIF, in the same order, used as the ffmpeg inputs.
     */
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * Keeps its last value between iterations. A view whose id matches no slot reuses the previous
     * scale, and the scale is 0 before the first match.
     */
    public float scale = 0;

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      if (gifRoot.getChildCount() > 0) {
        for (int i = 0; i < gifRoot.getChildCount(); i++) {
          View view = gifRoot.getChildAt(i);
          if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Each slot's scale is stored under its own key, so the lookup is chosen by the
            // ImageView's id.
            switch (imageView.getId()) {
              case R.id.gif_view:
                scale = settings.getScale(getString(R.string.sc));
                break;
              case R.id.gif_view2:
                scale = settings.getScale(getString(R.string.sc2));
                break;
              case R.id.gif_view3:
                scale = settings.getScale(getString(R.string.sc3));
                break;
              case R.id.gif_view4:
                scale = settings.getScale(getString(R.string.sc4));
                break;
              case R.id.gif_view5:
                scale = settings.getScale(getString(R.string.sc5));
                break;
              case R.id.gif_view6:
                scale = settings.getScale(getString(R.string.sc6));
                break;
              default:
            }
            // The scaled size is the drawable's intrinsic size times the slot scale. For example,
            // 200 by 120 at scale 1.5 gives 300 and 180.
            float width = imageView.getDrawable().getIntrinsicWidth() * scale;
            sizes.add(width);
            float height = imageView.getDrawable().getIntrinsicHeight() * scale;
            sizes.add(height);
            int[] location = new int[2];
            // Window coordinates become the overlay offsets in the filter graph.
            imageView.getLocationInWindow(location);
            int x = location[0];
            positions.add(x);
            int y = location[1];
            positions.add(y);
            String tag = (String) imageView.getTag();
            tags.add(tag);
          }
        }
        gifCount = gifRoot.getChildCount();
      }
    }

    /**
     * Builds one ffmpeg command. Input 0 is the looped background capture and input 1 is the
     * current clip. The sticker capture, when present, is input 2, and GIFs follow. The branch
     * depends on whether parentView has children and on gifCount.
     */
    public Void renderVideo() {
      // The exported video size is the player view size times the stored video scale. For example,
      // 1080 by 608 at 0.5 gives 540 by 304.
      float videoScale = settings.getScale(getString(R.string.video_scale));
      float width = playerWidth * videoScale;
      float height = playerHeight * videoScale;

      int[] coords = new int[2];
      // The scaled video is laid over the background at the player's top-left window position.
      playerView.getLocationInWindow(coords);
      int xPosition = coords[0];
      int yPosition = coords[1];
      // The sticker layer is captured only when it has children. Otherwise parentFile stays null,
      // and only the branches with stickers read it.
      if (parentView.getChildCount() > 0) {
        parentFile = saveBitmap(EditVideo.this, captureView(EditVideo.this, R.id.parentView));
      }
      // The background is captured from the view rather than from videoBg, so a solid colour,
      // gradient or blurred fill chosen in onExported is the one that gets exported.
      File blurredBackground = saveBitmap(EditVideo.this, captureView(EditVideo.this, R.id.blur_bg));
      File videoFile = new File(currentPath);

      // Exports go to a folder on external storage. Each file name joins a resource prefix, the
      // current time in milliseconds and the MP4 extension.
      File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
      outputFile =
          new File(dir,
              getResources().getString(R.string.sd) + System.currentTimeMillis() + getString(R.string.MP4));
      // outputFile is assigned before the directory check; if the directory cannot be created
      // the export fails as a failed ffmpeg run does, with no file.
      if (!dir.exists() && !dir.mkdirs()) {
        new FfmpegCallback(EditVideo.this).onFailure(null);
        return null;
      }

      // No overlays: the clip is scaled to [s1] and overlaid on the looped background at the
      // player's position, which gives a two-input command.
      if (parentView.getChildCount() <= 0 && gifRoot.getChildCount() <= 0) {
        String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
        String filter = FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=")
            .append(xPosition).append(":").append(yPosition).toString();
        // -y overwrites any file at the output path. -loop 1 repeats the still background, so -t
        // bounds the length. Video is encoded with libx264 in yuv420p, and audio is copied
        // unchanged.
        String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
            "-i", videoFile.getAbsolutePath(), "-t", duration, "-filter_complex", filter,
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
            "-c:a", "copy", outputFile.getAbsolutePath()};
        runFfmpeg(EditVideo.this, command);
      } else {
        if (parentView.getChildCount() > 0) {
          // Stickers and GIFs together. The sticker PNG (input 2) is a full-root capture, so it is
          // overlaid at 0:0, giving [f1]. The GIFs then start at input 3.
          if (gifRoot.getChildCount() > 0) {
            switch (gifCount) {
              // The single GIF, input 3, is scaled to sizes 0 and 1 as [g1] and overlaid on [f1]
              // at positions 0 and 1. The last overlay has no output label and takes its y from
              // finishWithItem.
              case 1: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 1, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A second GIF adds input [4], scaled to sizes 2 and 3 as [g2]. [g1] is overlaid
              // first to make [f2], and [g2] lands on [f2] at positions 2 and 3.
              case 2: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[4]scale=");
                FileNameSanitizer.appendItem(sizes, 2, filter, ":");
                FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
                FileNameSanitizer.appendItem(positions, 2, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-ignore_loop", "0", "-i", tags.get(1),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 3, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A third GIF is input [5], with sizes 4 and 5, through [f3]. The final y is
              // positions[5].
              case 3: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[4]scale=");
                FileNameSanitizer.appendItem(sizes, 2, filter, ":");
                FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[5]scale=");
                FileNameSanitizer.appendItem(sizes, 4, filter, ":");
                FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
                FileNameSanitizer.appendItem(positions, 2, filter, ":");
                FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
                FileNameSanitizer.appendItem(positions, 4, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-ignore_loop", "0", "-i", tags.get(1),
                    "-ignore_loop", "0", "-i", tags.get(2),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 5, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A fourth GIF is input [6], with sizes 6 and 7, through [f4]. The final y is
              // positions[7].
              case 4: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[4]scale=");
                FileNameSanitizer.appendItem(sizes, 2, filter, ":");
                FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[5]scale=");
                FileNameSanitizer.appendItem(sizes, 4, filter, ":");
                FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[6]scale=");
                FileNameSanitizer.appendItem(sizes, 6, filter, ":");
                FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
                FileNameSanitizer.appendItem(positions, 2, filter, ":");
                FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
                FileNameSanitizer.appendItem(positions, 4, filter, ":");
                FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
                FileNameSanitizer.appendItem(positions, 6, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-ignore_loop", "0", "-i", tags.get(1),
                    "-ignore_loop", "0", "-i", tags.get(2),
                    "-ignore_loop", "0", "-i", tags.get(3),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 7, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A fifth GIF is input [7], with sizes 8 and 9, through [f5]. The final y is
              // positions[9].
              case 5: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[4]scale=");
                FileNameSanitizer.appendItem(sizes, 2, filter, ":");
                FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[5]scale=");
                FileNameSanitizer.appendItem(sizes, 4, filter, ":");
                FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[6]scale=");
                FileNameSanitizer.appendItem(sizes, 6, filter, ":");
                FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[7]scale=");
                FileNameSanitizer.appendItem(sizes, 8, filter, ":");
                FileNameSanitizer.appendItem(sizes, 9, filter, "[g5];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
                FileNameSanitizer.appendItem(positions, 2, filter, ":");
                FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
                FileNameSanitizer.appendItem(positions, 4, filter, ":");
                FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
                FileNameSanitizer.appendItem(positions, 6, filter, ":");
                FileNameSanitizer.appendItem(positions, 7, filter, "[f5];[f5][g5]overlay=");
                FileNameSanitizer.appendItem(positions, 8, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-ignore_loop", "0", "-i", tags.get(1),
                    "-ignore_loop", "0", "-i", tags.get(2),
                    "-ignore_loop", "0", "-i", tags.get(3),
                    "-ignore_loop", "0", "-i", tags.get(4),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 9, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A sixth GIF is input [8], with sizes 10 and 11, through [f6]. The final y is
              // positions[11], giving nine inputs in total.
              case 6: {
                String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
                StringBuilder filter =
                    FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
                FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition,
                    "[s2];[s2][2]overlay=0:0[f1];[3]scale=");
                FileNameSanitizer.appendItem(sizes, 0, filter, ":");
                FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[4]scale=");
                FileNameSanitizer.appendItem(sizes, 2, filter, ":");
                FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[5]scale=");
                FileNameSanitizer.appendItem(sizes, 4, filter, ":");
                FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[6]scale=");
                FileNameSanitizer.appendItem(sizes, 6, filter, ":");
                FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[7]scale=");
                FileNameSanitizer.appendItem(sizes, 8, filter, ":");
                FileNameSanitizer.appendItem(sizes, 9, filter, "[g5];[8]scale=");
                FileNameSanitizer.appendItem(sizes, 10, filter, ":");
                FileNameSanitizer.appendItem(sizes, 11, filter, "[g6];[f1][g1]overlay=");
                FileNameSanitizer.appendItem(positions, 0, filter, ":");
                FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
                FileNameSanitizer.appendItem(positions, 2, filter, ":");
                FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
                FileNameSanitizer.appendItem(positions, 4, filter, ":");
                FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
                FileNameSanitizer.appendItem(positions, 6, filter, ":");
                FileNameSanitizer.appendItem(positions, 7, filter, "[f5];[f5][g5]overlay=");
                FileNameSanitizer.appendItem(positions, 8, filter, ":");
                FileNameSanitizer.appendItem(positions, 9, filter, "[f6];[f6][g6]overlay=");
                FileNameSanitizer.appendItem(positions, 10, filter, ":");
                String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                    "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                    "-ignore_loop", "0", "-i", tags.get(0),
                    "-ignore_loop", "0", "-i", tags.get(1),
                    "-ignore_loop", "0", "-i", tags.get(2),
                    "-ignore_loop", "0", "-i", tags.get(3),
                    "-ignore_loop", "0", "-i", tags.get(4),
                    "-ignore_loop", "0", "-i", tags.get(5),
                    "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 11, filter),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                    "-c:a", "copy", outputFile.getAbsolutePath()};
                runFfmpeg(EditVideo.this, command);
                break;
              }
              // A gifCount outside 1 to 6 builds no command and starts no ffmpeg run.
              default:
                break;
            }
          } else {
            // Stickers without GIFs: three inputs. The sticker capture is the final, unlabeled
            // overlay at 0:0.
            String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
            String filter = FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=")
                .append(xPosition).append(":").append(yPosition).append("[s2];[s2][2]overlay=0:0").toString();
            String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                "-i", videoFile.getAbsolutePath(), "-i", parentFile.getAbsolutePath(),
                "-t", duration, "-filter_complex", filter,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                "-c:a", "copy", outputFile.getAbsolutePath()};
            runFfmpeg(EditVideo.this, command);
          }
        } else {
          // GIFs without stickers: there is no sticker input, so [f1] is the clip over the
          // background and the GIFs start at input 2.
          switch (gifCount) {
            // The single GIF, input [2], is scaled to sizes 0 and 1 as [g1] and overlaid on [f1]
            // at positions 0 and 1.
            case 1: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 1, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            // A second GIF is input [3], with sizes 2 and 3, through [f2]. The final y is
            // positions[3].
            case 2: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[3]scale=");
              FileNameSanitizer.appendItem(sizes, 2, filter, ":");
              FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
              FileNameSanitizer.appendItem(positions, 2, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-ignore_loop", "0", "-i", tags.get(1),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 3, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            // A third GIF is input [4], with sizes 4 and 5. The final y is positions[5].
            case 3: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[3]scale=");
              FileNameSanitizer.appendItem(sizes, 2, filter, ":");
              FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[4]scale=");
              FileNameSanitizer.appendItem(sizes, 4, filter, ":");
              FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
              FileNameSanitizer.appendItem(positions, 2, filter, ":");
              FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
              FileNameSanitizer.appendItem(positions, 4, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-ignore_loop", "0", "-i", tags.get(1),
                  "-ignore_loop", "0", "-i", tags.get(2),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 5, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            // A fourth GIF is input [5], with sizes 6 and 7. The final y is positions[7].
            case 4: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[3]scale=");
              FileNameSanitizer.appendItem(sizes, 2, filter, ":");
              FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[4]scale=");
              FileNameSanitizer.appendItem(sizes, 4, filter, ":");
              FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[5]scale=");
              FileNameSanitizer.appendItem(sizes, 6, filter, ":");
              FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
              FileNameSanitizer.appendItem(positions, 2, filter, ":");
              FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
              FileNameSanitizer.appendItem(positions, 4, filter, ":");
              FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
              FileNameSanitizer.appendItem(positions, 6, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-ignore_loop", "0", "-i", tags.get(1),
                  "-ignore_loop", "0", "-i", tags.get(2),
                  "-ignore_loop", "0", "-i", tags.get(3),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 7, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            // A fifth GIF is input [6], with sizes 8 and 9. The final y is positions[9].
            case 5: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[3]scale=");
              FileNameSanitizer.appendItem(sizes, 2, filter, ":");
              FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[4]scale=");
              FileNameSanitizer.appendItem(sizes, 4, filter, ":");
              FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[5]scale=");
              FileNameSanitizer.appendItem(sizes, 6, filter, ":");
              FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[6]scale=");
              FileNameSanitizer.appendItem(sizes, 8, filter, ":");
              FileNameSanitizer.appendItem(sizes, 9, filter, "[g5];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
              FileNameSanitizer.appendItem(positions, 2, filter, ":");
              FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
              FileNameSanitizer.appendItem(positions, 4, filter, ":");
              FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
              FileNameSanitizer.appendItem(positions, 6, filter, ":");
              FileNameSanitizer.appendItem(positions, 7, filter, "[f5];[f5][g5]overlay=");
              FileNameSanitizer.appendItem(positions, 8, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-ignore_loop", "0", "-i", tags.get(1),
                  "-ignore_loop", "0", "-i", tags.get(2),
                  "-ignore_loop", "0", "-i", tags.get(3),
                  "-ignore_loop", "0", "-i", tags.get(4),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 9, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            // A sixth GIF is input [7], with sizes 10 and 11. The final y is positions[11], giving
            // eight inputs in total.
            case 6: {
              String duration = FileNameSanitizer.toDurationArg(EditVideo.this, 1000L, new StringBuilder(), "");
              StringBuilder filter =
                  FileNameSanitizer.buildScaleFilter("[1]scale=", width, ":", height, "[s1];[0][s1]overlay=");
              FileNameSanitizer.buildOverlay(filter, xPosition, ":", yPosition, "[f1];[2]scale=");
              FileNameSanitizer.appendItem(sizes, 0, filter, ":");
              FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[3]scale=");
              FileNameSanitizer.appendItem(sizes, 2, filter, ":");
              FileNameSanitizer.appendItem(sizes, 3, filter, "[g2];[4]scale=");
              FileNameSanitizer.appendItem(sizes, 4, filter, ":");
              FileNameSanitizer.appendItem(sizes, 5, filter, "[g3];[5]scale=");
              FileNameSanitizer.appendItem(sizes, 6, filter, ":");
              FileNameSanitizer.appendItem(sizes, 7, filter, "[g4];[6]scale=");
              FileNameSanitizer.appendItem(sizes, 8, filter, ":");
              FileNameSanitizer.appendItem(sizes, 9, filter, "[g5];[7]scale=");
              FileNameSanitizer.appendItem(sizes, 10, filter, ":");
              FileNameSanitizer.appendItem(sizes, 11, filter, "[g6];[f1][g1]overlay=");
              FileNameSanitizer.appendItem(positions, 0, filter, ":");
              FileNameSanitizer.appendItem(positions, 1, filter, "[f2];[f2][g2]overlay=");
              FileNameSanitizer.appendItem(positions, 2, filter, ":");
              FileNameSanitizer.appendItem(positions, 3, filter, "[f3];[f3][g3]overlay=");
              FileNameSanitizer.appendItem(positions, 4, filter, ":");
              FileNameSanitizer.appendItem(positions, 5, filter, "[f4];[f4][g4]overlay=");
              FileNameSanitizer.appendItem(positions, 6, filter, ":");
              FileNameSanitizer.appendItem(positions, 7, filter, "[f5];[f5][g5]overlay=");
              FileNameSanitizer.appendItem(positions, 8, filter, ":");
              FileNameSanitizer.appendItem(positions, 9, filter, "[f6];[f6][g6]overlay=");
              FileNameSanitizer.appendItem(positions, 10, filter, ":");
              String[] command = {"-y", "-loop", "1", "-i", blurredBackground.getAbsolutePath(),
                  "-i", videoFile.getAbsolutePath(),
                  "-ignore_loop", "0", "-i", tags.get(0),
                  "-ignore_loop", "0", "-i", tags.get(1),
                  "-ignore_loop", "0", "-i", tags.get(2),
                  "-ignore_loop", "0", "-i", tags.get(3),
                  "-ignore_loop", "0", "-i", tags.get(4),
                  "-ignore_loop", "0", "-i", tags.get(5),
                  "-t", duration, "-filter_complex", FileNameSanitizer.finishWithItem(positions, 11, filter),
                  "-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-crf", "28",
                  "-c:a", "copy", outputFile.getAbsolutePath()};
              runFfmpeg(EditVideo.this, command);
              break;
            }
            default:
              break;
          }
        }
      }
      return null;
    }

    @Override
    public Void doInBackground(Void... voids) {
      // renderVideo reads and captures views, so it runs on the UI thread; ffmpeg runs off it.
      runOnUiThread(this::renderVideo);
      return null;
    }
  }
}
