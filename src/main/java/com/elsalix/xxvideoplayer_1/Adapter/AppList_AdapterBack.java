/*
 * Adapts three lists, read at the same position, into grid cells with an app's name and remote
 * icon. The count comes from names alone, so urls and icons must be at least as long. getItem
 * returns the URL at a position for whoever handles the tap. Cells are recycled through
 * convertView.
 */
package com.elsalix.xxvideoplayer_1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsalix.xxvideoplayer_1.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cells of other apps: each app's icon, loaded from its URL, with its name under it.
 */
public class AppList_AdapterBack extends BaseAdapter {

    private final Context context;
    /**
     * Address for each app, returned by getItem, in the same order as icons and names.
     */
    private final List<String> urls;
    private final List<String> icons;
    private final List<String> names;

    public AppList_AdapterBack(Context context, List<String> urls, List<String> icons, List<String> names) {
        this.context = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            // Inflated only when no recycled cell is offered; otherwise the old cell's text and
            // image are overwritten below.
            cell = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        ((TextView) cell.findViewById(R.id.app_name)).setText(names.get(position));
        // Picasso loads off the UI thread; the bundled icon shows while loading and stays if the
        // URL fails.
        Picasso.with(context).load(icons.get(position)).placeholder(R.drawable.app_icon)
                .error(R.drawable.app_icon).into((ImageView) cell.findViewById(R.id.icon));
        return cell;
    }
}
