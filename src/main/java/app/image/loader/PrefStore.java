/*
 * Reads and writes settings in the default SharedPreferences. Getters fall back to defaults when a
 * key is absent: textSize 1, Mode 0 and scale 1.0. Each writer opens a new editor, keeps it in the
 * editor field and saves with apply(), which writes in the background.
 */
package app.image.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.minetec.statusmaker.R;

public class PrefStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public PrefStore(Context context){
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getTextSize(){
        return preferences.getInt("textSize", 1);
    }

    public int getMode(){
        return preferences.getInt("Mode", 0);
    }

    public Float getScale(String key){
        return preferences.getFloat(key, 1);
    }

    /**
     * Writes 1, the same value getScale returns for a missing key, so the slot reads as unscaled
     * either way.
     */
    public void setDefaultScale(String key){
        editor = preferences.edit();
        editor.putFloat(key, 1);
        editor.apply();
    }

    /**
     * Sets all seven scale keys named by string resources to 1 and saves them in one apply().
     */
    public void resetAllScales(){
        editor = preferences.edit();
        editor.putFloat(context.getString(R.string.sc), 1);
        editor.putFloat(context.getString(R.string.sc2), 1);
        editor.putFloat(context.getString(R.string.sc3), 1);
        editor.putFloat(context.getString(R.string.sc4), 1);
        editor.putFloat(context.getString(R.string.sc5), 1);
        editor.putFloat(context.getString(R.string.sc6), 1);
        editor.putFloat(context.getString(R.string.video_scale), 1);
        editor.apply();
    }

    public void setFirstTimeFlag(boolean flag){
        editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.first_time), flag);
        editor.apply();
    }
}
