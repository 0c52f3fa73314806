package config2

/** A service that the compliance module falls back on. */
interface FallbackService
