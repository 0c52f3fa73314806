package events

/**
 * The app coming to the foreground or leaving it, as told to the ad renderers.
 */
enum class ClientLifecycleEvent { CLIENT_LIFECYCLE_START, CLIENT_LIFECYCLE_STOP }
