package app.util

/** The shared reporter that app.ads7.Instances creates at class load. */
class Reporter
