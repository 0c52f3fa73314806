/*
 * Turns a URL into an in-app event name. It then either offers that name on the parser's link flow
 * or records it as the last event name.
 */
package app.deeplink2;

import app.dispatch3.ProviderFactory;
import app.links.LinkEventParser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class DeepLinkLauncher {

   /**
    * Each ProviderFactory runs only on the first getValue, under the lazy's default synchronized
    * mode.
    */
   public static final Lazy<Object> fallbackHandler = LazyKt.lazy(new ProviderFactory(25));
   public static final Lazy<Object> lastResortHandler = LazyKt.lazy(new ProviderFactory(26));
   public static final Lazy<Object> primaryHandler = LazyKt.lazy(new ProviderFactory(27));
   public static Context appContext;
   public static Intent pendingIntent;

   public static void handleDeepLink(Context context, String url, boolean trackEvent) {

      // Only the first call keeps a context; contexts passed on later calls are ignored.
      if (appContext == null) {
         appContext = context.getApplicationContext();
      }

      // The lazy value must be both a DeepLinkReceiver and a LinkEventParser, or a cast throws. A
      // null value, a null url or a null parse result ends the call with no effect.
      DeepLinkReceiver receiver = (DeepLinkReceiver) DeepLinkLauncher.lastResortHandler.getValue();
      if (receiver != null) {
         LinkEventParser parser = (LinkEventParser) receiver;
         if (url != null) {
            String link = LinkEventParser.Companion.parseInAppEvent(Uri.parse(url));
            if (link != null) {
               // Either publish the link now or keep it for later pickup
               if (trackEvent) {
                  MutableStateFlow<String> links = parser.getLinkFlow();
                  // The link is set only while the flow holds null, so a pending link is kept:
                  // with "a" waiting, a new "b" is dropped.
                  links.compareAndSet(null, link);
                  return;
               }
               LinkEventParser.Companion.setLastEventName(link);
            }
         }
      }
   }

}
