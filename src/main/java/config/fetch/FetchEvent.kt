package config.fetch

/** What a config fetcher reports to its event collectors. */
interface FetchEvent

/** Emitted when the config was fetched and parsed. */
object AdapterLoadError : FetchEvent
