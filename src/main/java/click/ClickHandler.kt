package click

/** Hears which video of a playlist was clicked, by its media id. */
fun interface ClickHandler {
    fun onClick(mediaId: String)
}
