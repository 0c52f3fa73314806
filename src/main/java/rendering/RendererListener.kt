package rendering

import ads.error.ShowError

/** Told of an embedded creative renderer's progress and failures. */
interface RendererListener {
    fun onLoaded()

    fun onLoadFailed(error: ShowError)

    fun onShown()

    fun onShowFailed(error: ShowError)

    fun onClicked()

    fun onExpanded()

    fun onCollapsed()

    fun onCompleted()
}
