/*
 * Supplies values derived from an MraidWebView and performs its start-up work, with the mode fixed
 * at construction picking which. Modes 0 to 2 return the audio manager, a layout mode chosen from
 * the expanded and fullscreen flags, or a ScreenSize built from placement and layoutMode. Any
 * other mode reports Loaded or Shown to the owner's scope. If the garleBex settings are enabled,
 * it then activates OM if needed, builds and registers an ad session on the web view, and stores
 * it in the owner's adSession before starting it.
 */
package ads.webview

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.LinearLayout

import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.iab.omid.library.aurion11.adsession.Partner

import ads.admanager.state.Loaded
import ads.admanager.state.Shown

import app.mraid.command.ScreenSize

import k8.BannerLayoutMode

/**
 * Lazy values and the OM session setup of [MraidWebView].
 *
 * @property owner Owning [MraidWebView].
 * @property mode 0 = audio manager, 1 = layout mode, 2 = screen size, other = OM session setup
 */
class WebViewSetupAction(
    val owner: MraidWebView,
    val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (mode) {
            0 -> { // GetAudioManager
                return owner.context
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }

            1 -> { // GetDefaultLayoutMode
                val mraid = owner
                // Either expanded or fullscreen gives INTERSTITIAL, and STANDARD_BANNER is
                // returned only when both are false.
                return if (mraid.expanded || mraid.rendererSettings.fullscreen) {
                    BannerLayoutMode.INTERSTITIAL
                } else {
                    BannerLayoutMode.STANDARD_BANNER
                }
            }

            2 -> { // GetScreenSize
                val mraid: MraidWebView = owner

                // The size is built from whatever placement and layoutMode the owner holds at call
                // time, so calling this again after either changes gives a different result.
                return ScreenSize(
                    mraid.placement,
                    mraid.layoutMode
                )
            }

            else -> { // SetupWebView
                val mraid = owner

                // The state is dispatched before OM setup and regardless of whether OM is enabled.
                // Preload reports Loaded and otherwise Shown, mirroring the failure path of
                // MultiStepCallback mode 0.
                if (mraid.rendererSettings.preload) {
                    mraid.scope.dispatch(Loaded);
                } else {
                    mraid.scope.dispatch(Shown);
                }

                val garleBex = mraid.rendererSettings.garleBex;
                if (garleBex.enabled) {
                    MraidWebView.log("configure and start OM Session");

                    val isOmActive = Omid.isActive();
                    val webView = mraid.webView;

                    // Activation uses the web view's application context and is skipped when Omid
                    // already reports active. The following log line shows the state after any
                    // activation.
                    if (!isOmActive) {
                        MraidWebView.log("OM was not active, activating now...");

                        Omid.activate(webView.getContext().getApplicationContext());
                    }

                    MraidWebView.log("OM is active: " + Omid.isActive() + " ");

                    val creativeType = CreativeType.HTML_DISPLAY;
                    val impressionType = ImpressionType.BEGIN_TO_RENDER;
                    val owner = Owner.JAVASCRIPT;
                    val mediaEvents = false;
                    // Both owner arguments receive Owner.JAVASCRIPT, and the final flag is false.
                    val config = AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, owner, mediaEvents);

                    val partner: Partner = Partner.createPartner(garleBex.partnerName, garleBex.partnerVersion);
                    MraidWebView.log("OM partner: " + partner.getName() + ", version: " + partner.getVersion());

                    val customRefId = null;
                    val contentUrl = null;
                    // The HTML session context is created with no custom reference id and no
                    // content URL.
                    val context = AdSessionContext.createHtmlAdSessionContext(partner, webView, customRefId, contentUrl);

                    val session = AdSession.createAdSession(config, context);
                    MraidWebView.log("OM created ad session");

                    session.registerAdView(webView);
                    MraidWebView.log("OM registered webview " + webView);

                    // Obstructions are looked up from the web view's root view, so the close and
                    // mute controls are found anywhere in that hierarchy. Each id that is not
                    // present is skipped without error.
                    val rootView = webView.getRootView();
                    val closeAdGroup = rootView.findViewById<LinearLayout>(R.id.closeAdGroup);

                    if (closeAdGroup != null) {
                        session.addFriendlyObstruction(closeAdGroup, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button");
                    }

                    val overlayCloseButton = rootView.findViewById<View>(R.id.closeButtonWrapper);
                    if (overlayCloseButton != null) {
                        session.addFriendlyObstruction(overlayCloseButton, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button");
                        MraidWebView.log("OM registering friendly obstruction for CLOSE button");
                    }

                    val overlaySoundButton = rootView.findViewById<View>(R.id.muteSoundButton);
                    if (overlaySoundButton != null) {
                        session.addFriendlyObstruction(overlaySoundButton, FriendlyObstructionPurpose.OTHER, "This is the mute sound button");
                        MraidWebView.log("OM registering friendly obstruction for SOUND button");
                    }

                    // The session is stored on the owner before start, so it stays assigned even
                    // if start throws one of the caught exceptions.
                    mraid.adSession = session;

                    // Only IllegalArgumentException and IllegalStateException from start are
                    // caught and logged, and setup still returns Unit afterwards.
                    try {
                        session.start();
                        MraidWebView.log("OM started ad session");
                    } catch (e: IllegalArgumentException) {
                        MraidWebView.log("OM AdSession error: " + e);
                    } catch (e2: IllegalStateException) {
                        MraidWebView.log("OM AdSession error: " + e2);
                    }
                } else {
                    // With OM disabled no session is created, and adSession is left as it was.
                    MraidWebView.log("OM disabled for " + mraid.layoutMode + " ad");
                }
                return Unit
            }
        }
    }
}
