/*
 * Query result carrying a failure message; the AdQueryResult constructor gets null.
 */
package ads.fullscreen;

public final class QueryFailure extends AdQueryResult {
    public final String message;

    public QueryFailure(String message) {
        super(null);
        this.message = message;
    }
}
