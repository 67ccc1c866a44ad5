/*
 * Public fields named exactly as the JSON keys let Gson fill them by reflection.
 */
package unnamed;

import java.util.List;

/** The videos API's answer, {"list":[{"id":…,"title":…}]}, as Gson reads it. */
public class VideoListResponse {
    public List<Item> list;

    public static class Item {
        public String id;
        public String title;
    }
}
