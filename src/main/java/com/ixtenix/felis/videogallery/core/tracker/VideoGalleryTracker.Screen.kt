package com.ixtenix.felis.videogallery.core.tracker

import androidx.annotation.Keep

// Binary name of VideoGalleryTracker.Screen
@Keep
enum class `VideoGalleryTracker$Screen` {
    ShowCase,
    Playlist,
    Player,
}
