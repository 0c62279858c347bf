package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import app.lyrics.core.util.HttpLogger;
import app.lyrics.fetch.AlbumListTask;
import app.service.database.ServiceDatabaseHelper;

import com.FenteTec.SIA.Activities.TodayReleaseActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class TodayReleaseTest {
    private StubWebService service;
    private final Calendar today = Calendar.getInstance();
    private final String todayKey = String.format("-%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
    }

    private TodayReleaseActivity open() {
        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        StandIns.idle();
        return activity;
    }

    private static int shown(TodayReleaseActivity activity) {
        ListView list = activity.findViewById(R.id.lv_movie_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void store(int id, String releaseDate) {
        new ServiceDatabaseHelper(RuntimeEnvironment.getApplication()).insertAlbum(id, "Stored " + id, "English", "",
                "Mira Vale", releaseDate, "", "", "", "", "", "", "", "", "", "", "");
    }

    /** A server in the stopped stand-in's place that gives every request this status and body. */
    private static HttpServer answering(int status, String text, List<String> requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("stub.port"))), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void aDayWithoutReleasesShowsThePanelAndThePickerLoadsAnotherDay() {
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        service.albums.removeIf(a -> a.get("Release_Date").endsWith(todayKey));
        List<Map<String, String>> added = new ArrayList<>();
        for (int year : new int[]{2001, 2014}) {
            Map<String, String> album = new LinkedHashMap<>(service.albums.get(0));
            album.put("Album_ID", String.valueOf(50 + year % 100));
            album.put("Album_Name", "Born " + year);
            album.put("Release_Date", String.format("%d-%02d-%02d", year, tomorrow.get(Calendar.MONTH) + 1,
                    tomorrow.get(Calendar.DAY_OF_MONTH)));
            added.add(album);
        }
        service.albums.addAll(added);

        TodayReleaseActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_release).getVisibility());

        activity.findViewById(R.id.btn_change_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
        assertEquals(2, shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_release).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh_movie_list).getVisibility());
    }

    @Test
    public void withoutAnAnswerTheStoredAlbumsOfThatDayShow() throws Exception {
        store(1, (today.get(Calendar.YEAR) - 10) + todayKey);
        store(2, "1999" + todayKey);
        store(3, "1999-13-40");
        service.stop();
        assertEquals(2, shown(open()));

        // An error page is a failed request, not an answer.
        HttpServer failing = answering(500, "<html><body>Server error</body></html>", new ArrayList<>());
        try {
            assertEquals(2, shown(open()));
        } finally {
            failing.stop(0);
        }

        StandIns.offline();
        assertEquals(2, shown(open()));
    }

    @Test
    public void aBrokenAnswerShowsThePanelAndIsReported() throws Exception {
        GreenMail mail = StandIns.mail();
        service.stop();
        List<String> requests = new ArrayList<>();
        HttpServer broken = answering(200, "\"[{\\\"Album_ID\\\":\"", requests);
        try {
            TodayReleaseActivity activity = open();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_release).getVisibility());
            assertTrue(requests.get(1), requests.get(1).startsWith("/AddLogRecordDetail?") && requests.get(1).contains("Method=OnResponse"));
            assertEquals(1, mail.getReceivedMessages().length);
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void twoDaysFetchedAtOnceEachGetTheirOwnAlbums() {
        Map<String, String> answers = new LinkedHashMap<>();
        for (String[] dayMonth : new String[][]{{"14", "3"}, {"2", "7"}}) {
            AlbumListTask task = new AlbumListTask(dayMonth[0], dayMonth[1], "30", "0");
            task.listener = new AlbumListTask.AlbumCallback() {
                public void onAlbumsLoaded(String resultText, HttpLogger log) {
                    answers.put(dayMonth[0], resultText);
                }

                public void onAlbumsFailed(String resultErr, HttpLogger log) {
                    answers.put(dayMonth[0], "failed");
                }
            };
            task.execute();
        }
        StandIns.idle();
        assertTrue(answers.get("14"), answers.get("14").contains("Paper Lanterns"));
        assertTrue(answers.get("2"), answers.get("2").contains("Northern Tides"));
    }
}
