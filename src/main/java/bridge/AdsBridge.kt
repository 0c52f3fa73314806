package bridge

/** Joins the engine's ad calls to the [presenter] that shows the ad. */
class AdsBridge(val presenter: Any?)
