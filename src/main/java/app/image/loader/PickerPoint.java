package app.image.loader;

/**
 * One coordinate of the colour picker, eased from where it was at {@link #startTime} toward
 * {@link #target} over {@link #DURATION} ms.
 */
public class PickerPoint {
    public static final long DURATION = 150;

    public int value;
    public int target;
    public long startTime;
    public long easedStart;
    public int from;

    public PickerPoint(int value) {
        this.value = this.target = value;
    }

    /** Moves {@link #value} one step on; {@code jump} goes straight to the target, {@code now}
     *  0 means the current time. */
    public void step(boolean jump, long now) {
        if (now == 0L) {
            now = System.currentTimeMillis();
        }
        // A new startTime means a new target, so the value reached so far becomes the start of the
        // ease.
        if (easedStart != startTime) {
            easedStart = startTime;
            from = value;
        }
        float fraction = Math.min(1f, (now - startTime) / (float) DURATION);
        // Quadratic ease-out. From 0 to 100, at 75 ms the fraction is 0.5, giving 75.
        value = from + Math.round((target - from) * (1f - (1f - fraction) * (1f - fraction)));
        // Within 1 of the target it snaps there, so rounding cannot leave it one step short.
        if (jump || fraction >= 1f || Math.abs(target - value) <= 1) {
            value = target;
        }
    }
}
