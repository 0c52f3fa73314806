package app.ads.callback

/**
 * Where the advertising id comes from; the order is the one the compliance settings map by.
 */
enum class AdvertisingIdImplementation { DISABLE, AUTO, GOOGLE, AMAZON, HUAWEI }
