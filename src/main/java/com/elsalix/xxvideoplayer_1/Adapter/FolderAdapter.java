/*
 * Shows one row per Folder with its name, video count and size in binary units, and tints rows
 * whose positions are in the selected set. setSelection and endSelection change that set and
 * redraw the list at once. deleteFolder edits the caller's list in place but does not redraw, so a
 * redraw is left to the caller.
 */
package com.elsalix.xxvideoplayer_1.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.xxvideoplayer_1.Model.Folder;
import com.elsalix.xxvideoplayer_1.R;
import com.elsalix.xxvideoplayer_1.Utils.TheUtility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Rows of video folders over the very list it is handed, with marks for the selected rows.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list itself, kept as given; deleteFolder removes from it, so the caller sees
     * the removal too.
     */
    private final List<Folder> folders;
    /**
     * Holds positions, not folders; a position stays marked until setSelection unmarks it or
     * endSelection runs.
     */
    private final Set<Integer> selected = new HashSet<>();

    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false);
        }
        Folder folder = folders.get(position);
        ((TextView) row.findViewById(R.id.folder_name)).setText(folder.getName());
        ((TextView) row.findViewById(R.id.total_videos)).setText(folder.getTotalVideos() + " videos");
        ((TextView) row.findViewById(R.id.size)).setText(TheUtility.humanReadableByteCount(folder.getTotalSize(), false));
        // Light blue for selected positions, transparent otherwise, which also clears a tint left
        // on a recycled row.
        row.setBackgroundColor(selected.contains(position) ? Color.rgb(0xB3, 0xD9, 0xFF) : Color.TRANSPARENT);
        return row;
    }

    public void setSelection(int position, boolean checked) {
        if (checked) {
            selected.add(position);
        } else {
            // Set has no remove(int), so position is boxed and removed as a value.
            selected.remove(position);
        }
        notifyDataSetChanged();
    }

    public void endSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** Drops the folders with these paths from the list. */
    public void deleteFolder(List<String> paths) {
        // Iterator.remove lets the list shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<Folder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            // Exact path match: given ["/sd/Camera"], only the folder whose path is that string is
            // dropped.
            if (paths.contains(iterator.next().getPath())) {
                iterator.remove();
            }
        }
    }
}
