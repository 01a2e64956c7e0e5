/*
 * Settings hub. It applies the stored theme and text size, then each row click opens another
 * screen, hands off to an outside app (store page or mail client), or clears Glide's caches after
 * a confirmation popup. The mail body is assembled from device build fields with the help of
 * capitalize. Cache clearing splits its work between the main thread for memory and a new thread
 * for disk.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import app.callback.DialogDismisser;
import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Uses the same preference-driven theme and text-size setup as the other screens, done before
     * super.onCreate. Afterwards it only wires click listeners, with this activity handling every
     * row.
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
        setContentView(R.layout.activity_settings);
        TextView dayNightMode = findViewById(R.id.dayNightMode);
        dayNightMode.setOnClickListener(this);
        TextView mail = findViewById(R.id.mail);
        mail.setOnClickListener(this);
        TextView rateUs = findViewById(R.id.rate_us);
        rateUs.setOnClickListener(this);
        TextView clearCache = findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(this);
        TextView aboutApp = findViewById(R.id.about_app);
        aboutApp.setOnClickListener(this);
        TextView textSize = findViewById(R.id.text_size);
        textSize.setOnClickListener(this);
        ImageView goBack = findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dayNightMode:
                startActivity(new Intent(v.getContext(), DayNightActivity.class));
                break;
            case R.id.text_size:
                startActivity(new Intent(v.getContext(), TextSize.class));
                break;
            case R.id.rate_us:
                try {
                    // First tries the marketlink1 prefix plus the package name. If no app handles
                    // that Uri, ActivityNotFoundException triggers a second try with the
                    // marketlink prefix.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketlink1) + v.getContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketlink) + v.getContext().getPackageName())));
                }
                break;
            case R.id.mail:
                String subj = getString(R.string.mail_subject);
                String release = Build.VERSION.RELEASE;
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String body;
                // Avoids repeating the maker when the model already starts with it, comparing
                // case-insensitively. For example, manufacturer "foo" with model "Foo 5" gives
                // "Foo 5", while model "Z5" gives "Foo Z5".
                if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    body = capitalize(model);
                } else {
                    body = capitalize(manufacturer) + " " + model;
                }
                // The body becomes device, OS release, a fixed version string and the subject,
                // separated by commas and ending in a newline.
                body += ", " + release;
                body += ", " + "2.01";
                body += (", " + subj + "\n");
                // SENDTO with a Uri built from the mailto and mail_id strings limits the chooser
                // to apps that handle that scheme.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(getString(R.string.mailto), getString(R.string.mail_id), null));
                mailIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(mailIntent, getString(R.string.mail_client)));
                break;
            case R.id.about_app:
                startActivity(new Intent(v.getContext(), AboutActivity.class));
                break;
            case R.id.clear_cache:
                // Runs when the positive button is tapped. It clears Glide's memory cache on the
                // calling thread, which assertMainThread requires to be the main thread, and
                // dismisses the dialog. It then starts a separate thread for clearDiskCache, which
                // Glide requires off the main thread. The toast appears right away without waiting
                // for the disk clear to finish.
                AlertPopupClickListener callback = dialog -> {
                    // clear the in-memory caches on the main thread, the disk cache on a background thread
                    Glide loader = Glide.get(getApplicationContext());
                    Util.assertMainThread();
                    loader.clearMemory();
                    dialog.dialog.dismiss();
                    try {
                        new Thread(() -> {
                            Glide backgroundLoader = Glide.get(getApplicationContext());
                            if (!Util.isOnBackgroundThread()) {
                                throw new IllegalArgumentException("You must call this method on a background thread");
                            }
                            backgroundLoader.clearDiskCache();
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SettingsActivity.this, getString(R.string.cleared), Toast.LENGTH_SHORT).show();
                };
                DialogDismisser dismisser = DialogDismisser.INSTANCE;
                AlertPopup confirmDialog = new AlertPopup(this, getString(R.string.cache), getString(R.string.cache_subtitle), false, null, false);
                // The cancel button is configured only when DialogDismisser.INSTANCE is non-null,
                // and hasNegative marks the popup as having one.
                if (dismisser != null) {
                    confirmDialog.negativeListener = dismisser;
                    confirmDialog.dialog.dismiss();
                    confirmDialog.hasNegative = true;
                    confirmDialog.negativeButton.setText(getString(R.string.cancel));
                }
                confirmDialog.positiveListener = callback;
                confirmDialog.dialog.dismiss();
                confirmDialog.positiveButton.setText(getString(R.string.ok));
                // show is called last, after both listeners and both button labels are set.
                confirmDialog.show();
                break;
            case R.id.go_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is. Null or empty input gives
     * "", and a string that already starts upper-case is returned unchanged. For example, "abc x1"
     * becomes "Abc x1".
     */
    public final String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
