package app.image.loader;

/** The six GIF slots of the editors, filled in this order. */
public enum PresetId {
    /**
     * ordinal() is the slot number minus one, so keep this order.
     */
    ONE, TWO, THREE, FOUR, FIVE, SIX
}
