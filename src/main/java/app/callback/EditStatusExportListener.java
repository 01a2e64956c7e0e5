package app.callback;

import android.view.View;
import android.widget.Toast;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditStatus;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * FFmpeg callbacks for exporting the edited status: they drive the progress text, then finish the
 * save on success, or hide the loading overlay on failure (no file was written to share).
 */
public class EditStatusExportListener implements FFcommandExecuteResponseHandler {

    public final EditStatus activity;

    public EditStatusExportListener(EditStatus activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(String cv) {
        // ffmpeg reports the elapsed time between "time=" and " bitrate"
        String durationLabel = "time=";
        int startIndex = cv.indexOf(durationLabel);
        int endIndex = cv.indexOf(" bitrate");
        if (startIndex != -1 && endIndex != -1) {
            cv = cv.substring(startIndex + durationLabel.length(), endIndex);
            if (!cv.equals("")) {
                try {
                    // The time is parsed as UTC on the epoch date, so getTime() is the elapsed
                    // milliseconds.
                    DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                    dfm.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // ffmpeg writes centiseconds ("04.50"); the added 0 makes them milliseconds.
                    Date d = dfm.parse("1970-01-01 " + cv + "0");
                    int currentDurationMs = (int) d.getTime();
                    // Milliseconds divided by seconds, then by 10, gives a percentage, for example
                    // 5000 / 10 / 10 = 50%; durationSeconds must not be zero.
                    int progress = (int) currentDurationMs / activity.durationSeconds / 10;
                    activity.progressInfo.setText(String.format("%s%%", progress));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String cv) {
        activity.lottieParent.setVisibility(View.GONE);
        activity.lottie.cancelAnimation();
        Toast.makeText(activity, activity.getString(R.string.error_exporting), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String cv) {
        EditStatus.completeSave(activity);
        Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
