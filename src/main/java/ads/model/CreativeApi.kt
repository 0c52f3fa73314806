/*
 * Groups a network identifier with its sets of banner and video API values.
 */
package ads.model

data class CreativeApi(val networkId: String, val bannerApi: Set<Any?>, val videoApi: Set<Any?>)
