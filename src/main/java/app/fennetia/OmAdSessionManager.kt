package app.fennetia

import android.content.Context
import android.view.View
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.AdEvents
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.iab.omid.library.aurion11.adsession.Partner
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import com.iab.omid.library.aurion11.adsession.media.MediaEvents
import com.iab.omid.library.aurion11.adsession.media.Position
import com.iab.omid.library.aurion11.adsession.media.VastProperties
import ads.omid.OmScriptLoader
import app.garlebex.GarleBex
import creative.VastCreative
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manager to hold Open Measurement SDK Ad Session and its Ad events.
 */
public class OmAdSessionManager(private val garleBex: GarleBex) {

    /**
     * Partner OMID object instance.
     */
    private val partner: Partner by lazy {
        // Created on first access, so partnerName and partnerVersion are read from garleBex
        // then, not at construction.
        Partner.createPartner(garleBex.partnerName, garleBex.partnerVersion)
    }

    /**
     * Scope used to launch ad session work.
     */
    public val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * OMSDK Service Js, read from the assets by the first session.
     */
    private var omVersion: String? = null

    /**
     * AdSession object.
     */
    internal var adSession: AdSession? = null

    /**
     * AdEvents object, default events.
     */
    private var valvaBex: AdEvents? = null

    /**
     * MediaEvents object, media events.
     */
    internal var mediaEvents: MediaEvents? = null

    /**
     * Activates the Open Measurement SDK if it is not active yet.
     */
    /** Activates the Open Measurement SDK for [context], in this manager's scope. */
    public fun loadFenneTia(context: Context) {
        scope.launch { activate(context) }
    }

    private suspend fun activate(context: Context) {
        // SDK activation runs on the main thread, like the event calls below.
        withContext(Dispatchers.Main) {
            runCatching {
                // Skips activation once the SDK reports active, so repeated calls are harmless.
                if (!Omid.isActive()) {
                    Omid.activate(context)
                }
            }.onFailure { e ->
                if (e !is IllegalArgumentException) {
                    // Only IllegalArgumentException is swallowed here; any other failure
                    // propagates to the caller.
                    throw e
                }
            }
        }
    }

    /**
     * Get an instance of AdEvents based on the given AdSession.
     * @return ad events instance if available otherwise null.
     */
    private fun initValvaBex(adSession: AdSession): AdEvents? {
        // createValvaBex(..) can throw IllegalArgumentException or IllegalStateException depending on the
        // AdSession state; in those cases null is returned so that app execution is not stopped.
        return runCatching { AdEvents.createValvaBex(adSession) }
            .onFailure { e ->
                if (e !is IllegalArgumentException && e !is IllegalStateException) {
                    throw e
                }
            }
            .getOrNull()
    }

    /**
     * Creates the media events for the given Ad session.
     * @return media events instance if available otherwise null.
     */
    private suspend fun initMediaValvaBex(adSession: AdSession) = withContext(Dispatchers.Main) {
        // Returns null when the session state rejects media events, so callers must handle a
        // missing instance.
        runCatching {
            MediaEvents.createMediaEvents(adSession)
        }.onFailure { e ->
            if (e !is IllegalArgumentException && e !is IllegalStateException) {
                throw e
            }
        }.getOrNull()
    }

    /**
     * Starts the given AdSession.
     */
    private suspend fun startAdSession(adSession: AdSession) {
        withContext(Dispatchers.Main) {
            runCatching {
                // An IllegalArgumentException or NullPointerException from start() is ignored, and
                // the session stays unstarted without signalling it.
                adSession.start()
            }.onFailure { e ->
                if (e !is IllegalArgumentException && e !is NullPointerException) {
                    throw e
                }
            }
        }
    }

    /**
     * Finish the Ad session.
     */
    private suspend fun finishAdSession() {
        withContext(Dispatchers.Main) {
            // If finish() throws IllegalStateException, the three fields below are not cleared and
            // keep their old instances.
            runCatching {
                //Stop and release all instances
                adSession?.finish()
                adSession = null
                valvaBex = null
                mediaEvents = null
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Signals that an ad has been loaded.
     * @param position in seconds of video skip.
     */
    private suspend fun signalAdLoadEvent(valvaBex: AdEvents, position: Float?) {
        withContext(Dispatchers.Main) {
            runCatching {
                // A null position means the ad is not skippable and is reported with non-skippable
                // VAST properties.
                if (position == null) {
                    valvaBex.loaded(VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE))
                } else {
                    // Position is the skip offset in seconds, with autoplay always true; for
                    // example, 5f allows skipping after five seconds.
                    valvaBex.loaded(VastProperties.createVastPropertiesForSkippableMedia(position, true, Position.STANDALONE))
                }
            }.onFailure { e ->
                if (e !is IllegalArgumentException && e !is NullPointerException) {
                    throw e
                }
            }
        }
    }

    /**
     * Signals that an ad video impression has occurred.
     */
    private suspend fun signalAdImpressionEvent(valvaBex: AdEvents) {
        withContext(Dispatchers.Main) {
            runCatching {
                valvaBex.impressionOccurred()
            }.onFailure { e ->
                if (e !is NullPointerException) {
                    throw e
                }
            }
        }
    }

    /**
     * Registers a new main View object for the Ad session.
     * @param mapWebViewAdSession friendly obstructions to register with their purposes.
     * @param view new main ad view.
     */
    private suspend fun updateMainAdView(adSession: AdSession, view: View, mapWebViewAdSession: Map<*, *>) =
        withContext(Dispatchers.Main) {
            // If registerAdView throws, no obstructions are added. If one obstruction throws, the
            // remaining entries are skipped.
            runCatching {
                adSession.registerAdView(view)
                for ((obstruction, purpose) in mapWebViewAdSession) {
                    // The map is untyped, so entries that are not a View paired with a
                    // FriendlyObstructionPurpose are silently ignored.
                    if (obstruction is View && purpose is FriendlyObstructionPurpose) {
                        // No detailed reason is given for the obstruction.
                        adSession.addFriendlyObstruction(obstruction, purpose, null)
                    }
                }
            }.onFailure { e ->
                when (e) {
                    is IllegalArgumentException,
                    is IllegalStateException,
                    is NullPointerException,
                    -> Unit
                    else -> throw e
                }
            }
        }

    /**
     * Signal user click on the main ad
     */
    private suspend fun clickMediaAdEvent(mediaEvents: MediaEvents) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents.adUserInteraction(InteractionType.CLICK)
            }.onFailure { e ->
                if (e !is IllegalArgumentException && e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Signal user completes the client ad
     */
    private suspend fun completeMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                // A null mediaEvents makes this a no-op, as in the other nullable media helpers.
                mediaEvents?.complete()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a play event
     * @param duration media duration in seconds.
     * @param mediaPlayerVolume media player volume.
     */
    private suspend fun startMediaAdEvent(mediaEvents: MediaEvents?, duration: Float, mediaPlayerVolume: Float) {
        withContext(Dispatchers.Main) {
            runCatching {
                // Duration in seconds and player volume are passed through unchecked; the SDK may
                // reject them with IllegalArgumentException, which is ignored.
                mediaEvents?.start(duration, mediaPlayerVolume)
            }.onFailure { e ->
                if (e !is IllegalStateException && e !is IllegalArgumentException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a pause event
     */
    private suspend fun pauseMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.pause()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a resume event
     */
    private suspend fun resumeMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.resume()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a quartile event for reaching the first quartile
     */
    private suspend fun firstMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.firstQuartile()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a quartile event for reaching the medium quartile
     */
    private suspend fun midMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.midpoint()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a quartile event for reaching the third quartile
     */
    private suspend fun thirdMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.thirdQuartile()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise a skip event for skipping the add
     */
    private suspend fun skippedMediaAdEvent(mediaEvents: MediaEvents?) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.skipped()
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Initialise an event for changing the add volume
     * @param mediaVolume new media volume
     */
    private suspend fun volumeMediaAdEvent(mediaEvents: MediaEvents?, mediaVolume: Float) {
        withContext(Dispatchers.Main) {
            runCatching {
                mediaEvents?.volumeChange(mediaVolume)
            }.onFailure { e ->
                if (e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }

    /**
     * Opens a native video session on [adView] with its friendly obstructions, starts it and
     * signals impression and load. [creative] carries no verification scripts, so the session
     * gets none; a session the SDK refuses leaves nothing stored.
     */
    public suspend fun startSession(creative: VastCreative, adView: View, obstructions: Map<View, FriendlyObstructionPurpose>) {
        if (!Omid.isActive()) return
        finishAdSession()
        val session = withContext(Dispatchers.Main) {
            runCatching {
                AdSession.createAdSession(
                    AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false),
                    AdSessionContext.createNativeAdSessionContext(partner, omVersion ?: OmScriptLoader.script(adView.context).also { omVersion = it }, emptyList(), null, null)
                )
            }.getOrNull()
        } ?: return
        updateMainAdView(session, adView, obstructions)
        valvaBex = initValvaBex(session)
        mediaEvents = initMediaValvaBex(session)
        startAdSession(session)
        adSession = session
        valvaBex?.let {
            signalAdLoadEvent(it, null)
            signalAdImpressionEvent(it)
        }
    }

    /**
     * Launches the third quartile event on [scope].
     */
    public fun thirdMediaAdEventRunner(mediaEvents: MediaEvents) {
        // Calls return immediately. Separate launches each hop to Main independently, so their
        // relative order is not guaranteed.
        scope.launch { thirdMediaAdEvent(mediaEvents) }
    }

    /**
     * Launches the main ad view update on [scope] without friendly obstructions.
     */
    public fun updateMainAdViewRunner(adSession: AdSession, view: View) {
        // An empty map registers only the view, without friendly obstructions.
        scope.launch { updateMainAdView(adSession, view, emptyMap<Any, Any>()) }
    }

    /**
     * Launches the volume change event on [scope].
     */
    public fun volumeMediaAdEventRunner(mediaEvents: MediaEvents?, mediaVolume: Float) {
        scope.launch { volumeMediaAdEvent(mediaEvents, mediaVolume) }
    }

    /**
     * Launches the click event on [scope].
     */
    public fun clickMediaAdEventRunner(mediaEvents: MediaEvents) {
        scope.launch { clickMediaAdEvent(mediaEvents) }
    }

    /**
     * Launches the complete event on [scope].
     */
    public fun completeMediaAdEventRunner(mediaEvents: MediaEvents?) {
        scope.launch { completeMediaAdEvent(mediaEvents) }
    }
}
