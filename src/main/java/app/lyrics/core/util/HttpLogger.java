package app.lyrics.core.util;

/**
 * Keeps the URL and the response code of one request, for error reports.
 */
public class HttpLogger {
    /**
     * Until logged, url reads "" and responseCode reads 0, which is what a request failing before
     * those steps reports.
     */
    private String url = "";
    private int responseCode;

    public void logUrl(String url) {
        this.url = url;
    }

    public void logStatusCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
