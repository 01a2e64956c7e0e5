/*
 * Callback that reports a changed colour as a single int.
 */
package image.callbacks;

public interface ColorChangeListener {
    void onColorChanged(int i);
}
