/*
 * Drives Open Measurement reporting for an ad. initialize activates the SDK only when
 * garleBex.enabled is true, and the public event and view methods forward media events and ad-view
 * registration to the SDK. Each public method reads the current session or media-events object
 * once. If that object is absent, the method returns null; otherwise it launches a coroutine in
 * the supplied scope and returns its Job. Most SDK calls run inside withContext(Dispatchers.Main),
 * so callers may start from any thread while the SDK receives main-thread calls.
 */
package ads.omid

import android.content.Context
import android.view.View
import app.log.LogCategory
import app.log.LogSinks
import app.log.Logger2
import app.garlebex.GarleBex
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.AdEvents
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.Partner
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import com.iab.omid.library.aurion11.adsession.media.MediaEvents
import com.iab.omid.library.aurion11.adsession.media.Position
import com.iab.omid.library.aurion11.adsession.media.VastProperties
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller for Open Measurement (OMID) integration.
 * Activates the SDK and publishes ad and media events on the main thread.
 */
class OmController(
    private val garleBex: GarleBex,
    private val scope: CoroutineScope,
) {

    private var verificationKey: String? = null

    /**
     * These objects gate the public methods: while the one a method needs is null, that method
     * launches nothing and returns null.
     */
    private var adSession: AdSession? = null
    private var valvaBex: AdEvents? = null
    private var mediaEvents: MediaEvents? = null

    private val initialized = AtomicBoolean(false)

    /**
     * Created on first access from garleBex's partner name and version, then reused for the
     * controller's lifetime.
     */
    private val partner: Partner by lazy {
        Partner.createPartner(garleBex.partnerName, garleBex.partnerVersion)
    }

    /**
     * The coroutine starts on IO, but activate hops to Main for Omid.activate. No Job is returned,
     * so the caller cannot await activation.
     */
    fun initialize(context: Context) {
        if (garleBex.enabled) {
            scope.launch(Dispatchers.IO) { activate(context) }
        }
    }

    /**
     * The events object is captured before launch, so a later change to mediaEvents does not
     * redirect an event that is already launched.
     */
    fun click(): Job? {
        val events = mediaEvents ?: return null
        return scope.launch { clickMediaAdEvent(events) }
    }

    fun complete(): Job? {
        val events = mediaEvents ?: return null
        return scope.launch { completeMediaAdEvent(events) }
    }

    fun thirdQuartile(): Job? {
        val events = mediaEvents ?: return null
        return scope.launch { thirdMediaAdEvent(events) }
    }

    fun volumeChange(volume: Float): Job? {
        val events = mediaEvents ?: return null
        return scope.launch { volumeMediaAdEvent(events, volume) }
    }

    /**
     * With no session, nothing is registered and the method returns null. Otherwise the view and
     * every obstruction are registered in one Main-dispatched block.
     */
    fun updateMainAdView(
        view: View?,
        friendlyObstructions: Map<View, String> = emptyMap(),
    ): Job? {
        val session = adSession ?: return null
        return scope.launch { updateMainAdView(session, view, friendlyObstructions) }
    }

    private suspend fun activate(context: Context) {
        withContext(Dispatchers.Main) {
            Omid.activate(context)
        }
    }

    private suspend fun clickMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.adUserInteraction(InteractionType.CLICK)
        }
    }

    private suspend fun completeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.complete()
        }
    }

    /**
     * The ?. call makes this a no-op when no session is stored. Clearing the field afterwards
     * makes later updateMainAdView calls return null.
     */
    private suspend fun finishAdSession() {
        withContext(Dispatchers.Main) {
            adSession?.finish()
            adSession = null
        }
    }

    private suspend fun firstMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.firstQuartile()
        }
    }

    /**
     * Runs on the caller's thread, unlike the media variant. Either creation exception is logged
     * and turned into null, so callers must handle a missing AdEvents.
     */
    private fun initValvaBex(session: AdSession): AdEvents? {
        logI("Init OM ad events.")
        return try {
            AdEvents.createValvaBex(session)
        } catch (e: IllegalArgumentException) {
            logE("Failed to create AdEvents object.", e)
            null
        } catch (e: IllegalStateException) {
            logE("Failed to create AdEvents object.", e)
            null
        }
    }

    /**
     * Creation failures return null without logging, unlike initValvaBex.
     */
    private suspend fun initMediaValvaBex(session: AdSession): MediaEvents? = withContext(Dispatchers.Main) {
        try {
            MediaEvents.createMediaEvents(session)
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
    }

    private suspend fun midMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.midpoint()
        }
    }

    private suspend fun pauseMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.pause()
        }
    }

    private suspend fun resumeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.resume()
        }
    }

    private suspend fun signalAdImpressionEvent(events: AdEvents) {
        withContext(Dispatchers.Main) {
            events.impressionOccurred()
        }
    }

    /**
     * A non-null skipOffset marks the media skippable, with autoplay on and a standalone position;
     * for example, 5f reports skippable after 5 seconds. A null skipOffset reports the load with
     * no VAST properties.
     */
    private suspend fun signalAdLoadEvent(events: AdEvents, skipOffset: Float?) {
        withContext(Dispatchers.Main) {
            if (skipOffset != null) {
                events.loaded(
                    VastProperties.createVastPropertiesForSkippableMedia(skipOffset, true, Position.STANDALONE)
                )
            } else {
                events.loaded()
            }
        }
    }

    private suspend fun skippedMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.skipped()
        }
    }

    private suspend fun startAdSession(session: AdSession) {
        withContext(Dispatchers.Main) {
            session.start()
        }
    }

    /**
     * The duration and volume values are passed to the SDK as given, without range checks.
     */
    private suspend fun startMediaAdEvent(events: MediaEvents, duration: Float, volume: Float) {
        withContext(Dispatchers.Main) {
            events.start(duration, volume)
        }
    }

    private suspend fun thirdMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main) {
            events.thirdQuartile()
        }
    }

    /**
     * The view is registered before any obstruction is added. Each map entry becomes one
     * obstruction with purpose OTHER and its value as the detail text. An empty map registers only
     * the view.
     */
    private suspend fun updateMainAdView(
        session: AdSession,
        view: View?,
        friendlyObstructions: Map<View, String>,
    ) = withContext(Dispatchers.Main) {
        session.registerAdView(view)
        friendlyObstructions.forEach { (obstruction, detail) ->
            session.addFriendlyObstruction(obstruction, FriendlyObstructionPurpose.OTHER, detail)
        }
    }

    private suspend fun volumeMediaAdEvent(events: MediaEvents, volume: Float) {
        withContext(Dispatchers.Main) {
            events.volumeChange(volume)
        }
    }

    /**
     * Debug-level counterpart of logI; both prefix the message with the controller tag.
     */
    private fun log(message: String) {
        Logger2.d(LogCategory.OM, "[OMController] $message")
    }

    private fun logI(message: String) {
        Logger2.i(LogCategory.OM, "[OMController] $message")
    }

    // Only the message reaches the error sink; the throwable is not forwarded.
    private fun logE(message: String, throwable: Throwable? = null) {
        LogSinks.error("om", "[OMController] $message")
    }
}
