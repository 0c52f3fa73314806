package app.promotion

/** A cross promotion controller, as the promotion component hands it out. */
interface PromotionHandler
