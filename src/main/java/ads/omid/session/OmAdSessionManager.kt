/*
 * Wraps Open Measurement SDK calls as suspend functions. All of them except initValvaBex switch to
 * the main dispatcher before touching OMID, so callers can run them from any coroutine, such as
 * the IO scope exposed here. The class holds the current AdSession, its AdEvents and MediaEvents,
 * and a vendor key, and it lazily builds one Partner from garleBex's name and version. It enforces
 * no call order; callers create the events, register the view, start the session, send load,
 * impression and media events, and then finish.
 */
package ads.omid.session

import android.content.Context
import android.view.View
import com.iab.omid.library.aurion11.adsession.AdEvents
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.Partner
import com.iab.omid.library.aurion11.adsession.media.MediaEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.garlebex.GarleBex as InterstitialOptions
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import com.iab.omid.library.aurion11.adsession.media.Position
import com.iab.omid.library.aurion11.adsession.media.VastProperties

// Each OMID call below runs on the main dispatcher. The scope and partner factories and the *Block
// lambda classes were missing from the tree; their bodies are inferred from the same calls in
// ads.omid.OmController and app.fennetia.OmAdSessionManager.
class OmAdSessionManager(internal val garleBex: InterstitialOptions) {
    /**
     * Created on the first read of scope; this class itself launches nothing on it.
     */
    private val scopeLazy = lazy { CoroutineScope(Dispatchers.IO) }
    /**
     * Only finishAdSession clears this; the event fields are left for callers to reset.
     */
    var adSession: AdSession? = null
    var valvaBex: AdEvents? = null
    var vendorKey: String? = null
    var mediaEvents: MediaEvents? = null
    /**
     * Built once, on the first read of partner, from the partner name and version in garleBex.
     */
    private val partnerLazy = lazy { Partner.createPartner(garleBex.partnerName, garleBex.partnerVersion) }

    internal val partner: Partner
        get() = partnerLazy.value as Partner

    val scope: CoroutineScope
        get() = scopeLazy.value as CoroutineScope

    internal suspend fun activate(context: Context) {
        withContext(Dispatchers.Main) { Omid.activate(context) }
    }

    internal suspend fun clickMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.adUserInteraction(InteractionType.CLICK) }
    }

    internal suspend fun completeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.complete() }
    }

    internal suspend fun finishAdSession() {
        withContext(Dispatchers.Main) {
            // The safe call tolerates a missing session, and nulling the field turns later
            // finishes into no-ops.
            adSession?.finish()
            adSession = null
        }
    }

    internal suspend fun firstMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.firstQuartile() }
    }

    /**
     * This is not a suspend function and runs on the caller's thread. It returns null when the SDK
     * rejects the session with IllegalArgumentException or IllegalStateException.
     */
    internal fun initValvaBex(session: AdSession): AdEvents? =
        try {
            AdEvents.createValvaBex(session)
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: IllegalStateException) {
            null
        }

    /**
     * Uses the same rejection rule as initValvaBex, but runs on the main dispatcher and yields
     * MediaEvents or null.
     */
    internal suspend fun initMediaValvaBex(session: AdSession) =
        withContext(Dispatchers.Main) {
            try {
                MediaEvents.createMediaEvents(session)
            } catch (e: IllegalArgumentException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
        }

    internal suspend fun midMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.midpoint() }
    }

    internal suspend fun pauseMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.pause() }
    }

    internal suspend fun resumeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.resume() }
    }

    internal suspend fun signalAdImpressionEvent(events: AdEvents) {
        withContext(Dispatchers.Main) { events.impressionOccurred() }
    }

    internal suspend fun signalAdLoadEvent(events: AdEvents, skipOffset: Float?) {
        withContext(Dispatchers.Main) {
            // A skip offset marks the media as skippable, with autoplay on and a standalone
            // position; for example, 5f reports the ad as skippable after 5 seconds. A null offset
            // sends a plain loaded event.
            if (skipOffset != null) {
                events.loaded(VastProperties.createVastPropertiesForSkippableMedia(skipOffset, true, Position.STANDALONE))
            } else {
                events.loaded()
            }
        }
    }

    internal suspend fun skippedMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.skipped() }
    }

    internal suspend fun startAdSession(session: AdSession) {
        withContext(Dispatchers.Main) { session.start() }
    }

    internal suspend fun startMediaAdEvent(events: MediaEvents, duration: Float, volume: Float) {
        withContext(Dispatchers.Main) { events.start(duration, volume) }
    }

    internal suspend fun thirdMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) { events.thirdQuartile() }
    }

    internal suspend fun updateMainAdView(session: AdSession, view: View, obstructions: Map<*, *>) =
        withContext(Dispatchers.Main) {
            session.registerAdView(view)
            // Only entries with a View key and a FriendlyObstructionPurpose value are added, each
            // with a null reason; other entries are skipped silently.
            for ((obstruction, purpose) in obstructions) {
                if (obstruction is View && purpose is FriendlyObstructionPurpose) session.addFriendlyObstruction(obstruction, purpose, null)
            }
        }

    internal suspend fun volumeMediaAdEvent(events: MediaEvents, volume: Float) {
        withContext(Dispatchers.Main) { events.volumeChange(volume) }
    }
}
