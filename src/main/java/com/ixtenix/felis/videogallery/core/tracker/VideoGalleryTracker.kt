/*
 * Declares tracking calls for screen opens and video selections, each taking an optional source
 * that defaults to null.
 */
package com.ixtenix.felis.videogallery.core.tracker

import androidx.annotation.Keep
import tracking.PlaySource as VideoSelectionSource

interface VideoGalleryTracker {

    fun onScreenOpen(screen: Screen, source: String? = null)

    fun onVideoSelected(videoId: String, selectionSource: VideoSelectionSource, source: String? = null)

    /**
     * Keep guards these enum names against code shrinking.
     */
    @Keep
    enum class Screen{
        ShowCase, Playlist, Player
    }
}
