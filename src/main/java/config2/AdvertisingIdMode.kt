package config2

/** How the compliance module gets the advertising id. */
enum class AdvertisingIdMode { AUTO }
