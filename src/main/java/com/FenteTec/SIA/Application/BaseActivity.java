package com.FenteTec.SIA.Application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.FenteTec.SIA.Activities.NavigationDrawerActivity;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppSettings;

/**
 * Every screen's base: it wears the colour theme saved by ThemeSelectActivity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One style per theme index, in the order of AppConstants.PRIMARY_COLORS.
     */
    private static final int[] THEMES = {R.style.AppTheme_One, R.style.AppTheme_One,
            R.style.AppTheme_Two, R.style.AppTheme_Three, R.style.AppTheme_Four,
            R.style.AppTheme_Five};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the views inflate with the saved style.
        // Theme 0 is the default, and an index outside 0..5 throws.
        setTheme(THEMES[AppSettings.getSavedTheme(this)]);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the saved theme at once by reopening the main screen on a cleared back stack.
     */
    public void reloadTheme() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every open screen, so all of them are recreated
        // in the new theme.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
