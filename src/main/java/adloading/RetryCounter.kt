package adloading

/** Load attempts of an ad unit, counted up to [maxAttempts]; written from its callers. */
class RetryCounter(val maxAttempts: Int) {
    var isActive = false
    var attempts = 0
}
