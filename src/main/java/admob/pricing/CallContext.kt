package admob.pricing

/** Output ext set on a call by a price discovery ([AdMobCeil], [AdMobProGroup]). */
sealed interface CallContext

/** Input ext of a call ([AdMobWfPoints]). */
sealed interface AdMobExt
