package app.tracing

/** App and ad states that AppStateTracker reports; value is the state's name in the metadata. */
enum class AdEventType(val value: String) {
    APP_LOADING("AppLoading"),
    ACTIVITY_CREATED("ActivityCreated"),
    ACTIVITY_STARTED("ActivityStarted"),
    ACTIVITY_RESUMED("ActivityResumed"),
    ACTIVITY_PAUSED("ActivityPaused"),
    ACTIVITY_STOPPED("ActivityStopped"),
    INTERSTITIAL_SHOW("InterstitialShow"),
    INTERSTITIAL_CLOSED("InterstitialClosed"),
    REWARDED_SHOW("RewardedShow"),
    REWARDED_CLOSED("RewardedClosed")
}
