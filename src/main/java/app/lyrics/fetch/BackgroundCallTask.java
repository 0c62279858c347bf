/*
 * Runs one BackgroundCall construction with the two given strings off the main thread. The
 * constructor starts the task itself, so creating an instance is the whole call, and any exception
 * is printed and dropped.
 */
package app.lyrics.fetch;

import android.os.AsyncTask;

import com.FenteTec.SIA.CustomClass.BackgroundCall;

public class BackgroundCallTask extends AsyncTask<Void, Void, Void> {

    String primary, secondary;

    public BackgroundCallTask(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.execute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            new BackgroundCall(primary, secondary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
