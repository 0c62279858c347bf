package com.FenteTec.SIA.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import app.lyrics.data.model.Song;

import com.FenteTec.SIA.Application.BaseActivity;
import com.FenteTec.SIA.R;

/**
 * Shows one song, passed as the Parcelable "SongList", with its lyrics. The round image moves with
 * the collapsing toolbar through AvatarImageBehavior.
 */
public class LyricsScrollingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_scrolling);
        // The caller must put a Song under "SongList"; without it, song is null and the next lines
        // throw.
        Song song = getIntent().getParcelableExtra("SongList");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(song.getSongName());
        toolbar.setNavigationIcon(R.drawable.vac_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.tv_album)).setText(song.getAlbumName());
        ((TextView) findViewById(R.id.tv_artist)).setText(song.getArtist());
        ((TextView) findViewById(R.id.tv_actors)).setText(song.getActors());
        ((TextView) findViewById(R.id.tv_music)).setText(song.getMusic());
        ((TextView) findViewById(R.id.tv_release_date)).setText(song.getReleaseDate());
        ((TextView) findViewById(R.id.tv_lyrics)).setText(Html.fromHtml(song.getLyrics()));
    }
}
