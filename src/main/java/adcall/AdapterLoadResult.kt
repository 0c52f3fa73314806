package adcall

/** The result of one adapter load: [Fill] or [NoFill]. */
internal sealed interface AdapterLoadResult
