package app.parser

/** The adapter factory implementation that a config names; "TM" and unknown names map in AdSourceParser. */
enum class AdSource {
    DEFAULT,
    MEDIATION
}
