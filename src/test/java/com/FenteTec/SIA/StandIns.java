package com.FenteTec.SIA;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import webservice.StubWebService;

/**
 * Starts the stand-ins the app talks to (the web service of stubs/server and a GreenMail SMTP
 * server) on the ports the build gives glob-lib and BackgroundCall, and runs the app's AsyncTasks
 * on the calling thread so that a test can follow a screen from start to answer.
 */
public final class StandIns {
    /**
     * One web service for the whole test JVM; each call replaces it.
     */
    private static StubWebService webService;
    private static GreenMail mail;

    /** A fresh web service with the data files as they are. */
    public static StubWebService webService() throws Exception {
        // The old server is stopped first, so the new one can bind the same port.
        if (webService != null) {
            webService.stop();
        }
        // The data folder and port come from the stub.data and stub.port system properties.
        webService = new StubWebService(Paths.get(System.getProperty("stub.data")));
        webService.start(Integer.parseInt(System.getProperty("stub.port")));
        // doInBackground now runs inline, but results are still posted to the main looper, which
        // is why tests call idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ButterKnife's bound clicks share one static switch that a click turns off until the
        // view's next frame; a test that ends right after a click would leave it off for the next.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return webService;
    }

    /** The SMTP server, emptied. */
    public static GreenMail mail() throws Exception {
        // The server is created once and kept across tests; only its mailboxes are emptied.
        if (mail == null) {
            mail = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("mail.smtp.port")),
                    System.getProperty("mail.smtp.host"), ServerSetup.PROTOCOL_SMTP));
            mail.start();
            // the mail account BackgroundCall logs in with
            mail.setUser(AppConstants.senderMail, AppConstants.senderMail, AppConstants.password);
        }
        mail.purgeEmailFromAllMailboxes();
        return mail;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs what is due on the main thread, including the results of finished tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
