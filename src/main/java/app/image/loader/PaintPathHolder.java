/*
 * Takes a snapshot of a path and its fill and stroke paints by copy-constructing each one, so
 * later edits to the originals leave this holder unchanged.
 */
package app.image.loader;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintPathHolder {
    public final Path pathCopy;
    public final Paint fillPaint;
    public final Paint strokePaint;

    public PaintPathHolder(Path path, Paint paintCopy, Paint strokePaintCopy) {
        fillPaint = new Paint(paintCopy);
        pathCopy = new Path(path);
        strokePaint = new Paint(strokePaintCopy);
    }
}
