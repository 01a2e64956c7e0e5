package app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.minetec.statusmaker.activity.EditVideo;

import d.c.a.s.j.c_2;
import d.c.a.s.k.f_2;

public class VideoBitmapTarget extends c_2 {
    public final EditVideo activity;

    public VideoBitmapTarget(EditVideo activity){
        this.activity = activity;
    }

    @Override
    public void a(Object resource, f_2 transition) {
        Bitmap picture = (Bitmap) resource;
        // Two separate immutable copies are stored, so changing one never changes the other.
        activity.baseBitmap = picture.copy(picture.getConfig(), false);
        activity.sourceBitmap = picture.copy(picture.getConfig(), false);
    }


    @Override
    public void c(Drawable placeholder) {

    }
}
