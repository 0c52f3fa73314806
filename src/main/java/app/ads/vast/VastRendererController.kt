/*
 * Runs a VAST video ad renderer. onContentLoaded turns the parsed VAST document into one creative
 * and a tracker, then starts preloading the player view, or it reports a load failure. After that,
 * handleEvent takes playback and end-card events. For each event it republishes the event on a
 * shared flow, passes the matching tracking URLs to ListenerAdapter.deleteFiles, forwards media
 * events to the optional OMID session and sends numbered results to the ResultReceiver. creative
 * and tracker stay null until onContentLoaded succeeds, and rendererView must be assigned before
 * either method touches it.
 */
package app.ads.vast

import listeners.ListenerAdapter

import app.fennetia.OmAdSessionManager

import app.video.InlineVideoView

import creative.VastCreative
import vast.VastValidator as VastCreativePicker

import endcard.EndCardState

import app.vast.VastVideoEvent

import vast2.VastParser as VastXmlContentParser

import app.vast.TrackingEvent

import android.os.ResultReceiver
import com.ixtenix.inventory.renderer.common.BrowserIntentLauncher

import util.BundleUtils

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import com.ixtenix.inventory.renderer.common.RendererSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.config.ConfigHolder
import vast.VastMediaConfig
import vastmodel.Orientation

/**
 * When omidSession is null, every viewability call below is skipped. Results go to
 * rendererResultReceiver with code 1 for a load failure, 2 when shown, 3 for a player error, 4 for
 * a click and 5 on completion.
 */
internal class VastRendererController(
	private val activity: Activity,
	private val vastXmlContentParser: VastXmlContentParser,
	private val creativePicker: VastCreativePicker,
	private val omidSession: OmAdSessionManager? = null,
	private val rendererSettings: RendererSettings,
	private val rendererResultReceiver: ResultReceiver
) {
	/**
	 * The caller must assign this before onContentLoaded's preload runs and before VIDEO_READY,
	 * VIDEO_SKIPPED, VIDEO_SHOWN or mute events are handled with a tracker set; otherwise Kotlin
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var rendererView: InlineVideoView
	/**
	 * onContentLoaded sets this together with tracker; it supplies the click-through URL and the
	 * creative handed to the OMID session.
	 */
	var creative: VastCreative? = null
	var tracker: ListenerAdapter? = null
	/**
	 * Optional; if it is set before VIDEO_READY, it is registered with OMID as a close-ad friendly
	 * obstruction.
	 */
	var closeButton: View? = null
	/**
	 * Becomes true only on VIDEO_SKIPPED and is never reset here.
	 */
	var skipped: Boolean = false

	/**
	 * Built on first access, which happens on VIDEO_COMPLETED or VIDEO_SKIPPED unless a caller
	 * reads endCardState earlier.
	 */
	private val endCardStateLazy = lazy {
		EndCardState(activity, creativePicker)
	}
	val endCardState: EndCardState
		get() = endCardStateLazy.value

	/**
	 * One Main-thread scope is shared by flow emission and preloading; nothing in this class
	 * cancels it.
	 */
	private val scopeLazy = lazy {
		CoroutineScope(Dispatchers.Main)
	}

	/**
	 * Starts true and is toggled only by VIDEO_PAUSED and VIDEO_RESUMED.
	 */
	var playing: Boolean = true
	/**
	 * A MutableSharedFlow with default settings keeps no replay and no buffer, so an event emitted
	 * while no collector is subscribed is dropped; collectors must subscribe before the events
	 * they need.
	 */
	val eventFlowLazy = lazy { MutableSharedFlow<VastVideoEvent>() }

	/**
	 * Emission is launched on the Main scope, so it runs after handleEvent returns; the OMID calls
	 * below are likewise launched on the session's scope and run later.
	 */
	fun handleEvent(event: VastVideoEvent) {
		// every event is forwarded to the flow, tracking below only runs once a tracker is set
		scopeLazy.value.launch { eventFlowLazy.value.emit(event) }

		// onContentLoaded sets tracker before it starts the preload, so only events handled after
		// a successful load reach the cases below.
		tracker ?: return
		when (event) {
			// This case sends no tracking URLs; the failure goes out as result code 1, the same
			// code onContentFailed uses.
			VastVideoEvent.VIDEO_PRELOAD_FAILED -> {
				val bundle = Bundle()
				BundleUtils.putError(bundle, null, "Video preload failed")
				rendererResultReceiver.send(1, bundle)
			}

			// The OMID session starts with the ad view and the view's friendly obstructions, plus
			// closeButton as CLOSE_AD when it is set; map + keeps the right side if both maps key
			// the same view.
			VastVideoEvent.VIDEO_READY -> {
				val currentCreative = creative
				if (currentCreative != null && omidSession != null) {
					val adView = rendererView.adView
					val friendlyObstructions = rendererView.friendlyObstructions
					val closeButtonObstruction = closeButton?.let { mapOf(it to FriendlyObstructionPurpose.CLOSE_AD) }
					val obstructions = friendlyObstructions + (closeButtonObstruction ?: emptyMap())
					omidSession.scope.launch {
						omidSession.startSession(currentCreative, adView, obstructions)
					}
				}
			}

			// Playback start sends both the creative-view and the start URLs.
			VastVideoEvent.VIDEO_STARTED -> {
				tracker?.let { t ->
					ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.CREATIVE_VIEW))
					ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.START))
				}
			}

			// Each quartile case follows one pattern: first the matching tracking URLs, then the
			// matching OMID media event, but only when the session has mediaEvents.
			VastVideoEvent.VIDEO_FIRST_QUARTILE -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.FIRST_QUARTILE)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.firstQuartile() } }
				}
			}

			VastVideoEvent.VIDEO_MIDPOINT -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.MIDPOINT)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.midpoint() } }
				}
			}

			VastVideoEvent.VIDEO_THIRD_QUARTILE -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.THIRD_QUARTILE)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.thirdQuartile() } }
				}
			}

			// Result 5 is sent before the tracking URLs and before the end card is loaded.
			VastVideoEvent.VIDEO_COMPLETED -> {
				rendererResultReceiver.send(5, null)
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.COMPLETE)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents ->
						ams.scope.launch {
							mediaEvents.complete()
						}
					}
				}

				// The end card loads only when endCardState has a URL. Its view is then registered
				// as the OMID ad view, and that registration is launched even if the view is null.
				endCardState.takeIf { it.endCardUrl != null }?.let { state ->
					state.endCardUrl?.let { url ->
						state.view?.loadEndCard(url)
					}
					omidSession?.let { omidSession ->
						val view = endCardState.view?.endCardView
						omidSession.adSession?.let { adSession ->
							omidSession.scope.launch {
								adSession.registerAdView(view)
							}
						}
					}
				}
			}

			// Skipping hides the navigation button and badge, then runs the same end-card steps as
			// completion.
			VastVideoEvent.VIDEO_SKIPPED -> {
				skipped = true
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.SKIP)) }
				rendererView.videoNavigation.apply {
					button.visibility = View.GONE
					badge.visibility = View.GONE
				}
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.skipped() } }
				}
				endCardState.takeIf { it.endCardUrl != null }?.let { state ->
					state.endCardUrl?.let { url ->
						state.view?.loadEndCard(url)
					}
					omidSession?.let { omidSession ->
						val view = endCardState.view?.endCardView
						omidSession.adSession?.let { adSession ->
							omidSession.scope.launch {
								adSession.registerAdView(view)
							}
						}
					}
				}
			}

			VastVideoEvent.VIDEO_PAUSED -> {
				playing = false
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.PAUSE)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.pause() } }
				}
			}

			VastVideoEvent.VIDEO_RESUMED -> {
				playing = true
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.RESUME)) }
				omidSession?.let { ams ->
					ams.mediaEvents?.let { mediaEvents -> ams.scope.launch { mediaEvents.resume() } }
				}
			}

			// If the click-through URL is null or empty, nothing happens, not even tracking. If
			// parsing throws, the return leaves handleEvent with no browser launch, no click
			// tracking and no result.
			VastVideoEvent.VIDEO_CLICKED -> {
				val creativeUrl = creative?.clickThroughUrl
				if (!creativeUrl.isNullOrEmpty()) {
					val uri = runCatching {
						Uri.parse(creativeUrl)
					}.getOrNull() ?: return
					BrowserIntentLauncher.launchActionViewIntent(activity, uri, rendererSettings)
					// Click URLs come from the tracker's delegate cast to VastCreative, which
					// holds for the tracker built in onContentLoaded.
					tracker?.let { t -> ListenerAdapter.deleteFiles((t.delegate as VastCreative).clickTrackingUrls) }
					rendererResultReceiver.send(4, null)
					omidSession?.let { ams ->
						ams.mediaEvents?.let { mediaEvents ->
							ams.scope.launch { mediaEvents.adUserInteraction(InteractionType.CLICK) }
						}
					}
				}
			}

			// Result 2 goes out together with the impression URLs and the fullscreen tracking
			// URLs. OMID start gets the duration and volume read from the player's metadata at
			// this moment.
			VastVideoEvent.VIDEO_SHOWN -> {
				rendererResultReceiver.send(2, null)
				tracker?.let { t ->
					ListenerAdapter.deleteFiles((t.delegate as VastCreative).impressionUrls)
					ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.FULLSCREEN))
				}
				val duration = rendererView.creativeMetadataContext.duration
				omidSession?.let { ams ->
					val volume = rendererView.creativeMetadataContext.volume
					ams.mediaEvents?.let { mediaEvents ->
						ams.scope.launch {
							mediaEvents.start(duration, volume)
						}
					}
				}
			}

			VastVideoEvent.VIDEO_CLOSED -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.CLOSE)) }
				// Closing finishes the OMID ad session; nothing in this class starts it again.
				omidSession?.let { ams -> ams.scope.launch { ams.adSession?.finish() } }
			}

			// Mute and unmute both report the player's current volume to OMID as a volume change,
			// not a fixed value.
			VastVideoEvent.VIDEO_MUTED -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.MUTE)) }
				omidSession?.let { ams ->
					val volume = rendererView.creativeMetadataContext.volume
					ams.mediaEvents?.let { mediaEvents ->
						ams.scope.launch {
							mediaEvents.volumeChange(
								volume
							)
						}
					}
				}
			}

			VastVideoEvent.VIDEO_UNMUTED -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupKeyframes(TrackingEvent.UNMUTE)) }
				omidSession?.let { ams ->
					val volume = rendererView.creativeMetadataContext.volume
					ams.mediaEvents?.let { mediaEvents ->
						ams.scope.launch {
							mediaEvents.volumeChange(
								volume
							)
						}
					}
				}
			}

			// Error URLs are sent first, then result 3 with an error bundle.
			VastVideoEvent.VIDEO_ERROR -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles((t.delegate as VastCreative).errorUrls) }
				val bundle = Bundle()
				BundleUtils.putError(bundle, null, "VideoPlayer error")
				rendererResultReceiver.send(3, bundle)
			}

			// End-card clicks reuse result code 4, and companion click tracking is sent only when
			// the creative has a companionAd.
			VastVideoEvent.END_CARD_CLICKED -> {
				rendererResultReceiver.send(4, null)
				tracker?.let { t ->
					(t.delegate as VastCreative).companionAd?.let { ListenerAdapter.deleteFiles(it.clickTrackingUrls) }
				}
			}

			// End-card events use the companion lookups, not the linear ones.
			VastVideoEvent.END_CARD_SHOWN -> {
				tracker?.let { t ->
					ListenerAdapter.deleteFiles(t.lookupCompanionKeyframes(TrackingEvent.START))
					ListenerAdapter.deleteFiles(t.lookupCompanionKeyframes(TrackingEvent.CREATIVE_VIEW))
				}
			}

			VastVideoEvent.END_CARD_CLOSED -> {
				tracker?.let { t -> ListenerAdapter.deleteFiles(t.lookupCompanionKeyframes(TrackingEvent.CLOSE)) }
			}

			else -> { /* Do nothing */
			}
		}
	}

	/**
	 * The VAST content is parsed: of its playable media files, the one that best fits the viewport
	 * (creativePicker) is picked, its creative and tracker are set and the player view preloads it,
	 * which reports the load. Content without playable media fails to load.
	 */
	fun onContentLoaded() {
		val document = vastXmlContentParser.document
		// Version text such as "4.1" becomes 4.1; a missing document or version, or text like
		// "4.x", gives 0.0.
		val version = document?.version?.toDoubleOrNull() ?: 0.0
		// Builds one candidate per media file of every linear creative in every ad that has an
		// inLine part, each copying that inline's errors, impressions and extensions. For example,
		// two inline ads, each with one linear creative of three files, give six candidates before
		// the validity filter.
		val candidates = document?.ads.orEmpty().mapNotNull { it.inLine }.flatMap { inline ->
			inline.creatives.mapNotNull { it.linear }.flatMap { linear ->
				(linear.mediaFiles as List<app.vast4.MediaFile2>).map { mediaFile ->
					VastMediaConfig(
						errorUrls = (inline.errors as List<String>).toList(),
						impressionUrls = (inline.impressions as List<String>).toList(),
						mediaFile = mediaFile,
						mediaClickThrough = linear.clickThrough,
						mediaClickTracking = (linear.clickTrackings as List<String>).toList(),
						trackingEventMap = linear.trackings as Map<String, List<String>>,
						inlineExtensionsList = (inline.extensions as List<String>).toList(),
						version = version,
					)
				}
			}
		}.filter { creativePicker.isMediaConfigValid(it) }
		// Landscape compares candidate widths with creativePicker.width; any other orientation
		// compares heights with creativePicker.height.
		val media = if (creativePicker.orientation == Orientation.LANDSCAPE) {
			VastCreativePicker.findClosest(candidates, { it.width }, creativePicker.width)
		} else {
			VastCreativePicker.findClosest(candidates, { it.height }, creativePicker.height)
		}
		val url = media?.mediaFile?.url
		// If no media is chosen, or the chosen media file has no URL, the load ends in
		// onContentFailed and creative and tracker stay unset.
		if (media == null || url == null) {
			onContentFailed()
			return
		}
		// Every TrackingEvent gets a URL list looked up by its eventName; an event missing from
		// the parsed trackings gets an empty list rather than null.
		val vastCreative = VastCreative(
			TrackingEvent.all.associateWith { media.trackingEventMap[it.eventName].orEmpty() },
			media.mediaClickThrough,
			media.mediaClickTracking,
			media.impressionUrls,
			media.errorUrls,
			null,
		)
		creative = vastCreative
		// tracker is set here, before the preload, so that handleEvent passes its tracker check
		// for the events that follow.
		tracker = ListenerAdapter(vastCreative)
		scopeLazy.value.launch {
			// The media source comes from the global video cache provider, and onPreloaded
			// receives it on the Main thread.
			rendererView.onPreloaded(ConfigHolder.instance.videoCacheProvider.get().buildMediaSource(Uri.parse(url), activity))
		}
	}

	/** The VAST content could not be parsed or has no ad: the load fails. */
	fun onContentFailed() {
		// Sends result 1 with an error bundle; creative and tracker keep whatever values they had.
		val bundle = Bundle()
		BundleUtils.putError(bundle, null, "VAST content failed to load")
		rendererResultReceiver.send(1, bundle)
	}
}
