/*
 * Binds and unbinds the holder's TextView for ButterKnife: the constructor looks it up in the
 * source view, and unbind nulls it once.
 */
package com.FenteTec.SIA.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class ActorName_smallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActorName_smallAdapter$ViewHolder target;

  public ActorName_smallAdapter$ViewHolder_ViewBinding(ActorName_smallAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // Throws when the source has no view with this id or that view isn't a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_actor_name, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorName_smallAdapter$ViewHolder target = this.target;
    // A second unbind fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
