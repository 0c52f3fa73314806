package promo

/** The media of a page: a picture, or a video ([videoUrl]) that plays once its file is cached. */
class CreativeMedia(val videoUrl: String?, private val cached: () -> Boolean) {
    fun isVideo(): Boolean = videoUrl != null

    fun isPlayable(): Boolean = isVideo() && cached()
}
