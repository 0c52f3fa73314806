/*
 * Builds a player configuration from a config response and a media response. A player-config JSON
 * string, with MEDIAID replaced by the media id, is parsed for related-video autoplay and the ad
 * schedule. Meanwhile the first playlist entry's sources are sorted into stream formats, and only
 * those sharing the first playable source's format are kept. Title, description and duration come
 * from the first playlist entry, falling back to media-level values. The result then passes
 * through the duration adjustment and, last, the ad rules with the autostart flag.
 */
package app.player

import app.network6.MoshiJsonConverter
import app.network6.WrapperException
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlayerConfigData
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import player.PlayerConfig
import player.PlayerMedia
import player.PlayerSource

internal suspend fun PlaylistRepository.createPlayerConfig(
    config: ConfigResponse,
    media: MediaResponse,
    mediaId: String,
    autoStart: Boolean
): PlayerConfig {
    val rawPlayerConfig = config.playerConfig
    // Only a string config is parsed; a map or any other type leaves the parsed config null,
    // though a map can still supply the VMAP URL.
    val parsedPlayerConfig = (rawPlayerConfig as? String)
        ?.replace("MEDIAID", mediaId)
        ?.takeIf { it.isNotBlank() }
        ?.let {
            try {
                (playerConfigMapper.jsonParser as MoshiJsonConverter)
                    .fromJson(PlayerConfigData::class.java, it) as PlayerConfigData?
            } catch (e: WrapperException) {
                // A parse failure is reported as non-fatal and yields no parsed config, so the
                // autoplay delay and ad schedule become null instead of aborting.
                FelisErrorReporting.reportNonFatalError(e)
                null
            }
        }
    val candidates = media.playlist.orEmpty().firstOrNull()?.sources.orEmpty().mapNotNull { source ->
        val url = source.file?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val mimeType = source.type?.trim()?.lowercase(Locale.ROOT).orEmpty()
        // Query and fragment are cut first, so "clip.m3u8?t=1" yields "m3u8"; a URL without a dot
        // yields its whole text lowercased.
        val extension = url.substringBefore('?').substringBefore('#')
            .substringAfterLast('.').lowercase(Locale.ROOT)
        // Audio-only sources are skipped; otherwise the MIME subtype wins over the file extension
        val format = when {
            // Example: type "application/x-mpegURL" lowercases to subtype "x-mpegurl", loses its
            // "x-" prefix and maps to HLS; a missing type lets the extension decide.
            mimeType == "audio/mp4" || extension in listOf("aac", "m4a", "mp3") -> null
            else -> when (mimeType.substringAfter('/').removePrefix("x-").ifBlank { extension }) {
                "mp4" -> BaseFragment.MP4
                "hls", "m3u8", "mpegurl", "vnd.apple.mpegurl" -> BaseFragment.HLS
                "dash", "dash+xml", "mpd" -> BaseFragment.DASH
                else -> null
            }
        } ?: return@mapNotNull null
        source to format
    }
    // The first playable source fixes the format for all; if none is playable, an exception is
    // thrown.
    val format = candidates.firstOrNull()?.second
        ?: throw IllegalStateException("Playable media URL not found")
    val selectedSources = candidates.filter { it.second == format }.map { it.first }
    // Labels fall back from the source label to its height (720 gives "720p") and then to its
    // index in the filtered list.
    val playerSources = selectedSources.mapIndexed { index, it ->
        PlayerSource(
            requireNotNull(it.file), format.mimeType,
            it.label?.takeIf { label -> label.isNotBlank() }
                ?: it.height?.let { height -> "${height}p" } ?: index.toString()
        )
    }
    val firstPlaylist = media.playlist.orEmpty().firstOrNull()
    // Both lists share indices, so the first source flagged default is found by position, else
    // index 0. The autoplay delay exists only when onComplete is "autoplay", defaulting to 10
    // seconds and clamped at zero.
    return PlayerConfig(
        PlayerMedia(
            initialSource = playerSources[selectedSources.indexOfFirst { it.isDefault == true }.takeIf { it >= 0 } ?: 0],
            sources = playerSources,
            title = firstPlaylist?.title?.takeIf { it.isNotBlank() } ?: media.title.orEmpty(),
            description = firstPlaylist?.description?.takeIf { it.isNotBlank() }
                ?: media.description.orEmpty(),
            duration = firstPlaylist?.duration?.toDuration(DurationUnit.SECONDS)
        ),
        relatedAutoplayDelay = parsedPlayerConfig?.related
            ?.takeIf { it.onComplete.equals("autoplay", ignoreCase = true) }
            ?.let { related -> (related.autoplayTimer ?: 10).coerceAtLeast(0).toDuration(DurationUnit.SECONDS) },
        adSchedule = parsedPlayerConfig?.advertising?.schedule,
        vmapUrl = ((rawPlayerConfig as? Map<*, *>)?.get("vmapUrl") as? String)?.takeIf { it.isNotBlank() }
    ).run {
        // When enabled, the duration's value in seconds is reinterpreted as milliseconds
        val videogallery = isVideoGalleryUrl()
        if (videogallery) {
            copy(playerMedia = playerMedia.copy(duration = playerMedia.duration?.toDouble(DurationUnit.SECONDS)?.toDuration(DurationUnit.MILLISECONDS)))
        } else {
            this
        }
    }.let { playerAds.applyAdRules(it, autoStart) }
}

// The format class was missing from the tree; inferred from its uses: the stream formats the player
// takes, each with its MIME type.
private enum class BaseFragment(val mimeType: String) {
    /**
     * Each constant's MIME type is passed to every PlayerSource of that format.
     */
    MP4("video/mp4"), HLS("application/x-mpegURL"), DASH("application/dash+xml")
}
