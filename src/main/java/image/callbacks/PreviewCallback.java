/*
 * Callback for a drag gesture: its start and end, entering or leaving a delete area, and removal.
 */
package image.callbacks;

public interface PreviewCallback {
    void onExitDeleteArea();

    void onDragStarted(boolean canGet);

    void onRemoved();

    void onDragEnded();

    void onEnterDeleteArea();
}
