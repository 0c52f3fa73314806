package app.ads.vast

import app.vast.VastVideoEvent

// region Vast Flow Collector
internal suspend fun VastRendererController.collectEvent(event: VastVideoEvent) =
    eventFlowLazy.value.emit(event)
// endregion
