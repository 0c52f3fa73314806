package banner

/**
 * Which edge of its parent the banner container is pinned to.
 */
enum class BannerAlignment { ALIGN_CHILD_TOP, ALIGN_CHILD_BOTTOM }
