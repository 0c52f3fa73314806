package app.video

import app.vast.VastVideoEvent

/** Hands the video view's events to the renderer's listener. */
class VideoEventReporter(val listener: (VastVideoEvent) -> Unit)
