/*
 * Computes extra vertical space around laid-out text and maps integer codes to framework text
 * direction heuristics. getLineHeightSpans supplies the spans that getLineHeightPaddings and
 * getLastLineMetrics read. Both padding functions pack their result into one Long, with the top
 * value in the upper 32 bits and the bottom value in the lower 32 bits.
 */
package text.layout

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.BoringLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import kotlin.math.abs
import kotlin.math.max
import text.bounds.getCharSequenceBounds
import text.span.LineHeightStyleSpan
import text.spanned.hasSpan

/**
 * Thread local storage for a shared Canvas instance.
 */
internal val sharedTextAndroidCanvas = ThreadLocal<Canvas>()

/**
 * The no-padding result is shared by both padding functions and always equals 0L.
 */
private val packedZero = packInts(0, 0)

// Packs the first value into the upper 32 bits and the second into the lower 32 bits.
internal fun packInts(ellipsisStart: Int, ellipsisCount: Int): Long =
    ellipsisStart.toLong() shl 32 or (ellipsisCount.toLong() and 0xFFFFFFFFL)

/**
 * Metrics for an empty last line, measured on a zero-width space that carries a copy of the
 * last line height span.
 */
internal fun TextLayout.getLastLineMetrics(
    textPaint: TextPaint,
    frameworkTextDir: TextDirectionHeuristic,
    lineHeightSpans: Array<LineHeightStyleSpan>?
): Paint.FontMetricsInt? {
    // Metrics are built only when the last line is empty and at least one span exists. For text
    // "a\n", the last line starts and ends at 2. In every other case the result is null.
    val lastLine = lineCount - 1
    if (layout.getLineStart(lastLine) == layout.getLineEnd(lastLine) &&
        lineHeightSpans != null && lineHeightSpans.isNotEmpty()
    ) {
        // A single zero-width space gives a line that can be measured but has no visible glyph.
        val emptyText = SpannableString("\u200b")
        val lastSpan = lineHeightSpans.last()
        val spanCopy = LineHeightStyleSpan(
            lastSpan.lineHeight,
            0,
            emptyText.length,
            if (lastLine != 0 && lastSpan.trimLastLineBottom) false else lastSpan.trimLastLineBottom,
            lastSpan.trimLastLineBottom,
            lastSpan.topRatio,
            lastSpan.mode
        )
        emptyText.setSpan(spanCopy, 0, emptyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tempLayout = StaticLayoutFactory.create(
            emptyText,
            textPaint,
            Int.MAX_VALUE,
            0,
            emptyText.length,
            frameworkTextDir,
            includePadding = includePadding,
            useFallbackLineSpacing = fallbackLineSpacing
        )
        val lastLineMetrics = Paint.FontMetricsInt()
        lastLineMetrics.ascent = tempLayout.getLineAscent(0)
        lastLineMetrics.descent = tempLayout.getLineDescent(0)
        lastLineMetrics.top = tempLayout.getLineTop(0)
        lastLineMetrics.bottom = tempLayout.getLineBottom(0)
        return lastLineMetrics
    }
    return null
}

/**
 * Only negative diffs count. Their largest magnitudes become the top and bottom extras: spans with
 * firstAscentDiff -3 and -7 give a top extra of 7.
 */
internal fun getLineHeightPaddings(lineHeightSpans: Array<LineHeightStyleSpan>): Long {
    var firstAscentExtra = 0
    var lastDescentExtra = 0
    for (span in lineHeightSpans) {
        if (span.firstAscentDiff < 0) {
            firstAscentExtra = max(firstAscentExtra, abs(span.firstAscentDiff))
        }
        if (span.lastDescentDiff < 0) {
            lastDescentExtra = max(lastDescentExtra, abs(span.lastDescentDiff))
        }
    }
    return if (firstAscentExtra == 0 && lastDescentExtra == 0) {
        packedZero
    } else {
        packInts(firstAscentExtra, lastDescentExtra)
    }
}

internal fun TextLayout.getLineHeightSpans(): Array<LineHeightStyleSpan>? {
    if (layout.text is Spanned) {
        // Spans are fetched when a LineHeightStyleSpan is present or the text is empty. Any other
        // Spanned text, and any text that is not Spanned, yields null.
        if ((layout.text as Spanned).hasSpan(LineHeightStyleSpan::class.java) || layout.text.length <= 0) {
            return (layout.text as Spanned).getSpans(0, layout.text.length, LineHeightStyleSpan::class.java)
        }
    }
    return null
}

/**
 * Padding is measured only when includePadding is false and fallback line spacing is off;
 * otherwise the result is zero.
 */
internal fun TextLayout.getVerticalPaddings(): Long {
    if (!includePadding) {
        val fallbackLineSpacingEnabled = if (isBoringLayout) {
            val boringLayout = layout as BoringLayout
            // The isFallbackLineSpacingEnabled getter needs API 33, so older BoringLayouts count
            // as having it off.
            if (Build.VERSION.SDK_INT >= 33) {
                boringLayout.isFallbackLineSpacingEnabled
            } else {
                false
            }
        } else {
            val staticLayout = layout as StaticLayout
            if (Build.VERSION.SDK_INT >= 33) {
                staticLayout.isFallbackLineSpacingEnabled
            } else if (Build.VERSION.SDK_INT >= 28) {
                fallbackLineSpacing
            } else {
                false
            }
        }
        if (!fallbackLineSpacingEnabled) {
            // Pad the first and last lines where the glyph bounds exceed the line ascent/descent
            val paint = layout.paint
            val text = layout.text
            var rect = getCharSequenceBounds(paint, text, layout.getLineStart(0), layout.getLineEnd(0))
            val lineAscent = layout.getLineAscent(0)
            // If rect.top is -30 and lineAscent is -25, the top padding is 5; otherwise the
            // layout's own topPadding is used.
            val topPadding = if (rect.top < lineAscent) {
                lineAscent - rect.top
            } else {
                layout.topPadding
            }
            // With one line, the first line's bounds are reused for the bottom check.
            if (lineCount != 1) {
                val lastLine = lineCount - 1
                rect = getCharSequenceBounds(paint, text, layout.getLineStart(lastLine), layout.getLineEnd(lastLine))
            }
            val lineDescent = layout.getLineDescent(lineCount - 1)
            // If rect.bottom is 9 and the descent is 7, the bottom padding is 2.
            val bottomPadding = if (rect.bottom > lineDescent) {
                rect.bottom - lineDescent
            } else {
                layout.bottomPadding
            }
            if (topPadding != 0 || bottomPadding != 0) {
                return packInts(topPadding, bottomPadding)
            }
        }
    }
    return packedZero
}

/**
 * Codes 0 to 5 map in order; any other code falls back to FIRSTSTRONG_LTR, the same as code 2.
 */
internal fun toTextDirection(direction: Int): TextDirectionHeuristic = when (direction) {
    0 -> TextDirectionHeuristics.LTR
    1 -> TextDirectionHeuristics.RTL
    2 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
    3 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
    4 -> TextDirectionHeuristics.ANYRTL_LTR
    5 -> TextDirectionHeuristics.LOCALE
    else -> TextDirectionHeuristics.FIRSTSTRONG_LTR
}
