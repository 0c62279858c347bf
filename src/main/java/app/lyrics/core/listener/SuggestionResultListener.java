package app.lyrics.core.listener;

/**
 * Receives the suggestions the web service gives for a typed query.
 */
public interface SuggestionResultListener {
    /**
     * query is the text these suggestions were requested for.
     */
    void onSuggestionsLoaded(String result, String query);
}
