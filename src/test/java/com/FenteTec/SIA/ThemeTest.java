package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.Activities.SplashActivity;
import com.FenteTec.SIA.Activities.ThemeSelectActivity;
import com.FenteTec.SIA.Activities.TodayReleaseActivity;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() throws Exception {
        StandIns.webService();
    }

    private static int colour(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** The background colour of the header that holds the view with this id. */
    private static int header(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Uses the view itself if its background is a solid colour, otherwise its parent. The cast
        // fails if neither has one.
        View header = view.getBackground() instanceof ColorDrawable ? view : (View) view.getParent();
        return ((ColorDrawable) header.getBackground()).getColor();
    }

    @Test
    public void theAppliedThemeColoursEveryScreenAndStays() {
        ThemeSelectActivity themes = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // Previews theme three on this screen's header and status bar.
        themes.findViewById(R.id.rl_three).performClick();
        assertEquals(colour(R.color.colorPrimary_three), header(themes, R.id.rl_header));
        assertEquals(colour(R.color.colorPrimaryDark_three), themes.getWindow().getStatusBarColor());

        themes.findViewById(R.id.tv_apply_theme).performClick();
        Intent main = shadowOf(themes).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), main.getComponent().getClassName());
        // The main screen restarts on a cleared task, dropping screens built with the previous
        // theme.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Each screen built after applying reads the saved theme.
        assertEquals(colour(R.color.colorPrimary_three),
                header(Robolectric.buildActivity(NavigationDrawerActivity.class, main).setup().get(), R.id.iv_header_menu));
        assertEquals(colour(R.color.colorPrimary_three),
                header(Robolectric.buildActivity(TodayReleaseActivity.class).setup().get(), R.id.iv_back_home));
        assertEquals(colour(R.color.colorPrimary_three),
                header(Robolectric.buildActivity(SplashActivity.class).setup().get(), R.id.tv_splash));
    }

    @Test
    public void aPreviewThatIsNotAppliedChangesNothing() {
        ThemeSelectActivity themes = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        themes.findViewById(R.id.rl_two).performClick();
        // A preview alone saves nothing; the stored theme stays 0.
        assertEquals(0, AppSettings.getSavedTheme(RuntimeEnvironment.getApplication()));
        // After another preview, the sixth circle previews its own (the default) colours.
        themes.findViewById(R.id.rl_six).performClick();
        assertEquals(colour(R.color.colorPrimary_one), header(themes, R.id.rl_header));
        assertEquals(colour(R.color.colorPrimaryDark_one), themes.getWindow().getStatusBarColor());
        // A new theme screen shows the defaults, so the preview was never saved.
        ThemeSelectActivity again = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        assertEquals(colour(R.color.colorPrimary_one), header(again, R.id.rl_header));
        assertEquals(colour(R.color.colorPrimary_one),
                header(Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get(), R.id.iv_header_menu));
    }
}
