/*
 * The order word is read once in the constructor, and descending flips the sign of Long.compare.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders rows by a key that holds a number of seconds, compared as numbers (as text "999" would
 * come after "1000"): "dsc" puts the largest, that is the newest, first; any other order the
 * smallest.
 */
public class TimestampComparator implements Comparator<Map<String, String>> {
    public final String key;
    public final boolean descending;

    public TimestampComparator(String key, String order) {
        this.key = key;
        this.descending = "dsc".equals(order);
    }

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        // Each row must hold a whole number at the key; a missing or non-numeric value makes
        // parseLong throw NumberFormatException.
        int result = Long.compare(Long.parseLong(a.get(key)), Long.parseLong(b.get(key)));
        return descending ? -result : result;
    }
}
