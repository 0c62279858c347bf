package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.FenteTec.SIA.UtilityClass.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Robolectric supplies a real Application, so AppHelper reads and writes actual SharedPreferences
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private Application app;
    private AppHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        helper = new AppHelper(app);
    }

    @Test
    public void datesAreReadFromYearMonthDay() {
        // Dates are "yyyy-MM-dd". Day and month come back as two-digit strings, so "03" keeps its
        // leading zero.
        assertEquals("14", helper.getDay("2016-03-14"));
        assertEquals("03", helper.getMonth("2016-03-14"));
        assertEquals("2016", helper.getYear("2016-03-14"));
        assertEquals(2016, helper.parseYear("2016-03-14"));
        assertEquals("14-03", helper.formatDayMonth("2016-03-14"));

        // Any other layout gives null rather than a guess: "14/03/2016" has no day at the end.
        assertNull(helper.getDay("14/03/2016"));
        assertNull(helper.getYear("Glass Orchard"));
        // An unreadable date gives year 0 and an empty day-month, never null.
        assertEquals(0, helper.parseYear("Glass Orchard"));
        assertEquals("", helper.formatDayMonth("Glass Orchard"));
    }

    @Test
    public void stripWordsKeepsTheWordsOfTheQuery() {
        // Only title words that also appear in the query survive. They match ignoring case but
        // keep the title's casing: "dawn HD" keeps "Dawn" and "HD".
        assertEquals("Dawn HD", helper.stripWords("Dawn Official Video HD", "dawn HD"));
        assertEquals("Dawn", helper.stripWords("Dawn Lyrics HD", "dawn"));
    }

    @Test
    public void theTimeWindowComesFromTheTimeKeyArrays() {
        // The window depends on the current hour. With start 0 and end 23 the hour is inside only
        // when it is below 23, so the end hour itself is outside.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putInt("start_time_index", 0).putInt("end_time_index", 23).commit();
        assertEquals(hour < 23, helper.isInTimeRange(app));
        // A window that starts and ends at the same hour is never open.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putInt("start_time_index", hour).putInt("end_time_index", hour).commit();
        assertFalse(helper.isInTimeRange(app));
    }

    @Test
    public void namesAndAddressesAreChecked() {
        assertTrue(AppHelper.isMp3("/music/Dawn.mp3"));
        // ".mp3" anywhere in the name counts, so "Dawn.mp3.txt" passes.
        assertTrue(AppHelper.isMp3("Dawn.mp3.txt"));
        assertFalse(AppHelper.isMp3("Dawn.ogg"));
        assertTrue(helper.isValidEmail("fan@mail.invalid"));
        assertFalse(helper.isValidEmail("fan at mail"));
        // A null address gives false rather than an exception.
        assertFalse(helper.isValidEmail(null));
    }
}
