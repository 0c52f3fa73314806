/*
 * Decides whether a native error report, read as streamed JSON, should be dropped. shouldDiscard
 * walks the top-level object, handing the "app" value to the release-stage check and the
 * "exceptions" array to the error-class check, and stops at the first check that asks for a
 * discard. Both checks read from the same JsonReader. When a check does not discard, it must leave
 * the reader just past the value it consumed.
 */
package app.bugsnag.filter

import android.util.JsonReader
import android.util.JsonToken
import com.bugsnag.android.Logger
import com.bugsnag.android.NativeInterface
import java.io.IOException

/**
 * An empty releaseStages turns the stage check off; the default falls back to an empty set when
 * NativeInterface returns null.
 */
class ReportFilter(
    val client: Logger,
    val releaseStages: Collection<String> = NativeInterface.getEnabledReleaseStages() ?: emptySet()
) {
    @Throws(IOException::class)
    fun shouldDiscard(reader: JsonReader): Boolean {
        var discard = false
        reader.beginObject()

        var hasValue = true
        var unvisitedErrors = true

        // The loop ends once both "app" and "exceptions" have been seen, so fields after them are
        // never read.
        while (reader.hasNext() && (hasValue || unvisitedErrors)) {
            val name = reader.nextName()
            when (name) {
                "app" -> {
                    discard = checkAppStage(reader)
                    hasValue = false
                }
                "exceptions" -> {
                    discard = checkErrorClasses(reader)
                    unvisitedErrors = false
                }
                else -> reader.skipValue()
            }
            // Returning here leaves the reader partway through the object; nothing in this class
            // closes it.
            if (discard) {
                return true
            }
        }
        // Also reached when neither key appears, so a report with no "app" or "exceptions" field
        // is kept.
        return false
    }

    private fun checkAppStage(reader: JsonReader): Boolean {
        val discard: Boolean

        if (releaseStages.isNotEmpty()) {
            reader.beginObject()
            // generateSequence yields the same reader forever, and each step consumes one field.
            // takeWhile stops at the closing brace, and any stops at the first field that asks for
            // a discard. Example: with stages {production}, {"releaseStage":"beta"} discards,
            // while an app object without releaseStage is kept.
            discard = generateSequence { reader }
                .takeWhile { it.peek() != JsonToken.END_OBJECT }
                .any { checkReleaseStage(it) }
            if (!discard) {
                reader.endObject()
            }
        } else {
            // Skipping the whole app value keeps the outer loop's next nextName aligned.
            reader.skipValue()
            discard = false
        }
        return discard
    }

    private fun checkReleaseStage(reader: JsonReader): Boolean {
        if (reader.nextName() == "releaseStage") {
            if (!releaseStages.contains(reader.nextString())) {
                return true
            }
        } else {
            reader.skipValue()
        }
        return false
    }

    private fun checkErrorClasses(reader: JsonReader): Boolean {
        var discard = false
        reader.beginArray()
        while (reader.peek() != JsonToken.END_ARRAY) {
            reader.beginObject()
            while (reader.peek() != JsonToken.END_OBJECT) {
                if (reader.nextName() == "errorClass") {
                    val errorClass = reader.nextString()
                    // The first error class flagged for discard drops the report, even when
                    // earlier exceptions in the array were kept.
                    discard = NativeInterface.isDiscardErrorClass(errorClass)
                    if (discard) {
                        client.d("Discarding native report due to errorClass")
                        discard = true
                        break
                    }
                } else {
                    reader.skipValue()
                }
            }
            if (discard) {
                return true
            }
            reader.endObject()
        }
        // Reached only when no error class matched, leaving the reader after the array for the
        // outer loop.
        reader.endArray()
        return false
    }

}
