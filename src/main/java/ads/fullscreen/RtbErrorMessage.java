/*
 * AdResult carrying the error message given at construction; the superclass receives null.
 */
package ads.fullscreen;

public final class RtbErrorMessage extends AdResult {
   public final String errorMessage;

   public RtbErrorMessage(final String errorMessage) {
      super(null);
      this.errorMessage = errorMessage;
   }
}
