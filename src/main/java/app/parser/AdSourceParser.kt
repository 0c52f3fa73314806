/*
 * Maps a source name to AdSource. "TM" aliases MEDIATION, and names valueOf rejects become
 * DEFAULT.
 */
package app.parser

object AdSourceParser {
    fun parse(name: String): AdSource {
        if (name == "TM") return AdSource.MEDIATION
        return runCatching { AdSource.valueOf(name) }
            .getOrDefault(AdSource.DEFAULT)
    }
}
