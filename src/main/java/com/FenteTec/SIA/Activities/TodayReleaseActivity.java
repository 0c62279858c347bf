package com.FenteTec.SIA.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.service.database.ServiceDatabaseHelper;
import app.lyrics.data.model.Album;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.fetch.AlbumListTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.SIA.Adapters.SongListAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @category Activity which loads the releases starting form current date.
 * another day can be chosen with the date picker to load the releases of that day.
 */

public class TodayReleaseActivity extends BaseActivity implements AlbumListTask.AlbumCallback
{
    String logTag = "#####";

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.lv_movie_list)
    ListView listView;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    MyApplication app;
    AppHelper appHelper;
    ServiceDatabaseHelper repository;
    ProgressDialog progressDialog;
    SongListAdapter adapter;
    ArrayList<Album> releases;

    DatePickerDialog.OnDateSetListener dateSetListener;
    Calendar calendar;

    JSONObject jsonObject;
    JSONArray jsonArray;

    int day,month;

    //AdMob banner is used in this activity.
    private AdView adView;

    /**
     * this method is called when the activity will start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);

        //ad banner loaded over here.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Binding must come before initViews(), which uses the bound views at once.
        ButterKnife.bind(this);
        initViews();
        setupDatePicker();
    }

    /**
     * This method is used to initialize the views & variables used in this activity.
     */
    private void initViews()
    {
        app = (MyApplication) getApplication();
        // Pull-to-refresh is turned off. This layout only wraps the list and is shown or hidden.
        swipeRefreshLayout.setEnabled(false);
        appHelper = new AppHelper(this);
        progressDialog = new ProgressDialog(TodayReleaseActivity.this,R.style.ProgressDialogTheme);
        repository = new ServiceDatabaseHelper(this);

        tv_header_name.setText(getResources().getString(R.string.today_release_header));

        // calendar is the date the picker opens on. It starts at today and follows each picked
        // date.
        calendar = Calendar.getInstance();

        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added: March gives 2 + 1 = 3. day and month are
        // always stored in this 1-based form.
        month = calendar.get(Calendar.MONTH)+1;

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        listView.setDivider(null);

        iv_search.setImageResource(R.drawable.vac_moive_calender);
        iv_search_back.setImageResource(R.drawable.vac_arrow_back);
    }

    /**
     * this method is used to load the current date data for fetching the data.
     */
    private void setupDatePicker()
    {
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Updating calendar makes the picker reopen on the date last chosen.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                day = dayOfMonth;
                // monthOfYear is 0-based like Calendar.MONTH, so it gets the same +1.
                month = monthOfYear + 1;

                if (appHelper.isNetworkAvailable()) {
                    loadFromServer();
                } else {
                    loadFromLocal();
                }
            }
        };

        // The first load, for today's date, happens as soon as the listener exists.
        if (appHelper.isNetworkAvailable()) {
            loadFromServer();
        } else {
            loadFromLocal();
        }
    }

    /**
     * this method is used as a fallback when there no internet connection.
     * it will show the data stored in the local DB.
     */
    private void loadFromLocal()
    {
        // This builds a zero-padded "MM-DD" key: month 3, day 7 gives "03-07". The year plays no
        // part in the key.
        String dates = (month<10 ? "0"+month: month)+"-"+(day<10 ? "0"+day: day);
        Log.e(logTag, "Dates: "+ dates);
        // The result may be null or empty. showReleases() routes both to the no-release panel.
        releases = repository.getAlbumsByDateSuffix(dates);
        showReleases();
    }

    /**
     * this method is used to load the data from the server using AlbumListTask.
     */
    private void loadFromServer()
    {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        // The network is checked again here. The offline branch shows the no-internet panel
        // instead of starting a request.
        if (this.appHelper.isNetworkAvailable()) {
            progressDialog.show();
            // Day and month are sent unpadded as text, e.g. "7" and "3", unlike the local "MM-DD"
            // key.
            AlbumListTask albumListTask = new AlbumListTask(Integer.toString(day),Integer.toString(month), Integer.toString(AppConstants.POST_MAX_ITEMS), Integer.toString(0));
            // The listener must be set before execute() so this activity's callbacks receive the
            // result.
            albumListTask.listener = this;
            albumListTask.execute();
        } else {
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * this method is used to show the retrieved data to the users.
     */
    private void showReleases()
    {
        try {
            // Null or empty results show the no-release panel instead of the list.
            if (releases!=null && releases.size()>0){
                ll_no_release.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                adapter = new SongListAdapter(releases, TodayReleaseActivity.this);
                listView.setAdapter(adapter);
            }else{
                showNoReleases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used to show show a screen (view) if there are no release.
     */
    private void showNoReleases()
    {
        ll_no_release.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * this method is called when the back button in the header is pressed.
     */
    @OnClick(R.id.iv_back_home)
    public void setBackHome() {
        onBackPressed();
    }

    @OnClick(R.id.btn_change_date)
    public void change_date(){
        ShowDatePicker();
    }

    /**
     * this method is called when the date picker is called.
     * it will show the DatePickerDialog for choosing the date.
     */
    @OnClick(R.id.iv_search)
    public void ShowDatePicker()
    {
        // The dialog opens on calendar's date, so it shows today first and later the last picked
        // day.
        new DatePickerDialog(TodayReleaseActivity.this, R.style.date_picker_theme, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * @param jsonObject
     *
     * this method is used to convert the JSONObject into the Album class.
     */

    private Album toReleaseItem(JSONObject jsonObject)
    {
        Album album = new Album();
        album.albumId = jsonObject.optInt("Album_ID");
        // Html.fromHtml turns markup and entities in these fields into plain text for display.
        album.albumName = Html.fromHtml(jsonObject.optString("Album_Name")).toString();
        album.language = jsonObject.optString("Language");
        album.actor = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
        album.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
        album.releaseDate = jsonObject.optString("Release_Date");
        album.rated = jsonObject.optString("Rated");
        album.runtime = jsonObject.optString("Runtime");
        album.genre = jsonObject.optString("Genre");
        album.director = Html.fromHtml(jsonObject.optString("Director")).toString();
        album.writer = jsonObject.optString("Writer");
        album.plot = jsonObject.optString("Plot");
        album.country = jsonObject.optString("Country");
        album.awards = jsonObject.optString("Awards");
        album.metascore = jsonObject.optString("Metascore");
        album.modifiedDate = jsonObject.optString("Modified_Date");
        album.updateSongDate = jsonObject.optString("Update_Song_Date");
        return album;
    }

    /**
     * @param errorMessage
     * @param logger
     */

    @Override
    public void onAlbumsFailed(String errorMessage, HttpLogger logger) {
        progressDialog.dismiss();
        // On a request error, rows for the same day and month are shown from the local database.
        this.appHelper.reportError(this.app.getApiClient(), errorMessage, "OnErrorReceive", logger);
        loadFromLocal();
    }

    /**
     * @param response
     * @param logger
     * This is the method which will resolving the JsonArray response from the server using JSONArray.
     * on success full response it will parse the values in the response.
     */
    @Override
    public void onAlbumsLoaded(String response, HttpLogger logger) {
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        // The server marks an empty day with this quoted JSON string, not an empty array. It must
        // be caught before array parsing.
        if (response.equals("\"No Record Found\"")) {
            showNoReleases();
            return;
        }
        try {
            // A new list for each response keeps earlier results from mixing in.
            this.releases = new ArrayList<>();
            this.jsonArray = new JSONArray(response);
            for (int i = 0; i < this.jsonArray.length(); i++) {
                this.jsonObject = this.jsonArray.getJSONObject(i);
                // Null entries in the array are skipped, so releases may hold fewer items than the
                // array.
                if (this.jsonObject!=null){
                    Album item = toReleaseItem(this.jsonObject);
                    this.releases.add(item);
                }
            }
            showReleases();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showNoReleases();
            swipeRefreshLayout.setRefreshing(false);
            this.appHelper.reportError(this.app.getApiClient(), e.toString(), "OnResponse", logger);
        }
    }

}
