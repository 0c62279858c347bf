/*
 * Connects a SongArtistFragment to views found under a given root view, and disconnects them
 * again. The constructor looks up the grid, list, container and header views by id, stores each in
 * a field of the fragment, and sends clicks on the back image to the fragment's setBack method.
 * unbind clears those fields and removes the click listener. It throws if it is called a second
 * time.
 */
package com.FenteTec.SIA.Fragments.Audio;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class SongArtistFragment_ViewBinding implements Unbinder {
  private SongArtistFragment target;

  /**
   * Keeps the back view after construction so that unbind can remove its click listener.
   */
  private View setBackView;

  public SongArtistFragment_ViewBinding(final SongArtistFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing under source or has a different
    // view type, so a broken layout shows up here and not later as a null field.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist, "field 'gridView'", GridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header, "field 'tv_song_header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
    setBackView = view;
    // The debouncing listener ignores rapid repeated taps, so setBack is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
  }

  @Override
  public void unbind() {
    SongArtistFragment target = this.target;
    // target is cleared on the first call, so a second unbind lands here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.listView = null;
    target.ll_list = null;
    target.tv_song_header = null;

    setBackView.setOnClickListener(null);
    setBackView = null;
  }
}
