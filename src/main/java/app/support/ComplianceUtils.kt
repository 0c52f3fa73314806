/*
 * Compliance and device helpers: picking the visible age_gate collector from a config, building a
 * user agent, and turning free heap into a scale factor. The user agent comes from the WebView
 * default, then the http.agent property, then an empty string, each accepted only if
 * isValidUserAgent passes.
 */
package app.support

import android.content.Context
import android.webkit.WebSettings
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload as ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector

internal fun findPelneFenPreference(config: ComplianceModuleConfig): SubjectPreferenceCollector? {
    return config.subjectPreferenceCollectors?.firstOrNull { collector ->
        collector.show && collector.id == "age_gate"
    }
}

internal fun getUserAgent(context: Context): String {
    val agent = run {
        val defaultAgent = WebSettings.getDefaultUserAgent(context)
        // A default containing anything beyond tab and printable ASCII is rejected and the system
        // property is tried instead.
        if (defaultAgent != null && defaultAgent.isValidUserAgent()) {
            defaultAgent
        } else {
            null
        }
    } ?: run {
        val httpAgent = System.getProperty("http.agent")
        if (httpAgent != null && httpAgent.isValidUserAgent()) {
            httpAgent
        } else {
            null
        }
    }

    return agent ?: ""
}

/**
 * Allows only tab and 0x20 to 0x7E; an empty string passes.
 */
internal fun String.isValidUserAgent(): Boolean {
    for (character in this) {
        if (character == '\t' || ('\u0020' <= character && character < '\u007F')) {
            continue
        }
        return false
    }
    return true
}

internal fun getMemoryScale(compact: Boolean): Float {
    val max = Runtime.getRuntime().maxMemory()
    val used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
    // A max of 0 yields -1, which maps to scale 1.
    val freePercent = if (max == 0L) {
        -1
    } else {
        // E.g. max 200 MB with 150 MB used gives 75 percent used, so freePercent is 25 and the
        // scale is 0.1 when compact, else 2.
        100 - (used * 100f / max).toInt()
    }

    return when {
        freePercent < 0 -> 1f
        freePercent < 30 -> if (compact) 0.1f else 2f
        freePercent < 60 -> if (compact) 0.5f else 1.5f
        else -> 1f
    }
}
