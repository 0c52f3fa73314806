package app.config2

/**
 * Where the active config came from; a STATIC one is provisional until a remote one replaces it.
 */
enum class ConfigSource { NONE, REMOTE, STATIC }
