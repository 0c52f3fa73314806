package permission

/** A permission's state; the engine receives its ordinal. */
enum class PermissionState {
    GRANTED,
    DENIED,
    /** Denied with "don't ask again": only the system settings can grant it. */
    DENIED_PERMANENTLY,
}
