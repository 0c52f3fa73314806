package compose.slots

// A single frame of a composition stack trace.
internal data class ComposeStackTraceFrame(
    val groupKey: Int,
    val sourceInfo: SourceInfo?,
    val groupOffset: Int?,
)
