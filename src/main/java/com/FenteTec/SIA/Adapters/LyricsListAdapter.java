/*
 * Lists songs with a 1-based row number, name and artist, and opens LyricsScrollingActivity with
 * the tapped song as a Parcelable and its index as "Position". When an interstitial is loaded, a
 * tap shows it and stores the index in selectedPosition; onAdClosed then requests the next ad and
 * opens that song, otherwise the song opens at once. getFilter keeps songs whose name or artist
 * contains the query.
 */
package com.FenteTec.SIA.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lyrics.data.model.Song;

import com.FenteTec.SIA.Activities.LyricsScrollingActivity;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

public class LyricsListAdapter extends BaseAdapter {

    /**
     * Rows are drawn from this list; a non-empty filter result replaces it.
     */
    public ArrayList<Song> songs;
    public Context context;
    public AppHelper appHelper;
    public String lineNumber;
    /**
     * Set to songs on the first filtering and never changed after, so every query searches that
     * unfiltered list.
     */
    public ArrayList<Song> filteredSongs;
    /**
     * Index of the tapped row, written when the ad is shown and read by onAdClosed.
     */
    int selectedPosition;
    private InterstitialAd interstitialAd;

    public LyricsListAdapter(ArrayList<Song> songs, Context context) {

        this.songs = songs;
        this.context = context;
        appHelper = new AppHelper(context);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Open the song that was clicked before the ad was shown
                loadAd();
                // The song is looked up in the current, possibly filtered list, so the index
                // matches the row that was tapped.
                Intent i = new Intent(context, LyricsScrollingActivity.class);
                i.putExtra("Position", selectedPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("SongList", LyricsListAdapter.this.songs.get(selectedPosition));
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });
        // The first ad is requested here so that it may be ready by the first tap.
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Called after each close, since a shown interstitial must load again before a later tap can
     * show one.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public Filter getFilter() {
        return new Filter() {

            // Filter runs this on a worker thread and hands the result to publishResults on the UI
            // thread.
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Song> FilteredArrList = new ArrayList();
                if (LyricsListAdapter.this.filteredSongs == null) {
                    LyricsListAdapter.this.filteredSongs = LyricsListAdapter.this.songs;
                }
                if (charSequence != null) {
                    if (!(LyricsListAdapter.this.filteredSongs == null || LyricsListAdapter.this.filteredSongs.size() <= 0)) {
                        Iterator it = LyricsListAdapter.this.filteredSongs.iterator();
                        while (it.hasNext()) {
                            Song song = (Song) it.next();
                            // Names and artists are lowercased but the query isn't, so it must
                            // arrive lowercase: "love" matches "Love Me", "Love" does not.
                            if (song.getSongName().toLowerCase().contains(charSequence.toString()) || song.getArtist().toLowerCase().contains(charSequence.toString())) {
                                FilteredArrList.add(song);
                            }
                        }
                    }
                    filterResults.values = FilteredArrList;
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty result leaves the current list in place, so a query with no matches
                // keeps the last rows shown.
                if (((ArrayList) filterResults.values).size() > 0) {
                    LyricsListAdapter.this.songs = (ArrayList) filterResults.values;
                    LyricsListAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }

    public int getCount() {
        try {
            // A null songs list is caught here and counted as 0 rows.
            return this.songs.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(this.context).inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout llMainSingleRaw = cell.findViewById(R.id.ll_main_single_raw);
        TextView tvName = cell.findViewById(R.id.tv_single_raw);
        TextView tvArtistName = cell.findViewById(R.id.tv_artist_year);
        TextView tvPosition = cell.findViewById(R.id.tv_line_number);

        appHelper.getYear(this.songs.get(position).getArtist());

        // Row numbers are 1-based: position 0 shows "1".
        lineNumber = String.valueOf(position + 1);
        tvPosition.setText(lineNumber);
        tvName.setText(songs.get(position).getSongName());
        tvArtistName.setText(this.songs.get(position).getArtist());
        // The listener captures the position this row had when it was drawn.
        llMainSingleRaw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    selectedPosition = position;
                } else {
                    Intent i = new Intent(context, LyricsScrollingActivity.class);
                    i.putExtra("Position", position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SongList", songs.get(position));
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });
        return cell;
    }
}
