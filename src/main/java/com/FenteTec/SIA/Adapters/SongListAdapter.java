/*
 * Lists albums with a 1-based row number, the album name followed by a year from AppHelper.getYear
 * in parentheses, and the release date, and opens SongListActivity for a tapped album. When an
 * interstitial is loaded, a tap shows it and records clickedPosition, and onAdClosed requests a
 * new ad and opens that album; otherwise the album opens at once. getFilter matches a query
 * against the lowercased name, artist and release date of albums.
 */
package com.FenteTec.SIA.Adapters;

import android.app.Activity;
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

import app.lyrics.data.model.Album;

import com.FenteTec.SIA.Activities.SongListActivity;
import com.FenteTec.SIA.CustomClass.ads.AdManager;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongListAdapter extends BaseAdapter {
    /**
     * Rows come from this list; a non-empty filter result replaces it.
     */
    private ArrayList<Album> albums;
    public Context context;
    /**
     * Starts null and is overwritten by each row for which getYear succeeds.
     */
    private String year;
    private String positionText;
    public InterstitialAd interstitialAd;
    /**
     * Index of the tapped row, set when the ad is shown and read by onAdClosed.
     */
    int clickedPosition;
    private AppHelper appHelper;
    /**
     * Set to albums on the first filtering and never changed after, so every query searches that
     * unfiltered list.
     */
    private ArrayList<Album> filteredAlbums;

    public SongListAdapter(ArrayList<Album> albums, final Activity activity) {
        this.albums = albums;
        this.context = activity;
        appHelper = new AppHelper(activity);
        AdManager.initialize(activity);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        // The first ad is requested before the listener is attached; the listener only acts on
        // close, which can't happen before the ad is shown.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Open the album that was clicked before the ad was shown
                loadAd();
                // Uses the Activity captured by the constructor to start the album screen.
                Intent i = new Intent(activity, SongListActivity.class);
                i.putExtra("Position", clickedPosition);
                Bundle bundle = new Bundle();
                // The album comes from the current, possibly filtered list, so the index matches
                // the tapped row.
                bundle.putParcelable("AlbumList", SongListAdapter.this.albums.get(clickedPosition));
                i.putExtras(bundle);
                activity.startActivity(i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<Album> results = new ArrayList();
                if (SongListAdapter.this.filteredAlbums == null) {
                    SongListAdapter.this.filteredAlbums = SongListAdapter.this.albums;
                }
                if (constraint != null) {
                    if (!(SongListAdapter.this.filteredAlbums == null || SongListAdapter.this.filteredAlbums.size() <= 0)) {
                        Iterator it = SongListAdapter.this.filteredAlbums.iterator();
                        while (it.hasNext()) {
                            Album album = (Album) it.next();
                            // Only the album fields are lowercased, so the query must already be
                            // lowercase; "2019" matches any album whose release date contains it.
                            if (album.getAlbumName().toLowerCase().contains(constraint.toString()) || album.getArtist().toLowerCase().contains(constraint.toString()) || album.getReleaseDate().toLowerCase().contains(constraint.toString())) {
                                results.add(album);
                            }
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result keeps the current list, so a query with no matches leaves the
                // last rows on screen.
                if (((List) results.values).size() > 0) {
                    SongListAdapter.this.albums = (ArrayList) results.values;
                    SongListAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Also called from onAdClosed, since a shown interstitial must load again before a later tap
     * can show one.
     */
    public void loadAd() {
        AdRequest ad = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);
    }

    public int getCount() {
        // Requires albums to be non-null.
        return this.albums.size();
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
        TextView tvYear = cell.findViewById(R.id.tv_artist_year);
        TextView tvPosition = cell.findViewById(R.id.tv_line_number);
        try {
            // If getYear throws, year keeps the value from an earlier row.
            this.year = appHelper.getYear(this.albums.get(position).getReleaseDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row numbers are 1-based: position 0 shows "1".
        this.positionText = String.valueOf(position + 1);
        tvPosition.setText(this.positionText);
        // An album "Hello" with year "2015" shows "Hello (2015)"; if getYear has failed on every
        // row so far, year is still null and the text reads "Hello (null)".
        tvName.setText(this.albums.get(position).getAlbumName() + " (" + this.year + ")");
        tvYear.setText(this.albums.get(position).getReleaseDate());
        llMainSingleRaw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an ad loaded, the tap only shows it and returns; the album opens later from
                // onAdClosed.
                if (SongListAdapter.this.interstitialAd.isLoaded()) {
                    SongListAdapter.this.interstitialAd.show();
                    SongListAdapter.this.clickedPosition = position;
                    return;
                }
                Intent i = new Intent(SongListAdapter.this.context, SongListActivity.class);
                i.putExtra("Position", position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("AlbumList", SongListAdapter.this.albums.get(position));
                i.putExtras(bundle);
                SongListAdapter.this.context.startActivity(i);
            }
        });
        return cell;
    }
}
