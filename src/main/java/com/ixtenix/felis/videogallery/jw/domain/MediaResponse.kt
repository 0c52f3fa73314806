/*
 * Holds one feed response parsed from JSON: title, description, kind, feed ids, links and a
 * playlist, all nullable with null defaults.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaResponse(
    val title: String? = null,
    val description: String? = null,
    val kind: String? = null,
    val feedId: String? = null,
    val links: LinksData? = null,
    val playlist: List<PlaylistData>? = null,
    val feedInstanceId: String? = null,
)
