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
import omconfig.InterstitialOptions
import omsetup.PartnerFactory
import scopesetup.ScopeFactory

// Each OMID call below runs on the main dispatcher.
class OmAdSessionManager(internal val garleBex: InterstitialOptions) {
    /**
     * Created on first access of scope; the cast fails if the factory yields anything else.
     */
    private val scopeLazy = lazy(ScopeFactory(27))
    var adSession: AdSession? = null
    var valvaBex: AdEvents? = null
    var vendorKey: String? = null
    var mediaEvents: MediaEvents? = null
    /**
     * PartnerFactory receives this manager, and partner is built from it on first access.
     */
    private val partnerLazy = lazy(PartnerFactory(this, 11))

    internal val partner: Partner
        get() = partnerLazy.value as Partner

    val scope: CoroutineScope
        get() = scopeLazy.value as CoroutineScope

    internal suspend fun activate(context: Context) {
        withContext(Dispatchers.Main, ActivateBlock(context))
    }

    internal suspend fun clickMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, ClickMediaAdEventBlock(events))
    }

    internal suspend fun completeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, CompleteMediaAdEventBlock(events))
    }

    internal suspend fun finishAdSession() {
        withContext(Dispatchers.Main, FinishAdSessionBlock(this))
    }

    internal suspend fun firstMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, FirstMediaAdEventBlock(events))
    }

    /**
     * Unlike the other calls, this one neither suspends nor switches to the main dispatcher; it
     * runs on the caller's thread.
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
     * Returns whatever the block yields, unlike the event methods that return Unit.
     */
    internal suspend fun initMediaValvaBex(session: AdSession) =
        withContext(Dispatchers.Main, InitMediaValvaBexBlock(session))

    internal suspend fun midMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, MidMediaAdEventBlock(events))
    }

    internal suspend fun pauseMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, PauseMediaAdEventBlock(events))
    }

    internal suspend fun resumeMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, ResumeMediaAdEventBlock(events))
    }

    internal suspend fun signalAdImpressionEvent(events: AdEvents) {
        withContext(Dispatchers.Main, SignalAdImpressionEventBlock(events))
    }

    /**
     * skipOffset may be null and is handed to the block unchanged.
     */
    internal suspend fun signalAdLoadEvent(events: AdEvents, skipOffset: Float?) {
        withContext(Dispatchers.Main, SignalAdLoadEventBlock(skipOffset, events))
    }

    internal suspend fun skippedMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, SkippedMediaAdEventBlock(events))
    }

    internal suspend fun startAdSession(session: AdSession) {
        withContext(Dispatchers.Main, StartAdSessionBlock(session))
    }

    /**
     * duration and volume reach the block unchanged.
     */
    internal suspend fun startMediaAdEvent(events: MediaEvents, duration: Float, volume: Float) {
        withContext(Dispatchers.Main, StartMediaAdEventBlock(events, duration, volume))
    }

    internal suspend fun thirdMediaAdEvent(events: MediaEvents) {
        withContext(Dispatchers.Main, ThirdMediaAdEventBlock(events))
    }

    internal suspend fun updateMainAdView(session: AdSession, view: View, obstructions: Map<*, *>) =
        withContext(Dispatchers.Main, UpdateMainAdViewBlock(session, view, obstructions))

    internal suspend fun volumeMediaAdEvent(events: MediaEvents, volume: Float) {
        withContext(Dispatchers.Main, VolumeMediaAdEventBlock(events, volume))
    }
}
