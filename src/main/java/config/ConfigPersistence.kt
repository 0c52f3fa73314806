package config

/** Where ConfigService keeps the config it fetched; ConfigCache is the one. */
interface ConfigPersistence
