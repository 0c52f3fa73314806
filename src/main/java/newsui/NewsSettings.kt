package newsui

/**
 * How the manual news opens: with [usesCreatives], the creative that matches the news button's
 * selected creative is shown instead of the pages; with [showsAllCreatives], every match is shown
 * when the button's link opened elsewhere.
 */
class NewsSettings(val usesCreatives: Boolean, val showsAllCreatives: Boolean)
