package com.FenteTec.SIA.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @category : Activity which resolves the changes in the theme.
 *         this includes switching between various theme based on user selection.
 */
public class ThemeSelectActivity extends BaseActivity
{
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;

    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;

    /**
     * The order here fixes each circle's index: civ_six is index 0, matching rl_six →
     * highlightTheme(0) in ThemeSelect. Reordering one list without the other selects the wrong
     * circle.
     */
    @BindViews({R.id.civ_six,R.id.civ_one,R.id.civ_two,R.id.civ_three,R.id.civ_four,R.id.civ_five})
    List<CircleImageView> list_circular_imageview;

    @BindViews({R.id.rl_six,R.id.rl_one,R.id.rl_two,R.id.rl_three,R.id.rl_four,R.id.rl_five})
    List<RelativeLayout> list_relative_layout;

    Context context;
    int selectedTheme=0;

    /**
     * this method is called when the activity will start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);

        // This must be set before loadSavedTheme(), which reads the saved value through context.
        context = this;

        // Loading comes first so the first highlight shows the saved theme rather than the default
        // 0.
        loadSavedTheme();
        refreshTheme();
    }

    /**
     * @param themePosition
     *
     * this method highlight the selected theme by changing the theme colors.
     */
    private void highlightTheme(int themePosition)
    {
        selectedTheme = themePosition;

        for(int i=0;i<list_circular_imageview.size();i++){
            list_circular_imageview.get(i).setBorderWidth(0);
        }

        // themePosition must be 0..5, one per bound circle. Any other value throws here. All
        // borders are cleared first, so only one circle is ever outlined.
        list_circular_imageview.get(themePosition).setBorderWidth(8);

        // Every position recolours the header and status bar, using the same index in the colour
        // lists (position 0, the sixth circle, has the default colours).
        if (themePosition>=0 && themePosition<AppConstants.PRIMARY_COLORS.size()) {
            rl_header.setBackgroundColor(getResources().getColor(AppConstants.PRIMARY_COLORS.get(themePosition)));
            // Window.setStatusBarColor exists only from Lollipop (API 21), so older devices keep
            // their status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(AppConstants.PRIMARY_DARK_COLORS.get(themePosition)));
            }
        }
    }

    /**
     * this is called at the start to load the value of selected theme.
     * it uses AppSettings.getSavedTheme() to get the value of saved theme.
     */
    private void loadSavedTheme()
    {
        selectedTheme = AppSettings.getSavedTheme(context);
    }

    /**
     * this method calls the highlightTheme method with selected theme to refresh the theme.
     */
    private void refreshTheme()
    {
        highlightTheme(selectedTheme);
    }

    @OnClick(R.id.iv_back)
    public void SetBack()
    {
        onBackPressed();
    }

    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme()
    {
        // Tapping a circle only previews the theme. Nothing is persisted until apply is tapped.
        AppSettings.saveTheme(context,selectedTheme);
        reloadTheme();
    }

    /**
     *
     * @param view
     *
     * this the events works when the user select theme.
     * it will call the highlightTheme method for selection.
     */
    public void ThemeSelect(View view)
    {
        // Ids not listed here leave the current selection unchanged.
        switch (view.getId())
        {
            case R.id.rl_six:
                highlightTheme(0);
                break;

            case R.id.rl_one:
                highlightTheme(1);
                break;

            case R.id.rl_two:
                highlightTheme(2);
                break;

            case R.id.rl_three:
                highlightTheme(3);
                break;

            case R.id.rl_four:
                highlightTheme(4);
                break;

            case R.id.rl_five:
                highlightTheme(5);
                break;
        }
    }

}
