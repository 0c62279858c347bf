/*
 * Binds MyViewHolder's image, name and card fields from a row view and clears them on unbind,
 * which works only once per binding.
 */
package com.FenteTec.SIA.Adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class MoreAppRvAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MoreAppRvAdapter.MyViewHolder target;

  public MoreAppRvAdapter$MyViewHolder_ViewBinding(MoreAppRvAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source or names a view of the wrong type.
    target.iv_app_image = Utils.findRequiredViewAsType(source, R.id.iv_app_image, "field 'iv_app_image'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_more_app, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    MoreAppRvAdapter.MyViewHolder target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_image = null;
    target.tv_app_name = null;
    target.cardView = null;
  }
}
