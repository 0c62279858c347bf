package app.lyrics.core.listener;

import app.lyrics.core.util.HttpLogger;

/**
 * Receives the answer of a request, or its error.
 */
public interface ResultView {
    /**
     * The logger holds the URL and status code of the request being answered.
     */
    void onSuccess(String result, HttpLogger logger);

    void onError(String error, HttpLogger logger);
}
