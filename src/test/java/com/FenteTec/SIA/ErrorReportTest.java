package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import app.lyrics.core.util.HttpLogger;

import com.FenteTec.SIA.Activities.MoreAppActivity;
import com.FenteTec.SIA.Activities.SplashActivity;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Map;

import jakarta.mail.internet.MimeMessage;

import webservice.StubWebService;

/**
 * Errors go both to the stub service's log and by mail to the GreenMail server from StandIns.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    private StubWebService service;
    private GreenMail mail;
    private Application app;

    @Before
    public void setUp() throws Exception {
        service = StandIns.webService();
        mail = StandIns.mail();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anUnreadableAnswerIsReportedToTheServiceAndByMail() throws Exception {
        // The answer is cut at the first "</", so this description leaves no readable list.
        service.apps.get(0).put("Description", "Keeps time </ while you practise.");
        // Setting up the activity starts the fetch. 100 ms of main-looper time lets the answer
        // arrive and the report go out.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());

        assertEquals(1, service.logRecords.size());
        Map<String, String> record = service.logRecords.get(0);
        assertEquals("OnResultOut", record.get("Method"));
        // The stub's port comes from the "stub.port" system property. The logged URL ends with "
        // Response code:" and the status.
        String url = "http://127.0.0.1:" + System.getProperty("stub.port") + "/GetMoreApp?";
        assertTrue(record.get("Url"), record.get("Url").startsWith(url) && record.get("Url").endsWith(" Response code:200"));

        MimeMessage[] mails = mail.getReceivedMessages();
        assertEquals(1, mails.length);
        // The subject is the error prefix, then "2", then the package name.
        assertEquals(AppConstants.error_prefix + "2 com.FenteTec.SIA", mails[0].getSubject());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body, body.contains("Method Name: OnResultOut") && body.contains("Url: " + url));
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        // Offline, reportError sends nothing to either the service or the mail server.
        StandIns.offline();
        HttpLogger logger = new HttpLogger();
        logger.logUrl("http://127.0.0.1/x");
        new AppHelper(app).reportError("7", "boom", "OnError", logger);
        StandIns.idle();
        assertEquals(0, service.logRecords.size());
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    public void aReportWithoutAUrlLeavesTheUrlOut() {
        // An empty logger leaves out the "Url:" line. The report ends with "Error: " and the
        // message.
        String report = new AppHelper(app).buildErrorReport(app, "OnError", "boom", new HttpLogger()).toString();
        assertFalse(report, report.contains("Url:"));
        assertTrue(report, report.contains("Method Name: OnError\n") && report.endsWith("Error: boom"));
    }

    @Test
    public void anUncaughtExceptionReopensTheSplashWhichSendsTheReport() throws Exception {
        // The uncaught-exception handler tested below is in place once SplashActivity is set up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        // The handler kills the process and restarts the splash with "is_error" set to true.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("is_error", false));

        // Only the splash started with "is_error" sends the report: one log record and one mail.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        assertEquals(1, service.logRecords.size());
        assertTrue(service.logRecords.get(0).get("Error").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(1, mail.getReceivedMessages().length);
        assertTrue(mail.getReceivedMessages()[0].getSubject().startsWith(AppConstants.error_prefix + "2 "));
    }
}
