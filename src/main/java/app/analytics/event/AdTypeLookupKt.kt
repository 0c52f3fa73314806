/*
 * Returns the first PrivacyState whose key contains contextString, else UNKNOWN.
 */
package app.analytics.event

fun findByKey(contextString: String): PrivacyState {
    for (type in PrivacyState.values()) {
        if (type.key.contains(contextString)) return type
    }
    return PrivacyState.UNKNOWN
}
