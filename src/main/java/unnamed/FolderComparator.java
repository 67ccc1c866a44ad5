/*
 * Sorts FolderItem lists by name; compareToIgnoreCase counts "Movies" and "movies" as equal, and a
 * null name throws.
 */
package unnamed;

import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;

import java.util.Comparator;

/** Orders folders by name, ignoring case. */
public class FolderComparator implements Comparator<FolderItem> {

    /** Built by the scan that sorts its folders; the order needs nothing from it. */
    public FolderComparator(VideoFolders.LoadFoldersTask task) {
    }

    @Override
    public int compare(FolderItem a, FolderItem b) {
        return a.name.compareToIgnoreCase(b.name);
    }
}
