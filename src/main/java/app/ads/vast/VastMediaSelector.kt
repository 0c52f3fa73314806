/*
 * Turns a parsed VAST document into the media file to play, or reports a failure. For kind 0 it
 * makes one MediaConfig candidate from each media file of every inline ad's linear creatives. It
 * picks one candidate by validity, orientation and target size using the owner's creativePicker,
 * then attaches a companion chosen the same way. Next it builds companion HTML, starts caching the
 * media file and stores the selection on the owner. When nothing is selected, and for any other
 * kind, it sends result code 1 with an error bundle through the owner's resultCallback.
 */
package app.ads.vast

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import bundles.ErrorBundles
import app.vast.VastVideoEvent
import html.CompanionHtml
import screen.Orientation
import state.SelectedMedia
import vastmedia.CreativePicker
import vastmedia.MediaConfig
import vastmodel.VastCompanion
import vastmodel.VastContent
import java.util.ArrayList
import org.json.JSONObject

// region VAST Media Selector
// Kind 0 handles parsed VAST content, any other kind reports a parsing error.
class VastMediaSelector(val owner: VastRendererController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if kind 0 receives anything other than VastContent.
                val vastXmlContent = result as VastContent
                with(owner) {
                    val picker = creativePicker
                    val mediaConfigs = vastXmlContent.ads
                        .mapNotNull { it.inLine }
                        .flatMap { vastAd ->
                            val errorTrackingUrls = ArrayList(vastXmlContent.errorTrackingUrls)
                            errorTrackingUrls.addAll(vastAd.errorTrackingUrls)
                            vastAd.creatives.mapNotNull { it.linear }
                                .flatMap { linear ->
                                    linear.mediaFiles.mapNotNull { mediaFile ->
                                        try {
                                            // A NumberFormatException while building one config
                                            // drops only that media file; the other files stay
                                            // candidates.
                                            MediaConfig(
                                                errorTrackingUrls,
                                                ArrayList(vastAd.impressionUrls),
                                                linear.duration,
                                                mediaFile,
                                                linear.clickThrough,
                                                linear.clickTrackingUrls,
                                                linear.trackingEventUrls,
                                                vastAd.extensions,
                                                vastXmlContent.version
                                            )
                                        } catch (e: NumberFormatException) {
                                            null
                                        }
                                    }
                                }
                        }

                    var mediaConfig: MediaConfig? = null
                    if (mediaConfigs.isNotEmpty()) {
                        // A single candidate is used only if it is valid, with no orientation or
                        // size matching.
                        mediaConfig = if (mediaConfigs.size < 2) {
                            mediaConfigs.first().takeIf { CreativePicker.isValidMedia(it) }
                        } else {
                            // Invalid candidates are dropped and the rest sorted by area, smallest
                            // first, then split by orientation; equal width and height counts as
                            // portrait. Example: 480x640 (area 307200) and 1280x720 (area 921600)
                            // form one portrait group and one landscape group.
                            val byOrientation = mediaConfigs
                                .filter { CreativePicker.isValidMedia(it) }
                                .sortedWith(compareBy<MediaConfig> { it.width * it.height })
                                .groupBy {
                                    if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT
                                }
                            // In landscape, candidates are matched by width against
                            // landscapeTargetSize, otherwise portrait ones by height against
                            // portraitTargetSize. If pickClosest gives null, the first element of
                            // the flattened groups is the smallest-area valid candidate, or null
                            // when none were valid.
                            if (picker.orientation == Orientation.LANDSCAPE) {
                                CreativePicker.pickClosest(
                                    byOrientation[Orientation.LANDSCAPE],
                                    { it.width },
                                    picker.landscapeTargetSize
                                ) ?: byOrientation.values.flatten().firstOrNull()
                            } else {
                                CreativePicker.pickClosest(
                                    byOrientation[Orientation.PORTRAIT],
                                    { it.height },
                                    picker.portraitTargetSize
                                ) ?: byOrientation.values.flatten().firstOrNull()
                            }
                        }

                        if (mediaConfig != null) {
                            // Companions are gathered from all inline ads, not only from the ad
                            // that supplied the chosen media.
                            val companionAds = vastXmlContent.ads
                                .mapNotNull { it.inLine }
                                .flatMap { vastAd -> vastAd.creatives.flatMap { it.companionAds } }
                            if (companionAds.isNotEmpty()) {
                                // Same selection rules as for the media candidates, with
                                // isValidCompanion as the validity test.
                                val companionAd: VastCompanion? = if (companionAds.size < 2) {
                                    companionAds.first().takeIf { CreativePicker.isValidCompanion(it) }
                                } else {
                                    val byOrientation = companionAds
                                        .filter { CreativePicker.isValidCompanion(it) }
                                        .sortedWith(compareBy<VastCompanion> { it.width * it.height })
                                        .groupBy {
                                            if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT
                                        }
                                    if (picker.orientation == Orientation.LANDSCAPE) {
                                        CreativePicker.pickClosest(
                                            byOrientation[Orientation.LANDSCAPE],
                                            { it.width },
                                            picker.landscapeTargetSize
                                        ) ?: byOrientation.values.flatten().firstOrNull()
                                    } else {
                                        CreativePicker.pickClosest(
                                            byOrientation[Orientation.PORTRAIT],
                                            { it.height },
                                            picker.portraitTargetSize
                                        ) ?: byOrientation.values.flatten().firstOrNull()
                                    }
                                }
                                // When no companion qualifies, the config's companionAd is left
                                // unchanged.
                                if (companionAd != null) {
                                    mediaConfig.companionAd = companionAd
                                }
                            }
                        }
                    }

                    if (mediaConfig != null) {
                        val companionAd = mediaConfig.companionAd

                        if (companionAd != null) {

                            // A companion may carry both resources; the HTML resource is handled
                            // second, so its html replaces the static one.
                            companionRenderer().run {

                                if (companionAd.staticResource != null) {

                                    // JSONObject.quote turns the URL into an escaped JavaScript
                                    // string literal. A null or empty click-through gives no
                                    // handler, and wrap then receives an empty string.
                                    val clickThroughKey: String? =
                                        companionAd.clickThrough
                                            ?.takeIf { it.isNotEmpty() }
                                            ?.let {
                                                "window.open(${JSONObject.quote(it)}, \"_blank\");"
                                            }

                                    // htmlEncode escapes the resource URL so quotes in it cannot
                                    // end the src attribute.
                                    val anchorNgHref: String =
                                        "<img src=\"${TextUtils.htmlEncode(companionAd.staticResource)}\"/>"

                                    html = CompanionHtml.wrap(anchorNgHref, clickThroughKey ?: "")
                                }

                                if (companionAd.htmlResource != null) {
                                    val hasClickThrough: Boolean =
                                        !companionAd.clickThrough.isNullOrEmpty()

                                    val iFrameNgSrc: String? = companionAd.htmlResource

                                    // These are plain substring tests, so markup containing a full
                                    // <html document, any href or a window.open call is used as
                                    // given.
                                    val containsHtml: Boolean =
                                        iFrameNgSrc != null && "<html" in iFrameNgSrc
                                    val containsHref: Boolean =
                                        iFrameNgSrc != null && "href" in iFrameNgSrc
                                    val containsWindowOpen: Boolean =
                                        iFrameNgSrc != null && "window.open" in iFrameNgSrc

                                    // Only add a click handler when the markup has none of its own
                                    html = if (hasClickThrough && !containsHtml && !containsHref && !containsWindowOpen) {
                                        CompanionHtml.wrap(
                                            iFrameNgSrc ?: "",
                                            "window.open(${JSONObject.quote(companionAd.clickThrough)}, \"_blank\");"
                                        )
                                    } else {
                                        companionAd.htmlResource
                                    }
                                }
                            }
                        }

                        // Without a URL no caching starts, but the selection is still stored
                        // below.
                        val mediaFileUrl = mediaConfig.mediaFile?.url
                        if (mediaFileUrl != null) {

                            // The caching-started event goes out before caching begins. The two
                            // lambdas report success or failure to the renderer view.
                            sendEvent(VastVideoEvent.VIDEO_CACHING_STARTED)
                            val view = rendererView
                            view.mediaCache.cacheMedia(
                                Uri.parse(mediaFileUrl),
                                { view.onMediaCached() },
                                { view.onMediaCacheFailed() }
                            )
                        }

                        // The selection is kept twice: once wrapped in SelectedMedia and once as
                        // the plain config.
                        mediaConfigHolder = SelectedMedia(mediaConfig)
                        activeMediaConfig = mediaConfig
                    } else {
                        Bundle().apply {

                            ErrorBundles.putMessage(
                                this,
                                null,
                                "Appropriate media config not found"
                            )
                        }.also {
                            // Uses result code 1, the same code as the parse-error branch below.
                            resultCallback.send(1, it)
                        }
                    }
                }

            }

            else -> {
                // Kinds other than 0 ignore the result and only report a parse failure.
                Bundle().apply {

                    ErrorBundles.putMessage(
                        this,
                        null,
                        "Unknown error occurred " +
                                "while parsing vast xml content"
                    )
                }.also {
                    owner.resultCallback.send(1, it)
                }
            }
        }
    }
}
// endregion
