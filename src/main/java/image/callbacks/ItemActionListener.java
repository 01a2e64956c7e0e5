/*
 * Listener that tells single clicks on a view apart from double clicks.
 */
package image.callbacks;

import android.view.View;

public interface ItemActionListener {
    void onDoubleClick(View view);

    void onSingleClick(View view);
}
