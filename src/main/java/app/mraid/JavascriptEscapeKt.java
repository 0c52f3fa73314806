package app.mraid;

public abstract class JavascriptEscapeKt {
   // Escapes backslashes first, then single quotes, for use inside a '...' literal.
   public static final String _access$escapeForJavascriptLiteral(String value) {
      // Escaping quotes first would double the backslash added before each quote. Example: a'b
      // becomes a\'b.
      return Aq.G_2.v0(Aq.G_2.v0(value, "\\", 4, null, "\\\\", false), "'", 4, null, "\\'", false);
   }
}
