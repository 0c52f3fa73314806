/*
 * Parses a VAST response off the calling thread, builds one media config for each media file of
 * each linear creative in every inline ad, and picks one valid config by orientation and size. A
 * companion is picked from all inline ads the same way and becomes end-card HTML. The chosen
 * config's video is then preloaded. Parse or selection failures dispatch LoadFailed to the owner's
 * event receiver and stop. The event tracker and config are stored on the owner before any caching
 * event is sent or state changes through owner._state.
 */
package ads.vast.preload

import ads.vast.Failure
import ads.vast.Success
import ads.vast.VastParseLambda
import adresult.LoadFailed
import adresult.LoadResult
import app.log.LogCategory
import app.log.LogSinks
import app.log.Logger2
import app.vast.CompanionAd
import app.vast.Icon2
import app.vast.InlineAd
import app.vast.Linear2
import app.vast4.MediaFile2
import vastmodel.Orientation
import app.vast.VastDocument
import errors.ErrorType
import errors.ShowError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vast.VastMediaConfig
import vast.VastValidator
import tracking.VastEventTracker2
import app.vast.VastVideoEvent

internal class VastMediaPreloader(
    private val vastResponse: String,
    private val owner: VastController,
) {
    suspend fun preload() {
        // Parsing runs on Dispatchers.Default with VastParseLambda as the block, and yields either
        // Success or Failure.
        val parseResult = withContext(Dispatchers.Default, VastParseLambda(vastResponse))
        // Shadows the raw string parameter, so every later use of vastResponse means the parsed
        // document.
        val vastResponse: VastDocument =
            when (parseResult) {
                is Success -> parseResult.vastResponse
                is Failure -> {
                    // The parser's message goes into the error, and the early return leaves state,
                    // tracker and config untouched.
                    owner.eventReceiver.dispatch(
                        LoadFailed(
                            ShowError(
                                ErrorType.LOAD_FAILED,
                                "Parsing error: ${parseResult.message}"
                            )
                        )
                    )
                    return
                }
            }
        val vastMediaConfigCandidates = mutableListOf<VastMediaConfig>()
        val validator = owner.validator

        val adsAlias = vastResponse.adsAlias
        val inlineAds = adsAlias.mapNotNull { it.inline }

        inlineAds.forEach { inline: InlineAd ->
            val extensionsAlias = vastResponse.extensionsAlias
            val inlineExtensionsAlias = inline.extensionsAlias
            // Document-level extensions come first, then the inline ad's own, and every config of
            // this ad gets the merged list.
            val extensions = extensionsAlias + inlineExtensionsAlias
            val creativesAlias = inline.creativesAlias
            val linearOptions = creativesAlias.mapNotNull { it.linear }
            val vastMediaConfigFromLinear = mutableListOf<VastMediaConfig>()
            linearOptions.forEach { linear: Linear2 ->
                val mediaFilesAlias = linear.mediaFilesAlias

                // Each media file yields at most one config; mapNotNull drops files whose config
                // creation threw NumberFormatException.
                val mediaFilesToVastMediaConfigs = mediaFilesAlias.mapNotNull { mediaFile: MediaFile2 ->
                    val vastMediaConfig: VastMediaConfig? = try {
                        val impressionsAlias: List<String?> = inline.impressionsAlias.toMutableList()
                        val icon: Icon2? = linear.icon
                        val clickThrough: String? = linear.clickThrough
                        val clickTrackings: List<String> = linear.clickTrackingsAlias
                        val linearTrackings = linear.trackingsAlias
                        val inlineErrorsAlias: List<String?> = inline.errorsAlias

                        VastMediaConfig(
                            extensionsAlias = extensions,
                            impressionsAlias = impressionsAlias,
                            icon = icon,
                            mediaFile = mediaFile,
                            clickThrough = clickThrough,
                            clickTrackingsAlias = clickTrackings,
                            linearTrackings = linearTrackings,
                            vastAdErrorsAlias = inlineErrorsAlias,
                            vastVersion = vastResponse.version.let {
                                // A null version and a non-numeric one, such as "4.x", both end in
                                // NumberFormatException. So an unparseable version drops every
                                // media file of every ad, while "4.1" becomes 4.1.
                                try {
                                    it?.toDouble()
                                } catch (e: Exception) {
                                    Logger2.d(LogCategory.VAST, "[VastResponse] Version parsing failed")
                                    null
                                }
                            } ?: throw NumberFormatException("Invalid VAST version")
                        )
                    } catch (e: NumberFormatException) {
                        // Only NumberFormatException is caught here; any other exception from
                        // building the config leaves preload.
                        LogSinks.d("vast", "[VastXmlContentParser] Config for vast media candidate not created")
                        null
                    }
                    vastMediaConfig
                }
                vastMediaConfigFromLinear += mediaFilesToVastMediaConfigs
            }
            vastMediaConfigCandidates += vastMediaConfigFromLinear
        }
        // Zero candidates log a message and give null. One candidate is kept only if valid, with
        // no orientation check. Two or more are filtered, sorted by area and grouped by
        // orientation.
        val vastMediaConfig: VastMediaConfig? =
            if (vastMediaConfigCandidates.isEmpty()) {
                VastValidator.logMessage(
                    validator,
                    "pickVastMediaConfigFromVastResponse - no media config candidates"
                )
                null
            } else if (vastMediaConfigCandidates.size < 2) {
                val vastMediaConfig =
                    vastMediaConfigCandidates.first().takeIf { validator.isMediaConfigValid(it) }
                vastMediaConfig
            } else {
                // A square config (width equal to height) counts as PORTRAIT. Because the list is
                // sorted before groupBy, the first group belongs to the smallest valid config. So
                // the flatten().firstOrNull() fallback is the smallest-area valid config of any
                // orientation, or null if none is valid.
                vastMediaConfigCandidates
                    .filter { validator.isMediaConfigValid(it) }
                    .sortedBy { it.width * it.height }
                    .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                    .let { mediaConfigsByOrientation ->
                        val width = validator.width
                        val height = validator.height
                        // A LANDSCAPE validator is matched on width against validator.width. Any
                        // other orientation is matched on height against validator.height. If
                        // findClosest yields null, the smallest-area fallback is used.
                        when (validator.orientation) {
                            Orientation.LANDSCAPE -> {
                                val suitableMediaConfig = VastValidator.findClosest(
                                    mediaConfigsByOrientation[Orientation.LANDSCAPE],
                                    { it.width },
                                    width
                                ) ?: mediaConfigsByOrientation.values.flatten().firstOrNull()

                                suitableMediaConfig
                            }
                            else -> {
                                val suitableMediaConfig = VastValidator.findClosest(
                                    mediaConfigsByOrientation[Orientation.PORTRAIT],
                                    { it.height },
                                    height
                                ) ?: mediaConfigsByOrientation.values.flatten().firstOrNull()

                                suitableMediaConfig
                            }
                        }
                    }
            }
        // Companions are gathered from every inline ad, not only from the ad that supplied the
        // chosen media config.
        if (vastMediaConfig != null) {
            // pick the companion ad shown on the end card
            val companionCandidates = vastResponse.adsAlias
                .mapNotNull { it.inline }
                .flatMap { inline -> inline.creativesAlias.flatMap { it.companionsAlias } }
            if (companionCandidates.isNotEmpty()) {
                val companion: CompanionAd? =
                    if (companionCandidates.size < 2) {
                        // A single companion is kept only if valid, without regard to orientation.
                        companionCandidates.first().takeIf { validator.isCompanionValid(it) }
                    } else {
                        // Same ranking as for media configs: valid only, smallest area first,
                        // orientation match, then the smallest-area fallback.
                        companionCandidates
                            .filter { validator.isCompanionValid(it) }
                            .sortedBy { it.width * it.height }
                            .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                            .let { companionsByOrientation ->
                                val width = validator.width
                                val height = validator.height
                                when (validator.orientation) {
                                    Orientation.LANDSCAPE -> {
                                        VastValidator.findClosest(
                                            companionsByOrientation[Orientation.LANDSCAPE],
                                            { it.width },
                                            width
                                        ) ?: companionsByOrientation.values.flatten().firstOrNull()
                                    }
                                    else -> {
                                        VastValidator.findClosest(
                                            companionsByOrientation[Orientation.PORTRAIT],
                                            { it.height },
                                            height
                                        ) ?: companionsByOrientation.values.flatten().firstOrNull()
                                    }
                                }
                            }
                    }
                // With no usable companion, the config's companion field is not assigned.
                if (companion != null) {
                    vastMediaConfig.companion = companion
                }
            }
        } else if (vastMediaConfigCandidates.isNotEmpty()) {
            VastValidator.logMessage(
                validator,
                "pickVastMediaConfigFromVastResponse - no suitable media config candidate"
            )
        }
        // Covers both no candidates and no valid candidate. The load fails, and neither a tracker
        // nor a config is stored.
        val mediaConfig = vastMediaConfig ?: kotlin.run {
            owner.eventReceiver.dispatch(LoadFailed(ShowError(ErrorType.LOAD_FAILED, "Could not parse media config")))

            return
        }
        // Both are set before the end card is built and before any video event is sent.
        owner.eventTracker = VastEventTracker2(mediaConfig)
        owner.vastMediaConfig = mediaConfig
        // endcard
        run {
            // Without a companion, endCardController.html is not assigned.
            val companion = mediaConfig.companion ?: return@run
            // htmlResource wins over staticResource. The HTML is wrapped in a link start tag from
            // clickThrough only if clickThrough is non-empty and the markup contains no "<html",
            // "href" or "window.open" in any case. For example, "<div>Ad</div>" gets wrapped, but
            // markup with its own href is kept as is.
            owner.endCardController.html = companion.htmlResource?.let { html ->
                val clickThrough = companion.clickThrough
                if (clickThrough.isNullOrEmpty().not()
                    && !html.contains("<html", true)
                    && !html.contains("href", true)
                    && !html.contains("window.open", true)
                ) {
                    val startTag = clickThrough.wrapInStartTag()
                    html.wrapInA(startTag)
                } else {
                    html
                }
            } ?: companion.staticResource?.let { resource ->
                "<img src=\"$resource\"/>".wrapInA(companion.clickThrough.wrapInStartTag())
            }
        }

        // preload media
        val mediaUrl = mediaConfig.mediaFile?.url ?: return
        // Reached only when the media file has a URL; otherwise preload returns with the config
        // stored, no state change and no load result dispatched.
        owner.onVideoEvent2(VastVideoEvent.VIDEO_CACHING_STARTED)
        // The video view's preload result decides between the loaded path and the failed path.
        val success = owner.videoView.preload(mediaUrl)

        // Caching ended and preloaded events come first, then the state change, and
        // LoadResult.Loaded is dispatched last.
        if (success) {
            owner.onVideoEvent2(VastVideoEvent.VIDEO_CACHING_ENDED)
            owner.onVideoEvent2(VastVideoEvent.VIDEO_PRELOADED)
            owner._state.value = VideoState.VIDEO_PRELOADED
            owner.eventReceiver.dispatch(LoadResult.Loaded)
        } else {
            // A failed preload sets the state to DONE but dispatches no LoadFailed.
            owner.onVideoEvent2(VastVideoEvent.VIDEO_PRELOAD_FAILED)
            owner._state.value = VideoState.DONE
        }
    }
}
