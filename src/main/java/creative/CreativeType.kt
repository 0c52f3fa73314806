package creative

/**
 * How a promotion's creative is rendered.
 */
enum class CreativeType {
    MRAID,
    VAST
}
