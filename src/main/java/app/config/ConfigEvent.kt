package app.config

/** A config change that the ad service is told of. */
sealed interface ConfigEvent {
    data object IapVerify : ConfigEvent
    data object FirebaseIdChanged : ConfigEvent
    data object OnConfigurationAvailable : ConfigEvent
    data object ComplianceChange : ConfigEvent
}
