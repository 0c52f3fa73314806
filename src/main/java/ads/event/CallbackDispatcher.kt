package ads.event

/** Hears which playlist card was clicked, by its media id (null before any bind). */
fun interface CallbackDispatcher {
    fun onItemClicked(mediaId: String?)
}
