/*
 * Shows a list of other apps, taken from a local database when it has rows and otherwise fetched
 * page by page from a server. onCreate binds the views, setupViews builds the helpers and asks for
 * storage permission, and loadApps either draws the cached rows or starts a FormRequestTask whose
 * result returns through onSuccess or onError. An apiType of 1 replaces the database rows and the
 * whole list, while 2 appends a further page. showAppList draws more than five apps as a paged
 * grid, and one to five apps as a fixed card layout inflated from a ViewStub and filled by the
 * chained show…Card methods. The fields apps, loadedCount and isLoading are shared by the fetch,
 * the scroll paging and the result callbacks.
 */
package com.FenteTec.SIA.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.service.database.ServiceDatabaseHelper;
import app.lyrics.data.model.AlbumItem;
import app.lyrics.core.util.HttpLogger;
import app.lyrics.fetch.FormRequestTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.SIA.Adapters.MoreAppRvAdapter;
import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.Application.MyApplication;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Implements FormRequestTask.ResultListener, so every request started here sets this activity as
 * its listener and gets its answer in onSuccess or onError with the apiType it was started with.
 */
public class MoreAppActivity extends BaseActivity implements FormRequestTask.ResultListener {

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    @BindView(R.id.view_stub)
    ViewStub viewStub;


    /**
     * Shown for the first fetch when the cache is empty and for each next-page fetch, and
     * dismissed in both onSuccess and onError; a swipe refresh shows only its own spinner.
     */
    ProgressDialog pd;
    /**
     * Scratch values for parsing, used only inside onSuccess.
     */
    JSONArray jsonArray;
    JSONObject currentRecord;

    AppHelper appHelper;
    ServiceDatabaseHelper dbHelper;
    MyApplication myApplication;

    /**
     * The list both display modes read. A full load puts a new list here, while a next page is
     * appended to this same list before the existing adapter is notified.
     */
    ArrayList<AlbumItem> apps;
    MoreAppRvAdapter adapter;
    /**
     * Offset sent as text with each request. It is set to the cached row count, reset to 0 on
     * refresh, and raised by one for each parsed record, so with 20 rows loaded the next page asks
     * from "20".
     */
    int loadedCount = 0;
    /**
     * Replaced by getColumnCount with 4 or 6 whenever the orientation is portrait or landscape.
     */
    int columnCount = 251;
    /**
     * Card size in pixels, computed in showAppList from the screen width and passed to the grid
     * adapter.
     */
    int cardWidth;
    int cardHeight;
    /**
     * Keeps the scroll listener from starting a second next-page request while one is running. It
     * is also left true after an empty page, which stops paging until a full load succeeds.
     */
    boolean isLoading = false;
    /**
     * Chooses whether an icon file that already exists is read from disk or fetched again from the
     * icon URL; it is also passed to the grid adapter.
     */
    Boolean hasStoragePermission=false;
    /**
     * Used for both the runtime permission request and the app settings screen, so both results
     * come back to this activity under the same code.
     */
    private int permissionRequestCode = 123;
    /**
     * The swipe layout inside the inflated card layout. It stays null until a card layout has been
     * shown, which is why the callbacks check it before stopping its spinner.
     */
    SwipeRefreshLayout moreAppSwipeRefresh;

    /**
     * Card N shows apps at position N-1, so a layout with N cards needs at least N entries in
     * apps.
     */
    int indexFirst=0;
    int indexSecond=1;
    int indexThird=2;
    int indexFourth=3;
    int indexFifth=4;

    /**
     * Fills the fifth card after cards one to four, through the chain that starts at
     * showFourthCard, so a single call draws the whole five-card layout. If that layout is not the
     * one inflated, findViewById returns null and the call throws, and showAppList catches it.
     */
    private void showFifthCard(){
        showFourthCard();

        ImageView app_image_5=findViewById(R.id.iv_app_image_5);
        TextView app_name_5= findViewById(R.id.tv_app_name_5);
        TextView tv_app_description_5 = findViewById(R.id.tv_app_description_5);

        app_name_5.setText(apps.get(indexFifth).getName());
        tv_app_description_5.setText(apps.get(indexFifth).getDescription());

        // The icon name is the file name in the app directory, so each icon is cached on disk
        // under its own name.
        File image = new File(appHelper.getAppDirectory(),apps.get(indexFifth).getIcon());

        // A file already on disk is read from there only with storage permission; without it, the
        // icon is fetched from AppConstants.moreAppIcon plus the icon name.
        if(image.exists())
        {
            if(hasStoragePermission)
                Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_5);
            else
                Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFifth).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_5);
        }
        else
        {
            // With no file yet, one request draws the icon and a second asBitmap request downloads
            // it again only to save it, so a later visit finds the file.
            Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFifth).getIcon()).into(app_image_5);
            Glide.with(this).asBitmap().load(AppConstants.moreAppIcon+apps.get(indexFifth).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The file is the one named when the request was made, so a refreshed list
                    // cannot change it.
                    try
                    {
                        // Deleting and then creating gives an empty file before the bitmap is
                        // written. PNG is lossless, so the quality argument of 10 does not change
                        // the output.
                        if (image.exists())
                            image.delete();

                        if (!image.exists())
                            image.createNewFile();

                        FileOutputStream out = new FileOutputStream(image);
                        resource.compress(Bitmap.CompressFormat.PNG, 10, out);

                        out.close();
                    }
                    catch(Exception ex)
                    {
                        // A failed write is only printed; the icon on screen comes from the other
                        // request and is not affected.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same steps as the fifth card for position 3. It first calls showThirdCard, which draws cards
     * one to three.
     */
    private void showFourthCard(){

        showThirdCard();

        ImageView app_image_4=findViewById(R.id.iv_app_image_4);
        TextView app_name_4= findViewById(R.id.tv_app_name_4);
        TextView tv_app_description_4 = findViewById(R.id.tv_app_description_4);

        app_name_4.setText(apps.get(indexFourth).getName());
        tv_app_description_4.setText(apps.get(indexFourth).getDescription());

        File image = new File(appHelper.getAppDirectory(),apps.get(indexFourth).getIcon());

        if(image.exists())
        {
            if(hasStoragePermission)
                Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_4);
            else
                Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFourth).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_4);
        }
        else
        {
            Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFourth).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_4);
            // Downloads the bitmap only to store it under the icon's file name; the visible image
            // comes from the request above.
            Glide.with(this).asBitmap().load(AppConstants.moreAppIcon+apps.get(indexFourth).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try
                    {
                        if (image.exists())
                            image.delete();

                        if (!image.exists())
                            image.createNewFile();

                        FileOutputStream out = new FileOutputStream(image);
                        resource.compress(Bitmap.CompressFormat.PNG, 10, out);

                        out.close();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Draws position 2 after cards one and two. It is also the entry point for the three-card
     * layout.
     */
    private void showThirdCard(){

        showSecondCard();

        ImageView iv_app_image_3 = findViewById(R.id.iv_app_image_3);
        TextView tv_app_name_3 = findViewById(R.id.tv_app_name_3);
        TextView tv_app_description_3 = findViewById(R.id.tv_app_description_3);
        tv_app_name_3.setText(apps.get(indexThird).getName());
        tv_app_description_3.setText(apps.get(indexThird).getDescription());

        File image = new File(appHelper.getAppDirectory(),apps.get(indexThird).getIcon());

        if(image.exists())
        {
            if(hasStoragePermission)
                Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(iv_app_image_3);
            else
                Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexThird).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(iv_app_image_3);
        }
        else
        {
            Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexThird).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(iv_app_image_3);
            // Saves the downloaded icon to disk so the next visit takes the file branch above.
            Glide.with(this).asBitmap().load(AppConstants.moreAppIcon+apps.get(indexThird).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try
                    {
                        if (image.exists())
                            image.delete();

                        if (!image.exists())
                            image.createNewFile();

                        FileOutputStream out = new FileOutputStream(image);
                        resource.compress(Bitmap.CompressFormat.PNG, 10, out);

                        out.close();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Draws position 1 after the first card. It is also the entry point for the two-card layout.
     */
    private void showSecondCard(){

        showFirstCard();

        ImageView app_image_2=findViewById(R.id.iv_app_image_2);
        TextView app_name_2= findViewById(R.id.tv_app_name_2);
        TextView tv_app_description_2 = findViewById(R.id.tv_app_description_2);
        app_name_2.setText(apps.get(indexSecond).getName());
        tv_app_description_2.setText(apps.get(indexSecond).getDescription());

        File image = new File(appHelper.getAppDirectory(),apps.get(indexSecond).getIcon());

        if(image.exists())
        {
            if(hasStoragePermission)
                Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_2);
            else
                Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexSecond).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_2);
        }
        else
        {
            Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexSecond).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_2);
            // Same save step as the other cards, for the second app's icon.
            Glide.with(this).asBitmap().load(AppConstants.moreAppIcon+apps.get(indexSecond).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try
                    {
                        if (image.exists())
                            image.delete();

                        if (!image.exists())
                            image.createNewFile();

                        FileOutputStream out = new FileOutputStream(image);
                        resource.compress(Bitmap.CompressFormat.PNG, 10, out);

                        out.close();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Base of the card chain. Every card layout passes through here, so this is also where the
     * card layout's own swipe-to-refresh is wired, since the grid's swipe layout is hidden while
     * cards are shown.
     */
    private void showFirstCard(){

        ImageView app_image_1=findViewById(R.id.iv_app_image_1);
        TextView app_name_1= findViewById(R.id.tv_app_name_1);
        TextView tv_app_description_1 = findViewById(R.id.tv_app_description_1);

        moreAppSwipeRefresh=findViewById(R.id.swipe_more_app);
        // Each call sets a new listener, which replaces the one set on the previous call.
        moreAppSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page again as apiType 1, and onSuccess then
                // replaces the stored rows and the list.
                if (appHelper.isNetworkAvailable()) {
                    loadedCount = 0;

                    FormRequestTask moreAppTask = new FormRequestTask(myApplication.getApiClient(),
                            getPackageName(),AppConstants.pageLimit,String.valueOf(loadedCount),
                            1);
                    moreAppTask.listener = MoreAppActivity.this;
                    moreAppTask.execute();
                } else {
                    // With no network, only the spinner is stopped, and the cards already shown
                    // stay as they are.
                    moreAppSwipeRefresh.setRefreshing(false);
                }
            }
        });

        app_name_1.setText(apps.get(indexFirst).getName());
        tv_app_description_1.setText(apps.get(indexFirst).getDescription());

        File image = new File(appHelper.getAppDirectory(),apps.get(indexFirst).getIcon());

        if(image.exists())
        {
            if(hasStoragePermission)
                Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_1);
            else
                Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFirst).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_1);
        }
        else
        {
            Glide.with(this).load(AppConstants.moreAppIcon+apps.get(indexFirst).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(app_image_1);
            Glide.with(this).asBitmap().load(AppConstants.moreAppIcon+apps.get(indexFirst).getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try
                    {
                        if (image.exists())
                            image.delete();

                        if (!image.exists())
                            image.createNewFile();

                        FileOutputStream out = new FileOutputStream(image);
                        resource.compress(Bitmap.CompressFormat.PNG, 10, out);

                        out.close();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Must run before loadApps. It creates appHelper, dbHelper, pd and myApplication, which
     * every later step uses.
     */
    private void setupViews()
    {
        // The application object supplies the API client for every request and error report.
        myApplication=((MyApplication)getApplication());

        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);
        appHelper = new AppHelper(this);

        pd = new ProgressDialog(MoreAppActivity.this,R.style.MyTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pd.setIndeterminate(false);
        pd.setCancelable(true);


        dbHelper = new ServiceDatabaseHelper(MoreAppActivity.this);
        // The flag is read before the request is made; a later grant arrives in
        // onRequestPermissionsResult and turns it on there.
        hasStoragePermission = appHelper.hasReadStoragePermission(MoreAppActivity.this);
        AppHelper.requestStoragePermission(MoreAppActivity.this,permissionRequestCode);
    }

    /**
     * Called from onCreate and from the retry tap. Each call first restores the grid and hides the
     * three message panels, then decides between cache and network.
     */
    private void loadApps()
    {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        // The network is used only when the database has no rows.
        apps = dbHelper.getMoreApps();

        if (apps.size() > 0)
        {
            // Paging continues after the cached rows; with 12 cached, the first next page requests
            // offset 12.
            loadedCount = apps.size();
            showAppList();
        }
        else
        {
            if (appHelper.isNetworkAvailable())
            {
                // The dialog covers only this first fetch, since the screen has nothing else to
                // show while it runs.
                pd.show();
                FormRequestTask moreAppTask = new FormRequestTask(myApplication.getApiClient(), getPackageName(),
                        AppConstants.pageLimit, String.valueOf(loadedCount),
                        1);
                moreAppTask.listener = MoreAppActivity.this;
                moreAppTask.execute();
            }
            else
            {
                // With no cache and no network, the no-internet panel is shown, and tapping it
                // calls setRetry or setHomeBack.
                ll_no_internet.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }

        // The grid's refresh listener, set anew on each call, requests offset 0 as a full load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appHelper.isNetworkAvailable()) {
                    loadedCount = 0;

                    FormRequestTask moreAppTask = new FormRequestTask(myApplication.getApiClient(),
                            getPackageName(), AppConstants.pageLimit, String.valueOf(loadedCount),
                            1);
                    moreAppTask.listener = MoreAppActivity.this;
                    moreAppTask.execute();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requests the page after loadedCount as apiType 2. With no network nothing happens and
     * isLoading stays false, so the next scroll to the end tries again.
     */
    private void loadNextPage()
    {
        if (appHelper.isNetworkAvailable())
        {
            pd.show();
            // Set before execute, so scroll events that arrive during the request do not start
            // another one.
            isLoading = true;
            FormRequestTask moreAppTask = new FormRequestTask(myApplication.getApiClient(), getPackageName(),
                    AppConstants.pageLimit, String.valueOf(loadedCount), 2);
            moreAppTask.listener = MoreAppActivity.this;
            moreAppTask.execute();
        }
    }

    /**
     * Chooses the display by list size: more than five uses the grid with paging, and one to five
     * uses a fixed card layout. Zero matches no case and draws nothing.
     */
    private void showAppList() {
        if(apps.size()>5)
        {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width divided by columns plus 0.8, and height 1.5 times the width. For example,
            // portrait with 4 columns at 1080 px gives 1080 / 4.8 = 225 wide and 337 high.
            cardWidth = (int) (displayMetrics.widthPixels / (1.0 * getColumnCount() + .8));
            cardHeight = (int) (cardWidth + (cardWidth / 2.0));
            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), getColumnCount());
            recyclerView.setLayoutManager(layoutManager);

            // A new adapter and scroll listener replace the old ones on every call; an appended
            // page only notifies the adapter it joined.
            adapter = new MoreAppRvAdapter(MoreAppActivity.this, apps, hasStoragePermission, cardWidth, cardHeight);
            recyclerView.setAdapter(adapter);

            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Loads more when the last visible row reaches the end. With first visible 16,
                    // 8 on screen and 24 total, 16 + 8 >= 24 triggers it, and the check
                    // currentItem >= 0 skips the -1 given when nothing is shown.
                    int viewItem = layoutManager.getChildCount();
                    int totalItem = layoutManager.getItemCount();
                    int currentItem = layoutManager.findFirstVisibleItemPosition();

                    if (((currentItem + viewItem) >= totalItem) && currentItem >= 0) {
                        if (!isLoading) {
                            loadNextPage();
                        }
                    }
                }
            });
        }

        else
        {
            // The grid is hidden, and the cards appear in the view that the stub inflates.
            swipeRefreshLayout.setVisibility(View.GONE);
            try
            {
                // Each case picks the layout with exactly that many cards and calls the chain
                // method that fills all of them.
                switch (apps.size())
                {
                    case 5:
                        viewStub.setLayoutResource(R.layout.more_app_five);
                        // Once inflated, a ViewStub has no parent, so later calls skip inflate and
                        // the card methods look up views in the layout already on screen.
                        if(viewStub.getParent()!=null)
                            viewStub.inflate();
                        showFifthCard();
                        break;

                    case 4:
                        viewStub.setLayoutResource(R.layout.more_app_four);
                        if(viewStub.getParent()!=null)
                            viewStub.inflate();
                        showFourthCard();
                        break;

                    case 3:
                        viewStub.setLayoutResource(R.layout.more_app_three);
                        if(viewStub.getParent()!=null)
                            viewStub.inflate();
                        showThirdCard();
                        break;

                    case 2:
                        viewStub.setLayoutResource(R.layout.more_app_two);
                        if(viewStub.getParent()!=null)
                            viewStub.inflate();
                        showSecondCard();
                        break;

                    case 1:
                        viewStub.setLayoutResource(R.layout.more_app_one);
                        if(viewStub.getParent()!=null)
                            viewStub.inflate();
                        showFirstCard();
                        break;
                }
            }
            catch (Exception ex)
            {
                // Errors such as a missing view are only printed, leaving whatever has been drawn
                // so far.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The header menu icon and the no-internet icon both leave the screen.
     */
    @OnClick({R.id.iv_header_menu, R.id.iv_no_internet_icon})
    public void setHomeBack() {
        onBackPressed();
    }

    /**
     * Tapping the no-internet text runs the same cache-then-network load as onCreate.
     */
    @OnClick({R.id.tv_no_internet_content, R.id.tv_no_internet_title})
    public void setRetry(){
        loadApps();
    }

    /**
     * Portrait gives 4 columns and landscape 6; any other orientation returns the last value. It
     * is called twice per grid build, for the card width and for the layout manager.
     */
    private int getColumnCount()
    {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            columnCount = 4;
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            columnCount = 6;
        return columnCount;
    }

    /**
     * The order matters: bind must run before setupViews touches the bound views, and setupViews
     * must create the helpers before loadApps uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        ButterKnife.bind(this);
        setupViews();
        loadApps();
    }


    /**
     * Every success first restores the grid, hides the message panels and stops the dialog, the
     * flag and both spinners, then handles the body by apiType.
     */
    @Override
    public void onSuccess(String result, int apiType, HttpLogger newLogger) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        if(pd.isShowing())
            pd.dismiss();

        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        // The card layout has its own spinner once it is inflated.
        if (moreAppSwipeRefresh != null)
            moreAppSwipeRefresh.setRefreshing(false);

        switch (apiType)
        {
            case 1:
                try
                {
                    // A body equal, ignoring case, to the quoted JSON string "no record found"
                    // means the server has no apps.
                    if(result.toLowerCase().equalsIgnoreCase("\"no record found\""))
                    {
                        // The no-record panel replaces the grid, and the flag keeps the scroll
                        // listener from asking again.
                        isLoading = true;
                        ll_no_record.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    else
                    {
                        // Any body that is not a JSON array throws here and ends in the no-data
                        // panel below.
                        jsonArray = new JSONArray(result);
                        apps = new ArrayList<>();
                        apps.clear();

                        // The stored rows and the helper's cache are cleared before inserting, so
                        // the database holds only what this response lists.
                        dbHelper.clearMoreApps();
                        appHelper.clearCache();
                        // Entries that are not JSON objects are skipped and are not counted in
                        // loadedCount.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            currentRecord=jsonArray.optJSONObject(i);
                            if(currentRecord!=null)
                            {
                                AlbumItem item=new AlbumItem();
                                item.assignAppId = currentRecord.optInt("Assignapp_ID");
                                item.assignPackage = currentRecord.optString("Assignapp_Package");
                                item.name = currentRecord.optString("App_Name");
                                item.packageName = currentRecord.optString("App_Package");
                                item.link = currentRecord.optString("App_Link");
                                item.icon = currentRecord.optString("App_Icon");
                                item.priorityId = currentRecord.optString("PriorityID");
                                item.description = currentRecord.optString("Description");
                                item.entryDate = currentRecord.optString("EntryDate");

                                /*********Insert Records***********/
                                dbHelper.insertMoreApp(item.assignAppId,item.assignPackage,
                                        item.name,item.packageName,item.link,
                                        item.icon,item.priorityId,item.description,
                                        item.entryDate);


                                apps.add(item);
                                // After a refresh this counts up from 0, so a page of 20 records
                                // leaves the offset at 20 for the next page.
                                loadedCount++;
                            }
                        }

                        // Redraws from the new list, which may switch between grid and cards when
                        // the count crosses five.
                        if (apps != null)
                            showAppList();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // The failure is sent to the server through the helper together with the
                    // request's logger, then the no-data panel is shown.
                    appHelper.reportError(myApplication.getApiClient(), ex.toString(), "OnResultOut", newLogger);
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;

            case 2:
                try
                {
                    // An empty next page marks the end; the flag stays true, so scrolling makes no
                    // more requests until a full load succeeds.
                    if(result.toLowerCase().equalsIgnoreCase("\"no record found\""))
                    {
                        isLoading = true;
                        return;
                    }
                    else
                    {
                        jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            currentRecord=jsonArray.optJSONObject(i);
                            if(currentRecord!=null)
                            {
                                AlbumItem item=new AlbumItem();
                                item.assignAppId = currentRecord.optInt("Assignapp_ID");
                                item.assignPackage = currentRecord.optString("Assignapp_Package");
                                item.name = currentRecord.optString("App_Name");
                                item.packageName = currentRecord.optString("App_Package");
                                item.link = currentRecord.optString("App_Link");
                                item.icon = currentRecord.optString("App_Icon");
                                item.priorityId = currentRecord.optString("PriorityID");
                                item.description = currentRecord.optString("Description");
                                item.entryDate = currentRecord.optString("EntryDate");

                                /*********Insert Records***********/
                                dbHelper.insertMoreApp(item.assignAppId,item.assignPackage,
                                        item.name,item.packageName,item.link,
                                        item.icon,item.priorityId,item.description,
                                        item.entryDate);
                                // Appends to the list the grid already shows. Next pages are
                                // requested only from the grid's scroll listener, so adapter
                                // exists here.
                                apps.add(item);
                                loadedCount++;
                            }
                        }
                        // Notifies the current adapter instead of building a new one, which keeps
                        // the scroll position.
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // A bad page is reported, and the list already shown stays unchanged.
                    appHelper.reportError(myApplication.getApiClient(), ex.toString(), "OnResultOut", newLogger);
                }
                break;
        }
    }

    /**
     * Stops the dialog and both spinners and clears the flag whatever the request was, then
     * reports the error text to the server.
     */
    @Override
    public void onError(String result, int apiType, HttpLogger newLogger) {
        if(pd.isShowing())
            pd.dismiss();
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (moreAppSwipeRefresh != null)
            moreAppSwipeRefresh.setRefreshing(false);
        appHelper.reportError(myApplication.getApiClient(), result, "OnErrorFind", newLogger);

        // Only a failed full load changes the screen. A failed next page leaves the current list
        // in place, and the next scroll to the end asks for it again.
        if (apiType == 1)
        {
            ll_no_data.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each card's view id to its position and opens rate_us_link followed by that app's
     * package name. Ids other than the five cards return without starting anything.
     */
    public void OnCardClick(View view) {
        try
        {
            Intent intent;
            switch (view.getId()) {
                case R.id.card_1:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link)+apps.get(0).getPackage_Name()));
                    break;

                case R.id.card_2:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link)+apps.get(1).getPackage_Name()));
                    break;

                case R.id.card_3:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link)+apps.get(2).getPackage_Name()));
                    break;

                case R.id.card_4:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link)+apps.get(3).getPackage_Name()));
                    break;

                case R.id.card_5:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link)+apps.get(4).getPackage_Name()));
                    break;

                default:
                    return;
            }
            startActivity(intent);
        }
        catch (Exception ex)
        {
            // A failure such as no app able to open the link is only printed.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the app settings screen that the permission dialog opened with
        // the same request code. That screen always returns RESULT_CANCELED, so the permission
        // itself is checked.
        if (requestCode == permissionRequestCode && appHelper.hasReadStoragePermission(this)) {
            hasStoragePermission = true;
            // Redraws so that icon files already on disk are read from storage.
            showAppList();
        }
    }

    /**
     * Handles the answer to the storage request made in setupViews.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only a single granted result turns the flag on.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
                // With no apps loaded there is nothing to redraw.
                if (apps.size() > 0) {
                    showAppList();
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission))
                        .setMessage(getString(R.string.storage_permission))
                        .setCancelable(true)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this package's settings page, and the return arrives in
                                // onActivityResult under the same request code.
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(i, permissionRequestCode);
                                Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; the flag stays false and icons keep
                            // coming from the icon URL.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            }
        }

    }
}
