/*
 * AdQueryResult whose message is always the fixed query-generation failure text; the superclass
 * gets null.
 */
package ads.fullscreen;

public final class QueryGenerationFailure extends AdQueryResult {
   public final String message;

   public QueryGenerationFailure() {
      super(null);
      message = "Failure generating query string.";
   }
}
