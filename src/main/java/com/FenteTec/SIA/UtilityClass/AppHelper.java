package com.FenteTec.SIA.UtilityClass;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lyrics.core.tasks.ErrorLogTask;
import app.lyrics.fetch.BackgroundCallTask;

import app.lyrics.data.model.DialogItem;
import app.lyrics.core.util.HttpLogger;

import com.FenteTec.SIA.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppHelper {
    private Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns true when access is already granted or the API is below 23, where runtime requests
     * do not exist; false means a request dialog was launched and the result arrives later under
     * requestCode.
     */
    public static boolean requestAccountPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED)) {
                // Both branches issue the same request; the rationale check only picks which call
                // is used.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission
                        .GET_ACCOUNTS)) {
                    String[] permission_array = {Manifest.permission.GET_ACCOUNTS};
                    ActivityCompat.requestPermissions(activity, permission_array, requestCode);
                } else {
                    String[] permission_array = {Manifest.permission.GET_ACCOUNTS};
                    activity.requestPermissions(permission_array, requestCode);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Same contract as requestAccountPermission, for external storage writes.
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((activity.checkSelfPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)) {
                    String[] permission_array = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(activity, permission_array, requestCode);
                } else {
                    String[] permission_array = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    activity.requestPermissions(permission_array, requestCode);
                }
                return false;
            }
        }
        return true;
    }

    public static boolean isMp3(String path) {
        // Matches the substring anywhere, so "a.mp3.txt" also counts; a null path throws.
        return path.contains(".mp3");
    }

    public int getColumnWidth(int cols) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Integer division drops the remainder, e.g. 1080 px over 7 columns gives 154; cols of 0
        // throws. The context must be an Activity or the cast fails.
        return displaymetrics.widthPixels / cols;
    }

    public String formatDayMonth(String dt) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateObj = curFormater.parse(dt);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM");
            return formatter.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable input yields an empty string, while getDay, getMonth and getYear return
            // null and parseYear returns 0.
            return "";

        }
    }

    public String stripWords(String title, String query) {
        String[] array = context.getResources().getStringArray(R.array.word_array);
        for (String word : array) {
            if (!query.contains(word)) {
                // Each word is a regular expression pattern, not literal text; words that appear
                // in the query are kept in the title.
                title = title.replaceAll(word, "");
                title = title.trim();
            }
        }

        // Replaces one double space per pass, so three spaces become two.
        title = title.replaceAll("  ", " ");
        return title;
    }

    public StringBuilder buildErrorReport(Context context, String methodName, String error,
                                          HttpLogger logger) {
        StringBuilder sb = new StringBuilder();
        sb.append("Package Name: " + context.getPackageName() + '\n');
        sb.append("Class Name: " + context.getClass().toString() + '\n');
        sb.append("Method Name: " + methodName + '\n');
        // logger and its URL must be non-null or this throws.
        if (!logger.getUrl().equals(""))
            sb.append("Url: " + logger.getUrl() + '\n');
        sb.append("User Account: " + getAccountNames(context) + '\n');
        sb.append("Error: " + error);
        return sb;
    }

    public ArrayList<DialogItem> getSongsSortedBy(Context context, String sort) {
        ArrayList<DialogItem> songList = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] cursor_cols = {
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DURATION
        };

        // An unknown sort name leaves index at -1 and falls to the default display-name order.
        int index = -1;
        switch (sort) {
            case "Artist":
                index = 0;
                break;
            case "Album":
                index = 1;
                break;
            case "Song":
                index = 2;
                break;
            case "Year":
                index = 3;
                break;
        }

        String sortOrder;
        switch (index) {
            case 0:
                sortOrder = MediaStore.Audio.Media.ARTIST + " COLLATE LOCALIZED ASC";
                break;
            case 1:
                sortOrder = MediaStore.Audio.Media.ALBUM + " COLLATE LOCALIZED ASC";
                break;
            case 2:
                sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                break;
            case 3:
                // Year is the only descending order, newest first.
                sortOrder = MediaStore.Audio.Media.YEAR + " COLLATE LOCALIZED DESC";
                break;
            default:
                sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                break;
        }

        Cursor cursor = context.getContentResolver().query(uri, cursor_cols,
                "is_music != 0" + " AND " + MediaStore.Audio.AudioColumns.MIME_TYPE +
                        "= 'audio/mpeg'", null, sortOrder);
        // Rows whose columns fail to read are skipped instead of aborting the whole list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    DialogItem obj = new DialogItem();
                    obj.setTitle(cursor.getString(0));
                    obj.setPath(cursor.getString(1));
                    obj.setArtist(cursor.getString(2));
                    obj.setAlbum(cursor.getString(3));
                    obj.setYear(cursor.getString(4));
                    obj.setDuration(cursor.getInt(5));
                    songList.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed even when it held no rows.
        if (cursor != null) {
            cursor.close();
        }
        return songList;
    }

    public void clearCache() {
        try {
            String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
            File targetDirector = new File(ExternalStorageDirectoryPath + "/." + AppConstants.THUMBNAIL_DIR_NAME);
            if (targetDirector.isDirectory()) {
                String[] children = targetDirector.list();
                // Deletes only direct children; list() can return null on an I/O error, which the
                // outer catch absorbs.
                for (int i = 0; i < children.length; i++) {
                    new File(targetDirector, children[i]).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSnackbar(View layout, String text) {
        Snackbar s = Snackbar.make(layout, text, Snackbar.LENGTH_LONG);
        s.getView().setBackgroundColor(Color.BLACK);
        TextView tv = s.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        s.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        s.setActionTextColor(Color.RED);
        s.show();
    }

    public void reportError(String title, String body, String methodName, HttpLogger logger) {
        if (isNetworkAvailable()) {
            // Both tasks are only built when a network is present; otherwise the report is dropped
            // silently.
            new ErrorLogTask(
                    title, "E", "2 " + context.getPackageName(),
                    context.getClass().toString(), body, "", methodName,
                    logger.getUrl() + " Response code:" + logger.getResponseCode(), "");

            new BackgroundCallTask(AppConstants.error_prefix + "2 " +
                    context.getPackageName(), buildErrorReport(context, methodName, body, logger).toString());
        }
    }

    public boolean hasReadStoragePermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isValidEmail(CharSequence target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public String getTodayDay() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return getDay(df.format(c.getTime()));
    }

    public String getDay(String dt) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateObj = curFormater.parse(dt);
            SimpleDateFormat formatter = new SimpleDateFormat("dd");
            return formatter.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    public String formatTitleWithSubtitle(String title, String subtitle) {
        Spannable spannable = new SpannableStringBuilder(title);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // The span applies only to the local Spannable and never reaches the returned HTML string.
        spannable.setSpan(clickableSpan, 0, title.length(), 0);
        // Title and subtitle are inserted unescaped, so any markup in them becomes part of the
        // HTML.
        String s = "<b><font color=" + '"' + "#000000" + '"' + '>' + title + " </font></b>"
                + "<font color=" + '"' + "#808080" + '"' + ">" + subtitle + "</font>";

        return s;
    }


    public StringBuilder buildDebugInfo(Context context, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("Package Name: " + context.getPackageName() + '\n');
        sb.append("Class Name: " + context.getClass().toString() + '\n');
        try {
            sb.append("Device Brand: " + Build.BRAND);
            sb.append(" Model: " + Build.MODEL);
            sb.append(" Sdk: " + Build.VERSION.RELEASE + '\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("User Account: " + getAccountNames(context) + '\n');
        sb.append("Error: " + message);
        return sb;
    }

    public ArrayList<DialogItem> getAllMusicFiles(Context context) {
        ArrayList<DialogItem> vList = new ArrayList<>();
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] s = {"*"};
        // Selects all columns but reads only DATA and DISPLAY_NAME by name; order is by TITLE.
        Cursor cursor = context.getContentResolver().query(audioUri, s,
                "is_music != 0" + " AND " + MediaStore.Audio.AudioColumns.MIME_TYPE +
                        "= 'audio/mpeg'", null, MediaStore.MediaColumns.TITLE + " COLLATE LOCALIZED ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DialogItem v = new DialogItem();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                v.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                v.setPath(path);
                vList.add(v);
            }
            cursor.close();
        }

        return vList;
    }

    public int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so January is 0, unlike the "01" getMonth returns.
        return (cal.get(Calendar.MONTH));
    }



    public String getMonth(String dt) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateObj = curFormater.parse(dt);
            SimpleDateFormat formatter = new SimpleDateFormat("MM");
            return formatter.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public StringBuilder getAccountNames(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            // Any failure, such as a missing permission, yields an empty builder rather than an
            // exception.
            Account[] accounts = am.getAccountsByType("com.google");
            for (int i = 0; i < accounts.length; i++) {
                sb.append(accounts[i].name);
                sb.append('\n');
            }

        } catch (Exception e) {

        }
        return sb;
    }

    public String getTodayMonth() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return getMonth(df.format(c.getTime()));
    }

    public boolean isInTimeRange(Context context) {
        boolean inRange = true;
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        int[] timeFrom = context.getResources().getIntArray(R.array.time_key_from);
        int[] timeTo = context.getResources().getIntArray(R.array.time_key_to);
        // Start index reads from time_key_to and end index from time_key_from, so each array must
        // have entries at both stored indexes or this throws.
        if (now < timeTo[AppSettings.getStartTimeIndex(context)] || now >= timeFrom[AppSettings.getEndTimeIndex(context)])
            inRange = false;
        return inRange;
    }

    public String getYear(String dt) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateObj = curFormater.parse(dt);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            return formatter.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.YEAR));
    }

    public int parseYear(String dt) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateObj = curFormater.parse(dt);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            // A parsed date always formats to digits, so parseInt here only fails on unusual
            // years.
            return Integer.parseInt(formatter.format(dateObj));

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isScreenOn(Context context) {
        boolean screenOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // API 20+: the screen counts as on if any display is not off
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                // One display that is not off is enough to count as on.
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } else {  //if it's running in a older android API will use the deprecated method.
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            screenOn = powerManager.isScreenOn();
        }
        return screenOn;
    }

    public String getTodayYear() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return getYear(df.format(c.getTime()));
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public File getAppDirectory() {
        String ExternalStorageDirectoryPath =
                Environment.getExternalStorageDirectory().toString();

        File targetDirector = new File(ExternalStorageDirectoryPath + "/" + '.' +
                AppConstants.THUMBNAIL_DIR_NAME);
        // mkdirs result is ignored; the File is returned even if creation failed.
        targetDirector.mkdirs();
        return targetDirector;
    }

    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, including a missing service, reports no network.
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isOpenHours() {
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 10 through 22 inclusive; 23:00 is outside.
        return now >= 10 && now < 23;
    }

    public int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.DAY_OF_MONTH));
    }
}
