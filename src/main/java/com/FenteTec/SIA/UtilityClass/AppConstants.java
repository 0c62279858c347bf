package com.FenteTec.SIA.UtilityClass;

import app.lyrics.data.model.Album;
import app.lyrics.data.model.Song;

import com.FenteTec.SIA.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AppConstants {
    // The native library must be loaded before any of the native getters below are called.
    static {
        System.loadLibrary("glob-lib");
    }

    /**
     * Each value is fetched from the native library during class initialization, so the static
     * block above must run first; reordering these fields ahead of it would call unbound native
     * methods.
     */
    public static String albumBySingerName = GetAlbumBySingerName(),
            songByAlbumId = SongByAlbumId(),
            todayReleaseAlbum = TodayReleaseAlbum(),
            suggestionLink = SuggestionLink(),
            userDetail = SendUserDetail(),
            versionCode = GetVersionCode(),
            moreApp = GetMoreApp(),
            moreAppIcon = GetMoreAppIcon(),
            logRecordDetail = AddLogRecordDetail(),
            ip = GetIp(),
            httpMethod = "GET",
            senderMail = SenderMail(),
            recipientMail = RecipiantMail(),
            password = GetPass(),
            song_request_prefix = "Song Request | ",
            error_prefix = "ERROR:APP - ";
    /**
     * Retry count as a plain int; every reader shares this single mutable static.
     */
    public static int max_retry = 3;
    /**
     * Not initialized here, so it stays null until some caller assigns it.
     */
    public static ArrayList<Album> mediaList;
    public static String singerName = SingerName(),
            albumType = AlbumType();


    /**
     * Also null until assigned elsewhere.
     */
    public static ArrayList<Song> playlistItems;

    public static String language = Language();
    public static int POST_MAX_ITEMS = 30;
    /**
     * Kept as strings, unlike POST_MAX_ITEMS, so they can be appended to request text without
     * conversion.
     */
    public static String songLimit = "100";
    public static int ALBUM_CACHE_TIME = 30;
    public static String pageLimit = "20";
    /**
     * Unit is not fixed here; callers decide how the 120 is read.
     */
    public static long SERVER_TIME_OUT = 120L;


    public AppConstants() {
    }

    public static native String GetAlbumBySingerName();

    public static native String SongByAlbumId();

    public static native String TodayReleaseAlbum();

    public static native String SuggestionLink();

    public static native String GetMoreAppIcon();

    public static native String SingerName();

    public static native String AlbumType();

    public static native String SendUserDetail();

    public static native String GetVersionCode();

    public static native String GetMoreApp();

    public static native String AddLogRecordDetail();

    public static native String Language();

    public static native String GetIp();

    public static native String SenderMail();

    public static native String RecipiantMail();

    public static native String GetPass();


    public static int NOTIFICATION_ID = 9;
    public static Integer NOTIFICATION_ICON = R.drawable.vac_notification;
    public static Integer MUSIC_ICON = R.drawable.vac_ic_music;
    public static boolean HS_ENABLED = false;

    public static String THUMBNAIL_DIR_NAME = "nomedia_thumb_abs";

    /**
     * The first entry is repeated, so index 0 and 1 give the same color; the list has six entries
     * for five distinct colors.
     */
    public static final ArrayList<Integer> PRIMARY_COLORS = new ArrayList<>(Arrays.asList(
            R.color.colorPrimary_one,
            R.color.colorPrimary_one,
            R.color.colorPrimary_two,
            R.color.colorPrimary_three,
            R.color.colorPrimary_four,
            R.color.colorPrimary_five));

    /**
     * Mirrors PRIMARY_COLORS entry for entry, so one index picks a matching light and dark pair.
     */
    public static final ArrayList<Integer> PRIMARY_DARK_COLORS = new ArrayList<>(Arrays.asList(
            R.color.colorPrimaryDark_one,
            R.color.colorPrimaryDark_one,
            R.color.colorPrimaryDark_two,
            R.color.colorPrimaryDark_three,
            R.color.colorPrimaryDark_four,
            R.color.colorPrimaryDark_five));

}
