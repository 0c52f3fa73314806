package config2

/** How the compliance module gets the advertising id; the order is the one the facade maps by. */
enum class AdvertisingIdMode { DISABLE, AUTO, GOOGLE, AMAZON, HUAWEI }
