package app.creative

enum class DisplayType { MRAID, VAST }
