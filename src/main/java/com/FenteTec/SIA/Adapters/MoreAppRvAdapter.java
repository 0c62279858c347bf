/*
 * Shows AlbumItem cards in a RecyclerView, each with the item's name and a rounded icon, sized to
 * the width and height given to the constructor and opening the rate-us link joined with the
 * item's link on tap. Icons are cached as files named by getIcon in AppHelper's app directory.
 * When the file exists, Glide loads that file or the remote moreAppIcon URL, per useLocalFiles;
 * when it doesn't, the bitmap is downloaded, shown if the row still holds the same position, and
 * saved there as PNG, so later binds take the first path.
 */
package com.FenteTec.SIA.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.lyrics.data.model.AlbumItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.SIA.R;
import com.FenteTec.SIA.UtilityClass.AppConstants;
import com.FenteTec.SIA.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {

    /**
     * Only consulted when the cached icon file exists; a missing file is always downloaded.
     */
    Boolean useLocalFiles = false;
    /**
     * Applied as pixel sizes to each card's layout params on every bind.
     */
    int itemWidth;
    int itemHeight;
    private ArrayList<AlbumItem> items;
    private AppHelper appHelper;
    private String rateLink;

    public MoreAppRvAdapter(Context context, ArrayList<AlbumItem> items, Boolean useLocalFile, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.items = items;
        appHelper = new AppHelper(context);
        useLocalFiles = useLocalFile;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (items != null) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AlbumItem rowItem = items.get(position);
        final Context context = holder.rootView.getContext();

        holder.tv_app_name.setText(rowItem.getName());
        // Selecting the name lets it scroll if the layout gives it marquee ellipsizing.
        holder.tv_app_name.setSelected(true);
        holder.tv_app_name.requestFocus();

        // Cache path: the icon name from getIcon inside the app directory; the download callback
        // rebuilds the same path.
        File file = new File(appHelper.getAppDirectory(), items.get(position).getIcon());
        if (file.exists()) {
            RequestBuilder requestBuilder;
            RequestOptions requestOptions;
            if (useLocalFiles) {
                requestBuilder = Glide.with(context).load(file);
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                requestBuilder.apply(requestOptions);
                requestBuilder.into(holder.iv_app_image);
            } else {
                // The remote URL is moreAppIcon with the icon name appended and no separator
                // added, as in moreAppIcon + "a.png".
                requestBuilder = Glide.with(context).load(AppConstants.moreAppIcon + items.get(position).getIcon());
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
                requestBuilder.apply(requestOptions);
                requestBuilder.into(holder.iv_app_image);
            }
        } else {
            // Icon not stored yet: download it and keep a copy in the app directory
            RequestBuilder requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(AppConstants.moreAppIcon + items.get(position).getIcon());
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
            requestBuilder.apply(requestOptions);
            // The callback captures this holder and position. If the row was recycled before the
            // download ended, the bitmap is only stored, not shown in the other row.
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (holder.getAdapterPosition() == position)
                        holder.iv_app_image.setImageBitmap(bitmap);
                    File mFile = new File(appHelper.getAppDirectory(), items.get(position).getIcon());
                    try {
                        // Any earlier copy is deleted and an empty file created before the bitmap
                        // is written.
                        if (mFile.exists()) {
                            mFile.delete();
                        }
                        if (!mFile.exists()) {
                            mFile.createNewFile();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(mFile);
                        // PNG is lossless, so the quality value 10 has no effect on the saved
                        // file.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                        fileOutputStream.close();
                    } catch (Exception e) {
                        // Write failures are only printed; the bitmap has already been shown by
                        // then.
                        e.printStackTrace();
                    }
                }
            });
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The item's link is appended as is to the rate-us string, and ACTION_VIEW hands
                // the result to whichever app handles it.
                rateLink = context.getString(R.string.rate_us_link) + items.get(position).getLink();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateLink)));
            }
        });

        holder.cardView.getLayoutParams().width = itemWidth;
        holder.cardView.getLayoutParams().height = itemHeight;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        // Padding is in pixels: 5 on the left, top and right, none at the bottom.
        itemView.setPadding(5, 5, 5, 0);
        return new MyViewHolder(itemView);
    }


    /**
     * Holds the bound views plus the root view, which supplies the context and takes the click
     * listener.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.iv_app_image)
        ImageView iv_app_image;

        @BindView(R.id.tv_app_name)
        TextView tv_app_name;

        @BindView(R.id.cv_more_app)
        CardView cardView;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding, which throws if a view is
            // missing.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
