package app.log

/** What a log line is about; its name is the tag that reaches the sinks. */
enum class LogCategory {
    API,
    FORMAT,
    LINKS,
    MRAID,
    OM,
    VAST
}
