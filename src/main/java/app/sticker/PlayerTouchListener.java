package app.sticker;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.editor.ImageTouchListener;

/**
 * Drags and pinches the video player. Its scale is stored under {@code R.string.video_scale},
 * where the export reads it.
 */
public class PlayerTouchListener extends ImageTouchListener {
    public final Context context;

    public PlayerTouchListener(Context context, boolean zoomable, View viewCenter) {
        super(zoomable, viewCenter);
        this.context = context;
    }

    @Override
    public void onUp(MotionEvent event) {
        // Written only on release, not during the pinch. apply() writes in the background, and
        // scaleX stands for the scale.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(context.getString(R.string.video_scale), view.getScaleX()).apply();
    }
}
