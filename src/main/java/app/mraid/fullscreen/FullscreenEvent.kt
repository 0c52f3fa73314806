package app.mraid.fullscreen

/** What the full-screen MRAID screen tells its view model. */
internal sealed interface FullscreenEvent

internal object Resumed : FullscreenEvent
internal object Paused : FullscreenEvent
internal object ShowCloseButton : FullscreenEvent
internal object CloseClicked : FullscreenEvent
internal object DialogShown : FullscreenEvent
internal object CloseConfirmed : FullscreenEvent
internal object DialogDismissed : FullscreenEvent
