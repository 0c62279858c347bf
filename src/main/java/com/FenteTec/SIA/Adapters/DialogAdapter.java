/*
 * Shows the title of each DialogItem in a freshly inflated row, reading the caller's list on every
 * count and row request.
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

public class DialogAdapter extends BaseAdapter {

    public Context context;
    /**
     * Kept by reference, so changes to the caller's list appear on the next count and row request.
     */
    public ArrayList<DialogItem> items;

    public DialogAdapter(Context con, ArrayList<DialogItem> items) {
        this.context = con;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int arg0) {
        // Rows aren't exposed through the adapter: every position gives a null item and an id of
        // 0.
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a new row.
        View cell = LayoutInflater.from(this.context).inflate(R.layout.single_raw_dialog, parent, false);
        TextView text = cell.findViewById(R.id.tv_single_raw);
        text.setText(items.get(position).getTitle());
        return cell;
    }
}
