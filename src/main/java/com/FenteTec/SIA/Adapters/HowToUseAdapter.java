/*
 * Shows each help string in its own row, inflated through the hosting Activity's layout inflater.
 */
package com.FenteTec.SIA.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenteTec.SIA.R;

import java.util.ArrayList;

public class HowToUseAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> helpTexts;

    /**
     * A holder is built for each row but never stored on the view, so it only groups the lookup.
     */
    public static class ViewHolder {
        public TextView helpText;
    }

    public HowToUseAdapter(Context context, ArrayList<String> helpTexts) {
        this.context = context;
        this.helpTexts = helpTexts;
    }

    public int getCount() {
        return helpTexts.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity; any other Context throws ClassCastException here,
        // outside the try.
        View rowView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.list_item_how_to_use, parent, false);
        try {
            ViewHolder holder = new ViewHolder();
            holder.helpText = rowView.findViewById(R.id.tv_help_text);
            holder.helpText.setText(this.helpTexts.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
