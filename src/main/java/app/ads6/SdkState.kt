package app.ads6

/** The AppLovin init state: idle, initializing or initialized. */
sealed interface SdkState

/** Idle: at start and after a failed attempt. */
object IdleState : SdkState

/** An init attempt is in progress. */
object InitializingState : SdkState
