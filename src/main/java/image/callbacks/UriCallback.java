/*
 * Callback that delivers a single picked Uri.
 */
package image.callbacks;

import android.net.Uri;

public interface UriCallback {
    void onUriPicked(Uri uri);
}
