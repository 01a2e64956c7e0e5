/*
 * Callback that receives a position and a hex-value string for a picked colour.
 */
package image.callbacks;

public interface ColorPickListener {
    void onColorPicked(int pos, String hexValue);
}
