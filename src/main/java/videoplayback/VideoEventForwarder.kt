package videoplayback

/** Forwards a video renderer's events to the [controller] that plays the video. */
class VideoEventForwarder(val controller: Any)
