package ads.model2

/** Where a creative's media comes from, and how it is played. */
abstract class MediaSource(val playbackMode: PlaybackMode)
