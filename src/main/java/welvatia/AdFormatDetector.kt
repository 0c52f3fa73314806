/*
 * Classifies ad creative text as VAST, MRAID, HTML or UNKNOWN, with a confidence level and a list
 * of reasons. detect first strips a byte order mark and tries to parse the text as namespace-aware
 * XML, with external entities and DTD loading turned off. A root tag of VAST returns at once with
 * HIGH confidence. Otherwise it sums an MRAID score from lowercase substring checks, using
 * looksLikeHtml for two of them, and takes points off for any other XML root. Below the MRAID
 * thresholds it falls back to HTML, then UNKNOWN, and logs each result before returning it.
 */
package welvatia

import app.log.LogCategory
import app.log.LogSinks
import app.log.Logger2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.xml.sax.SAXException

object AdFormatDetector {

    @JvmStatic
    fun logFormat(msg: String) {
        // detect passes every result it returns through here, under the FORMAT category.
        Logger2.i(LogCategory.FORMAT, "[AdFormatDetector] $msg")
    }

    // The message is built but not handed to any sink here
    @JvmStatic
    fun logApi(msg: String) {
        val category = LogCategory.API
        val message = "[AdFormatDetector] $msg"
        val sinks = LogSinks.listeners
        sinks.isNotEmpty()
    }

    /**
     * Checks run in a fixed order: blank text, then the XML root, then the MRAID score, then HTML.
     * So a VAST document never reaches scoring, and HTML is reported only when the MRAID score
     * stays below 4.
     */
    fun detect(content: String): WelvaTiaDetection {
        // Only the first 100 characters go into the log line.
        logApi("detect content=${content.take(100)}")
        // Whitespace-only content returns before any parsing.
        if (content.isBlank()) {
            return WelvaTiaDetection(
                kind = CreativeFormat.UNKNOWN,
                confidence = Confidence.LOW,
                reasons = listOf("Content is blank")
            ).also { logFormat(it.toString()) }
        }

        var normalizedContent = content
        // A leading U+FEFF byte order mark is dropped so that both parsing and the substring
        // checks start at the first real character.
        if (normalizedContent.isNotEmpty() && normalizedContent[0] == '\uFEFF') {
            normalizedContent = normalizedContent.substring(1)
        }

        // Any parse failure yields a null document, so plain HTML or script content falls through
        // to scoring instead of throwing.
        val document: Document? = try {
            val factory = DocumentBuilderFactory.newInstance()
            factory.isNamespaceAware = true
            // Keep external entities and DTDs from being loaded
            runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }

            val input = run {
                val withoutBom = if (normalizedContent.isNotEmpty() && normalizedContent[0] == '\uFEFF') {
                    normalizedContent.substring(1)
                } else {
                    normalizedContent
                }

                // Trimming matters because an XML parser rejects anything, even whitespace, before
                // the XML declaration.
                val cleaned = withoutBom.trim()
                ByteArrayInputStream(cleaned.toByteArray(StandardCharsets.UTF_8))
            }

            val builder = factory.newDocumentBuilder()

            val parsed = builder.parse(input)
            parsed.documentElement?.normalize()
            parsed
        } catch (e: SAXException) {
            logApi("Could not create document due to ${e.stackTraceToString()}")
            null
        } catch (e: IOException) {
            logApi("Could not create document due to ${e.stackTraceToString()}")
            null
        } catch (e: Exception) {
            logApi("Could not create document due to ${e.stackTraceToString()}")
            null
        }

        logApi("document=$document")

        val rootTag = document?.documentElement?.tagName
        logApi("rootTag=$rootTag")

        // The match ignores case, and a null rootTag never matches, so only a parsed document can
        // take this path.
        if (rootTag.equals("VAST", ignoreCase = true)) {
            return WelvaTiaDetection(
                kind = CreativeFormat.VAST,
                confidence = Confidence.HIGH,
                reasons = listOf("XML root tag is <VAST>")
            ).also { logFormat(it.toString()) }
        }

        val raw = normalizedContent
        // All patterns are lowercase, so "mraid.getState(" in the source matches
        // "mraid.getstate(".
        val lower = raw.lowercase()

        val reasons = mutableListOf<String>()
        var mraidScore = 0

        // --- Strong MRAID API call detection ---
        val apiPatterns = listOf(
            "mraid.getstate(",
            "mraid.getversion(",
            "mraid.isviewable(",
            "mraid.getplacementtype(",
            "mraid.open(",
            "mraid.close(",
            "mraid.expand(",
            "mraid.resize(",
            "mraid.playvideo(",
            "mraid.storepicture(",
            "mraid.usecustomclose(",
            "mraid.createcalendarevent(",
            "mraid.supports(",
            "mraid.addeventlistener(",
            "mraid.removeeventlistener("
        )
        // This is plain substring matching, so calls that appear inside comments or strings also
        // count.
        val apiCalls = apiPatterns.filter { lower.contains(it) }
        logApi("strongApiCalls=$apiCalls")

        // --- MRAID event names ---
        val eventPatterns = listOf(
            "mraid.error",
            "mraid.ready",
            "mraid.sizechange",
            "mraid.statechange",
            "mraid.viewablechange"
        )
        val eventNames = eventPatterns.filter { lower.contains(it) }
        logApi("eventNames=$eventNames")

        if (lower.contains("mraid.js")) {
            mraidScore += 4
            reasons += "Contains mraid.js"
        }

        if (apiCalls.isNotEmpty()) {
            // One distinct call adds 4. Three or more add the maximum of 6.
            mraidScore += 3 + apiCalls.size.coerceAtMost(3)
            reasons += "Contains MRAID API calls: ${apiCalls.take(5).joinToString()}"
        }

        if (eventNames.isNotEmpty()) {
            mraidScore += 1
            reasons += "Contains MRAID event names: ${eventNames.take(5).joinToString()}"
        }

        // Window/object references
        if (lower.contains("window.mraid") ||
            (lower.contains("mraid.") && looksLikeHtml(raw))
        ) {
            // "mraid." alone counts only when the content also looks like HTML, while
            // "window.mraid" counts anywhere.
            mraidScore += 1
            reasons += "Contains mraid object reference"
        }

        if (looksLikeHtml(raw)) {
            mraidScore += 1
            reasons += "Content looks like HTML"
        }

        // A parsed XML document with a non-HTML root counts against MRAID
        val officialXmlRoot = document?.documentElement?.tagName
        // This takes 2 points off any parsed XML whose root is not html, such as a generic XML
        // feed that mentions MRAID.
        if (officialXmlRoot != null && !officialXmlRoot.equals("html", ignoreCase = true) && !officialXmlRoot.equals("VAST", ignoreCase = true)) {
            mraidScore -= 2
            reasons += "Parsed as XML with non-HTML root <$officialXmlRoot>"
        }

        // Example: an HTML page with a script tag loading mraid.js scores 4 + 1 (object reference)
        // + 1 (HTML) = 6, which is MEDIUM. Adding one API call brings it to 10, which is HIGH.
        // Plain text containing only "mraid.close(" scores 4, which is MEDIUM.
        val mraidResult = when {
            mraidScore >= 7 -> WelvaTiaDetection(CreativeFormat.MRAID, Confidence.HIGH, reasons)
            mraidScore >= 4 -> WelvaTiaDetection(CreativeFormat.MRAID, Confidence.MEDIUM, reasons)
            else -> null
        }

        if (mraidResult != null) {
            logFormat(mraidResult.toString())
            return mraidResult
        }

        // This catches HTML whose MRAID score stayed under 4.
        if (looksLikeHtml(raw)) {
            return WelvaTiaDetection(
                kind = CreativeFormat.HTML,
                confidence = Confidence.MEDIUM,
                reasons = listOf("Detected HTML-like markup")
            ).also { logFormat(it.toString()) }
        }

        return WelvaTiaDetection(
            kind = CreativeFormat.UNKNOWN,
            confidence = Confidence.LOW,
            reasons = listOf("No reliable VAST or MRAID indicators found")
        ).also { logFormat(it.toString()) }
    }

    @JvmStatic
    fun looksLikeHtml(content: String): Boolean {
        // Any one tag prefix anywhere in the text is enough. This is not a parse, so a tag inside
        // a script string also counts.
        val trimmed = content.trim()
        val lower = trimmed.lowercase()
        return trimmed.startsWith("<!doctype html", ignoreCase = true) ||
                lower.contains("<html") ||
                lower.contains("<head") ||
                lower.contains("<body") ||
                lower.contains("<script") ||
                lower.contains("<meta") ||
                lower.contains("<div") ||
                lower.contains("<style") ||
                lower.contains("<a ") ||
                lower.contains("<!doctype html")
    }
}
