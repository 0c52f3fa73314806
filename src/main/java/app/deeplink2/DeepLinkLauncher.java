package app.deeplink2;

import app.dispatch3.ProviderFactory;
import app.links.LinkEventParser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import es.N0_2;

import app.graphics.h0_2;

import vr.u_2;

/**
 * Static entry point for deep links. All its state lives in static fields shared by every caller.
 */
public abstract class DeepLinkLauncher {

   public static final u_2 fallbackHandler = h0_2.n(new ProviderFactory(25));
   public static final u_2 lastResortHandler = h0_2.n(new ProviderFactory(26));
   public static final u_2 primaryHandler = h0_2.n(new ProviderFactory(27));
   public static Context appContext;
   public static Intent pendingIntent;

   /**
    * Does nothing when the receiver is null, the url is null, or parseLink returns null for it.
    */
   public static void handleDeepLink(Context context, String url, boolean trackEvent) {

      // Only the first caller's context is kept, as its application context. Later calls never
      // replace it.
      if (appContext == null) {
         appContext = context.getApplicationContext();
      }

      // The value from lastResortHandler must also be a LinkEventParser, or the cast below throws
      // ClassCastException.
      DeepLinkReceiver receiver = (DeepLinkReceiver) DeepLinkLauncher.lastResortHandler.getValue();
      if (receiver != null) {
         LinkEventParser parser = (LinkEventParser) receiver;
         if (url != null) {
            String link = LinkEventParser.parseLink(Uri.parse(url));
            if (link != null) {
               // Either publish the link now or keep it for later pickup
               if (trackEvent) {
                  // Publishing returns at once, so a tracked link never reaches pendingLink.
                  N0_2 links = parser.linkFlow;
                  links.i(null, link);
                  return;
               }
               // There is only one slot. A newer untracked link overwrites one that has not been
               // picked up yet.
               LinkEventParser.pendingLink = link;
            }
         }
      }
   }

}
