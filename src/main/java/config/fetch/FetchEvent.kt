package config.fetch

/** What a config fetcher reports to its event collectors. */
interface FetchEvent
