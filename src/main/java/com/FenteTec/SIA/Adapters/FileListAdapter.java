/*
 * Lists File entries by name, each with a folder, music or generic file icon.
 */
package com.FenteTec.SIA.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    ArrayList<File> files;
    LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList<File> dir) {
        this.files = dir;
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        File item = files.get(position);
        // A new row is inflated on each call; convertView is ignored.
        View view = inflater.inflate(R.layout.file_list_item, parent, false);
        TextView textView = view.findViewById(R.id.fname);
        textView.setText(item.getName());
        ImageView imageView = view.findViewById(R.id.imgfile);
        // The directory test comes first, so a folder named song.mp3 still gets the folder icon; a
        // regular file gets the music icon only when AppHelper.isMp3 accepts its name, otherwise
        // the generic file icon.
        imageView.setImageResource(item.isDirectory() ? R.drawable.vac_folder
                : AppHelper.isMp3(item.getName()) ? R.drawable.vac_ic_music
                        : R.drawable.vac_file);
        return view;
    }
}
