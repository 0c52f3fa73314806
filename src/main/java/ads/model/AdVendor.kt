package ads.model

/** The Google ad product that a request is built for. */
enum class AdVendor { GOOGLE_ADMOB, GOOGLE_AD_MANAGER }
