package ads

/** Told the outcome of an adapter's loadAdWithListener. */
interface AdListener
