package placement

/** How the cross-promo news come on screen. */
enum class AnimationType { NONE, ROLL_RIGHT }
