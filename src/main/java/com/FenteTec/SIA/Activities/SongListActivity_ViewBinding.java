/*
 * Connects SongListActivity to its inflated layout. The constructor looks up each required view,
 * stores the view fields on the activity and routes clicks to its handler methods. The back-home
 * view gets both a field and a click handler. Two retry buttons both call SetRetry, and the back
 * and okay buttons both call setBackHome. The clickable views are kept in fields so that unbind
 * can remove their listeners and null every reference. The binding can be released only once.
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

public class SongListActivity_ViewBinding implements Unbinder {
  private SongListActivity target;

  private View backHomeView;

  private View searchCancelView;

  private View searchView;

  private View retryInternetView;

  private View retryView;

  private View okayView;

  private View searchBackView;

  public SongListActivity_ViewBinding(final SongListActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. It is stored in a field before the listener is
    // set, so unbind can reach every view that has a listener.
    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or has another type, instead
    // of leaving a null field.
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setBackHome'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    backHomeView = view;
    // The debouncing listener forwards a click to the activity's handler; clicks on these views
    // reach the activity only through these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // The search-cancel, search, search-back and button views bind only methods, so the activity
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // Both retry buttons, on the no-internet panel and on the no-data panel, lead to the same
    // SetRetry.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'SetRetry'");
    retryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'SetRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    // The okay button shares setBackHome with the header's back arrow.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setBackHome'");
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
  }

  @Override
  public void unbind() {
    SongListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views.
    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.linearLayout = null;
    target.swipe_refresh_song = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;

    // Each listener is removed so that its anonymous class, which holds the activity, no longer
    // stays attached to the view.
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    retryInternetView.setOnClickListener(null);
    retryInternetView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    okayView.setOnClickListener(null);
    okayView = null;
  }
}
