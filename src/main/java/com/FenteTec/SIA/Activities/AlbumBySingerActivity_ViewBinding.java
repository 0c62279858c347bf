/*
 * Connects an AlbumBySingerActivity to its layout: the constructor looks up six views in source,
 * stores them in the activity's fields, and attaches click listeners that call the activity's
 * setBack and setClearText. unbind undoes this by nulling those fields and detaching both
 * listeners. It works once only, since a second call finds no target and throws.
 */
package com.FenteTec.SIA.Activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.SIA.R;

public class AlbumBySingerActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind nulls it; a null value here is what makes a repeated
     * unbind throw.
     */
    private AlbumBySingerActivity target;
    /**
     * These two views get a listener but no activity field, so they are kept here for unbind to
     * detach.
     */
    private View searchBackView;
    private View clearTextView;

public AlbumBySingerActivity_ViewBinding(final AlbumBySingerActivity target, View source)
{
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so a layout change shows up here at bind time rather than later.
    target.ll_empty_display = Utils.findRequiredViewAsType(source, R.id.ll_empty_display, "field 'll_empty_display'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_album_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ac_textview = Utils.findRequiredViewAsType(source, R.id.ac_textview, "field 'ac_textview'", AutoCompleteTextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'setBack'");
    searchBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive while an earlier click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
        @Override
        public void doClick(View p0)
        {
            target.setBack();
        }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setClearText'");
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
        @Override
        public void doClick(View p0)
        {
            target.setClearText();
        }
    });
}

@Override
public void unbind()
{
    // Taking the target into a local and nulling the field first makes any later unbind call fail
    // at once instead of clearing twice.
    AlbumBySingerActivity target = this.target;
    if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_empty_display = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.ac_textview = null;
    target.linearLayout = null;

    // Detaching the listeners drops their anonymous classes' hold on the captured activity before
    // the views themselves are forgotten.
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
}
}
