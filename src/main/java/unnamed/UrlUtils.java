/*
 * newBuilder returns a StringBuilder already holding the given start text.
 */
package unnamed;

/** Builds the Dailymotion thumbnail and embed addresses. */
public class UrlUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
