/*
 * Builds and configures a native OM SDK video ad session inside a Kotlin suspend lambda and
 * returns the AdSession, or null. invokeSuspend first checks that the SDK is active. It then turns
 * the captured verification resources into script resources, creates the session from the
 * controller's partner and OMID JS content, registers the ExoPlayerView as the ad view and adds
 * each friendly obstruction. invoke returns the invokeSuspend result directly. The session is not
 * started here.
 */
package ads.omid;

import android.view.View;

import com.iab.omid.library.aurion11.Omid;
import com.iab.omid.library.aurion11.adsession.AdSession;
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration;
import com.iab.omid.library.aurion11.adsession.AdSessionContext;
import com.iab.omid.library.aurion11.adsession.CreativeType;
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.aurion11.adsession.ImpressionType;
import com.iab.omid.library.aurion11.adsession.Owner;
import com.iab.omid.library.aurion11.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.ExoPlayerView;

public final class VideoSessionStarter extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final OmController manager;
   /**
    * Elements are read as VerificationResource. An element of another type throws
    * ClassCastException, which the outer catch turns into an unlogged null result.
    */
   public final List $verificationResources;
   /**
    * Maps each obstruction View to its FriendlyObstructionPurpose, and insertion order is the
    * registration order.
    */
   public final LinkedHashMap $friendlyObstructions;
   public final ExoPlayerView $adView;

   public VideoSessionStarter(OmController manager, List verificationResources, LinkedHashMap uiViews, ExoPlayerView adView, Continuation $completion) {
      super(2, $completion);
      this.manager = manager;
      this.$verificationResources = verificationResources;
      this.$friendlyObstructions = uiViews;
      this.$adView = adView;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Returns null, with no log message, when the OM SDK is not active.
      if (!Omid.isActive()) {
         return null;
      }
      OmController manager = this.manager;
      manager.logI("Init Video OM session.");
      List resources = $verificationResources;
      LinkedHashMap uiViews = $friendlyObstructions;
      ExoPlayerView adView = $adView;
      AdSession adSession;
      try {
         // Sets a video creative with the impression counted at begin-to-render, impressions and
         // media events both owned natively, and verification scripts not isolated.
         AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO,
               ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
         ArrayList<VerificationScriptResource> scriptResources = new ArrayList<>();
         for (VerificationResource resource : (List<VerificationResource>) resources) {
            String vendorKey = resource.vendorKey;
            URL resourceUrl = resource.resourceUrl;
            String parameters;
            VerificationScriptResource scriptResource;
            // Example: a vendor key, URL and parameters all present give a resource with
            // parameters. A URL with a missing key or missing parameters gives one without
            // parameters. No URL drops the entry.
            if (vendorKey != null && resourceUrl != null && (parameters = resource.verificationParameters) != null) {
               scriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, resourceUrl, parameters);
            } else if (resourceUrl != null) {
               scriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(resourceUrl);
            } else {
               scriptResource = null;
            }
            if (scriptResource != null) {
               scriptResources.add(scriptResource);
            }
         }
         // Only the resources that survived the loop above are used, and the two trailing context
         // arguments are passed as null.
         adSession = AdSession.createAdSession(configuration,
               AdSessionContext.createNativeAdSessionContext(manager.getPartner(), manager.omidJsScriptContent, scriptResources, null, null));
         // This call sits outside the per-obstruction try, so an exception here ends setup and
         // yields null.
         adSession.registerAdView(adView);
         for (Map.Entry entry : (Set<Map.Entry>) uiViews.entrySet()) {
            // A failing obstruction is logged and skipped; the session stays usable.
            try {
               manager.logI("Registering friendly obstruction: " + entry.getValue());
               // The detailed reason argument is null, and the purpose is taken from the map
               // value.
               adSession.addFriendlyObstruction((View) entry.getKey(), (FriendlyObstructionPurpose) entry.getValue(), null);
            } catch (Throwable e) {
               manager.logE("Failed to add friendly obstruction " + entry.getValue(), e);
            }
         }
         manager.logI("Init Video OM session done.");
      } catch (Throwable e) {
         if (e instanceof IllegalArgumentException) {
            manager.logE("Failed to init Video OM session.", e);
         }
         if (e instanceof IllegalStateException) {
            manager.logE("Failed to init Video OM session.", e);
         }
         // Any throwable from the configuration, resources, session creation or ad view
         // registration yields null.
         return null;
      }
      return adSession;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      VideoSessionStarter videoSessionStarter = new VideoSessionStarter(this.manager, $verificationResources, $friendlyObstructions, $adView, $completion);
      videoSessionStarter.scope = value;
      return videoSessionStarter;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((VideoSessionStarter) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }
}
