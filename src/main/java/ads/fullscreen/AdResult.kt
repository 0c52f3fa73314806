package ads.fullscreen

/**
 * Sealed, so every when over a result must handle each subclass.
 */
sealed class AdResult
