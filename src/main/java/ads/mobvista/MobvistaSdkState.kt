package ads.mobvista

/** Whether the Mintegral SDK has finished its set-up in this process. */
object MobvistaSdkState {
    @Volatile
    var isInitialized: Boolean = false
}
