package com.FenteTec.SIA.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

/**
 * Binds MoreAppActivity's views and click handlers; unbind undoes both.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
  private MoreAppActivity target;

  private View headerMenuView;

  private View noInternetIconView;

  private View noInternetContentView;

  private View noInternetTitleView;

  /**
   * findRequiredView throws when an id is missing from the layout. The click-only views are kept
   * in fields only so unbind can clear their listeners. The debouncing listener ignores a second
   * click that comes before the next frame.
   */
  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    View view;
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.iv_header_menu, "method 'setHomeBack'");
    headerMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    // The header menu and the no-internet icon both lead to setHomeBack. The no-internet title and
    // content both lead to setRetry.
    view = Utils.findRequiredView(source, R.id.iv_no_internet_icon, "method 'setHomeBack'");
    noInternetIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_internet_content, "method 'setRetry'");
    noInternetContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_internet_title, "method 'setRetry'");
    noInternetTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's view fields are null and must not be used.
    target.iv_search = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_header_name = null;
    target.linearLayout = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.viewStub = null;

    // Removing the listeners stops the views from holding on to the target.
    headerMenuView.setOnClickListener(null);
    headerMenuView = null;
    noInternetIconView.setOnClickListener(null);
    noInternetIconView = null;
    noInternetContentView.setOnClickListener(null);
    noInternetContentView = null;
    noInternetTitleView.setOnClickListener(null);
    noInternetTitleView = null;
  }
}
