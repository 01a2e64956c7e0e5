/*
 * Callback with paired attach and detach notifications, each passing a view and an image view.
 */
package image.callbacks;

import android.view.View;
import android.widget.ImageView;

public interface ImageViewCallback {
    void onDetach(View view, ImageView imageView);

    void onAttach(View view, ImageView imageView);
}
