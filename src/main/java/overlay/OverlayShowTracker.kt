package overlay

/** Follows an overlay's show; a click on it runs [listener], the overlay's deferred step (functions.ErrorDialogListener). */
class OverlayShowTracker(@JvmField val listener: Any?)
