package promo

/** The colour of a promo ad's action button, named by the "bTy" field. */
enum class AdButtonColor {
    LIGHT_PURPLE, LAVENDER, COBALT, BURGUNDY, ORANGE, PURPLE, YELLOW, RED, CYAN, GOLD, GRAY, LIME,
    ROSE, AZURE, BLACK, GRASS, MAGENTA, NO_BUTTON
}
