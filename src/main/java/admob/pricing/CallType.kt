package admob.pricing

/** How an ad call is priced: at a [FixedCall] floor, dynamically ([DynamicCall]) or through AdMob Pro groups. */
sealed interface CallType

/** A dynamic call, priced by price discovery. */
object DynamicCall : CallType

/** A call priced through an AdMob mediation group. */
object AdMobProCallType : CallType

typealias UnpricedCall = DynamicCall

typealias DirectPriceCall = FixedCall

/** The free AdMob Pro ad-unit call that mediation groups are probed through. */
typealias AdMobProAdUnit = AdMobProCallType

/** Marks a context as active for an inner discovery. */
typealias ActiveMarker = DynamicCall
