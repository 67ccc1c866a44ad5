/*
 * A plain holder with public fields; shown starts as Boolean.FALSE rather than null.
 */
package unnamed;

/** A folder holding videos: its name, its path, how many videos it holds and their total bytes. */
public class FolderItem {
    public String name;
    public String path;
    public int count;
    public long size;
    public Boolean shown = Boolean.FALSE;
}
