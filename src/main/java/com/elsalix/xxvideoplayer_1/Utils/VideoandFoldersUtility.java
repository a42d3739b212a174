package com.elsalix.xxvideoplayer_1.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elsalix.xxvideoplayer_1.Model.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos from the media store, groups them by folder and deletes folders.
 */
public class VideoandFoldersUtility {

    private final Context context;
    /** Path of each video read by fetchAllVideos, with its size in bytes, in path order. */
    private final Map<String, Long> videos = new LinkedHashMap<>();

    public VideoandFoldersUtility(Context context) {
        this.context = context;
    }

    /** Reads every video from the media store and keeps it; returns their paths. */
    public List<String> fetchAllVideos() {
        // Each call reflects the media store as it is now, not earlier reads.
        videos.clear();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATA);
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes 0 and 1 follow the projection order.
                    videos.put(cursor.getString(0), cursor.getLong(1));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(videos.keySet());
    }

    /** Groups the videos read by fetchAllVideos by the folder that holds them. */
    public List<Folder> fetchAllFolders() {
        // Uses only what fetchAllVideos kept on this instance; without that call first the result
        // is empty.
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (Map.Entry<String, Long> video : videos.entrySet()) {
            String parent = new File(video.getKey()).getParent();
            if (!totals.containsKey(parent)) {
                // [0] counts videos and [1] sums bytes: 1000, 2000 and 3000 in one folder give [3,
                // 6000].
                totals.put(parent, new long[2]);
            }
            totals.get(parent)[0]++;
            totals.get(parent)[1] += video.getValue();
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<String, long[]> total : totals.entrySet()) {
            // The name is the folder's last path segment.
            folders.add(new Folder(new File(total.getKey()).getName(), total.getKey(),
                    (int) total.getValue()[0], total.getValue()[1]));
        }
        return folders;
    }

    /**
     * Deletes every video of the given folders from storage and from the media store, then each
     * folder that is left empty.
     */
    public void deleteFolders(List<String> paths) {
        ContentResolver resolver = context.getContentResolver();
        // Re-reads the store first, which also replaces the videos kept for fetchAllFolders.
        for (String path : fetchAllVideos()) {
            File file = new File(path);
            // Only direct children match; a subfolder's videos stay, and the folder is then not
            // empty.
            if (paths.contains(file.getParent())) {
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{path});
                file.delete();
            }
        }
        for (String path : paths) {
            String[] left = new File(path).list();
            // list() is null for a path that is not a readable directory; any file left, such as a
            // non-video, keeps the folder.
            if (left != null && left.length == 0) {
                new File(path).delete();
            }
        }
    }
}
