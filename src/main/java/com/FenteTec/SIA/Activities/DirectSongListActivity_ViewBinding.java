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

/**
 * Binds DirectSongListActivity's views and click handlers; unbind undoes both.
 */
public class DirectSongListActivity_ViewBinding implements Unbinder {
  private DirectSongListActivity target;

  private View searchBackView;

  private View searchCancelView;

  private View backHomeView;

  private View okayView;

  private View searchView;

  private View retryView;

  private View retryInternetView;

  /**
   * findRequiredView throws when the id is missing from the layout. The id iv_search_canclce is
   * used as spelled in R. The click-only views are kept in fields only so unbind can clear their
   * listeners. The debouncing listener ignores a second click that comes before the next frame.
   */
  public DirectSongListActivity_ViewBinding(final DirectSongListActivity target, View source) {
    this.target = target;

    View view;
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "field 'iv_search_cancle' and method 'setSerchCancle'");
    target.iv_search_cancle = Utils.castView(view, R.id.iv_search_canclce, "field 'iv_search_cancle'", ImageView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSerchCancle();
      }
    });
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setBackHome'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // btn_okay and iv_back_home both lead to setBackHome.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setBackHome'");
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSerchLayout'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSerchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    // btn_retry and btn_retry_internet both lead to setRetry.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
    retryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    DirectSongListActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's view fields are null, so its code must not touch them once unbound.
    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.iv_search_cancle = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.ll_no_data = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.linearLayout = null;
    target.swipe_refresh_song = null;

    // Removing the listeners stops the views from holding on to the target.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    okayView.setOnClickListener(null);
    okayView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    retryInternetView.setOnClickListener(null);
    retryInternetView = null;
  }
}
