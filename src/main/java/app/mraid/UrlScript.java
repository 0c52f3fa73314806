package app.mraid;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

public final class UrlScript extends MraidCommand {
   public final Uri uri;

   public UrlScript(String command) throws UnsupportedEncodingException {
      super(command, null);
      // The decoded url is parsed; an encoding failure from decodeValue propagates out of this
      // constructor.
      String url = (String) bq.G_2.V("url", this.getParams());
      this.uri = Uri.parse(MraidCommand.CommandParser.decodeValue(url));
   }
}
