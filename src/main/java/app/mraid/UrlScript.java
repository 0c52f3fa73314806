/*
 * MRAID command that reads its url parameter, decodes it and parses it into a Uri.
 */
package app.mraid;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

public final class UrlScript extends MraidCommand {
   public final Uri uri;

   public UrlScript(String command) throws UnsupportedEncodingException {
      super(command);
      // getValue throws when the command has no url parameter.
      String url = kotlin.collections.MapsKt.getValue(this.getParams(), "url");
      this.uri = Uri.parse(MraidCommand.CommandParser.decodeValue(url));
   }
}
