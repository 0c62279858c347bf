/*
 * Shows every song, sorted by year, in a single list and reports a tapped song to the listener
 * passed to newInstance. On the first onCreateView it inflates the layout, binds the list view,
 * loads the songs through AppHelper and then attaches an adapter and click handler. Later calls
 * return the same cached view without reloading anything.
 */
package com.FenteTec.SIA.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.lyrics.data.listener.SongSelectionListener;
import app.lyrics.data.model.DialogItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.SIA.Adapters.DialogAdapter;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import java.util.ArrayList;

public class SongYearFragment extends Fragment {

    @BindView(R.id.lv_song_list)
    ListView listView;
    View rootView;
    DialogAdapter adapter;

    ArrayList<DialogItem> songs;

    AppHelper appHelper;
    /**
     * Static, so all instances share one listener and the most recent newInstance call replaces it
     * for every fragment of this class.
     */
    static SongSelectionListener callback;
    public static String defaultSort = "Latest";

    public static SongYearFragment newInstance(SongSelectionListener callbacks) {

        SongYearFragment fragment = new SongYearFragment();
        SongYearFragment.callback = callbacks;
        return fragment;
    }

    private void loadSongs() {
        appHelper = new AppHelper(getActivity());
        songs = appHelper.getSongsSortedBy(getActivity(), "Year");
    }

    private void setupList() {
        adapter = new DialogAdapter(getActivity(), songs);
        listView.setAdapter(adapter);         //listView was created using butterknife @BindView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into songs because the adapter was built from that
                // same list.
                callback.onSongSelected(songs.get(position));
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching rootView means a second onCreateView call, for example when the fragment comes
        // back from the back stack, reuses the inflated view and the list already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            // The order matters: bind must run first so listView is set, and loadSongs must run
            // before setupList because the adapter is built from songs.
            ButterKnife.bind(this, rootView);
            loadSongs();
            setupList();
        }
        return rootView;
    }
}
