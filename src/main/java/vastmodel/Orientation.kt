package vastmodel

/** The orientation that a VAST media file or companion suits: landscape when wider than high. */
enum class Orientation { PORTRAIT, LANDSCAPE }
