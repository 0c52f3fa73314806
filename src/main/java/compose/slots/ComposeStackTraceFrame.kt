@file:OptIn(androidx.compose.runtime.tooling.ComposeToolingApi::class)

package compose.slots

import androidx.compose.runtime.tooling.SourceInformation

// A single frame of a composition stack trace.
internal data class ComposeStackTraceFrame(
    val groupKey: Int,
    val sourceInfo: SourceInformation?,
    val groupOffset: Int?,
)
