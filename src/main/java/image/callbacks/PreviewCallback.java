package image.callbacks;

/**
 * Every implementer must supply all five methods, even ones it ignores.
 */
public interface PreviewCallback {
    void onReset();

    void onEnabledChanged(boolean canGet);

    void onUndo();

    void onRedo();

    void onSave();
}
