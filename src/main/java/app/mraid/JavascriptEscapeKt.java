package app.mraid;

public abstract class JavascriptEscapeKt {
   // Escapes backslashes first, then single quotes, for use inside a '...' literal.
   public static final String escapeForJavascriptLiteral(String value) {
      // Escaping quotes first would double the backslash added before each quote. Example: a'b
      // becomes a\'b.
      return value.replace("\\", "\\\\").replace("'", "\\'");
   }
}
