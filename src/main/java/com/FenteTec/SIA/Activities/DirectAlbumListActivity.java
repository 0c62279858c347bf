/*
 * Shows a list of albums whose ids come in the launching intent under "ID_LIST". onCreate binds
 * the views and requests a banner ad. initData then reads the ids and opens the database helper,
 * and loadAlbums sets the header, hides the search icon and reads the matching albums for
 * showAlbums to hand to the list. Leaving, by the back key or the home icon, goes to
 * NavigationDrawerActivity instead of the previous screen, and pull-to-refresh reloads nothing.
 */
package com.FenteTec.SIA.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.SIA.Adapters.SongListAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.service.database.ServiceDatabaseHelper;
import app.lyrics.data.model.Album;

import java.util.ArrayList;

public class DirectAlbumListActivity extends BaseActivity
{
    @BindView(R.id.lv_main)
    ListView lv_main;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancle;

    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;

    @OnClick(R.id.iv_back_home)
    public void setIv_back_home()
    {
        onBackPressed();
    }

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    /**
     * Rebuilt by each showAlbums call over the current albums list.
     */
    SongListAdapter albumAdapter;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    ArrayList<Album> albums;
    /**
     * Starts empty but is replaced in initData by the intent's list; getIntegerArrayList gives
     * null when the "ID_LIST" key is absent.
     */
    ArrayList<Integer> albumIds = new ArrayList<>();
    ServiceDatabaseHelper dbHelper;

    private AdView adView;

    //Initialisating Data
    private void initData()
    {
        // Needs extras on the intent: getExtras() is null for an intent started without any, and
        // this line would then throw.
        albumIds = getIntent().getExtras().getIntegerArrayList("ID_LIST");
        dbHelper = new ServiceDatabaseHelper(this);
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);

        // The listener only turns the spinner off, so the gesture does not leave it spinning.
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                swipe_refresh_song.setRefreshing(false);
            }
        });

    }
    //Loading Albums
    private void loadAlbums()
    {
        tv_header_name.setText(R.string.album_list_header);
        iv_back_home.setImageResource(R.drawable.btn_home);
        // setPadding takes pixels: 10 on the left, 7 on the other three sides.
        iv_back_home.setPadding(10,7,7,7);
        iv_search.setVisibility(View.GONE);
        albums = dbHelper.getAlbumsByIds(albumIds);
        showAlbums();

    }
    //Showing Albums
    public void showAlbums()
    {
        albumAdapter = new SongListAdapter(albums, this);
        albumAdapter.getFilter();
        lv_main.setAdapter(albumAdapter);
    }

    @Override
    public void onBackPressed()
    {
        Intent mainIntent = new Intent(this, NavigationDrawerActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing NavigationDrawerActivity, closing the
        // activities above it and handing it this intent instead of creating a new one; finish
        // closes this screen in any case.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same layout as DirectSongListActivity, which is why ids such as swipe_refresh_song
        // and et_search are bound here too.
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        // The ad view is not bound by ButterKnife; it is looked up by hand after setContentView.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // initData must come first: it fills albumIds and dbHelper, which loadAlbums reads.
        initData();
        loadAlbums();
    }

}
