package clicks

/** A click on an ad, as its listener is told of it. */
class AdClickEvent
