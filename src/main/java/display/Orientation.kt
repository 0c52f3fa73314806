package display

/** The orientation an ad asks the screen to be locked to. */
typealias Orientation = ads.model2.Orientation
