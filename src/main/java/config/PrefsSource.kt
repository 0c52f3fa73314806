package config

/**
 * Where the config module keeps its small settings, such as the chosen config variant.
 */
interface PrefsSource
