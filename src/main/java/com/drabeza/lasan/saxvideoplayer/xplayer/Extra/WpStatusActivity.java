/*
 * The list's click handler is wired first, then the storage permissions are checked. loadStatuses
 * runs either at once or after the permission dialog grants them. It fills statusList and the
 * on-screen names in the same order, so a tapped position indexes both. play hands the whole
 * statusList to MainActivity together with that position.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.AdNavigator;
import unnamed.AppUtils;

/**
 * The WhatsApp statuses screen: the status videos on external storage, newest first. A tap plays
 * the video in MainActivity with the whole list as its playlist.
 */
public class WpStatusActivity extends AppCompatActivity {

    /**
     * Both are checked together through AppUtils.hasPermissions, both on creation and again after
     * the dialog returns.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /** Where WhatsApp keeps statuses, under external storage: its old place and its newer one. */
    public static final String[] FOLDERS = {"WhatsApp/Media/.Statuses", "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    public ListView listView;
    /** One map per video with its "path", in list order; handed to the player as "pathList". */
    public ArrayList<HashMap<String, String>> statusList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_status);
        listView = findViewById(R.id.status_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        if (AppUtils.hasPermissions(this, PERMISSIONS)) {
            loadStatuses();
        } else {
            // Request code 1 is the value onRequestPermissionsResult matches. Until the result
            // arrives, the list stays empty.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are ignored and the grant is checked afresh, so on a denial nothing
        // loads and the screen keeps an empty list.
        if (requestCode == 1 && AppUtils.hasPermissions(this, PERMISSIONS)) {
            loadStatuses();
        }
    }

    /** Lists the .mp4 files of the statuses folders, newest first; a missing folder adds none. */
    public void loadStatuses() {
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            File[] found = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            // listFiles returns null when the folder does not exist or cannot be read; that folder
            // is skipped rather than treated as an error.
            if (found == null) {
                continue;
            }
            for (File file : found) {
                // The name is lower-cased so that ".MP4" matches too; subfolders and other file
                // types are left out.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so that the larger lastModified sorts first.
                // Long.compare avoids the overflow that subtracting two longs could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Cleared so that a second load replaces the list instead of appending duplicates.
        statusList.clear();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("path", file.getAbsolutePath());
            statusList.add(entry);
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void play(int position) {
        Intent intent = new Intent(this, MainActivity.class);
        // The position indexes statusList directly, which holds because the adapter's names were
        // built from the same files in the same order.
        intent.putExtra("path", statusList.get(position).get("path"));
        intent.putExtra("position", position);
        // An ArrayList of HashMaps is Serializable, so the whole list travels in the intent as the
        // player's playlist.
        intent.putExtra("pathList", statusList);
        new AdNavigator().openIntent(this, intent, new Main2Activity.NoAd());
    }

    @Override
    public void onBackPressed() {
        new AdNavigator().openActivity(this, Main2Activity.class, new Main2Activity.NoAd());
    }
}
