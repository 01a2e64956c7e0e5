package d.e.b.g;

import android.graphics.Bitmap;

/** Stand-in for Mp4Composer's GlLutFilter (not served here): it holds the LUT bitmap that the Mp4Composer
 *  replacement d.e.b.f.f_2 applies through ffmpeg. */
public class b_2 {
    public final Bitmap lut;

    public b_2(Bitmap lut) {
        this.lut = lut;
    }
}
