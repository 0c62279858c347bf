package com.FenteTec.SIA.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.lyrics.data.listener.SongSelectionListener;
import app.lyrics.data.model.DialogItem;

import butterknife.ButterKnife;

import com.FenteTec.SIA.Adapters.DialogAdapter;
import com.FenteTec.SIA.Adapters.SongsGridAdapter;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the phone's artists as a grid; a tap lists that artist's songs and a tap on a song reports
 * it through the static callback.
 */
public class SongArtistFragment extends Fragment {

    GridView gridView;
    ListView listView;
    LinearLayout ll_list;
    TextView tv_song_header;
    View rootView;

    ArrayList<ArrayList<DialogItem>> artists;

    /**
     * Static, like SongYearFragment's: the last newInstance() call wins.
     */
    static SongSelectionListener callback;

    public static SongArtistFragment newInstance(SongSelectionListener callbacks) {
        SongArtistFragment fragment = new SongArtistFragment();
        SongArtistFragment.callback = callbacks;
        return fragment;
    }

    private void loadArtists() {
        AppHelper appHelper = new AppHelper(getActivity());
        // LinkedHashMap keeps the artists in the order of getSongsSortedBy. A null artist is a
        // valid key, so those songs form one group.
        LinkedHashMap<String, ArrayList<DialogItem>> byArtist = new LinkedHashMap<>();
        for (DialogItem song : appHelper.getSongsSortedBy(getActivity(), "Artist")) {
            if (!byArtist.containsKey(song.getArtist())) {
                byArtist.put(song.getArtist(), new ArrayList<DialogItem>());
            }
            // Every group is created with its first song, so no list in artists is empty.
            byArtist.get(song.getArtist()).add(song);
        }
        artists = new ArrayList<>(byArtist.values());
        // Three columns, as the layout's grid has.
        int cellWidth = appHelper.getColumnWidth(3);
        // The cell width is passed as both width and height, giving square cells.
        gridView.setAdapter(new SongsGridAdapter(getActivity(), artists, cellWidth, cellWidth, true));
        gridView.setOnItemClickListener((parent, view, position, id) -> showSongs(artists.get(position)));
    }

    private void showSongs(final ArrayList<DialogItem> songs) {
        // get(0) is safe because every artist group holds at least one song.
        tv_song_header.setText(songs.get(0).getArtist());
        listView.setAdapter(new DialogAdapter(getActivity(), songs));
        listView.setOnItemClickListener((parent, view, position, id) -> callback.onSongSelected(songs.get(position)));
        gridView.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from an artist's songs to the grid without reloading anything.
     */
    public void setBack() {
        ll_list.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls, so returning to this fragment does not rebind views or
        // query songs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist, container, false);
            ButterKnife.bind(this, rootView);
            loadArtists();
        }
        return rootView;
    }
}
