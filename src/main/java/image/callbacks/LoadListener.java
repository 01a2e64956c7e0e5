/*
 * Listener with a single notification that a load has started.
 */
package image.callbacks;

public interface LoadListener {
    void onLoadStarted();
}
