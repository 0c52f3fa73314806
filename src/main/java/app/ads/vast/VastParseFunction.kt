/*
 * Handles a VAST parse result for a VastPresenter: caseIndex 0 takes the input as a parsed
 * VastDocument, and any other value means parsing failed. On success, each linear media file of
 * each inline ad becomes a VastAd candidate; one is chosen by the MediaSelector's orientation and
 * target sizes, and a companion is chosen the same way and turned into HTML. The chosen ad's media
 * is then cached on an IO coroutine through the renderer view, and the owner's playback state and
 * vastAd are set. When no candidate survives, or on the failure branch, the owner's error listener
 * gets code 1 with a message bundle.
 */
package app.ads.vast

import Dl.VastEvent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ml.Orientation
import tl.CompanionHtmlBuilder
import app.vast4.CompanionAd
import app.vast4.VastDocument
import app.ads.events.PlaybackState
import wl.MediaSelector
import wl.VastAd
import org.json.JSONObject

class VastParseFunction(
    private val owner: VastPresenter,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    /**
     * The input is cast, not checked: with caseIndex 0 anything but a VastDocument throws
     * ClassCastException, and on the other branch anything but a String does.
     */
    override fun invoke(vastXmlContent: Any?) {
        when (this.caseIndex) {
            0 -> {
                val vastDocument = vastXmlContent as VastDocument
                val mediaSelector = owner.mediaSelector
                val inLines = vastDocument.ads.mapNotNull { it.inLine }
                val vastAdList = inLines.flatMap { inLine ->
                    val errorUrls = ArrayList(vastDocument.errorUrls)
                    errorUrls.addAll(inLine.errorUrls)
                    inLine.creatives
                        .mapNotNull { it.linear }
                        .flatMap { linear ->
                            linear.mediaFiles.mapNotNull {
                                // A media file whose VastAd construction throws
                                // NumberFormatException is dropped; the other files still count.
                                try {
                                    VastAd(
                                        errorUrls,
                                        ArrayList(inLine.impressionUrls),
                                        linear.videoClicks,
                                        it,
                                        linear.skipOffset,
                                        linear.clickTrackingUrls,
                                        linear.trackingEventUrls,
                                        inLine.extensions,
                                        vastDocument.version
                                    )
                                } catch (e: NumberFormatException) {
                                    null
                                }
                            }
                        }
                }

                val vastAd: VastAd?
                if (vastAdList.isNotEmpty()) {
                    val portraitSize = mediaSelector.portraitSize
                    val landscapeSize = mediaSelector.landscapeSize
                    val orientation = mediaSelector.orientation
                    // A single candidate is taken as is; several are grouped by orientation and matched to the target size
                    val selectedAd: VastAd? = if (vastAdList.size < 2) {
                        // A lone candidate that is not supported is discarded, leaving selectedAd
                        // null.
                        vastAdList.first().takeIf { MediaSelector.isSupportedMedia(it) }
                    } else {
                        // Unsupported files are dropped, the rest sorted by area ascending, then
                        // split: wider than tall is landscape, square or taller is portrait.
                        // Example: 1280x720 goes to landscape, 720x720 to portrait.
                        val adsByOrientation = vastAdList
                            .filter { MediaSelector.isSupportedMedia(it) }
                            .sortedWith(compareBy<VastAd> { it.width * it.height })
                            .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                        if (orientation == Orientation.LANDSCAPE) {
                            // Landscape matches by width against the landscape size. When select
                            // yields null, the fallback is the smallest-area supported ad of
                            // either orientation, because the first group formed holds the overall
                            // smallest and flatten lists it first.
                            MediaSelector.select(adsByOrientation[Orientation.LANDSCAPE], { ad: VastAd -> ad.width }, landscapeSize) as VastAd?
                                ?: adsByOrientation.values.flatten().firstOrNull()
                        } else {
                            // Portrait matches by height against the portrait size, with the same
                            // fallback.
                            MediaSelector.select(adsByOrientation[Orientation.PORTRAIT], { ad: VastAd -> ad.height }, portraitSize) as VastAd?
                                ?: adsByOrientation.values.flatten().firstOrNull()
                        }
                    }
                    if (selectedAd != null) {
                        // Companions are gathered from every inline ad in the document, not only
                        // the one that supplied the chosen media.
                        val companionAds = vastDocument.ads.flatMap { ad ->
                            ad.inLine?.creatives.orEmpty().flatMap { it.companionAds }
                        }
                        if (companionAds.isNotEmpty()) {
                            // Same choice as for media: supported check, area sort, orientation
                            // grouping, then width or height matched against the same target
                            // sizes.
                            val companionAd: CompanionAd? = if (companionAds.size < 2) {
                                companionAds.first().takeIf { MediaSelector.isSupportedCompanion(it) }
                            } else {
                                val companionsByOrientation = companionAds
                                    .filter { MediaSelector.isSupportedCompanion(it) }
                                    .sortedWith(compareBy<CompanionAd> { it.width * it.height })
                                    .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                                if (orientation == Orientation.LANDSCAPE) {
                                    MediaSelector.select(companionsByOrientation[Orientation.LANDSCAPE], { companion: CompanionAd -> companion.width }, landscapeSize) as CompanionAd?
                                        ?: companionsByOrientation.values.flatten().firstOrNull()
                                } else {
                                    MediaSelector.select(companionsByOrientation[Orientation.PORTRAIT], { companion: CompanionAd -> companion.height }, portraitSize) as CompanionAd?
                                        ?: companionsByOrientation.values.flatten().firstOrNull()
                                }
                            }
                            if (companionAd != null) {
                                selectedAd.companionAd = companionAd
                            }
                        }
                    }
                    vastAd = selectedAd
                } else {
                    vastAd = null
                }

                if (vastAd != null) {
                    val companionAd = vastAd.companionAd
                    if (companionAd != null) {
                        // Both resources write to the same builder in order, so a companion with
                        // both ends up with the HTML result, not the image markup.
                        val htmlBuilder = owner.companionHtmlBuilder()
                        if (companionAd.staticResource != null) {
                            val clickThroughUrl = companionAd.clickThroughUrl
                            // The click-through URL is JSON-quoted to form a JavaScript string
                            // literal and the image source is HTML-escaped; a null or empty URL
                            // gives the image with an empty script.
                            htmlBuilder.html = if (clickThroughUrl != null && clickThroughUrl.length > 0) {
                                val clickScript = "window.open(${JSONObject.quote(companionAd.clickThroughUrl)}, \"_blank\");"
                                CompanionHtmlBuilder.wrap("<img src=\"${TextUtils.htmlEncode(companionAd.staticResource)}\"/>", clickScript)
                            } else {
                                CompanionHtmlBuilder.wrap("<img src=\"${TextUtils.htmlEncode(companionAd.staticResource)}\"/>", "")
                            }
                        }
                        if (companionAd.htmlResource != null) {
                            val clickThroughUrl = companionAd.clickThroughUrl
                            val hasClickThrough = clickThroughUrl != null && clickThroughUrl.length > 0
                            val htmlResource = companionAd.htmlResource
                            // Detection is by plain substring: '<html' marks a full document, and
                            // any 'href' or 'window.open' text, even in an attribute or comment,
                            // counts as click handling and leaves the markup as it is.
                            val isFullDocument = htmlResource != null && htmlResource.contains("<html")
                            val hasHref = htmlResource != null && htmlResource.contains("href")
                            val hasWindowOpen = htmlResource != null && htmlResource.contains("window.open")
                            // Only markup that handles no clicks itself gets the click-through script
                            htmlBuilder.html = if (hasClickThrough && !isFullDocument && !hasHref && !hasWindowOpen) {
                                CompanionHtmlBuilder.wrap(
                                    companionAd.htmlResource ?: "",
                                    "window.open(${JSONObject.quote(companionAd.clickThroughUrl)}, \"_blank\");"
                                )
                            } else {
                                companionAd.htmlResource
                            }
                        }
                    }
                    val mediaFile = vastAd.mediaFile
                    if (mediaFile != null) {
                        val url = mediaFile.url
                        if (url != null) {
                            // Caching starts only when the media file has a URL; without one,
                            // playback state is still set below.
                            owner.reportEvent(VastEvent.VIDEO_CACHING_STARTED)
                            val rendererView = owner.rendererView
                            val uri = Uri.parse(url)
                            val rendererUserAgent = rendererView.config.userAgent
                            // A blank renderer user agent is passed on as null.
                            val cacheUserAgent = if (!rendererUserAgent.isBlank()) rendererUserAgent else null
                            val onCached = { rendererView.onVideoCached() }
                            val onCacheFailed = { rendererView.onVideoCacheFailed() }
                            val mediaLoader = rendererView.mediaLoader
                            // The cache runs on the loader's own scope on the IO dispatcher, so
                            // invoke returns before it finishes; the renderer learns the outcome
                            // through onVideoCached or onVideoCacheFailed.
                            mediaLoader.scope.launch(Dispatchers.IO) {
                                mediaLoader.cache(uri, cacheUserAgent, onCached, onCacheFailed)
                            }
                        }
                    }
                    val userAgent = owner.config.userAgent
                    // playbackState is set before vastAd, with the owner's user agent turned to
                    // null when blank, as for caching.
                    owner.playbackState = PlaybackState(3, vastAd, if (!userAgent.isBlank()) userAgent else null)
                    owner.vastAd = vastAd
                } else {
                    // Reached when there were no candidates or none passed the supported check.
                    val bundle = Bundle()
                    io.bidmachine.z0.q(null, "Appropriate media config not found", bundle)
                    owner.errorListener.onError(1, bundle)
                }
            }
            else -> {
                // The cast only asserts the input is a String; its text is not used, and code 1 is
                // reported with a generic message.
                vastXmlContent as String
                val bundle = Bundle()
                io.bidmachine.z0.q(null, "Unknown error occurred while parsing vast xml content", bundle)
                owner.errorListener.onError(1, bundle)
            }
        }
    }
}
