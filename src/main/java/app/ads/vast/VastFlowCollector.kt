package app.ads.vast

import events.RendererEvent

// region Vast Flow Collector
internal suspend fun VastRendererController.collectEvent(event: RendererEvent) =
    dispatcherLazy.value.emit(event)
// endregion
