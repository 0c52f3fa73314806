package app.creative

/** The media's duration (ms) and volume (0..1), as Open Measurement's media events take them. */
class CreativeMetadata(val duration: Float, val volume: Float)
