/*
 * Sets SongYearFragment's list field to the song list view found under a root view, and clears
 * that field again in unbind, which throws if called twice.
 */
package com.FenteTec.SIA.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class SongYearFragment_ViewBinding implements Unbinder {
  private SongYearFragment target;

  public SongYearFragment_ViewBinding(SongYearFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SongYearFragment target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
