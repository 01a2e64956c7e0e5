/*
 * Receives the seek bar's value when a drag starts, moves and stops.
 */
package app.image.loader;

public interface SeekListener {
    void onProgressChanged(float value);
    void onStartTracking(float value);
    void onStopTracking(float value);
}
