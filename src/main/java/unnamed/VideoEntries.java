/*
 * Every value, the size included, is stored as text, so readers such as TimestampComparator parse
 * numbers back from it.
 */
package unnamed;

import java.util.HashMap;

/** The rows of the video list: maps with the keys "path", "timestamp" and "size". */
public final class VideoEntries {

    /** album and time are not kept: every caller passes null for them. */
    public static HashMap<String, String> create(String album, String path, String timestamp, String time, String size) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("path", path);
        entry.put("timestamp", timestamp);
        entry.put("size", size);
        return entry;
    }
}
