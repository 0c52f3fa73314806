package layout

/** The banner sizes that the inventory shows: the standard 320x50 and the large 320x90. */
enum class BannerSize { STANDARD, LARGE }
