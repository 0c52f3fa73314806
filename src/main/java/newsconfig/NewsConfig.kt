package newsconfig

/** The settings of a news feed: the [placement] that its entries' views are made for. */
class NewsConfig(val placement: String?)
