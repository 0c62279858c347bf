/*
 * Holds the name TextView that the generated ButterKnife binding fills in.
 */
package com.FenteTec.SIA.Adapters;

import android.widget.TextView;

import butterknife.BindView;

import com.FenteTec.SIA.R;

class ActorName_smallAdapter$ViewHolder {
    @BindView(R.id.tv_actor_name)
    TextView textView;
}
