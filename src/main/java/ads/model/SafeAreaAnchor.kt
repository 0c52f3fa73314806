package ads.model

/** The screen edge whose safe area insets a banner container applies as padding. */
enum class SafeAreaAnchor {
    NONE,
    TOP,
    BOTTOM,
}
