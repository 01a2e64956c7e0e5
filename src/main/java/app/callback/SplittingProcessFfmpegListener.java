/*
 * FFmpeg callbacks for the SplittingProcess screen. Progress lines are parsed into a percentage
 * shown in messageInfo. Failure hides the loading animation, clears the text and relabels the
 * cancel button as close. Success plays a tick animation, shows both share buttons and adds every
 * file in tempDir, in name order, as a share stream. onFinish shows the interstitial ad whenever
 * one is loaded.
 */
package app.callback;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.SplittingProcess;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SplittingProcessFfmpegListener implements FFcommandExecuteResponseHandler {

    public final SplittingProcess process;

    public SplittingProcessFfmpegListener(SplittingProcess process) {
        this.process = process;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(String cv) {
        // ffmpeg reports the elapsed time between "time=" and " bitrate"
        String durationLabel = "time=";
        // A line lacking either marker is skipped, since both indexes must be found before
        // cutting.
        int startIndex = cv.indexOf(durationLabel);
        int endIndex = cv.indexOf(" bitrate");
        if (startIndex != -1 && endIndex != -1) {
            // From "size= 256kB time=00:00:03.00 bitrate= 699.1kbits/s" this keeps "00:00:03.00".
            cv = cv.substring(startIndex + durationLabel.length(), endIndex);
            if (!cv.equals("")) {
                try {
                    DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                    dfm.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The time carries two fraction digits, and the appended 0 fills the three
                    // that SSS expects. Parsing against the epoch date in UTC makes getTime() the
                    // elapsed milliseconds: "00:00:03.00" becomes 3000.
                    Date d = dfm.parse("1970-01-01 " + cv + "0");
                    int currentDurationMs = (int) d.getTime();
                    // Integer division of elapsed milliseconds by totalSeconds: 1500 ms with
                    // totalSeconds 150 shows 10. Only ParseException is caught, so a totalSeconds
                    // of 0 would throw ArithmeticException out of this method.
                    int progress = (int) currentDurationMs / process.totalSeconds;
                    process.messageInfo.setText(String.format("%s%%", progress));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String cv) {
        process.loadingAnimation.setVisibility(View.GONE);
        process.loadingAnimation.cancelAnimation();
        Toast.makeText(process, process.getString(R.string.error_splitting), Toast.LENGTH_LONG).show();
        // Clears the last percentage so no stale figure stays on screen.
        process.messageInfo.setText("");
        process.cancelButton.setText(process.getString(R.string.close));
    }

    @Override
    public void onSuccess(String cv) {
        process.loadingAnimation.setAnimation(R.raw.purple_tick);
        process.loadingAnimation.playAnimation();
        // A repeat count of 0 plays the tick once.
        process.loadingAnimation.setRepeatCount(0);
        process.messageInfo.setVisibility(View.GONE);
        process.whatsAppButton.setVisibility(View.VISIBLE);
        process.appsButton.setVisibility(View.VISIBLE);
        process.cancelButton.setText(process.getString(R.string.close));
        File[] files = process.tempDir.listFiles();
        // String.compareTo on file names sets the order in which streams reach the share builder.
        Arrays.sort(files,
                (object1, object2) -> object1.getName().compareTo(object2.getName()));
        try {
            for (File file : files) {
                // From Android N, file URIs may not leave the app, so a FileProvider content URI
                // with this authority is used; older versions get a plain file URI.
                process.videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(process, "com.minetec.statusmaker.provider", file)
                        : Uri.fromFile(file);
                // videoUri ends up holding the last file's URI, while every URI is appended to
                // videoUris and the share builder.
                process.videoUris.add(process.videoUri);
                process.shareBuilder.addStream(process.videoUri);
            }
        } catch (Exception e) {
            // An exception stops the loop, so later files are not shared, but the completion toast
            // still shows.
            e.printStackTrace();
        }
        Toast.makeText(process, process.getString(R.string.completed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        if (process.interstitialAd.isLoaded()) {
            process.interstitialAd.show();
        }
    }
}
