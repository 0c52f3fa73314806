/*
 * Computes each on-demand value of MraidController in one function whose branch is picked by an
 * integer kind. The controller wraps kinds 0 to 2 in lazy, traces kind 3 during load and calls
 * kind 4 from onShown. Kind 1 reads viewMode; kinds 3 and 4 read controller.webView, so they must
 * run after the controller's init has assigned it. Any kind outside 0 to 4 reads audioManager to
 * report the music stream's current and maximum volume.
 */
package app.mraid

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import app.garlebex.GarleBex
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.iab.omid.library.aurion11.adsession.Partner

/**
 * Values of [MraidController] that are computed on demand; [kind] selects which one.
 */
class MraidLazyValue(
    private val controller: MraidController,
    private val kind: Int,
) : () -> Any {
    /**
     * kind picks the value: 0 AudioManager, 1 ScreenMetrics, 2 Placement, 3 prepared HTML, 4
     * started OMID session, anything else a (volume, max volume) pair. Callers cast the result, so
     * each kind must keep returning its type.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> controller.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // ScreenMetrics is built from the activity and the placement.
            1 -> ScreenMetrics(controller.activity, controller.viewMode.value as Placement)
            // A null isFullscreen counts as not interstitial. INLINE applies only when the state
            // is not EXPANDED and the settings do not force interstitial.
            2 -> if (controller.state != PresenterState.EXPANDED && controller.rendererSettings.isFullscreen != true)
                Placement.INLINE
            else
                Placement.INTERSTITIAL
            3 -> {
                val html: String = controller.content
                val omidSettings: GarleBex = controller.rendererSettings.garleBex
                val isOmsdkEnabled = omidSettings.enabled
                val sb = StringBuilder()
                // These are plain substring checks: content opening with "<html lang=\"en\">" or
                // "<HTML>" lacks "<html>", so it still gets its own wrapper, and any mention of
                // "mraid.js", even inside a comment, suppresses the injected script.
                val isHtmlPresent = "<html>".let { html.contains(it) }
                val isMraidPresent = "mraid.js".let { html.contains(it) }
                // Pieces go in this order: html tag, mraid script, OMID script, viewport, style,
                // content, closing tag. For "<div>ad</div>" with OMID off the result is
                // "<html><script src=\"mraid.js\"></script><meta
                // …><style>…</style><div>ad</div></html>".
                if (isHtmlPresent.not()) {
                    sb.append("<html>")
                }
                if (isMraidPresent.not()) {
                    sb.append("<script src=\"mraid.js\"></script>")
                }
                if (isOmsdkEnabled) {
                    sb.append("<script src=\"omsdk_v1.js\"></script>")
                }
                // The viewport pins the scale at 1 and blocks user zoom, consistent with
                // setSupportZoom(false) on the WebView.
                sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">")
                sb.append("<style> body { margin: 0;padding: 0; } </style>")
                sb.append(html)
                if (isHtmlPresent.not()) {
                    sb.append("</html>")
                }
                sb.toString()
            }
            4 -> {
                // The SDK is activated with the application context, and only when it is not
                // already active.
                if (Omid.isActive().not()) {
                    Omid.activate(controller.webView.context.applicationContext)
                }
                Omid.isActive()
                val omidSettings: GarleBex = controller.rendererSettings.garleBex
                val creativeType = CreativeType.HTML_DISPLAY
                val impressionType = ImpressionType.BEGIN_TO_RENDER
                val owner = Owner.JAVASCRIPT
                // An HTML display creative whose impression counts from the start of rendering;
                // JavaScript owns both impression and media events, and verification scripts are
                // not isolated.
                val adSessionConfig = AdSessionConfiguration.createAdSessionConfiguration(
                    creativeType, impressionType, owner, owner, false,
                )
                val partner = Partner.createPartner(
                    omidSettings.partnerName,
                    omidSettings.partnerVersion
                )
                partner.name
                partner.version
                // The session context is the WebView itself, with no content URL and no custom
                // reference data.
                val adSession = AdSession.createAdSession(
                    adSessionConfig,
                    AdSessionContext.createHtmlAdSessionContext(
                        partner,
                        controller.webView,
                        null,
                        null
                    )
                )
                val webView: WebView = controller.webView
                adSession.registerAdView(webView)
                webView.toString()
                // Each layout control found in the activity is declared a friendly obstruction, so
                // it does not count against the ad's viewability; views that are absent are
                // skipped.
                val activity: Activity = controller.activity
                (activity.findViewById<View>(R.id.fullscreenMuteBottomContainer) as LinearLayout?)?.let { muteButton ->
                    adSession.addFriendlyObstruction(
                        muteButton,
                        FriendlyObstructionPurpose.CLOSE_AD,
                        "This is the close ad button"
                    )
                }
                activity.findViewById<View>(R.id.fullscreenMuteButton)?.let { muteIcon ->
                    adSession.addFriendlyObstruction(
                        muteIcon,
                        FriendlyObstructionPurpose.CLOSE_AD,
                        "This is the close ad button"
                    )
                }
                activity.findViewById<View>(R.id.fullscreenMuteIcon)?.let { muteIcon ->
                    adSession.addFriendlyObstruction(
                        muteIcon,
                        FriendlyObstructionPurpose.OTHER,
                        "This is the mute sound button"
                    )
                }
                // The session starts only after the ad view and all obstructions are registered.
                adSession.start()
                // destroy uses this to finish the session and delay WebView teardown.
                controller.adSession = adSession
                Unit
            }
            else -> Pair(
                (controller.audioManager.value as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC),
                (controller.audioManager.value as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            )
        }
    }
}
