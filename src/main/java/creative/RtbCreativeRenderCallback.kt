package creative

/** Told of a loaded RTB creative's life on screen; banners alone expand and collapse. */
interface RtbCreativeRenderCallback {
    fun onCreativeRenderSuccess() {}

    fun onCreativeRenderFailure(message: String?)

    fun onCreativeRenderClicked()

    fun onCreativeRenderExpanded() {}

    fun onCreativeRenderCollapsed() {}

    fun onCreativeRenderCompleted()

    fun onCreativeRenderClosed()
}
