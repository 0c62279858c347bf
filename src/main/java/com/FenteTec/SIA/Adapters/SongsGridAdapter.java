/*
 * Grid adapter in which each cell stands for a group of DialogItems and shows only the first
 * item's artist or title, with every cell set to the given pixel width and height.
 */
package com.FenteTec.SIA.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lyrics.data.model.DialogItem;

import com.FenteTec.SIA.R;

import java.util.ArrayList;

public class SongsGridAdapter extends BaseAdapter {

    /**
     * Each inner list is one cell; only its first item is read for display.
     */
    ArrayList<ArrayList<DialogItem>> rows;
    LayoutInflater inflater;
    int columnWidth;
    int rowHeight;
    boolean showArtist = false;

    public SongsGridAdapter(Context context, ArrayList<ArrayList<DialogItem>> rows, int columnWidth, int rowHeight, boolean showArtist) {
        this.rows = rows;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
        this.showArtist = showArtist;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group behind the cell rather than a single item.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on each call; the passed convertView is overwritten.
        convertView = inflater.inflate(R.layout.single_raw_songs_grid, parent, false);

        try {
            // Inflating with the parent gives the root layout params; if sizing fails, the error
            // is printed and the layout's own size stays.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = rowHeight;
            convertView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = convertView.findViewById(R.id.tv_name);
        // An empty inner list throws an exception here. showArtist picks the artist instead
        // of the title.
        textView.setText(showArtist? rows.get(position).get(0).getArtist() : rows.get(position).get(0).getTitle());
        return convertView;
    }
}
