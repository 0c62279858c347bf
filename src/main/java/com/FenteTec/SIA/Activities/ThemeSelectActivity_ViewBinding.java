/*
 * Connects ThemeSelectActivity to its inflated layout. The constructor looks up each required view
 * under source, stores it in the activity's fields, and attaches click handlers that call
 * ApplyTheme and SetBack. The two view lists are built in a fixed order that highlightTheme uses
 * as theme positions. unbind undoes the constructor by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.FenteTec.SIA.Activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ThemeSelectActivity_ViewBinding implements Unbinder {
  private ThemeSelectActivity target;

  /**
   * Kept only so unbind can remove the listener after the activity's own tv_apply_theme field has
   * been nulled.
   */
  private View applyThemeView;

  private View backView;

  public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    // The view is looked up once untyped and then cast, so the same object serves as both the
    // field and the click source; the description names both uses for the error raised if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.tv_apply_theme, "field 'tv_apply_theme' and method 'ApplyTheme'");
    target.tv_apply_theme = Utils.castView(view, R.id.tv_apply_theme, "field 'tv_apply_theme'", TextView.class);
    applyThemeView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a rapid double tap does not run ApplyTheme twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ApplyTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'SetBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.SetBack();
      }
    });
    // Order matters here: index 0 is civ_six, then civ_one through civ_five, matching the
    // positions ThemeSelect passes to highlightTheme. For example, tapping rl_three passes 3,
    // which borders the fourth entry, civ_three.
    target.list_circular_imageview = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.civ_six, "field 'list_circular_imageview'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.civ_one, "field 'list_circular_imageview'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.civ_two, "field 'list_circular_imageview'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.civ_three, "field 'list_circular_imageview'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.civ_four, "field 'list_circular_imageview'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.civ_five, "field 'list_circular_imageview'", CircleImageView.class));
    target.list_relative_layout = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'list_relative_layout'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'list_relative_layout'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'list_relative_layout'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'list_relative_layout'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'list_relative_layout'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'list_relative_layout'", RelativeLayout.class));
  }

  @Override
  public void unbind() {
    ThemeSelectActivity target = this.target;
    // A second call fails here because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_header = null;
    target.tv_apply_theme = null;
    target.list_circular_imageview = null;
    target.list_relative_layout = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer keep the activity reachable.
    applyThemeView.setOnClickListener(null);
    applyThemeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
