package uid

// No uid result came back in time.
class UidTimeoutException : Exception()
