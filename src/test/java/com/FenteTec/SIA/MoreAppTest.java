package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.lyrics.core.util.HttpLogger;
import app.lyrics.fetch.FormRequestTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.MoreAppActivity;
import com.FenteTec.SIA.UtilityClass.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
    private StubWebService service;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
    }

    /**
     * pageLimit is static and shared by all tests, so it goes back to "20" after each test.
     */
    @After
    public void restorePageSize() {
        AppConstants.pageLimit = "20";
    }

    /**
     * Five 50 ms idles let the first fetch and any follow-up page requests complete.
     */
    private static MoreAppActivity open() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    private static int gridCount(MoreAppActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_more_app)).getAdapter().getItemCount();
    }

    @Test
    public void eightAppsShowAsAGridAndASecondOpenReadsTheDatabase() {
        // The stub's eight apps fill the grid and are stored. A second open with the service
        // stopped shows them from the database and hides the no-data view.
        assertEquals(8, gridCount(open()));
        assertEquals(8, new ServiceDatabaseHelper(RuntimeEnvironment.getApplication()).getMoreApps().size());

        service.stop();
        MoreAppActivity again = open();
        assertEquals(8, gridCount(again));
        assertEquals(View.GONE, again.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void threeAppsShowAsCardsThatOpenTheirStorePage() {
        // With only three apps the screen switches from the grid to fixed cards, which are filled
        // by position.
        service.apps.subList(3, service.apps.size()).clear();
        MoreAppActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        assertEquals("Tuner Lite", ((TextView) activity.findViewById(R.id.tv_app_name_3)).getText().toString());
        assertEquals("Shows the fingering of any chord.",
                ((TextView) activity.findViewById(R.id.tv_app_description_2)).getText().toString());

        activity.findViewById(R.id.card_2).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.standin.chords", store.getDataString());

        // A pull on the cards reloads them and stops the cards' spinner.
        SwipeRefreshLayout cards = activity.findViewById(R.id.swipe_more_app);
        cards.setRefreshing(true);
        // SwipeRefreshLayout has no public way to fire a refresh, so the listener field is called
        // through reflection.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(cards, "mListener").onRefresh();
        StandIns.idle();
        assertFalse(cards.isRefreshing());
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilNoRecordIsFound() {
        // With pages of 6, the end of the grid loads a second page of 2. The next request finds
        // none, and nothing is stored twice: 8 in the grid, 8 in the database.
        AppConstants.pageLimit = "6";
        MoreAppActivity activity = open();
        assertEquals(8, gridCount(activity));
        assertEquals(8, new ServiceDatabaseHelper(RuntimeEnvironment.getApplication()).getMoreApps().size());
    }

    @Test
    public void anAppendedPageKeepsTheGridWhereItWas() {
        AppConstants.pageLimit = "40";
        // Copies of app 0 with ids 9 to 80 make 80 apps, which is two pages of 40.
        for (int id = 9; id <= 80; id++) {
            Map<String, String> app = new LinkedHashMap<>(service.apps.get(0));
            app.put("Assignapp_ID", String.valueOf(id));
            service.apps.add(app);
        }
        MoreAppActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_more_app);
        assertEquals(40, gridCount(activity));
        grid.scrollToPosition(39);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(80, gridCount(activity));
        // A first visible position above 0 shows the append did not jump the grid back to the top.
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void twoPagesRequestedAtOnceEachGetTheirOwnApps() throws Exception {
        Map<Integer, String> answers = new HashMap<>();
        for (int page = 0; page < 2; page++) {
            // Arguments after the package are limit "6", offset page*6 (0 and 6) and the request
            // id. Each answer is tagged with its own id: 6 apps for page 0, the remaining 2 for
            // page 1.
            FormRequestTask task = new FormRequestTask("7", "com.FenteTec.SIA", "6", String.valueOf(page * 6), page);
            task.listener = new FormRequestTask.ResultListener() {
                public void onSuccess(String response, int requestId, HttpLogger logger) {
                    answers.put(requestId, response);
                }

                public void onError(String error, int requestId, HttpLogger logger) {
                    answers.put(requestId, "failed");
                }
            };
            task.execute();
        }
        StandIns.idle();
        assertEquals(6, new JSONArray(answers.get(0)).length());
        assertEquals(2, new JSONArray(answers.get(1)).length());
    }
}
