/*
 * Callback with one method that asks the receiver to hide a text container.
 */
package image.callbacks;

public interface EditorCallback {
    void hideTextContainer();
}
