/*
 * Holds a parsed playlist feed. toMediaResponse copies title and links, passes id as feedId and
 * turns each PlaylistItem into PlaylistData with thumbnailUrl as image; a null playlist stays
 * null.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PlaylistResponse(
    val id: String? = null,
    val title: String? = null,
    val links: LinksData? = null,
    val playlist: List<PlaylistItem>? = null,
) {
    fun toMediaResponse(): MediaResponse = MediaResponse(
        title = title,
        feedId = id,
        links = links,
        playlist = playlist?.map {
            PlaylistData(it.title, it.mediaId, image = it.thumbnailUrl, feedid = it.feedId)
        }
    )
}
