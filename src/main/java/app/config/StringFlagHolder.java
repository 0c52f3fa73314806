/*
 * Pairs a String label with a boolean flag; the constructor takes the flag first.
 */
package app.config;

public final class StringFlagHolder {
   public final String label;
   public final boolean enabled;

   public StringFlagHolder(boolean enabled, String label) {
      this.label = label;
      this.enabled = enabled;
   }
}
