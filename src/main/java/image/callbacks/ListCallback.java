/*
 * Callback that signals the start of a path-list load and then delivers the loaded paths.
 */
package image.callbacks;

import java.util.ArrayList;

public interface ListCallback {

    void onListLoaded(ArrayList<String> paths);

    void onLoadStarted();
}
