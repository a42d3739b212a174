/*
 * Reads every video path through VideoandFoldersUtility, which queries the media store in path
 * order, and keeps those whose parent directory equals the "path" extra, or all of them when that
 * extra is absent. Two parallel lists come out of the loop: full paths kept in the field and bare
 * file names handed to the adapter, so a tapped position indexes both. A tap builds a view intent
 * for that file; Back depends on the same null check that chose the filter.
 */
package com.elsalix.xxvideoplayer_1.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.xxvideoplayer_1.R;
import com.elsalix.xxvideoplayer_1.Utils.VideoandFoldersUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of one folder (extras "path" and "name"), or every video, and plays the one
 * tapped in the device's player.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Null when no "path" extra was passed; that null selects all videos both for the filter and
     * for Back.
     */
    private String folderPath;
    /**
     * Full paths in the same order as the adapter's names, so the position from a tap picks the
     * right file.
     */
    private final List<String> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        folderPath = getIntent().getStringExtra("path");
        String folderName = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(folderName != null ? folderName : "All videos");

        List<String> names = new ArrayList<>();
        // A new utility per screen; its fetchAllVideos returns paths sorted by path, so the list
        // comes out in that order.
        for (String path : new VideoandFoldersUtility(this).fetchAllVideos()) {
            File file = new File(path);
            // Exact string match on the parent directory: videos in subfolders of folderPath are
            // left out, and a path ending in a slash matches nothing. With Movies holding a.mp4,
            // b.mp4 and c.mkv, three rows appear.
            if (folderPath == null || folderPath.equals(file.getParent())) {
                videos.add(path);
                names.add(file.getName());
            }
        }

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter gets names, not videos, so rows show file names only.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.fromFile gives a file URI; the wildcard type lets any app that handles video
                // types take it.
                intent.setDataAndType(Uri.fromFile(new File(videos.get(position))), "video/*");
                // With no matching player startActivity throws, so the toast takes the place of a
                // crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoActivity.this, "No video player installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Back from a folder's list returns to FolderActivity beneath; from all videos it opens
     * MainActivity again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (folderPath == null) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }
}
