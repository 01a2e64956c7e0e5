/*
 * Handles ffmpeg command events for an EditVideo export. Each progress line is parsed for its
 * elapsed time, turned into a percentage of activity.videoDuration and shown in progressText.
 * Failure and success each call EditVideo.onExportFinished with false or true before showing a
 * long toast, and onFinish may show the interstitial ad.
 */
package app.callback;

import android.widget.Toast;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditVideo;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FfmpegCallback implements FFcommandExecuteResponseHandler {
    public final EditVideo activity;

    public FfmpegCallback(EditVideo activity){
        this.activity = activity;
    }

    @Override
    public void onProgress(String message) {
        // progress lines carry the elapsed time between "time=" and " bitrate"
        int position = message.indexOf("time=");
        int indexOf = message.indexOf(" bitrate");
        if (position != -1 && indexOf != -1) {
            String duration = message.substring(position + 5, indexOf);
            if (!duration.equals("")) {
                String pattern = ("yyyy-MM-dd HH:mm:ss.SSS");
                SimpleDateFormat format_time = new SimpleDateFormat(pattern, Locale.US);
                format_time.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    // A two-digit fraction gets a trailing 0 so SSS reads it as milliseconds.
                    // Prefixing the 1970-01-01 UTC date makes getTime() equal the elapsed time, so
                    // 00:00:05.12 becomes 5120 ms.
                    Date date = format_time.parse("1970-01-01 " + duration + "0");
                    // The cast applies to getTime() before both integer divisions. videoDuration
                    // must be nonzero, since integer division by zero throws ArithmeticException,
                    // which the catch below does not cover. For example, 5120 / 8 / 10 = 64, shown
                    // as 64%.
                    int total_duration = (int) date.getTime()/activity.videoDuration/10;
                    activity.progressText.setText(String.format("%s%%", total_duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        EditVideo.onExportFinished(activity, false);
        Toast.makeText(activity, activity.getString(R.string.error_exporting), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String message) {
        EditVideo.onExportFinished(activity, true);
        Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        // The interstitial is shown only when isLoaded() reports it as ready.
        if (activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }

    @Override
    public void onStart() {

    }
}
