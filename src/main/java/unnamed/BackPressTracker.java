/*
 * A process-wide counter that starts at zero; nothing here resets it.
 */
package unnamed;

/** Counts the back presses that leave a screen through an ad. */
public final class BackPressTracker {
    public static int count;

    public static void track() {
        count++;
    }
}
