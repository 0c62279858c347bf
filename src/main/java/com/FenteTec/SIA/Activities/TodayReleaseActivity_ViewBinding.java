/*
 * Connects TodayReleaseActivity's fields to the views of its layout and routes three clicks. The
 * search icon and the change-date button both reach ShowDatePicker, the button by way of
 * change_date, and the back icon reaches setBackHome. Every lookup is required, so a layout
 * lacking one of these ids fails in the constructor instead of leaving a null field. unbind clears
 * all thirteen view fields and the three listeners, and it throws if called a second time.
 */
package com.FenteTec.SIA.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class TodayReleaseActivity_ViewBinding implements Unbinder {
  private TodayReleaseActivity target;

  /**
   * Held only so unbind can detach this view's listener.
   */
  private View searchView;

  private View changeDateView;

  private View backHomeView;

  public TodayReleaseActivity_ViewBinding(final TodayReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The field name differs from the id, so the description uses the field name; a missing
    // lv_movie_list then reports listView as the field that failed.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // iv_search is both a field and a click source, so it is found once and then cast to
    // ImageView; a view of the wrong type is reported using the field text.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'ShowDatePicker'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ShowDatePicker();
      }
    });
    target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    target.ll_no_release = Utils.findRequiredViewAsType(source, R.id.ll_no_release, "field 'll_no_release'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // btn_change_date has no field in the activity, so only the untyped View is kept, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btn_change_date, "method 'change_date'");
    changeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.change_date();
      }
    });
    // The header back icon runs setBackHome(), which only calls onBackPressed().
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setBackHome'");
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBackHome();
      }
    });
  }

  @Override
  public void unbind() {
    TodayReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the check above.
    this.target = null;

    target.linearLayout = null;
    target.tv_header_name = null;
    target.et_search = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.swipeRefreshLayout = null;
    target.iv_search = null;
    target.iv_search_back = null;
    target.ll_no_release = null;
    target.ll_no_record = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;

    // Detaching each listener releases the anonymous class that captured target, so these views no
    // longer hold the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    changeDateView.setOnClickListener(null);
    changeDateView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
