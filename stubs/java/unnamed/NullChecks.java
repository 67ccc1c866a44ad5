// Stand-in for the argument checks of Google's mobile ads SDK (an ad service, not rebuilt here).
package unnamed;

public final class NullChecks {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
