package app.parser

object AdSourceParser {
    fun parse(name: String): AdapterLoadError {
        if (name == "TM") return AdapterLoadError.MEDIATION
        // valueOf throws on unknown names, and runCatching turns that into DEFAULT.
        return runCatching { AdapterLoadError.valueOf(name) }
            .getOrDefault(AdapterLoadError.DEFAULT)
    }
}
