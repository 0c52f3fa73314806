package ads.load

/**
 * Phase of an ad call: idle, loading, loaded or failed (FailedPhase).
 */
sealed interface AdCallPhase

object IdlePhase : AdCallPhase

object LoadingPhase : AdCallPhase

object LoadedPhase : AdCallPhase
