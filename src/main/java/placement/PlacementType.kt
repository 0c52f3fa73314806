package placement

/** Where the engine may open a placement's news; DEFAULT is the news button's own. */
enum class PlacementType { DEFAULT }
